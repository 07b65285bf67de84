/*
 * Runs on the main thread after an image job succeeds: it dismisses the HUD, records the
 * listener's path as the current video path, then finishes the recording.
 */
package com.quanotia;

public class ImageSuccessRunnable implements Runnable {
    public final ImageStatusListener listener;

    public ImageSuccessRunnable(ImageStatusListener imageStatusListener) {
        this.listener = imageStatusListener;
    }

    @Override
    public void run() {
        if (this.listener.progressHud.isShowing()) {
            this.listener.progressHud.dismiss();
        }
        RecordingActivity.setCurrentVideoPath(this.listener.activity, this.listener.path);
        RecordingActivity.finishRecordingOf(this.listener.activity);
    }
}
