/*
 * Static flags shared across screens. reset() clears applied only and leaves cancelled as it was.
 */
package app.video.util;

/**
 * Whether the video in the editor already carries a blur from the blur screen. Set when the blur
 * screen returns its result, cleared when an editor starts.
 */
public class BlurSettings {
    public static boolean applied = false;
    public static boolean cancelled = false;

    public static void reset() {
        applied = false;
    }
}
