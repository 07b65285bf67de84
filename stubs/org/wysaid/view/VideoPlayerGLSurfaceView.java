/*
 * Stand-in for CGE's filtered video player view (not served): a plain pass-through. A SurfaceView
 * that plays the video with a MediaPlayer unfiltered; filter configs are accepted and ignored.
 */
package org.wysaid.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.wysaid.texUtils.TextureRenderer;

/**
 * Plays through a MediaPlayer straight onto the surface, whereas CGE's view is a GLSurfaceView
 * that draws each frame through its filter.
 */
public class VideoPlayerGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public interface PlayPreparedCallback {
        void playPrepared(MediaPlayer player);
    }

    public interface PlayCompletionCallback {
        void playComplete(MediaPlayer player);

        boolean playFailed(MediaPlayer player, int what, int extra);
    }

    public TextureRenderer.Viewport mRenderViewport = new TextureRenderer.Viewport();
    private MediaPlayer player;
    private boolean fitFullView;
    private boolean surfaceReady;

    public VideoPlayerGLSurfaceView(Context context) {
        this(context, null);
    }

    public VideoPlayerGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setFitFullView(boolean fit) {
        fitFullView = fit;
        calcViewport();
    }

    /**
     * The config is ignored here, while CGE's view applies it as a filter to every frame.
     */
    public void setFilterWithConfig(String config) {
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public synchronized void setVideoUri(Uri uri, PlayPreparedCallback prepared, PlayCompletionCallback completion) {
        if (player != null) player.release();
        player = new MediaPlayer();
        try {
            player.setDataSource(getContext(), uri);
            if (surfaceReady) player.setDisplay(getHolder());
            player.setOnPreparedListener(mp -> {
                calcViewport();
                if (prepared != null) prepared.playPrepared(mp);
                else mp.start();
            });
            if (completion != null) {
                player.setOnCompletionListener(completion::playComplete);
                player.setOnErrorListener(completion::playFailed);
            }
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("libCGE_java", "cannot play " + uri, e);
            if (completion != null) completion.playFailed(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /** Fits the video into the view keeping its aspect (covering the view when fitFullView). */
    public void calcViewport() {
        int viewW = getWidth(), viewH = getHeight();
        int w = player == null ? 0 : player.getVideoWidth(), h = player == null ? 0 : player.getVideoHeight();
        TextureRenderer.Viewport v = mRenderViewport;
        if (w <= 0 || h <= 0 || viewW <= 0 || viewH <= 0) {
            v.x = 0;
            v.y = 0;
            v.width = viewW;
            v.height = viewH;
            return;
        }
        float sw = viewW / (float) w, sh = viewH / (float) h;
        float scale = fitFullView ? Math.max(sw, sh) : Math.min(sw, sh);
        v.width = Math.round(w * scale);
        v.height = Math.round(h * scale);
        v.x = (viewW - v.width) / 2;
        v.y = (viewH - v.height) / 2;
    }

    @Override
    public synchronized void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (player != null) player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        calcViewport();
    }

    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (player != null) player.setDisplay(null);
    }
}
