/*
 * Holds one video task as Gson reads it from a JSON response: ids, title and song details, links
 * to the original and black-screen videos with their sizes, thumbnails, an overlay image, counts
 * and timestamps. Each field is public and also reachable through a plain getter and setter that
 * only reads or assigns. Every field is a nullable Integer or String that stays null when its key
 * is missing. The class is not Serializable, so unlike Template it cannot travel in a Bundle as a
 * Serializable extra.
 */
package app.video.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoTask {


    /**
     * Kept as a raw Integer, so whatever number the JSON carries is stored unchanged, and a
     * missing key gives null rather than 0.
     */
    @SerializedName("is_view")
    @Expose
    public Integer isView;
    @SerializedName("music_partner")
    @Expose
    public String musicPartner;
    @SerializedName("original_video")
    @Expose
    public String originalVideo;
    /**
     * A size beyond the int range makes Gson throw while parsing rather than wrap around, failing
     * the whole object.
     */
    @SerializedName("original_video_size")
    @Expose
    public Integer originalVideoSize;
    @SerializedName("overlay_image")
    @Expose
    public String overlayImage;
    @SerializedName("second")
    @Expose
    public Integer second;
    @SerializedName("song_name")
    @Expose
    public String songName;
    @SerializedName("thumbnail")
    @Expose
    public String thumbnail;
    @SerializedName("title")
    @Expose
    public String title;
    /**
     * Bound to "video_id", a different key from the "id" that fills taskId, so the two numbers are
     * read independently.
     */
    @SerializedName("video_id")
    @Expose
    public Integer videoId;
    @SerializedName("black_screen_video")
    @Expose
    public String blackScreenVideo;
    @SerializedName("black_screen_video_size")
    @Expose
    public Integer blackScreenVideoSize;
    /**
     * Both createdAt and datetime are kept as the raw JSON strings; nothing here parses them, so
     * any date handling is up to the caller.
     */
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("datetime")
    @Expose
    public String datetime;
    @SerializedName("digital_thumbnail")
    @Expose
    public String digitalThumbnail;
    /**
     * The JSON "id" lands in a field named taskId, with getter getTaskId; code that looks for a
     * getId method will not find one.
     */
    @SerializedName("id")
    @Expose
    public Integer taskId;
    @SerializedName("img_count")
    @Expose
    public Integer imgCount;
    /**
     * An Integer like isView; compare it with equals or unbox it only after a null check, since a
     * missing key leaves it null.
     */
    @SerializedName("is_download")
    @Expose
    public Integer isDownload;

    public void setIsView(Integer isView) {
        this.isView = isView;
    }

    public void setMusicPartner(String musicPartner) {
        this.musicPartner = musicPartner;
    }

    public void setOriginalVideo(String originalVideo) {
        this.originalVideo = originalVideo;
    }

    public void setOriginalVideoSize(Integer originalVideoSize) {
        this.originalVideoSize = originalVideoSize;
    }

    public void setOverlayImage(String overlayImage) {
        this.overlayImage = overlayImage;
    }

    public void setSecond(Integer second) {
        this.second = second;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }

    public String getBlackScreenVideo() {
        return blackScreenVideo;
    }

    public Integer getBlackScreenVideoSize() {
        return blackScreenVideoSize;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getDigitalThumbnail() {
        return digitalThumbnail;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public Integer getImgCount() {
        return imgCount;
    }

    public Integer getIsDownload() {
        return isDownload;
    }

    public Integer getIsView() {
        return isView;
    }

    public String getMusicPartner() {
        return musicPartner;
    }

    public String getOriginalVideo() {
        return originalVideo;
    }

    public Integer getOriginalVideoSize() {
        return originalVideoSize;
    }

    public String getOverlayImage() {
        return overlayImage;
    }

    public Integer getSecond() {
        return second;
    }

    public String getSongName() {
        return songName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public Integer getVideoId() {
        return videoId;
    }

    public void setBlackScreenVideo(String blackScreenVideo) {
        this.blackScreenVideo = blackScreenVideo;
    }

    public void setBlackScreenVideoSize(Integer blackScreenVideoSize) {
        this.blackScreenVideoSize = blackScreenVideoSize;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setDigitalThumbnail(String digitalThumbnail) {
        this.digitalThumbnail = digitalThumbnail;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public void setImgCount(Integer imgCount) {
        this.imgCount = imgCount;
    }

    public void setIsDownload(Integer isDownload) {
        this.isDownload = isDownload;
    }
}
