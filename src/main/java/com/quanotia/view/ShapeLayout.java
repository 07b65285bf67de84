/*
 * A FrameLayout that draws its children into an offscreen layer and then erases one shape from
 * them. The shape is a centred square, a full-width band, a circle, a slanted strip along the top,
 * or the alpha of a mask bitmap. The public fields and setters choose the shape and its size and
 * position, and each setter calls invalidate so dispatchDraw repaints with the new values.
 */
package com.quanotia.view;

import app.video.R;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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


public class ShapeLayout extends FrameLayout {

    /**
     * dispatchDraw and setSize compare shapeType against these strings with equals. Any other
     * value draws the children with nothing erased.
     */
    public class ShapeTypes{
        public static final String squareType = "square", rectangleType = "rectangle", circleType = "circle", cutType = "cut", bitmapType = "bitmap";
    }

    public class ShapeDimensions {
        public static final int  circleRadius = 250, rectHeight = 500,  squareSize = 500, cutHeight = 200;
    }

    public String shapeType = ShapeTypes.squareType;
    public int rectWidth = 0, circleRadius = 250, rectHeight = 500,  squareSize = 500, centerX = 540, centerY = 656;
    public float cutHeight = 200.0F;

    /**
     * Field initialisers run after the FrameLayout constructor, so getResources is usable here.
     * Both mask sizes start from the bitmap's width, so the scaled mask is square.
     */
    public Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.ic_trans);
    public int maskWidth = mask.getWidth();
    public int maskHeight = mask.getWidth();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Xfermode clearMode = new PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR);
    public Bitmap scaledBitmap;


    public ShapeLayout(final Context context) {
        this(context, null);
    }

    public ShapeLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShapeLayout(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void dispatchDraw(final Canvas canvas) {
        // The separate layer keeps CLEAR and DST_OUT from erasing anything outside this view's own
        // drawing.
        final int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        float left = 0, top = 0, width, height;
        RectF rectangle;
        super.dispatchDraw(canvas);
        Path path = new Path();
        paint.setXfermode(clearMode);
        path.reset();
        if (shapeType.equals(ShapeTypes.squareType)) {
            width = squareSize+left;
            height = squareSize+top;
            rectangle = new RectF(left, top, width, height);
            // This centres the square. In a 1080 by 1312 view with squareSize 500, the canvas
            // shifts by (290, 406) before the rect is cleared.
            canvas.translate(getWidth()/2 - width/2, getHeight()/2 - height/2);
            canvas.drawRect(rectangle, paint);
        } else if (shapeType.equals(ShapeTypes.rectangleType)) {
            // The band always spans the full view width, so only rectHeight is adjustable and the
            // horizontal shift is zero.
            rectWidth = getWidth();
            width = rectWidth+left;
            height = rectHeight+top;
            rectangle = new RectF(left, top, width, height);
            canvas.translate(getWidth()/2 - width/2, getHeight()/2 - height/2);
            canvas.drawRect(rectangle, paint);
        } else if (shapeType.equals(ShapeTypes.circleType)) {
            // The circle is placed by centerX and centerY directly, without the translate used for
            // the rectangles.
            path.addCircle(centerX, centerY, circleRadius, Path.Direction.CW);
            canvas.drawPath(path, paint);
        } else if (shapeType.equals(ShapeTypes.cutType)) {
            // This clears a four-sided strip along the top edge. It runs down the left edge to
            // 0.66 of cutHeight and down the right edge to 0.33. With the default 200 that is 132
            // and 66 pixels.
            path.moveTo(0, 0);
            path.lineTo(0, (float) (cutHeight*0.66));
            path.lineTo(getWidth(), (float)(cutHeight*0.33));
            path.lineTo(getWidth(), 0);
            path.close();
            canvas.drawPath(path, paint);
        } else if (shapeType.equals(ShapeTypes.bitmapType)) {
            // The mask is rescaled on every draw to maskWidth by maskHeight. It is drawn centred
            // on centerX, centerY with DST_OUT, so children vanish where the mask is opaque.
            this.scaledBitmap = Bitmap.createScaledBitmap(mask, maskWidth, maskHeight, true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(scaledBitmap, centerX-scaledBitmap.getWidth()/2, centerY-scaledBitmap.getHeight()/2, paint);
        }

        // Restoring composites the layer onto the canvas and also undoes the translate. Resetting
        // the field paint's mode keeps later draws from clearing.
        canvas.restoreToCount(count);
        this.paint.setXfermode(null);

    }

    public Bitmap getMask() {
        return mask;
    }

    public String getType(){
        return shapeType;
    }

    public void setMask(final Bitmap mask) {
        this.mask = mask;
        invalidate();
    }

    public void setMask(Integer mask) {
        this.mask = BitmapFactory.decodeResource(getResources(), mask);
        invalidate();
    }
    public void setTypeOfShape(String shape){
        shapeType = shape;
        invalidate();
    }

    /**
     * The meaning of size depends on the current shapeType, so setTypeOfShape must come first. For
     * "cut" the height is 200 plus size. Bitmap mode ignores it; use setbitmapsize.
     */
    public void setSize(int size){
        if(shapeType.equals(ShapeTypes.squareType)) {
            squareSize = size;
        } else if(shapeType.equals(ShapeTypes.rectangleType)) {
            rectHeight = size;
        } else if (shapeType.equals(ShapeTypes.circleType)) {
            circleRadius = size;
        } else if (shapeType.equals(ShapeTypes.cutType)) {
            cutHeight = 200 + size;
        } else if (shapeType.equals(ShapeTypes.bitmapType)) {
        }
        invalidate();
    }

    /**
     * Only the circle and bitmap shapes read the centre.
     */
    public void setCenter(int x, int y){
        centerX = x;
        centerY = y;
        invalidate();
    }

    /**
     * The same value sets both sides, so the mask is scaled to a square.
     */
    public void setbitmapsize(int size) {
        maskWidth = size;
        maskHeight = size;
        invalidate();
    }
}
