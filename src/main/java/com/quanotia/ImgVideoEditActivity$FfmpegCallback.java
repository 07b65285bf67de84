package com.quanotia;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import b.g_2;

/**
 * Bridges ffmpeg events back to the edit screen. a is success, b is failure, c is progress from 0
 * to 1.
 */
public class ImgVideoEditActivity$FfmpegCallback
  implements g_2
{
  public final ImgVideoEditActivity activity;
  public final String  videoPath;

  public ImgVideoEditActivity$FfmpegCallback(ImgVideoEditActivity activity, String videoPath)
  {
    this.activity = activity;
    this.videoPath = videoPath;
  }

  @Override
  public void a()
  {
    // Success may be reported off the main thread, so the UI work is posted to the main looper.
    new Handler(Looper.getMainLooper()).post(new ImgVideoEditActivity$FfmpegCallback$FfmpegSuccessTask(this));
  }

  @Override
  public void b()
  {
    Log.e("ffmpeg", "onFailure()   ==> ");
    // The null check runs after l() has already been called on the same dialog, so it cannot
    // prevent a null dereference.
    if ((ImgVideoEditActivity.getProgressDialog(activity).l()) && (ImgVideoEditActivity.getProgressDialog(activity) != null))
      ImgVideoEditActivity.getProgressDialog(activity).k();
  }

  @Override
  public void c(float progress)
  {
    activity.runOnUiThread(new ImgVideoEditActivity$FfmpegCallback$ProgressUpdateTask(this, progress));
  }
}
