/*
 * Holds one VideoItem in a static field shared across the whole process.
 */
package app.templates;

import app.video.model.VideoItem;

public class SelectedItemHolder {
    public static VideoItem item;
}
