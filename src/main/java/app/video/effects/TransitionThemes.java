/*
 * Renders one frame of a transition between two slideshow pictures. Each effect composes a new
 * bitmap from the outgoing and incoming picture at a progress value t. Frame 0 gives t = 1/22 and
 * frame 21 gives t = 1. On that last frame the incoming picture is drawn over the whole frame at
 * full opacity.
 */
package app.video.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The picture-to-picture transitions of the slideshow themes; each renders frameCount frames from one picture to the
 * next, both of the same size.
 */
public class TransitionThemes {
    /**
     * Frames per transition. render expects frame in 0..frameCount-1, because t = (frame + 1) /
     * frameCount.
     */
    public static final int frameCount = 22;

    public enum TransitionEffect {
        FADE, SLIDE_LEFT, SLIDE_UP, ZOOM_IN, WIPE_RIGHT;

        /** Called once per pair of pictures before its frames are rendered. */
        public void prepare(Bitmap from, Bitmap to) {
        }

        /**
         * Returns a new ARGB_8888 bitmap that the caller owns, and leaves from and to unchanged.
         * The output size comes from from. The fade, slide and wipe cases draw to unscaled, so to
         * must have the same size.
         */
        public Bitmap render(Bitmap from, Bitmap to, int frame) {
            int w = from.getWidth(), h = from.getHeight();
            float t = (frame + 1f) / frameCount;
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            switch (this) {
                case FADE:
                    canvas.drawBitmap(from, 0, 0, paint);
                    // Frame 0 gives alpha round(255 / 22) = 12, and the last frame gives 255.
                    paint.setAlpha(Math.round(255 * t));
                    canvas.drawBitmap(to, 0, 0, paint);
                    break;
                case SLIDE_LEFT:
                    // The two pictures stay edge to edge. With w = 1080 and t = 0.5, from spans
                    // -540..540 and to spans 540..1620, clipped to the frame.
                    canvas.drawBitmap(from, -w * t, 0, paint);
                    canvas.drawBitmap(to, w * (1 - t), 0, paint);
                    break;
                case SLIDE_UP:
                    canvas.drawBitmap(from, 0, -h * t, paint);
                    canvas.drawBitmap(to, 0, h * (1 - t), paint);
                    break;
                case ZOOM_IN:
                    canvas.drawBitmap(from, 0, 0, paint);
                    // The incoming picture grows from the centre. With w = 1080 and t = 0.5, dx is
                    // 270, so it fills 270..810 across.
                    int dx = Math.round(w * (1 - t) / 2), dy = Math.round(h * (1 - t) / 2);
                    canvas.drawBitmap(to, null, new Rect(dx, dy, w - dx, h - dy), paint);
                    break;
                // WIPE_RIGHT lands here. The incoming picture is revealed from the left edge up to
                // x, e.g. 540 of 1080 at frame 10, where t = 11/22.
                default:
                    canvas.drawBitmap(from, 0, 0, paint);
                    int x = Math.round(w * t);
                    canvas.drawBitmap(to, new Rect(0, 0, x, h), new Rect(0, 0, x, h), paint);
                    break;
            }
            return out;
        }
    }
}
