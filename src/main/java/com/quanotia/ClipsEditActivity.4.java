package com.quanotia;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import d.c.b.e_2;

import editor.app.AppResources;
import app.ui.icons.ToolIconBinder;
import ui.sticker.CategorySelectListener;
import editor.app.sticker.StickerHelper;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import app.video.util.VideoEditorUtils;
import e.w.a.g_2;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import o.a.a.a.h_2;
import ffmpeg.FfmpegRunner;
import ffmpeg.FfmpegCallback;

public class ClipsEditActivity extends e_2 implements View.OnClickListener, StickerSelectListener, TextEditListener, CategorySelectListener {

    public static String videoPath = "";
    public static boolean isEditing;
    public static int adjustShadows = 50;
    public ImageButton drawButton;
    public TextView labelTitle;
    public ImageButton slowButton;
    public ImageButton btnCrop;
    public ImageButton rotateButton;
    public ImageButton btnFrame;
    public ImageButton btnEffect;
    public TextView labelAdjust;
    public ImageButton blurButton;
    public ImageButton btnAdjust;
    public Context appContext;
    public LinearLayout drawOptionsLayout;
    public TextView infoText;
    public LinearLayout bottomStickerLayout;
    public LinearLayout frameCardLayout;
    public LinearLayout controlsLayout;
    public RelativeLayout textCancelDoneLayout;
    public RelativeLayout videoViewLayout;
    public ImageView playIcon;
    public File locationStickerDir;
    public ImageView drawImage;
    public ImageButton btnDownload;
    public ImageButton btnDone;
    public ImageButton stickerNavButton;
    public RelativeLayout bitmapContainer;
    public File overlayFile;
    public ImageView imageOverlay;
    public ImageView imageStamp;
    public ImageView imageWatermark;
    public ImageView imageBrush;
    public TextView downloadLabel;
    public RecyclerView stickerList;
    public RecyclerView stickerCategoryList;
    public ArrayList<String> customStickerPaths;
    public RelativeLayout emptyStateLayout;
    public ImageButton btnFrameBack;
    public TextView hashtagText;
    public ImageView btnNoFrame;
    public RelativeLayout hashtagFrameLayout;
    public RecyclerView frameCategoryList;
    public LinearLayout celsiusLayout;
    public StickerHelper stickerHelper;
    public LinearLayout celsiusCloudLayout;
    public FrameLayout stickerContainer;
    public LinearLayout forecastLayout;
    public ImageView deleteIcon;
    public LinearLayout verticalToolsLayout;
    public TextView celsiusText;
    public RecyclerView filterList;
    public TextView celsiusText1;
    public TextView forecastText;
    public MediaPlayer mediaPlayer;
    public ImageView frameImage;
    public RecyclerView frameList;
    public g_2 editor;
    public RelativeLayout filterLayout;
    public ImageButton cancelButton;
    public long durationSeconds;
    public ImageButton audioButton;
    public Bitmap previewBitmap;
    public ImageButton stickerButton;
    public ImageButton textButton;
    public Boolean hasChanges;
    public String filterName;
    public String outputName;
    public String lastPath;
    public String effectType;
    public String ptsFactor;
    public String audioTempo;
    public boolean isMuted;
    public boolean isFrameDisabled;

