package app.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Detects rotate gestures.
 */
public class RotateGestureDetector extends TwoPointerGestureDetector {

	public final OnRotateGestureListener listener;
	public boolean ignoreUntilUp;

	public static interface OnRotateGestureListener {
		public boolean onRotate(RotateGestureDetector detector);

		public boolean onRotateBegin(RotateGestureDetector detector);

		public void onRotateEnd(RotateGestureDetector detector);
	}

	/**
	 * Default listener. It accepts the begin so the gesture goes into progress, and returns false
	 * from onRotate so prevEvent stays at the starting positions.
	 */
	public static class RotateGestureAdapter implements OnRotateGestureListener {

		@Override
		public boolean onRotate(RotateGestureDetector detector) {
			return false;
		}

		@Override
		public boolean onRotateBegin(RotateGestureDetector detector) {
			return true;
		}

		@Override
		public void onRotateEnd(RotateGestureDetector detector) {
			// Do nothing, overridden implementation may be used
		}
	}

	public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public void handleStartEvent(int actionCode, MotionEvent event) {
		switch (actionCode) {
		case MotionEvent.ACTION_POINTER_DOWN:
			reset();
			// prevEvent is stored before updateStateByEvent because that call reads it. With both
			// events equal, the first delta is zero.
			prevEvent = MotionEvent.obtain(event);
			timeDelta = 0;

			updateStateByEvent(event);

			// See if we have to ignore any events that originate from outside
			// the view but are passed to the view
			// because of ACTION_MOVE.
			ignoreUntilUp = isOutsideEdge(event);
			if (!ignoreUntilUp) {
				inProgress = listener.onRotateBegin(this);
			}
			break;

		// A gesture that began near a screen edge is started only once a move brings both pointers
		// clear of the edge slop.
		case MotionEvent.ACTION_MOVE:
			if (ignoreUntilUp) {
				ignoreUntilUp = isOutsideEdge(event);
				if (!ignoreUntilUp) {
					inProgress = listener.onRotateBegin(this);
				}
			}
			break;
		}
	}

	@Override
	public void handleInProgressEvent(int actionCode, MotionEvent event) {
		switch (actionCode) {
		case MotionEvent.ACTION_POINTER_UP:
			updateStateByEvent(event);

			if (!ignoreUntilUp) {
				listener.onRotateEnd(this);
			}
			reset();
			break;

		case MotionEvent.ACTION_MOVE:
			updateStateByEvent(event);

			// Only accept the event if the relative pressure is above zero.
			if (currPressure / prevPressure > ZERO_PRESSURE) {
				// prevEvent moves forward only when the listener consumes the rotation. Otherwise
				// the next angle is still measured from the last consumed event.
				if (listener.onRotate(this)) {
					prevEvent.recycle();
					prevEvent = MotionEvent.obtain(event);
				}
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			if (!ignoreUntilUp) {
				listener.onRotateEnd(this);
			}
			reset();
			break;
		}
	}

	@Override
	public void reset() {
		super.reset();
		ignoreUntilUp = false;
	}

	/*
	 * Return the rotation difference from the previous rotate event to the
	 * current event.
	 */
	public float getRotationDegrees() {
		// Angle of the previous pointer pair minus the current one, in degrees. For example, a
		// previous delta of (10, 0) and a current delta of (0, 10) give 0 - 90 = -90.
		return (float) ((Math.atan2(prevDeltaY, prevDeltaX) - Math.atan2(currDeltaY, currDeltaX)) * 180 / Math.PI);
	}
}
