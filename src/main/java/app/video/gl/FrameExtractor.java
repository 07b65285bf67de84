/*
 * Wraps a MediaMetadataRetriever for one video. Set the path and an optional output size, call
 * prepare() to open it, read frames with getFrameAt, then call release(). getFrameAt needs
 * prepare() first, since retriever is null until then.
 */
package app.video.gl;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Reads single frames of one video, scaled to the size set before prepare().
 */
public class FrameExtractor {
    public MediaMetadataRetriever retriever;
    public String dataSource;
    public int width, height;

    public void setDataSource(String path) {
        dataSource = path;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void prepare() {
        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(dataSource);
    }

    /**
     * The frame closest to timeUs (microseconds), scaled when a size was set; null if none can be read.
     */
    public Bitmap getFrameAt(long timeUs) {
        Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST);
        // A width or height of zero or less, which is the default, returns the frame at its
        // decoded size.
        if (frame == null || width <= 0 || height <= 0) return frame;
        return Bitmap.createScaledBitmap(frame, width, height, true);
    }

    public void release() {
        if (retriever == null) return;
        // Errors from releasing are only logged. retriever is cleared either way, so release can
        // safely be called again.
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        retriever = null;
    }
}
