package com.quanotia.VideoBlur;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ffmpeg.FfmpegCallback;
import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Callback for the FFmpeg rotation command started by VideoBlurActivity.
 * On success the rotated video is loaded on the main thread; on failure the progress dialog is dismissed.
 */

public class FfmpegBlurCallback implements FfmpegCallback {
	public final KProgressHUD dialog;

	/* parent activity hosting the callback - reference */

	public final VideoBlurActivity activity;
	public final String outputPath;

	/**
	 * Keeps the activity, the output path and the dialog so that success can load the new file and
	 * failure can dismiss the dialog.
	 */
	public FfmpegBlurCallback(VideoBlurActivity videoBlurActivity, String str, KProgressHUD progressDialog) {
		this.activity = videoBlurActivity;
		this.outputPath = str;
		this.dialog = progressDialog;
	}

	@Override
	public void onFailure() {
		Log.e("ffmpeg", "onFailure()   ==> ");
		dialog.dismiss();
	}

	@Override
	public void onProgress(float f2) {
	}

	@Override
	public void onSuccess() {
		Log.e("ffmpeg", "onSuccess()   ==> ");

		// Posted to the main looper because loading the video and dismissing the dialog touch
		// views.
		new Handler(Looper.getMainLooper()).post(new FfmpegSuccessRunnable(FfmpegBlurCallback.this));
	}

}
