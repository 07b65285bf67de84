/*
 * Stand-in for CGE's filtered image view (not served): a plain pass-through. An ImageView that
 * shows the bitmap unfiltered; the "surface" is ready at once and the result is the image itself.
 */
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageGLSurfaceView extends ImageView {

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    private Bitmap bitmap;

    public ImageGLSurfaceView(Context context) {
        this(context, null);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        if (callback != null) post(callback::surfaceCreated);
    }

    @Override
    public void setImageBitmap(Bitmap bmp) {
        bitmap = bmp;
        super.setImageBitmap(bmp);
    }

    public void setFilterWithConfig(String config) {
    }

    public void getResultBitmap(QueryResultBitmapCallback callback) {
        callback.get(bitmap);
    }
}
