/*
 * Holds the video editor's tests and the media helpers the other editor tests import. Each test
 * starts VideoEditActivity on a fresh registered video and drives one tool: text, crop,
 * rotate/mute/speed/filter, adjust, stickers, frames or weather. It lets background work and the
 * main looper run with waitFor or settle. It then checks the static paths left in
 * VideoEditActivity and VideoEditorUtils, or the saved video itself read back with ffmpeg.
 * useTestFolders must run before each test, and register must run for every new file an activity
 * will open, so the shadows know its size, streams and length.
 */
package com.quanotia;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.testing.AppTestSupport;
import app.video.R;
import app.video.util.VideoEditorUtils;
import com.quanotia.text.TextnewActivity;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video editor. Text sticker + crop + Save; the adjust screen's result; stickers, frames and
 * weather from the stand-in server. Also holds the media helpers the other editor tests share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = VideoEditActivityTest.KnownPlace.class)
public class VideoEditActivityTest {

    /** Geocoder answers with the address a test sets (Robolectric's own keeps answers per instance). */
    @Implements(Geocoder.class)
    public static class KnownPlace {
        /**
         * Static and shared by every Geocoder, so a test sets it before the activity creates one;
         * useTestFolders sets it back to empty.
         */
        public static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and the count, so every lookup returns the same list.
            return addresses;
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.useStandInServer();
    }

    @Before
    public void folders() {
        // Runs before each test, so the folders and the geocoder answer start fresh.
        useTestFolders();
    }

    /** The app's folders under this test's external storage (they are statics, otherwise set once per JVM). */
    public static void useTestFolders() {
        // Both folders are placed under the current test's external storage root.
        File root = Environment.getExternalStorageDirectory();
        VideoEditorUtils.appDir = new File(root, ".Video_Editingrer");
        VideoEditorUtils.imageEditDir = new File(root, ".Imgly_edit");
        VideoEditorUtils.appDir.mkdirs();
        VideoEditorUtils.copyAssetToCache(RuntimeEnvironment.getApplication());
        KnownPlace.addresses = Collections.emptyList();
    }

