package app.template.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Template parsed from JSON. It is Serializable, and so are the item classes in its lists, so it
 * can be passed in a Bundle or Intent.
 */
public class Template implements Serializable {

    @SerializedName("thumbnail_url")
    @Expose
    public String thumbnailUrl = null;
    /**
     * The JSON keys "Imageslist", "BackgroundList" and "Textlist" are case-sensitive. Each list
     * stays null, not empty, when its key is missing.
     */
    @SerializedName("Imageslist")
    @Expose
    public List<ImageItem> images = null;
    @SerializedName("BackgroundList")
    @Expose
    public List<BackgroundItem> backgrounds = null;
    @SerializedName("Textlist")
    @Expose
    public List<TextItem> texts = null;

    public List<BackgroundItem> getBackgrounds() {
        return backgrounds;
    }

    public List<ImageItem> getImages() {
        return images;
    }

    public List<TextItem> getTexts() {
        return texts;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setBackgrounds(List<BackgroundItem> backgrounds) {
        this.backgrounds = backgrounds;
    }

    public void setImages(List<ImageItem> images) {
        this.images = images;
    }

    public void setTexts(List<TextItem> texts) {
        this.texts = texts;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
