/*
 * Drives Face_Ai_Preview through its camera input, its sourceBitmap input and the crop screen
 * under Robolectric, with network calls answered by StandInServer. The tests read that server's
 * request log as "METHOD /path" strings. They poll with AppTestSupport.waitUntil for the
 * asynchronous steps (bitmap decode, network answers, Glide) and idle the main looper so that
 * queued callbacks and RecyclerView layout run. Data passes between screens through static fields
 * of Face_Ai_Preview and VideoEditorUtils, so the assertions read those directly.
 */
package com.quanotia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.testing.AppTestSupport;
import app.video.R;
import app.video.util.VideoEditorUtils;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture taken on the capture hub's Face page opens Face_Ai_Preview, which lists the server's face templates and saves the swapped face. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Face_Ai_PreviewTest {

    /**
     * Runs once for the class, so every test's network calls reach StandInServer.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.useStandInServer();
    }

    /**
     * Copies the log before cutting it, so requests that network threads append meanwhile do not
     * disturb the returned view. from is the log size taken earlier; with from 5 the list holds
     * entries 5 onward.
     */
    private static java.util.List<String> sent(int from) {
        java.util.List<String> all = new java.util.ArrayList<>(StandInServer.requests);
        return all.subList(from, all.size());
    }

    @Test
    public void capturedFaceShowsTheServersTemplatesAndSavesTheSwap() throws Exception {
        // Counting from here keeps requests made by earlier tests out of the checks.
        int before = StandInServer.requests.size();
        RecordingActivity hub = RecordingActivityTest.startHub();
        // Page 8 is the Face page. capture returns the intent that starts this screen and checks
        // that the hub finished.
        Intent next = RecordingActivityTest.capture(hub, 8, Face_Ai_Preview.class);
        Face_Ai_Preview preview = Robolectric.buildActivity(Face_Ai_Preview.class, next).setup().get();
        // The picture arrives through an asynchronous decode, so the face is polled for up to 10
        // s.
        assertTrue(AppTestSupport.waitUntil(() -> preview.faceBitmap != null, 10));
        Bitmap face = preview.faceBitmap;
        // Halving and doubling with integers rounds down to an even number, so a 481-pixel-wide
        // camera view expects a width of 480.
        assertEquals(hub.cameraView.getWidth() / 2 * 2, face.getWidth());
        assertEquals(hub.cameraView.getHeight() / 2 * 2, face.getHeight());
        // The check is for the same object, not only equal pixels: showFace puts the decoded
        // bitmap straight into the ImageView.
        assertSame(face, ((BitmapDrawable) preview.previewImage.getDrawable()).getBitmap());
        assertTrue(AppTestSupport.waitUntil(() -> preview.faceList.getAdapter() != null, 10));
        assertTrue(sent(before).contains("GET /api/face/Category"));
        // the server lists three templates; the list leaves out the first, as the adapter does
        assertEquals(2, preview.faceList.getAdapter().getItemCount());
        // Lets the RecyclerView lay out its rows; before layout, findViewHolderForAdapterPosition
        // returns null.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView.ViewHolder first = preview.faceList.findViewHolderForAdapterPosition(0);
        assertNotNull(first);
        // The first visible row is labelled with the template string followed by " 1".
        assertEquals(preview.getString(R.string.template) + " 1", ((TextView) first.itemView.findViewById(R.id.tv_category)).getText().toString());

        // a template sends the face to the server; its answer is shown and saved for Home
        first.itemView.performClick();
        // Waits on identity: the reference changes only when Glide delivers the server's answer.
        assertTrue(AppTestSupport.waitUntil(() -> preview.resultBitmap != face, 20));
        assertTrue(sent(before).contains("POST /api/face/Swap"));
        // Save finishes the screen and leaves the saved file's path in stickerName, which is
        // decoded below.
        preview.findViewById(R.id.btn_save).performClick();
        assertTrue(preview.isFinishing());
        assertEquals("Face AI", VideoEditorUtils.stickerUrl);
        Bitmap saved = BitmapFactory.decodeFile(VideoEditorUtils.stickerName);
        // The saved file holds a picture of the face's size.
        assertEquals(face.getWidth(), saved.getWidth());
        assertEquals(face.getHeight(), saved.getHeight());
    }

    /** A swap that the server answers after the screen was closed is dropped, and the app goes on. */
    @Test
    public void swapAnsweredAfterTheScreenClosedIsDropped() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // The intent carries no EVENT extra, so onCreate shows this 240x320 green picture.
        Face_Ai_Preview.sourceBitmap = BitmapFactory.decodeFile(AppTestSupport.makeImage(new File(context.getCacheDir(), "face.png"), 240, 320, "green").getPath());
        org.robolectric.android.controller.ActivityController<Face_Ai_Preview> controller =
                Robolectric.buildActivity(Face_Ai_Preview.class, new Intent(context, Face_Ai_Preview.class)).setup();
        Face_Ai_Preview preview = controller.get();
        assertTrue(AppTestSupport.waitUntil(() -> preview.faceList.getAdapter() != null, 10));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The count is taken after the category request, so only the swap is looked for.
        int before = StandInServer.requests.size();
        preview.faceList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The screen is destroyed before the main looper runs again, so the swap callback can only
        // arrive after that.
        controller.pause().stop().destroy();
        assertTrue(AppTestSupport.waitUntil(() -> sent(before).contains("POST /api/face/Swap"), 10));
        // Delivers the queued swap callback, which finds the activity destroyed and returns.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // resultBitmap is still the object showFace set, so nothing from the answer was applied.
        assertSame(Face_Ai_Preview.sourceBitmap, preview.resultBitmap);
    }

    /** From the gallery: a picture picked on the Face page goes to FaceCrop_activity, whose cut opens the preview. */
    @Test
    public void galleryPictureIsCutInFaceCropForThePreview() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        File photo = AppTestSupport.makeImage(new File(context.getCacheDir(), "face.png"), 240, 320, "green");
        FaceCrop_activity crop = Robolectric.buildActivity(FaceCrop_activity.class,
                new Intent(context, FaceCrop_activity.class).putExtra("Img_PATH", photo.getPath())).setup().get();
        // Gives the crop screen time to load and lay out the picture before Done is tapped.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        crop.findViewById(R.id.btn_done).performClick();
        // The crop result is produced asynchronously, so the next started activity is polled.
        assertTrue(AppTestSupport.waitUntil(() -> shadowOf(crop).peekNextStartedActivity() != null, 10));
        assertEquals(Face_Ai_Preview.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(crop.isFinishing());
        Bitmap face = Face_Ai_Preview.sourceBitmap;
        // The face keeps the width of the crop view.
        assertEquals(crop.zoomImage.getWidth(), face.getWidth());
        int middle = face.getPixel(face.getWidth() / 2, face.getHeight() / 2);
        // The colour check is loose because scaling blends pixels: the middle must be clearly
        // green, e.g. green 128 with red and blue each under 40.
        assertTrue(Color.green(middle) > 100 && Color.red(middle) < 40 && Color.blue(middle) < 40);
    }
}
