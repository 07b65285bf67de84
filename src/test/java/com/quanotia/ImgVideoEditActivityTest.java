/*
 * Opens ImgVideoEditActivity on a generated 5 s, 320x240 slideshow and follows its Done pass
 * through to the file handed to Home in VideoEditorUtils.stickerName, marked "Img Video". The
 * shadow player and metadata retriever know nothing about files they were not told about. Because
 * of that, describe() registers every file the editor will open, including outputs whose names are
 * built from the current second and so must be guessed in advance. Music comes back through
 * MusicActivity's result together with the static fields of Music_trimer. Theme, filter, sticker,
 * text, frame and drawing are driven by clicking rows bound straight from each list's adapter. The
 * saved video is then checked with ffmpeg: for its streams, size and duration, and by comparing
 * pixels of its first frame.
 */
package com.quanotia;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotia.draw.DrawingView;
import com.quanotia.service.ImageCreatorService;
import com.quanotia.text.TextnewActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.testing.AppTestSupport;
import app.video.R;
import app.video.util.VideoEditorUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The slideshow editor takes the trimmed music from MusicActivity (request 5001) and Save writes an mp4 with it for Home. */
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
        // 0x20000 is the GL ES version field's encoding of 2.0; without it, GPUImage refuses to
        // build.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // the editor is reached from the hub, which moves the working folders (API 30+)
        Robolectric.buildActivity(RecordingActivity.class).setup();
        // The hub only moves the folder variables, so the slideshow's folder is made here before
        // anything is written into it.
        VideoEditorUtils.tempVideoDir.mkdirs();
        File slideshow = AppTestSupport.makeVideo(new File(VideoEditorUtils.tempVideoDir, "slideshow.mp4"), 5, 320, 240);
        // The slideshow is registered for the player and retriever as 5000 ms at 320x240.
        describe(slideshow.getPath(), 5000, 320, 240);
        VideoEditActivityTest.register(slideshow); // its first frame too, for the frame list's orientation
        editor = Robolectric.buildActivity(ImgVideoEditActivity.class,
                new Intent(context, ImgVideoEditActivity.class).putExtra("Video_PATH", slideshow.getPath())).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void chosenMusicIsInTheSavedVideoHandedToHome() throws Exception {
        // A 30 s audio file under the name Music_trimer would leave.
        chooseMusic(AppTestSupport.makeAudio(new File(VideoEditorUtils.appDir, "window_trim_audio.mp3"), 30));

        // Clearing stickerUrl first means the later assertion can only pass if this save set it.
        VideoEditorUtils.stickerUrl = "";
        // The output name is built from the second the music pass starts, so that second is
        // captured just before Done.
        String second = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());
        editor.findViewById(R.id.ibtnDone).performClick();
        // the music pass writes <second>_final_video.mp4 into appDir; the retriever learns what it will hold
        describe(VideoEditorUtils.appDir + "/" + second + "_final_video.mp4", 30000, 320, 240);
        // The same name is registered again for the second after the click, in case the clock
        // ticked over between the two calls.
        describe(VideoEditorUtils.appDir + "/" + new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_final_video.mp4", 30000, 320, 240);
        assertTrue(AppTestSupport.waitUntil(editor::isFinishing, 60));

        assertEquals("Img Video", VideoEditorUtils.stickerUrl);
        File saved = new File(VideoEditorUtils.stickerName);
        assertEquals(VideoEditorUtils.imageEditDir, saved.getParentFile());
        // The saved file must carry an audio stream, which only the chosen music can supply here.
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
        // Done shows the editor's progress dialog at once, before the background mix runs.
        assertTrue(ImgVideoEditActivity.getProgressDialog(editor).isShowing());
        // the music pass fails: its progress closes and the editor stays open
        assertTrue(AppTestSupport.waitUntil(() -> !ImgVideoEditActivity.getProgressDialog(editor).isShowing(), 30));
        // The condition is never true, so this only lets a second pass, giving a late finish or
        // Home hand-off time to show before the checks below.
        AppTestSupport.waitUntil(() -> false, 1);
        assertFalse(editor.isFinishing());
        assertEquals("", VideoEditorUtils.stickerUrl);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textStickerIsDrawnIntoTheSavedVideoAfterAThemeAndAFilterAreChosen() throws Exception {
        // the hub had three pictures made into the slideshow; a theme from the ThemeAdapter2 list remakes it from them
        // and the editor plays it
        for (String colour : new String[]{"white", "green", "blue"}) {
            // selectedPaths holds the hub's pictures, which the theme job rebuilds the slideshow
            // from.
            RecordingActivity.selectedPaths.add(AppTestSupport.makeImage(new File(VideoEditorUtils.appDir, colour + ".jpg"), 320, 240, colour).getPath());
        }
        // Row 1 of the theme list, clicked through its clickableView, starts ImageCreatorService,
        // whose intent is taken next.
        clickRow(editor.filterListA, 1, R.id.clickableView);
        Intent job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ImageCreatorService service = Robolectric.buildIntentService(ImageCreatorService.class, job).create().get();
        // From here on, every source prepares as 6000 ms, including the themed output, whose name
        // is not known beforehand.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        String slideshow = ImgVideoEditActivity.currentVideoPath;
        // The service's work is run on its own thread so that this thread stays free to poll until
        // the editor has switched videos.
        new Thread(() -> service.onHandleIntent(job)).start();
        // Done waiting means that currentVideoPath has moved off the old slideshow and that the GL
        // view's player has been given that new path as its data source.
        assertTrue(AppTestSupport.waitUntil(() -> !ImgVideoEditActivity.currentVideoPath.equals(slideshow)
                && DataSource.toDataSource(context, Uri.parse(ImgVideoEditActivity.currentVideoPath))
                .equals(shadowOf(editor.glVideoView.getPlayer()).getDataSource()), 60));
        File themed = new File(ImgVideoEditActivity.currentVideoPath);
        assertEquals(VideoEditorUtils.tempVideoDir, themed.getParentFile());
        // two transitions of 22 frames (the first of each held (2 + 0.9) / 3 s, each other one (2 + 0.9) / 30 s): 6 s
        assertEquals(6, AppTestSupport.duration(themed), 0.2);
        // a filter from the filter list
        // the filter thumbnails come from GL renderers that give no picture here: the list gets plain ones
        ArrayList<Bitmap> thumbnails = new ArrayList<>();
        // One 10x10 bitmap per entry of filterCommands, so the list has a thumbnail for every
        // filter.
        for (String ignored : VideoEditorUtils.filterCommands) thumbnails.add(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        ImgVideoEditActivity.callSetupFilterList(editor, thumbnails);
        // Row 1 of the filter list, clicked on the row itself.
        clickRow(editor.filterList, 1, 0);

        // the stand-in server's sticker categories fill the sticker grid; its first sticker (the date) is added
        assertTrue(AppTestSupport.waitUntil(() -> editor.stickerRecyclerView.getAdapter() != null, 10));
        // The first sticker of the grid goes into stickerContainer as its only child.
        clickRow(editor.stickerRecyclerView, 0, 0);
        assertEquals(1, editor.stickerContainer.getChildCount());

        // the text button opens TextnewActivity for 5555; it leaves its picture in appDir/location_sticker and answers -2
        editor.findViewById(R.id.ibtnText).performClick();
        ShadowActivity.IntentForResult text = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(TextnewActivity.class.getName(), text.intent.getComponent().getClassName());
        File sticker = new File(VideoEditorUtils.appDir, context.getString(R.string.location_sticker) + "/" + context.getString(R.string.TextSticker) + ".png");
        sticker.getParentFile().mkdirs();
        AppTestSupport.makeImage(sticker, 320, 320, "red");
        // Answering the text request with -2 makes the editor load the PNG placed above as the
        // current sticker.
        shadowOf(editor).receiveResult(text.intent, -2, null);
        assertTrue(AppTestSupport.waitUntil(() -> editor.currentSticker != null && editor.currentSticker.getDrawable() != null, 20));

        // The unstickered video's top-left corner, taken before saving.
        byte[] before = topLeft(new File(ImgVideoEditActivity.currentVideoPath));
        // The themed video is registered as 6000 ms at 320x470.
        File saved = saveFiltered(6000, 320, 470);
        // the themed slideshow, made at the screen's size
        assertEquals("320x470", AppTestSupport.videoSize(saved));
        assertEquals(6, AppTestSupport.duration(saved), 0.5);
        byte[] after = topLeft(saved);
        long diff = 0;
        for (int i = 0; i < before.length; i++) diff += Math.abs((before[i] & 0xff) - (after[i] & 0xff));
        // The mean grey difference over the 80x60 corner must exceed 40, which a red sticker drawn
        // over that corner gives and encoder noise does not.
        assertTrue("sticker missing: " + diff / before.length, diff / before.length > 40);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void frameFromTheServerAndADrawnStrokeAreInTheSavedVideo() throws Exception {
        // The first frame before any frame or stroke is added, used as the reference for the pixel
        // checks.
        byte[] before = VideoEditActivityTest.firstFrame(new File(ImgVideoEditActivity.currentVideoPath));
        // the server's frame list (GetCategory) fills the category row 300 ms after it comes; its pack is downloaded and unzipped
        assertTrue(AppTestSupport.waitUntil(() -> {
            // Each poll advances the main looper by 100 ms, so the 300 ms delayed fill actually
            // happens while waiting.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return editor.gridRecycler.getAdapter() != null && editor.gridRecycler.getAdapter().getItemCount() == 1;
        }, 20));
        editor.findViewById(R.id.ibtnframe).performClick();
        clickRow(editor.gridRecycler, 0, 0);
        // Picking the category downloads and unzips its pack; the frame list fills once that is
        // done.
        assertTrue(AppTestSupport.waitUntil(() -> editor.effectList.getAdapter() != null && editor.effectList.getAdapter().getItemCount() > 0, 20));
        clickRow(editor.effectList, 0, 0);
        // Choosing the frame puts it into backgroundPreview.
        assertTrue(editor.backgroundPreview.getDrawable() != null);

        // a black stroke across the middle of the drawing view, kept with Done
        editor.findViewById(R.id.ibtnDraw).performClick();
        // Lets the drawing view lay out, so its width and height are real when the touch points
        // are placed.
        ShadowLooper.idleMainLooper();
        DrawingView pad = editor.drawingView;
        float y = pad.getHeight() / 2f;
        // The down, move and up events are 10 ms apart and run from 10% to 90% of the width along
        // the middle row.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pad.getWidth() * 0.1f, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, pad.getWidth() * 0.5f, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, pad.getWidth() * 0.9f, y, 0));
        editor.findViewById(R.id.ibtnTDone).performClick();

        // The frame and stroke pass keeps the original 5000 ms and 320x240.
        byte[] after = VideoEditActivityTest.firstFrame(saveFiltered(5000, 320, 240));
        assertEquals(before.length, after.length);

        // the landscape frame's gold (255,215,0) border shows at the left edge
        int i = ((240 / 2) * 320 + 3) * 3;
        assertTrue("gold border", (after[i] & 0xff) > 200 && Math.abs((after[i + 1] & 0xff) - 215) < 40 && (after[i + 2] & 0xff) < 80);
        // the black stroke darkens the middle row
        int darkened = 0;
        // Scans 200 pixels of row 120. A pixel counts as stroked if its channel sum is under 90
        // and fell by more than 120 from before; more than 100 such pixels are needed.
        for (int x = 60; x < 260; x++) {
            int p = (120 * 320 + x) * 3, was = 0, is = 0;
            for (int c = 0; c < 3; c++) { was += before[p + c] & 0xff; is += after[p + c] & 0xff; }
            if (is < 90 && was - is > 120) darkened++;
        }
        assertTrue("stroke missing: " + darkened, darkened > 100);
    }

    /** Binds row {@code position} of a list's own adapter and clicks it (or its view {@code id}) as a tap would. */
    @SuppressWarnings("unchecked")
    private void clickRow(RecyclerView list, int position, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A holder is made and bound straight from the adapter, so the click does not depend on
        // the RecyclerView having laid out that row.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        (id == 0 ? row.itemView : row.itemView.findViewById(id)).performClick();
        // Runs whatever the click posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    /** The first frame's top-left 80x60 pixels, grey. */
    private static byte[] topLeft(File video) throws Exception {
        // Scaling to 320x240 before the crop means a 320x470 and a 320x240 video are compared over
        // the same share of the picture; gray output is one byte per pixel, so 80 * 60 = 4800
        // bytes.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-i", video.getPath(), "-frames:v", "1",
                "-vf", "scale=320:240,crop=80:60:0:0", "-f", "rawvideo", "-pix_fmt", "gray", "-").start();
        // All output is read before waitFor, so ffmpeg cannot stall on a full pipe.
        byte[] out = p.getInputStream().readAllBytes();
        p.waitFor();
        assertEquals(80 * 60, out.length);
        return out;
    }

    /** The music button opens MusicActivity for request 5001; it finishes with what Music_trimer left: a 30 s window. */
    private void chooseMusic(File trimmed) {
        editor.musicButton.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MusicActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(5001, picker.requestCode);
        // Sets the static fields that the editor reads in place of the result intent, which is why
        // a cancelled result with no data is enough.
        Music_trimer.resultPath = trimmed.getPath();
        Music_trimer.maxSelectSeconds = 30;
        // The trimmed audio is registered as 30000 ms with no picture size.
        describe(trimmed.getPath(), 30000, 0, 0);
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
    }

    /**
     * Done on an edited slideshow: the filter pass writes {@code <second>_filter.mp4} into appDir within the next
     * seconds, and the retriever learns what each may hold. Returns the video handed to home.
     */
    private File saveFiltered(int ms, int width, int height) throws Exception {
        VideoEditorUtils.stickerUrl = "";
        for (int s = 0; s < 3; s++) {
            // The filter pass names its output by the second it writes, so names for now, now + 1
            // s and now + 2 s are all registered; a pass that starts up to two seconds late still
            // finds its file described.
            String second = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date(System.currentTimeMillis() + s * 1000L));
            describe(VideoEditorUtils.appDir + "/" + second + "_filter.mp4", ms, width, height);
        }
        editor.findViewById(R.id.ibtnDone).performClick();
        // Waits up to 60 s for the pass to finish the editor.
        assertTrue(AppTestSupport.waitUntil(editor::isFinishing, 60));
        assertEquals("Img Video", VideoEditorUtils.stickerUrl);
        return new File(VideoEditorUtils.stickerName);
    }

    /** Tells the shadow player and metadata retriever what the media file holds (duration, sound, size). */
    private void describe(String path, int ms, int width, int height) {
        // Each file is registered under its plain path, its parsed Uri and its file Uri, because
        // the shadows match only the exact form the code opens.
        for (DataSource source : new DataSource[]{DataSource.toDataSource(path),
                DataSource.toDataSource(context, Uri.parse(path)), DataSource.toDataSource(context, Uri.fromFile(new File(path)))}) {
            // The player gets the duration with no prepare delay, and the retriever gets the
            // duration in ms, a "yes" flag, and the width and height, all as strings.
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(ms, 0));
            ShadowMediaMetadataRetriever.addMetadata(source, 9, String.valueOf(ms));
            ShadowMediaMetadataRetriever.addMetadata(source, 16, "yes");
            ShadowMediaMetadataRetriever.addMetadata(source, 18, String.valueOf(width));
            ShadowMediaMetadataRetriever.addMetadata(source, 19, String.valueOf(height));
        }
    }
}
