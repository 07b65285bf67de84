/*
 * Runs on the main thread after an ffmpeg conversion succeeds: it dismisses the conversion HUD,
 * shows the converted file as the fragment's video preview, then dims the record, done and gallery
 * buttons.
 */
package app.collage.ui;

import app.ui.icons.ToolIconBinder;

public class SuccessRunnable implements Runnable {

    public final ConvertCallback callback;

    public SuccessRunnable(ConvertCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        if (callback.dialog.isShowing()) callback.dialog.dismiss();

        callback.fragment.setVideoResult(callback.outputPath);

        ToolIconBinder.dimView(callback.fragment.activity.recordButton);
        ToolIconBinder.dimView(callback.fragment.activity.duteDoneButton);
        ToolIconBinder.dimView(callback.fragment.activity.duteGalleryButton);
    }
}
