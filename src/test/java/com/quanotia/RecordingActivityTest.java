package com.quanotia;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.quanotia.other.ImgPiker.GridPickerActivity;
import com.quanotia.service.ImageCreatorService;
import com.quanotia.videotrim.view.RangeSeekBarView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.collage.ui.ButtonItemFragment;
import app.collage.ui.TextStoryFragment;
import app.testing.AppTestSupport;
import app.video.util.AppSettings;
import app.video.R;
import app.video.util.VideoEditorUtils;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The capture hub: each page's job from its button, through ffmpeg to the next screen. The camera is the host's
 * stand-in ({@link app.testing.ShadowCameraView}): a recording lasts as long as the test moves the main looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingActivityTest {

    private RecordingActivity hub;

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.useStandInServer();
    }

    @Before
    public void openHub() {
        hub = startHub();
    }

    /** Starts the capture hub on an empty gallery, which takes the rows a recording adds (Robolectric's own refuses _data). */
    public static RecordingActivity startHub() {
        Gallery.files = Arrays.asList();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        RecordingActivity hub = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return hub;
    }

    /** The picked 5 s video, cut to 1 s..4 s in the trimmer, reaches the video editor as a 3 s mp4. */
    @Test
    public void importedVideoIsTrimmedForTheEditor() throws Exception {
        File video = AppTestSupport.makeVideo(new File(hub.getExternalFilesDir(""), "walk.mp4"), 5, 320, 240);
        Intent trim = pick(video);
        assertEquals("select", trim.getStringExtra("status"));

        VideoTrimmerActivity trimmer = openTrimmer(trim, video, 5000);
        drag(trimmer.rangeSeekBar, 0, 20);
        drag(trimmer.rangeSeekBar, 100, 80);
        trimmer.findViewById(R.id.btSave).performClick();

        File out = new File(next(trimmer, VideoEditActivity.class, 30).getStringExtra("TRIM_PATH"));
        assertEquals(3, AppTestSupport.duration(out), 0.2);
        assertEquals("320x240", AppTestSupport.videoSize(out));
    }

    /** On the Boom page a picked video is cut to its first 2.3 s, played forth and back in a 6 s loop, muted. */
    @Test
    public void pickedClipBecomesALoopedBoomerangForTheClipsEditor() throws Exception {
        page(0);
        File video = AppTestSupport.makeVideo(new File(hub.getExternalFilesDir(""), "jump.mp4"), 5, 320, 240);
        Intent trim = pick(video);
        assertEquals("BoomrengView", trim.getStringExtra("IsFrome"));

        VideoTrimmerActivity trimmer = openTrimmer(trim, video, 5000);
        trimmer.findViewById(R.id.btSave).performClick();

        File out = new File(next(trimmer, ClipsEditActivity.class, 60).getStringExtra("TRIM_PATH"));
        assertTrue(out.getName(), out.getName().endsWith("_Boomrange.mp4"));
        assertEquals(6, AppTestSupport.duration(out), 0.3);
        assertEquals("420x822", AppTestSupport.videoSize(out));
        assertEquals(Arrays.asList("video"), AppTestSupport.streams(out));
    }

    /** The Text page saves the story with a downloaded poster behind the text and hands the PNG back. */
    @Test
    public void textStoryIsSavedOnAPosterAndHandedBack() throws Exception {
        page(1);
        hub.flipButton.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> {
            File[] posters = hub.listBackgroundFiles();
            return posters != null && posters.length == 3;
        }, 20));
        assertTrue(StandInServer.requests.contains("GET /files/Poster_Data.zip"));
        // the built-in gradients first, then the first poster (90x160)
        for (int i = 0; i <= hub.backgroundDrawables.size(); i++) hub.flipButton.performClick();
        assertEquals(90, ((BitmapDrawable) TextStoryFragment.backgroundView.getDrawable()).getBitmap().getWidth());
        TextStoryFragment.storyText.setText("Hello");
        // a font picked in the story's grid names the font button and sets the typeface of the text that is saved
        View page = (View) TextStoryFragment.storyText.getParent().getParent();
        android.widget.GridView fonts = page.findViewById(R.id.gridFont);
        assertEquals(3, fonts.getCount());
        android.graphics.Typeface before = TextStoryFragment.storyText.getTypeface();
        fonts.performItemClick(null, 2, 2);
        assertEquals("DejaVu Serif", ((android.widget.Button) page.findViewById(R.id.chnage_font)).getText().toString());
        assertTrue(before != TextStoryFragment.storyText.getTypeface());
        hub.findViewById(R.id.ibtnDone).performClick();

        assertEquals("Text Story", VideoEditorUtils.stickerUrl);
        File story = new File(VideoEditorUtils.stickerName);
        assertTrue(story.getName().endsWith("_StoryImg.png"));
        View frame = hub.findViewById(R.id.story_frame);
        assertEquals(frame.getWidth() + "x" + frame.getHeight(), AppTestSupport.videoSize(story));
        assertTrue(hub.isFinishing());
    }

    /** Two pictures chosen for a theme on the Pics page become a slideshow mp4 for the slideshow editor. */
    @Test
    public void twoPicturesBecomeASlideshowForItsEditor() throws Exception {
        page(6);
        File dir = new File(hub.getExternalFilesDir(""), "pics");
        dir.mkdirs();
        File red = AppTestSupport.makeImage(new File(dir, "red.jpg"), 640, 480, "red");
        File blue = AppTestSupport.makeImage(new File(dir, "blue.jpg"), 480, 640, "blue");
        hub.shapesButton.performClick();
        RecyclerView themes = hub.picsFragment.picsList;
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        themes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_pic).performClick();
        ShadowActivity.IntentForResult request = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(RecordingActivity.gridRequestCode, request.requestCode);

        GridPickerActivity grid = chooseInGrid(request.intent, red, blue);
        shadowOf(hub).receiveResult(request.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        Intent job = shadowOf(hub.getApplication()).getNextStartedService();
        assertEquals(ImageCreatorService.class.getName(), job.getComponent().getClassName());
        ImageCreatorService service = Robolectric.buildIntentService(ImageCreatorService.class, job).create().get();
        new Thread(() -> service.onHandleIntent(job)).start();

        File out = new File(next(hub, ImgVideoEditActivity.class, 60).getStringExtra("Video_PATH"));
        // one transition of 22 frames: the first held (2 + 0.9) / 3 s, each other one (2 + 0.9) / 30 s
        assertEquals(3, AppTestSupport.duration(out), 0.2);
        assertEquals(Arrays.asList("video", "audio"), AppTestSupport.streams(out));
    }

    /** Two segments recorded on the Clips page to the picked song are joined, set to the song and handed to the clips editor. */
    @Test
    public void clipsAreJoinedAndSetToTheSongForTheClipsEditor() throws Exception {
        page(4);
        chooseSong(30);

        // a 2 s segment, paused with the record button; a second 2 s one, ended by Done
        hub.recordButton.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        hub.recordButton.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(1000); // the segments' files are named by the wall clock's second
        hub.recordButton.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(hub, Uri.fromFile(new File(hub.currentVideoPath))),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        hub.findViewById(R.id.ibtnDone).performClick();
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        assertEquals(2, hub.clipPaths.stream().distinct().count());
        for (String clip : hub.clipPaths) assertEquals(2, AppTestSupport.duration(new File(clip)), 0.2);
        // the join is running; the device's retriever will report its length to the music step
        String joined = hub.currentVideoPath;
        assertTrue(joined, joined.endsWith("_jointclipsRecorder.mp4"));
        ShadowMediaMetadataRetriever.addMetadata(joined, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");

        File out = new File(next(hub, ClipsEditActivity.class, 60).getStringExtra("TRIM_PATH"));
        assertTrue(out.getName(), out.getName().endsWith("_clipsRecorder.mp4"));
        assertEquals(4, AppTestSupport.duration(out), 0.2);
        assertEquals(Arrays.asList("video", "audio"), AppTestSupport.streams(out));
    }

    /**
     * The top side recorded for 3 s and merged with its Done, the bottom side a gallery video through the trimmer
     * and the resize step; Done with "both" stacks them side by side and hands the mp4 to the video editor.
     */
    @Test
    public void duetOfARecordingAndAGalleryVideoIsStackedForTheEditor() throws Exception {
        page(5);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        hub.duteFragmentTop.selectButton.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(hub.recordButton.isEnabled());
        hub.recordButton.performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        hub.recordButton.performClick();
        hub.duteDoneButton.performClick();
        assertTrue(settle(() -> hub.duteFragmentTop.isPreviewing, 30));
        assertEquals(3, AppTestSupport.duration(new File(hub.duteFragmentTop.previewPath)), 0.2);
        // the top side's preview plays alone; when it has played to its end the play button shows its icon again
        hub.duteFragmentTop.playImage.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        android.app.Dialog preview = ShadowDialog.getLatestDialog();
        android.widget.ImageView play = preview.findViewById(R.id.plaubutton);
        play.performClick();
        play.performClick();
        shadowOf((android.widget.VideoView) preview.findViewById(R.id.surface_view)).getOnCompletionListener().onCompletion(null);
        assertEquals(R.mipmap.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        preview.findViewById(R.id.closebutton).performClick();

        hub.duteFragmentBottom.selectButton.performClick();
        assertEquals(2, hub.activeDuteSide);
        duetSide(AppTestSupport.makeVideo(new File(hub.getExternalFilesDir("bottom"), "small.mp4"), 3, 240, 320));
        assertTrue(hub.topDuteReady && hub.bottomDuteReady);

        hub.findViewById(R.id.ibtnDone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.type_1).performClick();
        File out = new File(next(hub, VideoEditActivity.class, 60).getStringExtra("TRIM_PATH"));
        assertTrue(out.getName(), out.getName().endsWith("finaldutevideo.mp4"));
        assertEquals(3, AppTestSupport.duration(out), 0.3);
        // each side at half its view's size, side by side
        int width = hub.duteFragmentTop.recordScreen.getWidth() / 2 / 2 * 2 + hub.duteFragmentBottom.recordScreen.getWidth() / 2 / 2 * 2;
        int height = hub.duteFragmentTop.recordScreen.getHeight() / 2 / 2 * 2;
        assertEquals(width + "x" + height, AppTestSupport.videoSize(out));
    }

    /**
     * A hub that the system re-creates (the device turned) keeps the labels of its mode buttons, in Japanese at the
     * smaller size in pixels, and the Pics page's template pager still lists its category's videos.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void recreatedHubKeepsItsModeButtonsAndTemplateVideos() throws Exception {
        AppSettings.setLanguageCode("ja");
        ActivityController<RecordingActivity> controller = Robolectric.buildActivity(RecordingActivity.class).setup();
        page(6);
        controller.recreate();
        page(6);
        RecordingActivity again = controller.get();
        int buttons = 0;
        for (androidx.fragment.app.Fragment f : again.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof ButtonItemFragment) || ((ButtonItemFragment) f).nameView == null) continue;
            android.widget.TextView label = ((ButtonItemFragment) f).nameView;
            assertTrue(label.getText().length() > 0);
            assertEquals(again.getResources().getDimension(R.dimen._12sdp), label.getTextSize(), 0.01);
            buttons++;
        }
        assertTrue(buttons > 0);
        assertTrue(AppTestSupport.waitUntil(() -> {
            RecyclerView grid = com.quanotia.VideoTemplateMaker.NV_VideoListActivityTest.categoryGrid(again);
            return grid != null && grid.getAdapter().getItemCount() == 2;
        }, 10));
    }

    /** The Clips page's limit: a segment that outlasts the song is closed by the stopwatch's tick, as the pause button would. */
    @Test
    public void segmentPastTheSongsLengthIsClosedByItself() throws Exception {
        page(4);
        chooseSong(3);
        hub.recordButton.performClick();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(1, hub.clipPaths.size());
        // closed on the first tick past 3 whole seconds
        assertEquals(4, AppTestSupport.duration(new File(hub.clipPaths.get(0))), 0.2);
    }

    /** Picks a song on the Clips page: what the music screens leave behind, handed back to the hub. */
    private void chooseSong(int seconds) throws Exception {
        hub.findViewById(R.id.btn_addmusic).performClick();
        ShadowActivity.IntentForResult music = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(MusicActivity.class.getName(), music.intent.getComponent().getClassName());
        File song = AppTestSupport.makeAudio(new File(hub.getCacheDir(), "song.mp3"), seconds);
        Music_trimer.resultPath = song.getPath();
        Music_trimer.musicTitle = "Song";
        Music_trimer.maxSelectSeconds = seconds;
        RecordingActivity.musicSelected = true;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        shadowOf(hub).receiveResult(music.intent, Activity.RESULT_OK, null);
        assertTrue(hub.hasMusic);
    }

    /** Fills the active duet side from the gallery: grid picker, trimmer (whole video) and resize, as the code chains them. */
    private void duetSide(File video) throws Exception {
        hub.findViewById(R.id.btn_dutegallery).performClick();
        ShadowActivity.IntentForResult request = shadowOf(hub).getNextStartedActivityForResult();
        GridPickerActivity grid = chooseInGrid(request.intent, video);
        ShadowActivity.IntentForResult trim = shadowOf(grid).getNextStartedActivityForResult();
        VideoTrimmerActivity trimmer = openTrimmer(trim.intent, video, 3000);
        trimmer.findViewById(R.id.btSave).performClick();
        assertTrue(AppTestSupport.waitUntil(trimmer::isFinishing, 30));
        assertFalse("the resize spinner is closed", ShadowDialog.getLatestDialog().isShowing());
        shadowOf(grid).receiveResult(trim.intent, shadowOf(trimmer).getResultCode(), shadowOf(trimmer).getResultIntent());
        shadowOf(hub).receiveResult(request.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    private static void page(int page) {
        RecordingActivity.buttonPager.setCurrentItem(page, false);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** On a picture page of the hub, taps the capture button; returns the screen the hub hands the picture to. */
    public static Intent capture(RecordingActivity hub, int page, Class<?> screen) throws Exception {
        page(page);
        hub.recordButton.performClick();
        Intent next = next(hub, screen, 10);
        assertTrue(hub.isFinishing());
        return next;
    }

    /** Taps the gallery button, picks the (only) video the image picker lists and hands its answer back. */
    private Intent pick(File video) {
        hub.findViewById(R.id.ibtnVideoPick).performClick();
        Intent request = shadowOf(hub).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, request).setup().get();
        picker.gridView.performItemClick(null, 0, 0);
        shadowOf(hub).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent started = shadowOf(hub).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VideoTrimmerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(video.getPath(), started.getStringExtra("EXTRA_PATH"));
        return started;
    }

    /** The device's media as MediaStore lists it: the files a test puts in the gallery. */
    public static class Gallery extends ContentProvider {
        static List<File> files;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, "bucket_display_name"});
            for (File f : files) cursor.addRow(new Object[]{f.getPath(), f.getParentFile().getName()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Opens the grid picker on the gallery holding these files (all in one folder), taps their album, taps each
     * file and taps Done.
     */
    public static GridPickerActivity chooseInGrid(Intent request, File... files) throws Exception {
        Gallery.files = Arrays.asList(files);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GridPickerActivity grid = Robolectric.buildActivity(GridPickerActivity.class, request).setup().get();
        assertTrue(AppTestSupport.waitUntil(() -> grid.albumGridView.getAdapter() != null && !grid.albumList.isEmpty(), 10));
        grid.albumAdapter.getView(0, null, grid.albumGridView).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> grid.mediaList.size() == files.length, 10));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (int i = 0; i < files.length; i++) grid.folderAdapter.getView(i, null, grid.photoGridView).performClick();
        shadowOf(grid).clickMenuItem(R.id.menu_done);
        return grid;
    }

    /** Starts the trimmer on a video whose length the device's retriever reports. */
    public static VideoTrimmerActivity openTrimmer(Intent intent, File video, int ms) {
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getAbsolutePath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        VideoTrimmerActivity trimmer = Robolectric.buildActivity(VideoTrimmerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return trimmer;
    }

    /** Drags a thumb of the range bar from one percentage of its width to another. */
    public static void drag(RangeSeekBarView bar, float from, float to) {
        assertTrue(bar.getWidth() > 0);
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() * from / 100f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() * to / 100f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() * to / 100f, y, 0));
    }

    /** Runs the main looper, with its clock moving, until the condition holds. */
    public static boolean settle(BooleanSupplier condition, int seconds) throws Exception {
        return AppTestSupport.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        }, seconds);
    }

    /** Runs the main looper, with its clock moving, until the activity starts the given screen. */
    public static Intent next(Activity activity, Class<?> screen, int seconds) throws Exception {
        Intent[] found = new Intent[1];
        settle(() -> {
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        }, seconds);
        assertNotNull(screen.getSimpleName() + " not started", found[0]);
        return found[0];
    }
}
