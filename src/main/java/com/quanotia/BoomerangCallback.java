/*
 * Receives the result of the ffmpeg boomerang job started by VideoTrimmerActivity.createBoomerang
 * and holds the activity, dialog, output path and action that the result needs. Success is handed
 * to BoomerangSuccessTask on the main looper. Failure only closes the dialog and opens no screen,
 * so the user stays on the trimmer.
 */
package com.quanotia;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ffmpeg.FfmpegCallback;
import com.kaopiz.kprogresshud.KProgressHUD;

public class BoomerangCallback implements FfmpegCallback {

    public final VideoTrimmerActivity activity;
    public final KProgressHUD dialog;
    public final String action;
    public final String outputPath;

    public BoomerangCallback(VideoTrimmerActivity activity, KProgressHUD dialog2, String dest, String action2) {
        this.activity = activity;
        this.dialog = dialog2;
        this.outputPath = dest;
        this.action = action2;
    }

    @Override
    public void onSuccess() {
        new Handler(Looper.getMainLooper()).post(new BoomerangSuccessTask(this));
    }

    @Override
    public void onFailure() {
        Log.d("StatusCheck_Image", "onFailure");
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onProgress(float progress) {
        // Progress is scaled by 100 and truncated to an int, so 0.456 logs 45.
        Log.d("StatusCheck_Image", "progress : " + ((int) (progress * 100.0f)));
    }
}
