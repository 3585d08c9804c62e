// Small replacement for the maker's scan library (not to be had), written from ScannerActivity's
// calls: a screen whose CropImageView shows the chosen picture and crops it to its frame.
package com.tortavio.scanlib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

public class ScanActivity extends AppCompatActivity {

    protected CropImageView imageView;

    /**
     * Shows the picture at the URI. One that cannot be read, such as a capture that was cancelled,
     * leaves the view as it was.
     */
    public void onPictureChosen(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        } catch (IOException | SecurityException e) {
            Log.w("ScanActivity", "Cannot read " + uri, e);
        }
    }

    /** Crops the shown picture to the frame, shows the result and calls onCropped. */
    public void cropToSelection() {
        Bitmap cropped = imageView.crop();
        if (cropped != null) {
            imageView.setImageBitmap(cropped);
            onCropped();
        }
    }

    public void reset() {
    }

    public void onCropped() {
    }
}
