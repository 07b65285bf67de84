/*
 * Builds a fixed list of top-left to bottom-right gradients, together with integer constants for
 * gradient modes. Each call creates new drawables, so a caller can change one entry's bounds or
 * colors without touching lists returned to other callers.
 */
package app.video.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;

/**
 * Provide gradients
 */
public class GradientPalette {

    public static int modeNone = 0;
    public static int modeSingle = 1;
    public static int modeDouble = 2;
    public static int modeTriple = 3;
    public static int modeQuad = 4;
    /**
     * modeDual has the same value as modeDouble, so code comparing against 2 cannot tell them
     * apart.
     */
    public static int modeDual = 2;

    /**
     * The list has seven entries and callers receive them by index. The variable names do not
     * match their positions: index 0 is the three-color "seven", indices 1 and 2 are the flat gray
     * and light gray, and index 6 is green, yellow and blue.
     */
    public static ArrayList<GradientDrawable> createGradientDrawables() {
        ArrayList<GradientDrawable> palette = new ArrayList<>();
        GradientDrawable seven = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.parseColor("#E91E63"), Color.parseColor("#FF5722"), Color.parseColor("#9C27B0")});
        // With two equal stops, the gray and light-gray entries draw as solid fills.
        GradientDrawable first = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.GRAY, Color.GRAY});
        GradientDrawable second = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.LTGRAY, Color.LTGRAY});
        GradientDrawable six = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.parseColor("#CF37CF"), Color.parseColor("#E45D8C"), Color.parseColor("#CA6C36")});
        GradientDrawable third = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.parseColor("#6556CC"), Color.parseColor("#129BEA")});
        GradientDrawable fourth = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.parseColor("#70C230"), Color.parseColor("#129BEA")});
        GradientDrawable fifth = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.GREEN, Color.YELLOW, Color.BLUE});
        palette.add(seven);
        palette.add(first);
        palette.add(second);
        palette.add(six);
        palette.add(third);
        palette.add(fourth);
        palette.add(fifth);
        return palette;
    }

}
