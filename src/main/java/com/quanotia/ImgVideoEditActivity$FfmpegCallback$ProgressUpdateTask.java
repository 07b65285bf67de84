package com.quanotia;

public class ImgVideoEditActivity$FfmpegCallback$ProgressUpdateTask
  implements Runnable
{
  public final ImgVideoEditActivity$FfmpegCallback callback;
  public final float    progress;

  public ImgVideoEditActivity$FfmpegCallback$ProgressUpdateTask(ImgVideoEditActivity$FfmpegCallback callback, float progress)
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
      ImgVideoEditActivity.getProgressDialog(callback.activity).A((int)(progress * 100.0F));
  }
}
