package just.caller.imagey_app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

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
import java.util.Arrays;

import app.testing.AppTestSupport;
import app.video.util.VideoEditorUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video preview plays the file, shares it through the FileProvider, saves a copy, deletes after the confirm, back to capture. */
@RunWith(RobolectricTestRunner.class)
public class PreviewVideoActivityTest {

    private File dir;

    @Before
    public void creationsFolder() {
        dir = PreviewImageActivityTest.creations();
    }

    @Test
    public void playShareSaveDeleteAndBackToCapture() throws Exception {
        File clip = AppTestSupport.makeVideo(new File(dir, "1700000000_final_video.mp4"), 2, 160, 120);
        byte[] bytes = Files.readAllBytes(clip.toPath());
        PreviewVideoActivity preview = Robolectric.buildActivity(PreviewVideoActivity.class,
                new Intent().putExtra("path", clip.getPath())).setup().get();
        // The plain path string is what the video view must receive; any other form of the same
        // location would fail this equality.
        assertEquals(clip.getPath(), shadowOf(preview.videoView).getVideoURIString());

        preview.findViewById(R.id.btnMore).performClick();
        // Only the wrapped send intent is checked here; the chooser around it is checked in the
        // picture test.
        Intent send = PreviewImageActivityTest.next(preview).intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("just.caller.imagey_app.provider", shared.getAuthority());
        try (InputStream in = preview.getContentResolver().openInputStream(shared)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        preview.findViewById(R.id.btnDownload).performClick();
        File[] saved = VideoEditorUtils.getOutputDir(preview).listFiles();
        assertEquals(1, saved.length);
        // The copy is compared by extension, duration and stream list rather than by bytes, so a
        // save that rewrites the container still passes; the durations may differ by up to 0.01.
        assertTrue(saved[0].getName().endsWith(".mp4"));
        assertEquals(AppTestSupport.duration(clip), AppTestSupport.duration(saved[0]), 0.01);
        // The saved copy must list a video stream and then an audio stream, in that order, because
        // the lists are compared with equals.
        assertEquals(Arrays.asList("video", "audio"), AppTestSupport.streams(saved[0]));

        preview.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_discard).performClick();
        // Idling runs the work posted by the confirm, which the file check below depends on.
        ShadowLooper.idleMainLooper();
        assertFalse(clip.exists());
        IntentForResult capture = PreviewImageActivityTest.next(preview);
        assertEquals(RecordingActivity.class.getName(), capture.intent.getComponent().getClassName());
        assertEquals(2000, capture.requestCode);

        // the capture hub comes back with a picture: the picture preview replaces this one
        VideoEditorUtils.stickerUrl = "Img Edit";
        // The picture file is not created; only its path is expected in the extra of
        // PreviewImageActivity.
        VideoEditorUtils.stickerName = new File(dir, "1700000100_Template_Img.png").getPath();
        shadowOf(preview).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        Intent picture = PreviewImageActivityTest.next(preview).intent;
        assertEquals(PreviewImageActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(VideoEditorUtils.stickerName, picture.getStringExtra("path"));
        assertNull("it opens once", shadowOf(preview).peekNextStartedActivity());
        // The video preview must close itself once the picture preview has started.
        assertTrue(preview.isFinishing());
    }
}
