/*
 * Reads and writes the language code in its own preferences file, opened through an Activity. This
 * file is separate from the one AppSettings uses.
 */
package app.video.util;

import android.app.Activity;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static final String PREFS_NAME = "Imagey";
    public static final String KEY_IS_FIRST_TIME = "isFirstTime";
    public static final String KEY_IS_PREMIUM_USER = "isPremiumUser";
    public static final String KEY_LANGUAGE = "language";

    public static SharedPreferences getPrefs(Activity context) {
        return context.getSharedPreferences(PREFS_NAME, 0);
    }

    public static String getLanguage(Activity context) {
        // Defaults to "en" when no language has been saved in this file.
        return getPrefs(context).getString(KEY_LANGUAGE, "en");
    }

    public static void setLanguage(String language, Activity context) {
        getPrefs(context).edit().putString(KEY_LANGUAGE, language).apply();
    }

}
