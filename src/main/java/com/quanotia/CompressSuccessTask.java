/*
 * Main-thread step after a compression succeeds: it closes the progress dialog if it is still
 * visible and opens the next screen with the compressed output, not the original input.
 */
package com.quanotia;

public class CompressSuccessTask implements Runnable {

    public final CompressCallback compressCallback;

    public CompressSuccessTask(CompressCallback compressCallback) {
        this.compressCallback = compressCallback;
    }

    @Override
    public void run() {
        if (compressCallback.dialog.isShowing()) {
            compressCallback.dialog.dismiss();
        }
        compressCallback.activity.openNextScreen(compressCallback.outputPath, compressCallback.action);
    }
}
