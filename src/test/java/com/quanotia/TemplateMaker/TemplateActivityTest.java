/*
 * Drives the capture hub (RecordingActivity) to its Grids page, opens the template list, taps the
 * first template and builds TemplateActivity from the intent the hub started for a result. The
 * first test fills both picture slots by routing each gallery request through chooseInGrid and
 * feeding the picker's result back, changes the text's font, taps Done, then checks the PNG handed
 * to Img_EditActivity: its name, its half-scale size and the colour at each slot's centre. The
 * second test points the static VideoEditorUtils.baseUrl at a closed port, asks for the next page
 * and destroys the hub, restoring baseUrl afterwards.
 */
package com.quanotia.TemplateMaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jsibbold.zoomage.ZoomageView;
import com.quanotia.RecordingActivity;
import com.quanotia.other.ImgPiker.GridPickerActivity;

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

import app.adapter.TemplateAdapter;
import app.testing.AppTestSupport;
import app.video.util.VideoEditorUtils;
import app.editor.R;

import static com.quanotia.RecordingActivityTest.chooseInGrid;
import static com.quanotia.RecordingActivityTest.next;
import static com.quanotia.RecordingActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A server template chosen on the Grids page, its two slots filled from the gallery, saved as a PNG for the photo editor. */
@RunWith(RobolectricTestRunner.class)
public class TemplateActivityTest {

