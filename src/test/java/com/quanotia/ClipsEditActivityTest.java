/*
 * Robolectric tests that drive ClipsEditActivity with a generated five-second clip, then inspect
 * the saved file with ffprobe and the level helper from VideoEditActivityTest. Each tone has its
 * own frequency, 440 Hz for the clip, 330 Hz for the music and 880 Hz for the voice, so the level
 * checks tell which sources remain in the mix. Results pass between activities through static
 * fields such as Music_trimer.resultPath, ClipsEditActivity.videoPath and
 * VideoEditorUtils.stickerName.
 */
package com.quanotia;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

import app.testing.AppTestSupport;
import server.StandInServer;
import app.video.R;
import app.video.util.VideoEditorUtils;

import static com.quanotia.VideoEditActivityTest.level;
import static com.quanotia.VideoEditActivityTest.prepared;
import static com.quanotia.VideoEditActivityTest.register;
import static com.quanotia.VideoEditActivityTest.settle;
import static com.quanotia.VideoEditActivityTest.tapItem;
import static com.quanotia.VideoEditActivityTest.tapDeclared;
import static com.quanotia.VideoEditActivityTest.tone;
import static com.quanotia.VideoEditActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The clips editor; a voice-over recorded over the picked music is mixed in and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipsEditActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.useStandInServer();
    }

    @Before
    public void folders() {
        VideoEditActivityTest.useTestFolders();
    }

    @After
    public void noMusic() {
        // resultPath is static, so clearing it after each test keeps one test's music out of the
        // next.
        Music_trimer.resultPath = null;
    }

    @Test
    public void pickedMusicReplacesTheClipSoundInTheSavedClip() throws Exception {
        File clip = register(AppTestSupport.makeVideo(new File(VideoEditorUtils.appDir, "clip.mp4"), 5, 320, 240)); // 440 Hz
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipsEditActivity.class)
                .putExtra("TRIM_PATH", clip.getPath()).putExtra("isfrome", "clips");
        ClipsEditActivity editor = Robolectric.buildActivity(ClipsEditActivity.class, intent).setup().get();
        settle(1);

        tapDeclared(editor, "btn_music");
        ShadowActivity.IntentForResult music = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MusicActivity.class.getName(), music.intent.getComponent().getClassName());
        assertEquals(9001, music.requestCode);
        // resultPath is set before the result is delivered, so it is already in place when the
        // editor handles it; the 8-second tone outlasts the 5-second clip.
        Music_trimer.resultPath = tone(new File(RuntimeEnvironment.getApplication().getCacheDir(), "music.mp3"), 330, 8).getPath(); // what the trimmer left
        shadowOf(editor).receiveResult(music.intent, Activity.RESULT_OK, null);
        // Waits up to 20 seconds for the editor to publish a path ending in _changeMusic.mp4.
        assertTrue(waitFor(() -> ClipsEditActivity.videoPath.endsWith("_changeMusic.mp4"), 20));
        register(new File(ClipsEditActivity.videoPath));
        settle(2);

        // Done completes asynchronously, so the test waits up to 40 seconds for the activity to
        // finish.
        editor.btnDone.performClick();
        assertTrue(waitFor(editor::isFinishing, 40));

        File saved = new File(VideoEditorUtils.stickerName);
        assertEquals(Arrays.asList("video", "audio"), AppTestSupport.streams(saved));
        // The length follows the clip, 5 ± 0.3 seconds, not the 8-second music.
        assertEquals(5, AppTestSupport.duration(saved), 0.3);
        // The gap between 0.01 for heard and 0.003 for absent keeps a borderline level from
        // passing either check.
        assertTrue("music is heard", level(saved, 330) > 0.01);
        assertTrue("the clip's own sound is gone", level(saved, 440) < 0.003);
    }

    @Test
    public void voiceOverIsMixedWithTheMusicInTheSavedClip() throws Exception {
        File clip = register(AppTestSupport.makeVideo(new File(VideoEditorUtils.appDir, "clip.mp4"), 5, 320, 240)); // 440 Hz
        // The music is chosen before the editor opens, so only the voice step runs here.
        Music_trimer.resultPath = register(AppTestSupport.makeAudio(new File(RuntimeEnvironment.getApplication().getCacheDir(), "music.mp3"), 5)).getPath(); // 330 Hz
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipsEditActivity.class)
                .putExtra("TRIM_PATH", clip.getPath()).putExtra("isfrome", "clips");
        ClipsEditActivity editor = Robolectric.buildActivity(ClipsEditActivity.class, intent).setup().get();
        settle(1);

        tapDeclared(editor, "btn_voice");
        // The recorder is started without a result request; its result is delivered by hand below
        // with this same intent.
        Intent voiceIntent = shadowOf(editor).getNextStartedActivity();
        VoiceRecodeActivity voice = Robolectric.buildActivity(VoiceRecodeActivity.class, voiceIntent).setup().get();
        prepared(voice.videoView, clip);
        tapDeclared(voice, "btn_voice");
        // Written after the record tap and before doneVoice, so the file exists when recording
        // ends.
        register(tone(new File(VideoEditorUtils.appDir, "testaudioosd.aac"), 880, 5)); // what the microphone gave
        tapDeclared(voice, "doneVoice");
        voice.volumeDialog.findViewById(R.id.volume_done).performClick();
        assertTrue(waitFor(voice::isFinishing, 30));
        // -777 is the result code the recorder finishes with, and it is passed on unchanged to the
        // editor.
        assertEquals(-777, shadowOf(voice).getResultCode());
        register(new File(ClipsEditActivity.videoPath));
        shadowOf(editor).receiveResult(voiceIntent, -777, null);
        settle(1);

        editor.btnDone.performClick();
        assertTrue(waitFor(editor::isFinishing, 40));

        // After saving, the static fields hold the label and the path of the written file.
        assertEquals("Clips Video", VideoEditorUtils.stickerUrl);
        File saved = new File(VideoEditorUtils.stickerName);
        assertTrue(saved.getName().endsWith("_final_video.mp4"));
        assertEquals(Arrays.asList("video", "audio"), AppTestSupport.streams(saved));
        assertTrue("voice is heard", level(saved, 880) > 0.01);
        assertTrue("music is heard", level(saved, 330) > 0.01);
        assertTrue("the clip's own sound is replaced", level(saved, 440) < 0.003);
    }

    /** A chosen sticker pack is fetched, unpacked under its category id and shown in the sticker grid. */
    @Test
    public void chosenStickerPackIsDownloadedAndShown() throws Exception {
        File clip = register(AppTestSupport.makeVideo(new File(VideoEditorUtils.appDir, "clip.mp4"), 5, 320, 240));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipsEditActivity.class)
                .putExtra("TRIM_PATH", clip.getPath()).putExtra("isfrome", "clips");
        ClipsEditActivity editor = Robolectric.buildActivity(ClipsEditActivity.class, intent).setup().get();
        // The category list is filled from the server; the wait ends when its adapter holds
        // exactly 3 items.
        assertTrue(waitFor(() -> editor.categoryList.getAdapter() != null && editor.categoryList.getAdapter().getItemCount() == 3, 10));
        editor.stickerButton.performClick();
        tapItem(editor.categoryList, 2); // "party", the second category the server lists

        // loadtxt starts the download, and the grid is expected to show 4 stickers from the
        // unpacked pack.
        editor.loadtxt.performClick();
        assertTrue(waitFor(() -> editor.recyclerColors.getAdapter() != null
                && editor.recyclerColors.getAdapter().getItemCount() == 4, 20));
        // The server's request log confirms the pack was fetched from the path named after the
        // category.
        assertTrue(StandInServer.requests.contains("GET /files/stickers/party.zip"));
    }
}
