/*
 * Gson model of a face template. The JSON id lands in faceResId, an int that is 0 when the key is
 * absent.
 */
package app.video.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One face template; its id is what the face upload sends as template_id.
 */
public class FaceItem {

    @SerializedName("id")
    @Expose
    public int faceResId;

    public int getFaceResId() {
        return faceResId;
    }
}
