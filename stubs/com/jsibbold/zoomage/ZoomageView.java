/*
 * Stand-in for the zoomable image view library (com.jsibbold.zoomage, not served). An ImageView that, while zoomable,
 * pinches and drags its picture through the image matrix and double-tap zooms 2x; a single tap reaches the
 * ClickListener whether zoomable or not; resetZoom puts the picture back. Only the members the callers use.
 */
package com.jsibbold.zoomage;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ZoomageView extends ImageView {

    public interface ClickListener {
        void onImageClick();
    }

    private boolean zoomable = true, doubleTapToZoom = true, animateOnReset;
    private ClickListener clickListener;
    private ScaleType startScaleType;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomageView(Context context) {
        this(context, null);
    }

    public ZoomageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                toMatrix();
                // Scale has no bounds in this stub, where the library keeps a pinch between its
                // minimum and maximum scale.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) clickListener.onImageClick();
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomable || !doubleTapToZoom) return false;
                toMatrix();
                matrix.postScale(2f, 2f, e.getX(), e.getY());
                setImageMatrix(matrix);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!zoomable) return false;
                toMatrix();
                matrix.postTranslate(-dx, -dy);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    private void toMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            startScaleType = getScaleType();
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomable) scaleDetector.onTouchEvent(event);
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void resetZoom() {
        if (startScaleType != null) setScaleType(startScaleType);
        startScaleType = null;
        matrix.reset();
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public void setDoubleTapToZoom(boolean doubleTapToZoom) {
        this.doubleTapToZoom = doubleTapToZoom;
    }

    public void setAnimateOnReset(boolean animateOnReset) {
        // Only stored here, so resetZoom always snaps back at once, while the library animates the
        // reset when this flag is set.
        this.animateOnReset = animateOnReset;
    }

    public void setClickListner(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
