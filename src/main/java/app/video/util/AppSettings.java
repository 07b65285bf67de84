/*
 * Static accessors over one SharedPreferences file, reached through the application singleton so
 * that callers need no Context. The language name and the language code are stored under separate
 * keys. The many purchase queries are aliases that each read one of two booleans. Writes use
 * apply, so later reads see them at once while the disk write happens in the background.
 */
package app.video.util;

import android.content.SharedPreferences;

import com.quanotia.ApplicationClass;

public class AppSettings {

    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_LANGUAGE_CODE = "LanguageCODE_KEY";
    public static final String KEY_ONE_MONTH = "oneMonth";
    public static final String KEY_LIFE_TIME = "lifeTime";
    public static final String KEY_RESPONSE_LIST = "responcelist";

    public static SharedPreferences getPrefs() {
        // Mode 0 is MODE_PRIVATE.
        return ApplicationClass.getInstance().getSharedPreferences("Application", 0);
    }

    public static String getLanguage() {
        // The name and the code are independent, so setting one leaves the other unchanged. With
        // nothing stored they read "English" and "en".
        return getPrefs().getString(KEY_LANGUAGE, "English");
    }

    public static String getLanguageCode() {
        return getPrefs().getString(KEY_LANGUAGE_CODE, "en");
    }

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

    /**
     * The language chosen on the language screen, stored as its code, which is what the editor
     * screens hand to VideoEditorUtils.setAppLanguage.
     */
    public static void setSelectedLanguage(String langCode) {
        setLanguageCode(langCode);
    }

    /**
     * getAppLanguage and getPreference both return the code, not the display name.
     */
    public static String getAppLanguage() {
        return getLanguageCode();
    }

    public static String getPreference() {
        return getLanguageCode();
    }

    public static String getLanguageName() {
        return getLanguage();
    }

    public static void setLanguageName(String language) {
        setLanguage(language);
    }

    /**
     * Two purchase flags stand behind every premium check: the subscription (oneMonth) and the
     * one-time in-app purchase (lifeTime). The billing helpers set them from what billing answers.
     */
    public static boolean isSubscribed() {
        return isOneMonth();
    }

    public static void setSubscribed(boolean subscribed) {
        setOneMonth(subscribed);
    }

    public static boolean isInAppPurchased() {
        return isLifeTime();
    }

    public static void setInAppPurchased(boolean purchased) {
        setLifeTime(purchased);
    }

    /**
     * isPurchased, isPremium and isPremiumUser read only lifeTime, so a user with only oneMonth
     * set gets false from them.
     */
    public static boolean isPurchased() {
        return isLifeTime();
    }

    public static boolean isPremium() {
        return isLifeTime();
    }

    public static boolean isPremiumUser() {
        return isLifeTime();
    }

    /**
     * isAdFree, isAdsDisabled, isTrialUser and isWatermarkPurchased read only oneMonth, so a
     * lifeTime-only user gets false from them.
     */
    public static boolean isAdFree() {
        return isOneMonth();
    }

    public static boolean isAdsDisabled() {
        return isOneMonth();
    }

    public static boolean isTrialUser() {
        return isOneMonth();
    }

    public static boolean isWatermarkPurchased() {
        return isOneMonth();
    }

}
