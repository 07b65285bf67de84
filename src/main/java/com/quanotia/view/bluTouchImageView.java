/*
 * Shows a blurred image in which one shape-shaped region reveals the unblurred source; one finger
 * drags the shape, a pinch resizes it and a two-finger twist rotates it. The source bitmap, the
 * blurred bitmap and their size are read from static fields of blurShapeBlurActivity.
 * initShapePaints must run after those are set and before drawing, because it builds the paint,
 * the alpha shape bitmaps and the canvases that onDraw uses. onMeasure fits the drawable into the
 * view, fills matrixValues and sets the centre point that resetShapePosition restores. The touch
 * listener and the gesture listeners update MAIN_SHIFT, bitmapProgress and bitmap, and
 * rotationDegrees, and onDraw rebuilds the composite from that state on each invalidate.
 */
package com.quanotia.view;

import app.common.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.quanotia.blurShapeBlurActivity;

import app.gesture.RotateGestureDetector;
import com.caverock.androidsvg.SVG;

@SuppressLint("AppCompatCustomView")
public class bluTouchImageView extends ImageView {

    /**
     * Upper limit for bitmapProgress, the shape's side length in pixels, enforced in onScale.
     */
    private static final float MAX_SCALE = 12000.0f;
    /**
     * Lower limit for bitmapProgress; a pinch that shrinks the side below this snaps it back to
     * 100.
     */
    private static final float MIN_SCALE = 100.0f;
    private static final float FIT_MODE = -1.0f;
    /**
     * onMeasure refits the image into the view only while zoomFactor equals this value.
     */
    private static final float manual = 1.0f;
    private static final int no_rotate = 0;
    public Context context;
    public float zoomFactor = 1.0f;
    public int viewWidth = 0;
    public int viewHeight = 0;
    public int cachedHeight = 0;
    public int cachedWidth = 0;
    public float borderWidth;
    public float borderHeight;
    public android.graphics.Bitmap bitmap;
    public android.graphics.Shader mainShader;
    public android.graphics.Shader maskShader;
    public android.graphics.Paint maskPaint;
    public boolean mask_shiftxy = true;
    /**
     * Starts far outside any image; onMeasure replaces it with the view centre.
     */
    public android.graphics.PointF MAIN_ICON = new android.graphics.PointF(-5000, -5000);

    public android.graphics.Bitmap mask_ic_circle_bck;
    public android.graphics.Bitmap mask_result;
    public android.graphics.Bitmap maskBitmap;
    public android.graphics.Bitmap cachedBitmap;
    public android.graphics.Canvas mask_result_canvas;
    public android.graphics.Canvas bitmapvisible;
    public android.graphics.Canvas maskCanvas;
    public android.graphics.Matrix thisMat;
    public int loadedFile = 0;
    public int shapeType;
    public int bitmapProgress;
    public int maskShape = 6;
    public float rotationDegrees;
    public int defaultShapeRes;
    public float density;
    public float scaleFacto = 10.0f;
    /**
     * Ratio of the image's longer side to the view's matching side; it scales the shape from view
     * pixels into image pixels.
     */
    public float maskFitPercentage;
    public float defaultFitPercentage = 0.5f;
    public RotateGestureDetector mShape_RotateGestureDetector;
    public android.graphics.Matrix matrix;
    /**
     * Copy of matrix refreshed at the end of onMeasure; onDraw reads index 0 (scale x), 2
     * (translate x), 4 (scale y) and 5 (translate y).
     */
    public float[] matrixValues;
    public android.graphics.Rect mainBorderRect;
    public android.view.ScaleGestureDetector mScaleDetector;
    public boolean drag = false;
    public android.graphics.PointF last;
    /**
     * Centre of the shape in view coordinates, moved by single-finger drags.
     */
    public android.graphics.PointF MAIN_SHIFT = new android.graphics.PointF(-5000, -5000);

    {
        defaultShapeRes = R.raw.shape_blur_1;
    }

    public bluTouchImageView(Context context) {
        super(context);
        sharedInstanceConstructor(context);
        setDrawingCacheEnabled(true);
    }

