/*
 * Shows a three-button rate prompt and reports the choice to the host activity through
 * RateDialogFragmentListener. Each button first records the choice as the rateAction extra on the
 * host activity's intent, as VALUE_RATE, VALUE_LATER or VALUE_NO, then calls the matching listener
 * method and dismisses the dialog. Cancelling without pressing a button records VALUE_LATER but
 * calls no listener method. The host must implement the listener, because onAttach casts its
 * context to it.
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

public class RateDialogFragment extends DialogFragment {

    //region static fields
    /**
     * Fragment tag
     */
    public static final String FRAGMENT_TAG = "RateDialogFragment";

    /**
     * Rate action key
     */
    public static final String KEY_RATE_ACTION = "rateAction";

    /**
     * No thanks value
     */
    public static final int VALUE_NO    = 0;

    /**
     * Later value
     */
    public static final int VALUE_LATER = 1;

    /**
     * Rate now value
     */
    public static final int VALUE_RATE  = 2;
    //endregion

    //region data members
    private RateDialogFragmentListener listener;
    //endregion

    //region constructors
    /**
     * Instantiate a new fragment
     *
     * @return A new instance of the fragment
     */
    public static RateDialogFragment getInstance() {
        return new RateDialogFragment();
    }
    //endregion

    //region Fragment overrides
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement RateDialogFragmentListener.
        listener = (RateDialogFragmentListener) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getActivity().getString(R.string.rate_us));

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_fragment_rate, null);

        builder.setView(view).setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The choice is written onto the activity's intent, which outlives this dialog,
                // before the listener runs.
                getActivity().getIntent().putExtra(KEY_RATE_ACTION, VALUE_RATE);

                listener.rate();

                dismiss();
            }
        }).setNeutralButton(R.string.maybe_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The neutral button stands for "later" and records VALUE_LATER.
                getActivity().getIntent().putExtra(KEY_RATE_ACTION, VALUE_LATER);

                listener.later();

                dismiss();
            }
        }).setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button records VALUE_NO before noThanks runs.
                getActivity().getIntent().putExtra(KEY_RATE_ACTION, VALUE_NO);

                listener.noThanks();

                dismiss();
            }
        });

        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or a touch outside is recorded the same way as the neutral button, but
        // listener.later() is not called.
        getActivity().getIntent().putExtra(KEY_RATE_ACTION, VALUE_LATER);
    }
    //endregion

    //region Listener interface
    interface RateDialogFragmentListener {
        /**
         * Implemented by the host; rate matches VALUE_RATE, noThanks matches VALUE_NO and later
         * matches VALUE_LATER.
         */
        void rate();
        void noThanks();
        void later();
    }
    //endregion
}
