/*
 * Abstract base for video list rows. It only holds the VideoPlayerManager passed in, and
 * subclasses decide how binding, selection and recycling use it. Each abstract method also
 * receives a manager as a parameter, separately from the stored field.
 */
package app.player.list;

import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import app.player.ui.VideoItemViewHolder;

/**
 * One row of the video list: binds its holder, and starts or stops its video through the player
 * manager it was made with.
 */
public abstract class ListItemBase {
    public final VideoPlayerManager<MetaData> videoPlayerManager;

    public ListItemBase(VideoPlayerManager<MetaData> videoPlayerManager) {
        this.videoPlayerManager = videoPlayerManager;
    }

    public abstract void onItemSelected(MetaData videoItem, VideoPlayerView videoPlayerView, VideoPlayerManager<MetaData> callback);

    public abstract void onItemRecycled(VideoPlayerManager callback);

    public abstract void bindViewHolder(int position, VideoItemViewHolder holder, VideoPlayerManager callback);
}
