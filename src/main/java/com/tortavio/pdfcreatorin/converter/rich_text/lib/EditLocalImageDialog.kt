package com.tortavio.pdfcreatorin.converter.rich_text.lib

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tortavio.pdfcreatorin.R
import net.dankito.richtexteditor.model.DownloadImageConfig
import net.dankito.utils.android.permissions.IPermissionsService

/**
 * Lets the user pick a local image with the system picker; OK hands its URI back. A picked content
 * URI needs no permission and no download, so the permissions service and download settings that
 * the editor hands in go unused.
 */
class EditLocalImageDialog : DialogFragment() {

    private var imageSelected: ((String, String) -> Unit)? = null

    private var imageUri: Uri? = null

    private lateinit var txtImageUrlLabel: TextView

    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            imageUri = uri
            txtImageUrlLabel.text = uri.toString()
        }
    }

    fun show(fragmentManager: FragmentManager, permissionsService: IPermissionsService,
             downloadImageConfig: DownloadImageConfig?, imageSelected: (String, String) -> Unit) {
        this.imageSelected = imageSelected
        show(fragmentManager, "EditLocalImageDialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_image, container, false)
        txtImageUrlLabel = view.findViewById(R.id.txtImageUrlLabel)
        view.findViewById<View>(R.id.btnSelectLocalFile).setOnClickListener { pickImage.launch("image/*") }
        // OK does nothing until an image is picked. The editor takes no null alternate text.
        view.findViewById<View>(R.id.btnOk).setOnClickListener {
            imageUri?.let {
                imageSelected?.invoke(it.toString(), "")
                dismiss()
            }
        }
        view.findViewById<View>(R.id.btnCancel).setOnClickListener { dismiss() }
        return view
    }
}
