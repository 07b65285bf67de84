/*
 * Main-thread task run once a merge succeeds: it closes the progress dialog, makes the merge
 * output the screen's current video and then lets the screen continue with it.
 */
package com.quanotia;

import android.util.Log;

public class VideoMergeSuccessTask
  implements Runnable
{
  /**
   * Supplies both the activity and the output path.
   */
  public final VideoMergeCallback callback;

  public VideoMergeSuccessTask(VideoMergeCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    // Closes the progress dialog before moving on. The output path must be published before
    // onVideoProcessed reads it.
    if ((ImgVideoEditActivity.getProgressDialog(callback.activity).isShowing()) && (ImgVideoEditActivity.getProgressDialog(callback.activity) != null))
    {
      ImgVideoEditActivity.getProgressDialog(callback.activity).dismiss();
    }
    Log.e("ffmpeg", "onSuccess()   ==> ");
    ImgVideoEditActivity.currentVideoPath = callback.videoPath;
    ImgVideoEditActivity.onVideoProcessed(callback.activity);
  }
}
