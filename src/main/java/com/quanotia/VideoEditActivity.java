package com.quanotia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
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

import app.editor.R;
import app.editor.adapter.EffectAdapter;
import app.adapter.OnPositionSelectedListener;
import app.adapter.TabPagerAdapter;
import app.adapter.ThemeAdapter;
import app.editor.model.StickerCategory;
import app.video.task.FrameResponse;
import ui.sticker.CategorySelectListener;
import ui.sticker.StickerAdapter;
import app.editor.sticker.StickerCategoryAdapter;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import app.editor.util.PlayerController;
import app.video.util.VideoEditorUtils;
import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.wysaid.view.VideoPlayerGLSurfaceView;

public class VideoEditActivity extends AppCompatActivity implements View.OnClickListener, StickerSelectListener, TextEditListener, CategorySelectListener {
    public static String videoPath = "";
    public static String tempPath = "";
    public static boolean isPlaying;
    public static Bitmap sourceBitmap2;
    public static VideoEditActivity instance;
    public static final int DEFAULT_VALUE = 50;
    public static final String TAG = VideoEditActivity.class.getSimpleName();

    public static int defaultAdjustValue = 50;
    public static int brightnessValue = 50, contrastValue = 50, saturationValue = 50, clarity = 50, shadows = 50, highlights = 50, exposure = 50, gamma = 50, blurValue = 50, grainValue = 50, fadeValue = 50;

    public ImageButton cropButton;
    public TextView celsiusText;
    public ThemeAdapter themeAdapter;
    public ImageButton btnSlow;
    public TextView celsiusText1;
    public ImageButton blurButton;
    public TextView hashtagText;
    public ImageButton btnRotate;
    public LinearLayout dateStickerContainer;
    public Context context;
    public ImageButton btnDownload;
    public LinearLayout celsiusLayout;
    public ImageButton btnFrame;
    public LinearLayout dateBackgroundLayout;
    public SeekBar adjustSeekBar;
    public ImageButton btnDraw;
    public File exportDirectory;
    public LinearLayout celsiusCloudLayout;
    public ImageButton btnSave;
    public File hashtagDir;
    public LinearLayout layerPanel;
    public LinearLayout bottomBar;
    public File stickerDir;
    public LinearLayout adjustPanel;
    public File dateDir;
    public LinearLayout adjustOptionLayout;
    public File zipFile;
    public RelativeLayout bottomOverlay;
    public RelativeLayout editPanel;
    public PlayerController player;
    public ImageView playIcon;
    public ImageView deleteIcon;
    public ImageButton btnCelsius;
    public CustomAnalogClock clockView;
    public ImageButton btnLocation;
    public Runnable clockRunnable;
    public ImageButton btnDate;
    public ImageView stickerThumb1;
    public ImageView stickerThumb2;
    public RelativeLayout bitmapContainer;
    public ImageView stickerThumb3;
    public KProgressHUD progressDialog;
    public File imageFile;
    public ImageView stickerThumb4;
    public DrawingView drawingView;
    public TextView forecastText;
    public ViewPager colorPager;
    public VerticalSeekBar sizeSeekBar;
    public int paintColor;
    public int strokeWidth;
    public RelativeLayout drawLayout;
    public TextView previewText;
    public RecyclerView effectList;
    public RelativeLayout contentLayout;
    public ArrayList<String> thumbnailPaths;
    public StickerAdapter stickerAdapter;
    public LinearLayout drawOptionsLayout;
    public RecyclerView categoryList;
    public LinearLayout audioPanel;
    public LinearLayout colorPanel;
    public StickerCategoryAdapter categoryAdapter;
    public TextView requestTextView;
    public FrameLayout stickerContainer;
    public TextView subtitleText;
    public ImageView blankOverlay;
    public TextView appName;
    public ImageView adjustIcon;
    public int videoWidth;
    public RecyclerView effectRecycler;
    public int videoHeight;
    public String adjustType;
    public ImageView frameImage;
    public MediaPlayer mediaPlayer;
    public RecyclerView filterRecycler;
    public VideoPlayerGLSurfaceView glView;
    public EffectAdapter effectAdapter;
    public RelativeLayout emptyStickerLayout;
    public KProgressHUD dialogHud;
    public long lastTimestamp;
    public ApplicationClass app;
    public Bitmap editedBitmap;
    public TextView statusText;
    public ImageButton btnFrameBack;
    public TextView adjustTitle;
    public ImageView btnNoneFilter;
    public ImageButton actionButton;
    public TextView counterText;
    public RecyclerView filterList;
    public ImageButton textButton;
    public TextView captionText;
    public ImageButton audioButton;
    public TextView dateYearText;
    public ImageButton btnMute;
    public TextView dateExtraText;

