package com.quanotia;

import android.view.View;
import android.widget.Toast;

import app.video.R;

/**
 * Runnable triggered when the crop operation fails.
 * Called on the UI thread from CropCommandCallback.
 */
public class CropFailureRunnable implements Runnable {
    private final CropCommandCallback callback;

    public CropFailureRunnable(CropCommandCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Hide the progress layout and show a failure message
        callback.activity.progressLayout.setVisibility(View.GONE);
        // The screen stays open after a failure so the user can adjust the crop and retry.
        Toast.makeText(callback.activity, callback.activity.getString(R.string.failed_crop), Toast.LENGTH_SHORT).show();
    }
}
