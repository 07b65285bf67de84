/*
 * Lets the user pick a rectangle over a playing video and turns it into an ffmpeg crop command.
 * The source path comes from static fields of VideoEditActivity or ClipsEditActivity, chosen by
 * the "isfrome" extra. loadVideo's prepared listener records the video size and starts playback,
 * and after the first layout it gives the view bounds to CropOverlayView. Edge moves on the
 * overlay refresh the size label through updateEditedSizeInfo. Done maps the same edge coordinates
 * into video pixels in cropVideo and runs ffmpeg with CropCommandCallback. resetpath can reload
 * the original file, first rewriting its rotation metadata when the "orientation" extra is not
 * "0".
 */
package com.quanotia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.edmodo.cropper.cropwindow.edge.Edge;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.quanotia.CustomView.CropOverlayView;

import app.core.ConfirmDialog;
import app.video.R;
import app.video.util.AppSettings;
import app.video.util.CropState;
import app.video.util.VideoEditorUtils;
import ffmpeg.FfmpegRunner;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * progressLayout, sourceType and fileRemoved are read directly by the crop runnables, so renaming
 * or making them private touches those classes.
 */
public class CropVideoActivity extends AppCompatActivity {
    /**
     * Path of the file that Done crops and that updateEditedSizeInfo reads metadata from;
     * selectVideoSource assigns it.
     */
    public String videoPath;
    /**
     * Raw "isfrome" extra; "VideoEdit" selects VideoEditActivity's static paths, and any other
     * value selects ClipsEditActivity's.
     */
    public String sourceType;
    /**
     * Angle string from the "orientation" extra; "0" skips the rotation pass, and any other value
     * is written into ffmpeg's rotate metadata by rotateVideo.
     */
    public String orientation;
    /**
     * Overlay shown while the ffmpeg crop runs; the crop runnables hide it again on success or
     * failure.
     */
    public RelativeLayout progressLayout;
    /**
     * Video size in pixels, taken from the prepared player or from file metadata. A value of 0
     * means unknown and makes updateEditedSizeInfo read the file. videoRotation starts at 0, and
     * -1 also forces that re-read.
     */
    public int videoWidth=0,videoHeight=0,videoRotation ;
    /**
     * Optional hook that receives the position in ms on every progressUpdater tick while the video
     * plays; null disables it.
     */
    public PositionListener positionListener = null;
    /**
     * Set only when the user confirms the reload in resetpath; on crop success it makes the
     * success runnable clear CropState.pendingRemoval.
     */
    public boolean fileRemoved = false;

    /**
     * Refreshes the seek bar and time label, then re-posts itself every 100 ms only while the
     * video plays. A single post made while paused therefore updates the UI once and then stops.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (findViewById(R.id.mediaSeekBar) != null) {
                ((SeekBar) findViewById(R.id.mediaSeekBar)).setProgress(((VideoView) findViewById(R.id.videoView)).getCurrentPosition());
                ((TextView) findViewById(R.id.txtVideoProgress)).setText(formatTime(((VideoView) findViewById(R.id.videoView)).getCurrentPosition()));
            }

            if (((VideoView) findViewById(R.id.videoView)).isPlaying()) {
                findViewById(R.id.mediaSeekBar).postDelayed(progressUpdater, 100);
                if (positionListener  !=null)
                    positionListener.onPositionChanged(((VideoView) findViewById(R.id.videoView)).getCurrentPosition());
            }
        }
    };

    /**
     * Loading HUD created by loadVideo and dismissed by startPlayback or the error listener, each
     * dismissal wrapped in a catch-all.
     */
    public KProgressHUD progressDialog;

    /**
     * Playback position in ms, captured in onPause and kept across recreation. A non-zero value
     * makes onResume seek back and makes startPlayback skip autoplay.
     */
    public int savedPosition = 0;
    public boolean wasPlaying = false;

