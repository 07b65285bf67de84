/*
 * Receives progress and result callbacks for an ffmpeg image job started from RecordingActivity.
 * Progress is logged as a whole percent, so 0.5 becomes 50. On failure the HUD is dismissed if it
 * is showing. On success the work is posted to the main looper as ImageSuccessRunnable, which
 * finishes the job using the stored path.
 */
package com.quanotia;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kaopiz.kprogresshud.KProgressHUD;

import ffmpeg.FfmpegCallback;

public class ImageStatusListener implements FfmpegCallback {
    public final RecordingActivity activity;
    public final String path;
    public final KProgressHUD progressHud;

    public ImageStatusListener(RecordingActivity recordingActivity, KProgressHUD progressHud, String path) {
        this.activity = recordingActivity;
        this.progressHud = progressHud;
        this.path = path;
    }

    @Override
    public void onFailure() {
        Log.d("StatusCheck_Image", "onFailure");
        if (this.progressHud.isShowing()) {
            this.progressHud.dismiss();
        }
    }

    @Override
    public void onProgress(float f) {
        Log.d("StatusCheck_Image", "progress : " + ((int) (100.0f * f)));
    }

    @Override
    public void onSuccess() {
        Log.d("StatusCheck_Image", "onSuccess");
        new Handler(Looper.getMainLooper()).post(new ImageSuccessRunnable(this));
    }
}
