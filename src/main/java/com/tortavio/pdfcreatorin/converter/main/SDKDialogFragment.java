package com.tortavio.pdfcreatorin.converter.main;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog about a bundled SDK. The converter screens implement SdkListener for its answers; nothing
 * shows the dialog yet.
 */
public class SDKDialogFragment extends DialogFragment {

    public interface SdkListener {
        void onSdkSelected();

        void onCancelSelected(boolean dontAskAgain);
    }
}
