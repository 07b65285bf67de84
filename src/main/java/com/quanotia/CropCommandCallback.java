/*
 * Relays ffmpeg crop outcomes to the crop screen: success, failure and every progress report each
 * post a runnable on the activity's UI thread, passing this callback so the runnable can reach the
 * activity and the output path.
 */
package com.quanotia;

import android.util.Log;

import ffmpeg.FfmpegCallback;

public class CropCommandCallback implements FfmpegCallback{

    final CropVideoActivity activity;
    final String outputPath;

    public CropCommandCallback(CropVideoActivity cropVideoActivity, String outputFilePath) {
        activity = cropVideoActivity;
        outputPath = outputFilePath;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new CropSuccessRunnable(this));
    }

    @Override
    public void onFailure() {
        activity.runOnUiThread(new CropFailureRunnable(this));
    }

    @Override
    public void onProgress(float progress) {
        Log.e("onProgress",""+progress);
        activity.runOnUiThread(new CropProgressRunnable(this));
    }
}
