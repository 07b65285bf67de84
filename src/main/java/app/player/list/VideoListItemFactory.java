package app.player.list;

import android.app.Activity;

import e.e0.a.a.h.d_2;
import e.e0.a.a.i.b_2;

import java.io.IOException;

public class VideoListItemFactory {
    /**
     * Builds a VideoListItem, reordering callback and activity to match its constructor; nothing
     * here throws IOException.
     */
    public static ListItemBase create(String title, String videoPath, String thumbnailPath, String resolution, String duration, String dateAdded, String mimeType, Activity activity, d_2<b_2> callback, String hashtag) throws IOException {
        return new VideoListItem(title, videoPath, thumbnailPath, resolution, duration, dateAdded, mimeType, callback, activity, hashtag);
    }

}
