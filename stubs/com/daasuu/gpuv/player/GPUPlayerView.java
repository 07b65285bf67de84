/*
 * Stand-in for GPUVideo's filtered player view (not served): a plain pass-through. A SurfaceView
 * that the ExoPlayer draws into unfiltered; GL filters and scale types are accepted and kept.
 */
package com.daasuu.gpuv.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.daasuu.gpuv.egl.filter.GlFilter;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class GPUPlayerView extends SurfaceView {

    private SimpleExoPlayer player;
    private PlayerScaleType scaleType = PlayerScaleType.RESIZE_FIT_WIDTH;
    private GlFilter filter;

    public GPUPlayerView(Context context) {
        this(context, null);
    }

    public GPUPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPUPlayerView setSimpleExoPlayer(SimpleExoPlayer player) {
        if (this.player != null) this.player.clearVideoSurfaceView(this);
        this.player = player;
        if (player != null) player.setVideoSurfaceView(this);
        return this;
    }

    public void setPlayerScaleType(PlayerScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setGlFilter(GlFilter filter) {
        this.filter = filter;
    }

    /**
     * Empty here; the library's view is a GLSurfaceView whose onPause and onResume stop and
     * restart its render thread.
     */
    public void onPause() {
    }

    public void onResume() {
    }
}
