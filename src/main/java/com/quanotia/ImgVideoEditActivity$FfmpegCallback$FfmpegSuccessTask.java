package com.quanotia;

import android.util.Log;

public class ImgVideoEditActivity$FfmpegCallback$FfmpegSuccessTask
  implements Runnable
{
  public final ImgVideoEditActivity$FfmpegCallback callback;

  public ImgVideoEditActivity$FfmpegCallback$FfmpegSuccessTask(ImgVideoEditActivity$FfmpegCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    // Closes the progress dialog before moving on. The output path must be published before
    // onVideoProcessed reads it.
    if ((ImgVideoEditActivity.getProgressDialog(callback.activity).l()) && (ImgVideoEditActivity.getProgressDialog(callback.activity) != null))
    {
      ImgVideoEditActivity.getProgressDialog(callback.activity).k();
    }
    Log.e("ffmpeg", "onSuccess()   ==> ");
    ImgVideoEditActivity.currentVideoPath = callback.videoPath;
    ImgVideoEditActivity.onVideoProcessed(callback.activity);
  }
}
