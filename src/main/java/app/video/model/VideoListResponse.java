/*
 * Gson model of one page of a category's videos. data holds the page's video list and the number
 * of the next page to request. A null nextPage means there is nothing more to fetch.
 */
package app.video.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of the videos of a category.
 */
public class VideoListResponse {

    @SerializedName("data")
    @Expose
    public VideoPage data;

    public VideoPage getData() {
        return data;
    }

    public static class VideoPage {
        /**
         * Null, not empty, when the page JSON has no videos key.
         */
        @SerializedName("videos")
        @Expose
        public ArrayList<VideoItem> videos = null;
        /**
         * Null on the last page.
         */
        @SerializedName("next_page")
        @Expose
        public Integer nextPage;

        public ArrayList<VideoItem> getVideos() {
            return videos;
        }

        public Integer getNextPage() {
            return nextPage;
        }
    }
}
