/*
 * A plain frame with no added behaviour; both constructors only pass through, so it can be created
 * from code or from layout XML.
 */
package com.quanotia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that hosts the player view added at run time and fills the space the layout gives it.
 */
public class MovieWrapperView extends FrameLayout {
    public MovieWrapperView(Context context) {
        super(context);
    }

    public MovieWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