    /**
     * Tells the retriever and player shadows what ffprobe reads from the file, under each name the
     * code opens it by (path, file Uri, file descriptor: a descriptor is known by the file it is open on).
     */
    public static File register(File media) throws Exception {
        // The transform turns a descriptor into the path it is open on. Metadata registered under
        // a path then also answers setDataSource calls made with that file's descriptor.
        DataSource.setFileDescriptorTransform(VideoEditActivityTest::pathOf);
        // streams is a list such as [video, audio], and its text is searched with contains.
        String streams = AppTestSupport.streams(media).toString();
        // Duration in seconds is rounded to milliseconds, so 5.02 s gives 5020.
        long ms = Math.round(AppTestSupport.duration(media) * 1000);
        String path = media.getAbsolutePath();
        // The same facts go under both the path key and the file-Uri key, because the code may
        // open the file either way.
        for (DataSource ds : new DataSource[]{DataSource.toDataSource(path),
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(media))}) {
            if (streams.contains("video")) {
                // For example, "320x240" splits into width "320" and height "240".
                String[] size = AppTestSupport.videoSize(media).split("x");
                ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, size[0]);
                ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, size[1]);
                // Rotation is always reported as 0, whatever the file holds.
                ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
                // The frame at time 1 is a blank bitmap of the video's size, so only its
                // dimensions carry information.
                ShadowMediaMetadataRetriever.addFrame(ds, 1, Bitmap.createBitmap(Integer.parseInt(size[0]), Integer.parseInt(size[1]), Bitmap.Config.ARGB_8888));
            }
            if (streams.contains("audio")) {
                ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
            }
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
            // MediaInfo takes the duration in milliseconds and a preparation delay of 0.
            ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo((int) ms, 0));
        }
        return media;
    }

    /** Tells the VideoView its player is ready (its surface never comes up under Robolectric). */
    public static void prepared(VideoView view, File video) throws Exception {
        // A real MediaPlayer prepared on the path gets its length from what register stored, so
        // register must have run for this file first.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(video.getPath());
        player.prepare();
        // The activity must already have set an OnPreparedListener on the view for this call to
        // reach it.
        shadowOf(view).getOnPreparedListener().onPrepared(player);
    }

    /** Taps the view that the layout wires to the given method with android:onClick. */
    public static void tapDeclared(Activity activity, String method) throws Exception {
        // Searches from the decor view, so any view in the window qualifies; the first match in
        // depth-first order wins.
        View view = findDeclared(activity.getWindow().getDecorView(), method);
        assertTrue("a view with android:onClick=\"" + method + "\"", view != null);
        view.performClick();
    }

    private static View findDeclared(View view, String method) throws Exception {
        Object listener = shadowOf(view).getOnClickListener();
        // android:onClick in a layout installs a listener whose class name ends in
        // DeclaredOnClickListener. Its private mMethodName field, read by reflection, holds the
        // method name.
        if (listener != null && listener.getClass().getName().endsWith("DeclaredOnClickListener")) {
            Field name = listener.getClass().getDeclaredField("mMethodName");
            name.setAccessible(true);
            if (method.equals(name.get(listener))) return view;
        }
        // Depth-first: a view is checked before its children, and children are visited in index
        // order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findDeclared(((ViewGroup) view).getChildAt(i), method);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Reads the descriptor's private int fd field, N, then resolves the Linux link /proc/self/fd/N
     * to the path of the open file, the same key register used.
     */
    private static String pathOf(FileDescriptor fd, long offset) {
        try {
            Field f = FileDescriptor.class.getDeclaredField("fd");
            f.setAccessible(true);
            return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + f.getInt(fd))).toString();
        } catch (Exception e) {
            // If the link can't be read, the key falls back to the descriptor's text joined with
            // the offset.
            return fd + "" + offset;
        }
    }

    /** Runs ffmpeg (or ffprobe) and returns its standard output. */
    public static byte[] ffmpeg(String... args) throws Exception {
        // Stderr is discarded, and stdout is read to the end before waitFor, so a full output pipe
        // can't stall the process.
        Process p = new ProcessBuilder(args).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        byte[] out = p.getInputStream().readAllBytes();
        // A nonzero exit throws with the whole command line; otherwise stdout is returned, even
        // when empty.
        if (p.waitFor() != 0) throw new IOException(String.join(" ", args) + " failed");
        return out;
    }

    /** The first frame as packed RGB bytes. */
    public static byte[] firstFrame(File video) throws Exception {
        // rgb24 rawvideo is width × height × 3 bytes, row by row, so a 320x240 frame gives 230400
        // bytes.
        return ffmpeg("ffmpeg", "-v", "error", "-i", video.getPath(), "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
    }

    /** How many pixels of the PNG are mostly opaque (0 when there is no such picture). */
    public static int opaquePixels(File png) {
        Bitmap bitmap = BitmapFactory.decodeFile(png.getPath());
        int n = 0;
        // The null check in the loop condition makes a file that fails to decode count 0.
        for (int y = 0; bitmap != null && y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // The unsigned shift gives alpha as 0..255, and anything above 128 counts.
                if (bitmap.getPixel(x, y) >>> 24 > 128) n++;
            }
        }
        return n;
    }

    /** A sine tone of the given frequency; the container follows the extension (aac gives ADTS). */
    public static File tone(File file, int hz, int seconds) throws Exception {
        // -y overwrites an existing file, and ffmpeg picks the container from the extension.
        ffmpeg("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=" + hz + ":duration=" + seconds, file.getPath());
        return file;
    }

    /** How strong the given frequency is in the file's first audio track (mean Goertzel magnitude per sample, 0..~0.5). */
    public static double level(File media, int hz) throws Exception {
        // Decodes only the first audio stream to mono 8 kHz signed 16-bit little-endian. A file
        // with no audio stream makes ffmpeg fail, so this throws.
        byte[] pcm = ffmpeg("ffmpeg", "-v", "error", "-i", media.getPath(), "-map", "0:a:0", "-ac", "1", "-ar", "8000", "-f", "s16le", "-");
        // Two bytes per sample. With no samples, the final division is 0/0 and gives NaN.
        int n = pcm.length / 2;
        // Goertzel coefficient 2cos(2πf/8000): for 440 Hz, 2cos(0.3456) ≈ 1.882.
        double coeff = 2 * Math.cos(2 * Math.PI * hz / 8000.0), s1 = 0, s2 = 0;
        for (int i = 0; i < n; i++) {
            // The low byte is masked, and the high byte is sign-extended by the shift. The short
            // cast keeps 16 bits, and dividing by 32768 scales the sample to -1..1.
            double x = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8)) / 32768.0;
            double s = x + coeff * s1 - s2;
            s2 = s1;
            s1 = s;
        }
        // Squared magnitude comes from the last two states. max(0, …) stops a tiny negative from
        // rounding reaching sqrt. Dividing by n makes it per sample, so a full-scale sine gives
        // about 0.5.
        return Math.sqrt(Math.max(0, s1 * s1 + s2 * s2 - coeff * s1 * s2)) / n;
    }

    /**
     * Runs the main looper until the condition holds, for at most the given seconds, its clock moving
     * with real time (the screens post delayed work, which AppTestSupport.waitUntil leaves waiting).
     */
    public static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        // Up to seconds × 10 rounds of 100 ms. The condition is checked before each round, so one
        // that already holds returns without idling.
        for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
            // Advancing the looper clock runs delayed posts that fall due. The real sleep lets
            // background threads such as ffmpeg jobs make progress in step.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }

    /** Lets the background work and the main looper run for the given seconds. */
    public static void settle(int seconds) throws InterruptedException {
        // The condition never holds, so this always runs the full time.
        waitFor(() -> false, seconds);
    }

    /** Taps the item at the position, after laying the list out. */
    public static void tapItem(RecyclerView list, int position) {
        // Scrolling first brings the position into the range that layout will bind.
        list.scrollToPosition(position);
        // Without measuring and laying out at 1080 wide and at most 1920 high, the RecyclerView
        // creates no view holders and the lookup below returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Starts an editor on a fresh 5 s 320x240 video. */
    private VideoEditActivity editor() throws Exception {
        // Registered before the activity opens it, so its size and length are known from the
        // start.
        File in = register(AppTestSupport.makeVideo(new File(VideoEditorUtils.appDir, "in.mp4"), 5, 320, 240));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class).putExtra("TRIM_PATH", in.getPath());
        VideoEditActivity editor = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().get();
        // Gives the activity's startup work one second of looper and real time.
        settle(1);
        return editor;
    }

    /** Taps Save and waits for the editor to hand its result to Home. */
    private File save(VideoEditActivity editor) throws Exception {
        editor.actionButton.performClick();
        return saved(editor);
    }

    /** Waits for the editor to hand the video Save made to Home. */
    private File saved(VideoEditActivity editor) throws Exception {
        assertTrue(waitFor(editor::isFinishing, 40));
        // Save reports through static fields: stickerUrl is set to "Video Edit" and stickerName to
        // the saved file's path.
        assertEquals("Video Edit", VideoEditorUtils.stickerUrl);
        File saved = new File(VideoEditorUtils.stickerName);
        assertEquals(VideoEditorUtils.imageEditDir, saved.getParentFile());
        // The name is six digits, an underscore, two digits, a dash, six digits, then
        // _final_video.mp4, for example 123456_12-123456_final_video.mp4.
        assertTrue(saved.getName().matches("\\d{6}_\\d{2}-\\d{6}_final_video\\.mp4"));
        return saved;
    }

    @Test
    public void textStickerAndCropAreBurntIntoTheSavedVideo() throws Exception {
        VideoEditActivity editor = editor();

        editor.textButton.performClick();
        Intent textIntent = shadowOf(editor).getNextStartedActivity();
        TextnewActivity text = Robolectric.buildActivity(TextnewActivity.class, textIntent).setup().get();
        ((EditText) text.findViewById(R.id.edText)).setText("HELLO");
        text.findViewById(R.id.ibtnDone).performClick();
        // The text screen's result is passed back with no data intent.
        shadowOf(editor).receiveResult(textIntent, shadowOf(text).getResultCode(), null);

        editor.cropButton.performClick();
        Intent cropIntent = shadowOf(editor).getNextStartedActivity();
        CropVideoActivity crop = Robolectric.buildActivity(CropVideoActivity.class, cropIntent).setup().get();
        // The crop screen's player is prepared on the file the editor is currently editing, read
        // from the static videoPath.
        prepared(crop.findViewById(R.id.videoView), new File(VideoEditActivity.videoPath));
        settle(1);
        crop.findViewById(R.id.btnDone).performClick();
        assertTrue(waitFor(crop::isFinishing, 30));
        // Cropping replaces videoPath with a new file, which is registered so the editor can open
        // it.
        File cropped = register(new File(VideoEditActivity.videoPath));
        // The crop size is read back from the crop activity's own intent as floats and truncated
        // to ints.
        int w = (int) crop.getIntent().getFloatExtra("CropAreaWidth", 0), h = (int) crop.getIntent().getFloatExtra("CropAreaHeight", 0);
        // The cropped picture without text is the baseline for counting changed pixels.
        byte[] before = firstFrame(cropped);
        shadowOf(editor).receiveResult(cropIntent, shadowOf(crop).getResultCode(), null);
        settle(1);

        File saved = save(editor);

        assertEquals(w + "x" + h, AppTestSupport.videoSize(saved));
        // The text layer is the only change above the watermark (bottom tenth): count the pixels it changed.
        byte[] after = firstFrame(saved);
        int changed = 0;
        // Covers only the top nine tenths, w × (h × 9 / 10) pixels at 3 bytes each; for 240x240
        // that is 240 × 216 = 51840 pixels. This lines up only because the saved size was checked
        // to equal w x h.
        for (int i = 0; i < w * (h * 9 / 10) * 3; i += 3) {
            int d = 0;
            for (int c = 0; c < 3; c++) d += Math.abs((before[i + c] & 0xff) - (after[i + c] & 0xff));
            // A pixel counts as changed when its three channels moved more than 90 in total.
            if (d > 90) changed++;
        }
        assertTrue("the text overlay shows in the first frame (" + changed + " pixels)", changed > 200);
        // and only it: the empty frame laid over the cropped picture (blank.png) hides nothing
        assertTrue("the rest is the cropped picture (" + changed + " of " + w * h + " pixels changed)", changed < w * h / 10);
    }

    @Test
    public void rotateMuteSpeedAndFilterAllShowInTheSavedVideo() throws Exception {
        VideoEditActivity editor = editor();
        // The player must exist before rotate, mute and speed are tapped.
        assertTrue(waitFor(() -> editor.mediaPlayer != null, 10));

        editor.btnRotate.performClick();
        // Rotation writes a new file ending in _rotation.mp4 into videoPath, which is registered
        // so later steps can open it.
        assertTrue(waitFor(() -> VideoEditActivity.videoPath.endsWith("_rotation.mp4"), 20));
        register(new File(VideoEditActivity.videoPath));
        editor.btnMute.performClick();
        editor.btnSlow.performClick();
        PopupWindow speed = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        speed.getContentView().findViewById(R.id.onexxxx).performClick(); // 2x
        assertTrue(waitFor(() -> editor.filterList.getAdapter() != null && editor.filterList.getAdapter().getItemCount() > 1, 20));
        // Taps the second entry in the filter list.
        tapItem(editor.filterList, 1);

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the filter pass ends within the tap
        editor.actionButton.performClick();
        // Filter outputs are registered after the synchronous pass, before Save's result is
        // awaited.
        for (File f : VideoEditorUtils.appDir.listFiles((dir, name) -> name.endsWith("_filter.mp4"))) register(f);
        File saved = saved(editor);

        // A 90° rotation turns 320x240 into 240x320, mute leaves only the video stream, and 2x
        // speed turns 5 s into 2.5 s, within 0.3.
        assertEquals("240x320", AppTestSupport.videoSize(saved));
        assertEquals(Collections.singletonList("video"), AppTestSupport.streams(saved));
        assertEquals(2.5, AppTestSupport.duration(saved), 0.3);
    }

    @Test
    public void adjustScreenResultBecomesTheEditedVideo() throws Exception {
        VideoEditActivity editor = editor();
        editor.btnAdjust.performClick();
        Intent adjustIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(4001, shadowOf(editor).getNextStartedActivityForResult().requestCode);
        Adjustsetting_video adjust = Robolectric.buildActivity(Adjustsetting_video.class, adjustIntent).setup().get();
        adjust.findViewById(R.id.adgust_bright).performClick();
        // Brightness is the selected tool, so progress 80 sets it.
        adjust.adjustSeekBar.setProgress(80);
        // Done has no id lookup here; it is found through android:onClick="btn_Done" in the
        // layout.
        tapDeclared(adjust, "btn_Done");
        assertTrue(waitFor(adjust::isFinishing, 30));
        // The adjust screen writes its output to editedVideoPath, a file ending in _filter.mp4.
        File edited = register(new File(VideoEditActivity.editedVideoPath));
        assertTrue(edited.getName().endsWith("_filter.mp4"));

        shadowOf(editor).receiveResult(adjustIntent, shadowOf(adjust).getResultCode(), null);
        settle(2);
        // After the result, the editor takes editedVideoPath as its videoPath.
        assertEquals(edited.getPath(), VideoEditActivity.videoPath);
    }

    @Test
    public void adjustScreenAfterResetHandsBackTheVideoUntouched() throws Exception {
        VideoEditActivity editor = editor();
        editor.btnAdjust.performClick();
        Intent adjustIntent = shadowOf(editor).getNextStartedActivity();
        Adjustsetting_video adjust = Robolectric.buildActivity(Adjustsetting_video.class, adjustIntent).setup().get();
        adjust.findViewById(R.id.adgust_bright).performClick();
        adjust.adjustSeekBar.setProgress(80);
        adjust.findViewById(R.id.adgust_reset).performClick();
        // After reset, Done finishes at once with no wait, and editedVideoPath is just the
        // VIDEOPATH extra the editor passed in.
        tapDeclared(adjust, "btn_Done");

        assertTrue(adjust.isFinishing());
        assertEquals(adjustIntent.getStringExtra("VIDEOPATH"), VideoEditActivity.editedVideoPath);
    }

    @Test
    public void stickerPackFromTheServerIsDownloadedAndPutOnTheVideo() throws Exception {
        VideoEditActivity editor = editor();
        assertTrue(waitFor(() -> editor.categoryRecycler.getAdapter() != null && editor.categoryRecycler.getAdapter().getItemCount() == 3, 10));
        // StandInServer.requests records each request line the app sent.
        assertTrue(StandInServer.requests.contains("GET /api/getStickers"));
        editor.btnSticker.performClick();
        tapItem(editor.categoryRecycler, 1); // "love", the first category the server lists

        // The download fetches love.zip, after which the sticker list fills with 4 items.
        editor.downloadStickerText.performClick();
        assertTrue(waitFor(() -> editor.stickerRecycler.getAdapter() != null
                && editor.stickerRecycler.getAdapter().getItemCount() == 4, 20));
        assertTrue(StandInServer.requests.contains("GET /files/stickers/love.zip"));
        int before = editor.stickerContainer.getChildCount();
        tapItem(editor.stickerRecycler, 0);
        // Tapping a sticker adds exactly one view to the container.
        assertEquals(before + 1, editor.stickerContainer.getChildCount());
    }

    @Test
    public void frameFromTheServerIsBurntIntoTheSavedVideo() throws Exception {
        VideoEditActivity editor = editor();
        // The server lists a single frame category.
        assertTrue(waitFor(() -> editor.frameCategoryList.getAdapter() != null && editor.frameCategoryList.getAdapter().getItemCount() == 1, 10));
        assertTrue(StandInServer.requests.contains("GET /api/GetCategory"));
        editor.btnFrame.performClick();
        tapItem(editor.frameCategoryList, 0); // "classic": downloads its zip
        assertTrue(waitFor(() -> editor.frameList.getAdapter() != null
                && editor.frameList.getAdapter().getItemCount() > 0, 20));
        tapItem(editor.frameList, 0);
        assertTrue(editor.frameImage.getDrawable() != null);

        File saved = save(editor);

        // The landscape frame is a gold (255,215,0) border: the left edge of the saved frame shows it.
        byte[] frame = firstFrame(saved);
        // Row 120 (mid-height), column 3: (120 × 320 + 3) × 3 = 115209, the red byte of that
        // pixel; the next two bytes are green and blue.
        int i = ((240 / 2) * 320 + 3) * 3;
        assertTrue("gold border", (frame[i] & 0xff) > 200 && Math.abs((frame[i + 1] & 0xff) - 215) < 40 && (frame[i + 2] & 0xff) < 80);
    }

    @Test
    public void weatherForTheCurrentCityIsFetchedAndMadeIntoStickers() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The permission, the enabled GPS provider and the simulated fix together give the editor
        // a location when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.07);
        here.setLongitude(72.87);
        shadowOf(lm).simulateLocation(here);
        Address city = new Address(Locale.US);
        city.setLocality("Mumbai");
        // A mutable list is handed over, and KnownPlace returns it for any coordinates.
        KnownPlace.addresses = new ArrayList<>(Collections.singletonList(city));

        VideoEditActivity editor = editor();
        // The path is built from string resources as appDir/<celsius_sticker>/<celsius1>.png.
        File sticker = new File(VideoEditorUtils.appDir, app.getString(R.string.celsius_sticker) + "/" + app.getString(R.string.celsius1) + ".png");
        assertTrue(waitFor(sticker::exists, 10));

        // A query starting with q=Mumbai shows the city from the geocoder reached the weather
        // request.
        assertTrue(StandInServer.requests.stream().anyMatch(r -> r.startsWith("GET /data/2.5/weather?q=Mumbai")));
        assertEquals("30", ((TextView) editor.findViewById(R.id.txt_celsius)).getText().toString()); // 303.15 K
    }
}
