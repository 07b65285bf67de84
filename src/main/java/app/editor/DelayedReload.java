/*
 * A Runnable that hides the activity's progress HUD if it is showing and then starts the
 * activity's player on the static currentVideoPath, read when run() executes rather than when the
 * runnable is posted.
 */
package app.editor;

import com.quanotia.ImgVideoEditActivity;

/**
 * Runs after a rotation has replaced the slideshow video: closes the spinner and plays the new
 * file.
 */
public class DelayedReload implements Runnable {
    public final ImgVideoEditActivity activity;

    public DelayedReload(ImgVideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressHud != null && activity.progressHud.isShowing()) {
            activity.progressHud.dismiss();
        }
        activity.initVideoPlayer(ImgVideoEditActivity.currentVideoPath);
    }
}
