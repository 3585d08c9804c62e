package com.tortavio.pdfcreatorin.converter.web;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.tortavio.pdfcreatorin.R;

/**
 * Dialog that asks for a URL. Select passes the text to the listener and cancel dismisses.
 */
public class UrlDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String FRAGMENT_TAG = "UrlDialogFragmentTag";

    /**
     * Listener for the entered url.
     */
    public interface UrlListener {

        /**
         * Calls when user enters a url.
         * @param url the entered url
         */
        void onUrlEntered(String url);
    }

    private UrlListener listener;

    private EditText editText;
    private String selectedUrl;

    /**
     * Return a configured instance of the dialog.
     * @param listener listener for user entered url
     * @return a configured instance of the dialog
     */
    public static UrlDialogFragment getInstance(UrlListener listener) {
        UrlDialogFragment fragment = new UrlDialogFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_url, null);
        // getInstance's listener is gone after the fragment is recreated; the host activity is it.
        if (listener == null) listener = (UrlListener) getActivity();
        editText = view.findViewById(R.id.editText);
        view.findViewById(R.id.cancelButton).setOnClickListener(this);
        view.findViewById(R.id.selectButton).setOnClickListener(this);
        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.selectButton) {

            Editable editable = editText.getText();
            // Empty input leaves selectedUrl unchanged. Until a non-empty entry is made, that
            // value is null, and the dialog stays open without telling the listener.
            if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                // Passed as typed, with no trimming or format check.
                selectedUrl = editable.toString();
            }

            // The listener is set by getInstance, or on recreation by onCreateDialog.
            if (listener != null && selectedUrl != null) {
                listener.onUrlEntered(selectedUrl);
            }

        } else if (v.getId() == R.id.cancelButton) {
            dismiss();
        }
    }

}
