/*
 * Draws its children as a FrameLayout, then clears one shape through them, chosen by the string
 * shapeType: a centred square, a full-width centred band, a centred circle, or a strip along the
 * top with a slanted lower edge. Each shape keeps its own size field. setShapeSize writes only the
 * field of the current type, so call setTypeOfShape before sizing a newly chosen shape. Both
 * setters invalidate, so dispatchDraw repaints inside an offscreen layer and draws the shape with
 * a CLEAR paint.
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

public class ShapeMaskLayout extends FrameLayout {

    // type constants
    public class ShapeTypes {
        public static final String SQUARE = "square";
        public static final String CIRCLE = "circle";
        public static final String RECTANGLE = "rectangle";
        public static final String CUT = "cut";
    }

    // initial sizes
    public class Sizes{
        public static final int DEFAULT_SQUARE_SIZE = 500;
        public static final int DEFAULT_CIRCLE_RADIUS = 250;
        public static final int DEFAULT_RECTANGLE_HEIGHT = 500;
        public static final int DEFAULT_CUT_SIZE = 200;
    }

    // initial type
    public String shapeType = ShapeTypes.SQUARE;

    // current sizes
    public int circleRadius  = Sizes.DEFAULT_CIRCLE_RADIUS;
    public int rectangleHeight = Sizes.DEFAULT_RECTANGLE_HEIGHT;
    /**
     * Set to the view width on each rectangle draw, so the band always spans the full width; it
     * stays 0 until then.
     */
    public int rectangleWidth = 0;
    public int squareSize = Sizes.DEFAULT_SQUARE_SIZE;
    public float cutSize = Sizes.DEFAULT_CUT_SIZE;

    // set new size for the current shape type
    public void setShapeSize(int size){
        if(shapeType.equals(ShapeTypes.SQUARE)){
            squareSize = size;
        }
        else if(shapeType.equals(ShapeTypes.RECTANGLE)){
            rectangleHeight = size;
        }
        else if(shapeType.equals(ShapeTypes.CIRCLE)){
            circleRadius = size;
        }
        else if(shapeType.equals(ShapeTypes.CUT)){
            // Cut sizes are offset by 200: setShapeSize(100) gives cutSize 300, so the slanted
            // edge runs from y 198 on the left to y 99 on the right.
            cutSize = size + 200;
        }
        // An unmatched type changes no field but still triggers a redraw.
        invalidate();
    }

    public Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Xfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public ShapeMaskLayout(Context context) {
        this(context, null);
    }

    public ShapeMaskLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeMaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShapeMaskLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The layer limits the clear to the children's pixels; restoreToCount composites it and
        // undoes any translate made below.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        Path maskPath = new Path();
        maskPaint.setXfermode(clearMode);
        maskPath.reset();
        // Types are matched with equals, so a string that is not a ShapeTypes value clears nothing
        // and the children show unmasked; a null type throws here.
        if(shapeType.equals(ShapeTypes.SQUARE)){
            int size = squareSize;
            RectF rectangle = new RectF( 0, 0, size, size );
            // Centres the square: in a 1080 by 1920 view with size 500, the shift is (290, 710).
            canvas.translate(getWidth()/2 - size/2.0F, getHeight()/2 - size/2.0F);
            canvas.drawRect(rectangle, maskPaint);
        }
        else if(shapeType.equals(ShapeTypes.RECTANGLE)){
            rectangleWidth = getWidth();
            RectF rectangle = new RectF( 0,0,rectangleWidth,rectangleHeight);
            canvas.translate(getWidth()/2 - rectangleWidth/2.0F, getHeight()/2 - rectangleHeight/2.0F);
            canvas.drawRect(rectangle, maskPaint);
        }
        else if(shapeType.equals(ShapeTypes.CIRCLE)){
            maskPath.addCircle(getWidth() / 2, getHeight() / 2, circleRadius, Path.Direction.CW);
            canvas.drawPath(maskPath, maskPaint);
        }
        else if(shapeType.equals(ShapeTypes.CUT)){
            // Clears the quad (0,0), (0, 0.66·cutSize), (width, 0.33·cutSize), (width, 0); the
            // default 200 gives 132 on the left and 66 on the right.
            maskPath.moveTo(0,0);
            maskPath.lineTo(0, (float) (cutSize * 0.66));
            maskPath.lineTo(getWidth(),(float) (cutSize *0.33));
            maskPath.lineTo(getWidth(), 0);
            maskPath.close();
            canvas.drawPath(maskPath, maskPaint);
        }
        canvas.restoreToCount(count);
        maskPaint.setXfermode(null);
    }

    // get shape type
    public String getType(){
        return shapeType;
    }

    //set shape type  (default square)
    public void setTypeOfShape(String type){
        // Should be one of the ShapeTypes constants and not null, since dispatchDraw calls equals
        // on it.
        shapeType = type;
        invalidate();
    }
}
