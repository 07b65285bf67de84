/*
 * Gson model of the frame pack list: a status string and a data array of FrameItem. Each item
 * carries a name, a preview image, a zip path and three orientation flags. getData and getFrames
 * return the same list object.
 */
package app.video.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Frame packs from the frame category path. Each pack unpacks into folders for the orientations
 * it supports.
 */
public class FrameResponse {

    /**
     * Kept exactly as received; nothing in this class interprets it.
     */
    @SerializedName("status")
    @Expose
    public String status;
    /**
     * Null when the JSON has no data key.
     */
    @SerializedName("data")
    @Expose
    public ArrayList<FrameItem> data = null;

    public String getStatus() {
        return status;
    }

    public ArrayList<FrameItem> getData() {
        return data;
    }

    public ArrayList<FrameItem> getFrames() {
        return data;
    }

    public static class FrameItem {
        @SerializedName("name")
        @Expose
        public String name;
        /**
         * Preview image path, relative to the image base URL.
         */
        @SerializedName("image")
        @Expose
        public String image;
        /**
         * Zip path, relative to the CDN base URL.
         */
        @SerializedName("zip")
        @Expose
        public String zip;
        /**
         * Missing flags parse as false, the primitive default, so only orientations marked true in
         * the JSON are set.
         */
        @SerializedName("portrait")
        @Expose
        public boolean portrait;
        @SerializedName("landscape")
        @Expose
        public boolean landscape;
        @SerializedName("square")
        @Expose
        public boolean square;

        public String getName() { return name; }
        public String getImageUrl() { return image; }
        public String getZipPath() { return zip; }
        /**
         * Returns the same value as getZipPath, the whole relative zip path.
         */
        public String getZipName() { return zip; }
        public boolean isPortrait() { return portrait; }
        public boolean isLandscape() { return landscape; }
        public boolean isSquare() { return square; }
    }
}
