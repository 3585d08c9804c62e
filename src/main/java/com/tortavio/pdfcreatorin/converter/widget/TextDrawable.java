/*
 * Draws one fixed string in white, bold, anti-aliased text of size 50, centred in the canvas clip
 * area; alpha and colour filters pass through to the paint.
 */
package com.tortavio.pdfcreatorin.converter.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class TextDrawable extends Drawable {

    private final Paint paint;
    private final String text;
    private Rect textBounds;

    public TextDrawable(String text) {
        this.textBounds = new Rect();
        this.text = text;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(Color.WHITE);
        this.paint.setTextAlign(Paint.Align.LEFT);
        this.paint.setTextSize(50f);
        this.paint.setFakeBoldText(true);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // copyBounds only supplies a scratch Rect, which drawCenter overwrites with the clip
        // bounds.
        drawCenter(canvas, copyBounds());
    }

    private void drawCenter(Canvas canvas, Rect bounds) {
        canvas.getClipBounds(bounds);

        paint.getTextBounds(text, 0, text.length(), textBounds);
        // The text bounds are measured from the baseline origin, so subtracting their centre
        // centres the glyphs: an area centre y of 100 with text top -36 and bottom 0 gives cy =
        // 100 - (-18) = 118.
        float cx = bounds.centerX() - textBounds.centerX();
        float cy = bounds.centerY() - textBounds.centerY();

        canvas.drawText(text, cx, cy, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always translucent, because only the glyph pixels are painted.
        return PixelFormat.TRANSLUCENT;
    }

}
