package com.quanotia;

import android.graphics.Bitmap;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Called when the GL surface is ready. The bitmap is then set on the UI thread.
 */
public class Img_EditActivity$GlReadyCallback
  implements ImageGLSurfaceView.k_2
{
  public final Img_EditActivity activity;
  public final Bitmap           bitmap;

  public Img_EditActivity$GlReadyCallback(Img_EditActivity activity, Bitmap bitmap)
  {
    this.activity = activity;
    this.bitmap = bitmap;
  }

  @Override
  public void a()
  {
    activity.runOnUiThread(new Img_EditActivity$GlReadyCallback$ImageSetTask(this));
  }
}
