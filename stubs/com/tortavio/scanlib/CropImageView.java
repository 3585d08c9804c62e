// Small replacement for the maker's scan library (not to be had), written from ScannerActivity's
// calls: an image view with a crop frame that the user drags by its corners.
package com.tortavio.scanlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class CropImageView extends AppCompatImageView {

    private final Paint paint = new Paint();
    /** The frame in view coordinates; empty means the whole picture. */
    private final RectF frame = new RectF();
    private boolean movingLeft;
    private boolean movingTop;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        frame.setEmpty();
    }

    /** Where the picture lies in the view, or null when there is none. */
    private RectF picture() {
        if (!(getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        RectF bounds = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(bounds);
        bounds.offset(getPaddingLeft(), getPaddingTop());
        return bounds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF picture = picture();
        if (picture != null) {
            canvas.drawRect(frame.isEmpty() ? picture : frame, paint);
        }
    }

    /** The corner nearest to where a touch starts follows the finger, inside the picture. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF picture = picture();
        if (picture == null) {
            return false;
        }
        float x = Math.max(picture.left, Math.min(picture.right, event.getX()));
        float y = Math.max(picture.top, Math.min(picture.bottom, event.getY()));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (frame.isEmpty()) {
                frame.set(picture);
            }
            movingLeft = Math.abs(x - frame.left) < Math.abs(x - frame.right);
            movingTop = Math.abs(y - frame.top) < Math.abs(y - frame.bottom);
        }
        if (movingLeft) frame.left = x; else frame.right = x;
        if (movingTop) frame.top = y; else frame.bottom = y;
        frame.sort();
        invalidate();
        return true;
    }

    /** The part of the picture inside the frame, or null when there is no picture or no area. */
    Bitmap crop() {
        RectF picture = picture();
        if (picture == null) {
            return null;
        }
        RectF area = new RectF(frame.isEmpty() ? picture : frame);
        area.offset(-getPaddingLeft(), -getPaddingTop());
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapRect(area);
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        Rect pixels = new Rect();
        area.round(pixels);
        if (!pixels.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, pixels.left, pixels.top, pixels.width(), pixels.height());
    }
}
