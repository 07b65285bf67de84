/*
 * Builds an android.graphics.Matrix that places a video inside a view for a chosen ScaleType. The
 * matrices work in view coordinates on content already stretched to the view size, which is why
 * FIT_XY is the identity. Each mode computes x and y scale factors relative to that stretched
 * frame and hands them to pivotMatrix, which makes a PivotPoint the fixed point of the scale.
 * getMatrix is the entry point; both sizes are read from the fields at call time.
 */
package welvenex.scale;

import android.graphics.Matrix;

/**
 * Calculate matrix to scale video view.
 */
public class ScaleMatrixCalculator {
    /**
     * Size of the view the matrix applies to; its sides are divisors in most modes, so a zero side
     * yields Infinity or NaN factors rather than an exception.
     */
    public Size viewSize;
    /**
     * Source video size; its sides are also divisors in the fit and crop ratios.
     */
    public Size videoSize;

    public ScaleMatrixCalculator(Size viewSize, Size videoSize) {
        this.viewSize = viewSize;
        this.videoSize = videoSize;
    }

    /**
     * Maps each listed ScaleType to its builder; any value not listed returns null.
     */
    public Matrix getMatrix(ScaleType scaleType) {
        switch (scaleType) {
            case NONE:
                return noneMatrix();
            case FIT_XY:
                return fitXYMatrix();
            case FIT_CENTER:
                return fitCenterMatrix();
            case FIT_START:
                return fitStartMatrix();
            case FIT_END:
                return fitEndMatrix();
            case LEFT_TOP:
                return originalSizeMatrix(PivotPoint.LEFT_TOP);
            case LEFT_CENTER:
                return originalSizeMatrix(PivotPoint.LEFT_CENTER);
            case LEFT_BOTTOM:
                return originalSizeMatrix(PivotPoint.LEFT_BOTTOM);
            case CENTER_TOP:
                return originalSizeMatrix(PivotPoint.CENTER_TOP);
            case CENTER:
                return originalSizeMatrix(PivotPoint.CENTER);
            case CENTER_BOTTOM:
                return originalSizeMatrix(PivotPoint.CENTER_BOTTOM);
            case RIGHT_TOP:
                return originalSizeMatrix(PivotPoint.RIGHT_TOP);
            case RIGHT_CENTER:
                return originalSizeMatrix(PivotPoint.RIGHT_CENTER);
            case RIGHT_BOTTOM:
                return originalSizeMatrix(PivotPoint.RIGHT_BOTTOM);
            case LEFT_TOP_CROP:
                return cropMatrix(PivotPoint.LEFT_TOP);
            case LEFT_CENTER_CROP:
                return cropMatrix(PivotPoint.LEFT_CENTER);
            case LEFT_BOTTOM_CROP:
                return cropMatrix(PivotPoint.LEFT_BOTTOM);
            case CENTER_TOP_CROP:
                return cropMatrix(PivotPoint.CENTER_TOP);
            case CENTER_CROP:
                return cropMatrix(PivotPoint.CENTER);
            case CENTER_BOTTOM_CROP:
                return cropMatrix(PivotPoint.CENTER_BOTTOM);
            case RIGHT_TOP_CROP:
                return cropMatrix(PivotPoint.RIGHT_TOP);
            case RIGHT_CENTER_CROP:
                return cropMatrix(PivotPoint.RIGHT_CENTER);
            case RIGHT_BOTTOM_CROP:
                return cropMatrix(PivotPoint.RIGHT_BOTTOM);
            case START_INSIDE:
                return startInsideMatrix();
            case CENTER_INSIDE:
                return centerInsideMatrix();
            case END_INSIDE:
                return endInsideMatrix();
            default:
                return null;
        }
    }

    private Matrix noneMatrix() {
        // Undoes the stretch: a 640 by 360 video in a 1080 by 1920 view gets factors 0.593 and
        // 0.1875, so it shows at its own pixel size from the top-left.
        float scaleX = (float) videoSize.getWidth() / viewSize.getWidth();
        float scaleY = (float) videoSize.getHeight() / viewSize.getHeight();
        return pivotMatrix(scaleX, scaleY, PivotPoint.LEFT_TOP);
    }

    private Matrix fitXYMatrix() {
        return pivotMatrix(1f, 1f, PivotPoint.LEFT_TOP);
    }

    private Matrix fitCenterMatrix() {
        return fitMatrix(PivotPoint.CENTER);
    }

    private Matrix fitStartMatrix() {
        return fitMatrix(PivotPoint.LEFT_TOP);
    }

    private Matrix fitEndMatrix() {
        return fitMatrix(PivotPoint.RIGHT_BOTTOM);
    }

