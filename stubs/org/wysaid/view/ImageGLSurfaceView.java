/*
 * Stand-in for CGE's filtered image view (not served): a plain pass-through. An ImageView that
 * shows the bitmap unfiltered; the "surface" is ready at once.
 */
package org.wysaid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * This is a plain ImageView rather than CGE's GLSurfaceView, so nothing is filtered and the
 * callback is merely posted.
 */
public class ImageGLSurfaceView extends ImageView {

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public ImageGLSurfaceView(Context context) {
        this(context, null);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        if (callback != null) post(callback::surfaceCreated);
    }
}
