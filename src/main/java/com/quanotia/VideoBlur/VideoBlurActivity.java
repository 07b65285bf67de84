/*
 * Shows a video with a movable rectangle over it and turns the user's choice into an FFmpeg job
 * that blurs either the inside of that rectangle or everything outside it. When the incoming
 * orientation extra is not "0", an FFmpeg rotation runs first; FfmpegBlurCallback and
 * FfmpegSuccessRunnable then call loadVideoPath on the main thread, so playback starts only once
 * the rotated file exists. On done, computeCropRect maps the rectangle from view pixels to video
 * pixels and BlurVideoTask passes those values to runFfmpegBlur. That order matters, because the
 * task reads the crop fields that computeCropRect writes. The result path goes back through a
 * static videoPath field on VideoEditActivity or ClipsEditActivity, chosen by the "isfrome" extra,
 * and the activity finishes.
 */
package com.quanotia.VideoBlur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatSeekBar;

import ffmpeg.FfmpegCallback;
import ffmpeg.FfmpegRunner;

import com.quanotia.ClipsEditActivity;
import com.quanotia.VideoEditActivity;

import app.ui.base.BaseActivity;

import app.editor.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import app.layout.LayoutUtils;
import app.layout.video.GestureTouchListener;
import app.video.util.BlurSettings;
import app.video.util.VideoEditorUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Nearly all state lives in public fields that the inner task, the anonymous listeners and the
 * FFmpeg callback classes read and write directly, so each field is shared across those paths
 * rather than owned by one method.
 */
public class VideoBlurActivity extends BaseActivity {
    public ImageView doneButton;
    public LinearLayout controlsLayout;
    /**
     * Created while the activity is constructed, so it posts to the main thread; it carries the
     * one-second progressUpdater loop that onDestroy cancels.
     */
    public Handler progressHandler = new Handler();
    public ImageView portraitButton;
    public ImageView playButton;
    public TextView endTimeLabel;
    public TextView radiusLabel;
    public String sourceType;
    public Bitmap blankBitmap;
    public SeekBar blurRadiusSeekBar;
    /**
     * Holds the music stream volume read just before a vertical swipe changes it by one step.
     */
    public int  savedVolume;
    public ImageView landscapeButton;
    public String videoPath;
    public AudioManager audioManager;
    public ImageView blurButton;
    /**
     * videoWidth and videoHeight are the encoded frame size from the file's metadata; when
     * videoRotation is 90 or 270, computeCropRect swaps them to get the size as displayed.
     */
    public int videoHeight = 0;
    public int videoWidth = 0;
    public ImageView customButton;
    public int videoRotation;
    /**
     * Mode 1 selects the command that blurs inside the rectangle, and any other value selects the
     * one that blurs the whole frame except the rectangle. It starts at 2 and is flipped together
     * with blurToggle by the blur button.
     */
    public int blurMode = 2;
    /**
     * The ...Ffmpeg and ...Snapshot fields are copies of cropLeft/Top/Right/Bottom taken by
     * BlurVideoTask. Only cropLeftFfmpeg and cropTopFfmpeg go into the command.
     */
    public int cropLeftFfmpeg;
    public int cropRightFfmpeg;
    /**
     * Whole seconds of the prepared video; multiplied by 100000 it becomes the second argument to
     * FfmpegRunner.execute in runFfmpegBlur, so it stays 0 until onPrepared has run.
     */
    public long durationSeconds;
    /**
     * Set on the first window focus and again when a blur job starts.
     */
    public boolean processingStarted = false;
    public int seekPosition;
    public String orientation;
    public VideoView videoView;
    public String durationText;
    /**
     * true pairs with blurMode 2 and false with blurMode 1; the blur button's click handler keeps
     * the two in step.
     */
    public boolean blurToggle = true;
    public KProgressHUD progressDialog;
    public int cropBottomFfmpeg;
    /**
     * Rectangle edges in video pixels, written by computeCropRect and read by BlurVideoTask; they
     * hold zeros until computeCropRect has run once.
     */
    public int cropLeft;
    public int cropTop;
    public int cropRight;
    public int cropBottom;
    public int screenWidth;
    public Context context;
    /**
     * Static, so it keeps the last value passed to formatTime across all instances.
     */
    public static int timeMillis;
    public int cropTopSnapshot;
    public int cropLeftSnapshot;
    public int cropRightSnapshot;
    public int cropBottomSnapshot;
    public int cropTopFfmpeg;
    public String pendingVideoPath;
    public ImageView squareButton;
    public SeekBar progressSeekBar;
    public COM_GLEASONBRO_CropImageView cropView;
    /**
     * Each run calls updateTimeDisplay, which posts this same runnable again one second later; the
     * result is a repeating loop that only removeCallbacks in onDestroy ends.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateTimeDisplay();
        }
    };

    // Inner class to handle background processing of the video blur
    /* Runs on a separate thread so the UI does not freeze */
    public class BlurVideoTask extends AsyncTask<Void, Void, Void> {

