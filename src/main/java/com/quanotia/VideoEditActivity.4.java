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

import editor.core.AppResources;
import ui.sticker.CategorySelectListener;
import ui.sticker.StickerSelectListener;
import editor.core.sticker.StickerViewHelper;
import ui.sticker.TextEditListener;
import app.ui.icons.ToolIconBinder;
import app.video.util.VideoEditorUtils;
import e.w.a.g_2;
import ffmpeg.FfmpegCallback;
import ffmpeg.FfmpegRunner;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import o.a.a.a.h_2;

public class VideoEditActivity extends e_2 implements View.OnClickListener, StickerSelectListener, TextEditListener, CategorySelectListener {

    public static String videoPath = "";
    public static boolean isPlaying;
    public static int grainValue = 50;
    public ImageButton btnDraw;
    public TextView infoText;
    public ImageButton btnSlow;
    public ImageButton btnCrop;
    public ImageButton btnRotate;
    public Context appContext;
    public ImageButton btnFrame;
    public LinearLayout toolsLayout;
    public ImageButton btnEffect;
    public ImageButton blurButton;
    public ImageButton btnAdjust;
    public File stickerDir;
    public LinearLayout drawOptionsLayout;
    public LinearLayout bottomStickerLayout;
    public LinearLayout frameCardLayout;
    public RelativeLayout textCancelDoneLayout;
    public RelativeLayout videoViewLayout;
    public ImageView playImage;
    public ImageView drawImage;
    public ImageButton btnDownload;
    public ImageButton btnDone;
    public ImageButton btnStickerNavigation;
    public ImageView stickerThumb1;
    public ImageView stickerThumb2;
    public RelativeLayout bitmapContainer;
    public ImageView stickerThumb3;
    public File frameRecycler;
    public ImageView stickerThumb4;
    public TextView downloadStickerText;
    public RelativeLayout emptyStickerLayout;
    public TextView hashtagText;
    public RecyclerView stickerRecycler;
    public RelativeLayout hashtagFrameLayout;
    public LinearLayout celsiusLayout;
    public RecyclerView categoryRecycler;
    public LinearLayout celsiusCloudLayout;
    public LinearLayout forecastLayout;
    public StickerViewHelper stickerHelper;
    public TextView celsiusText;
    public FrameLayout stickerContainer;
    public TextView celsiusText1;
    public ImageView deleteIcon;
    public TextView forecastText;
    public RecyclerView filterRecycler;
    public ImageView frameImage;
    public MediaPlayer mediaPlayer;
    public RecyclerView frameList;
    public RelativeLayout filterLayout;
    public g_2 dialogHud;
    public long lastTimestamp;
    public ApplicationClass appClass;
    public TextView statusText;
    public ImageButton btnFrameBack;
    public ImageView btnNoneFrame;
    public ImageButton btnCancel;
    public RecyclerView frameCategoryList;
    public ImageButton btnMute;
    public TextView captionText;
    public ImageButton btnSticker;
    public ImageButton btnText;
    public String imagePath;
    public String audioPath;
    public String lastCommand;
    public String lastStickerName;
    public String fileName;
    public String audioTempo;
    public int selectedIndex;
    public boolean effectApplied;
    public boolean isPlaying2;
    public boolean isSaving;

