package com.quanotia;

import android.view.View;

/**
 * Runnable triggered while the crop operation is in progress.
 * Called on the UI thread from CropCommandCallback.
 */
public class CropProgressRunnable implements Runnable {
    private final CropCommandCallback callback;

    public CropProgressRunnable(CropCommandCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Make the progress layout visible while processing
        callback.activity.progressLayout.setVisibility(View.VISIBLE);
    }
}
