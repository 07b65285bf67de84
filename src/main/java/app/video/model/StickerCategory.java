/*
 * Stores seven values, and every accessor is an alias for one of them. A value written under any
 * name is read back under all the other names for that field. For example, setThumbnail, setImage1
 * and setPreview1 all write preview1. getIcon, getBannerPath, getImage1 and getPreview1 then all
 * return that same value. Changing one alias therefore changes what every other alias of that
 * field returns.
 */
package app.video.model;

/**
 * A sticker category as the editors keep it: id, name, four preview image paths and the path of
 * the pack's zip. The three editors and the category adapter read and write these values under
 * different names; each name below stands for the one field.
 */
public class StickerCategory {

    public String id;
    public String name;
    public String preview1;
    public String preview2;
    public String preview3;
    public String preview4;
    public String zipPath;

    /**
     * The id and categoryId accessors both read and write id.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCategoryId() { return id; }
    public void setCategoryId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    /**
     * The preview1, image1, thumbnail, banner and icon names all map to preview1.
     */
    public String getPreview1() { return preview1; }
    public void setPreview1(String s) { preview1 = s; }
    public String getImage1() { return preview1; }
    public void setImage1(String s) { preview1 = s; }
    public void setThumbnail(String s) { preview1 = s; }
    public String getBannerPath() { return preview1; }
    public String getIcon() { return preview1; }

    /**
     * setFolder also writes preview2, and getFirstImagePath also reads it.
     */
    public String getPreview2() { return preview2; }
    public void setPreview2(String s) { preview2 = s; }
    public String getImage2() { return preview2; }
    public void setImage2(String s) { preview2 = s; }
    public void setFolder(String s) { preview2 = s; }
    public String getFirstImagePath() { return preview2; }

    /**
     * setPreview also writes preview3, and getSecondImagePath also reads it.
     */
    public String getPreview3() { return preview3; }
    public void setPreview3(String s) { preview3 = s; }
    public String getImage3() { return preview3; }
    public void setImage3(String s) { preview3 = s; }
    public void setPreview(String s) { preview3 = s; }
    public String getSecondImagePath() { return preview3; }

    /**
     * setCover also writes preview4, and getBackgroundPath also reads it.
     */
    public String getPreview4() { return preview4; }
    public void setPreview4(String s) { preview4 = s; }
    public String getImage4() { return preview4; }
    public void setImage4(String s) { preview4 = s; }
    public void setCover(String s) { preview4 = s; }
    public String getBackgroundPath() { return preview4; }

    /**
     * zipPath is set by whichever of setZipUrl, setZipPath or setUrl a caller uses. Both getters
     * return it unchanged.
     */
    public String getZipUrl() { return zipPath; }
    public void setZipUrl(String s) { zipPath = s; }
    public String getZipPath() { return zipPath; }
    public void setZipPath(String s) { zipPath = s; }
    public void setUrl(String s) { zipPath = s; }
}
