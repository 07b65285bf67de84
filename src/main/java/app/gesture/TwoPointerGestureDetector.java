/*
 * Adds to the base state the vector between the first two pointers in both the previous and the
 * current event. Finger span is computed from these vectors only when asked for, then cached until
 * the next update. It also tests whether either pointer lies within the system edge slop of the
 * screen border, using screen coordinates, so that gestures starting at an edge can be ignored.
 */
package app.gesture;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Detector for events involving two pointers.
 */
public abstract class TwoPointerGestureDetector extends BaseGestureDetector {

	public final float edgeSlop;
	public float prevDeltaX;
	public float prevDeltaY;
	public float currDeltaX;
	public float currDeltaY;
	public float screenWidthLimit;
	public float screenHeightLimit;
	public float cachedPrevSpan, cachedCurrSpan;

	public TwoPointerGestureDetector(Context context) {
		super(context);

		// The edge slop is in pixels, already scaled for screen density.
		edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
	}

	public static float getAdjustedX(MotionEvent event, int index) {
		if (index < event.getPointerCount()) {
			// The screen offset is taken from the primary pointer and applied to the requested
			// index. For example, raw 300 and view 100 give an offset of 200, so pointer 1 at view
			// 50 maps to 250.
			final float diffX = event.getRawX() - event.getX();
			return event.getX(index) + diffX;
		}
		// A missing pointer yields 0, which isOutsideEdge treats as lying inside the edge band
		// whenever edgeSlop is above zero.
		return 0;
	}

	public static float getAdjustedY(MotionEvent event, int index) {
		if (index < event.getPointerCount()) {
			final float diffY = event.getRawY() - event.getY();
			return event.getY(index) + diffY;
		}
		return 0;
	}

	@Override
	public void updateStateByEvent(MotionEvent currentEvent) {
		super.updateStateByEvent(currentEvent);

		final MotionEvent previousEvent = prevEvent;

		// Previous
		cachedPrevSpan = -1;
		// The value -1 marks a span as stale. A real span is a square root and is never negative,
		// so it cannot be mistaken for -1.
		cachedCurrSpan = -1;
		// Indices 0 and 1 are read without checks, so both events must carry at least two
		// pointers.
		float px0 = previousEvent.getX(0);
		float py0 = previousEvent.getY(0);
		float px1 = previousEvent.getX(1);
		float py1 = previousEvent.getY(1);
		prevDeltaX = px1 - px0;
		prevDeltaY = py1 - py0;

		float cx0 = currentEvent.getX(0);
		float cy0 = currentEvent.getY(0);
		float cx1 = currentEvent.getX(1);
		float cy1 = currentEvent.getY(1);
		currDeltaX = cx1 - cx0;
		currDeltaY = cy1 - cy0;
	}

	public float getCurrSpan() {
		if (cachedCurrSpan == -1) {
			final float cx = currDeltaX;
			final float cy = currDeltaY;
			// For example, a delta of (3, 4) gives a span of 5.
			cachedCurrSpan = (float) Math.sqrt(cx * cx + cy * cy);
		}
		return cachedCurrSpan;
	}

	public float getPrevSpan() {
		if (cachedPrevSpan == -1) {
			final float px = prevDeltaX;
			final float py = prevDeltaY;
			cachedPrevSpan = (float) Math.sqrt(px * px + py * py);
		}
		return cachedPrevSpan;
	}

	public boolean isOutsideEdge(MotionEvent event) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// The limits are recomputed on each call, so a change in display size or rotation is
		// picked up.
		screenWidthLimit = displayMetrics.widthPixels - edgeSlop;
		screenHeightLimit = displayMetrics.heightPixels - edgeSlop;

		final float x1 = event.getRawX();
		final float y1 = event.getRawY();
		final float x2 = getAdjustedX(event, 1);
		final float y2 = getAdjustedY(event, 1);
		Integer validation1 = null;
		Integer validation2 = null;

		if ((x1 < edgeSlop || y1 < edgeSlop || x1 > screenWidthLimit || y1 > screenHeightLimit)) {
			validation1 = 1;
		}

		if ((x2 < edgeSlop || y2 < edgeSlop || x2 > screenWidthLimit || y2 > screenHeightLimit)) {
			validation2 = 1;
		}

		// The result is true as soon as either pointer falls in the edge band.
		return ((validation1 != null && validation2 != null) || (validation1 != null || validation2 != null));
	}

	@Override
	public abstract void handleInProgressEvent(int actionCode, MotionEvent event);

	@Override
	public abstract void handleStartEvent(int actionCode, MotionEvent event);
}
