/*
 * A Runnable that dismisses the clips editor's progress dialog, if any, then calls loadVideo with
 * the static videoPath as it stands when run() executes, not when the runnable was made.
 */
package app.video;

import com.quanotia.ClipsEditActivity;

/**
 * Runs after an ffmpeg step of the clips editor has replaced its video: closes the progress HUD
 * and loads the new video into the player.
 */
public class PlayerResetRunnable implements Runnable {
    public final ClipsEditActivity activity;

    public PlayerResetRunnable(ClipsEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null) activity.progressDialog.dismiss();
        ClipsEditActivity.loadVideo(activity, ClipsEditActivity.videoPath);
    }
}
