/*
 * Shows a permission explanation dialog and passes the outcome back to the host activity through
 * PermissionsListener. getInstance stores the request code in the fragment arguments so it
 * survives recreation, and both the OK path and the cancel path report that code back. The host
 * must implement PermissionsListener, because onAttach casts its context to it.
 */
package com.tortavio.pdfcreatorin.converter.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.tortavio.pdfcreatorin.R;

public class PermissionsDialogFragment extends DialogFragment {

    //region Static Fields

    public static final String             FRAGMENT_TAG = "PermissionsDialogFragment";

    //endregion

    //region Data Members

    private PermissionsListener listener;

    //endregion

    //region Constructors/Getters

    public static PermissionsDialogFragment getInstance(int requestCode) {

        // Use this factory rather than the constructor, because the button and cancel handlers
        // read requestCode from these arguments.
        PermissionsDialogFragment fragment = new PermissionsDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", requestCode);
        fragment.setArguments(bundle);

        return fragment;
    }

    //endregion

    //region Fragment overrides

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException when the host does not implement PermissionsListener.
        listener = (PermissionsListener) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getActivity().getString(R.string.permission_required));
        builder.setCancelable(false);

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_fragment_permissions, null);

        builder.setView(view).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Ask for permission
                listener.onRequestPermissions(getArguments().getInt("requestCode"));

                // isAdded guards against calling dismiss after the fragment has already been
                // detached from its host.
                if (isAdded()) {
                    dismiss();
                }
            }
        });

        return builder.create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling reports the same request code through onDismissPermission, so the host can
        // tell a decline apart from an OK.
        listener.onDismissPermission(getArguments().getInt("requestCode"));
    }

    //endregion

    //region Listener interface

    interface PermissionsListener {
        /**
         * Implemented by the host activity; requestCode is always the value given to getInstance.
         */
        void onRequestPermissions(int requestCode);
        void onDismissPermission(int requestCode);
    }

    //endregion
}
