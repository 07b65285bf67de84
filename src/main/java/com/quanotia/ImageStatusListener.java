package com.quanotia;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ffmpeg.FfmpegCallback;

/**
 * Follows one ffmpeg image job: on success it stores the output path and finishes recording.
 */
public class ImageStatusListener implements FfmpegCallback {
    public final RecordingActivity activity;
    public final String path;
    public final e.w.a.g_2 progressHud;

    public ImageStatusListener(RecordingActivity recordingActivity, e.w.a.g_2 progressHud, String path) {
        this.activity = recordingActivity;
        this.progressHud = progressHud;
        this.path = path;
    }

    @Override
    public void onFailure() {
        Log.d("StatusCheck_Image", "onFailure");
        // The spinner is dismissed only if showing, so a repeat call does not dismiss twice.
        if (this.progressHud.l()) {
            this.progressHud.k();
        }
    }

    @Override
    public void onProgress(float f) {
        // Progress comes as a fraction, so 0.42 is logged as 42; the cast truncates.
        Log.d("StatusCheck_Image", "progress : " + ((int) (100.0f * f)));
    }

    @Override
    public void onSuccess() {
        Log.d("StatusCheck_Image", "onSuccess");
        // The UI work is posted to the main looper because the callback may come from a worker
        // thread.
        new Handler(Looper.getMainLooper()).post(new ImageSuccessRunnable(this));
    }
}
