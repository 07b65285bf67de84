/*
 * Drives the music screens under Robolectric against StandInServer. Both MusicActivity's server
 * list and its local-track path lead into Music_trimer, whose Done writes the cut file to the
 * static Music_trimer.resultPath and finishes MusicActivity. Robolectric's MediaPlayer has no real
 * media, so every source a screen will open is first registered through playable. The helpers then
 * move the main looper's clock so preparation, layout and background work can run. Because
 * resultPath is static, the checks wait for it to become non-empty, and the refusal test expects
 * it to be empty.
 */
package com.quanotia;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.testing.AppTestSupport;
import app.video.R;
import app.video.util.VideoEditorUtils;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MusicActivity lists the server's and the device's tracks; Music_trimer cuts the 30 s window and hands it back. */
@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

    /** The device's audio as MediaStore lists it: one local track (the gallery's other answers). */
    public static class DeviceMusic extends RecordingActivityTest.Gallery {
        /**
         * Static because Robolectric creates the provider instance itself, so the test can only
         * reach it through a static field. query dereferences it, so it must be set before the
         * local list asks MediaStore for tracks.
         */
        static File track;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection, selection and order and always answers with the same
            // single row. Every audio query the local screen makes therefore sees this one track,
            // and its 40000 ms matches the 40 s file the test creates.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION});
            cursor.addRow(new Object[]{1, track.getPath(), track.getName(), 40000});
            return cursor;
        }
    }

    /**
     * Rebuilt before each test and again partway through the first one, so isFinishing always
     * checks the activity of the flow under test.
     */
    private MusicActivity music;

    @BeforeClass
    public static void server() throws Exception {
        // Points the app at StandInServer once for the class, before any MusicActivity fetches its
        // list.
        AppTestSupport.useStandInServer();
    }

    @Before
    public void openMusic() throws Exception {
        // Ensures appDir exists before the activity is set up; mkdirs returns false without
        // throwing when the folder is already there.
        VideoEditorUtils.appDir.mkdirs();
        music = Robolectric.buildActivity(MusicActivity.class).setup().get();
    }

    @Test
    public void serverTrackAndLocalTrackAreTrimmedToTheWindowAndHandedBack() throws Exception {
        // a server track: listed from the server, used, downloaded, trimmed
        Music_trimer trimmer = serverTrackInTrimmer();
        // Done with the strip left where it opened keeps the window at the start of the track, so
        // the cut is expected to be 30 s of the 32 s track.
        click(trimmer, R.string.done);
        // The cut finishes asynchronously, so settle keeps ticking the looper until resultPath is
        // filled, for up to 30 s.
        assertTrue(settle(() -> !Music_trimer.resultPath.isEmpty(), 30));
        assertEquals(30, AppTestSupport.duration(new File(Music_trimer.resultPath)), 0.2);
        assertTrue(music.isFinishing());

        // a local track: listed from the device, named, trimmed and uploaded
        music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        // A fresh MusicActivity is needed because the first one is finishing. The local file is 40
        // s, longer than the 30 s window.
        DeviceMusic.track = AppTestSupport.makeAudio(new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.mp3"), 40);
        // Registers the local file at 40000 ms so the trimmer's player can prepare it.
        playable(DeviceMusic.track.getPath(), 40000);
        // Takes over the MediaStore authority so the local screen lists only DeviceMusic's one
        // row; track must already be set when that screen queries.
        Robolectric.setupContentProvider(DeviceMusic.class, MediaStore.AUTHORITY);
        // The request count before the local flow, so the upload check below looks only at
        // requests this flow caused.
        int before = StandInServer.requests.size();
        music.findViewById(R.id.btn_local_music).performClick();
        LocalMusic_selectActivity local = Robolectric.buildActivity(LocalMusic_selectActivity.class,
                shadowOf(music).getNextStartedActivity()).setup().get();
        // Row 0 is the single track DeviceMusic reports.
        use(local.recyclerView, 0);
        trimmer = trimmer(shadowOf(local).getNextStartedActivity());
        // The local path names the track before Done; the request log checked below then shows the
        // upload.
        trimmer.titleEditText.setText("Walk");
        click(trimmer, R.string.done);
        assertTrue(settle(() -> !Music_trimer.resultPath.isEmpty(), 30));
        assertEquals(30, AppTestSupport.duration(new File(Music_trimer.resultPath)), 0.2);
        List<String> sent = new ArrayList<>(StandInServer.requests);
        // Only the slice after before is searched, so an upload from the server-track flow cannot
        // satisfy this check.
        assertTrue(sent.subList(before, sent.size()).contains("POST /api/uploadAudio"));
        assertTrue(music.isFinishing());
    }

    @Test
    public void aWindowCutShortByTheTrackEndIsRefused() throws Exception {
        Music_trimer trimmer = serverTrackInTrimmer();
        // the strip scrolled to its end leaves 2 s of the 32 s track in the window
        trimmer.scrollView.scrollTo(trimmer.scrollFrame.getWidth(), 0);
        click(trimmer, R.string.done);
        // The condition never holds, so this only runs the looper for about 3 s, enough time for
        // the toast to appear or for a cut to start.
        settle(() -> false, 3);
        // The refusal shows the range message, writes no result and leaves MusicActivity open.
        assertEquals(trimmer.getString(R.string.audio_select_range_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("", Music_trimer.resultPath);
        assertFalse(music.isFinishing());
    }

    /** Uses the server's first track (32 s) from the list and opens the trimmer MusicActivity starts for it. */
    private Music_trimer serverTrackInTrimmer() throws Exception {
        // The list row's URL is registered before the list loads, so the preview that the tap in
        // use starts can prepare.
        playable(StandInServer.url() + "/files/music/track1.mp3", 32000);
        // The list comes from the server asynchronously; the adapter appears only once it has
        // arrived.
        assertTrue(settle(() -> music.musicList.getAdapter() != null, 10));
        use(music.musicList, 0);
        // The trimmer may start some seconds after the tap, so this waits up to 10 s for it.
        assertTrue(settle(() -> shadowOf(music).peekNextStartedActivity() != null, 10));
        Intent intent = shadowOf(music).getNextStartedActivity();
        // The trimmer opens whatever path MusicActivity passes in MUSICPATH, so that path is
        // registered at the same 32 s as well.
        playable(intent.getStringExtra("MUSICPATH"), 32000);
        return trimmer(intent);
    }

    /** Starts the trimmer from the intent the list sent and lets its player prepare and lay out the wave strip. */
    private Music_trimer trimmer(Intent intent) {
        // Fails at once if the list started a screen other than Music_trimer.
        assertEquals(Music_trimer.class.getName(), intent.getComponent().getClassName());
        Music_trimer trimmer = Robolectric.buildActivity(Music_trimer.class, intent).setup().get();
        // 1.5 s of looper time lets the player prepare and the wave strip lay out before the test
        // scrolls or taps.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return trimmer;
    }

    /** Taps a row of the list (its preview starts) and then its "use" button. */
    private void use(RecyclerView list, int position) {
        // Lets the RecyclerView bind its rows first; until then findViewHolderForAdapterPosition
        // returns null.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull(row);
        row.itemView.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View use = row.itemView.findViewById(R.id.btn_use_music);
        // The use button must be visible after the row tap, so a tap that did nothing fails here.
        assertEquals(View.VISIBLE, use.getVisibility());
        use.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static void playable(String source, int ms) {
        // Registers the same duration under both forms a player can be given: a plain path string
        // and a context-plus-Uri source. ShadowMediaPlayer looks media up by the exact DataSource
        // it was handed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(ms, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(source)),
                new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /** Clicks the button with the given label, through its XML onClick. */
    private static void click(android.app.Activity activity, int label) {
        // Searches the decor view by visible text, because the button is wired through XML onClick
        // and is found by its label.
        Button button = find((ViewGroup) activity.getWindow().getDecorView(), activity.getString(label));
        assertNotNull(button);
        button.performClick();
    }

    /**
     * Depth-first search that returns the first Button whose text equals label; contentEquals
     * compares the CharSequence without converting it. Returns null when nothing matches, which
     * click then asserts against.
     */
    private static Button find(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) return (Button) child;
            if (child instanceof ViewGroup) {
                Button found = find((ViewGroup) child, label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper with its clock moving until the condition holds. */
    private static boolean settle(java.util.function.BooleanSupplier condition, int seconds) throws Exception {
        // Each poll advances the main looper by 50 ms, so posted and delayed work runs while
        // waitUntil retries for up to the given seconds.
        return AppTestSupport.waitUntil(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        }, seconds);
    }
}
