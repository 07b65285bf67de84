/*
 * Fills the static VideoEditorUtils.pendingList with 22 picture paths the way ImageCreatorService
 * would, marks the images ready, and runs CreateVideoService's intent handling. It then waits for
 * the ImgVideoEditActivity intent and checks the video it names for its folder, frame size and
 * length. Finally it checks that the pending list was used up.
 */
package com.quanotia.service;

import android.content.Intent;

import com.quanotia.ImgVideoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.testing.AppTestSupport;
import app.video.util.VideoEditorUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The slideshow service joins the pictures ImageCreatorService listed into an mp4 and opens the editor on it. */
@RunWith(RobolectricTestRunner.class)
public class CreateVideoServiceTest {

    @Test
    public void listedPicturesBecomeTheVideoTheEditorOpens() throws Exception {
        VideoEditorUtils.tempDir.mkdirs();
        File red = AppTestSupport.makeImage(new File(VideoEditorUtils.tempDir, "a.jpg"), 320, 240, "red");
        File blue = AppTestSupport.makeImage(new File(VideoEditorUtils.tempDir, "b.jpg"), 320, 240, "blue");
        // one transition of 22 pictures, as ImageCreatorService lists them; its first is held 10 times longer
        VideoEditorUtils.pendingList.clear();
        // Positions 0 to 10 use the red picture and positions 11 to 21 the blue one.
        for (int i = 0; i < 22; i++) VideoEditorUtils.pendingList.add((i < 11 ? red : blue).getPath());
        // The flag is set last, once the list is complete.
        ImageCreatorService.imagesReady = true;

        Intent start = new Intent(RuntimeEnvironment.getApplication(), CreateVideoService.class);
        // handleIntent hands the start intent to the service's handler directly, without a
        // started-service queue.
        Robolectric.buildIntentService(CreateVideoService.class, start).create().handleIntent();

        // peek leaves the intent in place, so getNextStartedActivity below can still take it.
        assertTrue(AppTestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 40));
        Intent editor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImgVideoEditActivity.class.getName(), editor.getComponent().getClassName());
        File video = new File(editor.getStringExtra("Video_PATH"));
        assertEquals(VideoEditorUtils.tempVideoDir, video.getParentFile());
        assertEquals("320x240", AppTestSupport.videoSize(video));
        // 2.9/3 s for the first picture and 2.9/30 s for each of the other 21 (the list's last duration is dropped)
        assertEquals(2.9, AppTestSupport.duration(video), 0.2);
        assertTrue(VideoEditorUtils.pendingList.isEmpty());
    }
}
