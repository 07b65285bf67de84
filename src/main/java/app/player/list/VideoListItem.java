/*
 * List item that holds one video's metadata and connects it to a video player manager. Selecting
 * the item asks the manager to play this item's stored path in the given player view, and
 * recycling the item stops the manager's playback. Binding only makes the holder's cover image and
 * player view visible; it does not load the thumbnail or the title into them.
 */
package app.player.list;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.utils.Logger;

import app.player.ui.VideoItemViewHolder;

public class VideoListItem extends ListItemBase {
    public static final String TAG = "a";
    public static final boolean DEBUG = true;
    public final String thumbnailPath;
    public final String title;
    public final String videoPath;
    public final String resolution;
    public final String duration;
    public final String dateAdded;
    public final String mimeType;
    public Activity activity;
    public final String hashtag;

    public Dialog dialog;

    public VideoListItem(String title, String videoPath, String thumbnailPath, String resolution, String duration, String dateAdded, String mimeType,
                  VideoPlayerManager<MetaData> callback, Activity activity, String hashtag) {
        // The player manager goes to the base class. The other arguments are stored as given, with
        // no check, so null strings are accepted.
        super(callback);
        this.title = title;
        this.videoPath = videoPath;
        this.thumbnailPath = thumbnailPath;
        this.resolution = resolution;
        this.duration = duration;
        this.dateAdded = dateAdded;
        this.mimeType = mimeType;
        this.activity = activity;
        this.hashtag = hashtag;
    }

    @Override
    public void onItemSelected(MetaData videoItem, VideoPlayerView videoPlayerView, VideoPlayerManager<MetaData> callback) {
        // The video that plays is chosen by the path stored at construction, not by anything in
        // the MetaData argument.
        callback.playNewVideo(videoItem, videoPlayerView, this.videoPath);
    }

    @Override
    public void onItemRecycled(VideoPlayerManager callback) {
        // Recycling calls the manager's stopAnyPlayback rather than a stop call tied to this
        // item's path.
        callback.stopAnyPlayback();
    }

    @Override
    public void bindViewHolder(final int position, VideoItemViewHolder holder, final VideoPlayerManager callback) {
        Logger.v(TAG, "update, position " + position);
        Log.d("Checkckckck",""+this.title);
        holder.coverImage.setVisibility(View.VISIBLE);
        holder.playerView.setVisibility(View.VISIBLE);
    }

    @Override
    public String toString() {
        return VideoListItem.class + ", mTitle[" + title + "]";
    }

}
