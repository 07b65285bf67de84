/*
 * Draws its children as a FrameLayout, then punches a transparent circle through them, centred in
 * the view and sized by radius. The work happens in dispatchDraw inside an offscreen layer.
 * setRadius stores a new radius and invalidates, so the next draw uses it.
 */
package maskview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CircleMaskLayout extends FrameLayout {

    public class Defaults {
        public static final int DEFAULT_RADIUS = 250;
    }

    /**
     * Circle radius in pixels read by dispatchDraw; it starts at 300 rather than
     * Defaults.DEFAULT_RADIUS.
     */
    public int radius = 300;
    public int width = 0;

    public Xfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    public Path maskPath = new Path();
    public Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int size  = 0;

    public int getHalfSize(){
        return size/2;
    }

    public void setRadius(int size){
        this.radius = size;
        // Invalidating schedules a redraw, so the hole changes size on the next frame.
        invalidate();
    }

    public CircleMaskLayout(Context context) {
        this(context, null);
    }

    public CircleMaskLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleMaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleMaskLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The layer keeps the CLEAR paint acting on the children's pixels only; drawn straight
        // onto the canvas, it would also wipe what lies beneath this view.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        maskPaint.setXfermode(clearMode);
        maskPath.reset();
        // The centre uses integer division, so a 301-pixel-wide view puts it at x = 150.
        maskPath.addCircle(getWidth() / 2, getHeight() / 2, radius, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);
        canvas.restoreToCount(count);
        maskPaint.setXfermode(null);
    }
}
