package com.quanotia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import d.c.b.e_2;

import app.video.AppResources;
import app.video.model.StickerCategory;
import app.network.ApiFactory;
import ui.sticker.CategorySelectListener;
import ui.sticker.StickerAdapter;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import app.video.task.StickerResponse;
import app.video.util.VideoEditorUtils;
import e.w.a.g_2;
import ffmpeg.FfmpegCallback;
import ffmpeg.FfmpegRunner;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoEditActivity extends e_2 implements View.OnClickListener,
        StickerSelectListener,
        TextEditListener,
        CategorySelectListener {

    public static String videoPath = "";
    public static String originalVideoPath = "";
    public ImageButton toolButton;
    public SeekBar adjustSeekBar;
    public File dateDir;
    public LinearLayout adjustPanel;
    public ImageButton redoButton;
    public File stickerDir;
    public LinearLayout adjustOptionLayout;
    public File cacheFile;
    public File hashtagDir;
    public File fontDirectory;
    public ImageView playIcon;
    public ImageView stickerThumb1;
    public ImageView stickerThumb2;
    public ImageView stickerThumb3;
    public ImageView stickerThumb4;
    public TextView dateSubText;
    public RelativeLayout emptyStickerLayout;
    public RecyclerView effectList;
    public RelativeLayout contentLayout;
    public ArrayList<String> filterNames;
    public StickerAdapter stickerAdapter;
    public LinearLayout bottomBar;
    public RecyclerView categoryList;
    public LinearLayout celsiusCloudLayout;
    public LinearLayout celsiusLayout3;
    public TextView celsiusText;
    public TextView celsiusText1;
    public ImageView deleteIcon;
    public TextView hauhauText;
    public ImageView adjustIcon;
    public int videoWidth;
    public int videoHeight;
    public String currentImagePath;
    public ImageView frameImage;
    public MediaPlayer mediaPlayer;
    public g_2 dialogHud;
    public TextView adjustTitle;
    public String filterName;
    public Boolean isPlaying;
    public Boolean isEnabled;
    public String fileName;
    public String audioTempo;
    public float playbackSpeed;
    public int filterIndex;
    public String colorCommand;
    public ArrayList<StickerCategory> categories;
    public File downloadZip;
    public File imageFile;
    public int selectedIndex;
    public int frameOffset;


    public void loadWeather(String url) {

        e.d.a_2.k(url)
                .a("weather", "0")
                .m("token", "1234")
                .j("weather")
                .p(e.d.e.g_2.LOW)
                .R()
                .B(new e.d.j.g_2() {
                    @Override
                    public void b(JSONObject result) {
                        try {

                            // Expects a "main" object holding "temp" in Kelvin; if either is
                            // missing the JSONException is printed and no views change.
                            JSONObject json = result.getJSONObject("main");

                            double current_Temp = json.getDouble("temp");//extracts temp in kelvin
                            Log.d("CheckMainTemp", String.valueOf(current_Temp));

                            //CONVERT KELVIN TO CELSIUS
                            celsiusText.setText(String.valueOf((int) (current_Temp - 273.15)));
                            celsiusText1.setText(String.valueOf((int) (current_Temp - 273.15)));

                            //Get Fahrenheit temp
                            double fahrenheit = (((int) (current_Temp - 273.15) * 9) / 5) + 32;
                            hauhauText.setText("" + (int) fahrenheit);

                            // The one-second delay gives the text views time to lay out with the
                            // new values before they are captured as bitmaps; capturing at once
                            // could save the old or empty text.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    // Each captured view is saved under its own name resource,
                                    // celsius1 to celsius3; refreshStickerView later looks for the
                                    // celsius1 image in cacheFile.
                                    Bitmap cityImage = captureViewBitmap(bottomBar);
                                    saveStickerImage(cityImage, getResources().getString(AppResources.StringIds.celsius1));

                                    Bitmap cloudImage = captureViewBitmap(celsiusCloudLayout);
                                    saveStickerImage(cloudImage, getResources().getString(AppResources.StringIds.celsius2));

                                    Bitmap cloudImage1 = captureViewBitmap(celsiusLayout3);
                                    saveStickerImage(cloudImage1, getResources().getString(AppResources.StringIds.celsius3));
                                }
                            }, 1000);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void a(e.d.g.a_2 anError) {
                        Log.d("checkResponse", anError.getMessage() + "");
                    }
                });
    }

    /**
     * Keeps the path even when decoding fails, so currentImagePath always names the last frame
     * requested.
     */
    public void displayFrame(String s) {
        currentImagePath = s;
        try {
            Bitmap myImage = BitmapFactory.decodeFile(s);
            // Scales to the stored video size without filtering; the size must be positive, since
            // a zero width or height makes createScaledBitmap throw, and that is caught and logged
            // like a failed decode.
            Bitmap scaledImage = Bitmap.createScaledBitmap(myImage, videoWidth, videoHeight, false);
            frameImage.setImageBitmap(scaledImage);
            // frameOffset picks a quarter-turn count from 1 to 4; 0 or any other value leaves the
            // preview unrotated.
            switch (frameOffset) {
                case 1:
                    rotatePreview(90.0f);
                    break;
                case 2:
                    rotatePreview(180.0f);
                    break;
                case 3:
                    rotatePreview(270.0f);
                    break;
                case 4:
                    rotatePreview(360.0f);
                    break;
            }

        } catch (Exception e) {
            Log.e("NULLFRAME", "" + e);
        }
    }

    /**
     * Returns true only when child resolves to a path strictly below base; any IOException while
     * resolving either path counts as outside.
     */
    private static boolean isInsideDir(File base, File child) {
        try {
            String basePath = base.getCanonicalPath();
            String childPath = child.getCanonicalPath();
            // Appending the separator before the prefix test stops a sibling such as "stickers2"
            // from passing as inside "stickers"; canonical paths resolve ".." and links first, so
            // a category name like "../x" lands outside and is refused.
            return childPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Applies the speed to the live player and hides the play icon; PlaybackParams needs API 23,
     * and setting params on a paused player can start playback.
     */
    public void setPlaybackSpeed(float speed) {
        PlaybackParams myPlayBackParams = new PlaybackParams();
        myPlayBackParams.setSpeed(speed);
        mediaPlayer.setPlaybackParams(myPlayBackParams);
        playIcon.setVisibility(View.GONE);
    }

    @Override
    public void onStickerSelected(String categoryName, String path) {
        addSticker(categoryName, path);
    }

    /**
     * Shows the four preview images for category i and wires each to add that remote sticker; the
     * download action uses category i from the categories field for the zip name but the passed
     * list for the URL, so both must hold the same entries.
     */
    public void bindStickerItems(ArrayList<StickerCategory> stickerCategory, int i) {

        String stickerUrl1 = VideoEditorUtils.cdnUrl + "/" + stickerCategory.get(i).getPreview1();
        String stickerUrl2 = VideoEditorUtils.cdnUrl + "/" + stickerCategory.get(i).getPreview2();
        String stickerUrl3 = VideoEditorUtils.cdnUrl + "/" + stickerCategory.get(i).getPreview3();
        String stickerUrl4 = VideoEditorUtils.cdnUrl + "/" + stickerCategory.get(i).getPreview4();

        e.g.a.b_2.H(this).q(stickerUrl1).A1(stickerThumb1);
        e.g.a.b_2.H(this).q(stickerUrl2).A1(stickerThumb2);
        e.g.a.b_2.H(this).q(stickerUrl3).A1(stickerThumb3);
        e.g.a.b_2.H(this).q(stickerUrl4).A1(stickerThumb4);

        stickerThumb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTextOverlay(VideoEditActivity.this, stickerUrl1, "with_url");
            }
        });

        stickerThumb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTextOverlay(VideoEditActivity.this, stickerUrl2, "with_url");
            }
        });

        stickerThumb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTextOverlay(VideoEditActivity.this, stickerUrl3, "with_url");
            }
        });

        stickerThumb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTextOverlay(VideoEditActivity.this, stickerUrl4, "with_url");
            }
        });

        dateSubText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The zip path is built from the category name, so it is checked against imageFile
                // before anything is shown or downloaded; a name that escapes the folder makes the
                // click do nothing.
                File zip = new File(imageFile.getAbsolutePath() + "/" + categories.get(i).getName() + ".zip");
                if (!isInsideDir(imageFile, zip)) {
                    return;
                }
                getListAdapter(VideoEditActivity.this).t(getString(AppResources.StringIds.doenload_sticker_msg));
                getListAdapter(VideoEditActivity.this).E();
                downloadZip = zip;
                // The download starts only when a connection is available; the progress message is
                // shown either way.
                if (VideoEditorUtils.checkConnection(VideoEditActivity.this, true))
                    new StickerDownloadTask(VideoEditActivity.this).execute(VideoEditorUtils.cdnUrl + "/" + stickerCategory.get(i).getZipUrl());

            }
        });
    }

    public void refreshStickerView() {

        // Category "0" is the built-in entry that fetchStickers always puts first; it shows the
        // generated date, location, weather and hashtag stickers instead of a downloaded folder.
        if (!categories.get(selectedIndex).getName().equals("0")) {
            // Same containment rule as the zip download: a category folder that resolves outside
            // imageFile is treated like a missing folder, which shows the empty layout with the
            // download previews.
            File  file = new File(imageFile.getAbsolutePath() + "/" + categories.get(selectedIndex).getName());
            // listFiles() yields null for a missing path or one that is not a directory; both
            // cases share the empty-layout branch below.
            File files[] = isInsideDir(imageFile, file) ? file.listFiles() : null;
            if (files != null) {
                if (files.length > 0) {
                    Log.d("chehhchch", "i have");
                    emptyStickerLayout.setVisibility(View.GONE);
                    effectList.setVisibility(View.VISIBLE);
                    setupStickerGrid(files, null, "normal");
                } else {
                    emptyStickerLayout.setVisibility(View.VISIBLE);
                    effectList.setVisibility(View.GONE);
                    bindStickerItems(categories, selectedIndex);
                }
            } else {
                emptyStickerLayout.setVisibility(View.VISIBLE);
                effectList.setVisibility(View.GONE);
                bindStickerItems(categories, selectedIndex);
            }
        } else {
            emptyStickerLayout.setVisibility(View.GONE);
            effectList.setVisibility(View.VISIBLE);

            createStickerDirectories();


            File imagePathDate = new File(dateDir.getAbsolutePath(), getResources().getString(AppResources.StringIds.date1) + ".png");
            File imagePathLocation = new File(stickerDir.getAbsolutePath(), getResources().getString(AppResources.StringIds.location_default) + ".png");
            File imagePathHashTag = new File(hashtagDir.getAbsolutePath(), getResources().getString(AppResources.StringIds.hashtag_default) + ".png");
            filterNames = new ArrayList<>();
            filterNames.add(0, imagePathDate.getAbsolutePath());
            filterNames.add(1, imagePathLocation.getAbsolutePath());
            // The list order depends on whether weather stickers exist: with cacheFile set it is
            // date, location, celsius, hashtag, then recent stickers from index 4; without it,
            // date, location, hashtag, then recent stickers from index 3.
            if (cacheFile != null) {
                File celsiusIcon = new File(cacheFile.getAbsolutePath(), getResources().getString(AppResources.StringIds.celsius1) + ".png");
                filterNames.add(2, celsiusIcon.getAbsolutePath());
            } else {
                filterNames.add(2, imagePathHashTag.getAbsolutePath());
                insertRecentSticker(3);
            }
            // Runs after the block above so index 3 is free; inserting the hashtag here before the
            // celsius entry at 2 would throw IndexOutOfBoundsException.
            if (cacheFile != null) {
                filterNames.add(3, imagePathHashTag.getAbsolutePath());
                insertRecentSticker(4);
            }

            setupStickerGrid(null, filterNames, "custom");

        }

    }

    public void initAdjustControls() {
        adjustSeekBar = (SeekBar) findViewById(AppResources.IdRes.adust_setting);
        adjustPanel = (LinearLayout) findViewById(AppResources.IdRes.adjust_seekbar);
        adjustOptionLayout = (LinearLayout) findViewById(AppResources.IdRes.llytadgustOption);

        // Range 0 to 100 with the thumb starting at 50, the neutral midpoint for each adjustment.
        adjustSeekBar.setMax(100);

        adjustSeekBar.setProgress(50);
        adjustSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adjustments are applied live while dragging when the current filter slot has an
                // empty command string; the release handler covers non-empty slots, so the heavier
                // path runs only once per drag.
                if (VideoEditorUtils.filterCommands[filterIndex] == "" || VideoEditorUtils.filterCommands[filterIndex].equals("")) {
                    applyAdjustment(seekBar, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (VideoEditorUtils.filterCommands[filterIndex] != "" || !VideoEditorUtils.filterCommands[filterIndex].equals("")) {
                    applyAdjustment(seekBar, seekBar.getProgress());
                }

            }
        });
    }

    public void stripAudioTrack() {
        g_2 progressHud = g_2.i(this).C(g_2.d_2.SPIN_INDETERMINATE).x(getString(AppResources.StringIds.KProgressHUD_waiting))
                .t(getString(AppResources.StringIds.prepare_for_editing)).D(getResources().getColor(AppResources.ColorRes.colorPrimaryloder)).q(false).E();
        if (!VideoEditorUtils.appDir.exists()) {
            VideoEditorUtils.appDir.mkdirs();
        }
        // The timestamp makes each output name unique to the second, e.g.
        // 202401_05-143000_changeaudio.mp4; two runs in the same second write the same file.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM_dd-HHmmss");
        String date = format.format(new Date());
        String output = date + "_" + "changeaudio" + ".mp4";
        final String out;
        out = VideoEditorUtils.appDir.getAbsolutePath() + "/" + output;

        // Pairs the video with a silent opus track and "-shortest" ends output at the shorter
        // input, which mutes the result while keeping the video length when the silent track is at
        // least as long.
        String[] complexCommand = {"-i", videoPath, "-i", VideoEditorUtils.muteSoundDir.getAbsolutePath() + "/dummy.opus", "-shortest", out};

        // Joins all six arguments with spaces; a path containing a space would split into extra
        // arguments.
        String exe1 = "";
        int i = 0;
        while (i < 6) {
            exe1 = exe1 + complexCommand[i] + " ";
            i++;
        }

        ((FfmpegRunner) null).execute(exe1, 10000000L, new FfmpegCallback() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onSuccess() {
                // The paths are swapped on the UI thread so readers there never see a half-updated
                // pair; both now point at the muted copy.
                runOnUiThread(() -> {
                    Log.e("muteffmpeg", "onSuccess()   ==> ");
                    videoPath=out;
                    originalVideoPath=out;
                    progressHud.k();
                });

            }

            @Override
            public void onFailure() {
                Log.e("muteffmpeg", "onFailure()   ==> ");
                progressHud.k();
            }
        });
    }

    /**
     * Resets every adjustment icon and label to white, clearing the highlight from whichever
     * option was selected.
     */
    public void resetAdjustColors() {
        //Brightness
        ImageView iv_adgust_bright = (ImageView) findViewById(AppResources.IdRes.iv_adgust_bright);
        iv_adgust_bright.setColorFilter(getResources().getColor(AppResources.ColorRes.white));
        TextView tv_adgust_bright = (TextView) findViewById(AppResources.IdRes.tv_adgust_bright);
        tv_adgust_bright.setTextColor(getResources().getColor(AppResources.ColorRes.white));
        //Contrast
        ImageView iv_adgust_conrast = (ImageView) findViewById(AppResources.IdRes.iv_adgust_conrast);
        iv_adgust_conrast.setColorFilter(getResources().getColor(AppResources.ColorRes.white));
        TextView tv_adgust_conrast = (TextView) findViewById(AppResources.IdRes.tv_adgust_conrast);
        tv_adgust_conrast.setTextColor(getResources().getColor(AppResources.ColorRes.white));
        //Saturation
        ImageView iv_adgust_saturation = (ImageView) findViewById(AppResources.IdRes.iv_adgust_saturation);
        iv_adgust_saturation.setColorFilter(getResources().getColor(AppResources.ColorRes.white));
        TextView tv_adgust_saturation = (TextView) findViewById(AppResources.IdRes.tv_adgust_saturation);
        tv_adgust_saturation.setTextColor(getResources().getColor(AppResources.ColorRes.white));
        //Clarity
        ImageView iv_adgust_clarity = (ImageView) findViewById(AppResources.IdRes.iv_adgust_clarity);
        iv_adgust_clarity.setColorFilter(getResources().getColor(AppResources.ColorRes.white));
        TextView tv_adgust_clarity = (TextView) findViewById(AppResources.IdRes.tv_adgust_clarity);
        tv_adgust_clarity.setTextColor(getResources().getColor(AppResources.ColorRes.white));
        //Shadows
        ImageView iv_adgust_Shadows = (ImageView) findViewById(AppResources.IdRes.iv_adgust_Shadows);
        iv_adgust_Shadows.setColorFilter(getResources().getColor(AppResources.ColorRes.white));
        TextView tv_adgust_Shadows = (TextView) findViewById(AppResources.IdRes.tv_adgust_Shadows);
        tv_adgust_Shadows.setTextColor(getResources().getColor(AppResources.ColorRes.white));
        //Highlights
        ImageView iv_adgust_Highlights = (ImageView) findViewById(AppResources.IdRes.iv_adgust_Highlights);
        iv_adgust_Highlights.setColorFilter(getResources().getColor(AppResources.ColorRes.white));
        TextView tv_adgust_Highlights = (TextView) findViewById(AppResources.IdRes.tv_adgust_Highlights);
        tv_adgust_Highlights.setTextColor(getResources().getColor(AppResources.ColorRes.white));
        //Exposure
        ImageView iv_adgust_Exposure = (ImageView) findViewById(AppResources.IdRes.iv_adgust_Exposure);
        iv_adgust_Exposure.setColorFilter(getResources().getColor(AppResources.ColorRes.white));
        TextView tv_adgust_Exposure = (TextView) findViewById(AppResources.IdRes.tv_adgust_Exposure);
        tv_adgust_Exposure.setTextColor(getResources().getColor(AppResources.ColorRes.white));
        //Gamma
        ImageView iv_adgust_Gamma = (ImageView) findViewById(AppResources.IdRes.iv_adgust_Gamma);
        iv_adgust_Gamma.setColorFilter(getResources().getColor(AppResources.ColorRes.white));
        TextView tv_adgust_Gamma = (TextView) findViewById(AppResources.IdRes.tv_adgust_Gamma);
        tv_adgust_Gamma.setTextColor(getResources().getColor(AppResources.ColorRes.white));
        //Temperature
        ImageView iv_adgust_Temperature = (ImageView) findViewById(AppResources.IdRes.iv_adgust_Temperature);
        iv_adgust_Temperature.setColorFilter(getResources().getColor(AppResources.ColorRes.white));
        TextView tv_adgust_Temperature = (TextView) findViewById(AppResources.IdRes.tv_adgust_Temperature);
        tv_adgust_Temperature.setTextColor(getResources().getColor(AppResources.ColorRes.white));
        //Sharpness
        ImageView iv_adgust_Sharpness = (ImageView) findViewById(AppResources.IdRes.iv_adgust_Sharpness);
        iv_adgust_Sharpness.setColorFilter(getResources().getColor(AppResources.ColorRes.white));
        TextView tv_adgust_Sharpness = (TextView) findViewById(AppResources.IdRes.tv_adgust_Sharpness);
        tv_adgust_Sharpness.setTextColor(getResources().getColor(AppResources.ColorRes.white));
    }

    public PopupWindow createSpeedPopup() {
        //instantiate the speed popup layout
        PopupWindow mPopupWindow = new PopupWindow(VideoEditActivity.this);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        View customView = layoutInflater.inflate(AppResources.LayoutRes.popup_speed, null);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setContentView(customView);
        // Restores the white tint on the redo button whenever the popup closes, including an
        // outside tap, since the popup is focusable.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ImageButton btns = (ImageButton) VideoEditActivity.getRedoButton(VideoEditActivity.this);
                btns.setColorFilter(getResources().getColor(AppResources.ColorRes.white));
            }
        });

        // Get references for the speed options
        TextView slowest = customView.findViewById(AppResources.IdRes.haf_x);
        TextView slow = customView.findViewById(AppResources.IdRes.x);
        TextView normal = customView.findViewById(AppResources.IdRes.onex);
        TextView fast = customView.findViewById(AppResources.IdRes.onexx);
        TextView faster = customView.findViewById(AppResources.IdRes.onexxx);
        TextView fastest = customView.findViewById(AppResources.IdRes.onexxxx);


        // Marks the currently chosen speed before any listener is attached, so the popup opens
        // showing the current selection.
        highlightSpeed(slowest, slow, normal, fast, faster, fastest);

        // Each option stores three linked values: the name tag, the ffmpeg audio tempo and the
        // preview speed. The name tag is roughly the inverse of the speed, e.g. 2.0 for half-speed
        // audio and 0.5 for double.
        View.OnClickListener onClickListener = null;
        slowest.setOnClickListener(onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTextColors(slowest, slow, normal, fast, faster, fastest);
                slowest.setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
                fileName = "2.0";
                audioTempo = "0.5";
                // The preview runs at 0.25x while the audio tempo is 0.5, so this option's preview
                // does not match its stored tempo.
                playbackSpeed = 0.25f;
                setPlaybackSpeed(playbackSpeed);
            }
        });

        slow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTextColors(slowest, slow, normal, fast, faster, fastest);
                slow.setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
                fileName = "1.6";
                audioTempo = "0.65";
                playbackSpeed = 0.65f;
                setPlaybackSpeed(playbackSpeed);
            }
        });

        normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTextColors(slowest, slow, normal, fast, faster, fastest);
                normal.setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
                fileName = "1.0";
                audioTempo = "1.0";
                playbackSpeed = 1.0f;
                setPlaybackSpeed(playbackSpeed);
            }
        });

        fast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTextColors(slowest, slow, normal, fast, faster, fastest);
                fast.setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
                fileName = "0.75";
                audioTempo = "1.4";
                playbackSpeed = 1.4f;
                setPlaybackSpeed(playbackSpeed);
            }
        });

        faster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTextColors(slowest, slow, normal, fast, faster, fastest);
                faster.setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
                fileName = "0.65";
                audioTempo = "1.6";
                playbackSpeed = 1.6f;
                setPlaybackSpeed(playbackSpeed);
            }
        });

        fastest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTextColors(slowest, slow, normal, fast, faster, fastest);
                fastest.setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
                fileName = "0.5";
                audioTempo = "2.0";
                playbackSpeed = 2.0f;
                setPlaybackSpeed(playbackSpeed);
            }
        });
        return mPopupWindow;
    }

    //Sticker API call
    public void fetchStickers() {

        ApiFactory.createApiService(VideoEditorUtils.apiHost).getStikers(
                VideoEditorUtils.stickersPath
        ).enqueue(new Callback<StickerResponse>() {
            @Override
            public void onResponse(Call<StickerResponse> call, Response<StickerResponse> response) {

                Log.e("ResponceStickers", "sss");
                try {

                    if (response.body().getStatus().equals("true")) {
                        List<StickerResponse.StickerData> categories = response.body().getData();

                        if (categories != null) {

                            // The field is replaced only when the body reports status "true" and
                            // carries data; otherwise the previous list is kept. A null body
                            // throws inside the try and is only logged.
                            VideoEditActivity.this.categories = new ArrayList<>();

                            // Placeholder category named "0" with empty previews and zip URL;
                            // refreshStickerView keys on this name to show the built-in sticker
                            // set, so it must stay at index 0.
                            StickerCategory stickerCategory = new StickerCategory();
                            stickerCategory.setName("0");
                            stickerCategory.setId("");
                            stickerCategory.setPreview1("");
                            stickerCategory.setPreview2("");
                            stickerCategory.setPreview3("");
                            stickerCategory.setPreview4("");
                            stickerCategory.setZipUrl("");
                            VideoEditActivity.this.categories.add(stickerCategory);

                            for (int j = 0; j < categories.size(); j++) {
                                StickerResponse.StickerData cats = categories.get(j);
                                StickerCategory category = new StickerCategory();
                                category.setName(cats.getName());
                                category.setId(cats.getId());
                                category.setPreview1(cats.getPreview1());
                                category.setPreview2(cats.getPreview2());
                                category.setPreview3(cats.getPreview3());
                                category.setPreview4(cats.getPreview4());
                                category.setZipUrl(cats.getZipUrl());
                                VideoEditActivity.this.categories.add(category);
                            }
                            // Called once the list is complete, so anything it triggers sees the
                            // placeholder plus every downloaded category.
                            VideoEditActivity.finishOverlay(VideoEditActivity.this);

                        }
                    }

                } catch (Exception e) {
                    Log.e("RESPONCEEROOR", e.getMessage() + "");
                }
            }

            @Override
            public void onFailure(Call<StickerResponse> call, Throwable t) {

                Log.e("ResponceStickers", "fff");

            }
        });
    }
}
