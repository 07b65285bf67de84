/*
 * onTouchEvent measures the first two pointers on every event and passes the detector itself to
 * the Listener, which reads getScaleFactor and getAngle from it. inProgress separates the first
 * two-finger event, which calls onScaleBegin and sets the baseline span, from later events, which
 * call onScale.
 */
package ui.sticker;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger detector: the scale factor is the current finger span over the span when the
 * listener last accepted an event (onScale returning true), the angle is that of the line from
 * the first to the second finger, in degrees.
 */
public class ScaleDetector {

    /**
     * The default onScale returns false, so the baseline never moves and the factor stays relative
     * to the gesture's first span.
     */
    public abstract static class Listener {
        public boolean onScaleBegin(View view, ScaleDetector detector) {
            return true;
        }

        public boolean onScale(View view, ScaleDetector detector) {
            return false;
        }
    }

    public final Listener listener;
    public boolean inProgress;
    public float prevSpan, currSpan, angle;

    public ScaleDetector(Listener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        int action = event.getActionMasked();
        // A POINTER_UP while two pointers are counted means one finger is lifting and one will
        // remain. Every ending event still returns true, but it resets the gesture.
        boolean ending = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || (action == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() == 2);
        if (ending || event.getPointerCount() < 2) {
            inProgress = false;
            return true;
        }
        float dx = event.getX(1) - event.getX(0), dy = event.getY(1) - event.getY(0);
        currSpan = (float) Math.hypot(dx, dy);
        angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (!inProgress) {
            prevSpan = currSpan;
            // If onScaleBegin returns false, the gesture is not started and the next two-finger
            // event calls onScaleBegin again.
            inProgress = listener.onScaleBegin(view, this);
        } else if (listener.onScale(view, this)) {
            prevSpan = currSpan;
        }
        return true;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getScaleFactor() {
        // A zero baseline, from two pointers at one spot, yields 1 instead of a division by zero;
        // e.g. spans 200 over 100 give 2.
        return prevSpan > 0 ? currSpan / prevSpan : 1f;
    }

    public float getAngle() {
        return angle;
    }
}
