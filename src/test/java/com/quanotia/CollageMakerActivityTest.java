/*
 * One end-to-end test: a layout on the Grids page of RecordingActivity opens CollageMakerActivity,
 * and each puzzle piece is filled through a real ImagePickerActivity. The saved JPEG is then
 * decoded to check that red lands in the top piece and blue in the bottom one. Its size is
 * compared with the puzzle view through ffprobe, and the hub's finish is checked last.
 */
package com.quanotia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.xiaopo.flying.puzzle.PuzzleView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.testing.AppTestSupport;
import app.video.R;
import app.video.util.VideoEditorUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A collage chosen on the Grids page, filled with two pictures, saved as a JPEG and handed to the photo editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageMakerActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.useStandInServer();
    }

    @Test
    public void twoPiecesAreFilledAndTheCollageHandedToThePhotoEditor() throws Exception {
        RecordingActivity hub = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        // Switches without animation to page 7, whose fragment supplies puzzleList below; the
        // looper then runs 500 ms so that fragment can attach.
        RecordingActivity.buttonPager.setCurrentItem(7, false);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        File pictures = Environment.getExternalStorageDirectory();
        AppTestSupport.makeImage(new File(pictures, "a_red.jpg"), 400, 300, "red");
        AppTestSupport.makeImage(new File(pictures, "b_blue.jpg"), 400, 300, "blue");

        // the second layout: two pieces, one above the other
        hub.gridsFragment.puzzleList.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult request = shadowOf(hub).getNextStartedActivityForResult();
        // Built from the hub's request intent, the same intent that carries the result back at the
        // end.
        CollageMakerActivity collage = Robolectric.buildActivity(CollageMakerActivity.class, request.intent).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Two areas confirm the chosen layout arrived before any piece is filled.
        assertEquals(2, collage.puzzleLayout.getAreaCount());

        fill(collage, 0, 0);
        fill(collage, 1, 0, 1); // the last pick comes preselected: unpick it, pick the other
        collage.findViewById(R.id.btn_save).performClick();

        Intent editor = shadowOf(collage).getNextStartedActivity();
        assertEquals("com.quanotia.Img_EditActivity", editor.getComponent().getClassName());
        File jpg = new File(editor.getStringExtra("Img_PATH"));
        assertEquals(VideoEditorUtils.appDir, jpg.getParentFile());
        assertTrue(jpg.getName().endsWith(".jpg"));
        PuzzleView puzzle = collage.puzzleView;
        // The JPEG has the puzzle view's exact pixel size, read back by ffprobe as WIDTHxHEIGHT.
        assertEquals(puzzle.getWidth() + "x" + puzzle.getHeight(), AppTestSupport.videoSize(jpg));
        Bitmap saved = BitmapFactory.decodeFile(jpg.getPath());
        // Samples at a quarter and three quarters of the height, the centres of the top and bottom
        // pieces; e.g. a 1080x1200 image is sampled at (540, 300) and (540, 900).
        assertEquals(Color.RED, nearest(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 4)));
        assertEquals(Color.BLUE, nearest(saved.getPixel(saved.getWidth() / 2, saved.getHeight() * 3 / 4)));

        // The collage's own result code is forwarded to the hub, which is expected to finish on
        // it.
        shadowOf(hub).receiveResult(request.intent, shadowOf(collage).getResultCode(), null);
        assertTrue(hub.isFinishing());
    }

    /** Taps a piece of the puzzle, taps the listed pictures at these positions in the picker and taps Done. */
    private static void fill(CollageMakerActivity collage, int piece, int... pictures) {
        PuzzleView view = collage.puzzleView;
        RectF area = collage.puzzleLayout.getArea(piece);
        // Area coordinates are fractions of the view and are scaled by its size; e.g. a centre of
        // 0.5, 0.25 on a 1000x800 view gives 500, 200.
        float x = area.centerX() * view.getWidth(), y = area.centerY() * view.getHeight();
        long t = SystemClock.uptimeMillis();
        // A DOWN then an UP at the same point, 50 ms apart, reads as a tap rather than a drag or a
        // long press.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowActivity.IntentForResult pick = shadowOf(collage).getNextStartedActivityForResult();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
        // Each position is clicked in turn, with the position also passed as the id; the view
        // argument is null.
        for (int p : pictures) picker.gridView.performItemClick(null, p, p);
        picker.finishPicking();
        // The picker's result code and intent are handed back to the collage as if the picker had
        // returned on its own.
        shadowOf(collage).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // 100 ms of looper time lets the collage load the picked picture into the piece.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The pure colour a JPEG pixel stands for. */
    private static int nearest(int pixel) {
        // Each channel snaps to 0 or 255 about a midpoint of 128, which absorbs JPEG colour error;
        // e.g. (250, 6, 3) becomes pure red.
        int r = Color.red(pixel) > 128 ? 255 : 0, g = Color.green(pixel) > 128 ? 255 : 0, b = Color.blue(pixel) > 128 ? 255 : 0;
        return Color.rgb(r, g, b);
    }
}
