/*
 * Records a duet clip from the camera in pieces, then previews the joined result or a captured
 * still, and drives the host RecordingActivity's buttons and duration fields. Each record tap in
 * toggleRecording starts a video snapshot into a new timestamped file, and stopRecording appends
 * that file to segmentPaths. A Stopwatch tick listener stops recording at the activity's bottom
 * limit and, at maxSeconds, posts mergeSegments, whose joined file goes through onVideoCaptured
 * into showVideoPreview. The preview's paused CountdownTimer and progress bar are then moved by
 * pausePreview, resumePreview and seekTo. onCreateView must run first, since the timer, progress
 * bar and camera setup all look up views in rootView, and the preview controls need the
 * MediaPlayer and timer that the prepared callback in showVideoPreview sets.
 */
package app.collage.ui;

import app.collage.R;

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

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yashovardhan99.timeit.Stopwatch;
import com.quanotia.RecordingActivity;
import com.quanotia.view.SgmentProgressBar.SegmentedProgressBar;
import welvenex.scale.ScalableVideoView;
import welvenex.scale.ScaleType;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.ui.icons.ToolIconBinder;
import app.ui.icons.VideoExporter;
import app.timer.CountdownTimer;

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

import static app.video.util.VideoEditorUtils.videoDir;

public class DuetFragment extends Fragment implements Serializable {
    public View rootView;
    public RelativeLayout recordScreen;
    public RelativeLayout previewScreen;
    public RelativeLayout previewImageScreen;

    public CountdownTimer timer;
    public Stopwatch stopwatch;
    /**
     * Milliseconds shown as the left side of the preview label; startCountdown sets the start
     * offset and each countdown tick adds 1000.
     */
    public int elapsedTime;

    public CameraView cameraView;

    public SegmentedProgressBar progressBar;

    public ScalableVideoView videoView;
    public ImageView thumbnailView;
    public MediaPlayer mediaPlayer;

    public ImageButton selectButton, muteButton;
    public TextView timerText, videoTimerText;
    public ImageView playImage;
    public ImageView imagePreview;

    public DuetListener listener;
    /**
     * One file per finished segment, added in the order stopRecording runs; mergeSegments joins
     * them in that order and reset empties the list.
     */
    public ArrayList<String> segmentPaths = new ArrayList<>();

    /**
     * True while the previewed clip has no audio track; the mute button then only shows a toast
     * instead of toggling.
     */
    public boolean noSoundVideo = false;
    public boolean muted = false;

    /**
     * Compared against the seconds-within-minute value in the stopwatch tick, which wraps every 60
     * s.
     */
    public int maxSeconds = 30;
    /**
     * Target file of the running or most recent recording, or of the fitted preview image;
     * stopRecording appends it to segmentPaths.
     */
    public String outputPath;
    /**
     * Set by onImageCaptured and onVideoCaptured; reset only restores the camera screen while it
     * is true, and a play tap exports previewPath only while it is true.
     */
    public boolean isPreviewing = false;
    public boolean imageMode = false;
    /**
     * File exported by a play tap during preview: the joined video, or the fitted PNG from
     * showImagePreview.
     */
    public String previewPath = "";

    public KProgressHUD progressDialog;
    public boolean firstRun = true;

    /**
     * True between takeVideoSnapshot in toggleRecording and stopRecording; the tick listener reads
     * it before stopping.
     */
    public boolean recording = false;
    /**
     * Set when preview playback reaches its end; resumePreview does nothing while it is true, and
     * reset clears it.
     */
    public boolean videoCompleted = false;

    public RecordingActivity recordingActivity;

    /**
     * Android recreates fragments through a public no-argument constructor; recordingActivity is
     * then filled in by onAttach.
     */
    public DuetFragment() {
    }

    public DuetFragment(RecordingActivity recordingActivity) {
        this.recordingActivity = recordingActivity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A RecordingActivity passed to the constructor is kept; otherwise the attaching context
        // is used when it is one.
        if (recordingActivity == null && context instanceof RecordingActivity) {
            recordingActivity = (RecordingActivity) context;
        }
    }

