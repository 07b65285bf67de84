/*
 * Keeps copies of the previous and current MotionEvent of a gesture, along with their pressures
 * and the time between them, and sends each touch to either a start handler or an in-progress
 * handler depending on inProgress. Subclasses set inProgress when a gesture begins, set prevEvent
 * before calling updateStateByEvent, and call reset when it ends so both copies are recycled.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Base class for different gesture detectors.
 */
public abstract class BaseGestureDetector {

	public final Context context;
	public boolean inProgress;
	public MotionEvent prevEvent;
	public MotionEvent currEvent;
	public float currPressure;
	public float prevPressure;
	public long timeDelta;
    public static final float ZERO_PRESSURE = 0.0f;

	public BaseGestureDetector(Context context) {
		this.context = context;
	}

	public abstract void handleInProgressEvent(int actionCode, MotionEvent event);

	public abstract void handleStartEvent(int actionCode, MotionEvent event);

	/**
	 * prevEvent must already be non-null, because the time delta and previous pressure are read
	 * from it.
	 */
	public void updateStateByEvent(MotionEvent currentEvent) {
		final MotionEvent previous = prevEvent;

		if (currEvent != null) {
			currEvent.recycle();
			currEvent = null;
		}
		// The event is copied because the framework may recycle the one it dispatched once
		// dispatch returns.
		currEvent = MotionEvent.obtain(currentEvent);

		timeDelta = currentEvent.getEventTime() - previous.getEventTime();

		currPressure = currentEvent.getPressure(currentEvent.getActionIndex());
		prevPressure = previous.getPressure(previous.getActionIndex());
	}

	public void reset() {
		if (prevEvent != null) {
			prevEvent.recycle();
			prevEvent = null;
		}
		if (currEvent != null) {
			currEvent.recycle();
			currEvent = null;
		}
		inProgress = false;
	}

	public boolean isInProgress() {
		return inProgress;
	}

	public long getTimeDelta() {
		return timeDelta;
	}

	public long getCurrEventTime() {
		return currEvent.getEventTime();
	}

    /**
     * On touch handler; always consumes the event.
     */
    public boolean onTouchEvent(MotionEvent currentEvent) {
		// Masking removes the pointer-index bits, so a second finger touching down gives
		// ACTION_POINTER_DOWN whichever pointer it is.
		final int actionCode = currentEvent.getAction() & MotionEvent.ACTION_MASK;

		if (!inProgress) {
			handleStartEvent(actionCode, currentEvent);
		} else {
			handleInProgressEvent(actionCode, currentEvent);
		}
		return true;
	}
}
