package com.quanotia;

import android.util.Log;

import app.video.util.VideoEditorUtils;

public class Img_EditActivity$GlReadyCallback$ImageSetTask
  implements Runnable
{
  public final Img_EditActivity$GlReadyCallback callback;

  public Img_EditActivity$GlReadyCallback$ImageSetTask(Img_EditActivity$GlReadyCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    Log.d("IMGAGESET", "main:- bitmap size" + callback.bitmap.getWidth() + " " + callback.bitmap.getHeight());
    callback.activity.glSurfaceView.setImageBitmap(callback.bitmap);
    // Views are resized only when no download is in progress. The isDownloading flag is consumed
    // here, so only one load skips the resize.
    if (!VideoEditorUtils.isDownloading)
      Img_EditActivity.resizeToView(callback.activity, callback.activity.glSurfaceView);
    else
      VideoEditorUtils.isDownloading = false;
    // Applies the chosen frame again after the image is replaced. An empty path means no frame is
    // selected.
    if (!callback.activity.selectedFramePath.equals(""))
      callback.activity.applyFrame(callback.activity.selectedFramePath);
  }
}
