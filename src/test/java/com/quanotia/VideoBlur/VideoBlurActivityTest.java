/*
 * Builds a 320x240 test video, opens VideoBlurActivity on it, picks the square window and taps
 * Done, expecting the screen to finish with result -7. The output path is read from the static
 * VideoEditActivity.videoPath and checked for its name, streams and size. The first frames of
 * input and output are then compared pixel by pixel inside and outside the window's bounds. The
 * second test runs the same flow on a video whose folder name contains a space.
 */
package com.quanotia.VideoBlur;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

import app.testing.AppTestSupport;
import app.video.R;
import app.video.util.VideoEditorUtils;
import com.quanotia.VideoEditActivity;
import com.quanotia.VideoEditActivityTest;

import static com.quanotia.VideoEditActivityTest.firstFrame;
import static com.quanotia.VideoEditActivityTest.prepared;
import static com.quanotia.VideoEditActivityTest.register;
import static com.quanotia.VideoEditActivityTest.settle;
import static com.quanotia.VideoEditActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The blur screen blurs the picture around the chosen window (boxblur) and returns -7 to the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoBlurActivityTest {

    @Before
    public void folders() {
        // Runs before each test so the files made under VideoEditorUtils.appDir land in the
        // folders useTestFolders chooses.
        VideoEditActivityTest.useTestFolders();
    }

    @Test
    public void pictureAroundTheWindowIsBlurred() throws Exception {
        File in = register(AppTestSupport.makeVideo(new File(VideoEditorUtils.appDir, "in.mp4"), 3, 320, 240));
        VideoBlurActivity blur = blurSquare(in);

        File out = new File(VideoEditActivity.videoPath);
        assertTrue(out.getName().startsWith("Vid_") && out.getName().endsWith(".mp4"));
        assertEquals(Arrays.asList("video", "audio"), AppTestSupport.streams(out));
        assertEquals("320x240", AppTestSupport.videoSize(out));
        // Inside the window the picture is as it was; around it the sharp bars of the test picture are smoothed.
        byte[] before = firstFrame(in), after = firstFrame(out);
        long inside = 0, outside = 0, nIn = 0, nOut = 0;
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 320; x++) {
                int i = (y * 320 + x) * 3;
                // Sums the absolute differences of each pixel's first two bytes only.
                int d = Math.abs((before[i] & 0xff) - (after[i] & 0xff)) + Math.abs((before[i + 1] & 0xff) - (after[i + 1] & 0xff));
                // A 2-pixel margin on each side of the window's edges keeps the blurred border out
                // of both counts; with cropLeft 40, inside starts at x 43 and outside ends at x
                // 37.
                boolean in_ = x > blur.cropLeft + 2 && x < blur.cropRight - 2 && y > blur.cropTop + 2 && y < blur.cropBottom - 2;
                boolean out_ = x < blur.cropLeft - 2 || x > blur.cropRight + 2 || y < blur.cropTop - 2 || y > blur.cropBottom + 2;
                if (in_) { inside += d; nIn++; }
                if (out_) { outside += d; nOut++; }
            }
        }
        // The average difference per pixel must stay under 8 inside the window and exceed 15
        // around it.
        assertTrue("window kept sharp", (double) inside / nIn < 8);
        assertTrue("surroundings blurred", (double) outside / nOut > 15);
    }

    /** Opens the blur screen on the video, picks the square window and taps Done; the screen closes with -7. */
    private static VideoBlurActivity blurSquare(File in) throws Exception {
        // The extras give the video's path, the screen it came from and its orientation.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoBlurActivity.class)
                .putExtra("Videopath", in.getPath()).putExtra("isfrome", "VideoEdit").putExtra("orientation", "0");
        VideoBlurActivity blur = Robolectric.buildActivity(VideoBlurActivity.class, intent).setup().get();
        prepared(blur.videoView, in);
        settle(1);
        // Choosing the square aspect sets the crop bounds that the first test reads afterwards.
        blur.findViewById(R.id.btn_aspect_square).performClick();
        settle(1);

        blur.findViewById(R.id.done).performClick();
        // Waits up to 30 for the screen to finish after Done.
        assertTrue(waitFor(blur::isFinishing, 30));
        assertEquals(-7, shadowOf(blur).getResultCode());
        return blur;
    }

    /** A video in a folder whose name has a space is blurred too. */
    @Test
    public void videoInAFolderWithASpaceIsBlurred() throws Exception {
        // The space in the folder name ends up in the path passed through the Videopath extra.
        File folder = new File(VideoEditorUtils.appDir, "My Videos");
        folder.mkdirs();
        File in = register(AppTestSupport.makeVideo(new File(folder, "in.mp4"), 2, 320, 240));
        blurSquare(in);
        // The output keeps the input's 320x240 size.
        assertEquals("320x240", AppTestSupport.videoSize(new File(VideoEditActivity.videoPath)));
    }
}
