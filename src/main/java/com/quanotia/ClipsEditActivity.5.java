package com.quanotia;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tomerrosenfeld.customanalogclockview.CustomAnalogClock;

import com.videoeditor.AppResources;
import app.adapter.ThemeAdapter;
import com.videoeditor.location.GpsTracker;
import com.videoeditor.model.StickerCategory;
import ui.sticker.CategorySelectListener;
import com.videoeditor.sticker.StickerManager;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import app.video.util.VideoEditorUtils;
import d.c.b.e_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.wysaid.nativePort.CGEImageHandler;

public class ClipsEditActivity extends e_2 implements View.OnClickListener, StickerSelectListener, TextEditListener, CategorySelectListener {
    public FrameLayout stickerContainer;
    public static ClipsEditActivity instance;
    public ImageView frameImage, imageStamp;
    public FrameLayout movieWrapper;
    public RecyclerView frameList, filterRecycler;
    public ImageButton btnPreviewAlt, btnGallery, btnFrameBack;
    public ImageView btnNoFrame;
    public ApplicationClass app;
    public ThemeAdapter filterAdapter;
    public int videoWidth, videoHeight;
    public int retryCount, filterIndex, dateIndex;
    public String filterName, fileNamePrefix, lastPath, videoUri;
    public File filteredFile;
    public File cacheDir;
    public ArrayList<Bitmap> bitmapList;
    public RecyclerView frameCategoryList;
    public LinearLayout toolPanel, bottomLayout, dateStickerBlue, celsiusCloudLayout, controlsLayout, bottomLayout2,
            optionsLayout;
    public RelativeLayout hashtagFrameLayout;
    public CustomAnalogClock clockView;
    public TextView labelAdjust, labelBlur, labelSticker, labelCrop, labelPreview, durationText, infoText, labelTitle;
    public MediaPlayer mediaPlayer;
    public TextView celsiusText, celsiusText1, forecastText, downloadLabel;
    public TextView captionText;
    public ImageView deleteIcon;

    public File overlayFile, locationStickerDir, hashtagStickerDir;

    public String audioTempo;
    public ArrayList<String> customStickerPaths;

    public Handler dateHandler;
    public Runnable dateRunnable;

    public static Bitmap cachedBitmap;
    public float ratio;
    public int selectedIndex;
    public StickerManager stickerManager;

    public static boolean hasVideoTrackFor(ClipsEditActivity clipsEditActivity, String filteredFile1) {
        return clipsEditActivity.hasVideoTrack(filteredFile1);
    }

    /**
     * The drawable must be a BitmapDrawable. Its bitmap is recycled by rotateBitmap and replaced
     * straight away.
     */
    private void rotateFrameImage(float degree) {
        if (frameImage.getDrawable() != null) {
            Bitmap map = ((BitmapDrawable) frameImage.getDrawable()).getBitmap();
            map = rotateBitmap(map, degree);
            frameImage.setImageBitmap(map);
        }
    }

    public static void exitEditorFor(ClipsEditActivity clipsEditActivity) {
        clipsEditActivity.exitEditor();
    }

