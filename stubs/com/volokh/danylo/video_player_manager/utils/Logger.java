// Replacement for the VideoPlayerManager library (not served): its logger, over android.util.Log.
package com.volokh.danylo.video_player_manager.utils;

import android.util.Log;

public class Logger {
    public static void v(String tag, String message) {
        Log.v(tag, message);
    }
}