        /**
         * Set in onPostExecute to the text after the last dot of videoPath: "clip.mp4" gives
         * "mp4", and a path with no dot gives the whole path back.
         */
        public String fileExtension;

        /**
         * Copy of videoPath as it stood when the task started, so a later change to the field does
         * not alter this job's input.
         */
        public String sourcePath;  // to make ffmpeg  cmd
        public int taskIndex;

        /**
         * Runs off the main thread; it only builds the output path and calls runFfmpegBlur, which
         * also reads the blur seek bar and blurMode from here.
         */
        @Override
        public Void doInBackground(Void... arg0) {
            // All snapshot fields are taken from the values computeCropRect just wrote, so
            // saveBlurredVideo must call it before execute.
            cropTopFfmpeg = cropTop;
            cropLeftFfmpeg = cropLeft;
            cropRightFfmpeg = cropRight;
            cropTopSnapshot = cropTop;
            cropLeftSnapshot = cropLeft;
            cropRightSnapshot = cropRight;
            cropBottomSnapshot = cropBottom;
            cropBottomFfmpeg = cropBottom;

            // The crop size comes from the live edges: left 100 and right 500 give a width of 400.
            int fullWidth = cropRight - cropLeft;
            int fullHeight = cropBottom - cropTop;
            sourcePath = videoPath;


            /* Generate the output folder and path */
            File rootFolder = new File((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? getCacheDir() : Environment.getExternalStorageDirectory()) + "/" + getString(R.string.app_name));
            // mkdir creates only this last folder, which suffices because its parent is the app
            // cache directory or the external storage root.
            if (!rootFolder.exists()) {
                rootFolder.mkdir();
            }

            // Second-level timestamp, so two jobs started within the same second would be given
            // the same file name.
            String timestamp = new SimpleDateFormat("ddMM_HHmmss", Locale.getDefault()).format(new Date());
            // Builds the same folder as rootFolder, plus a "Vid_<timestamp>.mp4" name.
            String outputPath = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? getCacheDir() : Environment.getExternalStorageDirectory()) + "/" + getResources().getString(R.string.app_name) + "/Vid_" + timestamp + ".mp4";

            // Numbers are turned into strings by concatenating with "", because runFfmpegBlur
            // splices them straight into the filter text.
            runFfmpegBlur(sourcePath, outputPath, fullWidth + "", fullHeight + "", cropLeftFfmpeg + "", cropTopFfmpeg + "");
            return null;
        }

