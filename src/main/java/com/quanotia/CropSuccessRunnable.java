package com.quanotia;

import android.app.Activity;
import android.view.View;

import app.video.util.CropState;

/**
 * Runnable triggered when the crop operation succeeds.
 * Called on the UI thread from CropCommandCallback.
 */
public class CropSuccessRunnable implements Runnable {
    private final CropCommandCallback callback;

    public CropSuccessRunnable(CropCommandCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Clearing pendingRemoval only when the file was removed keeps the confirm prompt for
        // crops that never reset the view.
        callback.activity.progressLayout.setVisibility(View.GONE);
        if (callback.activity.fileRemoved)
            CropState.pendingRemoval = false;
        CropState.cropSucceeded = true;

        // Update the appropriate video path depending on the source
        if (callback.activity.sourceType.equals("VideoEdit")) {
            // The cropped file becomes the source screen's current video path before this screen
            // finishes.
            VideoEditActivity.videoPath = callback.outputPath;
            callback.activity.setResult(Activity.RESULT_OK);
            callback.activity.finish();
        } else {
            // else case: edit clips activity
            ClipsEditActivity.videoPath = callback.outputPath;
            callback.activity.setResult(Activity.RESULT_OK);
            callback.activity.finish();
        }
    }
}
