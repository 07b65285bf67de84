/*
 * Stores lists in the default shared preferences as JSON text. putList writes a list under a key
 * with Gson. getList parses it back element by element into the given class.
 */
package app.video.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists kept in the default shared preferences as JSON arrays, such as the recent stickers.
 */
public class PlayerController {
    public final SharedPreferences preferences;
    public final Gson gson = new Gson();

    public PlayerController(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public <T> ArrayList<T> getList(String key, Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        String json = preferences.getString(key, null);
        JsonElement saved = json == null ? null : JsonParser.parseString(json);
        // A missing key, or a stored value that is not a JSON array, gives an empty list rather
        // than null.
        if (saved == null || !saved.isJsonArray()) return list;
        for (JsonElement element : (JsonArray) saved) list.add(gson.fromJson(element, type));
        return list;
    }

    public <T> void putList(String key, List<T> list) {
        // apply() writes to disk asynchronously, but the in-memory value changes at once, so
        // getList sees it immediately.
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }
}
