package app.video.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last loaded feed lists as JSON in private preferences, one list per key.
 */
public class FeedCache {
    public final SharedPreferences prefs;
    public final Gson gson = new Gson();

    public FeedCache(Context context) {
        prefs = context.getSharedPreferences("FeedCache", Context.MODE_PRIVATE);
    }

    public <T> void save(String key, List<T> items) {
        prefs.edit().putString(key, gson.toJson(items)).apply();
    }

    /**
     * The list saved under key, or null when nothing (or null) was saved.
     */
    public <T> List<T> load(String key, Class<T> type) {
        String json = prefs.getString(key, null);
        if (json == null) return null;
        JsonElement saved = JsonParser.parseString(json);
        if (!saved.isJsonArray()) return null;
        List<T> items = new ArrayList<>();
        for (JsonElement element : (JsonArray) saved) items.add(gson.fromJson(element, type));
        return items;
    }
}
