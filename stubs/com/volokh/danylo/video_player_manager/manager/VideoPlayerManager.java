// Replacement for the VideoPlayerManager library (not served): the calls list items make on it.
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public interface VideoPlayerManager<T extends MetaData> {
    void playNewVideo(T metaData, VideoPlayerView videoPlayerView, String videoUrl);

    void stopAnyPlayback();
}
