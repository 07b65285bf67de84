/*
 * Gson model whose data array reuses ClipsResponse.ClipItem, so title, path and thumb are read the
 * same way for both feeds.
 */
package app.video.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The uploaded-media feed; its entries have the same form as the clips feed.
 */
public class FeedResponse {

    @SerializedName("data")
    @Expose
    public List<ClipsResponse.ClipItem> data = null;

    public List<ClipsResponse.ClipItem> getData() {
        return data;
    }
}
