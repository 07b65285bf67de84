/*
 * Paints the TextView's text with a diagonal linear gradient from colour g1 at the top-left corner
 * to g2 at the bottom-right, and rebuilds the gradient whenever layout changes the view's bounds.
 */
package com.quanotia.other;

import com.editor.R;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;


public class GradientTextView extends TextView {

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The gradient's end points come from the current width and height, so it is rebuilt only
        // when the bounds changed. CLAMP repeats the end colours for glyph pixels that fall
        // outside those points.
        if (changed) {
            getPaint().setShader(new LinearGradient(0, 0, getWidth(), getHeight(), ContextCompat.getColor(getContext(), R.color.g1),
                    ContextCompat.getColor(getContext(), R.color.g2),
                    Shader.TileMode.CLAMP));
        }
    }

}
