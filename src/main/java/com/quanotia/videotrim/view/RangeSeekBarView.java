/*
 * Draws a two-thumb range bar and turns touches into thumb values in percent of its width. A press
 * picks the nearer thumb, each move sets that thumb without crossing the other and notifies every
 * listener, and release reports the end of the drag. setThumbValue clamps and redraws a value
 * without reporting it, which lets a listener correct the thumbs from inside its own callback.
 */
package com.quanotia.videotrim.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.base.slider.OnRangeSeekListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar with a start thumb (0) and an end thumb (1), each a percentage of the bar; dragging a thumb reports its new
 * value to the listeners.
 */
public class RangeSeekBarView extends View {
    /**
     * Index 0 is the start thumb and index 1 the end thumb, each from 0 to 100.
     */
    private final float[] values = {0f, 100f};
    private final List<OnRangeSeekListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The thumb grabbed by the current gesture, or -1 between gestures.
     */
    private int touched = -1;

    public RangeSeekBarView(Context context) {
        super(context);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnRangeSeekBarListener(OnRangeSeekListener listener) {
        listeners.add(listener);
    }

    /** Sets a thumb without telling the listeners. */
    public void setThumbValue(int index, float value) {
        values[index] = Math.max(0f, Math.min(100f, value));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the width is 0 and no percent can be computed, so touches are refused.
        if (getWidth() == 0) return false;
        // x = 150 on a 600 pixel bar gives 25; touches beyond either edge clamp to 0 or 100.
        float value = Math.max(0f, Math.min(100f, event.getX() * 100f / getWidth()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Ties go to the start thumb, so when both thumbs sit at the same place the start
                // is grabbed.
                touched = Math.abs(value - values[0]) <= Math.abs(value - values[1]) ? 0 : 1;
                for (OnRangeSeekListener l : listeners) l.onRangeTouchDown(this, touched, values[touched]);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touched < 0) return false;
                // The start cannot pass the end and the end cannot pass the start, though the two
                // may meet.
                values[touched] = touched == 0 ? Math.min(value, values[1]) : Math.max(value, values[0]);
                invalidate();
                for (OnRangeSeekListener l : listeners) l.onRangeMove(this, touched, values[touched]);
                // onRangeChanged follows onRangeMove with the same value on every move.
                for (OnRangeSeekListener l : listeners) l.onRangeChanged(this, touched, values[touched]);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touched >= 0) {
                    for (OnRangeSeekListener l : listeners) l.onRangeTouchUp(this, touched, values[touched]);
                }
                touched = -1;
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float start = w * values[0] / 100f, end = w * values[1] / 100f;
        paint.setColor(0x88000000);
        canvas.drawRect(0, 0, start, h, paint);
        canvas.drawRect(end, 0, w, h, paint);
        paint.setColor(Color.WHITE);
        // Each thumb is an 8 pixel white strip drawn just inside the selection.
        canvas.drawRect(start, 0, start + 8, h, paint);
        canvas.drawRect(end - 8, 0, end, h, paint);
    }
}
