/*
 * Stand-in for the puzzle/collage layout library (com.xiaopo.flying.puzzle, not served; the obfuscated e.g0.a.a.e_2).
 * A layout is a list of areas in unit coordinates (0..1 of the view), made once by layout() through addArea.
 */
package com.xiaopo.flying.puzzle;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public abstract class PuzzleLayout {
    private final List<RectF> areas = new ArrayList<>();

    public abstract void layout();

    protected void addArea(float left, float top, float right, float bottom) {
        areas.add(new RectF(left, top, right, bottom));
    }

    public List<RectF> getAreas() {
        if (areas.isEmpty()) layout();
        return areas;
    }

    public int getAreaCount() {
        return getAreas().size();
    }

    public RectF getArea(int position) {
        return getAreas().get(position);
    }

    /** The inner lines between areas, each {x1, y1, x2, y2} in unit coordinates. */
    public List<float[]> getLines() {
        List<float[]> lines = new ArrayList<>();
        for (RectF a : getAreas()) {
            if (a.right < 1f) lines.add(new float[]{a.right, a.top, a.right, a.bottom});
            if (a.bottom < 1f) lines.add(new float[]{a.left, a.bottom, a.right, a.bottom});
        }
        return lines;
    }
}
