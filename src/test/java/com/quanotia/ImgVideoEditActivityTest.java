package com.quanotia;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.net.Uri;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.testing.AppTestSupport;
import app.video.R;
import app.video.util.VideoEditorUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18: the slideshow editor takes the trimmed music from MusicActivity (request 5001) and Save writes an mp4 with it for Home. */
@RunWith(RobolectricTestRunner.class)
public class ImgVideoEditActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ImgVideoEditActivity editor;

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.useStandInServer();
    }

    @Before
    public void openSlideshow() throws Exception {
        // the editor builds a GPUImage, which asks for OpenGL ES 2
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        VideoEditorUtils.tempVideoDir.mkdirs();
        File slideshow = AppTestSupport.makeVideo(new File(VideoEditorUtils.tempVideoDir, "slideshow.mp4"), 5, 320, 240);
        describe(slideshow.getPath(), 5000, 320, 240);
        editor = Robolectric.buildActivity(ImgVideoEditActivity.class,
                new Intent(context, ImgVideoEditActivity.class).putExtra("Video_PATH", slideshow.getPath())).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void chosenMusicIsInTheSavedVideoHandedToHome() throws Exception {
        chooseMusic(AppTestSupport.makeAudio(new File(VideoEditorUtils.appDir, "window_trim_audio.mp3"), 30));

        VideoEditorUtils.stickerUrl = "";
        String second = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());
        editor.findViewById(R.id.ibtnDone).performClick();
        // the music pass writes <second>_final_video.mp4 into appDir; the retriever learns what it will hold
        describe(VideoEditorUtils.appDir + "/" + second + "_final_video.mp4", 30000, 320, 240);
        describe(VideoEditorUtils.appDir + "/" + new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_final_video.mp4", 30000, 320, 240);
        assertTrue(AppTestSupport.waitUntil(editor::isFinishing, 60));

        assertEquals("Img Video", VideoEditorUtils.stickerUrl);
        File saved = new File(VideoEditorUtils.stickerName);
        assertEquals(VideoEditorUtils.imageEditDir, saved.getParentFile());
        assertTrue(AppTestSupport.streams(saved).contains("audio"));
        assertEquals("320x240", AppTestSupport.videoSize(saved));
        // the 5 s slideshow's own sound ends at 5 s: the saved sound is the 30 s window
        assertEquals(30, AppTestSupport.duration(saved), 0.5);
    }

    @Test
    public void musicThatCannotBeMixedLeavesTheEditorOpenWithNothingForHome() throws Exception {
        File broken = new File(VideoEditorUtils.appDir, "broken_trim_audio.mp3");
        Files.write(broken.toPath(), "not audio".getBytes());
        chooseMusic(broken);

        VideoEditorUtils.stickerUrl = "";
        editor.findViewById(R.id.ibtnDone).performClick();
        assertTrue(ImgVideoEditActivity.getProgressDialog(editor).isShowing());
        // the music pass fails: its progress closes and the editor stays open
        assertTrue(AppTestSupport.waitUntil(() -> !ImgVideoEditActivity.getProgressDialog(editor).isShowing(), 30));
        AppTestSupport.waitUntil(() -> false, 1);
        assertFalse(editor.isFinishing());
        assertEquals("", VideoEditorUtils.stickerUrl);
    }

    /** The music button opens MusicActivity for request 5001; it finishes with what Music_trimer left: a 30 s window. */
    private void chooseMusic(File trimmed) {
        editor.musicButton.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MusicActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(5001, picker.requestCode);
        Music_trimer.resultPath = trimmed.getPath();
        Music_trimer.maxSelectSeconds = 30;
        describe(trimmed.getPath(), 30000, 0, 0);
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
    }

    /** Tells the shadow player and metadata retriever what the media file holds (duration, sound, size). */
    private void describe(String path, int ms, int width, int height) {
        for (DataSource source : new DataSource[]{DataSource.toDataSource(path),
                DataSource.toDataSource(context, Uri.parse(path)), DataSource.toDataSource(context, Uri.fromFile(new File(path)))}) {
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(ms, 0));
            ShadowMediaMetadataRetriever.addMetadata(source, 9, String.valueOf(ms));
            ShadowMediaMetadataRetriever.addMetadata(source, 16, "yes");
            ShadowMediaMetadataRetriever.addMetadata(source, 18, String.valueOf(width));
            ShadowMediaMetadataRetriever.addMetadata(source, 19, String.valueOf(height));
        }
    }
}
