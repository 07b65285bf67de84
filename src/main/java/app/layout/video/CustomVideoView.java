/*
 * Adds two things to a VideoView: it stores a width and height handed to it, and it reports every
 * seekTo to an optional SeekListener after the base class has started the seek.
 */
package app.layout.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
    public int width;
    public int height;
    public SeekListener seekListener;

    public CustomVideoView(final Context context) {
        super(context);
    }

    public CustomVideoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Only stores the values; nothing here triggers a relayout or changes how the view measures
     * itself.
     */
    public void setVideoSize(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void seekTo(final int msec) {
        super.seekTo(msec);

        // With no listener registered, seeks still happen but nobody is told.
        if (seekListener != null) {
            seekListener.onSeek(msec);
        }
    }

    public void setVideoViewListener(final SeekListener seekListener) {
        this.seekListener = seekListener;
    }
}
