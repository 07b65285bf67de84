// Replacement for the AllAttentionHere auto-play video list library (not served): a RecyclerView
// that plays the rows visible enough after each scroll and pauses the others.
package com.allattentionhere.autoplayvideos;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AAH_CustomRecyclerView extends RecyclerView {
    private Activity activity;
    private boolean playOnlyFirstVideo, checkForMp4 = true, downloadVideos;
    private String downloadPath;
    private float visiblePercent = 100f;

    public AAH_CustomRecyclerView(Context context) {
        super(context);
    }

    public AAH_CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AAH_CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPlayOnlyFirstVideo(boolean playOnlyFirstVideo) {
        this.playOnlyFirstVideo = playOnlyFirstVideo;
    }

    public void setCheckForMp4(boolean checkForMp4) {
        this.checkForMp4 = checkForMp4;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    /**
     * Only stored in this stub, and neither it nor downloadPath is read again; the library uses
     * them to download the videos to that path and play the local copies.
     */
    public void setDownloadVideos(boolean downloadVideos) {
        this.downloadVideos = downloadVideos;
    }

    public void setVisiblePercent(float visiblePercent) {
        this.visiblePercent = visiblePercent;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        playAvailableVideos();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) playAvailableVideos();
    }

    /** Plays the rows that show at least visiblePercent of themselves (only the first if so set). */
    public void playAvailableVideos() {
        if (activity == null || activity.isFinishing()) return;
        boolean started = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewHolder holder = getChildViewHolder(child);
            if (!(holder instanceof AAH_CustomViewHolder)) continue;
            AAH_CustomViewHolder row = (AAH_CustomViewHolder) holder;
            String url = row.getVideoUrl();
            boolean play = url != null && (!checkForMp4 || url.toLowerCase().endsWith(".mp4"))
                    && visiblePercentOf(child) >= visiblePercent && !(playOnlyFirstVideo && started);
            if (play) {
                started = true;
                if (!row.isPlaying() && !row.isPaused()) row.playVideo();
            } else {
                row.pauseVideo();
            }
        }
    }

    private float visiblePercentOf(View child) {
        Rect rect = new Rect();
        if (child.getHeight() == 0 || !child.getLocalVisibleRect(rect)) return 0f;
        return rect.height() * 100f / child.getHeight();
    }

    public void stopVideos() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder instanceof AAH_CustomViewHolder) ((AAH_CustomViewHolder) holder).pauseVideo();
        }
    }
}
