/*
 * Plain holder for one feed card, filled through the constructor. The getters return the fields as
 * given, with no null checks.
 */
package app.video.model;

/**
 * One card of a media feed: the media URL, its thumbnail URL and its caption.
 */
public class MediaItem {

    public String path;
    public String thumbnail;
    public String text;

    public MediaItem(String path, String thumbnail, String text) {
        this.path = path;
        this.thumbnail = thumbnail;
        this.text = text;
    }

    public String getPath() {
        return path;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getText() {
        return text;
    }
}
