package com.quanotia;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.tomerrosenfeld.customanalogclockview.CustomAnalogClock;
import com.quanotia.draw.DrawingView;
import com.quanotia.view.VerticalSeekBar;

import app.editor.DelayedRotationTask;
import app.editor.R;
import app.adapter.OnPositionSelectedListener;
import app.adapter.TabPagerAdapter;
import app.adapter.ThemeAdapter;
import app.adapter.ThemeAdapter3;
import app.video.task.FrameResponse;
import app.editor.model.StickerCategory;
import app.editor.session.EditorSession;
import ui.sticker.CategorySelectListener;
import app.editor.sticker.StickerController;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import app.editor.util.EditorHelper;
import app.video.util.VideoEditorUtils;
import common.ui.util.ToastUtils;
import ffmpeg.FfmpegCallback;
import ffmpeg.FfmpegRunner;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.wysaid.view.VideoPlayerGLSurfaceView;

public class ClipsEditActivity extends AppCompatActivity implements View.OnClickListener, StickerSelectListener, TextEditListener, CategorySelectListener {

    /**
     * These static fields are shared by every instance and outlive the activity, so a new instance
     * starts with whatever values the last one left behind.
     */
    public static String videoPath = "";
    public static String lastOutputPath = "";
    public static String fromSource = "";
    public static boolean isEditing;
    public static Bitmap cachedBitmap;
    public static ClipsEditActivity instance;
    public static final int PERMISSION_REQUEST_CODE = 102;
    public static final int MAX_INTENSITY = 50;
    public static final String TAG = ClipsEditActivity.class.getSimpleName();
    public static int defaultIntensity = MAX_INTENSITY, adjustBrightness = MAX_INTENSITY, adjustContrast = MAX_INTENSITY, adjustSaturation = MAX_INTENSITY, adjustClarity = MAX_INTENSITY, adjustShadows = MAX_INTENSITY, adjustHighlights = MAX_INTENSITY, adjustExposure = MAX_INTENSITY, adjustGamma = MAX_INTENSITY, adjustTint = MAX_INTENSITY, adjustTemperature = MAX_INTENSITY, adjustSharpness = MAX_INTENSITY;

