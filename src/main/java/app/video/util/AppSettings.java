package app.video.util;

import android.content.SharedPreferences;

import com.quanotia.ApplicationClass;

public class AppSettings {

    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_LANGUAGE_CODE = "LanguageCODE_KEY";
    public static final String KEY_ONE_MONTH = "oneMonth";
    public static final String KEY_LIFE_TIME = "lifeTime";
    public static final String KEY_RESPONSE_LIST = "responcelist";

    /**
     * Private "Application" preferences file, reached without an Activity.
     */
    public static SharedPreferences getPrefs() {
        return ApplicationClass.getInstance().getSharedPreferences("Application", 0);
    }

    /**
     * Defaults to the name "English", while the code defaults to "en". The two keys are written
     * separately, so callers must keep them in step.
     */
    public static String getLanguage() {
        return getPrefs().getString(KEY_LANGUAGE, "English");
    }

    public static String getLanguageCode() {
        return getPrefs().getString(KEY_LANGUAGE_CODE, "en");
    }

    /**
     * Setters use apply(), which updates the in-memory value at once and writes to disk in the
     * background.
     */
    public static boolean isLifeTime() {
        return getPrefs().getBoolean(KEY_LIFE_TIME, false);
    }

    public static boolean isOneMonth() {
        return getPrefs().getBoolean(KEY_ONE_MONTH, false);
    }

    public static void setLanguage(String language) {
        getPrefs().edit().putString(KEY_LANGUAGE, language).apply();
    }

    public static void setLanguageCode(String langCode) {
        getPrefs().edit().putString(KEY_LANGUAGE_CODE, langCode).apply();
    }

    public static void setLifeTime(boolean isLifeTime) {
        getPrefs().edit().putBoolean(KEY_LIFE_TIME, isLifeTime).apply();
    }

    public static void setOneMonth(boolean isOneMonth) {
        getPrefs().edit().putBoolean(KEY_ONE_MONTH, isOneMonth).apply();
    }

}
