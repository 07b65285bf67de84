/*
 * Gson model wrapping the face template list under data, which stays null if the key is missing.
 */
package app.video.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The face templates.
 */
public class FaceCategoryResponse {

    @SerializedName("data")
    @Expose
    public List<FaceItem> data = null;

    public List<FaceItem> getData() {
        return data;
    }
}
