/*
 * Static flags that start false and are never reset in this class.
 */
package app.video.util;

/** What the photo tools have done to the picture being edited: a blur was applied, a crop was made. */
public class EditState {
    public static boolean blurApplied = false;
    public static boolean cropApplied = false;
}
