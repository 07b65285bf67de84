// Replacement for the AllAttentionHere auto-play video list library (not served): a row that plays
// its video URL with a MediaPlayer on the AAH_VideoImage found in its item view.
package com.allattentionhere.autoplayvideos;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class AAH_CustomViewHolder extends RecyclerView.ViewHolder {
    private final AAH_VideoImage videoImage;
    private String videoUrl, imageUrl;
    private boolean looping, paused, muted, prepared;
    private MediaPlayer player;

    public AAH_CustomViewHolder(View itemView) {
        super(itemView);
        videoImage = find(itemView);
    }

    private static AAH_VideoImage find(View view) {
        if (view instanceof AAH_VideoImage) return (AAH_VideoImage) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AAH_VideoImage found = find(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public void setVideoUrl(String url) {
        if (url != null && url.equals(videoUrl)) return;
        stopVideo();
        videoUrl = url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setImageUrl(String url) {
        imageUrl = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ImageView getAAH_ImageView() {
        return videoImage == null ? null : videoImage.imageView;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) player.setLooping(looping);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /** Starts (or resumes) the row's video; videoStarted() runs once it plays. */
    public void playVideo() {
        if (player != null) {
            if (prepared && !player.isPlaying()) {
                player.start();
                videoStarted();
            }
            return;
        }
        if (videoUrl == null) return;
        try {
            player = new MediaPlayer();
            player.setDataSource(itemView.getContext(), Uri.parse(videoUrl));
            SurfaceTexture texture = videoImage == null ? null : videoImage.textureView.getSurfaceTexture();
            if (texture != null) player.setSurface(new Surface(texture));
            player.setLooping(looping);
            player.setOnPreparedListener(mp -> {
                prepared = true;
                applyVolume();
                if (paused) return;
                mp.start();
                if (videoImage != null) videoImage.imageView.setVisibility(View.GONE);
                videoStarted();
            });
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("AAH_CustomViewHolder", "playVideo: " + e.getMessage());
            stopVideo();
        }
    }

    public void pauseVideo() {
        if (isPlaying()) player.pause();
    }

    /** Releases the player and shows the cover image again. */
    public void stopVideo() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        if (videoImage != null) videoImage.imageView.setVisibility(View.VISIBLE);
    }

    public void muteVideo() {
        muted = true;
        applyVolume();
    }

    public void unmuteVideo() {
        muted = false;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null && prepared) player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
    }

    /** Called when the video starts playing; rows override it to update their controls. */
    public void videoStarted() {
    }
}
