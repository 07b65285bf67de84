/*
 * Saves a bitmap to a file path by delegating to ui.ImageSaver, which is built with a null
 * argument, and returns its boolean result.
 */
package app.video.gl;

import android.graphics.Bitmap;

/**
 * Writes a frame to a file at the given path, through ui.ImageSaver.
 */
public class ImageSaver {
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return new ui.ImageSaver(null).saveBitmapToFile(path, bitmap);
    }
}
