/*
 * Draws its children as a FrameLayout, then clears a size-by-size square centred in the view.
 * dispatchDraw does this with a CLEAR paint inside an offscreen layer. setSize stores a new side
 * length and invalidates for a redraw.
 */
package maskview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareMaskLayout extends FrameLayout {

    public int size = 500;

    public Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Xfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    public Path maskPath = new Path();

    public void setSize(int size){
        this.size = size;
        invalidate();
    }

    public SquareMaskLayout(Context context) {
        this(context, null);
    }

    public SquareMaskLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareMaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareMaskLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The layer limits the clear to the children's pixels; restoreToCount then composites it
        // and undoes the translate below.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        maskPaint.setXfermode(clearMode);
        maskPath.reset();
        int width = size;
        RectF rectangle = new RectF( 0,0,width,width );
        // For a 1080 by 1920 view and size 500, the origin moves to (290, 710), so the square
        // covers x 290 to 790 and y 710 to 1210. A side larger than the view clears all of it.
        canvas.translate(getWidth() / 2 - width / 2.0F, getHeight() / 2 - width / 2.0F);
        canvas.drawRect(rectangle, maskPaint);
        canvas.restoreToCount(count);
        maskPaint.setXfermode(null);
    }
}
