package com.quanotia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import d.c.b.e_2;

import editor.core.R;
import app.adapter.ThemeAdapter3;
import app.video.task.FrameResponse;
import editor.core.api.StickerResponse;
import app.filter.ColorAdjustValues;
import editor.core.model.StickerCategory;
import app.network.ApiFactory;
import ui.sticker.CategorySelectListener;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import app.video.util.VideoEditorUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.wysaid.view.VideoPlayerGLSurfaceView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClipsEditActivity extends e_2 implements View.OnClickListener, StickerSelectListener, TextEditListener, CategorySelectListener {
    public static String videoPath = "";
    public static String fromSource = "";
    public static Bitmap frameBitmap;

    /**
     * Each progressx field holds the last bar position for one option, on the same 0–100 scale,
     * with 50 as neutral. They are static, so they outlive this activity instance.
     */
    public static int progressx_Bright = 50;
    public static int progressx_CONRAST = 50;
    public static int progressx_SATURATION = 50;
    public static int progressx_CLARITY = 50;
    public static int progressx_SHADOWS = 50;
    public static int progressx_Highlights = 50;
    public static int progressx_Exposure = 50;
    public static int progressx_Gamma = 50;
    public static int progressx_Temperature = 50;
    public static int progressx_Sharpness = 50;

    public ImageButton backIcon;
    public Context context;
    public SeekBar sbadjust;
    public LinearLayout adjustSeekbarLayout;
    public LinearLayout llytadgustOption;
    public File dateStickerDirectory;
    public ImageView playIcon;
    public File locationStickerDirectory;
    public File temperatureStickerDirectory;
    public File hashtagStickerDirectory;
    public File otherDirectory;
    public ImageView img_overlay;
    public ImageView imgs_stamp;
    public ImageView img_watermark;
    public ImageView img_brush;
    public TextView loadtxt;
    public RecyclerView recyclerColors;
    public RecyclerView secondaryRecycler;
    public ArrayList<String> customStickerPaths;
    public RelativeLayout emptyStateLayout;
    public LinearLayout optionsLayout;
    public int videoWidth;
    public int videoHeight;
    public String framePath;
    public MediaPlayer player;
    public ImageView currentImage;
    public VideoPlayerGLSurfaceView videoView;
    public ApplicationClass app;
    public int currentPosition;
    public Boolean canEdit;
    public Boolean isLoaded;
    public int filterIndex;
    public ArrayList<StickerCategory> stickerCategories;
    public File stickerZipFile;
    public File stickersDirectories;
    public int selectedIndex;
    public int rotation;
    public int selectedFramePosition;
    public File frameDirectory;
    public File frameZipFile;
    public ArrayList<FrameResponse.FrameItem> frameItems;
    public ArrayList<FrameResponse.FrameItem> frameDataModels;
    public Boolean adjustTouched;
    public String adjustOption;
    public String adjustConfig;

    // Builds preview thumbnails from the given bitmap in the background.
    public class ThumbnailTask extends AsyncTask<Void, Void, Void> {
        public Bitmap bitmap;

        public ThumbnailTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The shared list is cleared before refilling, so repeated runs do not stack
            // thumbnails. The source is first reduced to 100×100 to keep generation light.
            thumbnailBitmaps.clear();
            Log.d("CheckCrash", "298  Before");
            thumbnailBitmaps.addAll(generateThumbnails(ThumbnailUtils.extractThumbnail(bitmap, 100, 100)));
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            Log.d("CheckCrash", "298  After");
            // onPostExecute runs on the main thread, so the finished list can be handed to the
            // views here.
            ClipsEditActivity.applyBitmapList(ClipsEditActivity.this, thumbnailBitmaps);
        }

        @Override
        public void onPreExecute() {}
    }

    public void showStickerPreviews(ArrayList<StickerCategory> urlgroup, int positionselected) {
        // Each preview URL is the CDN base plus "/" plus the relative path from the category.
        // Tapping a preview loads that one sticker directly from its URL.
        String imageurl1 = VideoEditorUtils.cdnUrl + "/" + urlgroup.get(positionselected).getImage1();
        String imageurl2 = VideoEditorUtils.cdnUrl + "/" + urlgroup.get(positionselected).getImage2();
        String imageurl3 = VideoEditorUtils.cdnUrl + "/" + urlgroup.get(positionselected).getImage3();
        String imageurl4 = VideoEditorUtils.cdnUrl + "/" + urlgroup.get(positionselected).getImage4();
        e.g.a.b_2.H(this).q(imageurl1).A1(img_overlay);
        e.g.a.b_2.H(this).q(imageurl2).A1(imgs_stamp);
        e.g.a.b_2.H(this).q(imageurl3).A1(img_watermark);
        e.g.a.b_2.H(this).q(imageurl4).A1(img_brush);

        img_overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipsEditActivity.loadSticker(ClipsEditActivity.this, imageurl1, "with_url");
            }
        });
        imgs_stamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipsEditActivity.loadSticker(ClipsEditActivity.this, imageurl2, "with_url");
            }
        });
        img_watermark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipsEditActivity.loadSticker(ClipsEditActivity.this, imageurl3, "with_url");
            }
        });
        img_brush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipsEditActivity.loadSticker(ClipsEditActivity.this, imageurl4, "with_url");
            }
        });

        loadtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipsEditActivity.getProgressDialog(ClipsEditActivity.this).t(getString(R.string.doenload_sticker_msg));
                ClipsEditActivity.getProgressDialog(ClipsEditActivity.this).E();

                // The zip path is set before the task starts, named by category id, for example
                // "<stickers>/12.zip".
                stickerZipFile = new File(stickersDirectories.getAbsolutePath() + "/" + stickerCategories.get(positionselected).getCategoryId() + ".zip");
                if (VideoEditorUtils.checkConnection(ClipsEditActivity.this, true)) {
                    ClipsEditActivity activity = ClipsEditActivity.this;
                    activity.new StickerDownloadTask(activity).execute(new String[]{VideoEditorUtils.cdnUrl + "/" + urlgroup.get(positionselected).getZipPath()});
                }
            }
        });
    }

    public void showSelectedStickers() {
        // Any id other than "0" is a downloaded pack, unpacked into a folder named by the category
        // id.
        if (!stickerCategories.get(selectedIndex).getCategoryId().equals("0")) {
            File[] files = new File(stickersDirectories.getAbsolutePath() + "/" + stickerCategories.get(selectedIndex).getCategoryId()).listFiles();
            // listFiles returns null when the folder does not exist. Both a missing folder and an
            // empty one fall back to the previews and download prompt.
            if (files != null) {
                if (files.length > 0) {
                    Log.d("chehhchch", "i have");
                    emptyStateLayout.setVisibility(View.GONE);
                    recyclerColors.setVisibility(View.VISIBLE);
                    populateStickerGrid(files, null, "normal");
                } else {
                    emptyStateLayout.setVisibility(View.VISIBLE);
                    recyclerColors.setVisibility(View.GONE);
                    showStickerPreviews(stickerCategories, selectedIndex);
                }
            } else {
                emptyStateLayout.setVisibility(View.VISIBLE);
                recyclerColors.setVisibility(View.GONE);
                showStickerPreviews(stickerCategories, selectedIndex);
            }
        } else {
            // Category "0" holds the built-in custom stickers
            emptyStateLayout.setVisibility(View.GONE);
            recyclerColors.setVisibility(View.VISIBLE);
            locationStickerDirectory = new File(VideoEditorUtils.appDirectory.getAbsolutePath(), getResources().getString(R.string.location_sticker));
            if (!locationStickerDirectory.exists()) {
                locationStickerDirectory.mkdirs();
            }
            File dateFile = new File(dateStickerDirectory.getAbsolutePath(), getResources().getString(R.string.date1) + ".png");
            File locationFile = new File(locationStickerDirectory.getAbsolutePath(), getResources().getString(R.string.location_default) + ".png");
            File hashtagFile = new File(hashtagStickerDirectory.getAbsolutePath(), getResources().getString(R.string.hashtag_default) + ".png");
            customStickerPaths = new ArrayList<>();
            customStickerPaths.add(0, dateFile.getAbsolutePath());
            customStickerPaths.add(1, locationFile.getAbsolutePath());
            // The list order is date, location, then temperature or hashtag. With a temperature
            // folder the count is 4 and hashtag moves to index 3; without one the count is 3.
            if (temperatureStickerDirectory != null) {
                File temperatureFile = new File(temperatureStickerDirectory.getAbsolutePath(), getResources().getString(R.string.celsius1) + ".png");
                customStickerPaths.add(2, temperatureFile.getAbsolutePath());
            } else {
                customStickerPaths.add(2, hashtagFile.getAbsolutePath());
                setCustomStickerCount(3);
            }
            if (temperatureStickerDirectory != null) {
                customStickerPaths.add(3, hashtagFile.getAbsolutePath());
                // The count is set only after index 3 is filled, so it never exceeds the list
                // size.
                setCustomStickerCount(4);
            }
            populateStickerGrid(null, customStickerPaths, "custom");
        }
    }

    public void setFrameImage(String framePath) {
        this.framePath = framePath;
        try {
            // A file that cannot be decoded makes decodeFile return null. createScaledBitmap then
            // throws, and the catch below only logs it, leaving the previous image shown. The
            // bitmap is stretched to the video size without filtering.
            currentImage.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(framePath), videoWidth, videoHeight, false));
            int rotation = this.rotation;
            // Rotation codes 1 to 4 map to 90, 180, 270 and 360 degrees. Any other value leaves
            // the current rotation unchanged.
            if (rotation == 1) {
                setRotation(90.0F);
            } else if (rotation == 2) {
                setRotation(180.0F);
            } else if (rotation == 3) {
                setRotation(270.0F);
            } else if (rotation == 4) {
                setRotation(360.0F);
            }
        } catch (Exception e) {
            Log.e("NULLFRAME", "" + e);
        }
    }

    public void btn_music(View view) {
        // Request code 9001 has to match the music branch in the result handling.
        startActivityForResult(new Intent(this, MusicActivity.class), 9001);
    }

    public void btn_voice(View view) {
        Intent intent = new Intent(context, VoiceRecodeActivity.class);
        intent.putExtra("VideoParth", videoPath);
        String fromSource = ClipsEditActivity.fromSource;
        // The "boom" source is passed on only when fromSource is non-null and equal to it.
        if (fromSource != null && fromSource.equals("boom")) {
            intent.putExtra("isfrome", "boom");
        }
        // Request code 777 has to match the voice branch in the result handling. The extra key is
        // "VideoParth", spelled as it stands.
        startActivityForResult(intent, 777);
    }

    public void fetchStickers() {
        ApiFactory.createApiService(VideoEditorUtils.apiHost).getStikers(VideoEditorUtils.stickerCategoryPath).enqueue(new Callback<StickerResponse>() {
            @Override
            public void onFailure(Call<StickerResponse> call, Throwable t) {
                Log.e("ResponceStickers", "fff");
            }

            @Override
            public void onResponse(Call<StickerResponse> call, Response<StickerResponse> response) {
                Log.e("ResponceStickers", "sss");
                // The API reports success as the string "true" in the body, not by the HTTP status
                // alone.
                if (response != null && response.body() != null && response.body().getStatus().equals("true")) {
                    List<StickerResponse.StickerItem> stickerModels = response.body().getStickers();
                    if (stickerModels != null) {
                        stickerCategories = new ArrayList<>();

                        // A placeholder category with id "0" is always put first, at index 0.
                        // showSelectedStickers treats it as the local custom stickers, not a
                        // downloadable pack.
                        StickerCategory stickerModel2 = new StickerCategory();
                        stickerModel2.setCategoryId("0");
                        stickerModel2.setName("");
                        stickerModel2.setImage1("");
                        stickerModel2.setImage2("");
                        stickerModel2.setImage3("");
                        stickerModel2.setImage4("");
                        stickerModel2.setZipPath("");
                        stickerCategories.add(stickerModel2);

                        for (int i = 0; i < stickerModels.size(); i++) {
                            StickerResponse.StickerItem stickerModel = stickerModels.get(i);
                            StickerCategory stickerModel1 = new StickerCategory();
                            stickerModel1.setCategoryId(stickerModel.getCategoryId());
                            stickerModel1.setName(stickerModel.getName());
                            stickerModel1.setImage1(stickerModel.getImage1());
                            stickerModel1.setImage2(stickerModel.getImage2());
                            stickerModel1.setImage3(stickerModel.getImage3());
                            stickerModel1.setImage4(stickerModel.getImage4());
                            stickerModel1.setZipPath(stickerModel.getZipPath());
                            stickerCategories.add(stickerModel1);
                        }

                        refreshCategories(ClipsEditActivity.this);
                    }
                }
            }
        });
    }

    public void initAdjustSeekBar() {
        sbadjust = (SeekBar) findViewById(R.id.adust_setting);
        adjustSeekbarLayout = (LinearLayout) findViewById(R.id.adjust_seekbar);
        llytadgustOption = (LinearLayout) findViewById(R.id.llytadgustOption);
        sbadjust.setMax(100);
        // 50 is the neutral midpoint of the 0–100 range, matching the progressx defaults.
        sbadjust.setProgress(50);
        sbadjust.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                String[] configs = VideoEditorUtils.filterConfigs;
                int index = filterIndex;
                // The change is applied live while dragging only when the current filter index has
                // an empty config. Otherwise the adjustment waits for the touch to be released.
                if (configs[index] == "" || configs[index].equals("")) {
                    applyAdjustment(bar, progress);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                String[] configs = VideoEditorUtils.filterConfigs;
                int index = filterIndex;
                if (configs[index] != "" || !configs[index].equals("")) {
                    applyAdjustment(bar, bar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}
        });
    }

    public void fetchFrameData() {
        ApiFactory.createApiService(VideoEditorUtils.frameApiHost).getFrameData(VideoEditorUtils.frameCategoryPath).enqueue(new Callback<FrameResponse>() {
            @Override
            public void onFailure(Call<FrameResponse> call, Throwable t) {
                Log.e("FrameResponce", "fff");
            }

            @Override
            public void onResponse(Call<FrameResponse> call, Response<FrameResponse> response) {
                Log.e("FrameResponce", "sss");
                if (response != null && response.body() != null && response.body().getStatus().equals("true")) {
                    Log.e("FrameResponce", "body");

                    frameDirectory = new File(getCacheDir(), getResources().getString(R.string.frame));
                    frameDataModels = response.body().getFrames();

                    // The frame items are handed over 300 ms later, while the adapter below is
                    // created at once with the frameItems list as it is now.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ClipsEditActivity.setFrameItems(ClipsEditActivity.this, frameDataModels);
                        }
                    }, 300L);
                    ClipsEditActivity.setFrameAdapter(ClipsEditActivity.this, new ThemeAdapter3(ClipsEditActivity.this, frameItems, frameBitmap, new ThemeAdapter3.OnThemeClickListener() {
                        @Override
                        public void onThemeClick(int position) {
                            selectedFramePosition = position;

                            // A folder named by the frame name means the pack was already
                            // unpacked. Otherwise the zip is downloaded first.
                            String frameTargetDir = frameDirectory.getAbsolutePath() + "/" + frameItems.get(position).getName();
                            if (new File(frameTargetDir).exists()) {
                                String framesPath;
                                String frameName = frameItems.get(selectedFramePosition).getName();
                                // The subfolder is chosen by aspect: taller than wide gives
                                // portrait, wider gives landscape, and equal gives square. The
                                // name appears twice, as in "<frame>/Neon/Neon/portrait".
                                if (videoHeight > videoWidth) {
                                    framesPath = frameDirectory.getAbsolutePath() + "/" + frameName + "/" + frameItems.get(selectedFramePosition).getName() + "/portrait";
                                } else if (videoHeight < videoWidth) {
                                    framesPath = frameDirectory.getAbsolutePath() + "/" + frameName + "/" + frameItems.get(selectedFramePosition).getName() + "/landscape";
                                } else {
                                    framesPath = frameDirectory.getAbsolutePath() + "/" + frameName + "/" + frameItems.get(selectedFramePosition).getName() + "/square";
                                }
                                File framesFolder = new File(framesPath);
                                if (framesFolder.exists()) {
                                    File[] frameImagePaths = framesFolder.listFiles();
                                    ClipsEditActivity.showFrames(ClipsEditActivity.this, frameImagePaths);
                                } else {
                                    Toast.makeText(ClipsEditActivity.this, getString(R.string.no_Frame_clips), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                ClipsEditActivity.getProgressDialog(ClipsEditActivity.this).t(getString(R.string.downloading_frame_pack));
                                ClipsEditActivity.getProgressDialog(ClipsEditActivity.this).E();
                                // The zip is named by frame name, for example "<frame>/Neon.zip".
                                // It must be set before the download task runs.
                                frameZipFile = new File(frameDirectory.getAbsolutePath() + "/" + frameItems.get(position).getName() + ".zip");
                                if (VideoEditorUtils.checkConnection(ClipsEditActivity.this, true)) {
                                    ClipsEditActivity activity = ClipsEditActivity.this;
                                    activity.new FrameDownloadTask(activity).execute(new String[]{VideoEditorUtils.cdnUrl + "/" + frameItems.get(position).getZipPath()});
                                }
                            }
                        }
                    }));

                    // A single-row horizontal grid, so the frames scroll sideways.
                    GridLayoutManager layoutManager = new GridLayoutManager(ClipsEditActivity.this, 1, RecyclerView.HORIZONTAL, false);
                    ClipsEditActivity.getFrameAdapter(ClipsEditActivity.this).refresh();
                    ClipsEditActivity.getFiltersRecycler(ClipsEditActivity.this).setLayoutManager(layoutManager);
                    ClipsEditActivity.getFiltersRecycler(ClipsEditActivity.this).setItemAnimator(new d.b0.c.j_2());
                    ClipsEditActivity.getFiltersRecycler(ClipsEditActivity.this).setAdapter(ClipsEditActivity.getFrameAdapter(ClipsEditActivity.this));
                }
            }
        });
    }

    /**
     * Sets the icon and label of all ten adjust options back to white.
     */
    public void resetAdjustColors() {
        ((ImageView) findViewById(R.id.iv_adgust_bright)).setColorFilter(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_adgust_bright)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.iv_adgust_conrast)).setColorFilter(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_adgust_conrast)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.iv_adgust_saturation)).setColorFilter(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_adgust_saturation)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.iv_adgust_clarity)).setColorFilter(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_adgust_clarity)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.iv_adgust_Shadows)).setColorFilter(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_adgust_Shadows)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.iv_adgust_Highlights)).setColorFilter(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_adgust_Highlights)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.iv_adgust_Exposure)).setColorFilter(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_adgust_Exposure)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.iv_adgust_Gamma)).setColorFilter(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_adgust_Gamma)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.iv_adgust_Temperature)).setColorFilter(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_adgust_Temperature)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.iv_adgust_Sharpness)).setColorFilter(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_adgust_Sharpness)).setTextColor(getResources().getColor(R.color.white));
    }

    public void applyAdjustment(SeekBar bar, int progress) {
        adjustTouched = Boolean.TRUE;
        // Playback is started if paused so that the adjusted result can be seen. The play icon is
        // hidden to match.
        if (!player.isPlaying()) {
            playIcon.setVisibility(View.GONE);
            player.start();
        }
        // Snap to the neutral middle when close to it
        if (progress > 45 && progress < 55) {
            // Progress from 46 to 54 snaps the bar to 50, the neutral middle. For example, 47
            // gives rint(4.7) × 10 = 50 and 53 gives rint(5.3) × 10 = 50. The rest of this call
            // still uses the progress value it was passed.
            bar.setProgress((int) (Math.rint(progress / 10.0) * 10.0));
        }
        int option;
        // The keys must match the adjustOption strings exactly, including the mixed case of
        // "BRiGHT". An unknown key gives -1: nothing is stored, but the config below is still
        // rebuilt and applied.
        switch (adjustOption) {
            case "SHADOWS":
                option = 4;
                break;
            case "adgust_Temperature":
                option = 8;
                break;
            case "adgust_Exposure":
                option = 6;
                break;
            case "SATURATION":
                option = 2;
                break;
            case "adgust_Sharpness":
                option = 9;
                break;
            case "CLARITY":
                option = 3;
                break;
            case "CONRAST":
                option = 1;
                break;
            case "adgust_Gamma":
                option = 7;
                break;
            case "BRiGHT":
                option = 0;
                break;
            case "adgust_Highlights":
                option = 5;
                break;
            default:
                option = -1;
                break;
        }
        switch (option) {
            case 0:
                progressx_Bright = progress;
                ColorAdjustValues.setBrightness(mapProgress(progress, -1.0F, 1.0F));
                break;
            case 1:
                progressx_CONRAST = progress;
                ColorAdjustValues.setContrast(mapProgress(progress, 0.0F, 2.0F));
                break;
            case 2:
                progressx_SATURATION = progress;
                ColorAdjustValues.setSaturation(mapProgress(progress, 0.0F, 2.0F));
                break;
            case 3:
                progressx_CLARITY = progress;
                ColorAdjustValues.setClarity(mapProgress(progress, -2.0F, 2.0F));
                break;
            case 4:
                progressx_SHADOWS = progress;
                // Shadows and highlights share the same shadowhighlight filter. Shadows pass 0 as
                // their second argument, and the config writes highlights after a fixed 0.0.
                ColorAdjustValues.setShadows(mapProgress(progress, -100.0F, 100.0F), 0.0F);
                break;
            case 5:
                progressx_Highlights = progress;
                ColorAdjustValues.setHighlights(mapProgress(progress, -100.0F, 100.0F));
                break;
            case 6:
                progressx_Exposure = progress;
                ColorAdjustValues.setExposure(mapProgress(progress, -1.0F, 1.0F));
                break;
            case 7:
                progressx_Gamma = progress;
                ColorAdjustValues.setGamma(mapProgress(progress, 0.0F, 2.0F));
                break;
            case 8:
                progressx_Temperature = progress;
                ColorAdjustValues.setTemperature(mapProgress(progress, -1.0F, 1.0F), 1.0F);
                break;
            case 9:
                // Sharpness only records the bar position. ColorAdjustValues.sharpness is not
                // changed here, so it goes into the config as it stands.
                progressx_Sharpness = progress;
                break;
            default:
                break;
        }
        // The config is rebuilt from every stored value on each change, so earlier adjustments
        // persist when another option is moved. The filter config for filterIndex is appended
        // after it, while adjustConfig keeps only the adjustment part.
        String config = "@adjust brightness " + ColorAdjustValues.brightness + " @adjust contrast " + ColorAdjustValues.contrast
                + " @adjust saturation " + ColorAdjustValues.saturation + " @blur lerp " + ColorAdjustValues.clarity + " @adjust shadowhighlight "
                + ColorAdjustValues.shadows + " @adjust shadowhighlight 0.0 " + ColorAdjustValues.highlights + " @adjust exposure " + ColorAdjustValues.exposure
                + " @adjust level 0.0 1.0 " + ColorAdjustValues.gamma + " @adjust whitebalance " + ColorAdjustValues.whiteBalance
                + " @adjust sharpen " + ColorAdjustValues.sharpness;
        videoView.setFilterWithConfig(config + VideoEditorUtils.filterConfigs[filterIndex]);
        adjustConfig = config;
    }
}
