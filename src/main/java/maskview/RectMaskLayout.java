/*
 * Draws its children as a FrameLayout, then clears a horizontal band across them that spans the
 * full view width, is height pixels tall and is centred vertically. dispatchDraw does this inside
 * an offscreen layer. setHeight changes the band and invalidates for a redraw.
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

public class RectMaskLayout extends FrameLayout {

    /**
     * Band height in pixels; a value taller than the view clears its whole height.
     */
    public int height = 500;
    /**
     * Overwritten with getWidth() on every draw, so getHalfWidth returns 0 until the first draw.
     */
    public int width = 0;

    public Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Xfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    public Path maskPath = new Path();

    public int getHalfWidth(){
        return width/2;
    }

    public void setHeight(int size){
        this.height = size;
        invalidate();
    }

    public RectMaskLayout(Context context) {
        this(context, null);
    }

    public RectMaskLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectMaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RectMaskLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        maskPaint.setXfermode(clearMode);
        maskPath.reset();
        width = getWidth();
        RectF rectangle = new RectF( 0, 0, width,height );
        // Because width equals getWidth(), the x shift is 0, or -0.5 for an odd width. A 1920-high
        // view with height 500 shifts y by 710, clearing rows 710 to 1210. restoreToCount undoes
        // the translation.
        canvas.translate(getWidth()/2 - width/2.0F, getHeight()/2 - height/2.0F);
        canvas.drawRect(rectangle, maskPaint);
        canvas.restoreToCount(count);
        maskPaint.setXfermode(null);
    }
}
