/*
 * Turns raw touches on a view into four swipe callbacks. onTouch passes each event to a
 * GestureDetector, whose inner listener sorts flings by dominant axis, distance and velocity. The
 * listener then calls one of the onSwipe hooks, which do nothing until a subclass overrides them.
 */
package app.layout.video;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureTouchListener implements View.OnTouchListener {

    public final GestureDetector gestureDetector;


    public GestureTouchListener(final Context context) {
        gestureDetector = new GestureDetector(context, new SwipeGestureListener());
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }

    /**
     * These hooks are deliberately empty defaults; override only the directions you need.
     */
    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeDown() {
    }

    public void onSwipeUp() {
    }

    public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        public static final int SWIPE_DISTANCE_THRESHOLD = 100;
        public static final int SWIPE_VELOCITY_THRESHOLD = 100;

        /**
         * Returning true here keeps the detector tracking the gesture, so onFling can be reported
         * later.
         */
        @Override
        public boolean onDown(final MotionEvent motionEvent) {
            return true;
        }

        @Override
        public boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent1, final float velocityX, final float velocityY) {
            boolean result;

            try {
                final float distanceY = motionEvent1.getY() - motionEvent.getY();
                final float distanceX = motionEvent1.getX() - motionEvent.getX();

                // The swipe direction is the axis with the larger movement. When the two are
                // equal, the vertical branch handles it.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    // Both the distance and the speed must be strictly above 100. For example,
                    // dx=150 with vx=80 returns false and fires no callback.
                    if (!(Math.abs(distanceX) <= SWIPE_DISTANCE_THRESHOLD) && !(Math.abs(velocityX) <= SWIPE_VELOCITY_THRESHOLD)) {
                        // Screen x grows to the right and y grows downward, so a positive
                        // difference means a right swipe here, or a down swipe in the vertical
                        // branch.
                        if (distanceX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    } else {
                        result = false;
                    }
                } else if (!(Math.abs(distanceY) <= SWIPE_DISTANCE_THRESHOLD) && !(Math.abs(velocityY) <= SWIPE_VELOCITY_THRESHOLD)) {
                    if (distanceY > 0) {
                        onSwipeDown();
                    } else {
                        onSwipeUp();
                    }
                    result = true;
                } else {
                    result = false;
                }
            } catch (final Exception e) {
                e.printStackTrace();
                result = false;
            }

            return result;
        }
    }
}
