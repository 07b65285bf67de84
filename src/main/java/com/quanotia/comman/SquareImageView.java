/*
 * Forces an image view to be square by cutting its measured size down to its shorter side after
 * normal measurement.
 */
package com.quanotia.comman;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure runs first so that getMeasuredWidth and getMeasuredHeight hold real
        // values; a 300x500 result then becomes 300x300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Set a square layout.
        // Uses the smaller of the measured width and height.

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Equal sides fall to the else branch, which leaves the size unchanged.
        if (width < height) {
            setMeasuredDimension(width, width);
        } else {
            setMeasuredDimension(height, height);
        }
    }
}
