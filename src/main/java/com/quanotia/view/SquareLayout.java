/*
 * A RelativeLayout that is always as tall as it is wide. It takes the width offered by its parent
 * and measures itself and its children with that width on both axes.
 */
package com.quanotia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.video.util.VideoEditorUtils;

public class SquareLayout extends RelativeLayout {


    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec size for AT_MOST or EXACTLY and 0 for UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        // The measured width becomes an exact spec for both axes. A 720 AT_MOST width spec
        // therefore yields 720 by 720.
        int heightMeasureSpec_square = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        super.onMeasure(heightMeasureSpec_square, heightMeasureSpec_square);
    }

}