    public ImageButton btnClose;
    public TextView labelAdjust;
    public ImageButton btnDone;
    public TextView labelBlur;
    public ImageButton backButton2;
    public TextView labelSticker;
    public ThemeAdapter themeAdapter;
    public ImageButton audioButton;
    public TextView labelCrop;
    public ImageButton blurButton;
    public TextView labelPreview;
    public ImageButton backButton3;
    public TextView labelText;
    public ImageButton btnCrop;
    public TextView labelFrame;
    public ImageButton btnAdjust;
    public TextView labelQuality;
    public Context appContext;
    public LinearLayout optionsLayout;
    public TextView filterType;
    public SeekBar adjustSeekBar;
    public LinearLayout adjustOptionLayout;
    public LinearLayout toolPanel;
    public LinearLayout seekBarLayout;
    public LinearLayout bottomStickerLayout;
    public LinearLayout frameCardLayout;
    public LinearLayout qualityLayout;
    public RelativeLayout layoutTools;
    public LinearLayout dateStickerBlue;
    public RelativeLayout drawingLayout;
    public File dateStickerDir;
    public ImageView placeholderImage;
    public File locationStickerDir;
    public ImageView previewImage;
    public File filteredFile;
    public ImageButton btnEffect;
    public File hashtagStickerDir;
    public EditorHelper editorHelper;
    public ImageButton btnFrame;
    public File appDir;
    public ImageButton btnNoFrame;
    public RelativeLayout filterLayout;
    public Runnable dateRunnable;
    public File overlayFile;
    public CustomAnalogClock clockView;
    public KProgressHUD progressDialog;
    public ImageView weatherIcon;
    public DrawingView drawingView;
    public ImageView locationIcon;
    public ViewPager colorPager;
    public ImageView dateIcon;
    public VerticalSeekBar sizeSeekBar;
    public ImageView timeIcon;
    public int paintColor;
    public TextView celsiusText1;
    public int strokeWidth;
    public RecyclerView filterRecycler;
    public RecyclerView frameCategoryList;
    public ArrayList<String> customStickerPaths;
    public RelativeLayout bitmapContainer;
    public ImageButton btnPreviewAlt;
    public TextView forecastText;
    public ImageView imageOverlay;
    public RelativeLayout emptyStateLayout;
    public RecyclerView frameList;
    public LinearLayout adjustPanel;
    public StickerController stickerController;
    public LinearLayout drawOptionsLayout;
    public FrameLayout stickerContainer;
    public LinearLayout textOptionsLayout;
    public ImageView deleteIcon;
    public LinearLayout stickerOptionsLayout;
    public ImageView playIcon;
    public TextView durationText;
    public RecyclerView recyclerColors;
    public TextView infoText;
    public TextView countText;
    public int videoWidth;
    public int videoHeight;
    public FrameLayout movieWrapper;
    public String filterConfig;
    public MediaPlayer mediaPlayer;
    public ImageView frameImage;
    public VideoPlayerGLSurfaceView videoView;
    public RecyclerView filterList;
    public ThemeAdapter3 clipsAdapter;
    public KProgressHUD loadingDialog;
    public RelativeLayout rlDate;
    public ImageButton backButton;
    public long durationSeconds;
    public ImageButton btnDownload;
    public Bitmap previewBitmap;
    public ImageButton btnFrameBack;
    public ApplicationClass app;
    public ImageButton btnGallery;
    public Boolean hasChanges = false;
    public String videoUri = "";
    public int selectedIndex = 1;
    public String filterName = "1";
    public String outputName = "1";
    public String lastPath = "1";
    public String effectType = "1";
    public Boolean enabled = false;
    public Boolean canEdit = false;
    public Boolean adjustActiveFlag = false;
    public String ptsFactor = "1.0";
    public String audioTempo = "1.0";
    public float ratio = 1.0f;
    public int clipCount = 0;
    public ArrayList<Bitmap> bitmapList = new ArrayList<>();
    public String dateStickerState = "";
    public String celsiusStickerState = "";
    public String fileNamePrefix = "";
    public String effectName = "";
    public ArrayList<StickerCategory> stickerItems = new ArrayList<>();
    public File stickerFile = null;
    public File stickerDir = null;
    public int dateIndex = 0;
    public boolean isFrameDisabled = false;
    public int rotationDegrees = 0;
    public String orientation = "0";
    public int retryCount = 0;
    public File tempInputFile = null;
    public File tempOutputFile = null;
    public ArrayList<FrameResponse.FrameItem> frameItems = new ArrayList<>();
    public ArrayList<FrameResponse.FrameItem> effectItems = new ArrayList<>();
    public int serverPort = 8081;
    public Boolean adjustTouched = false;
    public String adjustMode = "";
    public String filterParams = "";
    public boolean isBusy = false;
    public ArrayList history = new ArrayList();
    public int retry = 0;
    public Handler dateHandler = new Handler();
    public int rotationCount = 0;
    public int rotationIndex = 0;
    public int activePointer = -1;
    public boolean firstLaunch = true;

