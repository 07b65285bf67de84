/*
 * Main-thread task that shows one merge progress report as a percentage in the edit screen's
 * progress dialog.
 */
package com.quanotia;

public class VideoMergeProgressTask
  implements Runnable
{
  public final VideoMergeCallback callback;
  /**
   * Fraction of the expected duration, exactly as passed to onProgress.
   */
  public final float    progress;

  public VideoMergeProgressTask(VideoMergeCallback callback, float progress)
  {
    this.callback = callback;
    this.progress = progress;
  }

  @Override
  public void run()
  {
    // Converts progress from 0..1 to a percent, for example 0.42 gives 42. Values outside 0..100
    // are ignored.
    int progressMax = (int)(progress * 100.0F);
    if ((progressMax >= 0) && (progressMax <= 100))
      ImgVideoEditActivity.getProgressDialog(callback.activity).setProgress((int)(progress * 100.0F));
  }
}
