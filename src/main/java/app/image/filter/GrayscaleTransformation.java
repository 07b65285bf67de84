package app.image.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import d.b.h0;

import e.g.a.r.p.a0.e_2;
import e.g.a.r.r.d.h_2;

import java.security.MessageDigest;

/**
 * Draws a bitmap with zero saturation into a pooled bitmap of the same size, ignoring the
 * requested output size.
 */
public class GrayscaleTransformation extends h_2 {
    public static final String ID = "GrayscaleTransformation()";
    @Override
    public void a(MessageDigest messageDigest) {
        // The ID string is the only input to the cache key, so changing the drawing without
        // changing ID would let stale cached results be reused.
        messageDigest.update(ID.getBytes());
    }

    @Override
    public Bitmap c(@h0 e_2 pool, @h0 Bitmap bitmap, int outWidth, int outHeight) {
        // A bitmap may report a null config; ARGB_8888 is used then so the pool still gets a valid
        // config.
        Bitmap result = pool.f(bitmap.getWidth(), bitmap.getHeight(),
                bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns each pixel into its luminance while keeping alpha.
        matrix.setSaturation(0);

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