    /**
     * Asks the media scanner to index the file so that galleries can see it.
     */
    private void scanMediaFile(String str) {
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(new File(str)));
        sendBroadcast(intent);
    }

    private void initVideoView(String path) {
        movieWrapper = (FrameLayout) findViewById(R.id.layout_movie_wrapper);
        videoView = (VideoPlayerGLSurfaceView) findViewById(R.id.videoGLSurfaceView);
        videoView.setZOrderOnTop(false);
        videoView.setZOrderMediaOverlay(true);
        videoView.setFitFullView(false);

        Uri uri = Uri.parse(path);
        // playPrepared starts playback at once and only then takes the player from the view.
        // mediaPlayer stays null until this callback fires, so pauseVideo and playVideo must not
        // run before it.
        videoView.setVideoUri(uri, new VideoPlayerGLSurfaceView.PlayPreparedCallback() {
            @Override
            public void playPrepared(MediaPlayer mp) {
                Log.i("libCGE_java", "The video is prepared to play");
                mp.start();
                mediaPlayer = videoView.getPlayer();

                Log.d("CHEK11", path + "");
                // The container is resized on the UI thread only when no download is in progress.
                // If a download flag is set, this prepare consumes it and clears it, so the next
                // prepare resizes again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!VideoEditorUtils.isDownloading) {
                            restartVideoView(ClipsEditActivity.this, videoView);
                        } else {
                            VideoEditorUtils.isDownloading = false;
                        }
                    }
                });

            }
        }, playbackListener);

        // The placeholder is hidden as soon as the URI is set, without waiting for the prepare
        // callback.
        placeholderImage.setVisibility(View.GONE);
    }

    /**
     * Handles video status callbacks.
     */
    public VideoPlayerGLSurfaceView.PlayCompletionCallback playbackListener = new VideoPlayerGLSurfaceView.PlayCompletionCallback() {
        @Override
        public void playComplete(MediaPlayer mp) {
            // Finishing playback restarts the same player, so the preview loops with no end.
            Log.i("libCGE_java", "The video playing is over, restart...");
            mp.start();
        }

        @Override
        public boolean playFailed(MediaPlayer mp, int what, int extra) {
            ToastUtils.showToast(ClipsEditActivity.this, String.format("Error occured! Stop playing, Err code: %d, %d", what, extra));
            // Returning true marks the error as handled after the toast.
            return true;
        }
    };


    private void setupDrawingTools() {

        drawingView = (DrawingView) findViewById(R.id.main_drawing_view);
        colorPager = (ViewPager) findViewById(R.id.vp_colors);
        sizeSeekBar = (VerticalSeekBar) findViewById(R.id.draw_sizeseekBar);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tlImage);
        // create tabs pager adapter
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), new OnPositionSelectedListener() {
            @Override
            public void onPositionSelected(int position) {
                // The position is passed straight to getResources().getColor, so the pager adapter
                // has to report color resource ids, not indexes.
                paintColor = getResources().getColor(position);
                drawingView.setPaintColor(paintColor);
            }
        });
        colorPager.setOffscreenPageLimit(1);
        colorPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(colorPager);

        // drawing view
        paintColor = ContextCompat.getColor(this, android.R.color.black);
        strokeWidth = 10;

        drawingView.setPaintColor(paintColor);
        drawingView.setPaintStrokeWidth(strokeWidth);
        // Any touch on the drawing view marks the session as edited. Returning false lets the view
        // still get the event and draw.
        drawingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                canEdit = true;
                return false;
            }
        });

        // Starts at 10 to match the stroke width set above. After that the slider value is used
        // directly as the stroke width, so progress 0 gives a zero-width stroke.
        sizeSeekBar.setProgress(10);

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                strokeWidth = progress;
                drawingView.setPaintStrokeWidth(strokeWidth);
            }
        });
    }


    /**
     * Returns true only when the retriever reports "yes". A missing key gives null, which throws
     * in equals and lands in the catch, so any failure or unreadable file counts as no audio. The
     * retriever is never released here.
     */
    private boolean hasAudioTrack(String videoPath) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this, Uri.fromFile(new File(videoPath)));
            // METADATA_KEY_HAS_AUDIO returns "yes" when an audio track is present
            String hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            return hasAudio.equals("yes");
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Both methods call mediaPlayer directly, so they depend on the prepare callback having
     * already set it.
     */
    private void pauseVideo() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void playVideo() {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        placeholderImage.setVisibility(View.GONE);
    }


    /**
     * Renders the tool panel three times with different gradient sets and saves each render under
     * its own name (date4, date5, date6). Every shader has to be set before its captureViewCopy
     * call, because the capture bakes in whatever is set at that moment.
     */
    private void applyDateGradients() {
        dateStickerBlue.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        labelSticker.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        labelPreview.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        labelCrop.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));

        // The gradient runs vertically over one text height, from 0 to textSize. CLAMP repeats the
        // edge colors beyond that height.
        LinearGradient gradient = new LinearGradient(
                0, 0,
                0, labelAdjust.getTextSize(),
                new int[]{
                        Color.parseColor("#8E2EE2"),
                        Color.parseColor("#7E3AE2")
                },
                new float[]{0f, 1f},
                Shader.TileMode.CLAMP);

        LinearGradient gradient1 = new LinearGradient(
                0, 0,
                0, labelSticker.getTextSize(),
                new int[]{
                        Color.parseColor("#7C3BE1"),
                        Color.parseColor("#5F51DF")
                },
                new float[]{0f, 1f},
                Shader.TileMode.CLAMP);

        LinearGradient gradient2 = new LinearGradient(
                0, 0,
                0, labelSticker.getTextSize(),
                new int[]{
                        Color.parseColor("#5856DE"),
                        Color.parseColor("#3174DB")
                },
                new float[]{0f, 1f},
                Shader.TileMode.CLAMP);

        LinearGradient gradient3 = new LinearGradient(
                0, 0,
                0, labelSticker.getTextSize(),
                new int[]{
                        Color.parseColor("#297ADB"),
                        Color.parseColor("#0989CC")
                },
                new float[]{0f, 1f},
                Shader.TileMode.CLAMP);

        labelAdjust.getPaint().setShader(gradient);
        labelBlur.getPaint().setShader(gradient);
        labelSticker.getPaint().setShader(gradient1);
        labelCrop.getPaint().setShader(gradient2);
        labelPreview.getPaint().setShader(gradient3);

        Bitmap bmp1 = captureViewCopy(toolPanel);
        saveBitmap(bmp1, getResources().getString(R.string.date4));


        // The backgrounds are set again before the second render. The third render reuses them and
        // only swaps the shaders.
        dateStickerBlue.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        labelSticker.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        labelPreview.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        labelCrop.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));

        LinearGradient gradient4 = new LinearGradient(
                0, 0,
                0, labelAdjust.getTextSize(),
                new int[]{
                        Color.parseColor("#DB792F"),
                        Color.parseColor("#D3694D")
                },
                new float[]{0f, 1f},
                Shader.TileMode.CLAMP);

        LinearGradient gradient5 = new LinearGradient(
                0, 0,
                0, labelSticker.getTextSize(),
                new int[]{
                        Color.parseColor("#CC5C66"),
                        Color.parseColor("#C6507C")
                },
                new float[]{0f, 1f},
                Shader.TileMode.CLAMP);

        LinearGradient gradient6 = new LinearGradient(
                0, 0,
                0, labelSticker.getTextSize(),
                new int[]{
                        Color.parseColor("#C54F7E"),
                        Color.parseColor("#BE4297")
                },
                new float[]{0f, 1f},
                Shader.TileMode.CLAMP);

        LinearGradient gradient7 = new LinearGradient(
                0, 0,
                0, labelSticker.getTextSize(),
                new int[]{
                        Color.parseColor("#BA3BA6"),
                        Color.parseColor("#AD2BBC")
                },
                new float[]{0f, 1f},
                Shader.TileMode.CLAMP);

        labelAdjust.getPaint().setShader(gradient4);
        labelBlur.getPaint().setShader(gradient4);
        labelSticker.getPaint().setShader(gradient5);
        labelCrop.getPaint().setShader(gradient6);
        labelPreview.getPaint().setShader(gradient7);

        Bitmap bmp2 = captureViewCopy(toolPanel);
        saveBitmap(bmp2, getResources().getString(R.string.date5));


        LinearGradient gradient8 = new LinearGradient(
                0, 0,
                0, labelAdjust.getTextSize(),
                new int[]{
                        Color.parseColor("#82C053"),
                        Color.parseColor("#78BB6A")
                },
                new float[]{0f, 1f},
                Shader.TileMode.CLAMP);

        LinearGradient gradient9 = new LinearGradient(
                0, 0,
                0, labelSticker.getTextSize(),
                new int[]{
                        Color.parseColor("#6FB67B"),
                        Color.parseColor("#5BAAA7")
                },
                new float[]{0f, 1f},
                Shader.TileMode.CLAMP);

        LinearGradient gradient10 = new LinearGradient(
                0, 0,
                0, labelSticker.getTextSize(),
                new int[]{
                        Color.parseColor("#5EACA1"),
                        Color.parseColor("#5AAAA9")
                },
                new float[]{0f, 1f},
                Shader.TileMode.CLAMP);

        LinearGradient gradient11 = new LinearGradient(
                0, 0,
                0, labelSticker.getTextSize(),
                new int[]{
                        Color.parseColor("#49A1CF"),
                        Color.parseColor("#3891E2")
                },
                new float[]{0f, 1f},
                Shader.TileMode.CLAMP);

        labelAdjust.getPaint().setShader(gradient8);
        labelBlur.getPaint().setShader(gradient8);
        labelSticker.getPaint().setShader(gradient9);
        labelCrop.getPaint().setShader(gradient10);
        labelPreview.getPaint().setShader(gradient11);

        Bitmap bmp3 = captureViewCopy(toolPanel);
        saveBitmap(bmp3, getResources().getString(R.string.date6));
    }

    private void requestLocationPermission() {
        // When the system says a rationale should be shown, the user only gets a toast and no
        // request is made, so the user has to grant the permission in settings.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Toast.makeText(
                    getApplicationContext(),
                    "Required location permission. Please allow this permission in App Settings.",
                    Toast.LENGTH_LONG
            ).show();
        } else {
            // Request code 1001 is a literal, separate from PERMISSION_REQUEST_CODE (102). The
            // result handler has to check for 1001 to see this answer.
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1001  // location request code
            );
        }
    }

    /**
     * Puts every adjustment back to defaultIntensity, which starts at MAX_INTENSITY (50), and
     * clears the touched flag. These are static fields, so the reset reaches every instance.
     */
    private void resetIntensities() {
        adjustTouched = false;

        adjustBrightness = defaultIntensity;
        adjustContrast = defaultIntensity;
        adjustSaturation = defaultIntensity;

        adjustClarity = defaultIntensity;
        adjustShadows = defaultIntensity;
        adjustHighlights = defaultIntensity;

        adjustExposure = defaultIntensity;
        adjustGamma = defaultIntensity;

        adjustTint = defaultIntensity;
        adjustTemperature = defaultIntensity;

        adjustSharpness = defaultIntensity;
    }

    /**
     * Cycles through four steps. rotationCount goes 1→2→3→4, maps to "-90", "-180", "-270" and
     * "0", and resets to 0 after step 4. The fifth call therefore asks for "-90" again.
     * rotationDegrees stores the step number from 1 to 4, not an angle.
     */
    private void rotateClockwise() {
        // Moves orientation forward first, so orientation and the angle sent to ffmpeg stay in
        // step, as long as both counters start at 0 together.
        advanceRotationState();
        rotationCount++;

        Log.d("CheckRotation", "" + rotationCount);

        if (rotationCount == 1) {
            rotationDegrees = 1;
            rotateWithFfmpeg("-90");
        } else if (rotationCount == 2) {
            rotationDegrees = 2;
            rotateWithFfmpeg("-180");
        } else if (rotationCount == 3) {
            rotationDegrees = 3;
            rotateWithFfmpeg("-270");
        } else if (rotationCount == 4) {
            rotationDegrees = 4;
            rotateWithFfmpeg("0");
            rotationCount = 0;
        }
    }

    private void saveFrameImage() {
        // Assumes the frame image holds a BitmapDrawable. Any other drawable type fails the cast.
        saveImageWithSuffix(addWatermark(((BitmapDrawable) frameImage.getDrawable()).getBitmap()), "_frame");
    }

    /**
     * Same four-step cycle as rotateClockwise, kept in a separate counter. After rotationIndex
     * reaches 4 it resets to 0, so orientation always holds one of "-90", "-180", "-270" or "0".
     */
    private void advanceRotationState() {
        rotationIndex++;
        if (rotationIndex == 1) {
            orientation = "-90";
        } else if (rotationIndex == 2) {
            orientation = "-180";
        } else if (rotationIndex == 3) {
            orientation = "-270";
        } else if (rotationIndex == 4) {
            orientation = "0";
            rotationIndex = 0;
        }
    }

    private void processFilterVideo(String videoPath) {
        // The file name has a one-second resolution, for example "202401_05-142233_filter.mp4".
        // Two runs within the same second map to the same output path.
        String timeStamp = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());
        String fileName = timeStamp + "_filter.mp4";

        // Output goes to the app folder
        String outputPath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + fileName;

        // Start task
        new VideoFilterTask(outputPath, videoPath).execute();
    }

    /**
     * The editor session opens only when location permission is already granted. Otherwise this
     * call only asks for it and does not retry afterwards.
     */
    private void checkAndOpenPickerInternal() {
        if (hasLocationPermission()) {
            openEditor(new EditorSession(this));
        } else {
            requestLocationPermission();
        }
    }


    private void rotateWithFfmpeg(String rotations) {
        Log.d("checkexsss", rotations + "");
        progressDialog = KProgressHUD.create(ClipsEditActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(getString(R.string.KProgressHUD_waiting)).setDetailsLabel(getString(R.string.rotation_str)).setWindowColor(getResources().getColor(R.color.colorPrimaryloder)).setCancellable(false).show();

        // Creates the output folder before ffmpeg writes into it. The mkdirs result is not
        // checked.
        if (!VideoEditorUtils.appDir.exists()) {
            VideoEditorUtils.appDir.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());
        String prefix = timeStamp + "_rotation";
        String fileName = prefix + ".mp4";
        String outputPath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + fileName;

        // Builds the ffmpeg argument string: the rotate tag is written on the video stream and
        // "-codec copy" copies the streams as they are, so only the metadata changes. The paths
        // are joined with spaces and no quoting, so a path that contains a space splits into
        // separate arguments.
        final String str = "-i " + videoPath + " -metadata:s:v rotate=" + rotations + " -codec copy " + outputPath;
        String fileName1 = str;
        // The second argument is a long timeout or limit passed to the runner as it stands. The
        // callbacks may arrive off the UI thread, which is why onSuccess hops back with
        // runOnUiThread before it touches views or fields.
        FfmpegRunner.execute(fileName1, 10000000L, new FfmpegCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                    File oldFile = new File(videoPath);

                    Log.e("ffmpeg", "onSuccess()   ==> ");

                    // The rotated file becomes the source for the next rotation. Each rotation
                    // therefore re-tags the previous output, not the first input, while the angle
                    // stays the total angle from the start.
                    videoPath = outputPath;

                    // The follow-up step runs one second later, through DelayedRotationTask, and
                    // is not run inline here.
                    new Handler().postDelayed(new DelayedRotationTask(this), 1000L);
                });

            }

            @Override
            public void onFailure() {
                Log.e("ffmpeg", "onFailure()   ==> ");

                // Only the failure path dismisses the spinner in this method. On success it stays
                // up and is left to the delayed task.
                progressDialog.dismiss();
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    /**
     * Static accessors to instance members for code outside the class. Several names do not match
     * the field they return: getCropButton returns audioButton, getUndoButton returns
     * btnFrameBack, and getSourceFile, getMergedFile and getTrimmedFile return the sticker
     * directories. Check what is actually returned before relying on the name.
     */
    public static RecyclerView getFiltersRecycler(ClipsEditActivity a) {
        return a.filterList;
    }

    public static RecyclerView getToolsRecycler(ClipsEditActivity a) {
        return a.frameList;
    }

    public static ImageButton getCropButton(ClipsEditActivity a) {
        return a.audioButton;
    }

    public static ImageButton getUndoButton(ClipsEditActivity a) {
        return a.btnFrameBack;
    }

    public static ImageButton getPreviewButton(ClipsEditActivity a) {
        return a.btnPreviewAlt;
    }

    public static void finishEditing(ClipsEditActivity a) {
        a.prepareUpload();
    }

    /**
     * Forwards the value to setMusicVolume, despite the method's name.
     */
    public static void updateRotationStep(ClipsEditActivity a, int s) {
        a.setMusicVolume(s);
    }

    public static File getSourceFile(ClipsEditActivity a) {
        return a.dateStickerDir;
    }

    public static File getMergedFile(ClipsEditActivity a) {
        return a.locationStickerDir;
    }

    public static File getFilteredFile(ClipsEditActivity a) {
        return a.filteredFile;
    }

    public static File getTrimmedFile(ClipsEditActivity a) {
        return a.hashtagStickerDir;
    }

    public static int getPaintColor(ClipsEditActivity a) {
        return a.paintColor;
    }

    public static ImageView getImagePreview(ClipsEditActivity a) {
        return a.frameImage;
    }

    public static int getStrokeWidth(ClipsEditActivity a) {
        return a.strokeWidth;
    }

    public static FrameLayout getMovieWrapper(ClipsEditActivity a) {
        return a.movieWrapper;
    }

    public static ImageView getPlaceholderImage(ClipsEditActivity a) {
        return a.placeholderImage;
    }

    public static void applyScale(ClipsEditActivity a, float s) {
        a.applyZoom(s);
    }

    public static void restartVideoView(ClipsEditActivity a, VideoPlayerGLSurfaceView s) {
        a.fitContainerToVideo(s);
    }

    public static void refreshUi(ClipsEditActivity a) {
        a.restoreMainView();
    }

    /**
     * Assigns the field and returns the new value. The drawing view is not updated here.
     */
    public static int setStrokeWidth(ClipsEditActivity a, int s) {
        return a.strokeWidth = s;
    }

    public static int setPaintColor(ClipsEditActivity a, int c) {
        return a.paintColor = c;
    }

    public static void showEditToolsFrom(ClipsEditActivity a) {
        a.showEditTools();
    }

    public static void loadVideo(ClipsEditActivity a, String s) {
        a.initVideoView(s);
    }

    /**
     * Opens the color picker.
     */
    public static void refreshTimelineFrom(ClipsEditActivity a) {
        a.showColorPicker();
    }

    public static void checkAndOpenPicker(ClipsEditActivity a) {
        a.checkAndOpenPickerInternal();
    }
}
