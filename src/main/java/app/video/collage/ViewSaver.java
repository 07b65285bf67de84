/*
 * Renders a view synchronously and reports success, or any exception raised on the way, through
 * the listener on the calling thread.
 */
package app.video.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Draws a laid-out view into a bitmap and writes it as a JPEG file.
 */
public class ViewSaver {

    public static void saveView(View view, File file, int quality, SaveListener listener) {
        try {
            // A view not yet laid out has zero size, which makes this throw and ends in
            // onSaveFailed.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // White goes down first so that transparent parts come out white, since JPEG keeps no
            // alpha.
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            listener.onSaved();
        } catch (Exception e) {
            listener.onSaveFailed();
        }
    }
}
