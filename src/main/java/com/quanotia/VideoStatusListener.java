/*
 * Receives callbacks for an ffmpeg video job from RecordingActivity. Progress is logged as a whole
 * percent, and the log tag is shared with the image listener. On failure the HUD is dismissed if
 * it is showing. On success VideoSuccessRunnable is posted to the main looper and decides how the
 * recording ends.
 */
package com.quanotia;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kaopiz.kprogresshud.KProgressHUD;

import ffmpeg.FfmpegCallback;

public class VideoStatusListener implements FfmpegCallback {
    public final RecordingActivity activity;
    public final KProgressHUD progressHud;

    public VideoStatusListener(RecordingActivity recordingActivity, KProgressHUD progressHud) {
        this.activity = recordingActivity;
        this.progressHud = progressHud;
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
        new Handler(Looper.getMainLooper()).post(new VideoSuccessRunnable(this));
    }
}
