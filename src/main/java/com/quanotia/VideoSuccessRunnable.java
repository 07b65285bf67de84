/*
 * Completes a video job on the main thread, taking one of two endings depending on whether the
 * activity has music.
 */
package com.quanotia;

import android.util.Log;

public class VideoSuccessRunnable implements Runnable {
    public final VideoStatusListener listener;

    public VideoSuccessRunnable(VideoStatusListener videoStatusListener) {
        this.listener = videoStatusListener;
    }

    @Override
    public void run() {
        // With music, the still-showing HUD is handed to redoWithSong and finishing is skipped.
        // Without music, the HUD is dismissed and the recording is finished.
        if (this.listener.activity.hasMusic) {
            this.listener.activity.redoWithSong(this.listener.progressHud);
            return;
        }
        if (this.listener.progressHud.isShowing()) {
            this.listener.progressHud.dismiss();
        }
        Log.e("RECODINGCLIPS", "shorats recodining");
        RecordingActivity.finishRecordingOf(this.listener.activity);
    }
}