    /**
     * View id of the last aspect button pressed, kept in the state bundle and re-applied after the
     * first layout; 0 means no button was chosen.
     */
    public int selectedAspectButtonId = 0;
    /**
     * Ratio handed to CropOverlayView; both values at 0 mean a free-form crop.
     */
    public int aspectRatioX;
    public int aspectRatioY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_crop_video);
        getSupportActionBar().hide();
        VideoEditorUtils.setAppLanguage(this, AppSettings.getLanguageCode());

        // sourceType must be read before selectVideoSource below, which branches on it, so these
        // reads cannot move later.
        sourceType = getIntent().getStringExtra("isfrome");
        orientation = getIntent().getStringExtra("orientation");


        // The bundle is restored before loadVideo so that startPlayback and onResume see the saved
        // position. videoWidth and videoHeight are overwritten again once the player is prepared.
        if (savedInstanceState != null) {
            wasPlaying = savedInstanceState.getBoolean("wasPlayingBeforeResume");
            savedPosition = savedInstanceState.getInt("videoPositionBeforeResume");
            videoWidth=savedInstanceState.getInt("hhhjyu77656ra097");
            videoHeight=savedInstanceState.getInt("bnghgh09887a8sdsadsads");
            selectedAspectButtonId = savedInstanceState.getInt("xxdf54");
        }


        progressLayout = findViewById(R.id.rl_progress);

        // "trime" makes selectVideoSource take the source activity's videoPath rather than its
        // original file.
        selectVideoSource("trime");


        ((VideoView) findViewById(R.id.videoView)).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                ((VideoView) findViewById(R.id.videoView)).seekTo(0);
                ((SeekBar) findViewById(R.id.mediaSeekBar)).setProgress(0);
                ((TextView) findViewById(R.id.txtVideoProgress)).setText(formatTime(((VideoView) findViewById(R.id.videoView)).getCurrentPosition()));
                // After rewinding to 0 and resetting the seek bar and label, the play button goes
                // through hjgyut76589as so that its "p"/"s" tag and icon follow the stopped
                // player.
                hjgyut76589as(findViewById(R.id.btnPlayPause));

            }
        });
        ((VideoView) findViewById(R.id.videoView)).setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int j) {
                // The HUD may be null or already dismissed, so any exception from dismiss is
                // ignored.
                try { progressDialog.dismiss(); }catch (Exception e){}
                new AlertDialog.Builder(CropVideoActivity.this)
                        .setMessage(R.string.txtVideoTrimPreviewCreationError)
                        .setPositiveButton(R.string.txtOK, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Result code 5 separates this error exit from the back button
                                // (RESULT_CANCELED) and the system back key (1).
                                CropVideoActivity.this.setResult(5, getIntent());
                                finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();

                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        ((CropOverlayView) findViewById(R.id.overlayView)).setOnCropAreaUpdateListener(createCropAreaListener());

        // The on-screen back button cancels with RESULT_CANCELED; Done starts the crop instead of
        // closing.
        findViewById(R.id.btnBack).setOnClickListener(createBackClickListener());
        findViewById(R.id.btnDone).setOnClickListener(createDoneClickListener());

        // setup default crop -> custom

        ((CropOverlayView) findViewById(R.id.overlayView)).setFixedAspectRatio(false);



    }

    @Override
    public void onPause() {
        super.onPause();
        // Position and playing state are read before pause(), since isPlaying would report false
        // afterwards.
        savedPosition = ((VideoView) findViewById(R.id.videoView)).getCurrentPosition();
        wasPlaying = ((VideoView) findViewById(R.id.videoView)).isPlaying();
        ((VideoView) findViewById(R.id.videoView)).pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh start at position 0 that was not playing restores nothing here; startPlayback
        // handles that case.
        if (wasPlaying || savedPosition > 0) {
            ((VideoView) findViewById(R.id.videoView)).seekTo(savedPosition);

            ((SeekBar) findViewById(R.id.mediaSeekBar)).setProgress(((VideoView) findViewById(R.id.videoView)).getCurrentPosition());
            ((TextView) findViewById(R.id.txtVideoProgress)).setText(formatTime(savedPosition));

            // Tag "p" marks the button as paused, so the hjgyut76589as call below switches it to
            // "s", shows the pause icon and schedules the progress loop after 1000 ms.
            findViewById(R.id.btnPlayPause).setTag("p");

            // When playback is not resumed, one progressUpdater post refreshes the UI; because the
            // video is not playing, it does not repeat.
            if (wasPlaying)
            {
                ((VideoView) findViewById(R.id.videoView)).start();
                hjgyut76589as(findViewById(R.id.btnPlayPause));
            }
            else
                findViewById(R.id.mediaSeekBar).postDelayed(progressUpdater, 100);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("videoPositionBeforeResume", savedPosition);
        outState.putBoolean("wasPlayingBeforeResume", wasPlaying);
        // Keys must match the ones read in onCreate exactly, otherwise getInt falls back to 0 on
        // restore.
        outState.putInt("hhhjyu77656ra097", videoWidth);
        outState.putInt("bnghgh09887a8sdsadsads", videoHeight);

        outState.putInt("xxdf54", selectedAspectButtonId);

    }

    @NonNull
    private View.OnClickListener createBackClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED, getIntent());
                finish();
            }
        };
    }

    @NonNull
    private View.OnClickListener createDoneClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rect comes from the VideoView's layout bounds, so only its width and height
                // are used as the on-screen size that the crop edges are scaled against.
                Rect rBitmapView = new Rect(findViewById(R.id.videoView).getLeft(), findViewById(R.id.videoView).getTop(), findViewById(R.id.videoView).getRight(), findViewById(R.id.videoView).getBottom());

                cropVideo(videoPath, rBitmapView.width(), rBitmapView.height());
            }
        };
    }

    /**
     * Every change to the overlay edges recomputes the edited-size label.
     */
    private CropOverlayView.CropAreaListener createCropAreaListener() {
        return new CropOverlayView.CropAreaListener() {
            @Override
            public void onCropAreaUpdated() {
                updateEditedSizeInfo();
            }
        };
    }


    /**
     * With orientation "0" the source's original file is reloaded directly. Otherwise that file is
     * first rewritten with rotation metadata, and RotateSuccessRunnable loads the result.
     */
    private void proceedWithOrientation() {
        if(orientation.equals("0"))
        {
            selectVideoSource("org");
        }
        else {
            if (sourceType.equals("VideoEdit")) {
                rotateVideo(orientation, VideoEditActivity.originalVideoPath);
            } else {
                rotateVideo(orientation, ClipsEditActivity.lastOutputPath);
            }
        }
    }

    /**
     * Handler for a layout button that reverts to the source's original file. When
     * CropState.pendingRemoval is set, the user must confirm first, and only confirming sets
     * fileRemoved; cancelling changes nothing.
     */
    public void resetpath(View view) {

        if (CropState.pendingRemoval)
        {
            ConfirmDialog dialog= new ConfirmDialog(this);
            dialog.show(getString(R.string.video_crop),getString(R.string.crop_remove_mesage));
            dialog.setOnConfirm(new ConfirmDialog.ClickListener() {
                @Override
                public void onClick() {
                    proceedWithOrientation();
                    fileRemoved=true;
                    dialog.dismiss();
                }
            });
            dialog.setOnCancel(new ConfirmDialog.ClickListener() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                }
            });
        }
        else
            proceedWithOrientation();
    }




    /**
     * Shows a non-cancellable HUD that RotateCommandCallback dismisses on both outcomes. ffmpeg
     * then rewrites only the video stream's rotate tag with -codec copy, so the streams are not
     * re-encoded.
     */
    private void rotateVideo(String angle,String inputPath) {

        KProgressHUD d = KProgressHUD.create(CropVideoActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.KProgressHUD_waiting))
                .setDetailsLabel(getResources().getString(R.string.rotation_str))
                .setWindowColor(getResources().getColor(R.color.colorPrimaryloder))
                .setCancellable(false)
                .show();


        // appDir is created on demand because ffmpeg writes its output file there.
        if (!VideoEditorUtils.appDir.exists()) {
            VideoEditorUtils.appDir.mkdirs();
        }

        // The output name is the current time, to the second, followed by "_rotation.mp4".
        SimpleDateFormat df = new SimpleDateFormat("yyyyMM_dd-HHmmss");
        String formattedDate = df.format(new Date()) + "_rotation.mp4";
        String outputFilePath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + formattedDate;

        FfmpegRunner.execute("-i " + inputPath
                + " -metadata:s:v rotate=" + angle + " -codec copy " + outputFilePath,10000000, new RotateCommandCallback(this,outputFilePath,d));
    }

    /**
     * Picks the path from static fields of the calling activity: "trime" takes its videoPath, and
     * any other value takes its original file (VideoEditActivity.originalVideoPath or
     * ClipsEditActivity.lastOutputPath). The chosen path is then loaded.
     */
    private void selectVideoSource(String videoToSelect) {

        if(sourceType.equals("VideoEdit")) {
            if (videoToSelect.equals("trime"))
                videoPath = VideoEditActivity.videoPath;
            else
                videoPath = VideoEditActivity.originalVideoPath;

        }
        else {

            if (videoToSelect.equals("trime"))
                videoPath = ClipsEditActivity.videoPath;
            else
                videoPath = ClipsEditActivity.lastOutputPath;

        }

        loadVideo(videoPath);
    }

    /**
     * Points the VideoView at a local file and shows a loading HUD; the rest of setup waits for
     * onPrepared. Each call replaces progressDialog, so the HUD dismissed later is always the
     * newest one.
     */
    void loadVideo(String videoPath)
    {


        File videoFileUri = new File(videoPath);
        ((VideoView) findViewById(R.id.videoView)).setVideoURI(Uri.fromFile(videoFileUri));

        progressDialog = KProgressHUD.create(CropVideoActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.KProgressHUD_waiting))
                .setDetailsLabel(getString(R.string.loading))
                .setMaxProgress(101)
                .setWindowColor(getResources().getColor(R.color.colorPrimaryloder))
                .setCancellable(false)
                .show();

        ((VideoView) findViewById(R.id.videoView)).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                ((SeekBar) findViewById(R.id.mediaSeekBar)).setMax(((VideoView) findViewById(R.id.videoView)).getDuration());

                // Sizes from the prepared player replace any restored values before
                // showOriginalSize displays them.
                videoWidth=mediaPlayer.getVideoWidth();
                videoHeight=mediaPlayer.getVideoHeight();

                if(VideoEditorUtils.isPlaying) {
                    VideoEditorUtils.setPlayerVolume(mediaPlayer, 0);
                }

                // showOriginalSize must follow the size reads. setupOverlay runs last so the
                // overlay is sized after the view lays out with the prepared video.
                showOriginalSize();

                startPlayback();
                setupOverlay();

            }
        });
    }


    /**
     * Waits for the next global layout of the VideoView. On that first event it gives the overlay
     * the view's bounds, restores the chosen aspect ratio or a default crop rect, wires the seek
     * bar and removes itself, so later layouts do not reset the crop. Nothing is registered while
     * the activity is finishing.
     */
    public void setupOverlay()
    {
        if(! isFinishing()) {
            findViewById(R.id.videoView).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // Bounds are left/top plus width/height in the parent's coordinates, the same
                    // frame that the size calculations undo by subtracting getLeft and getTop from
                    // the Edge coordinates.
                    Rect rBitmapView = new Rect(findViewById(R.id.videoView).getLeft(), findViewById(R.id.videoView).getTop(), findViewById(R.id.videoView).getWidth() + findViewById(R.id.videoView).getLeft(), findViewById(R.id.videoView).getHeight() + findViewById(R.id.videoView).getTop());

                    findViewById(R.id.overlayView).setVisibility(View.VISIBLE);
                    ((CropOverlayView) findViewById(R.id.overlayView)).setBitmapRect(rBitmapView);

                    // Because selectedAspectButtonId survives recreation, re-applying it restores
                    // the earlier ratio; 0 falls back to resetCropRect.
                    if (selectedAspectButtonId != 0)
                        onChangeCropAspectRatio(findViewById(selectedAspectButtonId));
                    else
                        ((CropOverlayView) findViewById(R.id.overlayView)).resetCropRect();

                    ((SeekBar) findViewById(R.id.mediaSeekBar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                            // Only user drags seek. setProgress calls from progressUpdater also
                            // fire this listener with b false and are ignored.
                            if (b) {
                                ((VideoView) findViewById(R.id.videoView)).seekTo(i);
                                ((TextView) findViewById(R.id.txtVideoProgress)).setText(formatTime(i));
                            }

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });
                    // Remove the listener (only first event is interesting)
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        // The JELLY_BEAN check uses removeOnGlobalLayoutListener where it exists
                        // and the older removeGlobalOnLayoutListener otherwise.
                        findViewById(R.id.videoView).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        findViewById(R.id.videoView).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    findViewById(R.id.videoView).invalidate();
                }
            });
        }
    }

    /**
     * Converts the overlay edges from screen pixels into video pixels and shows the resulting crop
     * size. Metadata is read only when a dimension is 0 or videoRotation is -1. Below API 17 the
     * rotation cannot be read, so the label shows the N/A text and the method returns. If either
     * dimension is still 0, nothing is written.
     */
    public void updateEditedSizeInfo()
    {
        if(videoHeight==0||videoWidth==0||videoRotation==-1) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(videoPath);

                if (mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) != null)
                    videoHeight = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));


                if (mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) != null)
                    videoWidth = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    videoRotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                } else {
                    ((TextView) findViewById(R.id.edited_size)).setText(R.string.trimEditedInfoNA);
                    return;
                }

            } finally {
                try {
                    mediaMetadataRetriever.release();
                } catch (RuntimeException | IOException e) {
                    e.printStackTrace();
                }
            }

        }
        RectF calculatedSize=null;


        float videoHeigt = videoHeight;
        float videoWidt = videoWidth;
        if(videoHeigt > 0 && videoWidt > 0) {

            // Unrotated video scales each axis by video size over view size. For example, a
            // 1920x1080 video in a 960x540 view gives a factor of 2, so edges at 100, 50, 580 and
            // 410 from the view's top-left become 200, 100, 1160 and 820, a 960 by 720 crop.
            if (videoRotation == 0) {
                float scaledWidth = videoWidt / (float) findViewById(R.id.videoView).getWidth();
                float scaledHeight = videoHeigt / (float) findViewById(R.id.videoView).getHeight();


                calculatedSize = new RectF((Edge.LEFT.getCoordinate() - findViewById(R.id.videoView).getLeft()) * scaledWidth, (Edge.TOP.getCoordinate() - findViewById(R.id.videoView).getTop()) * scaledHeight, (Edge.RIGHT.getCoordinate() - findViewById(R.id.videoView).getLeft()) * scaledWidth, (Edge.BOTTOM.getCoordinate() - findViewById(R.id.videoView).getTop()) * scaledHeight);

            } else if ((videoRotation % 90 == 0) || ((videoHeigt == videoWidth) && (videoWidt == videoHeight))) {
                // For rotated video, stored width and height swap roles when scaling, because the
                // view shows the frame turned. At 180 they keep the unrotated pairing; at other
                // angles an adjustment of 10 is added to the top only, which shrinks the reported
                // height by 10.
                float scaledWidth = videoHeigt / (float) findViewById(R.id.videoView).getWidth();
                float scaledHeight = videoWidt / (float) findViewById(R.id.videoView).getHeight();
                int adjustment = 0;

                if (videoRotation == 180) {
                    scaledWidth = videoWidt / (float) findViewById(R.id.videoView).getWidth();
                    scaledHeight = videoHeigt / (float) findViewById(R.id.videoView).getHeight();
                } else {
                    adjustment = 10;
                }


                // The full view rect and the crop rect are both rotated by -videoRotation, then
                // translated so the rotated view rect starts at 0,0. At 90, for example, a 100 by
                // 200 view rect maps to x from 0 to 200 and y from -100 to 0, then shifts down by
                // 100.
                Matrix rotateMatrix = new Matrix();

                rotateMatrix.setRotate(-videoRotation);

                RectF overlayRect = new RectF(0, 0, (findViewById(R.id.videoView).getRight() - findViewById(R.id.videoView).getLeft())
                        * scaledWidth,
                        (findViewById(R.id.videoView).getBottom() - findViewById(R.id.videoView).getTop())
                                * scaledHeight);
                RectF calculatedSize1 = new RectF((Edge.LEFT.getCoordinate() - findViewById(R.id.videoView).getLeft()) * scaledWidth, (Edge.TOP.getCoordinate() - findViewById(R.id.videoView).getTop()) * scaledHeight, (Edge.RIGHT.getCoordinate() - findViewById(R.id.videoView).getLeft()) * scaledWidth, (Edge.BOTTOM.getCoordinate() - findViewById(R.id.videoView).getTop()) * scaledHeight);

                rotateMatrix.mapRect(overlayRect);
                rotateMatrix.mapRect(calculatedSize1);

                rotateMatrix.reset();
                rotateMatrix.setTranslate(-overlayRect.left, -overlayRect.top);

                rotateMatrix.mapRect(overlayRect);
                rotateMatrix.mapRect(calculatedSize1);


                calculatedSize = new RectF(calculatedSize1.left, calculatedSize1.top + adjustment, calculatedSize1.right, calculatedSize1.bottom);


            }
            // calculatedSize stays null when neither branch matched, and then the N/A text is
            // shown instead of a size.
            if (calculatedSize != null)
                ((TextView) findViewById(R.id.edited_size)).setText(String.format(getString(R.string.cropEditedInfo), (int) calculatedSize.width(), (int) calculatedSize.height()));
            else
                ((TextView) findViewById(R.id.edited_size)).setText(R.string.trimEditedInfoNA);
        }

    }

    /**
     * Splits milliseconds into hours, minutes and seconds and drops the leftover ms; hours appear
     * only when non-zero. For example, 3725000 gives "01:02:05" and 65000 gives "01:05". Negative
     * input throws.
     */
    public String formatTime(long durationMaxLengthMs) {
        if (durationMaxLengthMs < 0)
            throw new IllegalArgumentException("Duration must be greater than zero!");

        long hours = TimeUnit.MILLISECONDS.toHours(durationMaxLengthMs);
        durationMaxLengthMs -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(durationMaxLengthMs);
        durationMaxLengthMs -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(durationMaxLengthMs);
        if (hours > 0)
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * A fresh load (savedPosition 0) autoplays and closes the HUD 500 ms later. When a position
     * was saved, the HUD closes at once and onResume handles seeking and restarting.
     */
    public void startPlayback() {


        if(savedPosition==0) {
            ((VideoView) findViewById(R.id.videoView)).start();
            findViewById(R.id.videoView).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }, 500);
        }

        else
            try { progressDialog.dismiss(); }catch (Exception e){}

    }


    /**
     * Reads the file's own size and rotation from metadata rather than the cached fields and maps
     * the overlay edges into video pixels. The result is stored as extras on the launching intent
     * before ffmpeg starts. Nothing runs when a size is 0 or the rotation matched neither branch.
     */
    public void cropVideo(String videoPath,int assignviewWidth,int assignviewHeight) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {


            // If the plain path is rejected with IllegalArgumentException, a second attempt passes
            // an empty header map and ignores any failure. Any other throwable releases the
            // retriever and is rethrown.
            retriever.setDataSource(videoPath);
        }
        catch(IllegalArgumentException e) {
            try {
                retriever.setDataSource(videoPath, new HashMap<String, String>());
            }catch (Exception ex){}
        }
        catch (Throwable e) {
            try {
                retriever.release();
            }catch (RuntimeException | IOException ex)
            {
                ex.printStackTrace();
            }
            throw e;
        }

        String height = null;
        String width = null;

        if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) != null) {
            height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        }
        if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) != null) {
            width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        }

        // Below API 17 the rotation key is not read, so rotation stays 0 and the unrotated branch
        // is used.
        int rotation =0;
        if (Build.VERSION.SDK_INT >= 17) {
            rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        }

        try {
            retriever.release();
        }catch (RuntimeException | IOException e)
        {
            e.printStackTrace();
        }

        float videoHeight = Float.parseFloat((height.trim()));
        float videoWidth = Float.parseFloat((width.trim()));

        RectF calculatedSize =null;

        if(videoHeight > 0 && videoWidth > 0) {
            if (rotation == 0) {
                float scaledWidth = videoWidth / (float) assignviewWidth;
                float scaledHeight = videoHeight / (float) assignviewHeight;


                calculatedSize = new RectF((Edge.LEFT.getCoordinate() - findViewById(R.id.videoView).getLeft()) * scaledWidth, (Edge.TOP.getCoordinate() - findViewById(R.id.videoView).getTop()) * scaledHeight, (Edge.RIGHT.getCoordinate() - findViewById(R.id.videoView).getLeft()) * scaledWidth, (Edge.BOTTOM.getCoordinate() - findViewById(R.id.videoView).getTop()) * scaledHeight);

            } else if ((rotation % 90 == 0) || (videoHeight == this.videoWidth && videoWidth == this.videoHeight)) {
                // At 90 or 270, horizontal screen distance scales by the stored height and
                // vertical distance by the stored width; 180 keeps the unrotated pairing. For
                // example, a 1920x1080 file at 90 shown in a 540x960 view gives a factor of 2 on
                // both axes.
                float scaledWidth = (rotation == 180 ? videoWidth : videoHeight) / (float) assignviewWidth;
                float scaledHeight = (rotation == 180 ? videoHeight : videoWidth) / (float) assignviewHeight;

                calculatedSize = new RectF((Edge.LEFT.getCoordinate() - findViewById(R.id.videoView).getLeft()) * scaledWidth, (Edge.TOP.getCoordinate() - findViewById(R.id.videoView).getTop()) * scaledHeight, (Edge.RIGHT.getCoordinate() - findViewById(R.id.videoView).getLeft()) * scaledWidth, (Edge.BOTTOM.getCoordinate() - findViewById(R.id.videoView).getTop()) * scaledHeight);
            }
        }

        // Extras go onto getIntent() itself; "trimmedVideo" is set to true only if the launching
        // intent already carried that key.
        Intent returnIntent = getIntent();
        if (calculatedSize != null) {
            if (getIntent().hasExtra("trimmedVideo"))
                returnIntent.putExtra("trimmedVideo", true);

            returnIntent.putExtra("CropAreaXPosition", calculatedSize.left);
            returnIntent.putExtra("CropAreaYPosition", calculatedSize.top + 0.0f);
            returnIntent.putExtra("CropAreaWidth", calculatedSize.width());
            returnIntent.putExtra("CropAreaHeight", calculatedSize.height());

            SimpleDateFormat df = new SimpleDateFormat("yyyyMM_dd-HHmmss");
            String formattedDate = df.format(new Date()) + "_crop.mp4";
            final String outputFilePath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + formattedDate;

            Log.d("CheckAllPath", "InputPath  " + videoPath + " Output " + outputFilePath);

            Log.d("VideoCropActivity123", "FFMpeg - Width " + calculatedSize.width() + " Height " + calculatedSize.height() + " X " + calculatedSize.left + " Y " + calculatedSize.top + 0.0f);


            // Float edges are truncated to whole pixels for the filter, so a width of 959.7
            // becomes 959.
            int w = (int) (calculatedSize.width());
            int h = (int) (calculatedSize.height());
            int x = (int) calculatedSize.left;
            int y = (int) (calculatedSize.top + 0.0f);


            // The crop filter takes w:h:x:y; with the earlier 1920x1080 example this is
            // crop=960:720:200:100.
            String[] grepCmd = new String[]{"-i", videoPath, "-vf", "crop=" + w + ":" + h + ":" + x + ":" + y, "-threads", "5", "-preset", "ultrafast", "-strict", "-2", outputFilePath};


            Log.d("VideoCropActivity123", "FFMpeg - Width " + w + " Height " + h + " X " + x + " Y " + y);
            // All 11 array elements are joined with spaces, because FfmpegRunner.execute here
            // takes one command string.
            String strBuf = "";
            for (int i = 0; i < 0 + 11; i++) {

                strBuf += grepCmd[i] + " ";

            }
            // progressLayout is shown before ffmpeg starts. CropCommandCallback's runnables hide
            // it, and on success they store the output path in the source activity's static
            // videoPath and finish this activity.
            progressLayout.setVisibility(View.VISIBLE);
            Log.d("FFMPEG_CMD", "" + strBuf);

            FfmpegRunner.execute(strBuf, 10000000, new CropCommandCallback(this,outputFilePath));
        }


    }



    /**
     * Uses the cached size, so it must run after onPrepared has set the fields.
     */
    public void showOriginalSize() {
        ((TextView) findViewById(R.id.original_size)).setText(String.format(getString(R.string.cropOriginalInfo), videoWidth, videoHeight));
    }

    /**
     * Toggles playback from the play button's tag. "p" starts the video, shows the pause icon,
     * schedules progressUpdater after 1000 ms and retags to "s". "s" pauses and retags to "p" only
     * when canPause is true. Any other tag does nothing, and a null tag throws.
     */
    public void hjgyut76589as(View v) {
        if (v.getTag().toString().equals("p")) {
            v.setTag("s");
            ((ImageButton) v).setImageResource(R.drawable.ic_action_playback_pause);
            ((VideoView) findViewById(R.id.videoView)).start();
            findViewById(R.id.mediaSeekBar).postDelayed(progressUpdater, 1000);
        } else if (v.getTag().toString().equals("s")) {
            if (((VideoView) findViewById(R.id.videoView)).canPause()) {
                v.setTag("p");
                ((ImageButton) v).setImageResource(R.drawable.ic_action_playback_play);
                ((VideoView) findViewById(R.id.videoView)).pause();
            }
        }
    }

    /**
     * The system back key returns result code 1 with the launching intent, unlike the on-screen
     * back button's RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        setResult(1, getIntent());
        super.onBackPressed();
    }


    /**
     * Remembers the pressed view id, resets all twelve aspect buttons to black and highlights the
     * chosen one. An id not in the chain leaves the previous ratio values in place.
     */
    public void onChangeCropAspectRatio(View v) {
        selectedAspectButtonId = v.getId();
        ((TextView) findViewById(R.id.btn_aspect_custom)).setTextColor(Color.parseColor("#000000"));
        ((TextView) findViewById(R.id.btn_aspect_five_by_four)).setTextColor(Color.parseColor("#000000"));
        ((TextView) findViewById(R.id.btn_aspect_landscape)).setTextColor(Color.parseColor("#000000"));
        ((TextView) findViewById(R.id.btn_aspect_portrait)).setTextColor(Color.parseColor("#000000"));
        ((TextView) findViewById(R.id.btn_aspect_seven_by_five)).setTextColor(Color.parseColor("#000000"));
        ((TextView) findViewById(R.id.btn_aspect_sixteen_by_nine)).setTextColor(Color.parseColor("#000000"));
        ((TextView) findViewById(R.id.btn_aspect_three_by_two)).setTextColor(Color.parseColor("#000000"));
        ((TextView) findViewById(R.id.btn_aspect_two_by_three)).setTextColor(Color.parseColor("#000000"));
        ((TextView) findViewById(R.id.btn_aspect_four_by_five)).setTextColor(Color.parseColor("#000000"));
        ((TextView) findViewById(R.id.btn_aspect_five_by_seven)).setTextColor(Color.parseColor("#000000"));
        ((TextView) findViewById(R.id.btn_aspect_nine_by_sixteen)).setTextColor(Color.parseColor("#000000"));
        ((TextView) findViewById(R.id.btn_aspect_square)).setTextColor(Color.parseColor("#000000"));


        if (v.getId() == R.id.btn_aspect_custom) {
            aspectRatioX = 0;
            aspectRatioY = 0;
            ((TextView) findViewById(R.id.btn_aspect_custom)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (v.getId() == R.id.btn_aspect_five_by_four) {
            aspectRatioX = 5;
            aspectRatioY = 4;
            ((TextView) findViewById(R.id.btn_aspect_five_by_four)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (v.getId() == R.id.btn_aspect_landscape) {
            aspectRatioX = 2;
            aspectRatioY = 1;
            ((TextView) findViewById(R.id.btn_aspect_landscape)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (v.getId() == R.id.btn_aspect_portrait) {
            aspectRatioX = 1;
            aspectRatioY = 2;
            ((TextView) findViewById(R.id.btn_aspect_portrait)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (v.getId() == R.id.btn_aspect_seven_by_five) {
            aspectRatioX = 7;
            aspectRatioY = 5;
            ((TextView) findViewById(R.id.btn_aspect_seven_by_five)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (v.getId() == R.id.btn_aspect_sixteen_by_nine) {
            aspectRatioX = 16;
            aspectRatioY = 9;
            ((TextView) findViewById(R.id.btn_aspect_sixteen_by_nine)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (v.getId() == R.id.btn_aspect_three_by_two) {
            aspectRatioX = 3;
            aspectRatioY = 2;
            ((TextView) findViewById(R.id.btn_aspect_three_by_two)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (v.getId() == R.id.btn_aspect_square) {
            aspectRatioX = 1;
            aspectRatioY = 1;
            ((TextView) findViewById(R.id.btn_aspect_square)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (v.getId() == R.id.btn_aspect_two_by_three) {
            aspectRatioX = 2;
            aspectRatioY = 3;
            ((TextView) findViewById(R.id.btn_aspect_two_by_three)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (v.getId() == R.id.btn_aspect_four_by_five) {
            aspectRatioX = 4;
            aspectRatioY = 5;
            ((TextView) findViewById(R.id.btn_aspect_four_by_five)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (v.getId() == R.id.btn_aspect_five_by_seven) {
            aspectRatioX = 5;
            aspectRatioY = 7;
            ((TextView) findViewById(R.id.btn_aspect_five_by_seven)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (v.getId() == R.id.btn_aspect_nine_by_sixteen) {
            aspectRatioX = 9;
            aspectRatioY = 16;
            ((TextView) findViewById(R.id.btn_aspect_nine_by_sixteen)).setTextColor(getResources().getColor(R.color.colorPrimary));
        }

        ((CropOverlayView) findViewById(R.id.overlayView)).resetCropRect();

        // resetCropRect runs before the ratio is applied. Both values must be positive for a fixed
        // ratio, so custom's 0:0 frees the overlay.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            ((CropOverlayView) findViewById(R.id.overlayView)).setFixedAspectRatio(true);
            ((CropOverlayView) findViewById(R.id.overlayView)).setAspectRatioX(aspectRatioX);
            ((CropOverlayView) findViewById(R.id.overlayView)).setAspectRatioY(aspectRatioY);
        } else {
            ((CropOverlayView) findViewById(R.id.overlayView)).setFixedAspectRatio(false);
        }
    }

    /**
     * Receives the current playback position in ms from progressUpdater while the video is
     * playing.
     */
    public interface PositionListener {
        void onPositionChanged(long currentPosition);
    }
}
