/*
 * Two static flags that start false and stay set until some caller clears them.
 */
package app.video.util;

/** Set by the shape-blur screen when the user confirms: a save was asked for and none is pending. */
public class SaveFlags {
    public static boolean pendingSave = false;
    public static boolean saveRequested = false;
}
