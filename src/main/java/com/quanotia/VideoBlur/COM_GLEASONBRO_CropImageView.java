/*
 * Publishes the crop rectangle the user drags and previews the blur on top of it. Layout, every
 * touch and every draw copy the library's edge coordinates into the static edges, so other code
 * can read the latest rectangle without a reference to the view. After the children are drawn, a
 * white veil is painted either inside the rectangle or around it, and its opacity grows with the
 * blur radius. Each new instance replaces the static cropOverlay, so its setters redraw the view
 * built last.
 */
package com.quanotia.VideoBlur;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.cropwindow.edge.Edge;

/**
 * The cropper laid over the blur screen's video. The chosen rectangle is published in the static
 * edges (view pixels), which the screen maps to video pixels; cropOverlay previews the blur:
 * mode 1 veils the rectangle, mode 2 everything around it, more strongly for a larger radius.
 */
public class COM_GLEASONBRO_CropImageView extends CropImageView {

    public static float leftEdge, topEdge, rightEdge, bottomEdge;
    public static BlurPreview cropOverlay;

    public final Paint veilPaint = new Paint();

    /**
     * Inner class, so invalidate() in its setters redraws the enclosing view; both fields are read
     * again at every draw.
     */
    public class BlurPreview {
        public int blurMode = 2;
        public int blurRadius = 7;

        public void setBlurMode(int mode) {
            blurMode = mode;
            invalidate();
        }

        public void setBlurRadius(int radius, int mode) {
            blurRadius = radius;
            blurMode = mode;
            invalidate();
        }
    }

    public COM_GLEASONBRO_CropImageView(Context context) {
        this(context, null);
    }

    public COM_GLEASONBRO_CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        cropOverlay = new BlurPreview();
    }

    public void updateEdges() {
        leftEdge = Edge.LEFT.getCoordinate();
        topEdge = Edge.TOP.getCoordinate();
        rightEdge = Edge.RIGHT.getCoordinate();
        bottomEdge = Edge.BOTTOM.getCoordinate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateEdges();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The edges are copied after the library has handled the touch, so readers see each step
        // of a drag and the veil is repainted on every event.
        boolean handled = super.dispatchTouchEvent(event);
        updateEdges();
        invalidate();
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        updateEdges();
        // Alpha is 40 plus 10 per radius step, capped at 200: the default radius 7 gives 110, and
        // radius 16 or more gives 200.
        veilPaint.setColor(android.graphics.Color.argb(Math.min(200, 40 + cropOverlay.blurRadius * 10), 255, 255, 255));
        Path veil = new Path();
        veil.addRect(leftEdge, topEdge, rightEdge, bottomEdge, Path.Direction.CW);
        if (cropOverlay.blurMode == 2) {
            // The inverse fill paints everything outside the rectangle; any mode other than 2
            // paints the rectangle itself.
            veil.setFillType(Path.FillType.INVERSE_WINDING);
        }
        canvas.drawPath(veil, veilPaint);
    }
}
