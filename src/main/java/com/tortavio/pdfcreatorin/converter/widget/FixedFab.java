/*
 * A floating action button that saves its image matrix when inflation finishes and sets it again
 * after every setImageResource call, so later icons keep the matrix the layout gave it.
 */
package com.tortavio.pdfcreatorin.converter.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FixedFab extends FloatingActionButton{

    public FixedFab(Context context) {
        super(context);
    }

    public FixedFab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedFab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    Matrix imageMatrix;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only inflation calls this, so a button built in code keeps a null matrix.
        imageMatrix = getImageMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        setImageMatrix(imageMatrix);
    }
}
