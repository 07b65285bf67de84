/*
 * A CardView that sizes itself from the ratio held in aspectWidth and aspectHeight. Each
 * constructor sets both values from screenWidth with the same formula. onMeasure then turns the
 * incoming width into an exact height by that ratio. If a bounded height would be exceeded, it
 * shrinks the width instead.
 */
package com.quanotia.view;

import app.video.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.cardview.widget.CardView;


public class ScaleCardLayout extends CardView {

    public int screenWidth;
    public int aspectWidth;

    public int screenHeight;
    public int aspectHeight;

    public DisplayMetrics metrics;


    public ScaleCardLayout(Context context) {
        super(context);
        metrics = new DisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        // Both aspect values come from screenWidth by the same formula, so they start equal and
        // the card measures square.
        this.aspectWidth = screenWidth / 3 - 15;
        this.aspectHeight = screenWidth / 3 - 15;

    }

    public ScaleCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        metrics = new DisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        this.aspectWidth = screenWidth / 3 - 15;
        this.aspectHeight = screenWidth / 3 - 15;
        applyAttributes(context, attrs);

    }

    public ScaleCardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        metrics= new DisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        this.aspectWidth = screenWidth / 3 - 15;
        this.aspectHeight = screenWidth / 3 - 15;
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // No attribute is read from the array. The aspect values are recomputed exactly as in the
        // constructors, and the array is recycled before returning.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreviewImageView);
        this.aspectHeight = screenWidth / 3 - 15;
        this.aspectWidth = screenWidth / 3 - 15;
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With equal values the card is first measured with the width spec on both axes. Measuring
        // still continues, so the final super.onMeasure below sets the size.
        if (aspectWidth == aspectHeight) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With aspectWidth 4, aspectHeight 3 and width 300, hGivenWidth is 400. If the height is
        // bounded at 350, width becomes 3*350/4 = 262. Otherwise height becomes 400.
        int hGivenWidth = (aspectWidth * width) / aspectHeight;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && hGivenWidth > height) {
            width = (aspectHeight * height) / aspectWidth;
        } else {
            height = hGivenWidth;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightSpec);
    }
}
