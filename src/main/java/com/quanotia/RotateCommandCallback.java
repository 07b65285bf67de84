/*
 * Receives the result of the ffmpeg rotation pass started by CropVideoActivity.rotateVideo and
 * keeps the activity, output path and progress HUD for it. Success posts RotateSuccessRunnable to
 * the main looper, failure just dismisses the HUD, and progress reports are ignored.
 */
package com.quanotia;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kaopiz.kprogresshud.KProgressHUD;

import ffmpeg.FfmpegCallback;

public class RotateCommandCallback implements FfmpegCallback{

    final CropVideoActivity activity;
    final String outputPath;
    final KProgressHUD progressDialog;

    public RotateCommandCallback(CropVideoActivity activity, String outputFilePath, KProgressHUD progressDialog) {
        this.activity = activity;
        outputPath = outputFilePath;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess() {
        Log.e("ffmpeg","onSuccess()   ==> ");
        // The main-looper Handler runs loadVideo's view work on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable =new RotateSuccessRunnable(this);
        handler.post(runnable);
    }

    @Override
    public void onFailure() {
        Log.e("ffmpeg","onFailure()   ==> ");
        progressDialog.dismiss();
    }

    @Override
    public void onProgress(float progress) {

    }
}