    public Boolean isMuted = false;
    public String imagePath = "1", audioPath = "1";
    public String lastCommand = "1", lastStickerName = "1";
    public Boolean flagOne = false, flagTwo = false, isEnabled = false;
    public String videoTempo = "1.0";
    public String audioTempo = "1.0";
    public float playbackSpeed = 1.0f;
    public int filterIndex = 0;
    public int selectedIndex = 0;
    public String hashtagState = "";
    public String celsiusState = "";
    public String locationState = "";
    public String dateState = "";
    public ArrayList<StickerCategory> categories = new ArrayList<>();
    public File cacheFile = null, cacheFile2 = null;
    public int selectedIndex2 = 0;
    public boolean filterApplied = false;
    public boolean isPlayingFull = false;
    public int appliedRotation = 0;
    public String orientation = "0";
    public int selectedIndex3 = 0;
    public File downloadZip = null;
    public File frameFile = null;
    public ArrayList<FrameResponse.Frame> frames = new ArrayList<>();
    public ArrayList<FrameResponse.Frame> filteredFrames = new ArrayList<>();
    public int serverPort = 8081;
    public String stickerText = "";
    public String stickerSubText = "";
    public boolean isSaved = false;
    public ArrayList thumbnails = new ArrayList<>();

    // Loops the video when it ends and reports playback errors.
    public VideoPlayerGLSurfaceView.n_2 playbackListener = new VideoPlayerGLSurfaceView.n_2() {

        @Override
        public void a(final MediaPlayer mp) {
            Log.i("libCGE_java", "The video playing is over, restart...");
            mp.start();
        }

        @Override
        public boolean b(final MediaPlayer mp, final int what, final int extra) {
            o.i.g.c_2.e(VideoEditActivity.this,
                    String.format("Error occured! Stop playing, Err code: %d, %d", what, extra));
            // Returning true marks the error as handled, so the player does not go on to its own
            // completion handling.
            return true;
        }
    };

    public int clockMode = 0;
    public Handler clockHandler = new Handler();
    public int rotationCount = 0;
    public int rotationStep = 0;
    public int selectedPosition = -1;
    public boolean flagLayer = true;

