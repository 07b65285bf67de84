package app.video.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to a face upload: the URL of the resulting image.
 */
public class FaceResponse {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("image")
    @Expose
    public String image;

    public String getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }
}
