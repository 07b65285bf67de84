/*
 * Checks the trimmer's save path with real video files. Each test builds a clip with
 * AppTestSupport, opens VideoTrimmerActivity through RecordingActivityTest's openTrimmer with the
 * clip's length in milliseconds, may move the range bar with drag, and presses Save. The outcome
 * is read either from the latest toast or from the TRIM_PATH extra of the VideoEditActivity
 * intent, whose output file is then measured for length and size. The trimmer works in the static
 * VideoEditorUtils.appDir, so that folder is set again before every test.
 */
package com.quanotia;

import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.testing.AppTestSupport;
import app.video.R;
import app.video.util.VideoEditorUtils;

import static com.quanotia.RecordingActivityTest.drag;
import static com.quanotia.RecordingActivityTest.next;
import static com.quanotia.RecordingActivityTest.openTrimmer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trimmer's rules: the shortest part it cuts, what it does with a recording and a big source, a failing cut. */
@RunWith(RobolectricTestRunner.class)
public class VideoTrimmerActivityTest {

    /**
     * External files folder of the test application; the picked source videos are written here.
     */
    private File dir;

    @Before
    public void folders() {
        dir = RuntimeEnvironment.getApplication().getExternalFilesDir("");
        // the working folder as the capture hub leaves it
        VideoEditorUtils.appDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), ".Video_Editing1");
        VideoEditorUtils.appDir.mkdirs();
    }

    @After
    public void forgetFrames() {
        // Frames registered with ShadowMediaMetadataRetriever and the descriptor transform are
        // static, so they are cleared to keep bigSourceIsCompressedForTheEditor's frame out of the
        // other tests.
        DataSource.reset();
    }

    /** A 2 s part of a picked video is refused with the minimum length; nothing is cut or opened. */
    @Test
    public void tooShortSelectionIsRefused() throws Exception {
        File video = AppTestSupport.makeVideo(new File(dir, "walk.mp4"), 5, 320, 240);
        VideoTrimmerActivity trimmer = openTrimmer(picked(video), video, 5000);
        // Moving the end from 100 to 40 leaves the 2 s part, which is under the 3 s minimum
        // checked below.
        drag(trimmer.rangeSeekBar, 100, 40);
        trimmer.findViewById(R.id.btSave).performClick();
        // Idling the main looper runs whatever the click posted before the checks read the toast.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The minimum is formatted into the message as 3, so changing the limit changes this
        // expected text.
        assertEquals(trimmer.getString(R.string.trim_min_duration, 3), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(trimmer).getNextStartedActivity());
        assertFalse(trimmer.isFinishing());
    }

    /** 5 s recorded on the Video page reach the trimmer; cut to the last 4 s they go to the video editor, the raw recording is removed. */
    @Test
    public void recordingIsTrimmedForTheEditorAndRemoved() throws Exception {
        RecordingActivity hub = RecordingActivityTest.startHub();
        hub.recordButton.performClick();
        // Idling 5 s of main-looper time between the two taps is what gives the recording its 5 s
        // length, which is checked to within 0.2 s below.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        hub.recordButton.performClick();
        Intent intent = next(hub, VideoTrimmerActivity.class, 10);
        assertEquals("recording", intent.getStringExtra("status"));
        File recording = new File(intent.getStringExtra("EXTRA_PATH"));
        assertTrue(recording.getName(), recording.getName().endsWith("_cameraRecorder.mp4"));
        assertEquals(5, AppTestSupport.duration(recording), 0.2);
        VideoTrimmerActivity trimmer = openTrimmer(intent, recording, 5000);
        // Moving the start from 0 to 20 keeps 1 s to 5 s, the last 4 s that the output's length
        // must match.
        drag(trimmer.rangeSeekBar, 0, 20);
        trimmer.findViewById(R.id.btSave).performClick();

        File out = new File(next(trimmer, VideoEditActivity.class, 30).getStringExtra("TRIM_PATH"));
        assertEquals(4, AppTestSupport.duration(out), 0.2);
        // Once the cut is made, the raw _cameraRecorder file is deleted, so only the trimmed copy
        // remains.
        assertFalse(recording.exists());
    }

    /** A picked 1080x1920 video kept whole is compressed to two thirds of its size before the editor gets it. */
    @Test
    public void bigSourceIsCompressedForTheEditor() throws Exception {
        File video = AppTestSupport.makeVideo(new File(dir, "tall.mp4"), 3, 1080, 1920);
        // the device's retriever shows the opened file's first frame at the video's size
        DataSource.setFileDescriptorTransform((fd, offset) -> "opened video");
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(new java.io.FileDescriptor()), 1,
                Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        VideoTrimmerActivity trimmer = openTrimmer(picked(video), video, 3000);
        assertEquals(1080, trimmer.videoWidth);
        // Nothing is dragged, so the whole 3 s are kept and only the compression changes the file.
        trimmer.findViewById(R.id.btSave).performClick();

        File out = new File(next(trimmer, VideoEditActivity.class, 60).getStringExtra("TRIM_PATH"));
        assertTrue(out.getName(), out.getName().endsWith("_testing.mp4"));
        // Each side is scaled to two thirds: 1080 x 2/3 = 720 and 1920 x 2/3 = 1280.
        assertEquals("720x1280", AppTestSupport.videoSize(out));
        assertEquals(3, AppTestSupport.duration(out), 0.2);
    }

    /** A cut that ffmpeg cannot make (the file is no video) reaches the trimmer's failure message. */
    @Test
    public void failingCutReportsTheError() throws Exception {
        File broken = new File(dir, "broken.mp4");
        // The file holds text bytes under an mp4 name, so it exists but ffmpeg cannot read it as
        // video.
        Files.write(broken.toPath(), "not a video".getBytes());
        VideoTrimmerActivity trimmer = openTrimmer(picked(broken), broken, 5000);
        drag(trimmer.rangeSeekBar, 100, 80);
        trimmer.findViewById(R.id.btSave).performClick();

        String error = trimmer.getString(R.string.txtVideoTrimPreviewCreationError);
        // The failure arrives later than the click, so the toast is polled, with 20 as the limit
        // passed to waitUntil.
        assertTrue(AppTestSupport.waitUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()), 20));
        assertNull(shadowOf(trimmer).getNextStartedActivity());
    }

    /** A picked video in a folder whose name has a space is cut for the editor like any other. */
    @Test
    public void videoInAFolderWithASpaceIsCut() throws Exception {
        File folder = new File(dir, "My Videos");
        folder.mkdirs();
        File video = AppTestSupport.makeVideo(new File(folder, "walk.mp4"), 5, 320, 240);
        VideoTrimmerActivity trimmer = openTrimmer(picked(video), video, 5000);
        drag(trimmer.rangeSeekBar, 100, 80);
        trimmer.findViewById(R.id.btSave).performClick();

        File out = new File(next(trimmer, VideoEditActivity.class, 30).getStringExtra("TRIM_PATH"));
        assertEquals(4, AppTestSupport.duration(out), 0.2);
    }

    /** The trimmer's intent as the capture hub builds it for a picked video. */
    private static Intent picked(File video) {
        // These are the three extras of a picked video: status select, IsFrome videopriview and
        // the source path under EXTRA_PATH. A recording arrives with status recording instead.
        return new Intent(RuntimeEnvironment.getApplication(), VideoTrimmerActivity.class)
                .putExtra("status", "select").putExtra("IsFrome", "videopriview").putExtra("EXTRA_PATH", video.getPath());
    }
}
