/* Replacement for androidx RenderScript (not served): an Allocation holds the ARGB pixels of a bitmap. */
package androidx.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    public enum MipmapControl {
        MIPMAP_NONE
    }

    public static final int USAGE_SCRIPT = 0x0001;

    public final int width;
    public final int height;
    public final int[] pixels;
    public final Element element = new Element();

    Allocation(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * The rs, mips and usage arguments are ignored in this stub, and the pixels are copied in at
     * once, whereas RenderScript honours the mipmap and usage flags.
     */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, MipmapControl mips, int usage) {
        return new Allocation(bitmap);
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        return new Allocation(bitmap);
    }

    public Element getElement() {
        return element;
    }

    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
