/*
 * Stand-in for CGE's image filter handler (libCGE, not served): a plain pass-through; the result
 * is a copy of the input bitmap, whatever filter config is set.
 */
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGEImageHandler {

    private Bitmap bitmap;

    public boolean initWithBitmap(Bitmap bmp) {
        bitmap = bmp;
        return bmp != null;
    }

    public void setFilterWithConfig(String config) {
    }

    public void processFilters() {
    }

    public Bitmap getResultBitmap() {
        return bitmap == null ? null : bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig(), false);
    }
}
