/*
 * Plays the rotated output file in the crop screen's VideoView, then closes the HUD shown during
 * rotation.
 */
package com.quanotia;

public class RotateSuccessRunnable implements Runnable{

    final RotateCommandCallback callback;

    public RotateSuccessRunnable(RotateCommandCallback rotateCommandCallback) {
        callback = rotateCommandCallback;
    }

    @Override
    public void run() {
        callback.activity.loadVideo(callback.outputPath);
        callback.progressDialog.dismiss();
    }
}
