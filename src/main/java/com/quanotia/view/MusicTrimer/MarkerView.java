/*
 * A focusable image that acts as a draggable marker and forwards its draw, focus, D-pad and touch
 * input to one MarkerListener, which does the actual moving. Left and right key presses report a
 * step that grows while the key stays held, center selects, and key up resets the count and
 * reports the release. Touch down takes focus and reports the raw x, move reports the drag, and up
 * reports the release. With no listener set, key events fall through to ImageView.
 */
package com.quanotia.view.MusicTrimer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class MarkerView extends ImageView {

    public MarkerListener listener;
    /**
     * Counts onKeyDown calls since the last onKeyUp, so auto-repeat of a held key keeps raising it
     * and enlarges the step.
     */
    public int keyRepeatCount;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be focusable for D-pad key events to reach onKeyDown and onKeyUp.
        setFocusable(true);
        keyRepeatCount = 0;
        listener = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (listener != null) {
            listener.onMarkerDraw();
        }
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Only gaining focus is reported; losing focus is passed on silently.
        if (gainFocus) {
            if (listener != null) {
                listener.onMarkerFocused(this);
            }
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The step grows with the number of repeated key presses
        ++keyRepeatCount;
        // Worked example: a count of 1 gives delta 0 and step 1, a count of 6 gives delta 3 and
        // step 2, and a count of 16 gives delta 8 and step 3.
        int delta = keyRepeatCount / 2;
        int stp = (int) Math.sqrt(1 + delta);
        if (listener != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                listener.onMoveLeft(this, stp);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                listener.onMoveRight(this, stp);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                listener.onMarkerSelected(this);
                return true;
            }
        }
        // Other keys, and every key when no listener is set, fall back to ImageView; the count has
        // still been raised.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Resetting here makes the next press start again with a step of 1.
        keyRepeatCount = 0;
        if (listener != null) {
            listener.onKeyReleased();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                // getRawX is in screen coordinates, not relative to this view.
                listener.onMarkerPressed(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onMarkerReleased(this);
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onMarkerDragged(this, event.getRawX());
                break;
        }
        // Returns true for every action so the following MOVE and UP events keep arriving here.
        return true;
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    public interface MarkerListener {
        void onMarkerDraw();

        void onMarkerFocused(MarkerView marker);

        void onMoveLeft(MarkerView marker, int pixels);

        void onMoveRight(MarkerView marker, int pixels);

        void onMarkerSelected(MarkerView marker);

        void onMarkerPressed(MarkerView marker, float pos);

        void onMarkerDragged(MarkerView marker, float pos);

        void onMarkerReleased(MarkerView marker);

        void onKeyReleased();
    }
}
