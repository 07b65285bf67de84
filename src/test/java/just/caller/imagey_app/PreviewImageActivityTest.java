/*
 * Exercises the picture preview end to end on one generated PNG. Share must build a chooser around
 * an ACTION_SEND whose stream is a content Uri from the app's provider that reads back the exact
 * file bytes. Download must copy those bytes into VideoEditorUtils.getOutputDir and record a
 * MediaStore insert with the copy's name. Delete must wait for the dialog before it removes the
 * file and relaunches RecordingActivity for a result, and a video result from that launch must
 * then replace the preview. The static helpers creations and next are shared with the other
 * preview tests and the creations test.
 */
package just.caller.imagey_app;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.quanotia.RecordingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import app.testing.AppTestSupport;
import app.video.util.VideoEditorUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture preview: share through the app's FileProvider, save to the output folder, delete after the confirm, back to capture. */
@RunWith(RobolectricTestRunner.class)
public class PreviewImageActivityTest {

    private File dir;

    @Before
    public void creationsFolder() {
        dir = creations();
    }

    /** The editors' results folder as the app starts with it, and no FileProvider roots kept from a former run. */
    static File creations() {
        AppTestSupport.forgetFileProviderRoots();
        File dir = new File(Environment.getExternalStorageDirectory(), ".Imgly_edit");
        // mkdirs returns false when the folder already exists; the result is not checked, so an
        // existing folder is simply reused.
        dir.mkdirs();
        // A static field, so it stays set for later tests in the same JVM; every test resets it in
        // its @Before through this method.
        VideoEditorUtils.imageEditDir = dir;
        return dir;
    }

    /** The next activity started (both of Robolectric's records of it). */
    static IntentForResult next(Activity activity) {
        // Pops the plain record first and returns the for-result one, which carries both the
        // intent and the request code; popping both keeps the two queues in step for the next
        // call.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void shareSaveDeleteAndBackToCapture() throws Exception {
        File picture = AppTestSupport.makeImage(new File(dir, "1700000000_StoryImg.png"), 64, 48, "red");
        // The original bytes are kept because the shared stream and the saved copy are both
        // compared against them, and the file itself is deleted later in the test.
        byte[] bytes = Files.readAllBytes(picture.toPath());
        PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class,
                new Intent().putExtra("path", picture.getPath())).setup().get();

        preview.findViewById(R.id.btnMore).performClick();
        // btnMore is the share button; the started intent is a chooser that wraps the send intent
        // in EXTRA_INTENT.
        Intent chooser = next(preview).intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ContentResolver.SCHEME_CONTENT, shared.getScheme());
        assertEquals("just.caller.imagey_app.provider", shared.getAuthority());
        // Reading through the content resolver shows that the provider maps the Uri back to this
        // exact file.
        try (InputStream in = preview.getContentResolver().openInputStream(shared)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        preview.findViewById(R.id.btnDownload).performClick();
        // Exactly one file is expected, so the output folder must hold only this test's copy; any
        // other file there would break the count.
        File[] saved = VideoEditorUtils.getOutputDir(preview).listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(bytes, Files.readAllBytes(saved[0].toPath()));
        List<org.robolectric.shadows.ShadowContentResolver.InsertStatement> inserts =
                shadowOf(preview.getContentResolver()).getInsertStatements();
        // Only the last insert is checked, so inserts made earlier do not matter; its DISPLAY_NAME
        // must equal the saved file's name.
        assertEquals(saved[0].getName(), inserts.get(inserts.size() - 1).getContentValues()
                .getAsString(MediaStore.MediaColumns.DISPLAY_NAME));

        preview.findViewById(R.id.btnDelete).performClick();
        // Checked before the confirm, because the first click only opens the dialog.
        assertTrue("nothing goes before the confirm", picture.exists());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_discard).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(picture.exists());
        IntentForResult capture = next(preview);
        assertEquals(RecordingActivity.class.getName(), capture.intent.getComponent().getClassName());
        // After the delete, the preview relaunches capture with the same request code that home
        // uses.
        assertEquals(2000, capture.requestCode);

        // the capture hub comes back with a video: it replaces this preview
        VideoEditorUtils.stickerUrl = "Video Edit";
        // The video file is never created; the test only checks that its path reaches the path
        // extra of PreviewVideoActivity.
        VideoEditorUtils.stickerName = new File(dir, "1700000100_final_video.mp4").getPath();
        shadowOf(preview).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        Intent video = next(preview).intent;
        assertEquals(PreviewVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(VideoEditorUtils.stickerName, video.getStringExtra("path"));
        assertNull("it opens once", shadowOf(preview).peekNextStartedActivity());
        // isFinishing confirms that the picture preview closed itself after it started the video
        // preview.
        assertTrue(preview.isFinishing());
    }
}
