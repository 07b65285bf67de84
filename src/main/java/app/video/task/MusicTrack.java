/*
 * Gson model of a music track. The thumbnail is a nested object, so its URL is read as
 * getThumbnail().getUrl().
 */
package app.video.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One track of the music list: its name, its file path and a thumbnail object holding the image
 * URL.
 */
public class MusicTrack {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("path")
    @Expose
    public String path;
    /**
     * Null when the JSON lacks a thumbnail key, so check it before calling getUrl().
     */
    @SerializedName("thumbnail")
    @Expose
    public Thumbnail thumbnail;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public static class Thumbnail {
        @SerializedName("url")
        @Expose
        public String url;

        public String getUrl() {
            return url;
        }
    }
}
