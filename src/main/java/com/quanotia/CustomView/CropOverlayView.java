/*
 * Wraps the cropper's crop window so it neither lays out nor draws until the video's rectangle is
 * set, and calls the listener after every touch and after a reset so the crop screen can read the
 * edges again.
 */
package com.quanotia.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The cropper's crop window over the video preview, telling a listener whenever the user moves
 * it. The edges are kept in the cropper's shared Edge values, which the crop screen reads.
 */
public class CropOverlayView extends com.edmodo.cropper.cropwindow.CropOverlayView {

    public interface CropAreaListener {
        void onCropAreaUpdated();
    }

    public CropAreaListener listener;
    /**
     * Stays false until setBitmapRect runs; while false, size changes and drawing are skipped.
     */
    public boolean hasBitmapRect;

    public CropOverlayView(Context context) {
        super(context);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The cropper sizes its window from the video's rectangle, so it waits until that is known. */
    @Override
    public void setBitmapRect(Rect bitmapRect) {
        hasBitmapRect = true;
        super.setBitmapRect(bitmapRect);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (hasBitmapRect) super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasBitmapRect) super.onDraw(canvas);
    }

    public void setOnCropAreaUpdateListener(CropAreaListener listener) {
        this.listener = listener;
    }

    /**
     * Restores the default window and then notifies the listener, as a touch would.
     */
    public void resetCropRect() {
        resetCropOverlayView();
        if (listener != null) listener.onCropAreaUpdated();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener fires for every touch event, whether or not super handled it, so down, move
        // and up each trigger an update.
        boolean handled = super.onTouchEvent(event);
        if (listener != null) listener.onCropAreaUpdated();
        return handled;
    }
}
