/*
 * Static accessors for two sticker settings kept in the application's private SharedPreferences
 * file, which is reached through the application singleton.
 */
package app.editor.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanotia.ApplicationClass;

public class StickerPrefs
{
  public static final String HASHTAG_TEXT_KEY = "hashtag_sticker_text";
  public static final String LOCATION_STICKER_KEY = "location_sticker_replace";

  public static SharedPreferences getPrefs()
  {
    return ApplicationClass.getInstance().getSharedPreferences("ApplicationClass", Context.MODE_PRIVATE);
  }

  public static String getHashtagText()
  {
    // If no hashtag text has been saved this returns an empty string; an unsaved replace value
    // reads as 0.
    return getPrefs().getString(HASHTAG_TEXT_KEY, "");
  }
  public static int getLocationStickerReplace()
  {
    return getPrefs().getInt(LOCATION_STICKER_KEY, 0);
  }

  public static void setHashtagText(String text)
  {
    // apply() updates the in-memory preferences at once and writes them to disk in the background.
    getPrefs().edit().putString(HASHTAG_TEXT_KEY, text).apply();
  }

  public static void setLocationStickerReplace(int replace)
  {
      getPrefs().edit().putInt(LOCATION_STICKER_KEY, replace).apply();
  }

}
