/*
 * Collects static helpers and shared state for a video editor: storage folders and remote path
 * settings, filter and sticker tables, network checks, dialogs and view animations, unit
 * conversion, preference storage, MP4 trimming, and file deletion. Most fields are public statics
 * that are read and written from elsewhere, so their values are shared across the whole process.
 * Trimming goes from trimVideo to cutVideo, which uses syncTimeBefore to move the start to a key
 * frame, writes the cut file, and then hands its location to a TrimListener. Deletion helpers
 * either throw on failure (deleteFile, deleteDirectoryContents, deleteOrThrow) or count bytes into
 * deletedBytes (deleteAndCountBytes, deleteTempFilesAsync).
 */
package app.video.util;

import app.video.R;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.quanotia.ApplicationClass;

import androidx.annotation.NonNull;

import app.video.listener.TrimListener;
import com.coremedia.iso.boxes.Container;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class VideoEditorUtils {
    public static  ArrayList<String> customStickerPaths;
    /**
     * These folders are built once, when the class loads, from the external storage root. The
     * folders below are nested under appDir by joining path strings.
     */
    public static File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Video_Editingrer");
    public static File videoDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Video_Editing/duteVideos");
    public static File imageEditDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Imgly_edit");
    public static File muteSoundDir = new File(appDir.getAbsoluteFile() + "/.mutesound");
    public static File videoTemplateDir = new File(appDir.getAbsoluteFile() + "/.videoTemplate");
    public static File faceTemplateDir = new File(appDir.getAbsoluteFile() + "/.FaceTemplate");
    public static File imageTemplateDir = new File(appDir.getAbsoluteFile() + "/.IMgTemplate");
    /**
     * Root for per-job scratch folders. getTempSubDir and getFrameDir create folders under it, and
     * deleteTempFilesAsync empties it.
     */
    public static File tempDir = new File(appDir, ".temp");
    public static File tempVideoDir = new File(appDir, ".temp_video");


    public static Boolean cachedFlag = false;
    /**
     * Holds the HUD created by showProgressDialog so that dismissProgressDialog can close it later
     * from another call.
     */
    public static KProgressHUD progressHud;
    /**
     * Running total that deleteAndCountBytes adds to. Nothing in this class resets it, so callers
     * must zero it before a count if they want a fresh total.
     */
    public static long deletedBytes = 0;
    public static boolean pendingFlag;
    public static boolean isEnabled = true;
    public static String apiHost = "https://media-api.example/";
    public static String apiHostBackup = "https://media-api.example/";
    public static String apiHostFallback = "https://media-api.example/";
    /**
     * These aliases copy the string value at class initialization. Reassigning apiHost or
     * cdnBaseUrl later does not change them.
     */
    public static String baseUrl = apiHost;
    public static String frameApiHost = apiHostFallback;
    public static ArrayList<String> stickerPaths;
    public static String stickersPath = "/api/getStickers";
    public static String feedListPath = "/api/FeedList";
    public static String categoryPath = "/api/GetCategory";
    public static String instaListPath = "api/insta/list";
    public static String lyricalVideosPath = "/api/lyrical/getVideos";
    public static String lyricalCategoryPath = "api/lyrical/Category";
    public static String tiktokListPath = "/api/tiktok/List";
    public static String deezerSearchPath = "api/Deezer/Search";
    public static String cdnBaseUrl = "http://media-cdn.example";
    public static String cdnUrl = cdnBaseUrl;
    public static String frameCdnUrl = cdnBaseUrl;
    public static String contentBaseUrl = cdnBaseUrl;
    public static String mediaBaseUrl = cdnBaseUrl;
    public static String musicBasePath = cdnBaseUrl;
    public static String IMAGE_BASE_URL = cdnBaseUrl;
    public static String templateKey = instaListPath;
    public static String categoryKey = lyricalCategoryPath;
    public static String frameCategory = categoryPath;
    public static String frameCategoryPath = categoryPath;
    public static String stickerCategoryPath = stickersPath;
    /**
     * Preference key shared by loadResponseMap and saveResponseList.
     */
    public static final String RESPONSE_LIST_KEY = "responcelist";
    public static String addPath = "/api/Add";
    public static String uploadAudioPath = "/api/uploadAudio";
    public static String posterDataUrl = "http://assets.example/Poster_Data.zip";
    public static String posterPath = "";
    public static boolean isDownloading = false;
    public static boolean isPlaying = false;
    public static boolean isLoaded = false;
    public static String stickerUrl = "";
    public static String stickerName = "";
    public static String stickerCategory = "";
    public static boolean isTextMode = false;
    public static boolean muted = false;
    public static boolean skipPlayerSetup = false;
    public static boolean unusedFlag = false;
    public static int videoWidth;
    public static int videoHeight;
    /**
     * Process-wide list of bitmaps. Anything added here stays referenced until it is removed.
     */
    public static ArrayList<Bitmap> bitmapCache = new ArrayList<>();
    /**
     * Entry 0 is empty and applies no effect. The other entries are effect scripts in a filter
     * command syntax, and many of them name lookup-table or blend images by file name.
     */
    public static final String[] filterCommands = new String[]{
            "",
            "@beautify face 1 0 0 @adjust lut effect_00004.webp",
            "@beautify face 1 0 0 @adjust lut effect_00005.webp",
            "@beautify face 1 0 0 @adjust lut effect_00006.webp",
            "@beautify face 1 0 0 @adjust lut effect_00007.webp",
            "@beautify face 1 0 0 @adjust lut effect_00008.webp",
            "@beautify face 1 0 0 @adjust lut effect_00009.webp",
            "@beautify face 1 0 0 @adjust lut effect_00010.webp",
            "@beautify face 1 0 0 @adjust lut effect_00011.webp",
            "@beautify face 1 0 0 @adjust lut effect_00014.webp",
            "@beautify face 1 0 0 @adjust lut effect_00015.webp",
            "@beautify face 1 0 0 @adjust lut effect_00016.webp",
            "@beautify face 1 0 0 @adjust lut effect_00017.webp",
            "@beautify face 1 0 0 @adjust lut effect_00018.webp",
            "@beautify face 1 0 0 @adjust lut effect_00019.webp",
            "@beautify face 1 0 0 @adjust lut effect_00020.webp",
            "@beautify face 1 0 0 @adjust lut effect_00021.webp",
            "@beautify face 1 0 0 @adjust lut effect_00022.webp",
            "@beautify face 1 0 0 @adjust lut effect_00023.webp",
            "@beautify face 1 0 0 @adjust lut effect_00024.webp",
            "@beautify face 1 0 0 @adjust lut effect_00025.webp",
            "@beautify face 1 0 0 @adjust lut effect_00026.webp",
            "@beautify face 1 600 900 @adjust lut lut4.webp",
            "@beautify face 1 600 900 @curve R(0, 0)(71, 74)(164, 165)(255, 255) @pixblend screen 0.94118 0.29 0.29 1 20",
            "@beautify face 1 600 900 @adjust lut lut22.webp",
            "@beautify face 1 0 0 @adjust lut lut37.webp",
            "@beautify face 1 600 900 @adjust lut lut1.webp",
            "@beautify face 1 600 900 @adjust lut lut30.webp",
            "@beautify face 1 600 900 @adjust lut lut2.webp",
            "@beautify face 1 600 900 @adjust lut lut3.webp",
            "@beautify face 1 600 900 @vigblend mix 10 10 30 255 91 0 1.0 0.5 0.5 3 @curve R(0, 31)(35, 75)(81, 139)(109, 174)(148, 207)(255, 255)G(0, 24)(59, 88)(105, 146)(130, 171)(145, 187)(180, 214)(255, 255)B(0, 96)(63, 130)(103, 157)(169, 194)(255, 255)",
            "@beautify face 1 600 900 @adjust lut lut6.webp",
            "@beautify face 1 600 900 @adjust lut lut7.webp",
            "@beautify face 1 600 900 @adjust lut lut8.webp",
            "@beautify face 1 600 900 @adjust lut lut10.webp",
            "@beautify face 1 600 900 @curve G(0, 0)(101, 127)(255, 255) @pixblend colordodge 0.937 0.482 0.835 1 20",
            "@beautify face 1 600 900 @adjust lut lut11.webp",
            "@beautify face 1 600 900 @adjust lut lut13.webp",
            "@beautify face 1 600 900 @adjust lut lut14.webp",
            "@beautify face 1 600 900 @curve R(15, 0)(92, 133)(255, 234)G(0, 20)(105, 128)(255, 255)B(0, 0)(120, 132)(255, 214)",
            "@beautify face 1 600 900 @adjust hsv -0.4 -0.64 -1.0 -0.4 -0.88 -0.88 @curve R(0, 0)(119, 160)(255, 255)G(0, 0)(83, 65)(163, 170)(255, 255)B(0, 0)(147, 131)(255, 255)",
            "@beautify face 1 600 900 @adjust lut lut17.webp",
            "@beautify face 1 600 900 @curve B(0, 0)(70, 87)(140, 191)(255, 255) @pixblend pinlight 0.247 0.49 0.894 1 20",
            "@beautify face 1 600 900 @curve R(4, 35)(65, 82)(117, 148)(153, 208)(206, 255)G(13, 5)(74, 78)(109, 144)(156, 201)(250, 250)B(6, 37)(93, 104)(163, 184)(238, 222)(255, 237) @adjust hsv -0.2 -0.2 -0.44 -0.2 -0.2 -0.2",
            "@beautify face 1 600 900 @adjust lut lut20.webp",
            "@beautify face 1 600 900 @adjust lut lut21.webp",
            "@beautify face 1 600 900 @adjust lut lut24.webp",
            "@beautify face 1 600 900 @adjust lut lut25.webp",
            "@beautify face 1 600 900 @adjust lut lut27.webp",
            "@beautify face 1 600 900 @adjust lut lut28.webp",
            "@beautify face 1 600 900 @adjust lut lut29.webp",
            "@beautify face 1 600 900 @adjust lut lut31.webp",
            "@beautify face 1 600 900 @curve R(2, 2)(16, 30)(72, 112)(135, 185)(252, 255)G(2, 1)(30, 42)(55, 84)(157, 207)(238, 249)B(1, 0)(26, 17)(67, 106)(114, 165)(231, 250)",
            "@beautify face 1 600 900 @adjust lut lut33.webp",
            "@beautify face 1 600 900 @adjust lut lut34.webp",
            "@beautify face 1 600 900 @adjust lut lut35.webp",
            "@beautify face 1 600 900 @curve G(0, 0)(144, 166)(255, 255) @pixblend screen 0.94118 0.29 0.29 1 20",
            "#unpack @dynamic wave 1",
            "@dynamic wave 0.5",
            "#unpack @style sketch 0.9",
            "@beautify face 1 600 900 @adjust lut bfoggy_night.webp",
            "@beautify face 1 600 900 @adjust lut lut_img2.webp",
            "@beautify face 1 600 900 @adjust lut lut2.webp #unpack @krblend sr b1.webp 100",
            "@beautify face 1 600 900 @adjust lut lut2.webp #unpack @krblend sr b2.webp 100",
            "@beautify face 1 600 900 @adjust lut lut2.webp #unpack @krblend sr b3.webp 100",
            "@beautify face 1 600 900 @adjust lut lut2.webp #unpack @krblend sr b4.webp 100",
            "@beautify face 1 600 900 @adjust lut lut2.webp #unpack @krblend sr b5.webp 100",
            "@beautify face 1 600 900 @adjust lut lut2.webp #unpack @krblend sr b6.webp 100",
            "@beautify face 1 600 900 @adjust lut lut2.webp #unpack @krblend sr b7.webp 100",
            "@beautify face 1 600 900 @adjust lut lut2.webp #unpack @krblend sr b8.webp 100",
            "@beautify face 1 600 900 @adjust lut lut2.webp #unpack @krblend sr b9.webp 100",
            "@beautify face 1 600 900 @adjust lut lut2.webp #unpack @krblend sr b10.webp 100",
            "@beautify face 1 600 900 @adjust lut lut3.webp #unpack @krblend sr b11.webp 100",
            "@beautify face 1 600 900 @adjust lut lut3.webp #unpack @krblend sr b12.webp 100"
    };
    /**
     * Drawable thumbnails for the filter picker. The first two entries both point to filter1.
     */
    public static Integer[] filterIds = new Integer[]{
            R.drawable.filter1,
            R.drawable.filter1,
            R.drawable.filter2,
            R.drawable.filter3,
            R.drawable.filter4,
            R.drawable.filter5,
            R.drawable.filter6,
            R.drawable.filter7,
            R.drawable.filter8,
            R.drawable.filter9,
            R.drawable.filter10,
            R.drawable.filter11,
            R.drawable.filter12,
            R.drawable.filter13,
            R.drawable.filter14,
            R.drawable.filter15,
            R.drawable.filter16,
            R.drawable.filter17,
            R.drawable.filter18,
            R.drawable.filter19,
            R.drawable.filter20,
            R.drawable.filter21,
            R.drawable.filter22,
            R.drawable.filter23,
            R.drawable.filter24,
            R.drawable.filter25,
            R.drawable.filter26,
            R.drawable.filter27,
            R.drawable.filter28,
            R.drawable.filter29,
            R.drawable.filter30,
            R.drawable.filter31,
            R.drawable.filter32,
            R.drawable.filter33,
            R.drawable.filter34,
            R.drawable.filter35,
            R.drawable.filter36,
            R.drawable.filter37,
            R.drawable.filter38,
            R.drawable.filter39,
            R.drawable.filter40,
            R.drawable.filter41,
            R.drawable.filter42,
            R.drawable.filter43,
            R.drawable.filter44,
            R.drawable.filter45,
            R.drawable.filter46,
            R.drawable.filter47,
            R.drawable.filter48,
            R.drawable.filter49,
            R.drawable.filter50,
            R.drawable.filter51,
            R.drawable.filter52,
            R.drawable.filter53,
            R.drawable.filter54,
            R.drawable.filter55,
            R.drawable.filter56
    };
    /**
     * String resources for filter labels, beginning with R.string.none for the no-filter choice.
     */
    public static Integer[] filterResIds = new Integer[]{
            R.string.none,
             R.string.filter_04,
            R.string.filter_05,
            R.string.filter_06,
            R.string.filter_07,
            R.string.filter_08,
            R.string.filter_09,
            R.string.filter_10,
            R.string.filter_11,
            R.string.filter_14,
            R.string.filter_15,
            R.string.filter_16,
            R.string.filter_17,
            R.string.filter_18,
            R.string.filter_19,
            R.string.filter_20,
            R.string.filter_21,
            R.string.filter_22,
            R.string.filter_23,
            R.string.filter_24,
            R.string.filter_25,
            R.string.crush,
            R.string.versa,
            R.string.s1895,
            R.string.sala,
            R.string.dawa,
            R.string.x5,
            R.string.wow,
            R.string.pica,
            R.string.rouge,
            R.string.tuse,
            R.string.slide,
            R.string.bluzzer,
            R.string.f2,
            R.string.elset,
            R.string.s1933,
            R.string.koralle,
            R.string.prism,
            R.string.tri,
            R.string.x1,
            R.string.x2,
            R.string.x3,
            R.string.x4,
            R.string.wind,
            R.string.mono,
            R.string.leaf,
            R.string.x6,
            R.string.x7,
            R.string.light,
            R.string.dark,
            R.string.lemo,
            R.string.Newage,
            R.string.Crescent,
            R.string.Gloom,
            R.string.Hippie,
            R.string.Coffee,
            R.string.Nostalgia,
            R.string.filter_sunrise,
            R.string.Matrix,
            R.string.Memory,
            R.string.Noir,
            R.string.Eiffeln,
            R.string.Eiffel,
            R.string.Fresh1,
            R.string.bolly,
            R.string.color,
            R.string.sunset,
            R.string.music,
            R.string.star,
            R.string.rough,
            R.string.sun,
            R.string.rangoli,
            R.string.flash,
            R.string.bubble,
            R.string.star12
    };
    public static int pageIndex = 0;
    public static int pageSize = 0;
    public static int totalCount = 0;
    public static int resultCount = 0;
    public static int failCount = 0;
    public static int maxCount = 0;
    public static boolean isLoading = false;
    /**
     * Log tag taken from the simple class name, used by trimVideo.
     */
    public static final String logTag = VideoEditorUtils.class.getSimpleName();
    public static int selectedIndex = 0;

    public static ArrayList<String> pendingList=new ArrayList<>();
    public static Boolean initialized = false;
    public static Boolean isPrepared = false;

    /**
     * Returns true only when mobile or Wi-Fi is reported available and at least one of them is
     * connected or connecting. A null activity returns false and shows no dialog. When alert is
     * true and there is no network, the dialog's OK button finishes the activity.
     */
    public static boolean checkConnection(Activity activity, boolean alert) {
        boolean isNetAvailable = false;
        if (activity != null) {
            ConnectivityManager manage = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manage != null) {
                NetworkInfo info1 = manage.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo info2 = manage.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                boolean isWifi = false;
                boolean isMobile = false;
                boolean wifiAvalability = false;
                boolean mobileAvalability = false;
                if (info1 != null) {
                    if (info1.isAvailable()) {
                        mobileAvalability = true;
                    }
                }
                if (info2 != null) {
                    if (info2.isAvailable()) {
                        wifiAvalability = true;
                    }
                }
                // Connection state is checked only if at least one type is available. For example,
                // mobile available but only Wi-Fi connecting still sets isWifi, because
                // availability is checked across both types.
                if (wifiAvalability || mobileAvalability) {
                    if (info1 != null) {
                        if (info1.isConnectedOrConnecting()) {
                            isMobile = true;
                        }
                    }
                    if (info2 != null && info2.isConnectedOrConnecting()) {
                        isWifi = true;
                    }
                }

                if (isMobile || isWifi) {
                    isNetAvailable = true;
                }
            }
            if (!isNetAvailable && alert) {
                if (activity instanceof Activity) {
                    showAlertDialog(activity, activity.getString(R.string.app_name),
                            activity.getString(R.string.nointernetavailable));
                }
            }
        }

        return isNetAvailable;
    }

    /**
     * Replaces customStickerPaths with a new list of fixed asset-relative paths on each call. The
     * field stays null until this runs.
     */
    public static void loadCustomStickers() {
        customStickerPaths = new ArrayList<>();
        customStickerPaths.add("sticker/custom/custom_sticker.png");
        customStickerPaths.add("sticker/funny/funny.png");
        customStickerPaths.add("sticker/love/love.png");
        customStickerPaths.add("sticker/sad/sad.png");
        customStickerPaths.add("sticker/smile/smile.png");
    }

    /**
     * Same pattern as loadCustomStickers for stickerPaths. Repeated calls discard the old list
     * rather than adding duplicates.
     */
    public static void loadStickers() {
        stickerPaths = new ArrayList<>();
        stickerPaths.add("sticker/sticker_9.png");
        stickerPaths.add("sticker/sticker_10.png");
        stickerPaths.add("sticker/sticker_12.png");
        stickerPaths.add("sticker/sticker_13.png");
        stickerPaths.add("sticker/sticker_20.png");
        stickerPaths.add("sticker/sticker_6.png");
    }


    /**
     * Builds a ring-style determinate HUD with a 0–100 progress range that the user cannot cancel,
     * stores it in progressHud, and shows it at once. Callers update progress through progressHud
     * and close it with dismissProgressDialog.
     */
    public static void showProgressDialog(Activity activity) {
        progressHud = KProgressHUD.create(activity).setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                .setLabel(activity.getString(R.string.KProgressHUD_waiting))
                .setDetailsLabel(activity.getString(R.string.making_video_progress))
                .setMaxProgress(100).setCancellable(false);
        progressHud.show();

    }

    /**
     * Converts dp to pixels using the given resources' density and keeps the fraction. At density
     * 2.625, for example, 10 dp gives 26.25.
     */
    public static float toPixels(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources.getDisplayMetrics());
    }

    /**
     * num / 2 is integer division, so it truncates toward zero before Math.round sees it. For
     * example, 7 → 3 → 6 and -7 → -3 → -6, so odd values move toward zero.
     */
    public static int roundToEven(int num) {
        return Integer.valueOf(Math.round(num / 2) * 2);
    }

    /**
     * Safe to call when no HUD was ever created or it is already hidden. Both cases are checked
     * before dismiss.
     */
    public static void dismissProgressDialog() {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }

    /**
     * The folder name comes from the app_name string. The mkdirs result is not checked, so the
     * returned File may point to a folder that could not be created.
     */
    public static File getOutputDir(Context context) {
        File file = null;

        // From R on, the folder sits under the public Documents directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                    context.getResources().getString(R.string.app_name));
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            file = new File(Environment.getExternalStorageDirectory() + "/" +
                    context.getResources().getString(R.string.app_name));
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    /**
     * Same rounding as roundToEven, applied to text. "7" becomes "6", and text that is not an
     * integer makes Integer.valueOf throw NumberFormatException.
     */
    public static String roundToEvenString(String num) {
        return "" + Integer.valueOf(Math.round(Integer.valueOf(num) / 2) * 2);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. All preference helpers here use the one file named
     * "Application" from the application instance.
     */
    public static SharedPreferences getPreferences() {
        return ApplicationClass.getInstance().getSharedPreferences("Application", 0);
    }

    /**
     * Reads the JSON saved by saveResponseList. If nothing was saved, the default empty text is
     * parsed, and Gson returns null for empty input, so callers must expect null.
     */
    public static HashMap<String, Boolean> loadResponseMap() {
        HashMap<String, Boolean> arrayList = (HashMap<String, Boolean>) new Gson().
                fromJson(getPreferences().getString(RESPONSE_LIST_KEY, ""), new TypeToken<HashMap<String, Boolean>>() {
                }.getType());
        return arrayList;
    }

    /**
     * Serializes any object with Gson under RESPONSE_LIST_KEY. apply() writes in the background,
     * so a read right after still sees the new value in memory.
     */
    public static void saveResponseList(Object arrayList) {
        String json = new Gson().toJson(arrayList);
        getPreferences().edit().putString(RESPONSE_LIST_KEY, json).apply();
    }

    /**
     * Changes the JVM default locale and the locale of this activity's Resources. Text that is
     * already on screen is not reloaded by this call.
     */
    public static void setAppLanguage(Activity activity, String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources res = activity.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * Worked values: percent 0 gives 1 − log 100 / log 100 = 0 (silent), 90 gives 1 − log 10 / log
     * 100 = 0.5, and 100 gives 1. Values above 100 also give 1, because the log term becomes 0.
     */
    public static void setPlayerVolume(MediaPlayer mediaPlayer, int percent) {
        int MAX_VOLUME = 100;
        // logarithmic volume curve; at full volume the log term is taken as 0
        float volume = (float) (1 - ((MAX_VOLUME - percent > 0 ? Math.log(MAX_VOLUME - percent) : 0.0) / Math.log(MAX_VOLUME)));
        mediaPlayer.setVolume(volume, volume);
    }

    /**
     * The view is set to GONE before the slide-down animation starts, so it stops taking layout
     * space at once while the animation still draws.
     */
    public static void slideOutView(Context context, final View view) {
        Animation hide = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
        view.setVisibility(View.GONE);
        view.startAnimation(hide);


    }

    /**
     * Shows the list first, then hides and slides the panel down, so the list takes the panel's
     * place.
     */
    public static void slideOutViewShowList(Context context, final View view, RecyclerView mLayout) {
        mLayout.setVisibility(View.VISIBLE);
        Animation hide = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
        view.setVisibility(View.GONE);
        view.startAnimation(hide);


    }

    /**
     * Makes the view visible before the slide-up animation starts, so the animation has something
     * to draw.
     */
    public static void slideInView(Context context, final View v) {

        Animation slideUpanim = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
        v.setVisibility(View.VISIBLE);
        v.startAnimation(slideUpanim);

    }

    /**
     * Mirror of slideOutViewShowList: hides the list and slides the panel up in its place.
     */
    public static void slideInViewHideList(Context context, final View view, RecyclerView mLayout) {
        mLayout.setVisibility(View.GONE);
        Animation slideUpanim = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(slideUpanim);

    }

    /**
     * Returns tempDir/name and creates it if needed. The mkdirs result is not checked.
     */
    public static File getTempSubDir(String name) {
        File dir = new File(tempDir, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The frame folder name is zero-padded to three digits, so 7 gives IMG_007 and 1234 gives
     * IMG_1234. It nests under getTempSubDir(name), so both levels are created as needed.
     */
    public static File getFrameDir(String name, int num) {
        File dir = new File(getTempSubDir(name), String.format("IMG_%03d", num));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The name uses year, English short month, day, hour, minute and second joined by underscores.
     * Two calls in the same second return the same name.
     */
    public static String createTempVideoName() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH);
        String currentDateandTime = sdf.format(new Date());
        return "tempvideo_" + currentDateandTime + ".mp4";
    }

    /**
     * Creates the destination's parent folders, then delegates the cut, writing and callback to
     * cutVideo with the same millisecond range.
     */
    public static void trimVideo(@NonNull File src, @NonNull String dst, long startMs, long endMs, @NonNull TrimListener callback) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File f = new File(dst);
        f.getParentFile().mkdirs();
        Log.d(logTag, "Generated file path " + dst);
        cutVideo(src, f, startMs, endMs, callback);
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. Its only button finishes the given
     * activity, so showing it ends that screen.
     */
    public static void showAlertDialog(final Activity activity, String title, String Message) {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
        alertDialog.setMessage(Message).setCancelable(false).setTitle(title).setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        alertDialog.create().show();
    }

    /**
     * Duration is read in milliseconds and truncated to whole seconds, so 2999 ms gives 2. If the
     * file has no duration metadata, extractMetadata returns null and Long.parseLong throws
     * NumberFormatException.
     */
    public static long getVideoDurationSeconds(Activity activity, String videoPath) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        File videoFile = new File(videoPath);
        Uri videoFileUri = Uri.fromFile(videoFile);
        retriever.setDataSource(activity, videoFileUri);
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        long timeInMillisec = Long.parseLong(time);

        long duration = TimeUnit.MILLISECONDS.toSeconds(timeInMillisec);
        return duration;
    }

    /**
     * Cuts the input to the range fromMs to toMs across all tracks and writes a new MP4 to output.
     * The start is moved back to the nearest earlier sync sample of the single track that has
     * them. Each track is then cropped by sample index, and the callback receives the output
     * location.
     */
    public static void cutVideo(
            @NonNull File file,
            @NonNull File output,
            long fromMs,
            long toMs,
            @NonNull TrimListener callback
    ) throws IOException {
        FileDataSourceImpl fileDataSourceSrc = new FileDataSourceImpl(file.getAbsolutePath());
        Movie movie = MovieCreator.build(fileDataSourceSrc);
        // The original track list is kept here before the movie's tracks are replaced, so the
        // loops below read the source tracks while cropped copies are added to the movie.
        List<Track> trackListSrc = movie.getTracks();

        {
            List<Track> trackList = new LinkedList<>();
            movie.setTracks(trackList);

            // Integer division happens before widening, so 2500 ms becomes 2.0 seconds and
            // sub-second parts of both ends are dropped.
            double fromSc = fromMs / 1000;
            double toSc = toMs / 1000;
            boolean isThereSyncTrack = false;
            // Only one track with sync samples is allowed. A second one throws, because the start
            // can be aligned to just one track's key frames.
            for (Track track : trackListSrc) {
                if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                    if (isThereSyncTrack) {
                        throw new RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.");
                    } else {
                        isThereSyncTrack = true;
                        // Moves the start back to that track's sync sample, so the cut begins on a
                        // key frame. This start is then used for every track.
                        fromSc = syncTimeBefore(track, fromSc);
                    }
                }
            }

            for (Track track : trackListSrc) {
                long currentSCount = 0;
                long toSCount = -1;
                double lastSTimeSc = -1;
                double currentSTimeSc = 0;
                long fromSCount = -1;

                // pick the last sample starting at or before each cut point
                for (int dCount = 0; dCount < track.getSampleDurations().length; dCount++) {
                    long delta = track.getSampleDurations()[dCount];
                    // The check that time has advanced skips zero-length samples. With 1-second
                    // samples, fromSc 2.0 and toSc 5.0, this picks fromSCount 2 and toSCount 5. A
                    // track with no samples keeps both at -1.
                    if (currentSTimeSc > lastSTimeSc && currentSTimeSc <= fromSc) {
                        fromSCount = currentSCount;
                    }
                    if (currentSTimeSc > lastSTimeSc && currentSTimeSc <= toSc) {
                        toSCount = currentSCount;
                    }
                    lastSTimeSc = currentSTimeSc;
                    currentSTimeSc = currentSTimeSc + (double) delta / track.getTrackMetaData().getTimescale();
                    currentSCount++;
                }
                // Each source track is replaced by a cropped copy that covers sample indexes
                // fromSCount to toSCount.
                movie.addTrack(new AppendTrack(new CroppedTrack(track, fromSCount, toSCount)));
            }

            // The container is built in memory from the cropped tracks and then written through
            // the file channel. Both the channel and the stream are closed after writing.
            Container movieBox = new DefaultMp4Builder().build(movie);

            FileOutputStream fos = new FileOutputStream(output);
            FileChannel fco = fos.getChannel();

            movieBox.writeContainer(fco);
            fco.close();
            fos.close();
        }
        // hand the trimmed file to the callback
        if (callback != null) callback.onTrimmed(Uri.parse(output.toString()));
    }
    /**
     * Walks the samples and adds up start times in seconds. When a sample's 1-based number matches
     * the next sync sample, it records that time unless the time is already past cutHere. For
     * example, with 1-second samples, sync samples {1, 4, 7} and cutHere 5, the times 0 and 3 are
     * recorded, 6 stops the loop, and the method returns 3.0. If no sync sample starts at or
     * before cutHere, it returns 0.
     */
    private static double syncTimeBefore(Track track, double cutHere) {
        long[] syncSamples = track.getSyncSamples();
        long[] durations = track.getSampleDurations();
        long timescale = track.getTrackMetaData().getTimescale();
        double time = 0;
        double last = 0;
        int s = 0;
        // Matching advances s one sync sample at a time, so syncSamples must be in ascending order
        // for each entry to be matched.
        for (int i = 0; i < durations.length && s < syncSamples.length; i++) {
            // sync sample numbers are 1-based
            if (syncSamples[s] == i + 1) {
                if (time > cutHere) break;
                last = time;
                s++;
            }
            time += (double) durations[i] / timescale;
        }
        return last;
    }

    /**
     * Builds a new list of 20 filter names on each call. The cast back to ArrayList holds because
     * the list is created as one.
     */
    public static ArrayList<String> getFilterNames() {
        List<String> filtersList = new ArrayList<>();
        filtersList.add("DEFAULT");
        filtersList.add("BRIGHTNESS");
    filtersList.add("BULGE_DISTORTION");
    filtersList.add("CONTRAST");
    filtersList.add("FILTER_GROUP_SAMPLE");
    filtersList.add("GAMMA");
    filtersList.add("GAUSSIAN_FILTER");
    filtersList.add("GRAY_SCALE");
    filtersList.add("HALFTONE");
    filtersList.add("HIGHLIGHT_SHADOW");
    filtersList.add("HUE");
    filtersList.add("INVERT");
    filtersList.add("LUMINANCE");
    filtersList.add("MONOCHROME");
    filtersList.add("PIXELATION");
    filtersList.add("RGB");
    filtersList.add("SEPIA");
    filtersList.add("SHARP");
    filtersList.add("SPHERE_REFRACTION");
    filtersList.add("VIGNETTE");
        return (ArrayList<String>) filtersList;
    }

    /**
     * Animates opacity from 1.0 to 0.2. No duration or fill-after is set here.
     */
    public static void fadeView(View view) {
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.2f);
        view.startAnimation(anim);
    }

    /**
     * Same conversion as toPixels, truncated to int. At density 2.625, 10 dp gives 26.
     */
    public static int dpToPixels(Resources resources, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources.getDisplayMetrics());
    }

    /**
     * Reads the system display metrics through Resources.getSystem(), so no Context is needed.
     */
    public static int getScreenWidth() {
        Resources resources = Resources.getSystem();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        Resources resources = Resources.getSystem();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    /**
     * Copies the bundled dummy.opus asset into muteSoundDir, creating the folder first and
     * overwriting any earlier copy. An IOException is logged and not rethrown, so callers cannot
     * tell whether the copy succeeded.
     */
    public static void copyAssetToCache(Context context) {
        AssetManager assetManager = context.getAssets();

        String dummyAudio = "dummy.opus";
        try {
            InputStream in = assetManager.open(dummyAudio);
            if (!muteSoundDir.exists()) {
                muteSoundDir.mkdirs();
            }
            String dirCache = muteSoundDir.getAbsolutePath();
            File outFile = new File(dirCache, dummyAudio);
            OutputStream out = new FileOutputStream(outFile);
            copyStream(in, out);
            in.close();
            out.flush();
            out.close();
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + dummyAudio, e);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. It does not flush or close either stream,
     * so the caller owns both.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Builds the path only and does not create the folder. If getExternalCacheDir returns null,
     * File treats the result as the relative path "video-cache".
     */
    public static File getVideoCacheDir(Context context) {
        return new File(context.getExternalCacheDir(), "video-cache");
    }

    /**
     * A regular file is removed directly. Anything else is emptied through deleteDirectoryContents
     * and then removed. This recurses with deleteDirectoryContents, and the first entry that
     * cannot be deleted throws IOException. A path that does not exist passes through both calls
     * without error.
     */
    public static void deleteFile(File file) throws IOException {
        if (file.isFile() && file.exists()) {
            deleteOrThrow(file);
        } else {
            deleteDirectoryContents(file);
            deleteOrThrow(file);
        }
    }
    /**
     * Returns false both when the file is absent and when delete fails, so callers cannot tell
     * these cases apart.
     */
    public static boolean tryDelete(File file) {
        return file.exists() && file.delete();
    }

    /**
     * Deletes children depth-first, then the entry itself, and adds each entry's length() to
     * deletedBytes before deleting it. Only the result for the top entry is returned, so a failed
     * child deletion is not reported. A null or missing file returns false.
     */
    public static boolean deleteAndCountBytes(File file) {


            if (file != null && file.exists()) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (File child : files) {
                            deleteAndCountBytes(child);
                        }
                    }

                    deletedBytes += file.length();
                    return file.delete();
                }

                deletedBytes += file.length();

                return file.delete();
            }

        return false;
    }
    /**
     * A missing file counts as success. Only an existing file that fails to delete throws.
     */
    public static void deleteOrThrow(File file) throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException(String.format("File %s can't be deleted", file.getAbsolutePath()));
        }
    }

    /**
     * Starts one thread for each top-level entry in tempDir and returns without waiting. Deletions
     * and deletedBytes updates finish later and in any order.
     */
    public static void deleteTempFilesAsync() {
        try {
            File[] files = tempDir.listFiles();
            if (files != null) {
                for (int i = 0, len = files.length; i < len; i++) {
                    final int index = i;
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            deleteAndCountBytes(files[index]);
                        }
                    });
                    thread.start();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Deletes only direct children of dir with a single delete each, so a subfolder that still has
     * contents stays. dir itself is kept.
     */
    public static void clearFilesInDir(File dir){
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
    }

    /**
     * Returns quietly when dir is missing. Otherwise every child goes through deleteFile, which
     * removes subfolders recursively, and dir itself is kept.
     */
    public static void deleteDirectoryContents(File dir) throws IOException {
        if (!dir.exists()) return;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {

                deleteFile(file);
            }
        }
    }

    /**
     * Empties the folder from getVideoCacheDir but leaves the folder itself. The first entry that
     * cannot be deleted throws IOException.
     */
    public static void clearVideoCache(Context context) throws IOException {
        deleteDirectoryContents(getVideoCacheDir(context));
    }

}
