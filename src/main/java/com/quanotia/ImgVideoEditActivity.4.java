package com.quanotia;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quanotia.view.VerticalSeekBar;

import d.c.b.e_2;

import ffmpeg.FfmpegCallback;
import ffmpeg.FfmpegRunner;

import app.video.AppResources;
import e.w.a.g_2;

import app.video.util.VideoEditorUtils;
import ui.sticker.CategorySelectListener;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;

import h.a.a.a.a.c_2;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import o.a.a.a.h_2;

public class ImgVideoEditActivity extends e_2 implements View.OnClickListener, CategorySelectListener, StickerSelectListener, TextEditListener {
    public static String currentVideoPath = "";
    public c_2 editorHelper;
    public TextView dateText;
    public ImageView overlayImage;
    public Context appContext;
    public RelativeLayout clockLayout;
    public File tempDir;
    public File frameDir;
    public VerticalSeekBar strokeSeekBar;
    public FrameLayout canvasContainer;
    public boolean exportWithAudio;
    public FrameLayout previewContainer;
    public MediaPlayer mediaPlayer;
    public TextView celsiusText2;
    public ImageButton backButton;
    public ImageButton saveButton;
    public g_2 loadingDialog;
    public ImageButton playButton;
    public long durationSeconds;
    public String dateLabel;
    public String videoHeight;
    public String celsiusText;
    public String audioPath;
    public String speedFactor;
    public String audioTempo;
    public boolean skipEffects;

