/*
 * Lets the user photograph a page, crop it in the image view inherited from ScanActivity, and
 * return the picture's content uri as the result. Each photo goes to a new PNG cache file whose
 * FileProvider uri the camera writes to and cropping overwrites. The shared ConverterViewModel
 * keeps the scan and crop uri strings, so a recreated activity reloads the picture instead of
 * reopening the camera. takePicture must be registered in onCreate before openCamera can launch
 * it.
 */
package com.tortavio.pdfcreatorin.converter.scan

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import com.tortavio.pdfcreatorin.PDFConverterApplication
import com.tortavio.pdfcreatorin.converter.ConverterViewModel
import com.tortavio.pdfcreatorin.R
import com.tortavio.scanlib.ScanActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.File
import java.io.IOException
import java.util.Calendar

class ScannerActivity : ScanActivity() {

    lateinit var takePicture: ActivityResultLauncher<Uri>
    private var viewModel: ConverterViewModel? = null
    lateinit var cameraButton: FloatingActionButton
    lateinit var cropButton: FloatingActionButton
    lateinit var resetButton: FloatingActionButton
    lateinit var doneButton: FloatingActionButton
    lateinit var scannedImageUri: Uri

    /**
     * Prefers the crop uri over the scan uri and is null when neither is set; it dereferences
     * viewModel, so it can only be read after onCreate assigns it.
     */
    private val imageUri: Uri?
        get() =
            if (viewModel!!.croppedUriString != null)
                Uri.parse(viewModel!!.croppedUriString)
            else if (viewModel!!.scanUriString != null) Uri.parse(viewModel!!.scanUriString) else null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scanner)

        viewModel = ViewModelProvider(this, PDFConverterApplication.viewModelFactory).get(ConverterViewModel::class.java)
        imageView = findViewById(R.id.imageView)
        imageView!!.setColor(resources.getColor(R.color.crop_frame))
        cameraButton = findViewById(R.id.cameraButton)
        cropButton = findViewById(R.id.cropButton)
        resetButton = findViewById(R.id.resetButton)
        doneButton = findViewById(R.id.doneButton)
        try {
            // Registration has to happen in onCreate, before the activity starts. Any exception is
            // swallowed, which leaves takePicture uninitialised.
            takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()
            ) { result: Boolean? ->
                if (result == true) {
                    // A new photo makes any earlier crop stale, so the marker is cleared before
                    // the fresh file at scannedImageUri is shown.
                    viewModel!!.croppedUriString = null
                    loadImage()
                }
            }
        } catch (e: Exception) {
            //ignore;
        }

        // Only a fresh start with no stored picture opens the camera, asking for the permission
        // first; onRequestPermissionsResult continues once the user answers.
        if (savedInstanceState == null) {
            if (imageUri == null) {
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), PERMISSION_CODE_CAMERA)
                } else {
                    openCamera()
                }
            }
        } else {
            // After recreation the lateinit scannedImageUri is restored from the stored string
            // before loadImage reads it; with no stored uri the view stays empty.
            imageUri?.let { scannedImageUri = it; loadImage() }
        }
        cameraButton.setOnClickListener {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), PERMISSION_CODE_CAMERA)
            } else {
                openCamera()
            }
        }
        cropButton.setOnClickListener { cropToSelection() }
        resetButton.setOnClickListener { reset() }
        doneButton.setOnClickListener {
            // Before any picture there is nothing to return, and the result stays cancelled.
            if (::scannedImageUri.isInitialized) {
                val intent = Intent()
                intent.data = scannedImageUri
                setResult(RESULT_OK, intent)
            }
            finish()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For the camera request, opens the camera once the permission is granted, else says that
        // scanning needs it; the camera button asks again.
        if (requestCode == PERMISSION_CODE_CAMERA) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.camera_required, Toast.LENGTH_LONG)
                    .show()
            } else {
                openCamera()
            }
        }
    }

    override fun reset() {
        viewModel!!.croppedUriString = null
        loadImage()
    }

    private fun loadImage() {
        // scannedImageUri must already be set, by openCamera or by the restore in onCreate;
        // otherwise reading it throws.
        onPictureChosen(scannedImageUri)
    }

    override fun onCropped() {
        // Requires the view's drawable to be a BitmapDrawable.
        val bitmap = (imageView!!.drawable as BitmapDrawable).bitmap
        try {
            // Overwrites the picture at scannedImageUri in place; PNG is lossless, so the quality
            // of 100 has no effect. A write failure is only logged.
            contentResolver.openOutputStream(scannedImageUri).use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out!!) }
        } catch (e: IOException) {
            Log.e("ScannerActivity", "Cannot write the cropped picture", e)
        }
    }

    private fun openCamera() {
        val imagesFolder = File(cacheDir, "camera_images")
        if (!imagesFolder.exists()) {
            imagesFolder.mkdirs()
        }
        // Each shot gets its own file named by the current time in milliseconds, so earlier
        // pictures are not overwritten.
        val file = File(imagesFolder, Calendar.getInstance().timeInMillis.toString() + ".png")
        // The authority must match a FileProvider declared for this app, or getUriForFile throws.
        scannedImageUri = FileProvider.getUriForFile(
            this,
            applicationContext.packageName + ".provider", file
        )
        // Stored so that a recreated activity can find the picture again.
        viewModel!!.scanUriString = scannedImageUri.toString()
        // takePicture is lateinit; if its registration failed in onCreate, this line throws.
        takePicture.launch(scannedImageUri)
    }

    companion object {
        const val PERMISSION_CODE_CAMERA = 835
        const val REQUEST_CODE_CAMERA = 834
    }
}
