/*
 * Gson model of the sticker category list. Entries are parsed as StickerItem, which extends
 * StickerData with alias getters. getStickers returns the parsed list itself. getData copies it
 * into a new list typed as the base class. Adding to or removing from that copy leaves data
 * unchanged, but both lists share the same item objects.
 */
package app.video.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Sticker categories from the stickers path. The editors read the same seven values of each entry
 * under different accessor names (id, name, four preview images and the pack zip), so each name
 * they call reads the one field.
 */
public class StickerResponse {

    /**
     * "true" or "false" as a string; the callers compare it with equals("true").
     */
    @SerializedName("status")
    @Expose
    public String status;
    /**
     * Declared with the subclass, so Gson builds StickerItem objects and every alias getter works
     * on parsed entries.
     */
    @SerializedName("data")
    @Expose
    public List<StickerItem> data = null;

    public String getStatus() {
        return status;
    }

    public List<StickerItem> getStickers() {
        return data;
    }

    public List<StickerData> getData() {
        // A missing data key gives null here rather than an empty list.
        return data == null ? null : new ArrayList<StickerData>(data);
    }

    /**
     * Carries the seven JSON values. Its getters read id, name, the four previews and zip under
     * their base names.
     */
    public static class StickerData {
        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("preview1")
        @Expose
        public String preview1;
        @SerializedName("preview2")
        @Expose
        public String preview2;
        @SerializedName("preview3")
        @Expose
        public String preview3;
        @SerializedName("preview4")
        @Expose
        public String preview4;
        /**
         * Path of the pack's zip, relative to the CDN base URL.
         */
        @SerializedName("zip")
        @Expose
        public String zip;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getPreview1() { return preview1; }
        public String getPreview2() { return preview2; }
        public String getPreview3() { return preview3; }
        public String getPreview4() { return preview4; }
        public String getZipUrl() { return zip; }
    }

    /**
     * Adds no fields; each alias returns one inherited value. For example, getThumbnail and
     * getImage1 both return preview1, getCover returns preview4, and getUrl returns zip.
     */
    public static class StickerItem extends StickerData {
        public String getCategoryId() { return id; }
        public String getImage1() { return preview1; }
        public String getImage2() { return preview2; }
        public String getImage3() { return preview3; }
        public String getImage4() { return preview4; }
        public String getZipPath() { return zip; }
        public String getThumbnail() { return preview1; }
        public String getFolder() { return preview2; }
        public String getPreview() { return preview3; }
        public String getCover() { return preview4; }
        public String getUrl() { return zip; }
    }
}
