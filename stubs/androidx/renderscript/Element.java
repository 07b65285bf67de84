/* Replacement for androidx RenderScript (not served): the pixel type of an Allocation; only ARGB bitmaps are used. */
package androidx.renderscript;

public class Element {
    /**
     * Carries no data type in this stub, whereas RenderScript's U8_4 describes four unsigned bytes
     * per cell.
     */
    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
