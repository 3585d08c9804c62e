/*
 * Shows a dialog in which a seek bar picks a relative text size from 0.1 to 4.0, previews it on
 * sample text and reports it to a listener when the select button is pressed. getInstance puts the
 * starting size in the fragment arguments and sets the listener directly. onCreateDialog reads the
 * size back, falls back to the host activity as the listener, wires both buttons and sets up the
 * seek bar. The size field is shared: each seek bar move rewrites it, updateUi renders it, and
 * onClick reports it.
 */
package com.tortavio.pdfcreatorin.converter.text.size_picker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tortavio.pdfcreatorin.R;

public class SizePickerDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String FRAGMENT_TAG = "SizePickerDialogFragment";

    public static final String KEY_CURRENT_SIZE = "KEY_CURRENT_SIZE";

    private OnSizeSelectedListener listener;

    /**
     * Scale factor applied to the sample text; it comes from the arguments at creation and from
     * every later seek bar move.
     */
    private float size;

    private TextView sizeValue;

    private TextView sampleText;

    private SeekBar seekBar;

    /**
     * Returns a configured instance of this class.
     * @param currentSize the initial size of the dialog
     * @param listener the size selected listener
     * @return a configured instance of this class
     */
    public static SizePickerDialogFragment getInstance(float currentSize, OnSizeSelectedListener listener) {
        SizePickerDialogFragment fragment = new SizePickerDialogFragment();

        Bundle bundle = new Bundle();
        // The size goes into the arguments bundle, which is restored when the fragment is
        // recreated, unlike the listener field set below.
        bundle.putFloat(KEY_CURRENT_SIZE, currentSize);
        fragment.setArguments(bundle);

        fragment.listener = listener;

        return fragment;
    }

    /**
     * Dialog interface to listen for user's size selection.
     */
    public interface OnSizeSelectedListener {

        /**
         * Calls when a new size is selected.
         * @param size the new selected size
         */
        void onSizeSelected(float size);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_size_picker, null);

        size = getArguments().getFloat(KEY_CURRENT_SIZE);
        // getInstance's listener is gone after the fragment is recreated; the host activity is it.
        if (listener == null) listener = (OnSizeSelectedListener) getActivity();

        view.findViewById(R.id.cancelButton).setOnClickListener(this);
        view.findViewById(R.id.selectButton).setOnClickListener(this);

        sampleText = view.findViewById(R.id.sampleText);
        sizeValue = view.findViewById(R.id.sizeValue);

        // Runs before the seek bar is set up, so the preview first shows the size from the
        // arguments; sampleText and sizeValue must already be found here because updateUi uses
        // both.
        updateUi();

        seekBar = view.findViewById(R.id.seekBar);
        seekBar.setMax(40); //0.1 - 4.0 in 0.1 steps
        // Progress is tenths of the size, so 1.5 gives 15, and the cast truncates 1.25 to 12. The
        // change listener is attached afterwards, so this initial value does not reach
        // onProgressChanged.
        seekBar.setProgress((int) (size * 10));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A progress of 0 would give a size of 0, so it is treated as 1, which gives the
                // minimum of 0.1.
                if (progress == 0) progress = 1; //0 isn't acceptable

                // For example, progress 25 gives a size of 2.5.
                size = progress / 10f;

                updateUi();
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        builder.setView(view);

        return builder.create();
    }

    private void updateUi() {
        // Shows one decimal place, so 2.5 appears as 2.5; the decimal separator follows the
        // default locale.
        sizeValue.setText(String.format("%.01f", size));

        // toString drops the previous span, so scales never stack: each call applies size relative
        // to the view's base text size.
        SpannableString spannable = new SpannableString(sampleText.getText().toString());
        spannable.setSpan(new RelativeSizeSpan(size), 0, spannable.length(), 0);
        sampleText.setText(spannable);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.selectButton) {
            try {
                listener.onSizeSelected(size);
            } catch (Exception e) {}
        } else if (v.getId() == R.id.cancelButton) {
            dismiss();
        }
    }
}