    // Renders the overlays and the speed change into a new video with ffmpeg.
    private void muteVideoAudio() {
        editor.t(getString(AppResources.string.prepreing_toupload));
        editor.E();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                String framePath;
                // With no output directory the frame path is empty, and any command that uses it
                // has no valid second input.
                if (getOutputDir(ClipsEditActivity.this) != null) {
                    framePath = getOutputDir(ClipsEditActivity.this).getAbsolutePath() + "/_frame.png";
                } else {
                    framePath = "";
                }
                // Video width and height
                VideoEditorUtils.videoWidth = getVideoProperty(new File(videoPath), "width");
                VideoEditorUtils.videoHeight = getVideoProperty(new File(videoPath), "height");
                try {
                    MediaMetadataRetriever videoPathRetriveMetaData = new MediaMetadataRetriever();
                    videoPathRetriveMetaData.setDataSource(videoPath);
                    // Width and height are rounded to even values because libx264 with its usual
                    // yuv420p output rejects odd dimensions; if the retriever throws, these fields
                    // keep their earlier values.
                    filterName = VideoEditorUtils.roundToEvenString(videoPathRetriveMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    outputName = VideoEditorUtils.roundToEvenString(videoPathRetriveMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    // lastPath and effectType get the same rounded width and height as filterName
                    // and outputName.
                    lastPath = VideoEditorUtils.roundToEvenString(videoPathRetriveMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    effectType = VideoEditorUtils.roundToEvenString(videoPathRetriveMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } catch (Exception e) {
                    Log.e(getTag(), "run: " + e.getMessage());
                }

                // The overlay bitmap is captured on the UI thread because it reads a view; this is
                // only posted, so the command below can be built and run before the capture
                // finishes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap topImage = captureViewBitmap(ClipsEditActivity.this.bitmapContainer);
                        // Unless frames are disabled, the watermark is merged onto the captured
                        // overlay bitmap before it is shown.
                        Bitmap mergedImage = !ClipsEditActivity.this.isFrameDisabled ? applyWatermark(ClipsEditActivity.this, topImage) : topImage;
                        displayBitmap(mergedImage);
                    }
                });
                // A timestamp to the second gives each render its own file name, so it never
                // writes over the source it reads from.
                SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMM_dd-HHmmss");
                final String outputPath;
                String currentDate = timeFormat.format(new Date()) + "_final_video.mp4";
                final String command;
                // The destination folder depends on isEditing, and it is created first because
                // ffmpeg does not create missing parent directories.
                if (!isEditing) {
                    if (!VideoEditorUtils.imageEditDir.exists()) {
                        VideoEditorUtils.imageEditDir.mkdirs();
                    }
                    outputPath = VideoEditorUtils.imageEditDir.getAbsolutePath() + "/" + currentDate;
                } else {
                    if (!VideoEditorUtils.getOutputDir(appContext).exists()) {
                        VideoEditorUtils.getOutputDir(appContext).mkdirs();
                    }
                    outputPath = VideoEditorUtils.getOutputDir(appContext).getAbsolutePath() + "/" + currentDate;
                }
                Log.d("CheckVideoSize", "Send width " + filterName + " " + "height " + outputName);
                // When getOverlayEnabled is true every command maps only video (and the four-input
                // variants pass -an), so the result has no audio track; the other branch keeps
                // sound when the source has it, retimed with atempo.
                if (getOverlayEnabled(ClipsEditActivity.this)) {
                    if (ClipsEditActivity.this.overlayFile == null) {
                        if (getImagePreview(ClipsEditActivity.this).getDrawable() != null) {
                            // The frame image is scaled to the even-rounded source size so
                            // overlay=0:0 covers the whole frame; setpts runs last, after
                            // compositing, so the overlay lasts for the whole retimed clip.
                            command = "-i " + videoPath + " -i " + framePath + " -filter_complex [1:v]scale=" + filterName + ":" + outputName + "[1_scaled];[0:v][1_scaled]overlay=0:0[out];[out]setpts=" + ptsFactor + "*PTS[v] -map [v] -an -vcodec libx264 -crf 28 -movflags faststart " + outputPath;
                        } else {
                            command = "-i " + videoPath + " -filter_complex [0:v]setpts=" + ptsFactor + "*PTS[v] -map [v] -vcodec libx264 -crf 28 -movflags faststart " + outputPath;
                        }
                    } else {
                        if (ClipsEditActivity.this.overlayFile.exists()) {
                            if (getImagePreview(ClipsEditActivity.this).getDrawable() != null) {
                                // Input order fixes the stream labels: 0 is the video, 1 the
                                // sticker overlay, 2 the frame; the sticker goes on first, so the
                                // frame is drawn above it.
                                command = "-i " + videoPath + " -i " + ClipsEditActivity.this.overlayFile.getAbsolutePath() + " -i " + framePath + " -filter_complex [1:v]scale=" + filterName + ":" + outputName + "[1_scaled];[0:v][1_scaled]overlay=0:0[out_w_sticker];[2:v]scale=" + filterName + ":" + outputName + "[2_scaled];[out_w_sticker][2_scaled]overlay=0:0[out_w_frame];[out_w_frame]setpts=" + ptsFactor + "*PTS[v] -map [v] -an -vcodec libx264 -crf 28 -movflags faststart " + outputPath;
                            } else {
                                command = "-i " + videoPath + " -i " + ClipsEditActivity.this.overlayFile.getAbsolutePath() + " -filter_complex [1:v]scale=" + filterName + ":" + outputName + "[1_scaled];[0:v][1_scaled]overlay=0:0[out];[out]setpts=" + ptsFactor + "*PTS[v] -map [v] -an -vcodec libx264 -crf 28 -movflags faststart " + outputPath;
                            }
                        } else {
                            // Overlay file was set but is gone from disk, so the render is skipped
                            // rather than run with a missing input.
                            command = "";
                        }
                    }
                } else {
                    if (ClipsEditActivity.this.overlayFile == null) {
                        if (getImagePreview(ClipsEditActivity.this).getDrawable() != null) {
                            // Mapping [0:a] on a file without an audio stream makes ffmpeg fail,
                            // so silent sources get a video-only command.
                            if (!hasSound(ClipsEditActivity.this, videoPath)) {
                                // Here setpts runs before the overlay, unlike the overlay-enabled
                                // branch; the still frame image is overlaid on the already retimed
                                // video.
                                command = "-i " + videoPath + " -i " + framePath + " -filter_complex [0:v]setpts=" + ptsFactor + "*PTS[v];[1:v]scale=" + filterName + ":" + outputName + "[1_scaled];[v][1_scaled]overlay=0:0[out_w_frame] -map [out_w_frame] -vcodec libx264 -crf 28 -movflags faststart " + outputPath;
                            } else {
                                // ptsFactor and audioTempo must describe the same speed change, or
                                // the picture and sound drift apart; for half speed that would be
                                // setpts=2.0 with atempo=0.5.
                                command = "-i " + videoPath + " -i " + framePath + " -filter_complex [0:v]setpts=" + ptsFactor + "*PTS[v];[0:a]atempo=" + audioTempo + "[a];[1:v]scale=" + filterName + ":" + outputName + "[1_scaled];[v][1_scaled]overlay=0:0[out_w_frame] -map [out_w_frame] -map [a] -vcodec libx264 -crf 28 -movflags faststart " + outputPath;
                            }
                        } else {
                            if (!hasSound(ClipsEditActivity.this, videoPath)) {
                                command = "-i " + videoPath + " -filter_complex [0:v]setpts=" + ptsFactor + "*PTS[v] -map [v] -vcodec libx264 -crf 28 -movflags faststart " + outputPath;
                            } else {
                                command = "-i " + videoPath + " -filter_complex [0:v]setpts=" + ptsFactor + "*PTS[v];[0:a]atempo=" + audioTempo + "[a] -map [v] -map [a] -vcodec libx264 -crf 28 -movflags faststart " + outputPath;
                            }
                        }
                    } else {
                        if (ClipsEditActivity.this.overlayFile.exists()) {
                            if (getImagePreview(ClipsEditActivity.this).getDrawable() != null) {
                                if (!hasSound(ClipsEditActivity.this, videoPath)) {
                                    command = "-i " + videoPath + " -i " + ClipsEditActivity.this.overlayFile.getAbsolutePath() + " -i " + framePath + " -filter_complex [1:v]scale=" + filterName + ":" + outputName + "[1_scaled];[0:v][1_scaled]overlay=0:0[out_w_sticker];[2:v]scale=" + filterName + ":" + outputName + "[2_scaled];[out_w_sticker][2_scaled]overlay=0:0[out_w_frame];[out_w_frame]setpts=" + ptsFactor + "*PTS[v] -map [v] -vcodec libx264 -crf 28 -movflags faststart " + outputPath;
                                } else {
                                    command = "-i " + videoPath + " -i " + ClipsEditActivity.this.overlayFile.getAbsolutePath() + " -i " + framePath + " -filter_complex [1:v]scale=" + filterName + ":" + outputName + "[1_scaled];[0:v][1_scaled]overlay=0:0[out_w_sticker];[2:v]scale=" + filterName + ":" + outputName + "[2_scaled];[out_w_sticker][2_scaled]overlay=0:0[out_w_frame];[out_w_frame]setpts=" + ptsFactor + "*PTS[v];[0:a]atempo=" + audioTempo + "[a] -map [v] -map [a] -vcodec libx264 -crf 28 -movflags faststart " + outputPath;
                                }
                            } else {
                                if (!hasSound(ClipsEditActivity.this, videoPath)) {
                                    command = "-i " + videoPath + " -i " + ClipsEditActivity.this.overlayFile.getAbsolutePath() + " -filter_complex [1:v]scale=" + filterName + ":" + outputName + "[1_scaled];[0:v][1_scaled]overlay=0:0[out];[out]setpts=" + ptsFactor + "*PTS[v] -map [v] -vcodec libx264 -crf 28 -movflags faststart " + outputPath;
                                } else {
                                    command = "-i " + videoPath + " -i " + ClipsEditActivity.this.overlayFile.getAbsolutePath() + " -filter_complex [1:v]scale=" + filterName + ":" + outputName + "[1_scaled];[0:v][1_scaled]overlay=0:0[out];[out]setpts=" + ptsFactor + "*PTS[v];[0:a]atempo=" + audioTempo + "[a] -map [v] -map [a] -vcodec libx264 -crf 28 -movflags faststart " + outputPath;
                                }
                            }
                        } else {
                            // Same as the overlay-enabled branch: a missing overlay file leaves
                            // the command empty and nothing is rendered.
                            command = "";
                        }
                    }
                }
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(ClipsEditActivity.this, Uri.fromFile(new File(videoPath)));
                    // Video duration
                    String videoDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    long timeInMilliseconds = Long.parseLong(videoDuration);
                    // Duration is cut to whole seconds; a 2500 ms clip gives 2, which is then
                    // passed as 2,000,000 microseconds for progress. If the read fails, the
                    // previous value is kept.
                    durationSeconds = TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds);
                } catch (Exception e) {
                    Log.e("", "" + e.getMessage());
                }
                Log.d("CheckDurationddd", "" + durationSeconds);
                // An empty command means the overlay file was set but no longer exists; no render
                // runs and the progress dialog shown above stays up, since only the callbacks
                // dismiss it.
                if (!command.isEmpty()) {
                    // The second argument is the duration in microseconds, used to scale progress.
                    FfmpegRunner.execute(command, durationSeconds * 1000000L,
                            new FfmpegCallback() {
                                @Override
                                public void onSuccess() {
                                    // The progress dialog is dismissed on both success and
                                    // failure.
                                    if (getEditor(ClipsEditActivity.this).l() && getEditor(ClipsEditActivity.this) != null) {
                                        getEditor(ClipsEditActivity.this).k();
                                    }
                                    // After a successful render the source file is deleted and
                                    // videoPath points at the new output, so each later edit
                                    // builds on the last result.
                                    File oldFile = new File(videoPath);
                                    Log.e("ffmpeg", "onSuccess()   ==> ");
                                    if (oldFile.exists()) {
                                        oldFile.delete();
                                    }
                                    try {
                                        // Clears the app working directory after the render; a
                                        // failure here is only logged and does not stop the
                                        // reload.
                                        h_2.p(VideoEditorUtils.appDir);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    videoPath = outputPath;
                                    runOnUiThread(() -> reloadVideoView(ClipsEditActivity.this));
                                }

                                @Override
                                public void onFailure() {
                                    Log.e("ffmpeg", "onFailure()   ==> ");
                                    if (getEditor(ClipsEditActivity.this).l() && getEditor(ClipsEditActivity.this) != null) {
                                        getEditor(ClipsEditActivity.this).k();
                                    }
                                }

                                @Override
                                public void onProgress(final float progress) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Progress is shown only while it falls between 0 and
                                            // 100 percent; values outside that range are dropped
                                            // rather than clamped.
                                            int progressPercent = (int) (progress * 100);
                                            if (progressPercent >= 0 && progressPercent <= 100) {
                                                getEditor(ClipsEditActivity.this).A((int) (progress * 100));
                                            }
                                        }
                                    });
                                }
                            });
                }
            }
        });

    }

    /**
     * Returns the hasChanges Boolean; it is auto-unboxed at the call site, so a null value throws
     * there.
     */
    public static Boolean getOverlayEnabled(ClipsEditActivity activity) {
        return activity.hasChanges;
    }

    /**
     * Binds the views, prepares the sticker folder, player and panels, builds the progress dialog
     * and wires the listeners; it must run after the layout is set.
     */
    private void findViews() {
        stickerHelper = new StickerHelper(this);
        cancelButton = (ImageButton) findViewById(AppResources.id.ibtnCancel);
        bitmapContainer = (RelativeLayout) findViewById(AppResources.id.ll_bitmapSF);
        audioButton = (ImageButton) findViewById(AppResources.id.ibtnMute);
        stickerButton = (ImageButton) findViewById(AppResources.id.ibtnSticker);
        textButton = (ImageButton) findViewById(AppResources.id.ibtnText);
        drawButton = (ImageButton) findViewById(AppResources.id.ibtnDraw);
        btnFrame = (ImageButton) findViewById(AppResources.id.ibtnframe);
        btnEffect = (ImageButton) findViewById(AppResources.id.ibtniffect);
        slowButton = (ImageButton) findViewById(AppResources.id.ibtnslow);
        btnCrop = (ImageButton) findViewById(AppResources.id.ibtnCrop);
        rotateButton = (ImageButton) findViewById(AppResources.id.ibtnRoated);
        drawOptionsLayout = (LinearLayout) findViewById(AppResources.id.llytDrawOption);
        frameCardLayout = (LinearLayout) findViewById(AppResources.id.cardViewFrame);
        textCancelDoneLayout = (RelativeLayout) findViewById(AppResources.id.rlTextCancelDone);
        videoViewLayout = (RelativeLayout) findViewById(AppResources.id.llVideoView);
        playIcon = (ImageView) findViewById(AppResources.id.imgPlay);
        drawImage = (ImageView) findViewById(AppResources.id.ivDrawImage);
        btnDownload = (ImageButton) findViewById(AppResources.id.ibtnDownload);
        btnDone = (ImageButton) findViewById(AppResources.id.ibtnDone);
        blurButton = (ImageButton) findViewById(AppResources.id.ibtnblurvideo);
        bottomStickerLayout = (LinearLayout) findViewById(AppResources.id.llytBottomSticker);
        stickerNavButton = (ImageButton) findViewById(AppResources.id.ivbtnStickerNavigation);
        stickerCategoryList = (RecyclerView) findViewById(AppResources.id.rvCategoryStickers);
        stickerList = (RecyclerView) findViewById(AppResources.id.rvStickers);
        stickerContainer = (FrameLayout) findViewById(AppResources.id.flSticker);
        deleteIcon = (ImageView) findViewById(AppResources.id.ivRemoveView);
        imageOverlay = (ImageView) findViewById(AppResources.id.img1);
        imageStamp = (ImageView) findViewById(AppResources.id.img2);
        imageWatermark = (ImageView) findViewById(AppResources.id.img3);
        imageBrush = (ImageView) findViewById(AppResources.id.img4);
        downloadLabel = (TextView) findViewById(AppResources.id.txtDownloadSticker);
        emptyStateLayout = (RelativeLayout) findViewById(AppResources.id.rl_empty_sticker);
        celsiusLayout = (LinearLayout) findViewById(AppResources.id.ll_Celsius);
        verticalToolsLayout = (LinearLayout) findViewById(AppResources.id.virtical_tools);
        celsiusText = (TextView) findViewById(AppResources.id.txt_celsius);
        celsiusText1 = (TextView) findViewById(AppResources.id.txt_celsius1);
        forecastText = (TextView) findViewById(AppResources.id.txt_forecast);
        celsiusCloudLayout = (LinearLayout) findViewById(AppResources.id.ll_Celsius_with_cloud);
        forecastLayout = (LinearLayout) findViewById(AppResources.id.ll_forecast);
        hashtagText = (TextView) findViewById(AppResources.id.txtHashtag_default);
        hashtagFrameLayout = (RelativeLayout) findViewById(AppResources.id.txtHashtag_default_frame);
        frameList = (RecyclerView) findViewById(AppResources.id.rvFrame);
        frameImage = (ImageView) findViewById(AppResources.id.ivFrame);
        filterLayout = (RelativeLayout) findViewById(AppResources.id.linearFilter);
        btnAdjust = (ImageButton) findViewById(AppResources.id.ibtnadjustvideo);
        frameCategoryList = (RecyclerView) findViewById(AppResources.id.rvFramecategory);
        btnFrameBack = (ImageButton) findViewById(AppResources.id.btn_frameback);
        btnNoFrame = (ImageView) findViewById(AppResources.id.btn_noneframe);
        filterList = (RecyclerView) findViewById(AppResources.id.viewFilter_RecyclerView);
        ToolIconBinder.bind(btnEffect, btnFrame, slowButton, btnAdjust, stickerButton);
        // Stickers placed by location are kept under the app directory and the folder is created
        // up front so later writes find it.
        locationStickerDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(AppResources.string.location_sticker));
        if (!locationStickerDir.exists()) {
            locationStickerDir.mkdirs();
        }
        // The video view is started before the panels and the dialog, so mediaPlayer exists before
        // the touch handler below uses it.
        initVideoView(videoPath);
        setupStickerPanel();
        setupFramePanel();
        // The dialog shows a determinate pie with a maximum of 100, which matches the percent
        // passed in onProgress.
        editor = g_2.i(this).C(g_2.d_2.PIE_DETERMINATE).x(getString(AppResources.string.KProgressHUD_waiting)).t(getString(AppResources.string.loading))
                .D(getResources().getColor(AppResources.color.colorPrimaryloder)).q(false).z(100);
        cancelButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        drawButton.setOnClickListener(this);
        btnAdjust.setOnClickListener(this);
        btnFrame.setOnClickListener(this);
        btnEffect.setOnClickListener(this);
        btnDownload.setOnClickListener(this);
        blurButton.setOnClickListener(this);
        btnCrop.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        slowButton.setOnClickListener(this);
        stickerNavButton.setOnClickListener(this);
        // A source with no audio track starts muted, with the mute button tinted, so the user
        // cannot toggle sound that is not there.
        if (!hasAudioTrack(videoPath)) {
            audioButton.setColorFilter(getResources().getColor(AppResources.color.colorPrimary));
            isMuted = true;
            Log.e("muteffmpeg", "NO SOUNDE");
            disableAudio();
        }
        ((RelativeLayout) findViewById(AppResources.id.contante_frame)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the content area closes the filter panel only when it is open, and
                // resets its button tint to white.
                if (getFilterPanel(ClipsEditActivity.this).getVisibility() == View.VISIBLE) {
                    getFilterButton(ClipsEditActivity.this)
                            .setColorFilter(ClipsEditActivity.this.getResources().getColor(AppResources.color.white));
                    VideoEditorUtils.hidePanel(ClipsEditActivity.this.getApplicationContext(),
                            getFilterPanel(ClipsEditActivity.this), ClipsEditActivity.this.filterList);
                }
            }
        });
        videoViewLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Each touch toggles playback and the play icon; returning false lets the touch
                // still reach other handlers.
                if (ClipsEditActivity.this.mediaPlayer.isPlaying()) {
                    getPlayIcon(ClipsEditActivity.this).setVisibility(View.VISIBLE);
                    ClipsEditActivity.this.mediaPlayer.pause();
                } else {
                    getPlayIcon(ClipsEditActivity.this).setVisibility(View.GONE);
                    ClipsEditActivity.this.mediaPlayer.start();
                }
                return false;
            }
        });
    }
}
