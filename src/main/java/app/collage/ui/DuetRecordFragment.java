/*
 * Drives the lower half of a duet recording screen. It records video in segments from a
 * CameraView, joins the segments through VideoExporter, and then shows the result, or a supplied
 * image, as a preview. toggleRecording and stopRecording alternate; each stop appends the current
 * segment file to segmentPaths, and a Stopwatch and a SegmentedProgressBar advance only while a
 * segment is being captured. The Stopwatch tick listener stops recording at the host activity's
 * top clip length or at maxSeconds, after which finishRecording joins the clips and setVideoResult
 * switches from the record screen to the preview screen. Preview playback uses the MediaPlayer
 * handed over when the ScalableVideoView is prepared, with a CountdownTimer keeping the time label
 * in step, and reset returns everything to the recording state.
 */
package app.collage.ui;

import app.R;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;
import com.quanotia.RecordingActivity;
import com.quanotia.view.SgmentProgressBar.SegmentedProgressBar;
import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yashovardhan99.timeit.Stopwatch;

import app.ui.icons.ToolIconBinder;
import app.ui.icons.VideoExporter;
import app.timer.CountdownTimer;
import app.video.util.VideoEditorUtils;
import ffmpeg.FfmpegRunner;
import welvenex.scale.ScalableVideoView;
import welvenex.scale.ScaleType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DuetRecordFragment extends Fragment implements Serializable {
    /**
     * File of the segment being recorded, or of the last saved image; stopRecording appends it to
     * segmentPaths.
     */
    public String outputPath;
    public boolean muted = false;
    public boolean isRecording = false;
    public RecordListener listener;
    public CameraView cameraView;
    public RecordingActivity activity;
    /**
     * Milliseconds of preview playback shown in the time label; each playback timer tick adds
     * 1000.
     */
    public int playedMs;
    public ImageView playButton;
    public RelativeLayout recordScreen, previewScreen, previewImageScreen;
    public ImageButton selectButton, muteButton;
    public KProgressHUD progressDialog;
    public RelativeLayout mainLayout;
    /**
     * Counts recorded time; it runs only while a segment is captured and is replaced by initTimer.
     */
    public Stopwatch countdownTimer;
    public CountdownTimer playbackTimer;
    /**
     * Compared in the tick listener with the seconds part of the Stopwatch time, not with total
     * seconds.
     */
    public int maxSeconds = 30;
    public TextView timerText, videoTimerText;
    public RelativeLayout progressBarFrame;
    public SegmentedProgressBar progressBar;
    /**
     * Segment files in recording order, the input to VideoExporter.joinClips; reset clears it.
     */
    public ArrayList<String> segmentPaths = new ArrayList<>();
    public ScalableVideoView videoView;
    public ImageView thumbnailView;
    public MediaPlayer mediaPlayer;
    public ImageView imagePreview;
    /**
     * Set once a joined video or an image is shown; it switches playButton from joining segments
     * to exporting, and makes reset restore the record screen.
     */
    public boolean hasRecorded = false;
    public boolean isImageMode = false;
    /**
     * The file playButton exports once hasRecorded is set: the joined video or the saved PNG.
     */
    public String resultPath = "";
    public View rootView;
    /**
     * Set when the preview video has no audio track; the mute button then only shows a toast.
     */
    public boolean hasNoAudio = false;
    /**
     * playbackCompleted stays set after the preview reaches its end, which makes resumePlayback do
     * nothing until reset clears it.
     */
    public boolean isIdle = true, playbackCompleted = false;

    public DuetRecordFragment() {
    }

    public boolean isPreviewVisible() {
        return previewScreen.getVisibility() == View.VISIBLE;
    }

    /**
     * The Stopwatch is paused between segments, so gaps between segments are not counted.
     */
    public long getRecordedMs() {
        return countdownTimer.getElapsedTime();
    }

    public void toggleRecording() {
        isIdle = false;
        if (!isRecording) {
            activity.recordButton.setImageResource(R.drawable.ic_pause_clip);
            isRecording = true;
            // Each segment gets its own timestamped file in the shared video directory, which is
            // created here if missing; names have one-second resolution.
            if (!VideoEditorUtils.videoDir.exists())
                VideoEditorUtils.videoDir.mkdirs();

            @SuppressLint("SimpleDateFormat") SimpleDateFormat fmt = new SimpleDateFormat("yyyyMM_dd-HHmmss");
            String Date = fmt.format(new Date()) + "_dute2.mp4";

            outputPath = VideoEditorUtils.videoDir.getAbsolutePath() + "/" + Date;
            // Capture starts into outputPath; the path joins segmentPaths only when stopRecording
            // runs.
            cameraView.takeVideoSnapshot(new File(outputPath));

            // A paused timer resumes with the next segment; the first segment's timer is started
            // by onVideoRecordingStart.
            if (countdownTimer.isPaused()) {
                countdownTimer.resume();
            }
            // The bar advances only while a segment is captured, matching the pause in
            // stopRecording.
            progressBar.resume();
            playButton.setVisibility(View.GONE);
            playButton.setImageDrawable(requireContext().getResources().getDrawable(R.drawable.blank));
        } else {
            stopRecording();
        }
    }

    /**
     * The first block runs only after a result was shown: it releases the preview player, restores
     * the 30000 ms bottom duration, reopens the camera and re-enables the record, done and gallery
     * buttons. The rest runs every time, discarding recorded segments and replacing the Stopwatch
     * so the next recording starts from zero.
     */
    public void reset() {
        if (hasRecorded) {
            hasRecorded = false;
            isImageMode = false;
            playbackCompleted = false;
            hasNoAudio = false;
            muted = false;
            muteButton.setColorFilter(getResources().getColor(R.color.white));
            if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
                videoView.release();
                thumbnailView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                // Cleared so that showVideoPreview looks the view up again from rootView.
                videoView = null;
            }
            activity.bottomMaxDuration = 30000;
            setupProgressBar();
            openCamera();
            previewScreen.setVisibility(View.GONE);
            muteButton.setVisibility(View.VISIBLE);
            previewImageScreen.setVisibility(View.GONE);
            recordScreen.setVisibility(View.VISIBLE);

            ToolIconBinder.enableView(activity.recordButton);
            ToolIconBinder.enableView(activity.duteDoneButton);
            ToolIconBinder.enableView(activity.duteGalleryButton);
        }
        playButton.setVisibility(View.GONE);
        playButton.setImageDrawable(requireContext().getResources().getDrawable(R.drawable.blank));
        isIdle = true;
        progressBar.reset();
        setupProgressBar();
        segmentPaths.clear();
        // A new Stopwatch also brings a new tick listener, so its two limit latches start unset
        // again.
        initTimer();
        timerText.setText("00");
        activity.recordButton.setImageResource(R.drawable.ic_start);
    }

    /**
     * Hides the video and shows the thumbnail without releasing the player, then destroys the
     * camera; called from onDestroyView.
     */
    public void releaseVideo() {
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            thumbnailView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            videoView = null;
        }
        cameraView.destroy();
    }

    public void closeCamera() {
        if (cameraView != null)
            cameraView.close();

        selectButton.setImageDrawable(getResources().getDrawable(R.drawable.blank));

    }

    /**
     * Closes the camera and joins every recorded segment into one file. On success the record,
     * done and gallery buttons are dimmed, backspace is enabled and the joined file becomes the
     * preview; on failure the camera is reopened and those three buttons enabled again, leaving
     * segmentPaths as it was.
     */
    public void finishRecording() {
        if (cameraView != null) {
            cameraView.close();
        }

        VideoExporter.joinClips(
                requireContext(),
                segmentPaths,
                new VideoExporter.ExportListener() {
                    @Override
                    public void onSuccess(String path) {
                        ToolIconBinder.dimView(activity.recordButton);
                        ToolIconBinder.dimView(activity.duteDoneButton);
                        ToolIconBinder.dimView(activity.duteGalleryButton);
                        ToolIconBinder.enableView(activity.backspaceButton);
                        setVideoResult(path);
                    }

                    @Override
                    public void onFailure() {
                        if (cameraView != null)
                            openCamera();
                        ToolIconBinder.enableView(activity.recordButton);
                        ToolIconBinder.enableView(activity.duteDoneButton);
                        ToolIconBinder.enableView(activity.duteGalleryButton);
                    }
                }
        );
    }

    private void compressVideo(String inputPath) {
        KProgressHUD hud = KProgressHUD.create(requireContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.KProgressHUD_waiting))
                .setDetailsLabel(getString(R.string.making_video))
                .setWindowColor(requireContext().getResources().getColor(R.color.colorPrimaryloder))
                .setCancellable(false)
                .show();

        File videoFile = new File(inputPath);

        int videoWidth = readVideoDimension(videoFile, "width");
        int videoHeight = readVideoDimension(new File(inputPath), "height");

        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMM_dd-HHmmss");
        String fileName = fmt.format(new Date()) + "_testing.mp4";
        String outputPath = VideoEditorUtils.videoDir.getAbsolutePath() + "/" + fileName;

        String command =
                "-i " + inputPath +
                        " -vf scale=" + roundToEven(videoWidth / 2) + ":" + roundToEven(videoHeight / 2) +
                        " -crf 28 " + outputPath;

        FfmpegRunner.execute(
                command,
                30_000_000L,
                new ConvertCallback(this, hud, outputPath)
        );
    }

    /**
     * Integer division runs before Math.round, so odd values round down: 639 gives 319, then 638,
     * while 640 stays 640.
     */
    public static int roundToEven(int value) {
        return Math.round(value / 2) * 2;
    }

    /**
     * Builds a fresh Stopwatch that shows seconds in timerText with a 60 ms clock delay and checks
     * two limits on every tick.
     */
    private void initTimer() {
        countdownTimer = new Stopwatch();

        countdownTimer.setDebugMode(true);
        Stopwatch.setShowSecondsOnly(true);
        countdownTimer.setTextView(timerText);
        countdownTimer.setClockDelay(60L);

        countdownTimer.setOnTickListener(new Stopwatch.OnTickListener() {
            // Each latch lets its limit act once per Stopwatch; initTimer makes new ones.
            boolean triggered = false;
            boolean capTriggered = false;

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onTick(Stopwatch timer) {
                // The seconds part wraps every minute, so 65000 ms gives sec 5 while 30500 ms
                // gives 30, which meets a maxSeconds of 30.
                long ms = Stopwatch.elapsedMillis;
                int sec = (int) ((ms / 1000) % 60);

                // stop once the top clip's length is reached
                if (ms > activity.topMaxDuration && !triggered) {
                    // With topMaxDuration 15000, the first tick past 15000 ms stops the segment
                    // and enables backspace, done and gallery.
                    triggered = true;
                    stopRecording();
                    ToolIconBinder.enableView(activity.backspaceButton);
                    ToolIconBinder.enableView(activity.duteDoneButton);
                    ToolIconBinder.enableView(activity.duteGalleryButton);                }
                // Latched, so the first tick at or above the limit stops the current segment and
                // posts a single finishRecording call 500 ms later.
                if (sec >= maxSeconds && !capTriggered) {
                    capTriggered = true;
                    if (isRecording) {
                        stopRecording();
                    }
                    // finishRecording runs once, 500 ms after the limit, whether or not a segment
                    // was being recorded at that moment.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            DuetRecordFragment.this.finishRecording();
                        }
                    }, 500);

                }
            }
        });
    }

    /**
     * Keeps only the seconds within the current minute, two digits: 75000 ms gives 75 - 60 = 15,
     * shown as "15".
     */
    private String formatDuration(int ms) {
        return String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(ms) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ms)));
    }

    /**
     * Rebinds the bar from rootView and sets a 30 s total with white dividers; it is left paused,
     * so only toggleRecording or resumePlayback make it advance.
     */
    private void setupProgressBar() {
        progressBarFrame = rootView.findViewById(R.id.progress_bar_frame);
        progressBar = rootView.findViewById(R.id.dute2progress_bar);
        progressBar.setDuration(30_000L);
        progressBar.setDividerColor(Color.WHITE);
        progressBar.setDividerEnabled(true);
        progressBar.setDividerWidth(4f);
        progressBar.setCornerRadius(16f);

        int[] gradientColors = new int[]{
                Color.parseColor("#F05858"),
                Color.parseColor("#FFFF5722"),
                Color.parseColor("#F05858")
        };

        progressBar.setShader(gradientColors);
        progressBar.pause();
    }

    // Scales the image to the target width and centers it vertically on a dark gray background.
    public Bitmap letterboxBitmap(Bitmap bitmap, int width, int height) {
        Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        float originalWidth = (float) bitmap.getWidth();
        float originalHeight = (float) bitmap.getHeight();

        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawColor(Color.DKGRAY);

        // The scale fits the width only. Example: a 1000x500 image into 500x1000 gives scale 0.5,
        // a 500x250 drawing and a top offset of (1000 - 250) / 2 = 375; an image taller than the
        // target gets a negative offset and is cropped at top and bottom.
        float scale = width / originalWidth;

        Matrix matrix = new Matrix();
        matrix.postTranslate(0, (height - originalHeight * scale) / 2);
        // preScale puts the scale before the translation, so the offset above is in output pixels.
        matrix.preScale(scale, scale);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, matrix, paint);

        return outputBitmap;
    }

    /**
     * Cancels the old timer's ticks, then creates one that ticks every second for totalDuration
     * ms. Each tick shows playedMs and then adds 1000; finishing shows the full duration on both
     * sides and pauses the progress bar.
     */
    public void startPlaybackTimer(int startedAt, int totalDuration) {
        if (playbackTimer != null) {
            playbackTimer.cancelTicks();
        }
        playedMs = startedAt;
        playbackTimer = new CountdownTimer(totalDuration, 1000, false) {
            @Override
            public void onFinish() {
                getVideoTimerText(DuetRecordFragment.this).setText(formatTime(DuetRecordFragment.this, totalDuration) + "/" + formatTime(DuetRecordFragment.this, totalDuration));
                progressBar.pause();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                getVideoTimerText(DuetRecordFragment.this).setText(formatTime(DuetRecordFragment.this, playedMs) + "/" + formatTime(DuetRecordFragment.this, totalDuration));

                playedMs += 1000;
            }
        }.start();
        // Paused right after start, so only resumePlayback sets it running.
        playbackTimer.pause();
    }

    /**
     * Static accessors used from the anonymous timer and player listeners.
     */
    public static TextView getVideoTimerText(DuetRecordFragment duetRecordFragment) {
        return duetRecordFragment.videoTimerText;
    }

    public static String formatTime(DuetRecordFragment duetRecordFragment, int ms) {
        return duetRecordFragment.formatDuration(ms);
    }

    /**
     * Switches to the image preview screen, letterboxes the image to the camera view's current
     * size, saves it as a PNG in the video directory and shows the saved copy.
     */
    private void showImagePreview(String imagePath) {
        this.recordScreen.setVisibility(View.GONE);
        this.previewScreen.setVisibility(View.GONE);
        this.muteButton.setVisibility(View.GONE);
        this.previewImageScreen.setVisibility(View.VISIBLE);
        this.imagePreview = rootView.findViewById(R.id.dute_Imgview);
        // decodeFile returns null for an unreadable file; the preview is then left empty.
        Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath);
        if (originalBitmap == null) {
            return;
        }
        Bitmap bitmap = letterboxBitmap(originalBitmap, cameraView.getWidth(), cameraView.getHeight());
        if (!VideoEditorUtils.videoDir.exists()) {
            VideoEditorUtils.videoDir.mkdirs();
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMM_dd-HHmmss");
        String fileName = fmt.format(new Date()) + "_img.png";
        // The saved PNG, not the input path, becomes both resultPath and outputPath, which
        // playButton later exports.
        this.resultPath = outputPath = VideoEditorUtils.videoDir.getAbsolutePath() + "/" + fileName;

        try (FileOutputStream out = new FileOutputStream(outputPath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed write above is only logged, and the view is still pointed at the file.
        this.imagePreview.setImageURI(Uri.fromFile(new File(outputPath)));
    }

    /**
     * Adds a MediaStore video row with the file's path as its DATA column and asks the media
     * scanner to scan the same file; it needs only a Context.
     */
    public static void exportMp4ToGallery(Context context, String filePath) {
        final ContentValues values = new ContentValues(2);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, filePath);
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
        Log.e("CHAKIng", "exportMp4ToGallery");
    }

    /**
     * A file without an audio track forces muted and hasNoAudio and tints the mute button before
     * the preview screen is shown.
     */
    private void showVideoPreview(String videoPath) throws IOException {
        if (!hasAudio(videoPath)) {
            muteButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
            hasNoAudio = true;
            muted = true;
        }
        this.recordScreen.setVisibility(View.GONE);
        this.previewImageScreen.setVisibility(View.GONE);
        this.muteButton.setVisibility(View.VISIBLE);
        this.previewScreen.setVisibility(View.VISIBLE);

        this.videoView = rootView.findViewById(R.id.dute_videoview);
        this.thumbnailView = rootView.findViewById(R.id.dute_videoView_thumbnail);
        // The thumbnail covers the video view until resumePlayback hides it.
        Glide.with(requireContext()).load(videoPath).into(thumbnailView);
        videoView.setVisibility(View.VISIBLE);
        videoView.setDataSource(videoPath);
        videoView.setLooping(false);
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageDrawable(requireContext().getResources().getDrawable(R.drawable.ic_play));
        // The MediaPlayer is only available from this callback; pausePlayback, resumePlayback and
        // seekPlayback use it, so they need preparation to have finished.
        videoView.prepare(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer2) {
                mediaPlayer = mediaPlayer2;
                videoView.setScalableType(ScaleType.FIT_XY);
                // The preview always plays silently, whatever muted says.
                mediaPlayer2.setVolume(0, 0);
                startPlaybackTimer(0, mediaPlayer2.getDuration());

                // The bottom clip's length becomes the activity's bottom duration; reset puts back
                // 30000.
                activity.bottomMaxDuration = mediaPlayer2.getDuration();

                progressBar.reset();
                getVideoTimerText(DuetRecordFragment.this).setText(formatTime(DuetRecordFragment.this, 0) + "/" + formatTime(DuetRecordFragment.this, mediaPlayer2.getDuration()));
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageDrawable(requireContext().getResources().getDrawable(R.drawable.ic_play));
                // From here resumePlayback does nothing until reset clears the flag.
                playbackCompleted = true;
            }
        });
    }

    /**
     * Reads the has-audio metadata key; a missing value or any retriever error lands in the catch
     * and counts as no audio.
     */
    private boolean hasAudio(String path) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(requireContext(), Uri.fromFile(new File(path)));
            String hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            return hasAudio.equals("yes");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Measures the frame returned by getFrameAtTime; any dimensionType other than "width" yields
     * the height. Any error, including a null frame, is logged and 0 is returned, and the
     * retriever and stream are released in finally either way.
     */
    public int readVideoDimension(File videoFile, String dimensionType) {
        MediaMetadataRetriever mediaMetadataRetriever = null;
        int size = 0;
        FileInputStream inputStream = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            inputStream = new FileInputStream(videoFile.getAbsolutePath());
            mediaMetadataRetriever.setDataSource(inputStream.getFD());
            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
            if (dimensionType.equals("width")) {
                size = bitmap.getWidth();
            } else {
                size = bitmap.getHeight();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return size;
    }

    /**
     * Pauses the player, the playback timer and the progress bar together so the label and the bar
     * stop with the video.
     */
    public void pausePlayback() {
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageDrawable(requireContext().getResources().getDrawable(R.drawable.ic_play));
        mediaPlayer.pause();
        playbackTimer.pause();
        progressBar.pause();

    }

    /**
     * While playing, the thumbnail is hidden and the play button keeps its place with a blank
     * image.
     */
    public void resumePlayback() {
        if (!playbackCompleted) {
            playButton.setVisibility(View.VISIBLE);
            thumbnailView.setVisibility(View.GONE);
            playButton.setImageDrawable(requireContext().getResources().getDrawable(R.drawable.blank));
            mediaPlayer.start();
            playbackTimer.resume();
            progressBar.resume();
            cameraView.bringToFront();
        }
    }

    /**
     * Shows a waiting HUD only when the camera actually opens. The HUD is dismissed in
     * onCameraOpened, onCameraError and onVideoTaken.
     */
    public void openCamera() {
        if (!cameraView.isOpened()) {
            progressDialog = KProgressHUD.create(requireContext())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.KProgressHUD_waiting))
                    .setWindowColor(requireContext().getResources().getColor(R.color.colorPrimaryloder))
                    .setCancellable(false)
                    .show();

            // Hides the info text that onStop shows while the camera is closed.
            TextView infoText = rootView.findViewById(R.id.tv_infotext);
            infoText.setVisibility(View.GONE);
            cameraView.open();
        }
    }

    /**
     * Appends outputPath before stopping capture, so segmentPaths grows by one entry on each stop.
     */
    public void stopRecording() {
        isRecording = false;
        segmentPaths.add(outputPath);
        activity.recordButton.setImageResource(R.drawable.ic_play_clip);
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageDrawable(requireContext().getResources().getDrawable(R.drawable.ic_play));
        cameraView.stopVideo();

        // Pauses only a started timer that is running, matching the resume in toggleRecording.
        if (countdownTimer.isStarted() && !countdownTimer.isPaused()) {
            countdownTimer.pause();
        }
        progressBar.pause();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound first because initTimer needs timerText and setupProgressBar and
        // initCamera search rootView.
        rootView = inflater.inflate(R.layout.duet_fragment2, container, false);
        recordScreen = rootView.findViewById(R.id.recodescreen_screen);
        mainLayout = rootView.findViewById(R.id.mainlayout);
        previewScreen = rootView.findViewById(R.id.priview_screen);
        previewImageScreen = rootView.findViewById(R.id.priview_Imgscreen);
        selectButton = rootView.findViewById(R.id.btn_select);
        muteButton = rootView.findViewById(R.id.ibtnMute);
        timerText = rootView.findViewById(R.id.txtTimer);
        videoTimerText = rootView.findViewById(R.id.videoTimer);
        playButton = rootView.findViewById(R.id.imgPlay2);
        initTimer();
        setupProgressBar();
        initCamera();

        // After a result exists the click exports resultPath through the activity with the value
        // 2; before that it joins the segments recorded so far and previews them.
        playButton.setOnClickListener(v -> {
            if (hasRecorded) {
                activity.startDuteExport(resultPath, 2);
            } else {
                VideoExporter.joinClips(
                        requireContext(),
                        segmentPaths,
                        new VideoExporter.ExportListener() {
                            @Override
                            public void onSuccess(String path) {
                                setVideoResult(path);
                            }

                            @Override
                            public void onFailure() {
                                Toast.makeText(getActivity(),
                                        "Video processing failed",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                );
            }
        });

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled while the camera is still closed; onCameraError
                // re-enables it, as does the hasRecorded branch below.
                if (!cameraView.isOpened()) {
                    selectButton.setEnabled(false);
                }
                // setRecordListener must have been called before the first click, since listener
                // is used without a check.
                listener.onSelected();

                if (!hasRecorded) {
                    openCamera();
                } else {
                    selectButton.setEnabled(true);
                }
                selectButton.setImageDrawable(getResources().getDrawable(R.drawable.dute_select));
            }
        });

        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an audio track the toggle is refused; otherwise muted flips and the icon
                // tint follows it.
                if (hasNoAudio) {
                    Toast.makeText(requireContext(), getString(R.string.video_nosound), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (muted) {
                    muted = false;
                    muteButton.setColorFilter(getResources().getColor(R.color.white));
                } else {
                    muted = true;
                    muteButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // releaseVideo already destroys the camera, so the camera is destroyed twice here.
        releaseVideo();
        if (cameraView != null) {
            cameraView.destroy();
        }
    }

    /**
     * Seeks the prepared player to progress milliseconds, resets the bar and replaces the playback
     * timer with a fresh paused one whose label starts from 0.
     */
    public void seekPlayback(long progress) {
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageDrawable(requireContext().getResources().getDrawable(R.drawable.blank));
        mediaPlayer.seekTo((int) progress);
        if (progressBar != null) progressBar.reset();
        startPlaybackTimer(0, mediaPlayer.getDuration());
    }

    /**
     * Called on every click of the select button.
     */
    public interface RecordListener {
        void onSelected();
    }

    /**
     * Marks an image result and sets muted, then closes the camera before the image preview is
     * built.
     */
    public void setImageResult(String image) {
        hasRecorded = true;
        isImageMode = true;
        muted = true;
        cameraView.close();
        showImagePreview(image);
    }

    /**
     * Shared end point for joined and converted videos; an IOException from the preview is only
     * logged.
     */
    public void setVideoResult(String videoPath) {
        hasRecorded = true;
        this.resultPath = videoPath;
        cameraView.close();
        try {
            showVideoPreview(videoPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The preview is only paused, so playback can resume from the same point.
        if (videoView != null && videoView.getVisibility() == View.VISIBLE)
            videoView.pause();

        if (cameraView != null) {
            TextView infoText = rootView.findViewById(R.id.tv_infotext);
            infoText.setVisibility(View.VISIBLE);
            cameraView.close();
        }
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }


    /**
     * Used to pass the host activity. The no-argument constructor leaves activity null until
     * onAttach takes it from the host, and most methods dereference it.
     */
    public DuetRecordFragment(RecordingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Takes the host only when the constructor did not supply an activity.
        if (activity == null && context instanceof RecordingActivity) {
            activity = (RecordingActivity) context;
        }
    }


    /**
     * Maps pinch to zoom and tap to focus, then registers the listener that ties camera events to
     * the waiting HUD and to the top fragment's select button.
     */
    public void initCamera() {
        cameraView = rootView.findViewById(R.id.camera);

        cameraView.mapGesture(Gesture.PINCH, GestureAction.ZOOM);
        cameraView.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS);
        cameraView.setVideoBitRate(cameraView.getVideoBitRate() / 500);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened(@NonNull CameraOptions options) {
                super.onCameraOpened(options);
                // Dismisses the HUD shown by openCamera once the camera is ready.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onCameraClosed() {
                super.onCameraClosed();

                // The top fragment's select button is enabled when this camera closes or a
                // recording ends, and dimmed while a recording runs.
                if (activity.duteFragmentTop != null && activity.duteFragmentTop.selectButton != null) {
                    ToolIconBinder.enableView(activity.duteFragmentTop.selectButton);
                }
            }

            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
                ToolIconBinder.enableView(activity.recordButton);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Re-enables the select button that its click handler disabled while the camera
                // was closed.
                selectButton.setEnabled(true);
            }

            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
            }

            @Override
            public void onVideoRecordingEnd() {
                super.onVideoRecordingEnd();
                if (activity.duteFragmentTop != null && activity.duteFragmentTop.selectButton != null) {
                    ToolIconBinder.enableView(activity.duteFragmentTop.selectButton);
                }
                // This HUD replaces the field's reference and is dismissed in onVideoTaken once
                // the segment file is written.
                progressDialog =
                        KProgressHUD.create(requireContext())
                                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                .setLabel(getString(R.string.KProgressHUD_waiting))
                                .setWindowColor(requireContext().getResources().getColor(R.color.colorPrimaryloder))
                                .setCancellable(false)
                                .show();
            }

            @Override
            public void onVideoRecordingStart() {
                super.onVideoRecordingStart();

                // Starts the Stopwatch on the first segment only; later segments resume it in
                // toggleRecording.
                if (!countdownTimer.isStarted()) {
                    countdownTimer.start();
                }

                if (activity.duteFragmentTop != null && activity.duteFragmentTop.selectButton != null) {
                    ToolIconBinder.dimView(activity.duteFragmentTop.selectButton);
                }
            }

            @Override
            public void onVideoTaken(@NonNull VideoResult result) {
                super.onVideoTaken(result);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (activity.duteFragmentTop != null && activity.duteFragmentTop.selectButton != null) {
                    ToolIconBinder.enableView(activity.duteFragmentTop.selectButton);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // In duet mode the record button stays dimmed whenever the fragment resumes.
        if (activity.isDuteMode) {
            ToolIconBinder.dimView(activity.recordButton);
        }
    }
}