    /**
     * ratioW and ratioH are the uniform scales that would match each side. Dividing the smaller
     * one by each ratio gives factors relative to the stretched frame. Example: a 1920 by 1080
     * video in a 1080 by 1920 view gives ratios 0.5625 and 1.778, so scaleX is 1 and scaleY is
     * 0.316. The result is a 1080 by 607.5 picture with its aspect kept.
     */
    private Matrix fitMatrix(PivotPoint pivotPoint) {
        float ratioW = (float) viewSize.getWidth() / videoSize.getWidth();
        float ratioH = (float) viewSize.getHeight() / videoSize.getHeight();
        float fitRatio = Math.min(ratioW, ratioH);

        float scaleX = fitRatio / ratioW;
        float scaleY = fitRatio / ratioH;
        return pivotMatrix(scaleX, scaleY, pivotPoint);
    }

    private Matrix cropMatrix(PivotPoint pivotPoint) {
        float ratioW = (float) viewSize.getWidth() / videoSize.getWidth();
        float ratioH = (float) viewSize.getHeight() / videoSize.getHeight();
        // Taking the larger ratio makes the picture cover the view. For the same 1920 by 1080
        // video in a 1080 by 1920 view, scaleX becomes 3.16 and scaleY 1, so the picture is about
        // 3413 pixels wide and is cropped around the pivot.
        float fitRatio = Math.max(ratioW, ratioH);

        float scaleX = fitRatio / ratioW;
        float scaleY = fitRatio / ratioH;
        return pivotMatrix(scaleX, scaleY, pivotPoint);
    }

    private Matrix originalSizeMatrix(PivotPoint pivotPoint) {
        float scaleX = (float) videoSize.getWidth() / viewSize.getWidth();
        float scaleY = (float) videoSize.getHeight() / viewSize.getHeight();

        return pivotMatrix(scaleX, scaleY, pivotPoint);
    }

    private Matrix startInsideMatrix() {
        // The video counts as inside only if both sides fit. Then it keeps its own size; otherwise
        // it is shrunk to fit with its aspect kept. A 640 by 360 video in a 1080 by 1920 view is
        // inside.
        boolean isInside = videoSize.getWidth() <= viewSize.getWidth()
                && videoSize.getHeight() <= viewSize.getHeight();
        return isInside ? originalSizeMatrix(PivotPoint.LEFT_TOP)
                : fitStartMatrix();
    }

    private Matrix centerInsideMatrix() {
        boolean isInside = videoSize.getWidth() <= viewSize.getWidth()
                && videoSize.getHeight() <= viewSize.getHeight();
        return isInside ? originalSizeMatrix(PivotPoint.CENTER)
                : fitCenterMatrix();
    }

    private Matrix endInsideMatrix() {
        boolean isInside = videoSize.getWidth() <= viewSize.getWidth()
                && videoSize.getHeight() <= viewSize.getHeight();
        return isInside ? originalSizeMatrix(PivotPoint.RIGHT_BOTTOM)
                : fitEndMatrix();
    }

    /**
     * Matrix.setScale about (pivotX, pivotY) leaves that view point in place, so RIGHT_BOTTOM
     * keeps the picture pinned to the view's bottom-right corner while it scales.
     */
    private Matrix pivotMatrix(float scaleX, float scaleY, PivotPoint pivotPoint) {
        switch (pivotPoint) {
            case LEFT_TOP:
                return scaleMatrix(scaleX, scaleY, 0, 0);
            case LEFT_CENTER:
                return scaleMatrix(scaleX, scaleY, 0, viewSize.getHeight() / 2f);
            case LEFT_BOTTOM:
                return scaleMatrix(scaleX, scaleY, 0, viewSize.getHeight());
            case CENTER_TOP:
                return scaleMatrix(scaleX, scaleY, viewSize.getWidth() / 2f, 0);
            case CENTER:
                return scaleMatrix(scaleX, scaleY, viewSize.getWidth() / 2f, viewSize.getHeight() / 2f);
            case CENTER_BOTTOM:
                return scaleMatrix(scaleX, scaleY, viewSize.getWidth() / 2f, viewSize.getHeight());
            case RIGHT_TOP:
                return scaleMatrix(scaleX, scaleY, viewSize.getWidth(), 0);
            case RIGHT_CENTER:
                return scaleMatrix(scaleX, scaleY, viewSize.getWidth(), viewSize.getHeight() / 2f);
            case RIGHT_BOTTOM:
                return scaleMatrix(scaleX, scaleY, viewSize.getWidth(), viewSize.getHeight());
        }

        throw new IllegalArgumentException("Illegal PivotPoint");
    }

    private Matrix scaleMatrix(float scaleX, float scaleY, float pivotX, float pivotY) {
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, pivotX, pivotY);
        return matrix;
    }
}
