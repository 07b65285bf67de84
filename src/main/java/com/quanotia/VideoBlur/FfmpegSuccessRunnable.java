package com.quanotia.VideoBlur;

/**
 * Runnable executed on successful rotation.
 * Loads the rotated video path in the activity and dismisses the progress dialog.
 */
public class FfmpegSuccessRunnable implements Runnable {
	public final FfmpegBlurCallback callback;

	public FfmpegSuccessRunnable(FfmpegBlurCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		/* load edited video path back into activity */

		VideoBlurActivity.loadVideoPath(callback.activity, callback.outputPath);
		callback.activity.videoPath = callback.outputPath;
		callback.dialog.dismiss();
	}
}
