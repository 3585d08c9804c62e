/*
 * Shows a dialog where the user picks a text or background colour, using a pair of linked
 * GradientView widgets. getInstance puts the colour type and starting colour in the arguments
 * bundle and keeps the listener in a field. onCreateDialog reads those arguments, sets the title
 * and tints the swatch icon. Changes on the bottom gradient retint the swatch and update
 * selectedColor. The select button reports the type and colour to the listener, while cancel just
 * dismisses.
 */
package com.tortavio.pdfcreatorin.converter.text.colour_picker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tortavio.pdfcreatorin.R;

public class ColorPickerDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String FRAGMENT_TAG = "ColorPickerDialogFragmentTag";
    public static final String KEY_COLOR_TYPE = "colorType";
    public static final String KEY_CURRENT_COLOR = "currentColor";
    /**
     * These type values are passed back unchanged to the listener, so the host knows which colour
     * the pick applies to.
     */
    public static final int COLOR_TYPE_TEXT = 0;
    public static final int COLOR_TYPE_BACKGROUND = 1;

    private int type;
    private int selectedColor;
    private OnColorSelectedListener listener;

    public static ColorPickerDialogFragment getInstance(
            int colorType,
            int currentColor,
            OnColorSelectedListener listener) {
        ColorPickerDialogFragment fragment = new ColorPickerDialogFragment();

        // Type and colour go in the arguments so they survive fragment recreation, but the
        // listener is a plain field and does not.
        Bundle args = new Bundle();
        args.putInt(KEY_COLOR_TYPE, colorType);
        args.putInt(KEY_CURRENT_COLOR, currentColor);
        fragment.setArguments(args);

        fragment.listener = listener;

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_color_picker, null);

        // getInstance's listener is gone after the fragment is recreated; the host activity is it.
        if (listener == null) listener = (OnColorSelectedListener) getActivity();
        // Arguments are reread on each dialog creation, so after recreation selectedColor starts
        // again from the initial colour.
        type = getArguments().getInt(KEY_COLOR_TYPE);
        selectedColor = getArguments().getInt(KEY_CURRENT_COLOR);

        TextView titleTextView = view.findViewById(R.id.title);
        // With no default case, any other type leaves the title as inflated from the layout.
        switch (type) {
            case COLOR_TYPE_TEXT:
                titleTextView.setText(R.string.text_color);
                break;
            case COLOR_TYPE_BACKGROUND:
                titleTextView.setText(R.string.background_color);
                break;
        }

        mIcon = getResources().getDrawable(R.drawable.ic_box_white_36dp);

        TextView selectedColorTextView = view.findViewById(R.id.color);
        // MULTIPLY scales the white box's channels by the tint, so a white pixel tinted 0xFF3366
        // shows 0xFF3366.
        mIcon.setTintMode(PorterDuff.Mode.MULTIPLY);
        mIcon.setTint(selectedColor);

        selectedColorTextView.setCompoundDrawablesWithIntrinsicBounds(mIcon, null, null, null);

        GradientView gradientView = view.findViewById(R.id.top);
        GradientView brightnessView = view.findViewById(R.id.bottom);
        gradientView.setBrightnessGradientView(brightnessView);
        // Only the bottom view's callback updates the swatch and selectedColor.
        brightnessView.setOnColorChangedListener(new GradientView.OnColorChangedListener() {
            @Override
            public void onColorChanged(GradientView gradientView, int color) {
                mIcon.setTint(color);
                selectedColor = color;
            }
        });
        gradientView.setColor(selectedColor);

        View cancelButton = view.findViewById(R.id.cancelButton);
        View selectButton = view.findViewById(R.id.selectButton);
        cancelButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);

        builder.setView(view);

        return builder.create();
    }
    /**
     * Kept as a field so the colour callback can retint the same drawable the swatch displays.
     */
    private Drawable mIcon;

    /**
     * When no listener was passed in, the host activity must implement this, or the cast in
     * onCreateDialog throws ClassCastException.
     */
    public interface OnColorSelectedListener{
        void onColorSelected(int type, int color);
    }

    @Override
    public void onClick(View v) {
        // Select sends the latest selectedColor without dismissing here, and cancel dismisses
        // without calling the listener.
        if(v.getId() == R.id.selectButton) {
            try {
                listener.onColorSelected(type, selectedColor);
            } catch (Exception ignored) {}
        } else if(v.getId() == R.id.cancelButton) {
            dismiss();
        }
    }
}
