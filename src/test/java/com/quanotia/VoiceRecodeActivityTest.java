/*
 * Opens VoiceRecodeActivity on a 4 s clip whose own sound is a 440 Hz tone, puts an 880 Hz tone in
 * place of the microphone's recording, and presses Done. The merged file named by
 * ClipsEditActivity.videoPath is then checked for its streams, size and length, and for which of
 * the two tones can be heard.
 */
package com.quanotia;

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
import app.video.util.VideoEditorUtils;

import static com.quanotia.VideoEditActivityTest.level;
import static com.quanotia.VideoEditActivityTest.prepared;
import static com.quanotia.VideoEditActivityTest.register;
import static com.quanotia.VideoEditActivityTest.waitFor;
import static com.quanotia.VideoEditActivityTest.tapDeclared;
import static com.quanotia.VideoEditActivityTest.tone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Without music, the recorded voice becomes the clip's sound track. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceRecodeActivityTest {

    @Before
    public void folders() {
        VideoEditActivityTest.useTestFolders();
        // This field is static and shared between screens; clearing it means no music is chosen,
        // which is the case this test covers.
        Music_trimer.resultPath = null;
    }

    @Test
    public void recordedVoiceReplacesTheClipSound() throws Exception {
        File clip = register(AppTestSupport.makeVideo(new File(VideoEditorUtils.appDir, "clip.mp4"), 4, 320, 240)); // 440 Hz
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceRecodeActivity.class).putExtra("VideoParth", clip.getPath());
        VoiceRecodeActivity voice = Robolectric.buildActivity(VoiceRecodeActivity.class, intent).setup().get();
        prepared(voice.videoView, clip);

        tapDeclared(voice, "btn_voice");
        // The tone is written between the two taps, at the path the recording goes to, so the
        // merge finds a voice file without a real microphone.
        tone(new File(VideoEditorUtils.appDir, "testaudioosd.aac"), 880, 4); // what the microphone gave
        tapDeclared(voice, "doneVoice");
        assertTrue(waitFor(voice::isFinishing, 30)); // the merge starts 300 ms after Done

        // -777 is the result code this screen finishes with after the merge.
        assertEquals(-777, shadowOf(voice).getResultCode());
        File out = new File(ClipsEditActivity.videoPath);
        assertEquals(VideoEditorUtils.appDir, out.getParentFile());
        assertTrue(out.getName().endsWith("_videowithvoice.mp4"));
        assertEquals(Arrays.asList("video", "audio"), AppTestSupport.streams(out));
        assertEquals("320x240", AppTestSupport.videoSize(out));
        assertEquals(4.0, AppTestSupport.duration(out), 0.2);
        // The 880 Hz voice must measure above 0.02, while the 440 Hz original must stay under
        // 0.003.
        assertTrue("voice is heard", level(out, 880) > 0.02);
        assertTrue("the clip's own sound is gone", level(out, 440) < 0.003);
    }
}
