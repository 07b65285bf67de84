/*
 * One test walks from MainActivity to ClipsFeedActivity2 and checks the feed both as adapter data
 * and as a laid-out row. Permissions are granted before the home activity is built. Intents are
 * taken from the shadow's queue of started activities in order: the clips button's intent first,
 * then the feed button's.
 */
package com.quanotia;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.adapter.ClipsFeedAdapter;
import app.testing.AppTestSupport;
import app.video.R;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor home's clips button opens the clips feed, which shows the server's clips; its feed button opens the feed. */
@RunWith(RobolectricTestRunner.class)
public class ClipsFeedActivity2Test {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.useStandInServer();
    }

    @Test
    public void editorHomeOpensTheClipsFeedWithTheServersClips() throws Exception {
        // Granted before setup, so the home screen starts with camera, location, audio and storage
        // access already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_tictokFeed2).performClick();
        // getNextStartedActivity removes the intent from the queue, so the next call sees the feed
        // button's intent.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ClipsFeedActivity2.class.getName(), open.getComponent().getClassName());
        home.findViewById(R.id.btnFeed).performClick();
        assertEquals(FeedActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The feed is built from the very intent the home screen sent, so any extras it carries
        // reach the feed.
        ClipsFeedActivity2 feed = Robolectric.buildActivity(ClipsFeedActivity2.class, open).setup().get();
        // Waits up to 10 seconds for an adapter to be attached to the list.
        assertTrue(AppTestSupport.waitUntil(() -> feed.clipsRecyclerView.getAdapter() != null, 10));
        ClipsFeedAdapter clips = (ClipsFeedAdapter) feed.clipsRecyclerView.getAdapter();
        assertEquals(2, clips.getItemCount());
        assertEquals("test pattern", clips.items.get(0).getText());
        // Both URLs must start with the server's own base, as StandInServer.url() returns it.
        assertEquals(StandInServer.url() + "/files/videos/clip1.mp4", clips.items.get(0).getPath());
        assertEquals(StandInServer.url() + "/files/videos/clip1.png", clips.items.get(0).getThumbnail());
        assertEquals("text of the day", clips.items.get(1).getText());

        // Measuring and laying out at exactly 1080x1920 makes the RecyclerView bind its first
        // rows, so child 0 exists for the text check.
        feed.clipsRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        feed.clipsRecyclerView.layout(0, 0, 1080, 1920);
        assertEquals("test pattern", ((TextView) feed.clipsRecyclerView.getChildAt(0).findViewById(R.id.tv)).getText().toString());
    }
}
