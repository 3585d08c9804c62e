/*
 * Draws and edits a colour in HSV, with each view keeping its own three-float array. A touch on
 * the main view writes hue and saturation, copies both into the linked brightness view and
 * notifies both listeners. A touch on the brightness view writes only the value. setColor pushes
 * one colour into both arrays. onDraw paints either the hue field with a white fade or a
 * black-to-colour bar, then a ring at the current position.
 */
package com.tortavio.pdfcreatorin.converter.text.colour_picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour field of ColorPickerDialogFragment. On its own it picks hue (left to right) and saturation
 * (top to bottom). The view linked to it by setBrightnessGradientView becomes a brightness bar, from
 * black to that colour, and reports the resulting colour to its OnColorChangedListener.
 */
public class GradientView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(GradientView gradientView, int color);
    }

    /**
     * Seven stops with red at both ends spread evenly, so each of the six spans covers 60 degrees
     * and the gradient matches hue = 360 * x.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Hue, saturation and brightness of the colour this view points at.
     */
    private final float[] hsv = {0f, 1f, 1f};
    private GradientView brightnessView;
    /**
     * Set only through the partner's setBrightnessGradientView; it switches both touch handling
     * and drawing to the one-dimensional bar.
     */
    private boolean isBrightness;
    private OnColorChangedListener listener;

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setBrightnessGradientView(GradientView brightnessView) {
        this.brightnessView = brightnessView;
        // The link is one way: the brightness view holds no reference back and gets its hue and
        // saturation only from the main view.
        brightnessView.isBrightness = true;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Places this view's pointer, and its brightness view's, on the colour.
     */
    public void setColor(int color) {
        // colorToHSV overwrites all three entries; the brightness view receives the same colour
        // and so gets the same hue, saturation and value.
        Color.colorToHSV(color, hsv);
        if (brightnessView != null) {
            brightnessView.setColor(color);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamped to [0, 1] because a drag can report points outside the view; x = 150 on a 300 px
        // wide view gives 0.5.
        float x = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        if (isBrightness) {
            hsv[2] = x;
        } else {
            // x = 0.5 gives hue 180, the cyan stop at the middle of HUES.
            hsv[0] = 360f * x;
            // The top edge gives saturation 1 and the bottom edge 0, matching the white fade drawn
            // from top to bottom.
            hsv[1] = 1f - Math.max(0f, Math.min(1f, event.getY() / getHeight()));
            if (brightnessView != null) {
                // Only hue and saturation are copied, so the value chosen on the bar is kept and
                // its listener reports the combined colour.
                brightnessView.hsv[0] = hsv[0];
                brightnessView.hsv[1] = hsv[1];
                brightnessView.colorChanged();
            }
        }
        // The main view's listener gets the colour at its own hsv[2], which only setColor changes.
        colorChanged();
        return true;
    }

    private void colorChanged() {
        invalidate();
        if (listener != null) {
            listener.onColorChanged(this, Color.HSVToColor(hsv));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Half the height on the bar makes the ring as tall as the bar; the field uses a tenth of
        // its height.
        float radius = height / (isBrightness ? 2f : 10f);
        if (isBrightness) {
            // The bar's right end is the current hue and saturation at full value, so the
            // pointer's x fraction equals hsv[2].
            int brightest = Color.HSVToColor(new float[]{hsv[0], hsv[1], 1f});
            paint.setShader(new LinearGradient(0, 0, width, 0, Color.BLACK, brightest, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, width, height, paint);
            canvas.drawCircle(hsv[2] * width, height / 2f, radius, pointerPaint);
        } else {
            paint.setShader(new LinearGradient(0, 0, width, 0, HUES, null, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, width, height, paint);
            // A transparent-to-white overlay fades the hues towards white further down, drawing
            // falling saturation.
            paint.setShader(new LinearGradient(0, 0, 0, height, Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, width, height, paint);
            // The inverse of the mapping in onTouchEvent, so the ring sits where the user last
            // touched.
            canvas.drawCircle(hsv[0] / 360f * width, (1f - hsv[1]) * height, radius, pointerPaint);
        }
    }
}
