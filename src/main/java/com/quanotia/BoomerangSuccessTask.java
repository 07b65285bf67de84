/*
 * Runs on the main thread after a boomerang succeeds. It closes the progress dialog if it is still
 * showing, then opens the next screen with the boomerang output.
 */
package com.quanotia;

public class BoomerangSuccessTask implements Runnable {
    public final BoomerangCallback callback;

    public BoomerangSuccessTask(BoomerangCallback willCallback) {
        this.callback = willCallback;
    }

    @Override
    public void run() {
        if (callback.dialog.isShowing()) {
            callback.dialog.dismiss();
        }
        callback.activity.openNextScreen(callback.outputPath, callback.action);
    }
}
