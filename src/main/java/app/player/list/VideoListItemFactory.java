/*
 * Single place where list items are built; it returns a VideoListItem typed as the base class.
 */
package app.player.list;

import android.app.Activity;

import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;

import java.io.IOException;

public class VideoListItemFactory {
    public static ListItemBase create(String title, String videoPath, String thumbnailPath, String resolution, String duration, String dateAdded, String mimeType, Activity activity, VideoPlayerManager<MetaData> callback, String hashtag) throws IOException {
        // The callback and activity arguments swap places here to match the order of the
        // VideoListItem constructor.
        return new VideoListItem(title, videoPath, thumbnailPath, resolution, duration, dateAdded, mimeType, callback, activity, hashtag);
    }

}
