/*
 * Runs the crop screen under Robolectric the way the video editor opens it, with the source path
 * in VideoEditActivity.videoPath, and then presses Done. On a real 320x240 clip, the screen must
 * finish with RESULT_OK and leave videoPath pointing at a _crop.mp4 in appDir whose first frame
 * matches ffmpeg's own crop. On an unreadable file, it must show the failure toast, hide its
 * progress and leave videoPath as it was. Folder setup, clip registration and waiting come from
 * the static helpers of VideoEditActivityTest.
 */
package com.quanotia;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import app.testing.AppTestSupport;
import app.video.R;
import app.video.util.VideoEditorUtils;

import static com.quanotia.VideoEditActivityTest.ffmpeg;
import static com.quanotia.VideoEditActivityTest.firstFrame;
import static com.quanotia.VideoEditActivityTest.prepared;
import static com.quanotia.VideoEditActivityTest.register;
import static com.quanotia.VideoEditActivityTest.settle;
import static com.quanotia.VideoEditActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The crop screen cuts the crop window out of the video with ffmpeg, or says it failed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropVideoActivityTest {

    @Before
    public void folders() {
        // Each test gets its own working folders, so outputs and the static paths start fresh.
        VideoEditActivityTest.useTestFolders();
    }

    /** Opens the crop screen the way the video editor does, on the given video, and lets its player come up. */
    private CropVideoActivity open(File video) throws Exception {
        // The screen is opened with this static field set, as the editor leaves it, and both tests
        // read the same field afterwards to see what the screen wrote back.
        VideoEditActivity.videoPath = video.getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropVideoActivity.class)
                .putExtra("isfrome", "VideoEdit").putExtra("orientation", "0");
        CropVideoActivity crop = Robolectric.buildActivity(CropVideoActivity.class, intent).setup().get();
        // The VideoView's shadow player is brought to prepared for this file, and settle(1) gives
        // the screen a moment to react, so Done acts on a screen that has its video.
        prepared(crop.findViewById(R.id.videoView), video);
        settle(1);
        return crop;
    }

    @Test
    public void cropWindowIsCutOutOfTheVideo() throws Exception {
        // A 3 s, 320x240 clip, registered so the shadows can report its media info.
        File in = register(AppTestSupport.makeVideo(new File(VideoEditorUtils.appDir, "in.mp4"), 3, 320, 240));
        CropVideoActivity crop = open(in);

        crop.findViewById(R.id.btnDone).performClick();
        // The crop runs in the background, so the test waits up to 30 s for the screen to close
        // itself.
        assertTrue(waitFor(crop::isFinishing, 30));

        // -1 is Activity.RESULT_OK.
        assertEquals(-1, shadowOf(crop).getResultCode());
        // On success, videoPath is replaced by the cropped file, so the new path is read back from
        // the static field.
        File out = new File(VideoEditActivity.videoPath);
        assertEquals(VideoEditorUtils.appDir, out.getParentFile());
        assertTrue(out.getName().endsWith("_crop.mp4"));
        // The window starts 10% in from each side of the picture: 256x192 at 32,24 of the 320x240 video.
        assertEquals("256x192", AppTestSupport.videoSize(out));
        File expected = new File(RuntimeEnvironment.getApplication().getCacheDir(), "expected.mp4");
        // ffmpeg's crop filter takes width:height:x:y and writes only one frame here, which is all
        // the comparison needs.
        ffmpeg("ffmpeg", "-y", "-v", "error", "-i", in.getPath(), "-vf", "crop=256:192:32:24", "-frames:v", "1", expected.getPath());
        byte[] a = firstFrame(out), b = firstFrame(expected);
        long diff = 0;
        // Sums the absolute byte differences between the two first frames, masking each byte to
        // 0..255; the integer mean per byte must stay below 8, which allows for encoder noise but
        // not a shifted window.
        for (int i = 0; i < a.length; i++) diff += Math.abs((a[i] & 0xff) - (b[i] & 0xff));
        assertTrue("same picture as ffmpeg's own crop at 32,24", diff / a.length < 8);
    }

    @Test
    public void failedCropSaysSoAndStaysOpen() throws Exception {
        File broken = new File(VideoEditorUtils.appDir, "broken.mp4");
        // Bytes that are not a video, so the ffmpeg crop is bound to fail.
        Files.write(broken.toPath(), "not a video".getBytes());
        DataSource ds = DataSource.toDataSource(broken.getPath());
        // The metadata retriever is told the file is 320x240 and unrotated, so the screen can lay
        // out its crop window before the crop fails.
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // The player is registered under both the Uri form and the plain path form of the file,
        // with 3000 ms and no delay, so it prepares whichever form the screen uses.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), android.net.Uri.fromFile(broken)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo(3000, 0));
        CropVideoActivity crop = open(broken);

        crop.findViewById(R.id.btnDone).performClick();
        // Polls for up to 30 s until the latest toast reads the failed_crop string.
        assertTrue(waitFor(() -> crop.getString(R.string.failed_crop).equals(ShadowToast.getTextOfLatestToast()), 30));

        assertFalse(crop.isFinishing());
        // After a failure, the progress overlay is hidden again and the screen stays open for
        // another try.
        assertEquals(View.GONE, crop.progressLayout.getVisibility());
        assertEquals(broken.getPath(), VideoEditActivity.videoPath);
    }
}
