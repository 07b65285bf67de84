/*
 * Stand-in for the puzzle layout library's view (not served). Draws one picture per area of its PuzzleLayout
 * (centre-cropped, turned and flipped as asked, with padding and rounded corners), the lines between areas, and the
 * default picture in areas still empty; a tap selects the area under it and reports it to the listeners.
 */
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PuzzleView extends View {

    public interface OnPieceSelectedListener {
        void onPieceSelected(PuzzlePiece piece, int position);
    }

    public interface OnTapListener {
        void onTap(PuzzlePiece piece, int previousPosition);
    }

    private PuzzleLayout puzzleLayout;
    private final List<PuzzlePiece> pieces = new ArrayList<>();
    private boolean touchEnable = true, needDrawLine, needDrawOuterLine;
    private int lineSize = 4, lineColor = Color.WHITE, selectedLineColor = Color.YELLOW, handleBarColor, animateDuration;
    private float piecePadding, pieceRadian;
    private int defaultImg;
    private Bitmap defaultBitmap;
    private int selected = -1;
    private OnPieceSelectedListener onPieceSelectedListener;
    private OnTapListener onTapListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public PuzzleView(Context context) {
        super(context);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        pieces.clear();
        selected = -1;
        invalidate();
    }

    public void addPiece(Bitmap bitmap) {
        addPiece(bitmap, "");
    }

    public void addPiece(Bitmap bitmap, String path) {
        if (puzzleLayout != null && pieces.size() >= puzzleLayout.getAreaCount()) return;
        pieces.add(new PuzzlePiece(bitmap, path));
        invalidate();
    }

    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) addPiece(bitmap);
    }

    private PuzzlePiece selectedPiece() {
        return selected >= 0 && selected < pieces.size() ? pieces.get(selected) : null;
    }

    public void replace(Bitmap bitmap, String path) {
        PuzzlePiece piece = selectedPiece();
        if (piece == null) return;
        piece.bitmap = bitmap;
        piece.path = path;
        piece.rotation = 0;
        invalidate();
    }

    public void rotate(float degrees) {
        PuzzlePiece piece = selectedPiece();
        if (piece == null) return;
        piece.rotation = (piece.rotation + degrees) % 360;
        invalidate();
    }

    public void flipHorizontally() {
        PuzzlePiece piece = selectedPiece();
        if (piece == null) return;
        piece.flipHorizontal = !piece.flipHorizontal;
        invalidate();
    }

    public void flipVertically() {
        PuzzlePiece piece = selectedPiece();
        if (piece == null) return;
        piece.flipVertical = !piece.flipVertical;
        invalidate();
    }

    private RectF areaRect(int i) {
        RectF a = puzzleLayout.getArea(i);
        float pad = piecePadding / 2f;
        return new RectF(a.left * getWidth() + pad, a.top * getHeight() + pad, a.right * getWidth() - pad, a.bottom * getHeight() - pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (puzzleLayout == null) return;
        if (defaultBitmap == null && defaultImg != 0) defaultBitmap = BitmapFactory.decodeResource(getResources(), defaultImg);
        for (int i = 0; i < puzzleLayout.getAreaCount(); i++) {
            RectF rect = areaRect(i);
            PuzzlePiece piece = i < pieces.size() ? pieces.get(i) : null;
            Bitmap bitmap = piece != null ? piece.bitmap : defaultBitmap;
            if (bitmap != null && rect.width() > 0 && rect.height() > 0) {
                canvas.save();
                Path clip = new Path();
                clip.addRoundRect(rect, pieceRadian, pieceRadian, Path.Direction.CW);
                canvas.clipPath(clip);
                boolean turned = piece != null && Math.abs(piece.rotation % 180) == 90;
                float bw = turned ? bitmap.getHeight() : bitmap.getWidth();
                float bh = turned ? bitmap.getWidth() : bitmap.getHeight();
                float scale = Math.max(rect.width() / bw, rect.height() / bh);
                Matrix m = new Matrix();
                m.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
                if (piece != null) {
                    m.postScale(piece.flipHorizontal ? -1 : 1, piece.flipVertical ? -1 : 1);
                    m.postRotate(piece.rotation);
                }
                m.postScale(scale, scale);
                m.postTranslate(rect.centerX(), rect.centerY());
                canvas.drawBitmap(bitmap, m, paint);
                canvas.restore();
            }
            if (needDrawLine || i == selected) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(lineSize);
                paint.setColor(i == selected && touchEnable ? selectedLineColor : lineColor);
                canvas.drawRoundRect(rect, pieceRadian, pieceRadian, paint);
                paint.setStyle(Paint.Style.FILL);
            }
        }
        if (needDrawOuterLine) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineSize);
            paint.setColor(lineColor);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || puzzleLayout == null) return false;
        // Only the lift of a finger is handled here, so a tap can select an area and nothing more.
        // In the library's view, a piece can also be dragged, pinch-zoomed or swapped onto another
        // area, and the lines between areas can be moved.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < puzzleLayout.getAreaCount(); i++) {
                if (areaRect(i).contains(event.getX(), event.getY())) {
                    int previous = selected;
                    selected = i;
                    PuzzlePiece piece = selectedPiece();
                    if (onTapListener != null) onTapListener.onTap(piece, previous);
                    if (onPieceSelectedListener != null) onPieceSelectedListener.onPieceSelected(piece, i);
                    invalidate();
                    break;
                }
            }
            performClick();
        }
        return true;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public boolean isNeedDrawLine() {
        return needDrawLine;
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
        invalidate();
    }

    public int getLineSize() {
        return lineSize;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setSelectedLineColor(int selectedLineColor) {
        this.selectedLineColor = selectedLineColor;
    }

    public void setHandleBarColor(int handleBarColor) {
        // Only stored in this stub, which never draws handle bars; the library shows them on the
        // movable lines of the selected piece.
        this.handleBarColor = handleBarColor;
    }

    public void setAnimateDuration(int animateDuration) {
        // Only stored in this stub, where nothing animates; the library uses this duration for its
        // piece animations.
        this.animateDuration = animateDuration;
    }

    public void setDefult_img(int defaultImg) {
        this.defaultImg = defaultImg;
        defaultBitmap = null;
        invalidate();
    }

    public void setPiecePadding(float piecePadding) {
        this.piecePadding = piecePadding;
        invalidate();
    }

    public void setPieceRadian(float pieceRadian) {
        this.pieceRadian = pieceRadian;
        invalidate();
    }

    public float getPieceRadian() {
        return pieceRadian;
    }

    public void setOnPieceSelectedListener(OnPieceSelectedListener listener) {
        this.onPieceSelectedListener = listener;
    }

    public void setOnTapListener(OnTapListener listener) {
        this.onTapListener = listener;
    }
}