        /**
         * Runs on the main thread after doInBackground returns.
         */
        @Override
        public void onPostExecute(Void _param) {

            String path = videoPath;
            fileExtension = path.substring(path.lastIndexOf(".") + 1);//extract extension of video
        }
    }

    //Set Layout Proportional to the screen size
    public static void setScaledLayout(Context context, View view, int oWPad, int oHPad, int margin) {
        // Sizes are given for a 1080x1920 reference screen and scaled to the real one. On a
        // 720-pixel-wide screen, oWPad 100 becomes 100*720/1080 = 66 px after integer division.
        // Multiplying before dividing keeps this precision.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(((context.getResources().getDisplayMetrics().widthPixels) * oWPad) / 1080, ((context.getResources().getDisplayMetrics().heightPixels) * oHPad / 1920));
        // Only a top margin is set, scaled against the 1920 reference height the same way.
        params.setMargins(0, ((context.getResources().getDisplayMetrics().heightPixels) * margin / 1920), 0, 0);
        view.setLayoutParams(params);
    }

    //Aspect Ratio Selector - highlights the chosen ratio button and applies it to the crop view
    public void onChangeCropAspectRatio(View view) {
        ((TextView) findViewById(R.id.btn_aspect_custom)).setTextColor(Color.parseColor("#FFFFFFFF"));
        ((TextView) findViewById(R.id.btn_aspect_five_by_four)).setTextColor(Color.parseColor("#FFFFFFFF"));
        ((TextView) findViewById(R.id.btn_aspect_landscape)).setTextColor(Color.parseColor("#FFFFFFFF"));
        ((TextView) findViewById(R.id.btn_aspect_portrait)).setTextColor(Color.parseColor("#FFFFFFFF"));
        ((TextView) findViewById(R.id.btn_aspect_seven_by_five)).setTextColor(Color.parseColor("#FFFFFFFF"));
        ((TextView) findViewById(R.id.btn_aspect_sixteen_by_nine)).setTextColor(Color.parseColor("#FFFFFFFF"));
        ((TextView) findViewById(R.id.btn_aspect_three_by_two)).setTextColor(Color.parseColor("#FFFFFFFF"));
        ((TextView) findViewById(R.id.btn_aspect_two_by_three)).setTextColor(Color.parseColor("#FFFFFFFF"));
        ((TextView) findViewById(R.id.btn_aspect_four_by_five)).setTextColor(Color.parseColor("#FFFFFFFF"));
        ((TextView) findViewById(R.id.btn_aspect_five_by_seven)).setTextColor(Color.parseColor("#FFFFFFFF"));
        ((TextView) findViewById(R.id.btn_aspect_nine_by_sixteen)).setTextColor(Color.parseColor("#FFFFFFFF"));
        ((TextView) findViewById(R.id.btn_aspect_square)).setTextColor(Color.parseColor("#FFFFFFFF"));
        // Fixed ratio is switched on before the branches, so every choice but custom keeps it. The
        // view is also made visible, which later sends saveBlurredVideo into its FFmpeg branch.
        cropView.setFixedAspectRatio(true);
        cropView.setVisibility(View.VISIBLE);
        // An id that matches no branch leaves fixed ratio on with the previous ratio and no button
        // highlighted.
        if (view.getId() == R.id.btn_aspect_custom) {
            // The custom button is the one choice that turns fixed ratio off, which lets the
            // rectangle take any shape.
            cropView.setFixedAspectRatio(false);
            ((TextView) findViewById(R.id.btn_aspect_custom)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.btn_aspect_five_by_four) {
            // setAspectRatio takes width first, then height: 5, 4 here and 2, 1 for landscape.
            cropView.setAspectRatio( 5, 4);
            ((TextView) findViewById(R.id.btn_aspect_five_by_four)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.btn_aspect_landscape) {
            cropView.setAspectRatio( 2, 1);
            ((TextView) findViewById(R.id.btn_aspect_landscape)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.btn_aspect_portrait) {
            cropView.setAspectRatio( 1, 2);
            ((TextView) findViewById(R.id.btn_aspect_portrait)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.btn_aspect_seven_by_five) {
            cropView.setAspectRatio( 7, 5);
            ((TextView) findViewById(R.id.btn_aspect_seven_by_five)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.btn_aspect_sixteen_by_nine) {
            cropView.setAspectRatio( 16, 9);
            ((TextView) findViewById(R.id.btn_aspect_sixteen_by_nine)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.btn_aspect_three_by_two) {
            cropView.setAspectRatio( 3, 2);
            ((TextView) findViewById(R.id.btn_aspect_three_by_two)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.btn_aspect_square) {
            cropView.setAspectRatio( 1, 1);
            ((TextView) findViewById(R.id.btn_aspect_square)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.btn_aspect_two_by_three) {
            cropView.setAspectRatio( 2, 3);
            ((TextView) findViewById(R.id.btn_aspect_two_by_three)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.btn_aspect_four_by_five) {
            cropView.setAspectRatio( 4, 5);
            ((TextView) findViewById(R.id.btn_aspect_four_by_five)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.btn_aspect_five_by_seven) {
            cropView.setAspectRatio( 5, 7);
            ((TextView) findViewById(R.id.btn_aspect_five_by_seven)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.btn_aspect_nine_by_sixteen) {
            cropView.setAspectRatio( 9, 16);
            ((TextView) findViewById(R.id.btn_aspect_nine_by_sixteen)).setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        // Resizes the crop view after every choice so it keeps covering the video area.
        updateCropView();
    }

    //Resize the crop view to match the video view
    public void updateCropView() {
       // getLayoutParams returns the frame's own params object, so the edits below change that
       // object too before it is also set on the crop view.
       FrameLayout relativeLayout = (FrameLayout) findViewById(R.id.flv);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
        // Bitmap.createBitmap throws when width or height is zero, so this needs the video view to
        // be laid out already; loadVideo calls it from a runnable posted after preparation.
        params.width = videoView.getWidth();
        params.height = videoView.getHeight();
        cropView.setLayoutParams(params);
        // Gives the crop view an empty ARGB_8888 image the size of the video area, 4 bytes per
        // pixel, so a 1080x608 view allocates about 2.6 MB on each call.
        cropView.setImageBitmap(Bitmap.createBitmap(params.width, params.height, Bitmap.Config.ARGB_8888));
    }

    //Size the blur button and the aspect ratio buttons relative to the screen
    public void resizeButtons() {
        // 100x120 on the 1080x1920 reference, with no top margin.
        setScaledLayout(this, blurButton, 100, 120, 0);
        // One params instance, 310x120 on the reference with a 20-unit left margin, is shared by
        // all four ratio buttons below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 310 / 1080, getResources().getDisplayMetrics().heightPixels * 120 / 1920);
        params.setMargins(getResources().getDisplayMetrics().widthPixels * 20 / 1080, 0, 0, 0);
        customButton.setLayoutParams(params);
        squareButton.setLayoutParams(params);
        portraitButton.setLayoutParams(params);
        landscapeButton.setLayoutParams(params);
    }

    //Initialize All Views Here
    public void initViews() {
        context = this;
        // Extras are read under the keys "Videopath", "isfrome" and "orientation"; if orientation
        // or isfrome is missing, the equals calls below throw NullPointerException.
        videoPath = getIntent().getStringExtra("Videopath");
        sourceType = getIntent().getStringExtra("isfrome");
        orientation = getIntent().getStringExtra("orientation");
        screenWidth = LayoutUtils.getScreenWidth();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        blurButton = (ImageView) findViewById(R.id.blur);
        customButton = (ImageView) findViewById(R.id.custom);
        squareButton = (ImageView) findViewById(R.id.square);
        portraitButton = (ImageView) findViewById(R.id.portrait);
        landscapeButton = (ImageView) findViewById(R.id.landscap);
        doneButton = (ImageView) findViewById(R.id.done);
        playButton = (ImageView) findViewById(R.id.iv_play);
        endTimeLabel = (TextView) findViewById(R.id.ends);
        progressSeekBar = (SeekBar) findViewById(R.id.seekBar1);
        videoView = (VideoView) findViewById(R.id.videoview);
        controlsLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        cropView = (COM_GLEASONBRO_CropImageView) findViewById(R.id.cropperView);
        cropView.setVisibility(View.VISIBLE);
        cropView.setFixedAspectRatio(true);
        blankBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blank);
        // "0" loads videoPath directly. Any other value is used as the rotate metadata, and
        // playback starts only after that FFmpeg job succeeds.
        if (orientation.equals("0")) {
            loadVideo(videoPath);
        } else {
            // The rotation source is the static path on the calling editor, not the videoPath
            // extra; the same "VideoEdit" test picks where the result is returned when saving.
            if (sourceType.equals("VideoEdit")) {
                rotateVideo(orientation, VideoEditActivity.originalVideoPath);
            } else {
                rotateVideo(orientation, ClipsEditActivity.lastOutputPath);
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon set shows the action that the next tap will perform.
                if (videoView.isPlaying()) {
                    playButton.setImageResource(R.drawable.exo_controls_play);
                    videoView.pause();
                } else {
                    playButton.setImageResource(R.drawable.exo_controls_pause);
                    videoView.start();
                }
            }
        });
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (videoView != null) {
                    videoView.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (videoView != null) {
                    videoView.start();
                }
                // Progress is in whole seconds (its max is set in onPrepared), so 12 becomes
                // seekTo(12000) ms.
                videoView.seekTo(progressSeekBar.getProgress() * 1000);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        // These four buttons change the rectangle's ratio but not its visibility or any highlight,
        // unlike onChangeCropAspectRatio.
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.setFixedAspectRatio(false);
            }
        });
        squareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio( 1, 1);
            }
        });
        landscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio( 2, 1);
            }
        });
        portraitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio( 1, 2);
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish inside saveBlurredVideo does not return from this method, so both
                // BlurSettings flags are still set on every path.
                confirmBlur(VideoBlurActivity.this);
                BlurSettings.cancelled = false;
                BlurSettings.applied = true;
            }
        });

        videoView.setOnTouchListener(new GestureTouchListener(this) {

            @Override
            public void onSwipeRight() {
                // Jumps 5000 ms ahead: 12000 ms becomes 17000 ms.
                seekPosition = videoView.getCurrentPosition();
                seekPosition = videoView.getCurrentPosition() + 5000;
                videoView.seekTo(seekPosition);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int totalSeconds = videoView.getCurrentPosition() / 1000;
                        int hours = totalSeconds / 3600;
                        int minutes = totalSeconds / 60 - (hours * 60);
                        String.format("%d:%02d:%02d", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(totalSeconds - (hours * 3600) - (minutes * 60)));
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            }

            @Override
            public void onSwipeLeft() {
                seekPosition = videoView.getCurrentPosition();
                // Jumps 5000 ms back; near the start the value can be negative (3000 gives -2000),
                // and it goes to seekTo unchanged.
                seekPosition = videoView.getCurrentPosition() - 5000;
                videoView.seekTo(seekPosition);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int totalSeconds = videoView.getCurrentPosition() / 1000;
                        int hours = totalSeconds / 3600;
                        int minutes = totalSeconds / 60 - (hours * 60);
                        String.format("%d:%02d:%02d", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(totalSeconds - (hours * 3600) - (minutes * 60)));
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            }

            @Override
            public void onSwipeUp() {
                // One volume step up on the music stream; flag 0 shows no system volume UI.
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume + 1, 0);

            }

            @Override
            public void onSwipeDown() {
                // One volume step down, with the same flag.
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume - 1, 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            }
        });
    }

    //Save Blur Video
    private void saveBlurredVideo() {
        // 8 is View.GONE. onCreate hides the crop view, and only onChangeCropAspectRatio shows it
        // again, so with no aspect choice made, done returns the current videoPath (maybe the
        // rotated file) without running FFmpeg.
        if (cropView.getVisibility() == 8) {
            videoView.pause();
            if (sourceType.equals("VideoEdit")) {
                // Hands the path back through a static field, which the calling editor reads after
                // this activity finishes.
                VideoEditActivity.videoPath = videoPath;
            } else {
                ClipsEditActivity.videoPath = videoPath;
            }
            finish();
        } else {
            videoView.pause();
            // Not cancellable; it closes only in the onSuccess or onFailure of runFfmpegBlur's
            // callback.
            progressDialog = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.KProgressHUD_waiting)).setDetailsLabel(getString(R.string.blur_video_please_wait))
                    .setWindowColor(getResources().getColor(R.color.colorPrimaryloder))
                    .setCancellable(false);
            progressDialog.show();

            // Must run before the task starts, because doInBackground copies the crop fields this
            // writes.
            computeCropRect();
            processingStarted = true;
            new BlurVideoTask().execute();
        }
    }

    //Rotate Video
    private void rotateVideo(String rotateangle, String orgpa) {
        // This dialog is handed to FfmpegBlurCallback, which dismisses it on failure, or through
        // FfmpegSuccessRunnable after loading the rotated video.
        KProgressHUD rotationDialog = KProgressHUD.create(VideoBlurActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.KProgressHUD_waiting)).setDetailsLabel("Rotation")
                .setWindowColor(getResources().getColor(R.color.colorPrimaryloder))
                .setCancellable(false)
                .show();

        // mkdirs also creates any missing parent folders.
        if (!VideoEditorUtils.appDir.exists()) {
            VideoEditorUtils.appDir.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_rotation.mp4";
        final String output = VideoEditorUtils.appDir.getAbsolutePath() + "/" + timeStamp;

        // Sets only the video stream's rotate tag and copies the streams as they are, with no
        // re-encode.
        String cmd = "-i \"" + orgpa + "\"" +
                " -metadata:s:v rotate=" + rotateangle +
                " -codec copy " +
                output;

        Log.e("FFmpege_cmdQQ1", "" + cmd);
        // On success the callback loads this output and stores it in videoPath, so later blur jobs
        // start from the rotated file.
        FfmpegRunner.execute(cmd, 10000000L, new FfmpegBlurCallback(this, output, rotationDialog));

    }

    //Back press
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Stops the one-second loop so it no longer touches the views after the activity is
        // destroyed.
        progressHandler.removeCallbacks(progressUpdater);
        super.onDestroy();
    }

    //OnCreate Runs Once on Activity Creation    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        this.setContentView(R.layout.com_gleasonbro_activity_blur);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, passed as both the value and the
        // mask.
        getWindow().setFlags(1024, 1024);
        // initViews sets videoPath and may already start loading or rotating, before the blur seek
        // bar exists.
        initViews();
        setupBlurSeekBar();
        // Overrides the VISIBLE set in initViews, so the rectangle stays hidden until an aspect
        // button in onChangeCropAspectRatio is pressed.
        cropView.setVisibility(View.GONE);
        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (blurToggle) {
                    blurMode = 1;
                    blurButton.setImageResource(R.drawable.blur_1);
                    blurToggle = false;
                } else {
                    blurMode = 2;
                    blurButton.setImageResource(R.drawable.blur_2);
                    blurToggle = true;
                }
                // The crop view is resized before the overlay gets its new mode and the current
                // radius, from the static cropOverlay on the crop view class.
                updateCropView();
                COM_GLEASONBRO_CropImageView.cropOverlay.setBlurMode(blurMode);
                COM_GLEASONBRO_CropImageView.cropOverlay.setBlurRadius(blurRadiusSeekBar.getProgress(), blurMode);
            }
        });
    }

    //Sets up the blur radius seek bar
    public void setupBlurSeekBar() {
            // Initialize the progress bar
        blurRadiusSeekBar = (AppCompatSeekBar) findViewById(R.id.blur_radiusseekbar);
        // The progress is set to 7 before the max is set to 15; 7 lies within both the default max
        // and 15, so it is kept.
        radiusLabel = (TextView) findViewById(R.id.radius_label);
        //Default radius value
        blurRadiusSeekBar.setProgress(7);
        radiusLabel.setText("7");
        blurRadiusSeekBar.setMax ((int) 15);
        blurRadiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean b) {
                radiusLabel.setText("" + value);
                // Values run from 0 to 15. The same seek bar is read again in runFfmpegBlur as the
                // boxblur radius, so the preview and the export use one number.
                COM_GLEASONBRO_CropImageView.cropOverlay.setBlurRadius(value, blurMode);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only once, on the first focus change, because the flag is then set to true.
        if (!processingStarted) {
            Bitmap.createScaledBitmap(blankBitmap, videoView.getWidth(), videoView.getHeight(), false);
            processingStarted = true;
        }
    }

    //Load Video and Display On Video View
    private void loadVideo(String videoPath) {
        videoView.setVideoPath(videoPath);
        durationText = formatTime(videoView.getDuration(), true);
        // If setDataSource fails, the error is only logged. extractMetadata may then return null,
        // and Integer.valueOf(null) throws NumberFormatException.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
        } catch (Exception e) {
            Log.e("VIDEOBLURECATCH", "e" + e.getMessage());
        }
        //Width, height and rotation
        videoWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        videoHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        // Read once per load; computeCropRect uses it to decide whether to swap width and height.
        videoRotation = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Posted so that it runs after the current message, when the video view has a size
                // for updateCropView.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updateCropView();
                            // 95400 ms of duration gives 95 seconds, which is also the seek bar's
                            // max.
                            durationSeconds = videoView.getDuration() / 1000;
                            progressSeekBar.setMax(videoView.getDuration() / 1000);
                            int totalSeconds = videoView.getDuration() / 1000;
                            int hours = totalSeconds / 3600;
                            int minutes = totalSeconds / 60 - (hours * 60);
                            // 3725 s splits into 1 hour, 2 minutes and 5 seconds and is shown as
                            // "1:02:05".
                            endTimeLabel.setText(String.format("%d:%02d:%02d", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(totalSeconds - (hours * 3600) - (minutes * 60))));
                            if (VideoEditorUtils.isPlaying) {
                                // Mutes the player while VideoEditorUtils.isPlaying is set.
                                VideoEditorUtils.setPlayerVolume(mp, 0);
                            }
                        } catch (Exception e) {
                            Log.e("JJ", e.toString());
                        }
                        // Sits outside the try, so the progress loop and playback start even if
                        // the setup above threw.
                        updateTimeDisplay();
                        videoView.start();
                    }
                });
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resets the icon to play so the next tap restarts the video.
                playButton.setImageResource(R.drawable.exo_controls_play);
            }
        });
    }

    //Fit video on screen to set height and width
    private void fitVideoToFrame(FrameLayout.LayoutParams params) {
        if (videoRotation == 90 || videoRotation == 270) {
            if (videoWidth >= videoHeight) {
                if (videoWidth >= screenWidth) {
                    params.height = screenWidth;
                    params.width = (int) (((float) screenWidth) / (((float) videoWidth) / ((float) videoHeight)));
                } else {
                    params.width = screenWidth;
                    params.height = (int) (((float) videoHeight) * (((float) screenWidth) / ((float) videoWidth)));
                }
            } else if (videoHeight >= screenWidth) {
                params.width = screenWidth;
                params.height = (int) (((float) screenWidth) / (((float) videoHeight) / ((float) videoWidth)));
            } else {
                params.width = (int) (((float) videoWidth) * (((float) screenWidth) / ((float) videoHeight)));
                params.height = screenWidth;
            }
        } else if (videoWidth >= videoHeight) {
            if (videoWidth >= screenWidth) {
                params.width = screenWidth;
                params.height = (int) (((float) screenWidth) / (((float) videoWidth) / ((float) videoHeight)));
            } else {
                params.width = screenWidth;
                params.height = (int) (((float) videoHeight) * (((float) screenWidth) / ((float) videoWidth)));
            }
        } else if (videoHeight >= screenWidth) {
            params.height = screenWidth;
            params.width = (int) (((float) screenWidth) / (((float) videoHeight) / ((float) videoWidth)));
        } else {
            params.height = screenWidth;
            params.width = (int) (((float) videoWidth) * (((float) screenWidth) / ((float) videoHeight)));
        }
    }


    //btn Close    
    public void btnclose(View view) {
        finish();
    }

    //Maps the crop rectangle from view coordinates to video pixels
    public void computeCropRect() {
        // Converts view coordinates to video pixels by the ratio of video size to crop view size.
        // With rotation 90 or 270 the displayed frame is the stored one turned sideways, so the
        // stored height becomes the width.
        if (videoRotation == 90 || videoRotation == 270) {
            float actualWidth = videoHeight;
            float actualHeight = videoWidth;
            float currentWidth = (float) cropView.getWidth();
            float currentHeight = (float) cropView.getHeight();
            cropLeft = (int) (COM_GLEASONBRO_CropImageView.leftEdge * actualWidth / currentWidth);
            cropRight = (int) (actualWidth * COM_GLEASONBRO_CropImageView.rightEdge / currentWidth);
            cropTop = (int) (COM_GLEASONBRO_CropImageView.topEdge * actualHeight / currentHeight);
            cropBottom = (int) (actualHeight * COM_GLEASONBRO_CropImageView.bottomEdge / currentHeight);
            return;
        }
        float actualWidth = videoWidth;
        float actualHeight = videoHeight;
        float currentWidth = (float) cropView.getWidth();
        float currentHeight = (float) cropView.getHeight();
        // Example with rotation 0, a 1920x1080 video and a 1080x608 crop view: leftEdge 270 gives
        // 270*1920/1080 = 480. The int cast cuts off any fraction.
        cropLeft = (int) (COM_GLEASONBRO_CropImageView.leftEdge * actualWidth / currentWidth);
        cropRight = (int) (actualWidth * COM_GLEASONBRO_CropImageView.rightEdge / currentWidth);
        cropTop = (int) (COM_GLEASONBRO_CropImageView.topEdge * actualHeight / currentHeight);
        cropBottom = (int) (actualHeight * COM_GLEASONBRO_CropImageView.bottomEdge / currentHeight);
    }

    //Format time and parse into string format
    public static String formatTime(int timeMillis, boolean alwaysShowHours) {
        VideoBlurActivity.timeMillis = timeMillis;
        // 3725000 ms gives 62 minutes and 1 hour; the seconds part is 3725000 - 62*60000 = 5000
        // ms, which is 5.
        int minutes = timeMillis / 60000;
        int hours = minutes / 60;
        return ((alwaysShowHours && hours < 10) ? "0" : "") + hours + ":C" + ((alwaysShowHours && minutes < 10) ? "0" : "") + (minutes % 60) + ":" + ((timeMillis - ((minutes * 60) * 1000)) / 1000 < 10 ? "0" + ((timeMillis - ((minutes * 60) * 1000)) / 1000) : Integer.valueOf((timeMillis - ((minutes * 60) * 1000)) / 1000));
    }

    //Update the seek bar every second while the video runs
    public void updateTimeDisplay() {
        if (videoView != null) {
            // Whole seconds, the same unit as the seek bar's max.
            int totalSeconds = videoView.getCurrentPosition() / 1000;
            int hours = totalSeconds / 3600;
            int minutes = totalSeconds / 60 - (hours * 60);
            String.format("%d:%02d:%02d", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(totalSeconds - (hours * 3600) - (minutes * 60)));

            progressSeekBar.setProgress(totalSeconds);
            // Posting the runnable again is what keeps the loop going.
            progressHandler.postDelayed(progressUpdater, 1000);
        }
    }

    /* Builds the FFmpeg boxblur command for the selected crop rectangle and runs it */
    public void runFfmpegBlur(String path, String output, String inputpathwidth, String inputpathheight, String cropLeft, String cropTop) {
        // Read here, on the task's background thread, in the range 0 to 15.
        int blur_redius = blurRadiusSeekBar.getProgress();
        Log.d("blur_redius", "" + blur_redius);
        
        // Blur only the cropped region and overlay it on the original
        String[] cmdTemp = {"-i", path, "-filter_complex", "[0:v]crop=" +
                inputpathwidth +
                ":" + inputpathheight +
                ":" + cropLeft +
                ":" + cropTop +
                ",boxblur=" + blur_redius +"[fg];[0:v][fg]overlay="+cropLeft+":"+cropTop+"[v]"
                , "-map", "[v]", "-map", "0:a?", "-c:v", "mpeg4", "-c:a", "copy", "-movflags", "+faststart", output};

        StringBuffer cmdBuffer = new StringBuffer();
        String[] cmd;
        for (String cmdStr :cmdTemp) {
            cmdBuffer.append(cmdStr);


        }
        // Blur the whole frame and overlay the sharp cropped region
        String cmdString = "[0:v]boxblur="+ blur_redius +"[bg];" +
                "[0:v]crop=";
        // Blurs outside the rectangle: the whole frame is blurred as [bg], the sharp crop is taken
        // as [fg], and [fg] is laid back over [bg] at cropLeft:cropTop, with libx264 as the video
        // encoder.
        String[] cmdTemp2 = {"-i", path, "-filter_complex", cmdString +
                inputpathwidth+":"  +inputpathheight+":"+cropLeft+":"+cropTop+"[fg];"+
                "[bg][fg]overlay="+cropLeft+":"+cropTop+
                 "", "-map", "0:a?", "-c:v", "libx264", "-c:a", "copy", "-movflags", "+faststart", output};


        StringBuffer cmdBuffer2 = new StringBuffer();
        // Mode 1 takes cmdTemp, and every other value takes cmdTemp2.
        if (blurMode == 1) {
            for (String cmdStr :cmdTemp) {
                cmdBuffer2.append(cmdStr);


            }
            cmd = cmdTemp;
        } else {
            cmd = cmdTemp2 ;

        }
        // Arguments are joined with spaces into one string, each in double quotes, so a path that
        // contains spaces stays one argument.
        String cmdFinal = "";
        // Gives a string of the form "-i" "/a b.mp4" ..., with a space after each quoted item.
        for (int i = 0; i < cmd.length; i++) {
            cmdFinal += ("\"" + cmd[i] + "\" ");
        }
        Log.e("FFmpege_cmdQQ", "" + cmdFinal);

        // A 30-second video gives 3000000 as this argument; with no prepared video it is 0.
        FfmpegRunner.execute(cmdFinal, durationSeconds * 100000, new FfmpegCallback() {
            @Override
            public void onSuccess() {
                if (progressDialog.isShowing()) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
                // Hands the output back through the same static field the no-FFmpeg path in
                // saveBlurredVideo uses, then returns result code -7 to the caller.
                if (sourceType.equals("VideoEdit")) {
                    VideoEditActivity.videoPath = output;
                } else {
                    ClipsEditActivity.videoPath = output;
                }
                setResult(-7);
                finish();
            }

            @Override
            public void onFailure() {
                // Only the dialog is closed; the activity stays open with its current video, so
                // done can be pressed again.
                Log.e("ffmpeg", "onFailure()   ==> ");

                if (progressDialog.isShowing()) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }

            }

            @Override
            public void onProgress(float progress) {
                Log.e("ffmpegPrrror", "onProgress()   ==> " + (progress * 100));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

            }
        });
    }

    /**
     * Static entry to the private saveBlurredVideo, used by the done button.
     */
    public static void confirmBlur(VideoBlurActivity activity) {
        activity.saveBlurredVideo();
    }

    /**
     * Static entry to the private loadVideo; FfmpegSuccessRunnable calls it on the main thread
     * after a rotation succeeds.
     */
    public static void loadVideoPath(VideoBlurActivity activity, String str) {
        activity.loadVideo(str);
    }
}
