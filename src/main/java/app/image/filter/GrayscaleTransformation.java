/*
 * Produces a desaturated copy of a bitmap for Glide: transform draws the source through a
 * zero-saturation color matrix onto a pooled bitmap, and updateDiskCacheKey feeds a fixed ID so
 * cached results of this filter are kept apart from other transformations.
 */
package app.image.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GrayscaleTransformation extends BitmapTransformation {
    public static final String ID = "GrayscaleTransformation()";
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The ID is a constant, so every instance yields the same cache key bytes.
        messageDigest.update(ID.getBytes());
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        // The output keeps the source's own size, not outWidth and outHeight; a null config falls
        // back to ARGB_8888 because the pool needs one.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(),
                bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns each pixel into a weighted gray while keeping its alpha.
        matrix.setSaturation(0);

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
