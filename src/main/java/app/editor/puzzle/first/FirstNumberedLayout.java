/*
 * A slant-puzzle layout whose areas come from PieceLibrary.areas for its piece count and theme.
 * layout() adds them in the returned order, so area index i is the i-th rectangle.
 */
package app.editor.puzzle.first;

import app.video.collage.PieceLibrary;

import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

/**
 * A layout of the first family with a piece count and a theme number.
 */
public class FirstNumberedLayout extends SlantPuzzleLayout {
    private final int pieceCount;
    private final int layoutNumber;

    public FirstNumberedLayout(int pieceCount, int layoutNumber) {
        this.pieceCount = pieceCount;
        this.layoutNumber = layoutNumber;
    }

    public int getLayoutNumber() {
        return layoutNumber;
    }

    @Override
    public void layout() {
        for (float[] a : PieceLibrary.areas(pieceCount, layoutNumber)) addArea(a[0], a[1], a[2], a[3]);
    }
}
