package welvenex.scale;

/**
 * Pivot point for scaling view.
 */
public enum PivotPoint {
    /**
     * Named horizontal part first, then vertical; each picks a corner, an edge midpoint or the
     * centre of the view.
     */
    LEFT_TOP,
    LEFT_CENTER,
    LEFT_BOTTOM,
    CENTER_TOP,
    CENTER,
    CENTER_BOTTOM,
    RIGHT_TOP,
    RIGHT_CENTER,
    RIGHT_BOTTOM
}
