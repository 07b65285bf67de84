package app.video.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Music search result.
 */
public class MusicResponse {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("data")
    @Expose
    public ArrayList<MusicTrack> data = null;

    public String getStatus() {
        return status;
    }

    public ArrayList<MusicTrack> getData() {
        return data;
    }
}
