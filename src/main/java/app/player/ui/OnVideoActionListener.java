/*
 * Callback used to ask that a video start playing.
 */
package app.player.ui;

public interface OnVideoActionListener {
    void onVideoPlaybackRequested();
}
