/*
 * Owns one MediaPlayer, created lazily by the setDataSource methods and bound to this view's
 * SurfaceTexture, either at creation if the texture already exists or later in
 * onSurfaceTextureAvailable. Each video size report, and each setScalableType call, rebuilds a
 * transform Matrix through ScaleMatrixCalculator from the view and video sizes. prepare,
 * setLooping, setOnCompletionListener and pause use the player without a null check, so a data
 * source must be set before any of them. Detaching from the window releases the player and drops
 * it.
 */
package welvenex.scale;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * TextureView that plays a video with its own MediaPlayer and places it by a ScaleType.
 */
public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnVideoSizeChangedListener {
    public MediaPlayer mediaPlayer;
    public ScaleType scaleType = ScaleType.NONE;

    public ScalableVideoView(Context context) {
        this(context, null);
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * The first call creates the player, registers for size reports and attaches the surface if it
     * is ready. Later calls reset the existing player, so a second setDataSource starts again from
     * the idle state.
     */
    private MediaPlayer player() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnVideoSizeChangedListener(this);
            if (isAvailable()) onSurfaceTextureAvailable(getSurfaceTexture(), getWidth(), getHeight());
        } else {
            mediaPlayer.reset();
        }
        return mediaPlayer;
    }

    public void setDataSource(String path) throws IOException {
        player().setDataSource(path);
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        player().setDataSource(context, uri);
    }

    public void prepare(MediaPlayer.OnPreparedListener listener) throws IOException {
        mediaPlayer.setOnPreparedListener(listener);
        mediaPlayer.prepare();
    }

    public void setScalableType(ScaleType scaleType) {
        this.scaleType = scaleType;
        // Recomputes the transform at once for the current video; with no video yet both sizes are
        // 0 and onVideoSizeChanged returns early.
        if (mediaPlayer != null) onVideoSizeChanged(mediaPlayer, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Waits until both the video and the laid-out view report nonzero sizes.
        if (width == 0 || height == 0 || getWidth() == 0 || getHeight() == 0) return;
        Matrix matrix = new ScaleMatrixCalculator(new Size(getWidth(), getHeight()), new Size(width, height)).getMatrix(scaleType);
        // A null matrix leaves the previous transform in place.
        if (matrix != null) setTransform(matrix);
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(listener);
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (mediaPlayer != null) mediaPlayer.setSurface(new Surface(surfaceTexture));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
}
