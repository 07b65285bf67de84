package com.quanotia;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.tomerrosenfeld.customanalogclockview.CustomAnalogClock;

import app.video.R;
import app.video.filter.FilterHelper;
import ui.sticker.CategorySelectListener;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import app.video.location.LocationInfo;
import app.video.sticker.StickerCategory;
import app.video.util.VideoEditorUtils;

import d.c.b.e_2;

import h.a.a.a.a.c_2;
import java.io.File;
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

public class ImgVideoEditActivity extends e_2
        implements View.OnClickListener,
        StickerSelectListener, TextEditListener, CategorySelectListener {

    public static Bitmap baseBitmap;
    public String audioPath2;
    public String videoPtsFactor;
    public List<FilterHelper.FilterItem> itemList;
    public ArrayList<StickerCategory> stickerItems;
    public String currentFramePath;
    public int currentFrame;
    public float playbackSpeed;
    public Handler clockHandler;
    public Runnable clockUpdater;
    public int frameRotation;

    public int clockDisplayMode; // 0: date, 1: analog clock, 2: normal date

    public File dateStickerDir;
    public File frameDir;
    public File hashtagDir;
    public File stickerDir;

    public String audioTempo;
    public File tempDir;

    public c_2 filterRenderer;
    public e.w.a.g_2 progressHud;
    public ApplicationClass app;

    public ArrayList<Bitmap> filteredBitmaps;

    public ImageButton backButton;
    public MediaPlayer mediaPlayer;
    public MediaPlayer audioPlayer;

    public FrameLayout stickerContainer;
    public RelativeLayout clockLayout;
    public LinearLayout celsiusLayoutOne;
    public LinearLayout celsiusLayoutTwo;
    public LinearLayout celsiusLayoutThree;
    public RelativeLayout hashtagLayout;

    public TextView celsiusText1;
    public TextView celsiusText2;
    public TextView fahrenheitText;
    public TextView locationText;
    public LinearLayout dateView;
    public LinearLayout normalDateLayout;
    public LinearLayout dateSubFrame;
    public CustomAnalogClock analogClock;
    public TextView dateTextTop;
    public TextView dateTextSecond;
    public TextView dateTextThird;
    public TextView dateTextFourth;
    public TextView dateTextFifth;
    public TextView fullDateText;
    public TextView fullDayTypeText;

    public RecyclerView categoryList;
    public ImageView bannerImage;
    public ImageView emptyImage;
    public ImageView backgroundImage;
    public ImageView backgroundImage2;
    public TextView downloadText;
    public ImageView overlayImage;
    public RecyclerView filterList;
    public ImageView deleteImage;
    public ImageView backgroundPreview;
    public int canvasWidth, canvasHeight;

    public File cacheFile;
    public boolean exportWithAudio;

    /**
     * Builds the filter preview thumbnails off the UI thread and hands them to the list once done.
     */
    public class ThumbnailTask extends AsyncTask<Void, Void, Void> {
        public Bitmap bitmap;

        public ThumbnailTask(Bitmap bitmap2) {
            bitmap = bitmap2;
        }

        public void onPreExecute() {
        }

        public Void doInBackground(Void... voidArr) {
            // The shared list is cleared and refilled on the worker thread; onPostExecute runs on
            // the UI thread only after this returns.
            filterThumbnails.clear();
            Log.d("CheckCrash", "298  Before");
            // Thumbnails are cut down to 100x100 before the filters run, so each filter works on
            // the small image.
            filterThumbnails.addAll(applyFilters(ThumbnailUtils.extractThumbnail(bitmap, 100, 100)));
            return null;
        }

        public void onPostExecute(Void voidR) {
            Log.d("CheckCrash", "298  After");
            refreshBitmapList(ImgVideoEditActivity.this, filterThumbnails);
        }
    }

    // Applies the filters one after another, then builds the thumbnails
    public void renderFrames() {
        Log.d("CheckImageCounbt", "" + currentFrame);

        if (itemList.size() > currentFrame) {

            // Each pass applies one filter item and re-posts itself after 2 ms, so all of itemList
            // is processed one at a time without looping on the UI thread. currentFrame is the
            // cursor into itemList and grows by one per pass.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {

                        filterRenderer.u(FilterHelper.buildFilter(ImgVideoEditActivity.this, itemList.get(currentFrame)));

                        filteredBitmaps.add(filterRenderer.h());

                        currentFrame++;

                        renderFrames();
                    } catch (Exception e) {
                        Log.d("CATCH_VideoEdit", "" + e.getMessage());
                    }
                }
            }, 2);

        } else {
            progressHud.k();
            FilterHelper.clearFilters();
            FilterHelper.FilterCache.entries.clear();

            // The thumbnails are built from baseBitmap, not from filteredBitmaps.
            new ThumbnailTask(baseBitmap).execute(new Void[0]);

            setupStickerCategories();
        }

    }

    public void updateClock() {
        // The "hh:mm:a" pattern yields a 12-hour time such as "09:05:PM", which the split below
        // turns into three parts. The digit substrings rely on hh and mm always being two digits.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:a", Locale.getDefault());
        String currentTime = sdf.format(new Date());
        Log.d("CheckCurrentTime", "" + currentTime);
        String str = currentTime;
        String[] parts = str.split(":");
        String hours = parts[0];
        String minutes = parts[1];
        String dayType = parts[2];
        String hourTens = hours.substring(0, 1);
        String hourUnit = hours.substring(1, 2);
        String minuteTens = minutes.substring(0, 1);
        String minuteUnit = minutes.substring(1, 2);

        dateTextTop.setText(dayType);
        // A leading zero in the hour is dropped. For example "09:05:PM" hides the first digit view
        // and shows "9:05" and " PM".
        if (hourTens.equals("0")) {
            dateTextSecond.setVisibility(View.GONE);
            fullDateText.setText(hourUnit + ":" + minutes);
            fullDayTypeText.setText(" " + dayType);
        } else {
            fullDateText.setText(hours + ":" + minutes);
            fullDayTypeText.setText(" " + dayType);

        }

        // A digit "1" is aligned to the end with 10 px of right padding. These settings are only
        // ever applied here and are not undone when the digit changes.
        if (hourUnit.equals("1")) {
            dateTextThird.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            dateTextThird.setPadding(0, 0, 10, 0);
        }
        if (minuteTens.equals("1")) {
            dateTextFourth.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            dateTextFourth.setPadding(0, 0, 10, 0);
        }
        if (minuteUnit.equals("1")) {
            dateTextFifth.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            dateTextFifth.setPadding(0, 0, 10, 0);
        }

        dateTextSecond.setText(hourTens);
        dateTextThird.setText(hourUnit);
        dateTextFourth.setText(minuteTens);
        dateTextFifth.setText(minuteUnit);

        // Stickers and frames are only fetched when there is a connection, 100 ms after the clock
        // views are filled.
        if (VideoEditorUtils.checkConnection(ImgVideoEditActivity.this, true)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchStickers();
                    fetchFrames();
                }
            }, 100);
        }


        clockHandler = new Handler();
        // The saved image depends on clockDisplayMode: 1 captures the analog clock, 2 the plain
        // date layout. Any other value is reset to 0 and captures the digital date view, the
        // location text and the hashtag layout.
        clockUpdater = new Runnable() {
            @Override
            public void run() {

                if (clockDisplayMode == 1) {
                    Bitmap clockBitmap = captureViewImage(analogClock);

                    saveFrame(clockBitmap, getResources().getString(R.string.date2));
                } else if (clockDisplayMode == 2) {

                    Bitmap dateBitmap = ImgVideoEditActivity.this.captureViewImage(normalDateLayout);
                    saveFrame(dateBitmap, getResources().getString(R.string.date3));
                } else {
                    clockDisplayMode = 0;
                    refreshEditor(ImgVideoEditActivity.this);
                    Bitmap dateBitmap = ImgVideoEditActivity.this.captureViewImage(dateView);
                    saveFrame(dateBitmap, getResources().getString(R.string.date1));


                    Bitmap locationBitmap = ImgVideoEditActivity.this.captureViewPicture(locationText);
                    saveLocationFrame(locationBitmap, getResources().getString(R.string.location_default));


                    Bitmap hashtagBitmap = ImgVideoEditActivity.this.captureViewSnapshot(hashtagLayout);
                    saveHashtagFrame(hashtagBitmap, getResources().getString(R.string.hashtag_default));

                }
            }
        };
        // The captures run 100 ms after the texts are set above, not at once.
        clockHandler.postDelayed(clockUpdater, 100);
    }

    public void bindViews() {

        dateView = findViewById(R.id.date_view);

        normalDateLayout = findViewById(R.id.ll_NormalDateFormate);
        dateSubFrame = findViewById(R.id.datview_sub_frame);
        analogClock = findViewById(R.id.analog_clock);
        dateTextTop = findViewById(R.id.txtDayType);
        dateTextSecond = findViewById(R.id.txt1);
        dateTextThird = findViewById(R.id.txt2);
        dateTextFourth = findViewById(R.id.txt3);
        dateTextFifth = findViewById(R.id.txt4);
        fullDateText = findViewById(R.id.full_date);
        fullDayTypeText = findViewById(R.id.full_day_type);

        locationText = findViewById(R.id.txtLocation1);

        // updateClock needs the date and clock views bound above, so it must stay after the
        // findViewById calls.
        updateClock();
    }

    /**
     * Deletes files named 0.jpg up to n-1.jpg, where n is the number of entries in the folder.
     * Files with other names are not touched, and a missing folder deletes nothing.
     */
    public void deleteEffectImages() {

        String path = VideoEditorUtils.appDir.getAbsolutePath() + "/" + getResources().getString(R.string.effect_images);

        try {

            File dirMain = new File(new File(path).getAbsolutePath());
            File[] files = dirMain.listFiles();

            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    String filePath = path + "/" + i + ".jpg";
                    File file = new File(filePath);
                    file.delete();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveFrameImage(Bitmap bitmap, String str) {
        // The frame folder is created on demand, and any old file with the same name is deleted
        // before the PNG is written.
        frameDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.frame_file));
        if (!frameDir.exists()) {
            frameDir.mkdirs();
        }
        File file = new File(frameDir.getAbsolutePath(), str + ".png");
        try {
            if (file.exists()) file.delete();

            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * The path is stored before decoding, so currentFramePath is updated even when the decode or
     * scaling fails.
     */
    public void showFrame(String path) {
        currentFramePath = path;
        try {
            Bitmap frame = BitmapFactory.decodeFile(path);
            // The frame is stretched to canvasWidth x canvasHeight without keeping its aspect
            // ratio. If the file cannot be decoded, the failure lands in the catch below.
            frame = Bitmap.createScaledBitmap(frame, canvasWidth, canvasHeight, false);
            backgroundPreview.setImageBitmap(frame);
            // frameRotation 1 to 4 maps to 90, 180, 270 and 360 degrees. 0 and any other value
            // leave the frame unrotated.
            switch (frameRotation) {
                case 1:
                    rotateFrame(90);
                    break;
                case 2:
                    rotateFrame(180);
                    break;
                case 3:
                    rotateFrame(270);
                    break;
                case 4:
                    rotateFrame(360);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e("NULLFRAME", "" + e);
        }
    }

    public void fetchLocationWeather(LocationInfo locationInfo) {

        // With no location available, the user is sent to the location settings instead.
        if (locationInfo.canGetLocation()) {
            try {
                Log.d("CheckLATLONG", Double.toString(locationInfo.getLatitude()) + "  " + Double.toString(locationInfo.getLongitude()));
                Geocoder geocoder = new Geocoder(ImgVideoEditActivity.this, Locale.getDefault());
                // Only the first address is used, and the weather is queried by its locality name.
                List<Address> addresses = geocoder.getFromLocation(locationInfo.getLatitude(), locationInfo.getLongitude(), 1);
                if (!addresses.isEmpty()) {
                    Log.d("CheckAllData", "Waiting for Location");
                    Log.d("CheckAllData", "Getaddress  " + addresses.get(0).getFeatureName() + ", "
                            + addresses.get(0).getLocality() + ", "
                            + addresses.get(0).getAdminArea() + ", "
                            + addresses.get(0).getCountryName());
                    // The request URL contains the API key, so only the part before "&appid=" is
                    // logged.
                    String weatherUrl = "http://api.openweathermap.org/data/2.5/weather?q=" + addresses.get(0).getLocality() + "&appid=" + getResources().getString(R.string.api_for_celsius);

                    // The API key is left out of the log
                    Log.d("CheckAllData", "" + weatherUrl.substring(0, weatherUrl.indexOf("&appid=")));

                    requestWeather(weatherUrl);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            locationInfo.requestLocationSettings();
        }
    }

    public void requestWeather(String url) {
        e.d.a_2.k(url).a("weather", "0").m("token", "1234").j("weather").p(e.d.e.g_2.LOW).R().B(new e.d.j.g_2() {
            public void a(e.d.g.a_2 error) {
                Log.d("checkResponse", error.getMessage() + "");
            }

            public void b(JSONObject response) {
                try {
                    // "main.temp" is read as Kelvin. For example 300.15 K becomes 27 °C after the
                    // cast, and then 27*9/5+32 = 80 °F.
                    final double temperature = response.getJSONObject("main").getDouble("temp");
                    Log.d("CheckMainTemp", temperature + "");
                    celsiusText1.setText(((int) (temperature - 273.15d)) + "");
                    celsiusText2.setText(((int) (temperature - 273.15d)) + "");
                    // Fahrenheit is computed from the Celsius value after it has been cut to an
                    // int, using integer arithmetic, so the fraction is dropped twice.
                    fahrenheitText.setText((((int) (temperature - 273.15d)) * 9 / 5 + 32) + "");

                    // The three temperature layouts are captured one second after their texts are
                    // set, so the stored stickers show the new values.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = ImgVideoEditActivity.this.captureViewToBitmap(celsiusLayoutOne);
                            saveBitmapToSticker(bitmap, getResources().getString(R.string.celsius1));

                            Bitmap bitmap2 = ImgVideoEditActivity.this.captureViewToBitmap(celsiusLayoutTwo);
                            saveBitmapToSticker(bitmap2, getResources().getString(R.string.celsius2));

                            Bitmap bitmap3 = ImgVideoEditActivity.this.captureViewToBitmap(celsiusLayoutThree);
                            saveBitmapToSticker(bitmap3, getResources().getString(R.string.celsius3));
                        }
                    }, 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onStickerSelected(String str, String str2) {
        addStickerView(str, str2);
    }


    /**
     * The speed is applied to mediaPlayer only; audioPlayer is not changed here.
     */
    public void setPlaybackSpeed(float speed) {
        PlaybackParams playbackParams = new PlaybackParams();
        playbackParams.setSpeed(speed); // 1.0 is normal speed
        mediaPlayer.setPlaybackParams(playbackParams);
    }

    public PopupWindow createSpeedPopup() {
        PopupWindow popupWindow = new PopupWindow(this);
        View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_speed, null);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getToolButton(ImgVideoEditActivity.this).setColorFilter(getResources().getColor(R.color.white));
            }
        });
        popupWindow.setContentView(popupView);

        TextView halfX = popupView.findViewById(R.id.haf_x);
        TextView x = popupView.findViewById(R.id.x);
        TextView oneX = popupView.findViewById(R.id.onex);
        TextView onexx = popupView.findViewById(R.id.onexx);
        TextView onexxx = popupView.findViewById(R.id.onexxx);
        TextView onexxxx = popupView.findViewById(R.id.onexxxx);

        // The current choice is marked before any listener is attached, so the popup opens with
        // the previous selection shown.
        selectSpeedOption(halfX, x, oneX, onexx, onexxx, onexxxx);

        halfX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option clears the marking on all six options and then marks itself. It sets
                // videoPtsFactor, audioTempo and playbackSpeed together, and they must stay in
                // step for the export to match the preview.
                resetSpeedOptions(halfX, x, oneX, onexx, onexxx, onexxxx);
                halfX.setTextColor(getResources().getColor(R.color.colorPrimary));
                // Like the other options, this one sets videoPtsFactor (2.0) and audioTempo (0.5)
                // as reciprocals of each other. playbackSpeed and the preview speed here are 0.25.
                videoPtsFactor = "2.0";
                audioTempo = "0.5";
                playbackSpeed = 0.25f;
                setPlaybackSpeed(0.25f);
            }
        });

        x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSpeedOptions(halfX, x, oneX, onexx, onexxx, onexxxx);
                x.setTextColor(getResources().getColor(R.color.colorPrimary));
                videoPtsFactor = "1.6";
                audioTempo = "0.65";
                playbackSpeed = 0.65f;
                setPlaybackSpeed(0.65f);
            }
        });

        oneX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSpeedOptions(halfX, x, oneX, onexx, onexxx, onexxxx);
                oneX.setTextColor(getResources().getColor(R.color.colorPrimary));
                videoPtsFactor = "1.0";
                audioTempo = "1.0";
                playbackSpeed = 1.0f;
                setPlaybackSpeed(1.0f);
            }
        });

        onexx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSpeedOptions(halfX, x, oneX, onexx, onexxx, onexxxx);
                onexx.setTextColor(getResources().getColor(R.color.colorPrimary));
                videoPtsFactor = "0.75";
                audioTempo = "1.4";
                playbackSpeed = 1.4f;
                setPlaybackSpeed(1.4f);
            }
        });

        onexxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSpeedOptions(halfX, x, oneX, onexx, onexxx, onexxxx);
                onexxx.setTextColor(getResources().getColor(R.color.colorPrimary));
                videoPtsFactor = "0.65";
                audioTempo = "1.6";
                playbackSpeed = 1.6f;
                setPlaybackSpeed(1.6f);
            }
        });

        onexxxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSpeedOptions(halfX, x, oneX, onexx, onexxx, onexxxx);
                onexxxx.setTextColor(getResources().getColor(R.color.colorPrimary));
                videoPtsFactor = "0.5";
                audioTempo = "2.0";
                playbackSpeed = 2.0f;
                setPlaybackSpeed(2.0f);
            }
        });

        return popupWindow;
    }

    public void bindStickers(ArrayList<StickerCategory> stickerCategories, final int index) {
        // All four image URLs use the category at index, joined to contentBaseUrl with "/". The
        // listeners below capture these final values.
        final String bannerUrl = VideoEditorUtils.contentBaseUrl + "/" + stickerCategories.get(index).getBannerPath();
        final String firstImageUrl = VideoEditorUtils.contentBaseUrl + "/" + stickerCategories.get(index).getFirstImagePath();
        final String secondImageUrl = VideoEditorUtils.contentBaseUrl + "/" + stickerCategories.get(index).getSecondImagePath();
        final String backgroundUrl = VideoEditorUtils.contentBaseUrl + "/" + stickerCategories.get(index).getBackgroundPath();
        e.g.a.b_2.H(this).q(bannerUrl).A1(bannerImage);
        e.g.a.b_2.H(this).q(firstImageUrl).A1(emptyImage);
        e.g.a.b_2.H(this).q(secondImageUrl).A1(backgroundImage);
        e.g.a.b_2.H(this).q(backgroundUrl).A1(backgroundImage2);

        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeSticker(ImgVideoEditActivity.this, bannerUrl, "with_url");
            }
        });

        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeSticker(ImgVideoEditActivity.this, firstImageUrl, "with_url");
            }
        });

        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeSticker(ImgVideoEditActivity.this, secondImageUrl, "with_url");
            }
        });
        backgroundImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeSticker(ImgVideoEditActivity.this, backgroundUrl, "with_url");
            }
        });

        downloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProgressDialog(ImgVideoEditActivity.this).t(getString(R.string.doenload_sticker_msg));
                getProgressDialog(ImgVideoEditActivity.this).E();

                // The zip name comes from stickerItems at the same index, while the download URL
                // comes from stickerCategories.
                cacheFile = new File(stickerDir.getAbsolutePath() + "/" + stickerItems.get(index).getName() + ".zip");

                // The progress dialog is shown before the connection check, and the download only
                // starts when a connection is present.
                if (VideoEditorUtils.checkConnection(ImgVideoEditActivity.this, true)) {
                    new StickerDownloadTask(ImgVideoEditActivity.this).execute(VideoEditorUtils.contentBaseUrl + "/" + stickerCategories.get(index).getZipPath());
                }
            }
        });
    }

}
