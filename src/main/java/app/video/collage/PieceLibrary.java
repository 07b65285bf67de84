/*
 * Builds collage layouts and computes their piece rectangles. getLayout and getAllLayouts create
 * the layout objects, and each layout's layout() calls areas() to get the rectangles for its piece
 * count and theme.
 */
package app.video.collage;

import app.editor.puzzle.first.FirstNumberedLayout;
import app.editor.puzzle.second.SecondNumberedLayout;

import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage layouts offered: for each piece count its themes, of the first (type 0) or second (type 1) family.
 */
public class PieceLibrary {
    public static final int MAX_PIECES = 9;

    public static PuzzleLayout getLayout(int type, int pieceCount, int theme) {
        // Any type other than 0 gives the second family.
        return type == 0 ? new FirstNumberedLayout(pieceCount, theme) : new SecondNumberedLayout(pieceCount, theme);
    }

    public static List<PuzzleLayout> getAllLayouts() {
        List<PuzzleLayout> layouts = new ArrayList<>();
        // Theme 0 for every count, theme 1 from two pieces and theme 2 from three: 9 + 8 + 7 = 24
        // layouts.
        for (int count = 1; count <= MAX_PIECES; count++) {
            layouts.add(new SecondNumberedLayout(count, 0));
            if (count > 1) layouts.add(new SecondNumberedLayout(count, 1));
            if (count > 2) layouts.add(new FirstNumberedLayout(count, 2));
        }
        return layouts;
    }

    /**
     * Areas {left, top, right, bottom} in unit coordinates: theme 0 fills rows, theme 1 fills columns, theme 2 puts
     * one big piece on the left half and the rest stacked on the right.
     */
    public static float[][] areas(int count, int theme) {
        // Counts below one are treated as one.
        count = Math.max(1, count);
        float[][] areas = new float[count][];
        if (theme == 2 && count > 1) {
            areas[0] = new float[]{0, 0, 0.5f, 1};
            for (int i = 1; i < count; i++) {
                // The right-hand pieces split the height evenly: count 3 gives {0.5, 0, 1, 0.5}
                // and {0.5, 0.5, 1, 1} beside the left half.
                areas[i] = new float[]{0.5f, (i - 1f) / (count - 1), 1, (float) i / (count - 1)};
            }
            return areas;
        }
        // Lines and pieces per line form a near-square grid. Count 5 gives 3 lines of at most 2,
        // so the lines hold 2, 2 and 1, and the last piece spans its whole line.
        int lines = (int) Math.ceil(Math.sqrt(count));
        int perLine = (int) Math.ceil((double) count / lines);
        int index = 0;
        for (int line = 0; line < lines && index < count; line++) {
            int inLine = Math.min(perLine, count - index);
            for (int k = 0; k < inLine; k++, index++) {
                float a0 = (float) line / lines, a1 = (line + 1f) / lines, b0 = (float) k / inLine, b1 = (k + 1f) / inLine;
                // a runs across lines and b along one line. Theme 1 swaps them so that lines
                // become columns; any other theme makes them rows.
                areas[index] = theme == 1 ? new float[]{a0, b0, a1, b1} : new float[]{b0, a0, b1, a1};
            }
        }
        return areas;
    }
}
