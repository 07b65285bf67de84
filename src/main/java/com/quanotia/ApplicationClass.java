/*
 * Application subclass that stores itself in a static field at startup, keeps the chosen theme
 * name in a private preferences file named "theme", holds zoom, scale and display-size values, and
 * sets up host settings and the networking library when the process starts.
 */
package com.quanotia;

import android.app.Application;
import android.content.SharedPreferences;

import com.androidnetworking.AndroidNetworking;
import app.network.HostSettings;
import app.video.util.VideoEditorUtils;
import app.video.theme.PieceType;

public class ApplicationClass extends Application {
    public static ApplicationClass instance;
    public static ApplicationClass secondaryInstance;
    public PieceType currentTheme = PieceType.custom8;
    public static int displayWidth = VideoEditorUtils.roundToEven(VideoEditorUtils.getScreenHeight());
    public static int displayHeight = VideoEditorUtils.roundToEven(VideoEditorUtils.getScreenWidth());
    public float zoomLevel = 2.0f;
    public float minScale = 0.9f;

    /**
     * After onCreate has set instance, this returns the running application; if called earlier, it
     * constructs a separate plain object.
     */
    public static ApplicationClass getInstance() {
        if (instance == null) {
            instance = new ApplicationClass();
        }
        return instance;
    }

    public String getThemeName() {
        // Falls back to custom8, the same default as currentTheme, when no name has been saved.
        return getSharedPreferences("theme", 0).getString("current_theme", PieceType.custom8.toString());
    }

    public float getZoomLevel() {
        return this.zoomLevel;
    }

    public void saveTheme(String theme) {
        SharedPreferences.Editor themeEditor = getSharedPreferences("theme", 0).edit();
        themeEditor.putString("current_theme", theme);
        // commit writes synchronously and its boolean result is ignored.
        themeEditor.commit();
    }

    public void setZoomLevel(float level) {
        this.zoomLevel = level;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        HostSettings.apply();
        AndroidNetworking.initialize(this);
    }


}
