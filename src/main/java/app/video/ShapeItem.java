/*
 * Immutable triple of resource ids, set once in the constructor; the public final fields and the
 * getters return the same values, so either can be read.
 */
package app.video;

/**
 * One entry of the shape-blur list: the icon shown in the list, the drawable whose alpha is the
 * blur mask, and the raw vector of the same shape.
 */
public class ShapeItem {
    public final int iconRes;
    public final int shapeRes;
    public final int rawRes;

    public ShapeItem(int iconRes, int shapeRes, int rawRes) {
        this.iconRes = iconRes;
        this.shapeRes = shapeRes;
        this.rawRes = rawRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getShapeRes() {
        return shapeRes;
    }

    public int getRawRes() {
        return rawRes;
    }
}
