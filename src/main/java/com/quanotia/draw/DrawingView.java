/*
 * Records finger strokes as paths and draws them over a filled background, both on screen and into
 * an exported bitmap. Touch events build currentPath; when the finger lifts, the path is committed
 * to paths with the paint it was drawn with, and a new path and paint replace them. paths and
 * paints form one parallel pair, and undonePaths and undonePaints form another, so undo and redo
 * move one entry of each between the pairs. The color and width setters change only the live
 * stroke paint.
 */
package com.quanotia.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class DrawingView extends View {
    public Paint backgroundPaint;
    public Paint strokePaint;
    public Path currentPath;

    public Bitmap bitmap;
    public Canvas canvas;

    // Containers for paths and their respective paints
    public ArrayList<Path> paths = new ArrayList<>();
    /**
     * Index i of paints is the paint for index i of paths; every add and remove touches both
     * lists, which keeps them aligned.
     */
    public ArrayList<Paint> paints = new ArrayList<>();

    // Containers to help with the undo/redo functionality
    public ArrayList<Path> undonePaths = new ArrayList<>();
    /**
     * Holds undone strokes with the most recent last, so redo restores them in the reverse order
     * of undo.
     */
    public ArrayList<Paint> undonePaints = new ArrayList<>();


    public int backgroundColor = Color.TRANSPARENT;
    public int paintColor = 0xFF660000;
    public int paintStrokeWidth = 10;
    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawing();
    }
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }
    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
        // This affects the stroke in progress and later ones; committed strokes keep their own
        // paint objects.
        strokePaint.setColor(paintColor);
    }
    public void setPaintStrokeWidth(int paintStrokeWidth) {
        this.paintStrokeWidth = paintStrokeWidth;
        strokePaint.setStrokeWidth(paintStrokeWidth);
    }

    private void initDrawing() {
        currentPath = new Path();
        backgroundPaint = new Paint();
        initStrokePaint();
    }
    private void initStrokePaint() {
        strokePaint = new Paint();

        // Current stroke color
        strokePaint.setColor(paintColor);
        strokePaint.setAntiAlias(true);
        // Current stroke thickness
        strokePaint.setStrokeWidth(paintStrokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void drawBackground(Canvas canvas) {
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
    }
    private void drawPaths(Canvas canvas) {
        int index = 0;
        for (Path path : paths) {
            // Each path is drawn with the paint at the same index, in commit order, so later
            // strokes cover earlier ones.
            canvas.drawPath(path, paints.get(index++));
        }
    }

    public void clearDrawing() {
        paths.clear();
        paints.clear();
        undonePaths.clear();
        undonePaints.clear();
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();
    }
    public void redo() {
        if (undonePaths.size() > 0) {
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            paints.add(undonePaints.remove(undonePaints.size() - 1));
            invalidate();
        }
    }
    public void undo() {
        if (paths.size() > 0) {
            undonePaths.add(paths.remove(paths.size() - 1));
            undonePaints.add(paints.remove(paints.size() - 1));
            invalidate();
        }
    }
    /**
     * Renders the background and the committed strokes into a new bitmap the size of the view; the
     * stroke still being drawn is left out. The view must be laid out first, since createBitmap
     * rejects a zero width or height.
     */
    public Bitmap getBitmap() {
        bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);

        drawBackground(canvas);
        drawPaths(canvas);

        return bitmap;
    }
    @Override
    public void onDraw(Canvas canvas) {
        drawBackground(canvas);
        drawPaths(canvas);
        // The stroke in progress is drawn last, on top of the committed ones.
        canvas.drawPath(currentPath, strokePaint);
    }
    // Detect size / orientation changes
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                currentPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                currentPath.lineTo(x, y);
                paths.add(currentPath);
                // The paint object itself is stored, so a new one must be created below; otherwise
                // later setPaintColor or setPaintStrokeWidth calls would also change this
                // committed stroke.
                paints.add(strokePaint);
                currentPath = new Path();
                initStrokePaint();
                break;
            default:
                // Any other action, such as a cancel, is reported as unhandled and causes no
                // redraw.
                return false;
        }

        // Indicate that the view should be redrawn
        invalidate();

        return true;
    }
}
