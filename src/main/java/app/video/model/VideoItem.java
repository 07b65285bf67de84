/*
 * Gson model of one template video, with its title, thumbnail and video path. selected carries no
 * JSON annotation and is meant to be changed through setSelected.
 */
package app.video.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One template video. Serializable because the list goes into an Intent extra. An item marked
 * selected is an ad slot, not a video.
 */
public class VideoItem implements Serializable {

    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("video_thumb")
    @Expose
    public String videoThumb;
    @SerializedName("video")
    @Expose
    public String video;
    /**
     * Defaults to false, so every parsed item counts as a video until a caller marks it.
     */
    public boolean selected;

    public String getTitle() {
        return title;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public String getVideo() {
        return video;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
