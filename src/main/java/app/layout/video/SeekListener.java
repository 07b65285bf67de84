/*
 * Callback that receives the millisecond position passed to CustomVideoView.seekTo.
 */
package app.layout.video;

public interface SeekListener {
    void onSeek(final int position);
}
