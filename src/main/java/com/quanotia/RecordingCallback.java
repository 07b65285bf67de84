/*
 * Turns a VideoExporter result into a preview dialog on RecordingActivity, passing along the
 * stored type and name. On success the output path goes straight to showPreviewDialogOf on
 * whatever thread the exporter calls back on. On failure RecordingCompleteRunnable is posted to
 * the main looper, and it opens the same dialog with a null path.
 */
package com.quanotia;

import android.os.Handler;
import android.os.Looper;

import app.ui.icons.VideoExporter;

public class RecordingCallback implements VideoExporter.ExportListener {
    public final RecordingActivity activity;
    public final String name;
    public final int type;

    public RecordingCallback(RecordingActivity recordingActivity, int type, String name) {
        this.activity = recordingActivity;
        this.type = type;
        this.name = name;
    }

    @Override
    public void onFailure() {
        new Handler(Looper.getMainLooper()).post(new RecordingCompleteRunnable(this));
    }

    @Override
    public void onSuccess(String outputPath) {
        RecordingActivity.showPreviewDialogOf(this.activity, this.type, this.name, outputPath);
    }
}
