package com.tortavio.pdfcreatorin.converter.scan;

import android.content.Intent;

import com.tortavio.pdfcreatorin.converter.image.ImageToPdfActivity;

import java.util.List;

/**
 * The Image to PDF screen over the view model's scans: its open button starts the scanner instead
 * of the file picker.
 */
public class ScanToPdfActivity extends ImageToPdfActivity {

    @Override
    protected List<String> images() {
        return viewModel.getScans();
    }

    /**
     * The scanner's request code is the picker's, so the inherited onActivityResult adds the URI that
     * the scanner returns.
     */
    @Override
    protected void openFileSelection() {
        viewModel.resetScanUris();
        startActivityForResult(new Intent(this, ScannerActivity.class), ScannerActivity.REQUEST_CODE_CAMERA);
    }
}
