/* Replacement for androidx RenderScript (not served; obfuscated d.c0.*): a plain-Java context for Allocation and
 * ScriptIntrinsicBlur, which do their work on the CPU. */
package androidx.renderscript;

import android.content.Context;

public class RenderScript {
    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /**
     * Empty in this stub, whereas RenderScript's destroy releases its context.
     */
    public void destroy() {
    }
}