    /**
     * Builds and runs one ffmpeg export that burns the sticker/text layer and an optional frame
     * image into the video, applies the speed factor, and then replaces videoPath with the result.
     * The progress HUD is shown first so that it is visible while the Handler work is still
     * queued.
     */
    private void txtBlockFrameFFMPEG() {
        dialogHud.t(getString(AppResources.StringIds.prepreing_toupload));
        dialogHud.E();
        // Posting to a Handler defers the export until the current click handling returns, so the
        // HUD can draw before the metadata reads and command building start.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                String frameBitmapFile;

                // frameBitmapFile is the PNG path that saveVideoTextImage is expected to fill. It
                // falls back to an empty string when there is no output directory, and any command
                // that uses it then gets an empty input path.
                if (getOutputDir(VideoEditActivity.this) != null) {
                    frameBitmapFile = getOutputDir(VideoEditActivity.this).getAbsolutePath() + "/_frame.png";
                } else {
                    frameBitmapFile = "";
                }

                VideoEditorUtils.pageSize = getVideoDimension(new File(videoPath), "width");
                VideoEditorUtils.pageIndex = getVideoDimension(new File(videoPath), "height");
                try {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(videoPath);
                    // Keys 18 and 19 are logged below as width and height. They are passed through
                    // roundToEvenString, and every scale= filter in the commands reuses these two
                    // strings for the overlay size.
                    imagePath = VideoEditorUtils.roundToEvenString(mediaMetadataRetriever.extractMetadata(18));
                    audioPath = VideoEditorUtils.roundToEvenString(mediaMetadataRetriever.extractMetadata(19));

                    // lastCommand and lastStickerName receive the same width and height values as
                    // imagePath and audioPath.
                    lastCommand = VideoEditorUtils.roundToEvenString(mediaMetadataRetriever.extractMetadata(18));
                    lastStickerName = VideoEditorUtils.roundToEvenString(mediaMetadataRetriever.extractMetadata(19));
                } catch (Exception e) {
                    String TAG = getTag();
                    Log.e(TAG, "run: " + e.getMessage());
                }
                // Capturing bitmapContainer touches views, so it has to run on the UI thread. This
                // background runnable keeps going without waiting for it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap textImgF = captureScaledView(bitmapContainer);
                        // The watermark is added only when isSaving is false. When isSaving is
                        // true, the captured layer is saved exactly as drawn.
                        if (!isSaving) {
                            textImgF = processBitmap(VideoEditActivity.this, textImgF);
                        }
                        saveVideoTextImage(textImgF);

                    }
                });

                String audioFilePath_new;
                // The file name has one-second resolution. Two exports started within the same
                // second get the same name in the same directory.
                String datetime = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());

                String f = datetime + "_final_video.mp4";
                // The static isPlaying flag picks the destination: imageEditDir when it is false,
                // the app output directory when it is true. Each directory is created on demand.
                if (!isPlaying) {
                    if (!VideoEditorUtils.imageEditDir.exists()) {
                        VideoEditorUtils.imageEditDir.mkdirs();
                    }
                    audioFilePath_new = VideoEditorUtils.imageEditDir.getAbsolutePath() + "/" + f;
                } else {
                    if (!VideoEditorUtils.getOutputDir(appContext).exists()) {
                        VideoEditorUtils.getOutputDir(appContext).mkdirs();
                    }
                    audioFilePath_new = VideoEditorUtils.getOutputDir(appContext).getAbsolutePath() + "/" + f;
                }

                Log.d("CheckVideoSize", "Send width " + imagePath + " height " + audioPath);
                // ffmpeg command for the chosen sticker/frame overlays, speed and audio tempo
                String command = "";
                // The outer branch picks a video-only command family when getReady is true. Its
                // frame-based variants pass -an, so no audio is kept. The else branch may keep
                // audio through atempo.
                if (getReady(VideoEditActivity.this)) {
                    // A null frameRecycler means no frame file was chosen. When frameRecycler is
                    // set but the file does not exist, no branch matches and command stays empty,
                    // so nothing runs.
                    if (frameRecycler == null) {
                        if (getFrameImage(VideoEditActivity.this).getDrawable() != null) {
                            // setpts multiplies every timestamp by fileName. A value of 2.0
                            // doubles the duration (half speed), and 0.5 halves it. The overlay is
                            // scaled to the video size and placed at 0:0 so it covers the whole
                            // frame.
                            command = "-i " + videoPath + " -i " + frameBitmapFile + " -filter_complex [1:v]scale=" + imagePath + ":" + audioPath + "[1_scaled];[0:v][1_scaled]overlay=0:0[out];[out]setpts=" + fileName + "*PTS[v] -map [v] -an -vcodec libx264 -crf 28 -movflags faststart " + audioFilePath_new;
                        } else {
                            command = "-i " + videoPath + " -filter_complex [0:v]setpts=" + fileName + "*PTS[v] -map [v] -vcodec libx264 -crf 28 -movflags faststart " + audioFilePath_new;
                        }
                    } else if (frameRecycler.exists()) {
                        if (getFrameImage(VideoEditActivity.this).getDrawable() != null) {
                            // Input order matters here. Input 1 is the frame file and input 2 is
                            // the text/sticker PNG. The PNG is overlaid last, so it sits above the
                            // frame.
                            command = "-i " + videoPath + " -i " + frameRecycler.getAbsolutePath() + " -i " + frameBitmapFile + " -filter_complex [1:v]scale=" + imagePath + ":" + audioPath + "[1_scaled];[0:v][1_scaled]overlay=0:0[out_w_sticker];[2:v]scale=" + imagePath + ":" + audioPath + "[2_scaled];[out_w_sticker][2_scaled]overlay=0:0[out_w_frame];[out_w_frame]setpts=" + fileName + "*PTS[v] -map [v] -an -vcodec libx264 -crf 28 -movflags faststart " + audioFilePath_new;
                        } else {
                            command = "-i " + videoPath + " -i " + frameRecycler.getAbsolutePath() + " -filter_complex [1:v]scale=" + imagePath + ":" + audioPath + "[1_scaled];[0:v][1_scaled]overlay=0:0[out];[out]setpts=" + fileName + "*PTS[v] -map [v] -an -vcodec libx264 -crf 28 -movflags faststart " + audioFilePath_new;
                        }
                    }
                } else {
                    if (frameRecycler == null) {
                        if (getFrameImage(VideoEditActivity.this).getDrawable() != null) {
                            // When isFileUsable is false, the command maps no audio stream. When
                            // it is true, the audio goes through atempo with audioTempo, which
                            // should match the setpts factor to stay in sync. For example, setpts
                            // 2.0 pairs with atempo 0.5.
                            if (!isFileUsable(VideoEditActivity.this, videoPath)) {
                                command = "-i " + videoPath + " -i " + frameBitmapFile + " -filter_complex [0:v]setpts=" + fileName + "*PTS[v];[1:v]scale=" + imagePath + ":" + audioPath + "[1_scaled];[v][1_scaled]overlay=0:0[out_w_frame] -map [out_w_frame] -vcodec libx264 -crf 28 -movflags faststart " + audioFilePath_new;
                            } else {
                                command = "-i " + videoPath + " -i " + frameBitmapFile + " -filter_complex [0:v]setpts=" + fileName + "*PTS[v];[0:a]atempo=" + audioTempo + "[a];[1:v]scale=" + imagePath + ":" + audioPath + "[1_scaled];[v][1_scaled]overlay=0:0[out_w_frame] -map [out_w_frame] -map [a] -vcodec libx264 -crf 28 -movflags faststart " + audioFilePath_new;
                            }
                        } else {
                            if (!isFileUsable(VideoEditActivity.this, videoPath)) {
                                command = "-i " + videoPath + " -filter_complex [0:v]setpts=" + fileName + "*PTS[v] -map [v] -vcodec libx264 -crf 28 -movflags faststart " + audioFilePath_new;
                            } else {
                                command = "-i " + videoPath + " -filter_complex [0:v]setpts=" + fileName + "*PTS[v];[0:a]atempo=" + audioTempo + "[a] -map [v] -map [a] -vcodec libx264 -crf 28 -movflags faststart " + audioFilePath_new;
                            }
                        }

                    } else if (frameRecycler.exists()) {
                        if (getFrameImage(VideoEditActivity.this).getDrawable() != null) {
                            if (!isFileUsable(VideoEditActivity.this, videoPath)) {
                                command = "-i " + videoPath + " -i " + frameRecycler.getAbsolutePath() + " -i " + frameBitmapFile + " -filter_complex [1:v]scale=" + imagePath + ":" + audioPath + "[1_scaled];[0:v][1_scaled]overlay=0:0[out_w_sticker];[2:v]scale=" + imagePath + ":" + audioPath + "[2_scaled];[out_w_sticker][2_scaled]overlay=0:0[out_w_frame];[out_w_frame]setpts=" + fileName + "*PTS[v] -map [v] -vcodec libx264 -crf 28 -movflags faststart " + audioFilePath_new;
                            } else {
                                command = "-i " + videoPath + " -i " + frameRecycler.getAbsolutePath() + " -i " + frameBitmapFile + " -filter_complex [1:v]scale=" + imagePath + ":" + audioPath + "[1_scaled];[0:v][1_scaled]overlay=0:0[out_w_sticker];[2:v]scale=" + imagePath + ":" + audioPath + "[2_scaled];[out_w_sticker][2_scaled]overlay=0:0[out_w_frame];[out_w_frame]setpts=" + fileName + "*PTS[v];[0:a]atempo=" + audioTempo + "[a] -map [v] -map [a] -vcodec libx264 -crf 28 -movflags faststart " + audioFilePath_new;
                            }
                        } else {
                            if (!isFileUsable(VideoEditActivity.this, videoPath)) {
                                command = "-i " + videoPath + " -i " + frameRecycler.getAbsolutePath() + " -filter_complex [1:v]scale=" + imagePath + ":" + audioPath + "[1_scaled];[0:v][1_scaled]overlay=0:0[out];[out]setpts=" + fileName + "*PTS[v] -map [v] -vcodec libx264 -crf 28 -movflags faststart " + audioFilePath_new;
                            } else {
                                command = "-i " + videoPath + " -i " + frameRecycler.getAbsolutePath() + " -filter_complex [1:v]scale=" + imagePath + ":" + audioPath + "[1_scaled];[0:v][1_scaled]overlay=0:0[out];[out]setpts=" + fileName + "*PTS[v];[0:a]atempo=" + audioTempo + "[a] -map [v] -map [a] -vcodec libx264 -crf 28 -movflags faststart " + audioFilePath_new;
                            }
                        }

                    }
                }


                // The duration is read again here because the progress callback needs the total
                // length. It is truncated to whole seconds, so 12 900 ms becomes 12.
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(VideoEditActivity.this, Uri.fromFile(new File(videoPath)));
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    long duration = Long.parseLong(time);
                    lastTimestamp = TimeUnit.MILLISECONDS.toSeconds(duration);
                } catch (Exception e) {
                    String TAG = "";
                    Log.e(TAG, "" + e.getMessage());
                }
                Log.d("CheckDurationddd", "" + lastTimestamp);
                String cmd = "";
                // An empty command means no branch applied. In that case nothing is run and the
                // HUD is left to whatever closes it elsewhere.
                if (!command.isEmpty()) {
                    cmd = command;
                    Log.d("FFMPEG_cmdQ", "" + cmd);
                    final String finalAudioFilePath_new = audioFilePath_new;
                    // The second argument is the duration in microseconds: seconds × 1 000 000. A
                    // 12 s clip gives 12 000 000.
                    FfmpegRunner.e(cmd, (lastTimestamp * 1000000), new FfmpegCallback() {
                        @Override
                        public void a() {
                            // The HUD is dismissed only if it is currently showing.
                            if (getListAdapter(VideoEditActivity.this).l()) {
                                if (getListAdapter(VideoEditActivity.this) != null) {
                                    getListAdapter(VideoEditActivity.this).k();

                                }
                            }
                            File delFile = new File(videoPath);
                            Log.e("ffmpeg", "onSuccess()   ==> ");

                            // The source file is deleted only after the export succeeds, so on
                            // failure the original video is still on disk.
                            if (delFile.exists()) {
                                delFile.delete();
                            }
                            try {
                                // Called on VideoEditorUtils.appDir after the export. An
                                // IOException here is only logged and does not stop the videoPath
                                // update.
                                h_2.p(VideoEditorUtils.appDir);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // From here on, later edits work on the exported file, so each export
                            // builds on the previous one.
                            videoPath = finalAudioFilePath_new;
                            // updateViews touches views, so it is moved back to the UI thread from
                            // the ffmpeg callback.
                            runOnUiThread(() -> VideoEditActivity.updateViews(VideoEditActivity.this));
                        }

                        @Override
                        public void b() {
                            Log.e("ffmpeg", "onFailure()   ==> ");
                            if (getListAdapter(VideoEditActivity.this).l()) {
                                if (getListAdapter(VideoEditActivity.this) != null) {
                                    getListAdapter(VideoEditActivity.this).k();

                                }
                            }
                        }

                        @Override
                        public void c(float progress) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // progress is a fraction that is turned into a percentage. For
                                    // example, 0.425 becomes 42. Values outside 0–100 are dropped
                                    // instead of being sent to the HUD.
                                    int s = (int) (progress * 100);
                                    if (s >= 0 && s <= 100) {
                                        getListAdapter(VideoEditActivity.this).A((int) (progress * 100));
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
     * Applies the activity's watermark to the captured layer and returns the resulting bitmap.
     */
    public static Bitmap processBitmap(VideoEditActivity videoEditActivity, Bitmap textImgF) {
        textImgF = videoEditActivity.addWatermark(textImgF);
        return textImgF;

    }

    /**
     * Binds every view, then sets up the player, stickers and filters in that order. Click
     * listeners are attached only after dialogHud is built, so no handler sees a null HUD.
     */
    private void initViews() {
        stickerHelper = new StickerViewHelper(this);
        btnCancel = (ImageButton) findViewById(AppResources.ViewIds.ibtnCancel);
        bitmapContainer = (RelativeLayout) findViewById(AppResources.ViewIds.ll_bitmapSF);
        btnMute = (ImageButton) findViewById(AppResources.ViewIds.ibtnMute);
        btnSticker = (ImageButton) findViewById(AppResources.ViewIds.ibtnSticker);
        btnText = (ImageButton) findViewById(AppResources.ViewIds.ibtnText);
        btnDraw = (ImageButton) findViewById(AppResources.ViewIds.ibtnDraw);
        btnFrame = (ImageButton) findViewById(AppResources.ViewIds.ibtnframe);
        btnEffect = (ImageButton) findViewById(AppResources.ViewIds.ibtniffect);
        btnSlow = (ImageButton) findViewById(AppResources.ViewIds.ibtnslow);
        btnCrop = (ImageButton) findViewById(AppResources.ViewIds.ibtnCrop);
        btnRotate = (ImageButton) findViewById(AppResources.ViewIds.ibtnRoated);
        drawOptionsLayout = (LinearLayout) findViewById(AppResources.ViewIds.llytDrawOption);
        frameCardLayout = (LinearLayout) findViewById(AppResources.ViewIds.cardViewFrame);
        textCancelDoneLayout = (RelativeLayout) findViewById(AppResources.ViewIds.rlTextCancelDone);
        videoViewLayout = (RelativeLayout) findViewById(AppResources.ViewIds.llVideoView);
        playImage = (ImageView) findViewById(AppResources.ViewIds.imgPlay);
        drawImage = (ImageView) findViewById(AppResources.ViewIds.ivDrawImage);
        btnDownload = (ImageButton) findViewById(AppResources.ViewIds.ibtnDownload);
        btnDone = (ImageButton) findViewById(AppResources.ViewIds.ibtnDone);
        blurButton = (ImageButton) findViewById(AppResources.ViewIds.ibtnblurvideo);
        bottomStickerLayout = (LinearLayout) findViewById(AppResources.ViewIds.llytBottomSticker);
        btnStickerNavigation = (ImageButton) findViewById(AppResources.ViewIds.ivbtnStickerNavigation);
        categoryRecycler = (RecyclerView) findViewById(AppResources.ViewIds.rvCategoryStickers);
        stickerRecycler = (RecyclerView) findViewById(AppResources.ViewIds.rvStickers);
        stickerContainer = (FrameLayout) findViewById(AppResources.ViewIds.flSticker);
        deleteIcon = (ImageView) findViewById(AppResources.ViewIds.ivRemoveView);
        stickerThumb1 = (ImageView) findViewById(AppResources.ViewIds.img1);
        stickerThumb2 = (ImageView) findViewById(AppResources.ViewIds.img2);
        stickerThumb3 = (ImageView) findViewById(AppResources.ViewIds.img3);
        stickerThumb4 = (ImageView) findViewById(AppResources.ViewIds.img4);
        downloadStickerText = (TextView) findViewById(AppResources.ViewIds.txtDownloadSticker);
        emptyStickerLayout = (RelativeLayout) findViewById(AppResources.ViewIds.rl_empty_sticker);
        celsiusLayout = (LinearLayout) findViewById(AppResources.ViewIds.ll_Celsius);
        celsiusText = (TextView) findViewById(AppResources.ViewIds.txt_celsius);
        celsiusText1 = (TextView) findViewById(AppResources.ViewIds.txt_celsius1);
        forecastText = (TextView) findViewById(AppResources.ViewIds.txt_forecast);
        celsiusCloudLayout = (LinearLayout) findViewById(AppResources.ViewIds.ll_Celsius_with_cloud);
        forecastLayout = (LinearLayout) findViewById(AppResources.ViewIds.ll_forecast);
        hashtagText = (TextView) findViewById(AppResources.ViewIds.txtHashtag_default);
        hashtagFrameLayout = (RelativeLayout) findViewById(AppResources.ViewIds.txtHashtag_default_frame);
        frameList = (RecyclerView) findViewById(AppResources.ViewIds.rvFrame);
        frameImage = (ImageView) findViewById(AppResources.ViewIds.ivFrame);
        filterLayout = (RelativeLayout) findViewById(AppResources.ViewIds.linearFilter);
        btnAdjust = (ImageButton) findViewById(AppResources.ViewIds.ibtnadjustvideo);
        frameCategoryList = (RecyclerView) findViewById(AppResources.ViewIds.rvFramecategory);
        btnFrameBack = (ImageButton) findViewById(AppResources.ViewIds.btn_frameback);
        btnNoneFrame = (ImageView) findViewById(AppResources.ViewIds.btn_noneframe);
        filterRecycler = (RecyclerView) findViewById(AppResources.ViewIds.viewFilter_RecyclerView);
        ToolIconBinder.bind(btnEffect, btnFrame, btnSlow, btnAdjust, btnSticker);
        // The player is created from the static videoPath, so videoPath must already be set before
        // this activity initialises its views.
        setupVideoPlayer(videoPath);
        initStickers();
        initFilters();
        ((RelativeLayout) findViewById(AppResources.ViewIds.contante_frame)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tapping outside closes the open filter panel
                if (getFilterLayout(VideoEditActivity.this).getVisibility() == View.VISIBLE) {
                    VideoEditorUtils.hidePanel(getApplicationContext(), getFilterLayout(VideoEditActivity.this), filterRecycler);
                    getActiveToolButton(VideoEditActivity.this).setColorFilter(getResources().getColor(AppResources.ColorIds.white));
                }
            }
        });
        // The sticker directory lives under appDir and is created if it is missing, before any
        // sticker download writes into it.
        stickerDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(AppResources.StringIds.location_sticker));
        if (!stickerDir.exists()) {
            stickerDir.mkdirs();
        }
        // The HUD is a determinate pie that cannot be cancelled (q(false)), with a maximum of 100.
        // This matches the 0–100 percentages sent from the progress callback.
        dialogHud = g_2.i(this).C(g_2.d_2.PIE_DETERMINATE).x(getString(AppResources.StringIds.KProgressHUD_waiting)).t(getString(AppResources.StringIds.loading))
                .D(getResources().getColor(AppResources.ColorIds.colorPrimaryloder)).q(false).z(100);
        btnCancel.setOnClickListener(this);
        btnMute.setOnClickListener(this);
        btnSticker.setOnClickListener(this);
        btnText.setOnClickListener(this);
        btnDraw.setOnClickListener(this);
        btnAdjust.setOnClickListener(this);
        btnFrame.setOnClickListener(this);
        btnEffect.setOnClickListener(this);
        btnDownload.setOnClickListener(this);
        blurButton.setOnClickListener(this);
        btnCrop.setOnClickListener(this);
        btnRotate.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnSlow.setOnClickListener(this);
        btnStickerNavigation.setOnClickListener(this);
        // a video without an audio track starts muted
        if (!hasAudio(videoPath)) {
            btnMute.setColorFilter(getResources().getColor(AppResources.ColorIds.colorPrimary));
            isPlaying2 = true;
            stripAudioTrack();
        }
        // Touching the video toggles playback. The play icon is visible only while paused.
        videoViewLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (mediaPlayer.isPlaying()) {
                    getPlayIcon(VideoEditActivity.this).setVisibility(View.VISIBLE);
                    mediaPlayer.pause();
                } else {
                    getPlayIcon(VideoEditActivity.this).setVisibility(View.GONE);
                    mediaPlayer.start();
                }
                // Returning false leaves the touch unconsumed, so other listeners on this view
                // tree still receive it.
                return false;
            }
        });
    }

}
