/*
 * Gson model with one field, mapped from the JSON key image. It is null if the response lacks that
 * key.
 */
package app.video.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to a face upload: the URL of the resulting image.
 */
public class FaceResponse {

    @SerializedName("image")
    @Expose
    public String image;

    public String getImage() {
        return image;
    }
}