    /**
     * Runs once before any test in the class, so both tests load templates from the server
     * AppTestSupport sets up.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.useStandInServer();
    }

    /**
     * Native graphics mode gives the saved bitmap real pixel data, which the colour checks near
     * the end read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void templateSlotsAreFilledAndTheImageHandedToThePhotoEditor() throws Exception {
        RecordingActivity hub = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        // buttonPager is static; false skips the smooth scroll, and page 7 is the one that creates
        // gridsFragment, which the next line waits on.
        RecordingActivity.buttonPager.setCurrentItem(7, false);
        assertTrue(AppTestSupport.waitUntil(() -> hub.gridsFragment.templateList != null, 10));
        hub.templateButton.performClick();
        // Lets the handlers posted by the button's click run before the list's first item is
        // looked up.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ((TemplateAdapter.TemplateViewHolder) hub.gridsFragment.templateList.findViewHolderForAdapterPosition(0))
                .templatesLayout.performClick();
        // The template item starts TemplateActivity for a result; the recorded intent is reused to
        // build that activity directly.
        ShadowActivity.IntentForResult request = shadowOf(hub).getNextStartedActivityForResult();

        // Children 0 and 1 are the picture slots and child 3 is the text, the indices the rest of
        // the test relies on; the dialog must exist and be dismissed before the slots are tapped.
        TemplateActivity template = Robolectric.buildActivity(TemplateActivity.class, request.intent).setup().get();
        // two picture slots, the background and the text of the server's template, its font downloaded
        assertTrue(settle(() -> template.stickerContainer.getChildCount() == 4
                && template.dialog != null && !template.dialog.isShowing(), 20));
        // a green picture for the first slot, a blue one for the second
        String[] colours = {"green", "blue"};
        for (int i = 0; i < 2; i++) {
            ZoomageView slot = (ZoomageView) template.stickerContainer.getChildAt(i);
            // A single tap opens the gallery; the tap helper waits out the double-tap time so the
            // tap is confirmed.
            tap(slot);
            ShadowActivity.IntentForResult gallery = shadowOf(template).getNextStartedActivityForResult();
            // Each picture is 400 by 300 and filled with its slot's colour, in a folder named
            // after that colour so the two files differ.
            File picture = AppTestSupport.makeImage(new File(hub.getExternalFilesDir(colours[i]), "picture.jpg"), 400, 300, colours[i]);
            GridPickerActivity grid = chooseInGrid(gallery.intent, picture);
            // The picker's own result code and intent are delivered back to the template screen as
            // if the gallery had returned.
            shadowOf(template).receiveResult(gallery.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
            assertTrue(AppTestSupport.waitUntil(() -> slot.getDrawable() instanceof BitmapDrawable, 10));
            // A width of 400 shows the slot holds the picked picture at full size rather than a
            // thumbnail or placeholder.
            assertEquals(400, ((BitmapDrawable) slot.getDrawable()).getBitmap().getWidth());
        }

        // the text tool: a font picked in its grid (fonts1) goes to the template's text
        TextView words = (TextView) template.stickerContainer.getChildAt(3);
        // Kept only to compare by reference after a new font is chosen.
        Typeface served = words.getTypeface();
        words.performClick();
        GridView fonts = template.findViewById(R.id.gridFont);
        // The font grid lists three fonts; position 2 with id 2 selects the third.
        assertEquals(3, fonts.getCount());
        fonts.performItemClick(null, 2, 2);
        template.findViewById(R.id.done_textEdit).performClick();
        // Reference inequality shows a different Typeface object was set on the text.
        assertTrue(served != words.getTypeface());

        // Done saves the template; next waits up to 10 for the started Img_EditActivity intent.
        template.findViewById(R.id.ibtnTDone).performClick();
        Intent editor = next(template, com.quanotia.Img_EditActivity.class, 10);
        File png = new File(editor.getStringExtra("Img_PATH"));
        assertTrue(png.getName(), png.getName().endsWith("_Template_Img.png"));
        View container = template.stickerContainer;
        // The PNG is half the container in each dimension, so a container 720 wide and 1000 high
        // must give "360x500".
        assertEquals(container.getWidth() / 2 + "x" + container.getHeight() / 2, AppTestSupport.videoSize(png));
        // each picture shows through the frame's window at its slot's centre: green (0,128,0), blue (0,0,255)
        Bitmap saved = BitmapFactory.decodeFile(png.getPath());
        // Expected colours as 0xRRGGBB: green is (0,128,0), blue is (0,0,255).
        int[] rgb = {0x008000, 0x0000ff};
        for (int i = 0; i < 2; i++) {
            View slot = template.stickerContainer.getChildAt(i);
            // The slot's centre in container coordinates is halved to match the half-scale PNG; a
            // slot with left 100 and width 200 has centre 200, read at x 100.
            int pixel = saved.getPixel((slot.getLeft() + slot.getWidth() / 2) / 2, (slot.getTop() + slot.getHeight() / 2) / 2);
            // Shifts 0, 8 and 16 compare the blue, green and red bytes separately, each within 40
            // to allow for JPEG and scaling changes.
            for (int shift = 0; shift < 24; shift += 8) {
                assertEquals(colours[i] + " slot", (rgb[i] >> shift) & 0xff, (pixel >> shift) & 0xff, 40);
            }
        }
        // The hub finishes once the template has been handed on to the editor.
        assertTrue(hub.isFinishing());
        // the photo editor opens on the saved PNG
        Robolectric.buildActivity(com.quanotia.Img_EditActivity.class, editor).setup();
        // The editor's static currentBitmap is loaded from the saved PNG, so its width matches.
        assertEquals(saved.getWidth(), com.quanotia.Img_EditActivity.currentBitmap.getWidth());
    }

    /** A next page of templates that fails (no network) after the user has left the capture hub is dropped quietly. */
    @Test
    public void nextPageFailingAfterTheHubClosedIsDropped() throws Exception {
        // The controller is kept so the hub's lifecycle can be ended while the request is still in
        // flight.
        org.robolectric.android.controller.ActivityController<RecordingActivity> controller = Robolectric.buildActivity(RecordingActivity.class).setup();
        RecordingActivity hub = controller.get();
        RecordingActivity.buttonPager.setCurrentItem(7, false);
        assertTrue(AppTestSupport.waitUntil(() -> hub.gridsFragment.templateAdapter != null, 10));
        int closedPort;
        // Port 0 binds any free port; the socket closes on leaving the block, so connecting to
        // that port afterwards is refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // baseUrl is static and shared by every test, so it is saved here and restored in finally.
        String host = VideoEditorUtils.baseUrl;
        VideoEditorUtils.baseUrl = "http://127.0.0.1:" + closedPort + "/";
        try {
            // as the list asks when its last template is shown
            hub.gridsFragment.templateAdapter.loadMoreListener.onLoadMore(2);
            // The hub is destroyed before the failed request can report back, which is the case
            // under test.
            controller.pause().stop().destroy();
            // The loading bar ends hidden and no exception escapes from the late failure.
            assertTrue(AppTestSupport.waitUntil(() -> hub.gridsFragment.loadingBar.getVisibility() == View.GONE, 10));
        } finally {
            VideoEditorUtils.baseUrl = host;
        }
    }

    /** A single tap, confirmed once the double-tap time has passed. */
    private static void tap(View view) {
        // Touches the view's centre, in the view's own coordinates.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 400 ms is longer than the platform's default 300 ms double-tap timeout, so the pending
        // single-tap confirmation fires.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }
}
