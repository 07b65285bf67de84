// Replacement for the VideoPlayerManager library (not served): marks what identifies a playing item.
package com.volokh.danylo.video_player_manager.meta;

public interface MetaData {
}