    private void startVideoExport() {
        loadingDialog.t(getString(AppResources.StringIds.prepreing_toupload));
        loadingDialog.E();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                String watermarkImagePath2 = "";
                // frameDir may be null; the watermark path then stays empty, and any branch that
                // adds "-i" with it produces an input with no file name.
                if (ImgVideoEditActivity.getWorkDirectory(ImgVideoEditActivity.this) != null) {
                    watermarkImagePath2 = ImgVideoEditActivity.getWorkDirectory(ImgVideoEditActivity.this).getAbsolutePath() + "/_frame.png";
                }
                VideoEditorUtils.pageSize = ImgVideoEditActivity.this.getVideoDimension(new File(ImgVideoEditActivity.currentVideoPath), "width");
                VideoEditorUtils.pageIndex = ImgVideoEditActivity.this.getVideoDimension(new File(ImgVideoEditActivity.currentVideoPath), "height");
                try {
                    MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                    metadataRetriever.setDataSource(ImgVideoEditActivity.currentVideoPath);
                    // Metadata keys 18 and 19 are the width and height keys of
                    // MediaMetadataRetriever; both are rounded to even values because libx264 with
                    // the default chroma subsampling needs even dimensions, so an odd scale size
                    // would make the encode fail.
                    ImgVideoEditActivity.this.dateLabel = VideoEditorUtils.roundToEvenString(metadataRetriever.extractMetadata(18));
                    ImgVideoEditActivity.this.videoHeight = VideoEditorUtils.roundToEvenString(metadataRetriever.extractMetadata(19));
                    // celsiusText and audioPath receive the same width and height values as
                    // dateLabel and videoHeight; only dateLabel and videoHeight feed the scale
                    // filters below.
                    ImgVideoEditActivity.this.celsiusText = VideoEditorUtils.roundToEvenString(metadataRetriever.extractMetadata(18));
                    ImgVideoEditActivity.this.audioPath = VideoEditorUtils.roundToEvenString(metadataRetriever.extractMetadata(19));
                } catch (Exception e) {
                    Log.e(ImgVideoEditActivity.getLogTag(), "run: " + e.getMessage());
                }
                // The overlay bitmap is captured and shown on the UI thread, while this runnable
                // continues straight on to build and start the command without waiting for that
                // step.
                ImgVideoEditActivity.this.runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        Bitmap finalBitmap = ImgVideoEditActivity.this.captureScaledBitmap(ImgVideoEditActivity.this.clockLayout);
                        if (!skipEffects) {
                            finalBitmap = applyEffects(ImgVideoEditActivity.this, finalBitmap);
                        }
                        ImgVideoEditActivity.this.displayResult(finalBitmap);
                    }
                });
                Date now = new Date();
                // The timestamp keeps the output name unique per second; two exports in the same
                // second would target the same file.
                String timeStamp = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(now);
                String watermarkImagePath = watermarkImagePath2;
                String outputVideoPath = timeStamp + "_final_video.mp4";
                String outputpath;
                // Without exportWithAudio the result goes to imageEditDir, otherwise to the app
                // output directory; either directory is created on demand before its path is used.
                if (!ImgVideoEditActivity.this.exportWithAudio) {
                    if (!VideoEditorUtils.imageEditDir.exists()) {
                        VideoEditorUtils.imageEditDir.mkdirs();
                    }
                    outputpath = VideoEditorUtils.imageEditDir.getAbsolutePath() + "/" + outputVideoPath;
                } else {
                    if (!VideoEditorUtils.getOutputDir(ImgVideoEditActivity.this.appContext).exists()) {
                        VideoEditorUtils.getOutputDir(ImgVideoEditActivity.this.appContext).mkdirs();
                    }
                    outputpath = VideoEditorUtils.getOutputDir(ImgVideoEditActivity.this.appContext).getAbsolutePath() + "/" + outputVideoPath;
                }
                Log.d("CheckVideoSize", "Send width " + ImgVideoEditActivity.this.dateLabel + " height " + ImgVideoEditActivity.this.videoHeight);
                // The filter graph depends on the audio handling, the frame file and whether a sticker image is shown.
                String command;
                // In this branch the audio is never carried through: each command either maps only
                // [v] or adds -an. The else branch keeps audio only when the source really has an
                // audio stream, sped up by atempo to match setpts.
                if (ImgVideoEditActivity.hasAudioTrack(ImgVideoEditActivity.this).booleanValue()) {
                    // tempDir is used as an input file (the sticker layer). When it is null only
                    // the frame image may be overlaid; when it is set but missing on disk the
                    // command stays empty and nothing runs.
                    if (ImgVideoEditActivity.this.tempDir == null) {
                        if (ImgVideoEditActivity.getPreviewImage(ImgVideoEditActivity.this).getDrawable() == null) {
                            command = "-i " + ImgVideoEditActivity.currentVideoPath + " -filter_complex [0:v]setpts=" + ImgVideoEditActivity.this.speedFactor + "*PTS[v] -map [v] -vcodec libx264 -crf 28 -movflags faststart " + outputpath;
                        } else {
                            // Each overlay input is scaled to the video's own size and placed at
                            // 0:0, so it covers the whole frame; setpts then applies the speed
                            // factor to the combined picture.
                            command = "-i " + ImgVideoEditActivity.currentVideoPath + " -i " + watermarkImagePath + " -filter_complex [1:v]scale=" + ImgVideoEditActivity.this.dateLabel + ":" + ImgVideoEditActivity.this.videoHeight + "[1_scaled];[0:v][1_scaled]overlay=0:0[out];[out]setpts=" + ImgVideoEditActivity.this.speedFactor + "*PTS[v] -map [v] -an -vcodec libx264 -crf 28 -movflags faststart " + outputpath;
                        }
                    } else if (ImgVideoEditActivity.this.tempDir.exists()) {
                        if (ImgVideoEditActivity.getPreviewImage(ImgVideoEditActivity.this).getDrawable() == null) {
                            command = "-i " + ImgVideoEditActivity.currentVideoPath + " -i " + ImgVideoEditActivity.this.tempDir.getAbsolutePath() + " -filter_complex [1:v]scale=" + ImgVideoEditActivity.this.dateLabel + ":" + ImgVideoEditActivity.this.videoHeight + "[1_scaled];[0:v][1_scaled]overlay=0:0[out];[out]setpts=" + ImgVideoEditActivity.this.speedFactor + "*PTS[v] -map [v] -an -vcodec libx264 -crf 28 -movflags faststart " + outputpath;
                        } else {
                            // Input order matters: 1 is the sticker layer and 2 the frame image,
                            // so the frame is drawn on top of the sticker.
                            command = "-i " + ImgVideoEditActivity.currentVideoPath + " -i " + ImgVideoEditActivity.this.tempDir.getAbsolutePath() + " -i " + watermarkImagePath + " -filter_complex [1:v]scale=" + ImgVideoEditActivity.this.dateLabel + ":" + ImgVideoEditActivity.this.videoHeight + "[1_scaled];[0:v][1_scaled]overlay=0:0[out_w_sticker];" + ("[2:v]scale=" + ImgVideoEditActivity.this.dateLabel + ":" + ImgVideoEditActivity.this.videoHeight + "[2_scaled];[out_w_sticker][2_scaled]overlay=0:0[out_w_frame];[out_w_frame]setpts=" + ImgVideoEditActivity.this.speedFactor + "*PTS[v] -map [v] -an -vcodec libx264 -crf 28 -movflags faststart " + outputpath);
                        }
                    } else {
                        command = "";
                    }
                } else if (ImgVideoEditActivity.this.tempDir == null) {
                    if (ImgVideoEditActivity.getPreviewImage(ImgVideoEditActivity.this).getDrawable() == null) {
                        if (ImgVideoEditActivity.hasAudioStream(ImgVideoEditActivity.this, ImgVideoEditActivity.currentVideoPath)) {
                            // speedFactor and audioTempo must match (for example setpts=0.5 with
                            // atempo=2.0 for double speed), or the audio and video lengths drift
                            // apart.
                            command = "-i " + ImgVideoEditActivity.currentVideoPath + " -filter_complex [0:v]setpts=" + ImgVideoEditActivity.this.speedFactor + "*PTS[v];[0:a]atempo=" + ImgVideoEditActivity.this.audioTempo + "[a] -map [v] -map [a] -vcodec libx264 -crf 28 -movflags faststart " + outputpath;
                        } else {
                            command = "-i " + ImgVideoEditActivity.currentVideoPath + " -filter_complex [0:v]setpts=" + ImgVideoEditActivity.this.speedFactor + "*PTS[v] -map [v] -vcodec libx264 -crf 28 -movflags faststart " + outputpath;
                        }
                    } else if (ImgVideoEditActivity.hasAudioStream(ImgVideoEditActivity.this, ImgVideoEditActivity.currentVideoPath)) {
                        // Here setpts runs before the overlay, unlike the sticker branches; the
                        // frame image is laid over the already retimed video.
                        command = "-i " + ImgVideoEditActivity.currentVideoPath + " -i " + watermarkImagePath + " -filter_complex [0:v]setpts=" + ImgVideoEditActivity.this.speedFactor + "*PTS[v];[0:a]atempo=" + ImgVideoEditActivity.this.audioTempo + "[a];[1:v]scale=" + ImgVideoEditActivity.this.dateLabel + ":" + ImgVideoEditActivity.this.videoHeight + "[1_scaled];[v][1_scaled]overlay=0:0[out_w_frame] -map [out_w_frame] -map [a] -vcodec libx264 -crf 28 -movflags faststart " + outputpath;
                    } else {
                        command = "-i " + ImgVideoEditActivity.currentVideoPath + " -i " + watermarkImagePath + " -filter_complex [0:v]setpts=" + ImgVideoEditActivity.this.speedFactor + "*PTS[v];[1:v]scale=" + ImgVideoEditActivity.this.dateLabel + ":" + ImgVideoEditActivity.this.videoHeight + "[1_scaled];[v][1_scaled]overlay=0:0[out_w_frame] -map [out_w_frame] -vcodec libx264 -crf 28 -movflags faststart " + outputpath;
                    }
                } else if (ImgVideoEditActivity.this.tempDir.exists()) {
                    if (ImgVideoEditActivity.getPreviewImage(ImgVideoEditActivity.this).getDrawable() == null) {
                        if (ImgVideoEditActivity.hasAudioStream(ImgVideoEditActivity.this, ImgVideoEditActivity.currentVideoPath)) {
                            command = "-i " + ImgVideoEditActivity.currentVideoPath + " -i " + ImgVideoEditActivity.this.tempDir.getAbsolutePath() + " -filter_complex [1:v]scale=" + ImgVideoEditActivity.this.dateLabel + ":" + ImgVideoEditActivity.this.videoHeight + "[1_scaled];[0:v][1_scaled]overlay=0:0[out];[out]setpts=" + ImgVideoEditActivity.this.speedFactor + "*PTS[v];[0:a]atempo=" + ImgVideoEditActivity.this.audioTempo + "[a] -map [v] -map [a] -vcodec libx264 -crf 28 -movflags faststart " + outputpath;
                        } else {
                            command = "-i " + ImgVideoEditActivity.currentVideoPath + " -i " + ImgVideoEditActivity.this.tempDir.getAbsolutePath() + " -filter_complex [1:v]scale=" + ImgVideoEditActivity.this.dateLabel + ":" + ImgVideoEditActivity.this.videoHeight + "[1_scaled];[0:v][1_scaled]overlay=0:0[out];[out]setpts=" + ImgVideoEditActivity.this.speedFactor + "*PTS[v] -map [v] -vcodec libx264 -crf 28 -movflags faststart " + outputpath;
                        }
                    } else if (ImgVideoEditActivity.hasAudioStream(ImgVideoEditActivity.this, ImgVideoEditActivity.currentVideoPath)) {
                        command = "-i " + ImgVideoEditActivity.currentVideoPath + " -i " + ImgVideoEditActivity.this.tempDir.getAbsolutePath() + " -i " + watermarkImagePath + " -filter_complex [1:v]scale=" + ImgVideoEditActivity.this.dateLabel + ":" + ImgVideoEditActivity.this.videoHeight + "[1_scaled];[0:v][1_scaled]overlay=0:0[out_w_sticker];" + ("[2:v]scale=" + ImgVideoEditActivity.this.dateLabel + ":" + ImgVideoEditActivity.this.videoHeight + "[2_scaled];[out_w_sticker][2_scaled]overlay=0:0[out_w_frame];[out_w_frame]setpts=" + ImgVideoEditActivity.this.speedFactor + "*PTS[v];[0:a]atempo=" + ImgVideoEditActivity.this.audioTempo + "[a] -map [v] -map [a] -vcodec libx264 -crf 28 -movflags faststart " + outputpath);
                    } else {
                        command = "-i " + ImgVideoEditActivity.currentVideoPath + " -i " + ImgVideoEditActivity.this.tempDir.getAbsolutePath() + " -i " + watermarkImagePath + " -filter_complex [1:v]scale=" + ImgVideoEditActivity.this.dateLabel + ":" + ImgVideoEditActivity.this.videoHeight + "[1_scaled];[0:v][1_scaled]overlay=0:0[out_w_sticker];" + ("[2:v]scale=" + ImgVideoEditActivity.this.dateLabel + ":" + ImgVideoEditActivity.this.videoHeight + "[2_scaled];[out_w_sticker][2_scaled]overlay=0:0[out_w_frame];[out_w_frame]setpts=" + ImgVideoEditActivity.this.speedFactor + "*PTS[v] -map [v] -vcodec libx264 -crf 28 -movflags faststart " + outputpath);
                    }
                } else {
                    command = "";
                }
                Log.d("CheckDurationddd", "" + ImgVideoEditActivity.this.durationSeconds);
                // An empty command means the sticker file was expected but missing; the loading
                // dialog shown earlier is then never closed by this method.
                if (!command.isEmpty()) {
                    // The second argument is the expected duration in microseconds (seconds ×
                    // 1,000,000), e.g. 12 s becomes 12000000; progress reports are presumably
                    // scaled against it, so a zero duration leaves progress without a meaningful
                    // total.
                    FfmpegRunner.execute(command, ImgVideoEditActivity.this.durationSeconds * 1000000L, new FfmpegCallback() {
                        @Override
                        public void onSuccess() {

                            // The null check comes after l() has already been called on the same
                            // object, so it cannot prevent a null dereference.
                            if (ImgVideoEditActivity.getProgressDialog(ImgVideoEditActivity.this).l() && ImgVideoEditActivity.getProgressDialog(ImgVideoEditActivity.this) != null) {
                                ImgVideoEditActivity.getProgressDialog(ImgVideoEditActivity.this).k();
                            }
                            // The source video is deleted only after a successful encode; from
                            // then on currentVideoPath points at the new output.
                            File originalFile = new File(ImgVideoEditActivity.currentVideoPath);
                            Log.e("ffmpeg", "onSuccess()   ==> ");
                            if (originalFile.exists()) {
                                originalFile.delete();
                            }

                            try {
                                // Clears the app working directory; an IOException is only
                                // printed, and success handling carries on anyway.
                                h_2.p(VideoEditorUtils.appDir);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }


                            // onExportFinished is posted to the UI thread because this callback
                            // may arrive on a worker thread.
                            ImgVideoEditActivity.currentVideoPath = outputpath;
                            ImgVideoEditActivity.this.runOnUiThread(() -> ImgVideoEditActivity.onExportFinished(ImgVideoEditActivity.this));
                        }

                        @Override
                        public void onFailure() {
                            Log.e("ffmpeg", "onFailure()   ==> ");
                            if (ImgVideoEditActivity.getProgressDialog(ImgVideoEditActivity.this).l() && ImgVideoEditActivity.getProgressDialog(ImgVideoEditActivity.this) != null) {
                                ImgVideoEditActivity.getProgressDialog(ImgVideoEditActivity.this).k();
                            }
                        }

                        @Override
                        public void onProgress(final float progress) {
                            ImgVideoEditActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only progress values from 0 to 100 percent reach the dialog,
                                    // so out-of-range reports from the encoder are dropped.
                                    if (((int) (progress * 100.0f)) >= 0 && ((int) (100.0f * progress)) <= 100) {
                                        ImgVideoEditActivity.getProgressDialog(ImgVideoEditActivity.this).A((int) (progress * 100.0f));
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
     * Returns frameDir, which holds the rendered "_frame.png" overlay; it may be null.
     */
    public static File getWorkDirectory(ImgVideoEditActivity imgVideoEditActivity) {
        return imgVideoEditActivity.frameDir;
    }
}
