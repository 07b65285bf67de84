/*
 * Runs the upload path against StandInServer from start to finish. PreviewVideoActivity, started
 * with a file path and is_frome "VideoEdit", posts the file to /api/Add. A FeedActivity built
 * afterwards lists it as its last item. frameOf must run first because Robolectric's
 * MediaMetadataRetriever has no data for the file; it registers the size, the length and one frame
 * so the thumbnail step gets a bitmap. The test finally downloads the listed path and compares its
 * length with the original.
 */
package com.quanotia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.adapter.MediaItemAdapter;
import app.testing.AppTestSupport;
import app.video.model.MediaItem;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The upload preview sends the user's own video (with its thumbnail) to the server, and the feed then lists it. */
@RunWith(RobolectricTestRunner.class)
public class PreviewVideoActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.useStandInServer();
    }

    /** Robolectric decodes no video: the frame the thumbnail is taken from is registered for the file's real size and length. */
    private static void frameOf(File video) throws Exception {
        DataSource source = DataSource.toDataSource(video.getAbsolutePath());
        // videoSize returns "WxH", which is split into the width and height strings for the
        // metadata keys.
        String[] size = AppTestSupport.videoSize(video).split("x");
        // Seconds to whole milliseconds: a 2 s video gives 2000.
        long millis = Math.round(AppTestSupport.duration(video) * 1000);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, size[0]);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, size[1]);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + millis);
        // Registers a blank bitmap of the video's size at the midpoint, in microseconds: 2000 ms ×
        // 1000 / 2 = 1,000,000 µs.
        ShadowMediaMetadataRetriever.addFrame(source, millis * 1000 / 2,
                Bitmap.createBitmap(Integer.parseInt(size[0]), Integer.parseInt(size[1]), Bitmap.Config.ARGB_8888));
    }

    @Test
    public void ownVideoIsUploadedAndThenListedInTheFeed() throws Exception {
        File mine = AppTestSupport.makeVideo(new File(RuntimeEnvironment.getApplication().getFilesDir(), "mine.mp4"), 2, 320, 240);
        frameOf(mine);
        VideoEditActivity.isPlaying = false;
        // Counted first so only this upload's requests are searched.
        int before = StandInServer.requests.size();

        Robolectric.buildActivity(PreviewVideoActivity.class,
                new Intent().putExtra("is_frome", "VideoEdit").putExtra("trim", mine.getPath())).setup();
        // The upload finishes asynchronously, so this waits up to 10 s for the POST to appear
        // after before.
        assertTrue(AppTestSupport.waitUntil(() -> StandInServer.requests.subList(before, StandInServer.requests.size())
                .contains("POST /api/Add"), 10));

        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
        assertTrue(AppTestSupport.waitUntil(() -> feed.feedRecyclerView.getAdapter() != null, 10));
        MediaItemAdapter items = (MediaItemAdapter) feed.feedRecyclerView.getAdapter();
        // The new item is expected to be the last one in the feed.
        MediaItem uploaded = items.items.get(items.getItemCount() - 1);
        assertEquals("video", uploaded.getText());
        assertTrue(uploaded.getThumbnail().endsWith(".png"));
        File back = File.createTempFile("feed", ".mp4");
        // Downloads the listed video; a 0.01 s tolerance on its length ties it to the file that
        // was sent.
        try (InputStream in = new URL(uploaded.getPath()).openStream()) {
            Files.copy(in, back.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        assertEquals(AppTestSupport.duration(mine), AppTestSupport.duration(back), 0.01);
        back.delete();
    }
}