    public bluTouchImageView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        sharedInstanceConstructor(context);
        setDrawingCacheEnabled(true);
    }

    private void sharedInstanceConstructor(Context context) {
        // Clickable so the view receives the full touch stream.
        super.setClickable(true);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        mScaleDetector = new android.view.ScaleGestureDetector(context, new ScaleListener());
        mShape_RotateGestureDetector = new RotateGestureDetector(context, new bluTouchImageView.ShapeRotateListener());
        matrix = new android.graphics.Matrix();
        matrixValues = new float[9];
        setImageMatrix(matrix);
        // MATRIX scale type makes the image follow the matrix set in onMeasure.
        setScaleType(android.widget.ImageView.ScaleType.MATRIX);
        setOnTouchListener((View v, android.view.MotionEvent event) -> {
            int pointerCount = event.getPointerCount();
            // Both detectors see every event, single-pointer ones included, before the drag logic
            // runs.
            mScaleDetector.onTouchEvent(event);
            mShape_RotateGestureDetector.onTouchEvent(event);

            float curX = event.getX();
            float curY = event.getY();

            android.graphics.PointF curr = new android.graphics.PointF(curX, curY);
            // A single finger drags the shape; more fingers are left to the scale and rotate detectors
            if (pointerCount == 1) {
                if (last != null) {
                    // Worked example: last at (100,100) and curr at (110,95) move the shape by +10
                    // and -5.
                    MAIN_SHIFT.x += (curr.x - last.x);
                    MAIN_SHIFT.y += (curr.y - last.y);
                }
                last = new android.graphics.PointF(curr.x, curr.y);
            } else {
                // Clearing last on multi-touch and on ACTION_UP keeps the next single-finger touch
                // from adding a jump to the shape.
                last = null;
            }
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP) last = null;
            invalidate();
            return true;
        });
    }

    // Returns the translation that keeps content of size ds inside a view of size vs
    public float ComputeValue(float p1, float vs, float ds) {
        float min, max;
        // Worked example: vs 1000, ds 800, p1 -50 gives min 0, max 200 and correction +50; ds
        // 1200, p1 100 gives min -200, max 0 and correction -100.
        if (ds <= vs) {
            min = 0;
            max = (vs - ds);
        } else {
            min = (vs - ds);
            max = 0;
        }
        float correction = 0;
        if (p1 < min) {
            correction = -p1 + min;
        } else if (p1 > max) {
            correction = -p1 + max;
        }
        return correction;
    }

    public void center() {
        // Reads the current translation and shifts it just enough to keep the fitted, zoomed
        // content inside the view.
        this.matrix.getValues(this.matrixValues);
        float x = this.matrixValues[2];
        float y = this.matrixValues[5];
        float deltaX = this.ComputeValue(x, (float) this.viewWidth, this.borderWidth * this.zoomFactor);
        float deltaY = this.ComputeValue(y, (float) this.viewHeight, this.borderHeight * this.zoomFactor);
        if (deltaX != 0 || deltaY != 0) this.matrix.postTranslate(deltaX, deltaY);
    }

    public void initShapePaints() {
        // mainShader samples the sharp source and is what maskPaint paints with; maskShader wraps
        // the blurred bitmap.
        this.mainShader = new android.graphics.BitmapShader(
                blurShapeBlurActivity.sourceBitmap,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);

        this.maskShader = new android.graphics.BitmapShader(
                blurShapeBlurActivity.blurredBitmap,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);

        maskPaint = new android.graphics.Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setShader(this.mainShader);

        if (this.maskShape != FIT_MODE) {
            // The same drawable is decoded twice: bitmap is the working copy that onScale resizes,
            // while mask_ic_circle_bck stays unscaled so that each resize starts from it. ALPHA_8
            // keeps only the alpha channel.
            this.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_blur_1).copy(android.graphics.Bitmap.Config.ALPHA_8, true);
            this.mask_ic_circle_bck = BitmapFactory.decodeResource(getResources(), R.drawable.shape_blur_1).copy(android.graphics.Bitmap.Config.ALPHA_8, true);
        } else {
            this.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_blur_1).copy(android.graphics.Bitmap.Config.ALPHA_8, true);
            this.mask_ic_circle_bck = BitmapFactory.decodeResource(getResources(), R.drawable.shape_blur_1).copy(android.graphics.Bitmap.Config.ALPHA_8, true);
        }

        // The shape's starting side is its decoded width; its size in image pixels is
        // bitmapProgress times maskFitPercentage.
        this.bitmapProgress = this.bitmap.getWidth();
        this.maskCanvas = this.maskBitmap != null ? new android.graphics.Canvas(this.maskBitmap) : new android.graphics.Canvas();
        this.rotationDegrees = no_rotate;

        this.mask_shiftxy = true;
        this.mask_result_canvas = new android.graphics.Canvas();
        this.bitmapvisible = new android.graphics.Canvas();
        this.thisMat = new android.graphics.Matrix();
        // Worked example: a 2000x1200 image shown in a 1000-wide touchImage gives a ratio of 2.0.
        if (blurShapeBlurActivity.bitmapWidth > blurShapeBlurActivity.bitmapHeight) {
            this.maskFitPercentage = (float) blurShapeBlurActivity.bitmapWidth / blurShapeBlurActivity.touchImage.getWidth();
        } else {
            maskFitPercentage = (float) blurShapeBlurActivity.bitmapHeight / blurShapeBlurActivity.touchImage.getHeight();
        }
    }

    public void resetShapePosition() {
        MAIN_SHIFT.set(MAIN_ICON);
    }

    public android.graphics.Bitmap renderShape(android.content.res.Resources resources, int resId, int progress) {
        android.graphics.Bitmap resizedBitmap = null;
        float _progress = progress;
        try {
            // Worked example: progress 100 at density 2 gives a 200-pixel bitmap, and the SVG is
            // scaled by 200/740.
            int px = (int) (_progress * this.density);
            SVG svgImage = SVG.getFromResource(resources, resId);
            final android.graphics.Bitmap loaded = android.graphics.Bitmap.createBitmap(px, px, android.graphics.Bitmap.Config.ARGB_8888);
            android.graphics.Canvas svgCanvas = new android.graphics.Canvas(loaded);
            svgCanvas.save();
            float xyratio = (float) px / 2.0f;
            svgCanvas.rotate(rotationDegrees, xyratio/density, xyratio /density);
            svgCanvas.scale(((float) px) / (370.0f * density), ((float) px) / (370.0f * density));
            svgImage.renderToCanvas(svgCanvas);
            svgCanvas.restore();
            resizedBitmap = loaded;
            return resizedBitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Returns null on out-of-memory or any other failure, so callers must check the
            // result.
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing beyond the plain ImageView is drawn until the activity has a source bitmap.
        if (blurShapeBlurActivity.sourceBitmap == null) {
            return;
        }
        try {
            // The base copy is the blurred image while mask_shiftxy is true, which initShapePaints
            // sets; otherwise it is the source.
            if (this.mask_shiftxy) {
                this.mask_result = blurShapeBlurActivity.blurredBitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
            } else {
                this.mask_result = blurShapeBlurActivity.sourceBitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
            }
            bitmapvisible.setBitmap(this.mask_result);
            // A fresh image-sized ALPHA_8 mask starts fully transparent, so only the area covered
            // by the shape gets alpha.
            this.maskBitmap = android.graphics.Bitmap.createBitmap(blurShapeBlurActivity.bitmapWidth, blurShapeBlurActivity.bitmapHeight, android.graphics.Bitmap.Config.ALPHA_8);
            this.mask_result_canvas.setBitmap(this.maskBitmap);
            // Place the shape at the touch position, mapped from view to image coordinates
            this.thisMat = new android.graphics.Matrix();
            this.thisMat.setScale(this.maskFitPercentage, this.maskFitPercentage);
            this.thisMat.postRotate(this.rotationDegrees, ((float) this.bitmapProgress * this.maskFitPercentage) / 2.0f, ((float) this.bitmapProgress * this.maskFitPercentage) / 2.0f);
            // Worked example: scale 0.5 and translation (0,150) map MAIN_SHIFT (500,400) to image
            // point (1000,500); a 200 side at a fit of 2 is 400 wide, so the top-left lands at
            // (800,300). The rotation pivot is the shape's own centre because it is applied before
            // this translation.
            this.thisMat.postTranslate(((MAIN_SHIFT.x - this.matrixValues[2]) / this.matrixValues[0]) - ((((float) this.bitmapProgress) * this.maskFitPercentage) / 2.0f), ((MAIN_SHIFT.y - this.matrixValues[5]) / this.matrixValues[4]) - ((((float) this.bitmapProgress) * this.maskFitPercentage) / 2.0f));
            this.mask_result_canvas.drawBitmap(this.bitmap, this.thisMat, null);
            // Drawing the alpha mask with a shader paint paints source pixels only where the mask
            // is opaque, giving the sharp shape over the blurred base.
            this.bitmapvisible.drawBitmap(this.maskBitmap, 0.0f, 0.0f, maskPaint);
            if (this.mask_result != null) {
                // The composite becomes the drawable, so the view shows it through the image
                // matrix.
                setImageBitmap(this.mask_result);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // A zero width or height returns early, leaving matrixValues as they were.
        if (cachedHeight == viewWidth && cachedHeight == viewHeight
                || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        cachedHeight = viewHeight;
        cachedWidth = viewWidth;

        if (zoomFactor == manual) {
            Drawable d = getDrawable();
            if (d == null || d.getIntrinsicWidth() == 0 || d.getIntrinsicHeight() == 0) {
                return;
            }

            // Fit the image into the view and center it
            float IMAGE_WIDTH = (float) d.getIntrinsicWidth();
            float IMAGE_HEIGHT = (float) d.getIntrinsicHeight();
            // Worked example: a 1000x800 view and a 2000x1000 image give scale 0.5, a 1000x500
            // image, shift_x 0 and shift_y 150, and a border rect of (0,150,1000,650).
            float scale = Math.min(viewWidth / IMAGE_WIDTH, viewHeight / IMAGE_HEIGHT);
            matrix.setScale(scale, scale);
            float heightSpace = this.viewHeight - (IMAGE_HEIGHT * scale);
            float shift_y = heightSpace / 2;
            float widthSpace = this.viewWidth - (IMAGE_WIDTH * scale);
            float shift_x = widthSpace / 2;
            matrix.postTranslate(shift_x, shift_y);
            this.borderWidth = (float) this.viewWidth - (2 * shift_x);
            this.borderHeight = (float) this.viewHeight - (2 * shift_y);
            // The view centre becomes the shape's home position, restored by resetShapePosition.
            this.MAIN_ICON = new android.graphics.PointF(this.viewWidth / 2, this.viewHeight / 2);
            this.mainBorderRect = new android.graphics.Rect(
                    (int) shift_x,
                    (int) shift_y,
                    ((int) shift_x) + ((int) this.borderWidth),
                    ((int) shift_y) + ((int) this.borderHeight));
            setImageMatrix(matrix);
        }
        center();
        // Refreshes the values that onDraw uses to map touch points into image coordinates.
        matrix.getValues(matrixValues);
    }

    public class Bounds {
        public float left;
        public float top;
        public float right;
        public float bottom;
    }

    private class ScaleListener extends android.view.ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(android.view.ScaleGestureDetector gestureDetector) {
            return true;
        }

        @Override
        public boolean onScale(android.view.ScaleGestureDetector gestureDetector) {
            float val = gestureDetector.getScaleFactor();
            // Worked example: a side of 500 and a factor of 1.1 give 550, which stays as it is; 90
            // is raised to 100, and anything above 12000 ends as 12000.
            bitmapProgress = (int) (bitmapProgress * val);
            float lowerThreshold;
            if (bitmapProgress < MIN_SCALE) {
                lowerThreshold = MIN_SCALE;
                bitmapProgress = (int) MIN_SCALE;
            } else {
                lowerThreshold = MAX_SCALE;
            }

            if (bitmapProgress <= lowerThreshold) {
                mask_result = android.graphics.Bitmap.createScaledBitmap(bitmap, bitmapProgress, bitmapProgress, true);
                lowerThreshold = bitmapProgress;
            }
            bitmapProgress = (int) lowerThreshold;

            // The working shape is rebuilt from the unscaled copy at the new side, so repeated
            // pinches do not stack resampling.
            bitmap = android.graphics.Bitmap.createScaledBitmap(
                    mask_ic_circle_bck,
                    bitmapProgress,
                    bitmapProgress,
                    true);

            return true;
        }

        @Override
        public void onScaleEnd(android.view.ScaleGestureDetector gestureDetector) {
        }
    }

    private class ShapeRotateListener extends RotateGestureDetector.RotateGestureAdapter {

        @Override
        public boolean onRotate(RotateGestureDetector rotateGestureDetector) {
            // Accumulates the gesture's rotation; onDraw applies rotationDegrees around the
            // shape's centre on the next draw.
            rotationDegrees -= rotateGestureDetector.getRotationDegrees();
            return true;
        }
    }
}
