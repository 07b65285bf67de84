/*
 * Handles touches on a floating text view: a single tap clicks it, one finger drags it, and a
 * two-finger gesture scales and rotates it within bounds. Every event goes first to the
 * GestureDetector, which consumes taps. All other events go to the ScaleDetector and, while moving
 * is enabled, to the drag logic. Dragging keeps the listener's hold state current, and lifting
 * while the view's top is more than a quarter of its height above the parent's top reports the
 * view as removed.
 */
package ui.sticker;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class TextTouchListener implements
        View.OnTouchListener {

    /**
     * The touch-down point in the view's own coordinates, which is not updated during a drag. The
     * view moves with the finger, so the finger's local position stays near this point and each
     * move's offset is measured from it.
     */
    public float startX;
    public float startY;

    public static final int INVALID_POINTER_ID = -1;

    public boolean moveEnabled = true;
    public boolean scaleEnabled = true;
    public boolean rotationEnabled = true;

    public ScaleDetector scaleDetector = new ScaleDetector(new ScaleGestureListener());
    public int activePointerId = INVALID_POINTER_ID;

    public float maxScale = 4f;
    /**
     * onScale lowers this bound by 0.4, so with the default the smallest reachable scale is 0.6.
     */
    public float minScale = 1f;

    public GestureDetector gestureDetector = new GestureDetector(new TapGestureListener());

    public TextEditListener listener;

    public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        /**
         * Returning true makes the detector report a finished tap, so that ACTION_UP goes to the
         * tap branch of onTouch and skips the drag and removal checks. onDown returns the default
         * false, so ACTION_DOWN still reaches the drag logic.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            return true;
        }
    }


    public TextTouchListener(TextView view) {
        // the view is not kept; no listener is set
    }

    public TextTouchListener(TextEditListener listener) {

        this.listener = listener;
    }

    @SuppressLint("NewApi")
    public static void translateView(View view, float dx, float dy) {
        float[] mappedVector = {dx, dy};
        // The matrix holds the view's rotation and scale, so mapping turns an offset measured in
        // the rotated, scaled frame into the matching parent offset. mapVectors ignores
        // translation.
        Matrix matrix = view.getMatrix();
        matrix.mapVectors(mappedVector);
        view.setTranslationX(view.getTranslationX() + mappedVector[0]);
        view.setTranslationY(view.getTranslationY() + mappedVector[1]);
    }

    @SuppressLint("NewApi")
    public static void setPivotPreservingPosition(View view, float pivotX, float pivotY) {
        // compute old position in parent
        if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
            // Maps the local origin into the parent before and after the pivot change, then
            // subtracts the difference from the translation so the view does not jump on screen.
            float[] oldPos = {0f, 0f};
            Matrix oldMatrix = view.getMatrix();
            oldMatrix.mapPoints(oldPos);

            // set new pivot
            view.setPivotX(pivotX);
            view.setPivotY(pivotY);

            // compute new position in parent
            float[] newPos = {0f, 0f};
            Matrix newMatrix = view.getMatrix();
            newMatrix.mapPoints(newPos);

            // compensate for the change
            view.setTranslationX(view.getTranslationX() - (newPos[0] - oldPos[0]));
            view.setTranslationY(view.getTranslationY() - (newPos[1] - oldPos[1]));
        }
    }

    // shifts the angle by a full turn when it leaves -180..180 degrees
    public static float normalizeAngle(float rot) {
        // For example, 190 becomes -170 and -200 becomes 160. Only one turn is applied, so only
        // inputs between -540 and 540 end in range.
        if (rot > 180f) {
            rot = rot - 360f;
        } else if (rot < -180) {
            rot = rot + 360;
        }
        return rot;
    }

    /**
     * Per-event changes: degrees to add to the current rotation and a factor to multiply into the
     * current scale, plus the bounds for the resulting scale.
     */
    public class TransformInfo {
        public float rotation;
        public float scale;
        public float maxScale;
        public float minScale;
    }


    @SuppressLint("NewApi")
    public static void applyTransform(View v, TransformInfo info) {
        // The clamp applies to the accumulated scale, not to the factor: from scaleX 3.5, a factor
        // of 1.5 gives 5.25, which is cut to the maximum of 4. Both axes get the same value, so
        // scaling stays uniform.
        float scale = Math.max(info.minScale, Math.min(info.maxScale, v.getScaleX() * info.scale));
        v.setScaleX(scale);
        v.setScaleY(scale);

        float rotation = normalizeAngle(v.getRotation() + info.rotation);
        v.setRotation(rotation);
    }

    public class ScaleGestureListener extends ScaleDetector.Listener {

        public RotationTracker rotTracker = new RotationTracker();


        @Override
        public boolean onScaleBegin(View view, ScaleDetector detector) {
            // Records the angle at gesture start so onScale can take the rotation as a change from
            // it.
            rotTracker.set(detector.getAngle());
            return true;
        }

        @Override
        public boolean onScale(View view, ScaleDetector detector) {

            TransformInfo info = new TransformInfo();
            // A disabled scale or rotation becomes the identity (factor 1, 0 degrees), so the
            // other still applies.
            info.scale = scaleEnabled ? detector.getScaleFactor() : 1f;
            info.rotation = rotationEnabled ? RotationTracker.delta(rotTracker, detector.getAngle()) : 0f;

            info.minScale = minScale - 0.4f;
            info.maxScale = maxScale;

            applyTransform(view, info);

            return false;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            v.performClick();
            // The tap's ACTION_UP never reaches the ACTION_UP case below, so the hold is cleared
            // here instead.
            listener.onRemoveHold(v);
        } else {
            scaleDetector.onTouchEvent(v, event);
            if (moveEnabled) {
                final int action = event.getAction();
                int maskedAction = action & event.getActionMasked();
                // pointer-up events are skipped here, so their case below is never reached
                if (maskedAction != MotionEvent.ACTION_POINTER_UP) {
                    switch (maskedAction) {
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getX();
                            startY = event.getY();
                            activePointerId = event.getPointerId(0);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // Both callbacks fire on every move event, even while scaling or when
                            // the tracked pointer is absent and nothing moves.
                            listener.onTextFocusChanged(v);
                            listener.onTextHoldAndMove(v);

                            int pointerIndex = event.findPointerIndex(activePointerId);
                            if (pointerIndex != -1) {
                                float x = event.getX(pointerIndex);
                                float y = event.getY(pointerIndex);

                                // only move if the scale detector isn't processing a gesture
                                if (!scaleDetector.isInProgress()) {
                                    float dx = x - startX;
                                    float dy = y - startY;
                                    translateView(v, dx, dy);
                                    // getY includes the translation, and the height is divided as
                                    // an int. For a 201-pixel view the threshold is -50, so a top
                                    // at -51 or higher turns the hold state on.
                                    if (v.getY() < -(v.getHeight() / 4)) {
                                        listener.onHoldStateChanged(true);
                                    } else {
                                        listener.onHoldStateChanged(false);
                                    }
                                }
                            }
                            break;

                        case MotionEvent.ACTION_UP:
                            activePointerId = INVALID_POINTER_ID;
                            listener.onRemoveHold(v);
                            // This uses the same threshold as the move case, so the view is
                            // removed only if it is still in the hold zone when lifted.
                            if (v.getY() < -(v.getHeight() / 4)) {
                                listener.onTextRemoved(v);
                            }
                            break;

                        case MotionEvent.ACTION_POINTER_UP:
                            int pointerIndex_ = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                            int pointerId = event.getPointerId(pointerIndex_);
                            if (pointerId == activePointerId) {
                                int newPointerIndex = pointerIndex_ == 0 ? 1 : 0;
                                startX = event.getX(newPointerIndex);
                                startY = event.getY(newPointerIndex);
                                activePointerId = event.getPointerId(newPointerIndex);
                            }
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            // A cancelled gesture only drops the pointer; it sends no onRemoveHold
                            // and runs no removal check.
                            activePointerId = INVALID_POINTER_ID;
                            break;
                    }
                }
            }
        }
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true;
    }
}
