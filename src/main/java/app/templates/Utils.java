/*
 * Static helpers for the templates screens: title casing, and a network check that forwards to
 * NetworkUtils.
 */
package app.templates;

import android.content.Context;

import app.util.NetworkUtils;

public class Utils {
    /**
     * Starts every space-separated word with a capital letter: "party song" gives "Party Song".
     */
    public static String formatTitle(String title) {
        StringBuilder out = new StringBuilder();
        for (String word : title.split(" ")) {
            if (!word.isEmpty()) {
                out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            // A space follows every piece, including the last one and the empty ones from repeated
            // spaces, so "party song" gives "Party Song " with a trailing space.
            out.append(' ');
        }
        return out.toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
