/*
 * Stand-in for the auto-fit EditText library (com.autofit.et.lib, not served): an EditText that lowers its text size,
 * down to a minimum, until the longest line fits its width.
 */
package com.autofit.et.lib;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

public class AutoFitEditText extends EditText {
    private float maxTextSize, minTextSize;
    private boolean fitting;

    public AutoFitEditText(Context context) {
        this(context, null);
    }

    public AutoFitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (!fitting) {
            maxTextSize = getTextSize();
            fit();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width <= 0 || maxTextSize == 0) return;
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        String[] lines = String.valueOf(getText()).split("\n");
        while (size > minTextSize && widest(paint, lines) > width) {
            size -= 1;
            paint.setTextSize(size);
        }
        fitting = true;
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        fitting = false;
    }

    private static float widest(TextPaint paint, String[] lines) {
        float w = 0;
        for (String line : lines) w = Math.max(w, paint.measureText(line));
        return w;
    }
}
