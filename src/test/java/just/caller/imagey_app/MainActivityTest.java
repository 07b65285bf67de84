/*
 * Drives the home screen under Robolectric: a click on Start must launch RecordingActivity for a
 * result, and the test then hands that same launch back as RESULT_OK twice, once as an image
 * result and once as a video result. Each time exactly one preview activity must start, carrying
 * the returned path. The result data passed back is null, so the kind of result and its path reach
 * the home screen only through the static VideoEditorUtils fields that handBack sets just before
 * each delivery.
 */
package just.caller.imagey_app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.quanotia.RecordingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.video.util.VideoEditorUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** H: Home's Start opens the capture hub for request 2000; what an editor hands back opens once in its preview. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void grant() {
        // Robolectric reports permissions as denied until they are granted, so both are granted
        // before each test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static Intent handBack(MainActivity home, Intent recording, String from, String path) {
        // stickerUrl picks the kind of result ("Img Edit" or "Video Edit" in these tests) and
        // stickerName carries the file path; both must be set before receiveResult, because the
        // result itself carries null data.
        VideoEditorUtils.stickerUrl = from;
        VideoEditorUtils.stickerName = path;
        shadowOf(home).receiveResult(recording, Activity.RESULT_OK, null);
        // Idles the main looper so that work posted while the result is handled runs before the
        // started activities are read.
        ShadowLooper.idleMainLooper();
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(path, preview.getStringExtra("path"));
        // Peeking after one launch has been taken checks that the result started no second
        // activity, such as a duplicate preview.
        assertNull("the preview opens once", shadowOf(home).peekNextStartedActivity());
        return preview;
    }

    @Test
    public void editorResultOpensItsPreview() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnStart).performClick();
        // getNextStartedActivity pops the launch from the plain record; the for-result record is a
        // separate queue, read just below for the request code.
        Intent recording = shadowOf(home).getNextStartedActivity();
        assertEquals(RecordingActivity.class.getName(), recording.getComponent().getClassName());
        assertEquals(2000, shadowOf(home).getNextStartedActivityForResult().requestCode);

        // The same recording intent is reused for both results, with no new Start click between
        // them.
        Intent image = handBack(home, recording, "Img Edit", "/storage/x/1700000000_Template_Img.png");
        assertEquals(PreviewImageActivity.class.getName(), image.getComponent().getClassName());
        Intent video = handBack(home, recording, "Video Edit", "/storage/x/1700000000_final_video.mp4");
        assertEquals(PreviewVideoActivity.class.getName(), video.getComponent().getClassName());
    }
}