    /**
     * Any file in the list that is not .png or .jpg is deleted from disk before the adapter is
     * built.
     */
    private void setupFrameGrid(File[] mainFilesList) {
        btnFrameBack.setVisibility(View.VISIBLE);
        frameList.setVisibility(View.VISIBLE);
        frameCategoryList.setVisibility(View.GONE);
        GridLayoutManager grid = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        // Only image files are kept as frames
        for (int i = 0; i < mainFilesList.length; i++) {
            if (mainFilesList[i].getAbsolutePath().endsWith(".png") || mainFilesList[i].getAbsolutePath().endsWith(".jpg"))
                Log.d("FRAMEFILE", mainFilesList[i] + "");
            else
                mainFilesList[i].delete();
        }
        filterAdapter = new ThemeAdapter(this, mainFilesList, cachedBitmap, videoWidth, videoHeight, (position, path) -> {
            try {
                setCurrentImage(path);
            } catch (Exception ex) {
                Log.d("FRAMESET", ex.getMessage() + "");
            }
        });
        frameList.setLayoutManager(grid);
        frameList.setItemAnimator(new DefaultItemAnimator());
        frameList.setAdapter(filterAdapter);
        filterAdapter.refresh();
        btnFrameBack.setOnClickListener(v -> {
            getUndoButton(ClipsEditActivity.this).setVisibility(View.GONE);
            getToolsRecycler(ClipsEditActivity.this).setVisibility(View.GONE);
            getFiltersRecycler(ClipsEditActivity.this).setVisibility(View.VISIBLE);
        });

        // "No frame" is shown by swapping in a blank drawable rather than clearing the image.
        btnNoFrame.setOnClickListener(v -> getImagePreview(ClipsEditActivity.this).setImageDrawable(getDrawable(AppResources.DrawableIds.blank)));
    }
    /**
     * The manufacturer is omitted when the model already starts with it; the match is
     * case-sensitive. For example, "Google" with "Pixel" gives "Google Pixel".
     */
    public String getDeviceName() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String str = Build.MODEL;
        if (str.startsWith(manufacturer))
            return capitalize(str);
        return capitalize(manufacturer) + " " + str;
    }

    /**
     * This returns one bitmap per entry of filterCommands, in the same order. A single handler
     * built from the input bitmap is reused for every config.
     */
    public List<Bitmap> applyFilters(Bitmap bitmap1) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        o.i.c.e_2 cgeController = o.i.c.e_2.a();
        cgeController.k();
        CGEImageHandler imageHandler = new CGEImageHandler();
        imageHandler.initWithBitmap(bitmap1);
        for (int i = 0; i < VideoEditorUtils.filterCommands.length; i++) {
            imageHandler.setFilterWithConfig(VideoEditorUtils.filterCommands[i]);
            imageHandler.processFilters();
            Bitmap resultBitmap = imageHandler.getResultBitmap();
            bitmaps.add(resultBitmap);
        }
        cgeController.l();
        return bitmaps;
    }

    /**
     * This returns 0 when the file cannot be opened or has no frame. Any type other than "width"
     * yields the height.
     */
    public int getMediaDimension(File file1, String type) {
        int mediaDimen = 0;
        MediaMetadataRetriever retriever = null;
        FileInputStream frameUri = null;
        try {
            retriever = new MediaMetadataRetriever();
            frameUri = new FileInputStream(file1.getAbsolutePath());
            retriever.setDataSource(frameUri.getFD());
            Bitmap bitmap1 = retriever.getFrameAtTime();
            if (type.equals("width")) {
                mediaDimen = bitmap1.getWidth();
            } else {
                mediaDimen = bitmap1.getHeight();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (retriever != null)
                retriever.release();
            if (frameUri != null)
                try {
                    frameUri.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }


        return mediaDimen;
    }

    /**
     * The folder is created on demand. An existing file with the same name is replaced.
     */
    public void saveHashtagSticker(Bitmap sticker, String name) {
        FileOutputStream out = null;
        hashtagStickerDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(AppResources.StringIds.hashtag_sticker));
        if (!hashtagStickerDir.exists()) {
            hashtagStickerDir.mkdirs();
        }
        File file = new File(hashtagStickerDir.getAbsolutePath(), name + ".png");
        try {
            if (file.exists())
                file.delete();
            out = new FileOutputStream(file);
            sticker.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException exp) {
            exp.printStackTrace();
        } catch (IOException eio) {
            eio.printStackTrace();
        }
    }

    /**
     * Unlike the other save methods, this one does not create the folder, so locationStickerDir
     * must already be set and exist.
     */
    public void saveLocationSticker(Bitmap sticker, String name) {
        FileOutputStream out = null;
        File file = new File(locationStickerDir.getAbsolutePath(), name + ".png");
        try {
            if (file.exists())
                file.delete();
            out = new FileOutputStream(file);
            sticker.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException exp) {
            exp.printStackTrace();
        } catch (IOException eio) {
            eio.printStackTrace();
        }
    }

    /**
     * There is always a single overlay file. Each call overwrites the previous overlay and updates
     * overlayFile.
     */
    public void saveVideoTextImage(Bitmap sticker) {
        FileOutputStream out = null;
        if (!VideoEditorUtils.appDir.exists()) {
            VideoEditorUtils.appDir.mkdirs();
        }
        overlayFile = new File(VideoEditorUtils.appDir.getAbsolutePath(), "video_text_image.png");
        try {
            if (overlayFile.exists())
                overlayFile.delete();
            out = new FileOutputStream(overlayFile);

            sticker.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException exp) {
            exp.printStackTrace();
        } catch (IOException eio) {
            eio.printStackTrace();
        }
    }

    @Override
    public void onCategorySelected(ArrayList<StickerCategory> stickerCategory, int position) {
        // The chosen category position is stored in retryCount, which loadStickerContent then
        // reads.
        retryCount = position;
        loadStickerContent();
    }


    /**
     * Only the exact strings listed here highlight a view. Any other tempo highlights none, and a
     * null audioTempo throws when the switch runs.
     */
    public void highlightSpeedOption(TextView speed05, TextView speed065, TextView speed10,
                                     TextView speed14, TextView speed16, TextView speed20) {
        switch (audioTempo) {
            case "0.5":
                speed05.setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
                break;
            case "0.65":
                speed065.setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
                break;
            case "1.0":
                speed10.setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
                break;
            case "1.4":
                speed14.setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
                break;
            case "1.6":
                speed16.setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
                break;
            case "2.0":
                speed20.setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
                break;
        }
    }

    /**
     * Every passed view is reset to white, regardless of which one was highlighted.
     */
    public void resetTextColors(TextView speed10, TextView speed09, TextView speed08,
                                TextView speed07, TextView speed06, TextView speed05) {
        speed10.setTextColor(Color.WHITE);
        speed09.setTextColor(Color.WHITE);
        speed08.setTextColor(Color.WHITE);
        speed07.setTextColor(Color.WHITE);
        speed06.setTextColor(Color.WHITE);
        speed05.setTextColor(Color.WHITE);
    }



    /**
     * The views must be found before updateClock, because updateClock writes to them immediately.
     */
    public void initDateViews() {
        dateStickerBlue = findViewById(AppResources.IdRes.date_view);
        optionsLayout = findViewById(AppResources.IdRes.ll_NormalDateFormate);
        bottomLayout2 = findViewById(AppResources.IdRes.datview_sub_frame);
        clockView = findViewById(AppResources.IdRes.analog_clock);
        labelAdjust = findViewById(AppResources.IdRes.txtDayType);
        labelBlur = findViewById(AppResources.IdRes.txt1);
        labelSticker = findViewById(AppResources.IdRes.txt2);
        labelCrop = findViewById(AppResources.IdRes.txt3);
        labelPreview = findViewById(AppResources.IdRes.txt4);
        durationText = findViewById(AppResources.IdRes.full_date);
        infoText = findViewById(AppResources.IdRes.full_day_type);
        labelTitle = findViewById(AppResources.IdRes.txtLocation1);
        updateClock();
    }

    /**
     * This deletes only files named 0.jpg up to (n-1).jpg, where n is the number of entries in the
     * folder. Files with other names stay.
     */
    public void clearEffectImages() {
        File lastImages = new File(VideoEditorUtils.appDir.getAbsolutePath() + "/" + getResources().getString(AppResources.StringIds.effect_images));
        try {
            File files[] = new File(lastImages.getAbsolutePath()).listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File file = new File(lastImages.getAbsolutePath() + "/" + i + ".jpg");
                    file.delete();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The input bitmap is recycled. Callers must use only the returned bitmap afterwards.
     */
    public Bitmap rotateBitmap(Bitmap input, float degree) {
        Matrix matrix = new Matrix();
        matrix.preRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(input, 0, 0, input.getWidth(), input.getHeight(), matrix, true);
        input.recycle();
        return rotated;
    }

    /**
     * The frame folder is created on demand and cacheDir is pointed at it. The PNG quality value
     * has no effect because PNG is lossless.
     */
    public void saveFrameImage(Bitmap sticker, String name) {
        FileOutputStream out = null;

        cacheDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(AppResources.StringIds.frame_file));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File file = new File(cacheDir.getAbsolutePath(), name + ".png");
        try {
            if (file.exists())
                file.delete();
            out = new FileOutputStream(file);
            sticker.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException exp) {
            exp.printStackTrace();
        } catch (IOException eio) {
            eio.printStackTrace();
        }

    }

    /**
     * Only the first geocoder result is used, and its locality is the weather query. An empty
     * result list does nothing, and any exception is printed and swallowed.
     */
    public void resolveLocation(GpsTracker gpsTracker) {

        if (gpsTracker.canGetLocation()) {
            try {
                Log.d("CheckLATLONG", Double.toString(gpsTracker.getLatitude()) + "  " + Double.toString(gpsTracker.getLongitude()));
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());

                List<Address> gpsAddressList = geocoder.getFromLocation(gpsTracker.getLatitude(), gpsTracker.getLongitude(), 1);
                if (!gpsAddressList.isEmpty()) {
                    Log.d("CheckAllData", "Waiting for Location");
                    Log.d("CheckAllData", "Getaddress  " + gpsAddressList.get(0).getFeatureName() + ", "
                            + gpsAddressList.get(0).getLocality() + ", "
                            + gpsAddressList.get(0).getAdminArea() + ", "
                            + gpsAddressList.get(0).getCountryName());
                    String query = "http://api.openweathermap.org/data/2.5/weather?q=" + gpsAddressList.get(0).getLocality();
                    String url = query + "&appid=" + getResources().getString(AppResources.StringIds.api_for_celsius);
                    // The API key is left out of the log
                    Log.d("CheckAllData", query);
                    fetchWeather(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            gpsTracker.showSettingsAlert();
        }
    }

    /**
     * The request result arrives in a callback. Errors are only logged, and a response without
     * "main" or "temp" leaves the texts unchanged.
     */
    public void fetchWeather(String url) {
        e.d.a_2.k(url)
                .a("weather", "0")
                .m("token", "1234")
                .j("weather")
                .p(e.d.e.g_2.LOW)
                .R()
                .B(new e.d.j.g_2() {
                    @Override
                    public void a(e.d.g.a_2 anError) {
                        Log.d("checkResponse", anError.getMessage() + "");
                    }

                    @Override
                    public void b(JSONObject response) {
                        try {
                            JSONObject mainElements = response.getJSONObject("main");
                            double temp = mainElements.getDouble("temp");
                            Log.d("CheckMainTemp", "" + temp);
                            // Kelvin to whole degrees Celsius
                            int celsius = (int) (temp - 273.15);
                            celsiusText.setText("" + celsius);
                            celsiusText1.setText("" + celsius);
                            // This is integer arithmetic on the truncated Celsius value, so 27
                            // gives 27*9 = 243, 243/5 = 48, and 48+32 = 80.
                            int forecast = celsius * 9 / 5 + 32;
                            forecastText.setText("" + forecast);

                            // The capture runs one second after the texts are set, so the views
                            // have been laid out with the new values before they are rendered to
                            // images.
                            new Handler().postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            Bitmap bitmap = captureView(bottomLayout);
                                            saveStickerImage(bitmap, getResources().getString(AppResources.StringIds.celsius1));
                                            Bitmap bitmap1 = captureView(celsiusCloudLayout);
                                            saveStickerImage(bitmap1, getResources().getString(AppResources.StringIds.celsius2));
                                            Bitmap bitmap2 = captureView(controlsLayout);
                                            saveStickerImage(bitmap2, getResources().getString(AppResources.StringIds.celsius3));
                                        }
                                    }, 1000);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    public void updateClock() {
        SimpleDateFormat format = new SimpleDateFormat("hh:mm:a", Locale.getDefault());
        String timeZone = format.format(new Date());
        Log.d("CheckCurrentTime", timeZone + "");
        String timingParts[] = timeZone.split(":");
        // "hh:mm:a" yields text such as "09:05:PM", which splits into "09", "05" and "PM". Each of
        // the four time digits then goes into its own label.
        String hours = timingParts[0];
        String seconds = timingParts[1];
        String apepString = timingParts[2];

        String hour1 = hours.substring(0, 1);
        String hour2 = hours.substring(1, 2);

        String hour3 = seconds.substring(0, 1);
        String hour4 = seconds.substring(1, 2);

        labelAdjust.setText(apepString);

        // A leading "0" hides the first hour digit and drops it from the full time, so "09:05" is
        // shown as "9:05".
        if (hour1.equals("0")) {
            labelBlur.setVisibility(View.GONE);
            durationText.setText(hour2 + ":" + seconds);
            infoText.setText(" " + apepString);
        } else {
            durationText.setText(hours + ":" + seconds);
            infoText.setText(" " + apepString);
        }
        // A digit "1" is narrow, so it is aligned to the end of its label and padded 10px on the
        // right.
        if (hour2.equals("1")) {
            labelSticker.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            labelSticker.setPadding(0, 0, 10, 0);
        }
        if (hour3.equals("1")) {
            labelCrop.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            labelCrop.setPadding(0, 0, 10, 0);
        }

        if (hour4.equals("1")) {
            labelPreview.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            labelPreview.setPadding(0, 0, 10, 0);
        }

        labelBlur.setText(hour1 + "");
        labelSticker.setText(hour2 + "");
        labelCrop.setText(hour3 + "");
        labelPreview.setText(hour4 + "");

        // Stickers and frame data are fetched 100 ms later, and only when a connection is
        // reported.
        if (VideoEditorUtils.checkConnection(this, true)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchStickers();
                    fetchFrameData();
                }
            }, 100);
        }


        // Renders the date, location and hashtag views into sticker images
        dateHandler = new Handler();
        // The runnable is posted once, 100 ms from now. Any dateIndex other than 1 or 2 is reset
        // to 0 and renders the default date, location and hashtag stickers together.
        dateRunnable = new Runnable() {
            @Override
            public void run() {
                if (dateIndex == 1) {
                    Bitmap bitmap = captureViewCopy(clockView);
                    saveBitmap(bitmap, getResources().getString(AppResources.StringIds.date2));
                } else if (dateIndex == 2) {
                    Bitmap bitmap = captureViewCopy(optionsLayout);
                    saveBitmap(bitmap, getResources().getString(AppResources.StringIds.date3));
                } else {
                    dateIndex = 0;
                    refreshDateViews(ClipsEditActivity.this);
                    Bitmap bitmap = captureViewCopy(dateStickerBlue);
                    saveBitmap(bitmap, getResources().getString(AppResources.StringIds.date1));
                    Bitmap bitmap2 = captureViewBitmap2(labelTitle);
                    saveLocationSticker(bitmap2, getResources().getString(AppResources.StringIds.location_default));
                    Bitmap bitmap3 = captureViewSnapshot(hashtagFrameLayout);
                    saveHashtagSticker(bitmap3, getResources().getString(AppResources.StringIds.hashtag_default));

                }
            }

        };
        dateHandler.postDelayed(dateRunnable, 100);

    }


    /**
     * PlaybackParams needs API level 23 or higher, and mediaPlayer must already be set.
     */
    public void setPlaybackSpeed(float speed) {
        PlaybackParams params = new PlaybackParams();
        params.setSpeed(speed);
        mediaPlayer.setPlaybackParams(params);
    }

    @Override
    public void onStickerSelected(String stickerTag, String stickerName) {
        addSticker(stickerTag, stickerName);
    }


}
