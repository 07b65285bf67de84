/*
 * Same as the first family but on a straight-puzzle base. layout() adds PieceLibrary.areas for its
 * piece count and theme in order, each as left, top, right, bottom in unit coordinates.
 */
package app.editor.puzzle.second;

import app.video.collage.PieceLibrary;

import com.xiaopo.flying.puzzle.straight.StraightPuzzleLayout;

/**
 * A layout of the second family with a piece count and a theme number.
 */
public class SecondNumberedLayout extends StraightPuzzleLayout {
    private final int pieceCount;
    private final int layoutNumber;

    public SecondNumberedLayout(int pieceCount, int layoutNumber) {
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