    /**
     * Returns only the seconds part of a millisecond count as two digits: 5000 gives "05", and
     * 75000 gives 75 - 60 = 15, so "15", with minutes dropped.
     */
    private String formatSeconds(int time) {
        return String.format("%02d", new Object[]{TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))});
    }

    /**
     * The preview branch releases the video view, reopens the camera, swaps back to the record
     * screen and re-enables the activity buttons. The steps after it always run, clearing segments
     * and rebuilding the stopwatch and progress bar for a fresh 30 s take.
     */
    public void reset() {
        if (isPreviewing) {
            isPreviewing = false;
            imageMode = false;
            videoCompleted = false;
            if ((videoView != null) && (videoView.getVisibility() == View.VISIBLE)) {
                videoView.release();
                thumbnailView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                // Nulled so onStop and releaseCamera skip it; showVideoPreview looks the view up
                // again.
                videoView = null;
            }
            openCamera();
            previewScreen.setVisibility(View.GONE);
            muteButton.setVisibility(View.VISIBLE);
            recordScreen.setVisibility(View.VISIBLE);
            previewImageScreen.setVisibility(View.GONE);

            ToolIconBinder.enableView(recordingActivity.recordButton);
            ToolIconBinder.enableView(recordingActivity.duteDoneButton);
            ToolIconBinder.enableView(recordingActivity.duteGalleryButton);
        }

        playImage.setVisibility(View.GONE);
        playImage.setImageDrawable(requireContext().getResources().getDrawable(R.drawable.blank));
        // 30 s in milliseconds, the same total that initProgressBar gives the bar.
        recordingActivity.topMaxDuration = 30 * 1000;
        firstRun = true;
        progressBar.reset();
        // initProgressBar looks the bar up again and reapplies its styling, and leaves it paused.
        initProgressBar();
        segmentPaths.clear();
        // A new Stopwatch comes with a new tick listener, so limitReached and mergePosted start
        // false again.
        initTimer();
        timerText.setText("00");
        recordingActivity.recordButton.setImageResource(R.drawable.ic_start);
    }

    /**
     * Shows the thumbnail in place of the preview video, then destroys the camera view;
     * onDestroyView calls this.
     */
    public void releaseCamera() {
        if ((videoView != null) && (videoView.getVisibility() == View.VISIBLE)) {
            thumbnailView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            videoView = null;
        }
        cameraView.destroy();
    }

    /**
     * Each tick runs two independent checks. Passing the activity's bottomMaxDuration stops
     * recording once and enables the backspace, done and gallery buttons. Reaching maxSeconds
     * stops any running recording and posts a single mergeSegments call. Both flags live on the
     * listener, so they reset only when initTimer builds a new stopwatch.
     */
    private void initTimer() {
        stopwatch = new Stopwatch();
        stopwatch.setDebugMode(true);
        Stopwatch.setShowSecondsOnly(true);
        stopwatch.setTextView(timerText);
        stopwatch.setClockDelay(60L);
        stopwatch
                .setOnTickListener(new Stopwatch.OnTickListener() {
                    public boolean limitReached = false;
                    // Set once the merge is posted, so each stopwatch merges at most once.
                    public boolean mergePosted = false;

                    @RequiresApi(api = 24)
                    @Override
                    public void onTick(Stopwatch stopwatch) {
                        // Reads the static Stopwatch.elapsedMillis, not the passed instance; this
                        // local hides the elapsedTime field.
                        long elapsedTime = Stopwatch.elapsedMillis;
                        // Seconds within the current minute: 31500 ms gives 31, and 65000 ms gives
                        // 5.
                        int sec = (int) (elapsedTime / 1000 % 60);
                        if (elapsedTime > recordingActivity.bottomMaxDuration
                                && !limitReached) {
                            limitReached = true;
                            stopRecording();

                            ToolIconBinder.enableView(recordingActivity.backspaceButton);
                            ToolIconBinder.enableView(
                                    recordingActivity.duteDoneButton
                            );
                            ToolIconBinder.enableView(
                                    recordingActivity.duteGalleryButton
                            );
                        }
                        // Once the cap is reached, recording stops and a single merge is posted.
                        if (sec >= maxSeconds && !mergePosted) {
                            // Set before posting, so later ticks over the cap never post a second
                            // merge.
                            mergePosted = true;
                            // The bottom-limit check above may already have stopped the recording,
                            // so stopRecording is only called if one is still running.
                            if (recording) stopRecording();
                            // The merge runs one second after the stop rather than inside the
                            // tick.
                            Handler handler = new Handler();
                            //Set time delay of split in millisec
                            handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mergeSegments();
                                                    }
                                                },
                                    1000);
                        }
                    }
                });
    }

    /**
     * Closes the camera if one exists and blanks the select button's image.
     */
    public void stopCamera() {
        if (cameraView != null) {
            cameraView.close();
        }
        selectButton.setImageDrawable(getResources().getDrawable(R.drawable.blank));
    }

    /**
     * Joins segmentPaths through VideoExporter. On failure the camera is reopened and the record,
     * done and gallery buttons are enabled again. On success those buttons are dimmed, backspace
     * is enabled, and the joined file becomes the preview via onVideoCaptured.
     */
    public void mergeSegments() {
        VideoExporter
                .joinClips(requireContext(),
                        segmentPaths, new VideoExporter.ExportListener() {
                            @Override
                            public void onFailure() {
                                openCamera();

                                ToolIconBinder.enableView(recordingActivity.recordButton);
                                ToolIconBinder.enableView(recordingActivity.duteDoneButton);
                                ToolIconBinder.enableView(recordingActivity.duteGalleryButton);
                            }

                            @Override
                            public void onSuccess(String segmentPath) {

                                ToolIconBinder.dimView(recordingActivity.recordButton);
                                ToolIconBinder.dimView(recordingActivity.duteDoneButton);
                                ToolIconBinder.dimView(recordingActivity.duteGalleryButton);

                                ToolIconBinder.enableView(recordingActivity.backspaceButton);

                                onVideoCaptured(segmentPath);
                            }
                        });
    }

    // Reads the first frame of the video to get its width or height
    public int getVideoDimension(File videoPath, String metadata) {
        // Any caught exception, including a null frame from getFrameAtTime, leads to the final
        // return 0.
        FileInputStream fis = null;
        MediaMetadataRetriever retriever = null;
        Bitmap bitmap = null;
        int videoHeight = 0, videoWidth = 0;

        try {
            retriever = new MediaMetadataRetriever();
            fis = new FileInputStream(videoPath.getAbsolutePath());
            retriever.setDataSource(fis.getFD());

            bitmap = retriever.getFrameAtTime();

            videoHeight = bitmap.getHeight();
            videoWidth = bitmap.getWidth();

            // "width" returns the width, and any other string returns the height.
            if (metadata.equals("width"))
                return videoWidth;
            else return videoHeight;

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } catch (RuntimeException e) {
            e.printStackTrace();

        } finally {
            // The finally block runs after the returns above too, so the retriever is released and
            // the stream closed on every path.
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * True only when the has-audio metadata equals "yes"; a missing key throws on equals, and that
     * or any other exception gives false.
     */
    private boolean hasAudioTrack(String path) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Uri uri = Uri.fromFile(new File(path));
            retriever.setDataSource(requireContext(), uri);

            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO).equals("yes");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Integer division drops the remainder before rounding, so 7 gives 3 * 2 = 6 and 8 gives 8.
     */
    public static int toEven(int n) {
        return 2 * Math.round(n / 2);
    }

    /**
     * The audio check sets the mute state first. A silent clip forces muted and the primary tint,
     * and a clip with sound after a silent one restores white and unmuted. A clip with sound after
     * one with sound keeps the current muted value. The screen then switches to preview and the
     * clip is prepared asynchronously.
     */
    private void showVideoPreview(String path) {
        if (!hasAudioTrack(path)) {
            muteButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
            noSoundVideo = true;
            muted = true;
        } else if (noSoundVideo) {
            muteButton.setColorFilter(getResources().getColor(R.color.white));
            noSoundVideo = false;
            muted = false;
        }
        recordScreen.setVisibility(View.GONE);
        previewImageScreen.setVisibility(View.GONE);
        previewScreen.setVisibility(View.VISIBLE);
        muteButton.setVisibility(View.VISIBLE);
        // Looked up again here because reset and releaseCamera null the field.
        videoView = (ScalableVideoView) rootView.findViewById(R.id.dute_videoview);
        thumbnailView = (ImageView) rootView.findViewById(R.id.dute_videoView_thumbnail);
        Glide.with(requireContext())
                .load(path)
                .into(thumbnailView);

        videoView.setVisibility(View.VISIBLE);

        try {
            // A failure is only logged; prepare below is still attempted.
            videoView.setDataSource(requireContext(), Uri.parse(path));
            videoView.setLooping(false);
        } catch (IOException e) {
            e.printStackTrace();
        }

        playImage.setVisibility(View.VISIBLE);
        playImage.setImageDrawable(requireContext().getResources().getDrawable(R.drawable.ic_play));

        try {
            videoView.prepare(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer2) {
                    // Stored for pausePreview, resumePreview and seekTo, which all need it.
                    mediaPlayer = mediaPlayer2;
                    videoView.setScalableType(ScaleType.FIT_XY);
                    // Playback volume is zero here; the muted flag is not read.
                    mediaPlayer.setVolume(0, 0);
                    // startCountdown leaves the timer paused; resumePreview starts it along with
                    // playback.
                    startCountdown((int) 0, mediaPlayer2.getDuration());
                    // topMaxDuration ends up as the clip length in milliseconds, e.g. 12345 for a
                    // 12.345 s clip.
                    recordingActivity.topMaxDuration =
                            (mediaPlayer2.getDuration() / 1000) % 60;

                    recordingActivity.topMaxDuration = (mediaPlayer2.getDuration());

                    progressBar.reset();
                    // For a 12345 ms clip this shows "00/12".
                    videoTimerText.setText(formatSeconds(0) + "/" + formatSeconds(mediaPlayer2.getDuration()));
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

        // After completion only reset clears videoCompleted, so resumePreview stays blocked until
        // then.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer2) {
                playImage.setVisibility(View.VISIBLE);
                playImage.setImageDrawable(requireContext().getResources().getDrawable(R.drawable.ic_play));
                videoCompleted = true;
            }
        });

    }

    /**
     * Decodes the captured image, fits it to the camera view's size, writes it as a PNG under
     * videoDir and shows that file. previewPath and outputPath both point to the written file, so
     * a play tap exports the fitted image.
     */
    private void showImagePreview(String path) {
        recordScreen.setVisibility(View.GONE);
        muteButton.setVisibility(View.GONE);
        previewScreen.setVisibility(View.GONE);
        previewImageScreen.setVisibility(View.VISIBLE);
        imagePreview = rootView.findViewById(R.id.dute_Imgview);

        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Bitmap.createBitmap throws for a zero width or height, so the camera view must already
        // be laid out.
        Bitmap fitBitmap = fitBitmap(bitmap, cameraView.getWidth(), cameraView.getHeight());

        if (!videoDir.exists()) videoDir.mkdirs();
        // Names have one-second resolution; a second capture in the same second reuses the name
        // and FileOutputStream overwrites the file.
        final String datePart = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());
        String fileName = datePart + "_img.png";
        previewPath = videoDir.getAbsolutePath() + "/" + fileName;
        outputPath = videoDir.getAbsolutePath() + "/" + fileName;

        // try-with-resources closes the stream; a write failure is only logged, and the preview
        // still points at the path.
        try (FileOutputStream out = new FileOutputStream(outputPath)) {
            fitBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // PNG is a lossless format, the compression factor (100) is ignored
        } catch (IOException e) {
            e.printStackTrace();
        }

        imagePreview.setImageURI(Uri.fromFile(new File(outputPath)));
    }

    /**
     * Binds the segmented bar for a 30 s total, matching the topMaxDuration that reset sets, and
     * leaves it paused.
     */
    private void initProgressBar() {

        progressBar = rootView.findViewById(R.id.dute1progress_bar);

//set total time for progress
        progressBar.setDuration(30 * 1000); // in milliseconds
//set color of the divider
        progressBar.setDividerColor(Color.WHITE);
//enable or disable divider
        progressBar.setDividerEnabled(true);
//set divider width
        progressBar.setDividerWidth(4);
//set corner radius of the progress bar
        progressBar.setCornerRadius(16);
//set colors for the progress
        progressBar.setShader(new int[]{
                Color.parseColor("#F05858"),
                Color.parseColor("#FFFF5722"),
                Color.parseColor("#F05858")
        });
        // Kept paused until toggleRecording or resumePreview calls resume.
        progressBar.pause();
    }

    /**
     * Reads the stopwatch that initTimer created, so it is only valid after onCreateView.
     */
    public long getElapsedTime() {
        return stopwatch.getElapsedTime();
    }

    /**
     * Cancels any earlier timer, then starts and immediately pauses a new one with 1000 ms ticks;
     * resumePreview later resumes it. For a 12000 ms clip, ticks show "00/12", "01/12" and so on,
     * and finish shows "12/12" and pauses the bar.
     */
    public void startCountdown(int currentTime, int duration) {
        if (timer != null) timer.cancelTicks();
        this.elapsedTime = currentTime;

        timer = new CountdownTimer(duration, 1000L, false) {
            @Override
            public void onFinish() {
                videoTimerText
                        .setText(formatSeconds(duration) + "/" + formatSeconds(duration));
                progressBar.pause();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The label shows the value before the increment, so the first tick shows the
                // start offset.
                videoTimerText.setText(formatSeconds(elapsedTime) + "/" + formatSeconds(duration));
                elapsedTime += 1000;
            }
        }.start();
        timer.pause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.duet_fragment1, parent, false);
        recordScreen = rootView.findViewById(R.id.recodescreen_screen);
        previewScreen = rootView.findViewById(R.id.priview_screen);
        previewImageScreen = rootView.findViewById(R.id.priview_Imgscreen);

        this.selectButton = rootView.findViewById(R.id.btn_select);
        muteButton = this.rootView.findViewById(R.id.ibtnMute);
        timerText = rootView.findViewById(R.id.txtTimer);

        videoTimerText = rootView.findViewById(R.id.videoTimer);
        playImage = rootView.findViewById(R.id.imgPlay);
        initTimer();
        initProgressBar();
        initCamera();

        // In preview this exports the previewed file; otherwise it joins the recorded segments and
        // hands off to ColorPickerListener.
        playImage.setOnClickListener(v -> {
            if (isPreviewing) {
                recordingActivity.startDuteExport(previewPath, 1);
            } else {
                VideoExporter.joinClips(requireContext(), segmentPaths, new ColorPickerListener(this));
            }
        });

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button stays disabled until onCameraOpened enables it again.
                if (!cameraView.isOpened())
                    selectButton.setEnabled(false);

                // Throws if setListener was never called before the first tap.
                listener.onAction();

                if (!isPreviewing) {
                    openCamera();
                } else {
                    selectButton.setEnabled(true);
                }

                selectButton.setImageDrawable(getResources().getDrawable(R.drawable.dute_select));
            }
        });


        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For clips with no audio the flag stays forced on and only a toast appears;
                // otherwise each tap flips muted and its tint.
                if (noSoundVideo) {
                    Toast.makeText(requireContext(), getString(R.string.video_nosound), Toast.LENGTH_SHORT).show();

                } else {
                    if (muted) {
                        muted = false;
                        muteButton.setColorFilter(getResources().getColor(R.color.white));
                    } else {
                        muted = true;
                        muteButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
                    }

                }
            }
        });

        return rootView;
    }

    public boolean isPreviewShowing() {
        return previewScreen.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseCamera();
        if (cameraView != null) cameraView.destroy();
    }

    public void openCamera() {
        // Opens only a closed camera. The spinner cannot be cancelled and is dismissed in
        // onCameraOpened, and the info text that onStop shows is hidden again.
        if (!cameraView.isOpened()) {
            progressDialog =
                    KProgressHUD.create(requireContext())
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setLabel(getString(R.string.KProgressHUD_waiting))
                            .setWindowColor(requireContext().getResources().getColor(R.color.colorPrimaryloder))
                            .setCancellable(false)
                            .show();
            ((TextView) rootView.findViewById(R.id.tv_infotext)).setVisibility(View.GONE);
            cameraView.open();
        }
    }

    /**
     * Maps pinch to zoom and tap to focus, and divides the video bit rate by 500, e.g. 5000000
     * becomes 10000. The listener dims the bottom fragment's select button while recording and
     * enables it when the camera closes, a recording ends, or a video is taken.
     */
    public void initCamera() {
        cameraView = (CameraView)
                rootView.findViewById(R.id.camera);
        cameraView.mapGesture(Gesture.PINCH, GestureAction.ZOOM);
        cameraView.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS);
        cameraView.setVideoBitRate(cameraView.getVideoBitRate() / 500);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraClosed() {
                super.onCameraClosed();

                DuetRecordFragment duetRecordFragment =
                        recordingActivity.duteFragmentBottom;
                if (duetRecordFragment != null
                        && duetRecordFragment.selectButton != null)
                ToolIconBinder.enableView(
                        duetRecordFragment.selectButton
                );
            }

            @Override
            public void onCameraOpened(@NonNull CameraOptions result) {
                super.onCameraOpened(result);


                // Undoes the dim that onResume applies in duet mode.
                ToolIconBinder.enableView(recordingActivity.recordButton);

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                selectButton.setEnabled(true);
            }

            @Override
            public void onPictureTaken(@NonNull PictureResult event) {
                super.onPictureTaken(event);
            }

            @Override
            public void onVideoRecordingEnd() {
                super.onVideoRecordingEnd();

                DuetRecordFragment duetRecordFragment =
                        recordingActivity.duteFragmentBottom;
                if (duetRecordFragment != null
                        && duetRecordFragment.selectButton != null)

                ToolIconBinder.enableView(
                        duetRecordFragment.selectButton
                );


                // A spinner covers the gap between the recording ending and onVideoTaken, which
                // dismisses it.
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

                // The stopwatch is started only for the first segment; toggleRecording resumes it
                // for later ones.
                if (!stopwatch.isStarted())
                    stopwatch.start();


                DuetRecordFragment duetRecordFragment =
                        recordingActivity.duteFragmentBottom;
                if (duetRecordFragment != null
                        && duetRecordFragment.selectButton != null)
                ToolIconBinder.dimView(
                        duetRecordFragment.selectButton
                );
            }

            @Override
            public void onVideoTaken(@NonNull VideoResult result) {
                super.onVideoTaken(result);
                // Each finished segment is also registered in the device gallery.
                exportMp4ToGallery(requireContext(),
                        result.getFile().getAbsolutePath());

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                DuetRecordFragment duetRecordFragment =
                        recordingActivity.duteFragmentBottom;
                if (duetRecordFragment != null
                        && duetRecordFragment.selectButton != null)
                ToolIconBinder.enableView(
                        duetRecordFragment.selectButton
                );
            }

        });


    }

    /**
     * Inserts a MediaStore video row with the mp4 MIME type and the file path, then broadcasts a
     * media-scan request for the same file.
     */
    public static void exportMp4ToGallery(Context context, String filePath) {
        final ContentValues values = new ContentValues(2);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, filePath);
        context.getContentResolver().insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
        Log.e("CHAKIng", "exportMp4ToGallery");
    }

    /**
     * A tap while idle starts a new timestamped segment and resumes the stopwatch and bar. A tap
     * while recording hands off to stopRecording.
     */
    public void toggleRecording() {

        firstRun = false;

        if (!recording) {

            recordingActivity.recordButton.setImageResource(
                    R.drawable.ic_pause_clip
            );

            recording = true;

            if (!videoDir.exists())
                videoDir.mkdirs();

            // One-second resolution, as in showImagePreview; segments started in the same second
            // share a path.
            final String datePart = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());
            String fileName = datePart + "_dute1.mp4";
            outputPath = videoDir.getAbsolutePath()
                    + "/" + fileName;

            // The stopwatch is started in onVideoRecordingStart; here it is only resumed after an
            // earlier pause.
            cameraView.takeVideoSnapshot(new File(outputPath));
            if (stopwatch.isPaused())
                stopwatch.resume();
            progressBar.resume();
            playImage.setVisibility(View.GONE);

        } else {
            stopRecording();
        }
    }

    /**
     * Appends outputPath when the segment stops, so segments join in recording order. It then
     * stops the camera video, swaps the icons, and pauses the stopwatch only while it is running.
     */
    public void stopRecording() {
        recording = false;
        segmentPaths.add(outputPath);
        cameraView.stopVideo();
        recordingActivity.recordButton.setImageResource(
                R.drawable.ic_play_clip
        );
        playImage.setVisibility(View.VISIBLE);
        playImage.setImageDrawable(requireContext().getResources().getDrawable(R.drawable.ic_play));

        if (stopwatch.isStarted() && !stopwatch.isPaused()) {
            stopwatch.pause();
        }
        progressBar.pause();
    }

    /**
     * Needs mediaPlayer and timer from the prepared callback in showVideoPreview; calling it
     * before preparation throws.
     */
    public void pausePreview() {
        playImage.setVisibility(View.VISIBLE);
        playImage.setImageDrawable(requireContext().getResources().getDrawable(R.drawable.ic_play));

        mediaPlayer.pause();
        timer.pause();
        progressBar.pause();
    }

    /**
     * Moves playback, clears the bar and replaces the countdown with a new paused one for the full
     * duration.
     */
    public void seekTo(long position) {
        playImage.setVisibility(View.VISIBLE);

        playImage.setImageDrawable(requireContext().getResources().getDrawable(R.drawable.blank));
        mediaPlayer.seekTo((int) position);
        if (progressBar != null) progressBar.reset();
        startCountdown(0, mediaPlayer.getDuration());
    }


    /**
     * Does nothing once playback has completed. Otherwise it starts the player, hides the
     * thumbnail so the video shows, and resumes the countdown and bar.
     */
    public void resumePreview() {
        if (!videoCompleted) {
            playImage.setVisibility(View.VISIBLE);

            playImage.setImageDrawable(requireContext().getResources().getDrawable(R.drawable.blank));
            mediaPlayer.start();
            thumbnailView.setVisibility(View.GONE);
            timer.resume();
            progressBar.resume();
        }
    }

    /**
     * Scales the bitmap to width w, keeping its aspect ratio, and centres it vertically on dark
     * grey. For a 1000x500 image into 500x800, scale is 0.5, drawn height is 250 and dy2 is (800 -
     * 250) / 2 = 275. A scaled height above h makes dy2 negative, which crops top and bottom
     * equally.
     */
    public Bitmap fitBitmap(Bitmap bitmap, int w, int h) {
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        float dx = bitmap.getWidth();
        float dy = bitmap.getHeight();
        float scale = w / dx;
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.DKGRAY);
        Matrix transformation = new Matrix();
        float dx2 = 0f;
        float dy2 = (h - dy * scale) / 2.0f;
        transformation.postTranslate(dx2, dy2);
        // preScale after postTranslate scales first and translates second, so dy2 is in output
        // pixels.
        transformation.preScale(scale, scale);

        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, transformation, paint);

        return result;
    }

    /**
     * The single callback fired from each select-button tap.
     */
    public interface DuetListener {
        void onAction();

    }

    public void setListener(DuetListener listener) {
        this.listener = listener;
    }

    /**
     * Forces muted, since an image has no sound, and closes the camera before showing the still.
     */
    public void onImageCaptured(String path) {
        isPreviewing = true;
        imageMode = true;
        muted = true;
        cameraView.close();
        showImagePreview(path);
    }

    public void onVideoCaptured(String path) {
        isPreviewing = true;
        // Stored so a play tap during preview exports this joined file.
        previewPath = path;
        cameraView.close();
        showVideoPreview(path);
    }

    /**
     * Pauses a visible preview video, shows the info text and closes the camera; openCamera hides
     * the text again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (videoView != null && (videoView.getVisibility() == View.VISIBLE)) {
            videoView.pause();
        }
        if (cameraView != null) {
            ((TextView) rootView.findViewById(R.id.tv_infotext)).setVisibility(View.VISIBLE);
            cameraView.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // In duet mode the record button stays dimmed until onCameraOpened enables it.
        if (recordingActivity.isDuteMode)
            ToolIconBinder.dimView(
                    recordingActivity.recordButton
            );
    }


}
