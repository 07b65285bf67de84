/* Stand-in for the puzzle layout library (not served; e.g0.a.a.g_2): the picture of one area and how it is turned. */
package com.xiaopo.flying.puzzle;

import android.graphics.Bitmap;

public class PuzzlePiece {
    Bitmap bitmap;
    String path;
    float rotation;
    boolean flipHorizontal, flipVertical;

    PuzzlePiece(Bitmap bitmap, String path) {
        this.bitmap = bitmap;
        this.path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getPath() {
        return path;
    }
}
