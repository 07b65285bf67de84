/*
 * Replaces GPUImage's filtered render with a plain ARGB_8888 copy, so callers get a new immutable
 * bitmap whatever filter is set.
 */
package app.testing;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Host aid, not the app's code: Robolectric has no EGL or OpenGL ES, so GPUImage's render of its picture would wait
 * for a GL thread that never draws. Here it hands back a copy of the picture untouched, as the README's GL stand-ins
 * pass frames through; the filters' effect does not show in the pixels under this host.
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        // The source is recycled only after the copy exists, and only when the caller asked for
        // it.
        if (recycle) bitmap.recycle();
        return copy;
    }
}
