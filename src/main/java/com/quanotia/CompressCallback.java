/*
 * Receives the result of the ffmpeg compression job started by VideoTrimmerActivity.compressVideo.
 * On success, CompressSuccessTask is posted to the main looper and the compressed file is opened.
 * On failure, the dialog is closed and the uncompressed input is opened instead, so the user can
 * still continue.
 */
package com.quanotia;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ffmpeg.FfmpegCallback;
import com.kaopiz.kprogresshud.KProgressHUD;

public class CompressCallback implements FfmpegCallback {

    public final VideoTrimmerActivity activity;
    public final KProgressHUD dialog;
    public final String outputPath;
    public final String action;
    /**
     * Held only so that onFailure can fall back to the original file.
     */
    public final String inputPath;

    public CompressCallback(VideoTrimmerActivity videoTrimmerActivity, KProgressHUD hudDialog, String outputPath, String action, String inputPath) {
        this.activity = videoTrimmerActivity;
        this.dialog = hudDialog;
        this.outputPath = outputPath;
        this.action = action;
        this.inputPath = inputPath;
    }

    @Override
    public void onSuccess() {
        Log.d("StatusCheck_Image", "onSuccess");
        new Handler(Looper.getMainLooper()).post(new CompressSuccessTask(this));
    }

    @Override
    public void onFailure() {
        Log.d("StatusCheck_Image", "onFailure");
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Called directly, not posted; openNextScreen hides the cropping message itself through
        // runOnUiThread.
        activity.openNextScreen(inputPath, action);
    }

    @Override
    public void onProgress(float progress) {
        Log.d("StatusCheck_Image", "progress : " + ((int) (progress * 100.0f)));
    }
}
