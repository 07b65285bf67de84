/*
 * Runs on the main thread after an export failure and opens the preview dialog with the callback's
 * type and name and a null output path.
 */
package com.quanotia;

public class RecordingCompleteRunnable implements Runnable {
    public final RecordingCallback callback;

    public RecordingCompleteRunnable(RecordingCallback recordingCallback) {
        this.callback = recordingCallback;
    }

    @Override
    public void run() {
        RecordingActivity.showPreviewDialogOf(this.callback.activity, this.callback.type, this.callback.name, null);
    }
}
