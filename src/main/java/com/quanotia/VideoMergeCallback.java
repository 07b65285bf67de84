/*
 * Turns the three ffmpeg callbacks of a merge into work on the edit screen. Progress and success
 * are handed to small Runnable tasks that run on the main thread, while failure logs and closes
 * the progress dialog. videoPath is the merge output that the success task later publishes as the
 * current video.
 */
package com.quanotia;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ffmpeg.FfmpegCallback;

/**
 * Bridges ffmpeg events back to the edit screen. Success, failure and progress
 * from 0 to 1.
 */
public class VideoMergeCallback
  implements FfmpegCallback
{
  public final ImgVideoEditActivity activity;
  public final String  videoPath;

  public VideoMergeCallback(ImgVideoEditActivity activity, String videoPath)
  {
    this.activity = activity;
    this.videoPath = videoPath;
  }

  @Override
  public void onSuccess()
  {
    // Success may be reported off the main thread, so the UI work is posted to the main looper.
    new Handler(Looper.getMainLooper()).post(new VideoMergeSuccessTask(this));
  }

  @Override
  public void onFailure()
  {
    Log.e("ffmpeg", "onFailure()   ==> ");
    // The null check runs after l() has already been called on the same dialog, so it cannot
    // prevent a null dereference.
    if ((ImgVideoEditActivity.getProgressDialog(activity).isShowing()) && (ImgVideoEditActivity.getProgressDialog(activity) != null))
      ImgVideoEditActivity.getProgressDialog(activity).dismiss();
  }

  @Override
  public void onProgress(float progress)
  {
    // runOnUiThread runs the task at once when the caller is already on the UI thread, and
    // otherwise posts it.
    activity.runOnUiThread(new VideoMergeProgressTask(this, progress));
  }
}