    private void initDrawingViews() {
        this.drawingView = findViewById(R.id.main_drawing_view);
        this.colorPager = findViewById(R.id.vp_colors);
        this.sizeSeekBar = findViewById(R.id.draw_sizeseekBar);
        TabLayout tabLayout = findViewById(R.id.tlImage);
        TabPagerAdapter colorPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), new OnPositionSelectedListener() {
            @Override
            public void onPositionSelected(int position) {
                VideoEditActivity activity = VideoEditActivity.this;
                // position is passed to getResources().getColor, so the pager adapter must report
                // colour resource ids, not indices.
                activity.paintColor = activity.getResources().getColor(position);
                VideoEditActivity.this.drawingView.setPaintColor(VideoEditActivity.this.paintColor);
            }
        });
        this.colorPager.setOffscreenPageLimit(1);
        this.colorPager.setAdapter(colorPagerAdapter);
        tabLayout.setupWithViewPager(this.colorPager);
        // The brush starts as black with width 10, which matches the size slider's starting
        // progress of 10.
        this.paintColor = ContextCompat.getColor(this, android.R.color.black);
        this.strokeWidth = 10;
        this.drawingView.setPaintColor(this.paintColor);
        this.drawingView.setPaintStrokeWidth(this.strokeWidth);
        this.drawingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks that the user has touched the drawing; returning false lets the view still
                // handle the touch itself.
                VideoEditActivity.this.flagTwo = Boolean.valueOf(true);
                return false;
            }
        });
        this.sizeSeekBar.setProgress(10);
        this.sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The slider progress is used directly as the stroke width, so progress 0 gives a
                // zero-width stroke.
                VideoEditActivity.this.strokeWidth = progress;
                VideoEditActivity.this.drawingView.setPaintStrokeWidth(VideoEditActivity.this.strokeWidth);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * A file that cannot be read, or a missing audio flag, counts as having no audio, because
     * every exception returns false.
     */
    private boolean hasAudioTrack(String path) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this, Uri.fromFile(new File(path)));
            // The retriever reports the string "yes" when the file has an audio track; any other
            // value counts as no audio.
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO).equals("yes");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the view's rectangle in screen coordinates, or null for a null view or a failed
     * lookup; a view that is not laid out yet has zero width and height, so left equals right.
     */
    public static Rect getViewBounds(View view) {
        if (view == null) {
            return null;
        } else {
            int[] point = new int[2];
            try {
                view.getLocationOnScreen(point);
            } catch (NullPointerException e) {
                return null;
            }

            Rect rect = new Rect();
            rect.left = point[0];
            rect.top = point[1];
            rect.right = rect.left + view.getWidth();
            rect.bottom = rect.top + view.getHeight();
            return rect;
        }
    }

    private void pausePlayback() {
        // Checking first keeps pause from being called on a player that is already stopped.
        if (mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    private void resumePlayback() {
        // The play overlay is hidden even when playback was already running.
        if (!mediaPlayer.isPlaying()) mediaPlayer.start();
        playIcon.setVisibility(View.GONE);
    }

    private void requestLocationPermission() {
        // When the system says a rationale should be shown, the user is only told to grant the
        // permission in settings and no new request is made; the request itself uses code 1001.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION")) {
            Toast.makeText(getApplicationContext(), "Required location permission. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1001);
        }
    }

    private void resetAdjustments() {
        // When the selected filter command is empty, no filter is left on the video, so
        // filterApplied is cleared. The sliders are then reset no matter which filter is selected.
        if (VideoEditorUtils.filterCommands[filterIndex].equals("")) {
            filterApplied = false;
        }

        // Every adjustment goes back to 50, the midpoint of the slider range, so reopening the
        // panel starts from neutral values.
        brightnessValue = defaultAdjustValue;
        contrastValue = defaultAdjustValue;
        saturationValue = defaultAdjustValue;

        clarity = defaultAdjustValue;
        shadows = defaultAdjustValue;
        highlights = defaultAdjustValue;
        exposure = defaultAdjustValue;
        gamma = defaultAdjustValue;
        blurValue = defaultAdjustValue;
        grainValue = defaultAdjustValue;
        fadeValue = defaultAdjustValue;
    }

    // Renders the date sticker in three gradient colour schemes and saves each one.
    private void applyDateStickerGradients() {

        dateBackgroundLayout.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        counterText.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        dateYearText.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        captionText.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));

        // Each gradient runs vertically from y=0 to the text size, so one text line spans the
        // whole gradient; CLAMP keeps the end colour on any pixels below it.
        LinearGradient paint1 = new LinearGradient(0.0f, 0.0f, 0.0f, statusText.getTextSize(), new int[]{Color.parseColor("#8E2EE2"), Color.parseColor("#7E3AE2")}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        LinearGradient paint22 = new LinearGradient(0.0f, 0.0f, 0.0f, counterText.getTextSize(), new int[]{Color.parseColor("#7C3BE1"), Color.parseColor("#5F51DF")}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        LinearGradient paint3 = new LinearGradient(0.0f, 0.0f, 0.0f, counterText.getTextSize(), new int[]{Color.parseColor("#5856DE"), Color.parseColor("#3174DB")}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        LinearGradient paint4 = new LinearGradient(0.0f, 0.0f, 0.0f, counterText.getTextSize(), new int[]{Color.parseColor("#297ADB"), Color.parseColor("#0989CC")}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);

        statusText.getPaint().setShader(paint1);
        // adjustTitle shares the status text's shader, and its gradient height is based on
        // statusText's size.
        adjustTitle.getPaint().setShader(paint1);
        counterText.getPaint().setShader(paint22);
        captionText.getPaint().setShader(paint3);

        dateYearText.getPaint().setShader(paint4);

        Bitmap dateBitmap = captureViewPlain(dateStickerContainer);
        saveBitmap(dateBitmap, getResources().getString(R.string.date4));


        dateBackgroundLayout.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        counterText.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        dateYearText.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        captionText.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));

        LinearGradient paint5 = new LinearGradient(0.0f, 0.0f, 0.0f, statusText.getTextSize(), new int[]{Color.parseColor("#DB792F"), Color.parseColor("#D3694D")}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        LinearGradient paint6 = new LinearGradient(0.0f, 0.0f, 0.0f, counterText.getTextSize(), new int[]{Color.parseColor("#CC5C66"), Color.parseColor("#C6507C")}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        LinearGradient paint7 = new LinearGradient(0.0f, 0.0f, 0.0f, counterText.getTextSize(), new int[]{Color.parseColor("#C54F7E"), Color.parseColor("#BE4297")}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        LinearGradient paint8 = new LinearGradient(0.0f, 0.0f, 0.0f, counterText.getTextSize(), new int[]{Color.parseColor("#BA3BA6"), Color.parseColor("#AD2BBC")}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);


        statusText.getPaint().setShader(paint5);
        adjustTitle.getPaint().setShader(paint5);
        counterText.getPaint().setShader(paint6);
        captionText.getPaint().setShader(paint7);

        dateYearText.getPaint().setShader(paint8);

        // The third pass reuses the white backgrounds set before the second capture, since nothing
        // changes them in between.
        Bitmap dateBitmap5 = captureViewPlain(dateStickerContainer);
        saveBitmap(dateBitmap5, getResources().getString(R.string.date5));

        LinearGradient paint9 = new LinearGradient(0.0f, 0.0f, 0.0f, statusText.getTextSize(), new int[]{Color.parseColor("#82C053"), Color.parseColor("#78BB6A")}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        LinearGradient paint10 = new LinearGradient(0.0f, 0.0f, 0.0f, counterText.getTextSize(), new int[]{Color.parseColor("#6FB67B"), Color.parseColor("#5BAAA7")}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        LinearGradient paint11 = new LinearGradient(0.0f, 0.0f, 0.0f, counterText.getTextSize(), new int[]{Color.parseColor("#5EACA1"), Color.parseColor("#5AAAA9")}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        LinearGradient paint12 = new LinearGradient(0.0f, 0.0f, 0.0f, counterText.getTextSize(), new int[]{Color.parseColor("#49A1CF"), Color.parseColor("#3891E2")}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);


        statusText.getPaint().setShader(paint9);
        adjustTitle.getPaint().setShader(paint9);
        counterText.getPaint().setShader(paint10);
        captionText.getPaint().setShader(paint11);

        dateYearText.getPaint().setShader(paint12);

        Bitmap dateBitmap6 = captureViewPlain(dateStickerContainer);
        saveBitmap(dateBitmap6, getResources().getString(R.string.date6));
    }

    /**
     * rotationCount runs 1, 2, 3, 4 and goes back to 0 on the fourth call, so the rotate tags go
     * -90, -180, -270, 0 and then repeat.
     */
    private void rotateVideo() {
        // advanceRotationStep keeps orientation in step with the same four-call cycle; both
        // counters must advance together, or orientation and the applied rotate tag drift apart.
        advanceRotationStep();
        rotationCount++;
        Log.d("CheckRotation", "" + rotationCount);
        if (rotationCount == 1) {
            appliedRotation = 1;
            runRotation("-90");
        } else if (rotationCount == 2) {
            appliedRotation = 2;
            runRotation("-180");
        } else if (rotationCount == 3) {
            appliedRotation = 3;
            runRotation("-270");
        } else if (rotationCount == 4) {
            appliedRotation = 4;
            // The fourth step writes rotate=0, which brings the video back to its first
            // orientation, while appliedRotation stays 4 until the next call sets it to 1.
            runRotation("0");
            rotationCount = 0;
        }
    }

    // Writes a copy of the video with new rotation metadata, without re-encoding.
    private void runRotation(String s) {
        Log.d("checkexsss", "" + s);
        progressDialog = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).x(getString(R.string.KProgressHUD_waiting)).t(getString(R.string.rotation_str)).D(getResources().getColor(R.color.colorPrimaryloder)).q(false).E();
        if (!VideoEditorUtils.appDir.exists()) {
            VideoEditorUtils.appDir.mkdirs();
        }
        // The name comes from the current time to the second, so two rotations started within the
        // same second write to the same file.
        final String outputPath = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_rotation.mp4";
        final String outputPath2 = VideoEditorUtils.appDir.getAbsolutePath() + "/" + outputPath;
        // The ffmpeg argument string is joined with plain spaces, so a videoPath or output path
        // containing spaces would split into separate arguments; the timestamped name keeps the
        // output path free of them.
        EpEditor.execCmd("-i " + videoPath + " -metadata:s:v rotate=" + s + " -codec copy " + outputPath2, 10000000L, new OnEditorListener() {
            @Override
            public void onSuccess() {
                // onSuccess switches to the UI thread before touching videoPath and the dialog,
                // while onFailure dismisses the dialog from whatever thread the editor calls back
                // on.
                VideoEditActivity.this.runOnUiThread(() -> {
                    File file = new File(videoPath);
                    Log.e("ffmpeg", "onSuccess()   ==> ");
                    // After success, later edits read from the rotated copy, so each rotation
                    // works on the previous output and its rotate tag replaces the earlier one.
                    VideoEditActivity.videoPath = outputPath2;
                    // The dialog stays up for one more second after success before it is
                    // dismissed.
                    new Handler().postDelayed(() -> progressDialog.k(), 1000L);
                });
            }

            @Override
            public void onFailure() {
                Log.e("ffmpeg", "onFailure()   ==> ");
                progressDialog.k();
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    /**
     * Counts from 1 to 4 and goes back to 0, so orientation always holds one of "-90", "-180",
     * "-270" or "0" after a call.
     */
    private void advanceRotationStep() {
        rotationStep++;
        if (rotationStep == 1) {
            orientation = "-90";
        } else if (rotationStep == 2) {
            orientation = "-180";
        } else if (rotationStep == 3) {
            orientation = "-270";
        } else if (rotationStep == 4) {
            orientation = "0";
            rotationStep = 0;
        }
    }

    private void startFilterTask(String filter) {
        // The output name uses the current time to the second; two filter runs in the same second
        // target the same file.
        String outputFile = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_filter.mp4";
        String outFilePath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + outputFile;

        new VideoFilterTask(outFilePath, filter).execute();
    }

    private void saveCurrentFrame() {
        // Assumes frameImage currently holds a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        Bitmap bmp = ((BitmapDrawable) frameImage.getDrawable()).getBitmap();
        bmp = addWatermark(bmp);
        saveFrameImage(bmp, "_frame");
    }

    // Resizes the player container to the surface view's computed viewport.
    private void adjustPlayerSize(VideoPlayerGLSurfaceView playerView) {
        // q() is called before the viewport fields are read, so the container gets the size
        // computed for the current video instead of an older one.
        playerView.q();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editPanel.getLayoutParams();
        params.width = playerView.a1.c;
        params.height = playerView.a1.d;

        editPanel.requestLayout();
    }
}
