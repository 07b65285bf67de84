/*
 * Draws its children as a FrameLayout, then clears a strip along the top whose lower edge slopes
 * up from left to right, with its depth set by size. dispatchDraw draws the strip with a CLEAR
 * paint inside an offscreen layer. setOffset changes the depth and invalidates.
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

public class WedgeMaskLayout extends FrameLayout {

    /**
     * Starts at 200, the same value that setOffset(0) produces.
     */
    public int size = 200;
    public Xfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    public Path path = new Path();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WedgeMaskLayout(Context context){
        this(context,null);
    }

    public WedgeMaskLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WedgeMaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WedgeMaskLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOffset(int size){
        // The offset is added to a base of 200: setOffset(100) makes size 300, so the edge runs
        // from y 198 on the left to y 99 on the right.
        this.size = 200 + size;
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Without the layer, the CLEAR paint would also wipe whatever was drawn beneath this view,
        // not just its children.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        paint.setXfermode(clearMode);
        path.reset();
        // Clears a quad above a slanted line that runs from 66% of size on the left to 33% on the
        // right. Example: the default size 200 gives 132 and 66.
        path.moveTo(0,0);
        path.lineTo(0, (float) (size*0.66));
        path.lineTo(getWidth(), (float) (size*0.33));
        path.lineTo(getWidth(), 0);
        path.close();
        canvas.drawPath(path, paint);
        canvas.restoreToCount(count);
        paint.setXfermode(null);
    }
}
