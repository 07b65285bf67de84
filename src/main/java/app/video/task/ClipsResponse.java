/*
 * Gson model of the clips list, exposed through getClips(). Each ClipItem holds a title and a
 * relative path and thumb. FeedResponse reuses ClipItem, so both feeds parse entries the same way.
 */
package app.video.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The clips feed list. Paths are relative to the media base URL.
 */
public class ClipsResponse {

    /**
     * Stays null when the JSON lacks data, so callers must check it before iterating.
     */
    @SerializedName("data")
    @Expose
    public List<ClipItem> data = null;

    public List<ClipItem> getClips() {
        return data;
    }

    public static class ClipItem {
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("path")
        @Expose
        public String path;
        @SerializedName("thumb")
        @Expose
        public String thumb;

        public String getTitle() { return title; }
        public String getPath() { return path; }
        public String getThumb() { return thumb; }
    }
}
