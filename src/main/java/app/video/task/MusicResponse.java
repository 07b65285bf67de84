/*
 * Gson model wrapping the music list under data. It is null, not empty, when the key is missing.
 */
package app.video.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Music search result.
 */
public class MusicResponse {

    @SerializedName("data")
    @Expose
    public ArrayList<MusicTrack> data = null;

    public ArrayList<MusicTrack> getData() {
        return data;
    }
}
