/*
 * Opens the capture hub on its Pics page, waits for the first category page's video grid and lays
 * it out by hand so its rows exist. It checks the category's two videos, taps the second one's
 * thumbnail and builds NV_VideoListActivity from the intent the hub started. That screen must show
 * and play the tapped video, switch when another list entry is tapped, and on Done finish with
 * RESULT_OK and the chosen VideoItem under "video".
 */
package com.quanotia.VideoTemplateMaker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotia.RecordingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.testing.AppTestSupport;
import app.video.R;
import app.video.model.VideoItem;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Pics page's template tab lists a category's videos from the server; the tapped one plays and Done returns it. */
@RunWith(RobolectricTestRunner.class)
public class NV_VideoListActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once, so the category and video lists come from the server AppTestSupport sets up.
        AppTestSupport.useStandInServer();
    }

    /**
     * Without a measure and layout pass the RecyclerView has no child views, so getChildAt would
     * return null; exact 1080 by 1920 specs give it a size.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The video grid of the Pics page's first category page, once it has its adapter; null before. */
    public static RecyclerView categoryGrid(RecordingActivity recording) {
        int pagerId = recording.picsFragment.templatePager.getId();
        // A FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
        // position 0 finds the first category page.
        Fragment page = recording.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":0");
        RecyclerView grid = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.rv_all_videos);
        // Returns null until the page's view exists and the grid has its adapter, so the caller
        // can poll this method.
        return grid != null && grid.getAdapter() != null ? grid : null;
    }

    @Test
    public void categoryShowsItsTemplateVideosAndTheChosenOneIsReturned() throws Exception {
        RecordingActivity recording = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        // Page 6 shows picsFragment, whose template pager holds the category pages.
        RecordingActivity.buttonPager.setCurrentItem(6);
        // the pager's first page is the first category the server lists (id 1: two videos)
        assertTrue(AppTestSupport.waitUntil(() -> categoryGrid(recording) != null, 10));
        RecyclerView grid = laidOut(categoryGrid(recording));
        assertEquals(2, grid.getAdapter().getItemCount());
        // Child 1 is the second video; trim drops any padding around the displayed name.
        assertEquals("Sweet Heart", ((TextView) grid.getChildAt(1).findViewById(R.id.video_name)).getText().toString().trim());

        grid.getChildAt(1).findViewById(R.id.video_thumb).performClick();
        // The hub starts the list screen plainly, not for a result.
        Intent open = shadowOf(recording).getNextStartedActivity();
        assertEquals(NV_VideoListActivity.class.getName(), open.getComponent().getClassName());

        NV_VideoListActivity list = Robolectric.buildActivity(NV_VideoListActivity.class, open).setup().get();
        assertEquals("sweet_heart", list.titleText.getText().toString());
        // The player is set to the tapped video's file URL on the server.
        assertEquals(StandInServer.url() + "/files/videos/clip1.mp4", shadowOf(list.videoView).getVideoURIString());
        // Tapping the first entry in the screen's own list switches the title and the video.
        laidOut(list.videoList).getChildAt(0).performClick();
        assertEquals("love_song_1", list.titleText.getText().toString());

        list.findViewById(R.id.btnDone).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The result carries the chosen VideoItem as a Serializable extra named "video".
        VideoItem chosen = (VideoItem) shadowOf(list).getResultIntent().getSerializableExtra("video");
        assertNotNull(chosen);
        assertEquals("love_song_1", chosen.getTitle());
    }
}
