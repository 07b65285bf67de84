/*
 * Static bitmap helpers. decodeFile loads a picture at a bounded size, createBlank makes a canvas
 * bitmap, and blendBitmaps draws a picture fitted and centred over a background into a fresh
 * bitmap.
 */
package app.video.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Decodes the slideshow pictures and centres each on a canvas of the video's size.
 */
public class BitmapUtils {
    public static final int MAX_SIDE = 1920;

    /** Decodes a picture, halved as often as needed to stay within MAX_SIDE; null when unreadable. */
    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass only reads the size into outWidth and outHeight.
        BitmapFactory.decodeFile(path, options);
        // The sample size doubles until the longer side fits: 4000x3000 gives 4, decoding about
        // 1000x750. An unreadable file leaves a negative size, so the loop stops at 1 and the
        // second decode returns null.
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** A blank mutable canvas of the given size for the picture to be drawn on. */
    public static Bitmap createBlank(Bitmap source, int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /** Draws the background, then the picture scaled to fit and centred, into a new bitmap of the given size. */
    public static Bitmap blendBitmaps(Bitmap picture, Bitmap background, int width, int height) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The background is drawn at its own size from the top-left, not scaled.
        canvas.drawBitmap(background, 0, 0, null);
        // Fit scale: a 1000x750 picture on 1080x1920 takes 1.08 and is drawn 1080x810 from y=555.
        float scale = Math.min((float) width / picture.getWidth(), (float) height / picture.getHeight());
        float w = picture.getWidth() * scale, h = picture.getHeight() * scale;
        canvas.drawBitmap(picture, null, new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
