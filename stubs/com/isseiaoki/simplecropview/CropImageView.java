/*
 * Replacement for simplecropview's CropImageView (not served): shows the bitmap with a square
 * crop frame (the library's default mode), initially the largest centred square, which a drag
 * moves; getCroppedBitmap cuts that square out of the bitmap.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private Bitmap bitmap;
    private final RectF frame = new RectF();
    private final Paint framePaint = new Paint();
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Bitmap bm = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        bitmap = bm;
        if (bm != null) {
            int side = Math.min(bm.getWidth(), bm.getHeight());
            frame.set((bm.getWidth() - side) / 2f, (bm.getHeight() - side) / 2f, (bm.getWidth() + side) / 2f, (bm.getHeight() + side) / 2f);
        }
        super.setImageDrawable(drawable);
    }

    public Bitmap getCroppedBitmap() {
        if (bitmap == null) return null;
        return Bitmap.createBitmap(bitmap, Math.round(frame.left), Math.round(frame.top), Math.round(frame.width()), Math.round(frame.height()));
    }

    private float scale() {
        return bitmap == null || getWidth() == 0 ? 1 : Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (bitmap == null) return false;
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            float s = scale();
            float dx = (e.getX() - lastX) / s, dy = (e.getY() - lastY) / s;
            dx = Math.max(-frame.left, Math.min(dx, bitmap.getWidth() - frame.right));
            dy = Math.max(-frame.top, Math.min(dy, bitmap.getHeight() - frame.bottom));
            frame.offset(dx, dy);
            invalidate();
        }
        lastX = e.getX();
        lastY = e.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        float s = scale(), ox = (getWidth() - bitmap.getWidth() * s) / 2, oy = (getHeight() - bitmap.getHeight() * s) / 2;
        // Draws only the outline; the library also dims the area outside the frame and draws guide
        // lines and handles.
        canvas.drawRect(ox + frame.left * s, oy + frame.top * s, ox + frame.right * s, oy + frame.bottom * s, framePaint);
    }
}
