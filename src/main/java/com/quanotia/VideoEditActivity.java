/*
 * Runs the video editing screen: it plays the clip through a GL surface view and lets the user add
 * stickers, a frame, a drawing, colour presets, adjustments, a rotation tag and a speed change,
 * then renders the result. Most state lives in shared fields. videoPath names the current working
 * file, and each ffmpeg or filter pass replaces it. fileName, audioTempo, filterIndex,
 * filterBasePath and the sticker folders feed the final command. When a preset or adjustment is
 * active, export runs VideoFilterTask first and then txtBlockFrameFFMPEG; otherwise
 * txtBlockFrameFFMPEG runs alone, capturing the layer and frame PNGs and overlaying them with
 * ffmpeg. Sticker and frame packs come from network calls, are downloaded as zips and unpacked by
 * ExtractTask, while date, clock, location, weather and hashtag stickers are drawn from hidden
 * views into PNG files that the sticker grid and addSticker read back.
 */
package com.quanotia;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import org.apache.commons.io.FileUtils;
import org.wysaid.common.SharedContext;
import org.wysaid.myUtils.MsgUtil;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.tomerrosenfeld.customanalogclockview.CustomAnalogClock;
import com.quanotia.draw.DrawingView;
import com.quanotia.view.VerticalSeekBar;
import app.editor.R;
import app.adapter.OnPositionSelectedListener;
import app.adapter.TabPagerAdapter;
import app.adapter.ThemeAdapter;
import app.video.model.StickerCategory;
import app.video.task.FrameResponse;
import ui.sticker.CategorySelectListener;
import ui.sticker.StickerAdapter;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import app.video.util.VideoEditorUtils;
import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import org.wysaid.view.VideoPlayerGLSurfaceView;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.adapter.ThemeAdapter3;
import app.video.dialog.StrokeSelectorDialog;
import app.filter.FilterAdapter;
import ui.sticker.CategoryAdapter;
import ui.sticker.TextTouchListener;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import androidx.recyclerview.widget.GridLayoutManager;
import com.quanotia.VideoBlur.VideoBlurActivity;
import app.video.util.AppSettings;
import app.ui.icons.ToolIconBinder;
import ffmpeg.FfmpegCallback;
import ffmpeg.FfmpegRunner;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import android.location.Address;
import com.android.colorpicker.ColorPickerDialog;
import com.android.colorpicker.ColorPickerSwatch;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import android.location.Geocoder;
import app.editor.location.LocationTracker;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;
import android.media.PlaybackParams;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import app.network.ApiFactory;
import app.network.HostSettings;
import app.video.task.StickerResponse;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.graphics.RectF;
import app.filter.ColorAdjustValues;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import com.quanotia.text.TextnewActivity;
import app.core.ConfirmDialog;
import app.video.util.BlurSettings;
import app.video.util.PlayerController;
import app.editor.model.StickerPrefs;
import org.wysaid.nativePort.CGEImageHandler;
import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.wysaid.nativePort.CGEFFmpegNativeLibrary;
import org.wysaid.nativePort.CGENativeLibrary;

public class VideoEditActivity extends AppCompatActivity implements View.OnClickListener, StickerSelectListener, TextEditListener, CategorySelectListener {
    /**
     * Path of the working video. Rotation, the audio step in stripAudioTrack, VideoFilterTask and
     * the final ffmpeg pass each write a new file and then point this field at it, so the next
     * step always reads the latest result. It is static, so its value outlives one instance of the
     * activity.
     */
    public static String videoPath = "";
    public static String tempPath = "";
    /**
     * Nothing in this class gives this a file; refreshFilterView takes whatever the adjust screen
     * left here, clears it to null so it is used once, and reloads the player.
     */
    public static String editedVideoPath;
    /**
     * Chooses the export target rather than tracking playback. The download button sets it true,
     * so the result goes to the output directory, is media-scanned and a toast shows. The done
     * button sets it false, so the result goes to imageEditDir and is handed back through
     * VideoEditorUtils.stickerUrl and stickerName.
     */
    public static boolean isPlaying;
    public static Bitmap sourceBitmap2;
    public static VideoEditActivity instance;
    /**
     * Midpoint of the 0 to 100 adjust seek bar. interpolate maps 50 to the centre of every range,
     * for example 50 on -1..1 gives 0, so this value leaves a control unchanged.
     */
    public static final int DEFAULT_VALUE = 50;
    public static final String TAG = VideoEditActivity.class.getSimpleName();

    public static int defaultAdjustValue = 50;
    /**
     * Last seek bar position of each adjust control, restored by onadjustButtonclick when the user
     * switches control. grainValue holds the temperature control and fadeValue the sharpness
     * control; blurValue is only ever reset.
     */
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
    /**
     * Brush colour shared by the colour tabs and the colour picker; every writer also pushes the
     * new value into drawingView, which keeps its own copy.
     */
    public int paintColor;
    /**
     * Brush width shared by the size seek bar and the stroke dialog, and pushed into drawingView
     * the same way.
     */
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
    public CategoryAdapter categoryAdapter;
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
    public FilterAdapter effectAdapter;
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

    /**
     * Toggled by the mute button. When true, txtBlockFrameFFMPEG picks the branch whose commands
     * carry no audio stream into the output.
     */
    public Boolean isMuted = false;
    /**
     * Filled by txtBlockFrameFFMPEG from metadata keys 18 and 19 after
     * VideoEditorUtils.roundToEvenString. The export log labels them width and height, and they
     * form the scale= size of every overlay input.
     */
    public String imagePath = "1", audioPath = "1";
    /**
     * Read from the same two metadata keys. captureScaledView multiplies each by 4 to size the
     * layer bitmap, so with the initial "1" values the layer would be 4 x 4 pixels.
     */
    public String lastCommand = "1", lastStickerName = "1";
    /**
     * flagTwo turns true on the first touch of the drawing view. The done button copies that into
     * flagOne, which resetEditorView checks before it shows the drawn bitmap over the video.
     * isEnabled turns true once any sticker has been added.
     */
    public Boolean flagOne = false, flagTwo = false, isEnabled = false;
    public String videoTempo = "1.0";
    /**
     * atempo factor for the exported audio and the key highlightSpeed matches. The speed popup
     * always sets it together with fileName, so one choice slows or speeds both tracks together.
     */
    public String audioTempo = "1.0";
    /**
     * Preview speed handed to setPlaybackSpeed; it changes only live playback, not the export.
     */
    public float playbackSpeed = 1.0f;
    /**
     * Index into VideoEditorUtils.filterCommands of the chosen preset. Thumbnail i was rendered
     * with filterCommands[i], so the adapter position can be used directly as this index.
     */
    public int filterIndex = 0;
    public int selectedIndex = 0;
    /**
     * Tap-cycle positions of the four cycling sticker kinds: "" means the next tap shows the
     * second image, and "1" to "5" step through the rest (celsius only goes to "2"). addSticker
     * and onTextRemoved clear all four together.
     */
    public String hashtagState = "";
    public String celsiusState = "";
    public String locationState = "";
    public String dateState = "";
    /**
     * Sticker categories from fetchStickers. A built-in entry named "0" always sits at index 0,
     * and refreshStickerView treats that name as the locally generated sticker set.
     */
    public ArrayList<StickerCategory> categories = new ArrayList<>();
    /**
     * cacheFile is the celsius sticker folder, set only by saveStickerImage. While it is null,
     * refreshStickerView leaves the celsius entry out of the built-in grid. cacheFile2 is the
     * frame pack cache folder set in loadFrameData.
     */
    public File cacheFile = null, cacheFile2 = null;
    public int selectedIndex2 = 0;
    /**
     * True once a preset or an adjustment is picked. Export then runs VideoFilterTask first so the
     * GL filter is rendered into the file before the ffmpeg overlay pass.
     */
    public boolean filterApplied = false;
    public boolean isPlayingFull = false;
    /**
     * Records the last rotation tap as 1 to 4, matching the angle rotateVideo chose.
     */
    public int appliedRotation = 0;
    /**
     * Rotation handed to the crop and blur screens as the "orientation" extra. advanceRotationStep
     * moves it through -90, -180, -270 and back to 0.
     */
    public String orientation = "0";
    public int selectedIndex3 = 0;
    /**
     * Target file of a sticker pack download. bindStickerItems sets it before starting
     * StickerDownloadTask, and ExtractTask deletes it after a successful unpack.
     */
    public File downloadZip = null;
    public File frameFile = null;
    public ArrayList<FrameResponse.FrameItem> frames = new ArrayList<>();
    public ArrayList<FrameResponse.FrameItem> filteredFrames = new ArrayList<>();
    /**
     * Used here only as a request code. onActivityResult handles a result with requestCode 8081 as
     * a thumbnail choice and then closes the screen.
     */
    public int serverPort = 8081;
    public String stickerText = "";
    public String stickerSubText = "";
    public boolean isSaved = false;
    /**
     * Filtered preview bitmaps, one per filter command. ThumbnailExtractTask fills it on a
     * background thread and then hands it to setupFilterList.
     */
    public ArrayList thumbnails = new ArrayList<>();

    // Loops the video when it ends and reports playback errors.
    public VideoPlayerGLSurfaceView.PlayCompletionCallback playbackListener = new VideoPlayerGLSurfaceView.PlayCompletionCallback() {

        @Override
        public void playComplete(final MediaPlayer mp) {
            Log.i("libCGE_java", "The video playing is over, restart...");
            // Calling start on a player that has completed plays it again from the beginning, so
            // the preview loops until the screen stops it.
            mp.start();
        }

        @Override
        public boolean playFailed(final MediaPlayer mp, final int what, final int extra) {
            // Shows both error codes from the player in a toast.
            MsgUtil.toastMsg(VideoEditActivity.this,
                    String.format("Error occured! Stop playing, Err code: %d, %d", what, extra));
            return true;
        }
    };

    /**
     * Selects what clockRunnable captures next: 0 renders the date, location and hashtag images, 1
     * the analog clock, 2 the plain date layout. saveBitmap moves it forward when it saves the
     * names date1 and date2.
     */
    public int clockMode = 0;
    public Handler clockHandler = new Handler();
    /**
     * rotationCount picks the metadata angle in rotateVideo, and rotationStep picks the
     * orientation extra. Both advance on every rotate tap and wrap to 0 after the fourth, so they
     * stay equal.
     */
    public int rotationCount = 0;
    public int rotationStep = 0;
    public int selectedPosition = -1;
    public boolean flagLayer = true;

    /**
     * Wires the drawing overlay: the colour tabs, the size seek bar and a touch marker.
     * setClickListeners calls it first, because resetEditorView, the undo and redo handlers and
     * the stroke toggle all read drawingView and sizeSeekBar.
     */
    private void initDrawingViews() {
        this.drawingView = findViewById(R.id.main_drawing_view);
        this.colorPager = findViewById(R.id.vp_colors);
        this.sizeSeekBar = findViewById(R.id.draw_sizeseekBar);
        TabLayout tabLayout = findViewById(R.id.tlImage);
        TabPagerAdapter colorPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), new OnPositionSelectedListener() {
            @Override
            public void onPositionSelected(int position) {
                VideoEditActivity activity = VideoEditActivity.this;
                // The position the pager reports is passed directly to getResources().getColor, so
                // whatever the adapter sends is looked up as a colour resource id.
                activity.paintColor = activity.getResources().getColor(position);
                VideoEditActivity.this.drawingView.setPaintColor(VideoEditActivity.this.paintColor);
            }
        });
        // Keeps one colour page on each side alive while swiping.
        this.colorPager.setOffscreenPageLimit(1);
        this.colorPager.setAdapter(colorPagerAdapter);
        tabLayout.setupWithViewPager(this.colorPager);
        // The brush starts black at width 10, which matches the size seek bar's starting progress
        // of 10 set below.
        this.paintColor = ContextCompat.getColor(this, android.R.color.black);
        this.strokeWidth = 10;
        this.drawingView.setPaintColor(this.paintColor);
        this.drawingView.setPaintStrokeWidth(this.strokeWidth);
        this.drawingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event to DrawingView's own touch handling. This
                // listener only records that the user touched the canvas, which the done button
                // checks.
                VideoEditActivity.this.flagTwo = Boolean.valueOf(true);
                return false;
            }
        });
        this.sizeSeekBar.setProgress(10);
        this.sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar's progress is used directly as the stroke width, so the bar's range
                // is the range of widths.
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
     * Answers from MediaMetadataRetriever's has-audio key. Any failure gives false, including an
     * unreadable file or a null metadata value that makes equals throw, so such files are treated
     * as silent.
     */
    private boolean hasAudioTrack(String path) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this, Uri.fromFile(new File(path)));
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO).equals("yes");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Screen rectangle of a view: the top-left corner from getLocationOnScreen plus the current
     * width and height. A 100 x 40 view at (20, 300) gives (20, 300, 120, 340). A null view gives
     * null.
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

    /**
     * Needs mediaPlayer, which is only assigned once the GL view reports the video prepared in
     * setupVideoPlayer; a call before that dereferences null.
     */
    private void pausePlayback() {
        if (mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    /**
     * Also hides the centre play icon, so every caller that resumes gets the same on-screen state.
     */
    private void resumePlayback() {
        if (!mediaPlayer.isPlaying()) mediaPlayer.start();
        playIcon.setVisibility(View.GONE);
    }

    /**
     * Asks for fine location with request code 1001, which onRequestPermissionsResult checks. When
     * the system says a rationale should be shown, it shows a toast instead of asking again.
     */
    private void requestLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION")) {
            Toast.makeText(getApplicationContext(), "Required location permission. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1001);
        }
    }

    /**
     * Puts every stored adjust value back to the midpoint. filterApplied is cleared only when the
     * current preset's command is empty, so a chosen preset still forces the filter pass on
     * export. ColorAdjustValues and the live GL filter are reset elsewhere, in onCreate.
     */
    private void resetAdjustments() {
        if (VideoEditorUtils.filterCommands[filterIndex].equals("")) {
            filterApplied = false;
        }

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

        // The backgrounds are set before each capture so that every saved variant shares the same
        // backed layout.
        dateBackgroundLayout.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        counterText.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        dateYearText.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        captionText.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));

        // Each gradient runs top to bottom over one text-size height, from 0 to getTextSize. CLAMP
        // holds the end colours beyond that span, so every line of glyphs gets the full two-colour
        // run.
        LinearGradient paint1 = new LinearGradient(0.0f, 0.0f, 0.0f, statusText.getTextSize(), new int[]{Color.parseColor("#8E2EE2"), Color.parseColor("#7E3AE2")}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        LinearGradient paint22 = new LinearGradient(0.0f, 0.0f, 0.0f, counterText.getTextSize(), new int[]{Color.parseColor("#7C3BE1"), Color.parseColor("#5F51DF")}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        LinearGradient paint3 = new LinearGradient(0.0f, 0.0f, 0.0f, counterText.getTextSize(), new int[]{Color.parseColor("#5856DE"), Color.parseColor("#3174DB")}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        LinearGradient paint4 = new LinearGradient(0.0f, 0.0f, 0.0f, counterText.getTextSize(), new int[]{Color.parseColor("#297ADB"), Color.parseColor("#0989CC")}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);

        // Setting the shader on the text paint colours only the glyphs; the backgrounds set above
        // are untouched.
        statusText.getPaint().setShader(paint1);
        adjustTitle.getPaint().setShader(paint1);
        counterText.getPaint().setShader(paint22);
        captionText.getPaint().setShader(paint3);

        dateYearText.getPaint().setShader(paint4);

        // Each capture must follow its own shader changes, because the next scheme overwrites the
        // same five paints before the next capture.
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

        // The second scheme is captured after the backgrounds are reset again.
        Bitmap dateBitmap5 = captureViewPlain(dateStickerContainer);
        saveBitmap(dateBitmap5, getResources().getString(R.string.date5));

        // The third scheme reuses the backgrounds from the second reset and only changes the
        // shaders.
        LinearGradient paint9 = new LinearGradient(0.0f, 0.0f, 0.0f, statusText.getTextSize(), new int[]{Color.parseColor("#82C053"), Color.parseColor("#78BB6A")}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        LinearGradient paint10 = new LinearGradient(0.0f, 0.0f, 0.0f, counterText.getTextSize(), new int[]{Color.parseColor("#6FB67B"), Color.parseColor("#5BAAA7")}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        LinearGradient paint11 = new LinearGradient(0.0f, 0.0f, 0.0f, counterText.getTextSize(), new int[]{Color.parseColor("#5EACA1"), Color.parseColor("#5AAAA9")}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        LinearGradient paint12 = new LinearGradient(0.0f, 0.0f, 0.0f, counterText.getTextSize(), new int[]{Color.parseColor("#49A1CF"), Color.parseColor("#3891E2")}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);


        statusText.getPaint().setShader(paint9);
        adjustTitle.getPaint().setShader(paint9);
        counterText.getPaint().setShader(paint10);
        captionText.getPaint().setShader(paint11);

        dateYearText.getPaint().setShader(paint12);

        // date4, date5 and date6 are the fourth to sixth images of the date sticker's tap cycle.
        // These names go through saveBitmap, which cancels clockHandler's pending callbacks for
        // any name other than date1 and date2.
        Bitmap dateBitmap6 = captureViewPlain(dateStickerContainer);
        saveBitmap(dateBitmap6, getResources().getString(R.string.date6));
    }

    /**
     * Each tap rewrites the rotate tag of the current videoPath with the next absolute angle. Taps
     * 1 to 4 give -90, -180, -270 and 0, then the counter wraps, so a fifth tap gives -90 again.
     */
    private void rotateVideo() {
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
            runRotation("0");
            rotationCount = 0;
        }
    }

    // Writes a copy of the video with new rotation metadata, without re-encoding.
    private void runRotation(String s) {
        // Shows a non-cancellable spinner for the length of the remux.
        Log.d("checkexsss", "" + s);
        progressDialog = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(getString(R.string.KProgressHUD_waiting)).setDetailsLabel(getString(R.string.rotation_str)).setWindowColor(getResources().getColor(R.color.colorPrimaryloder)).setCancellable(false).show();
        if (!VideoEditorUtils.appDir.exists()) {
            VideoEditorUtils.appDir.mkdirs();
        }
        // The output name is built from the current time plus _rotation.mp4 and placed in appDir,
        // which is created first if it is missing.
        final String outputPath = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_rotation.mp4";
        final String outputPath2 = VideoEditorUtils.appDir.getAbsolutePath() + "/" + outputPath;
        // -codec copy copies the streams unchanged and -metadata:s:v sets the rotate tag only on
        // the video stream, so no frames are re-encoded.
        EpEditor.execCmd("-i " + videoPath + " -metadata:s:v rotate=" + s + " -codec copy " + outputPath2, 10000000L, new OnEditorListener() {
            @Override
            public void onSuccess() {
                VideoEditActivity.this.runOnUiThread(() -> {
                    File file = new File(videoPath);
                    Log.e("ffmpeg", "onSuccess()   ==> ");
                    // videoPath is replaced on the UI thread, so later edits start from the
                    // rotated copy; the earlier file stays on disk.
                    VideoEditActivity.videoPath = outputPath2;
                    // The spinner closes one second after success.
                    new Handler().postDelayed(() -> progressDialog.dismiss(), 1000L);
                });
            }

            @Override
            public void onFailure() {
                Log.e("ffmpeg", "onFailure()   ==> ");
                // On failure videoPath keeps the previous file, while rotationCount and
                // rotationStep have already advanced.
                progressDialog.dismiss();
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    /**
     * Steps orientation in step with rotateVideo's own counter; rotateVideo calls it first on
     * every tap.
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

    /**
     * Output goes to a time-named _filter.mp4 in appDir. VideoFilterTask points videoPath at it
     * when done and then continues into txtBlockFrameFFMPEG.
     */
    private void startFilterTask(String inputPath) {
        String outputFile = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_filter.mp4";
        String outFilePath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + outputFile;

        new VideoFilterTask(outFilePath, inputPath).execute();
    }

    /**
     * Writes the frame shown in frameImage, watermarked when needed, to _frame.png in the
     * frame_file folder, which is the path txtBlockFrameFFMPEG passes to ffmpeg. The drawable has
     * to be a BitmapDrawable or the cast throws.
     */
    private void saveCurrentFrame() {
        Bitmap bmp = ((BitmapDrawable) frameImage.getDrawable()).getBitmap();
        bmp = addWatermark(bmp);
        saveFrameImage(bmp, "_frame");
    }

    // Resizes the player container to the surface view's computed viewport.
    private void adjustPlayerSize(VideoPlayerGLSurfaceView playerView) {
        playerView.calcViewport();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editPanel.getLayoutParams();
        // The size comes from the viewport the GL view fitted for the video, so the overlay
        // container matches the picture and overlays line up with it. requestLayout is needed
        // because the params object is changed in place.
        params.width = playerView.mRenderViewport.width;
        params.height = playerView.mRenderViewport.height;

        editPanel.requestLayout();
    }

    public ImageButton toolButton;
    public TextView labelText;
    /**
     * Adapter over effectItems for the frame pack bar, created in loadFrameData;
     * filterItemsByOrientation notifies it after refilling the list.
     */
    public ThemeAdapter3 effectController;
    public LinearLayout optionsLayout;
    public LinearLayout toolsLayout;
    public RelativeLayout editLayout;
    public ImageView previewImage;
    public ImageView overlayImage;
    public RelativeLayout rootLayout;
    public TextView infoText;
    /**
     * Paths shown in the built-in sticker grid, rebuilt on every refreshStickerView for category
     * "0".
     */
    public ArrayList<String> filterNames;
    public LinearLayout colorLayout;
    public LinearLayout strokeLayout;
    public TextTouchListener pageAdapter;
    public String currentPath;
    public String currentName;
    public Boolean isReady;
    public Boolean isChanged;
    /**
     * Frame packs that match the video's shape. The same list object is held by effectController,
     * so it is refilled in place instead of being replaced.
     */
    public ArrayList<FrameResponse.FrameItem> effectItems = new ArrayList<>();
    /**
     * Adjust chain built by applyAdjustment, and empty after a reset. It is always placed before
     * the preset command, both for the live preview and for VideoFilterTask.
     */
    public String filterBasePath = "";

    /**
     * Adds an ImageView sticker centred in stickerContainer. The first argument is the image
     * source (a URL for "with_url", a file path otherwise) and the second is the type, which fixes
     * the size, whether the recent list is updated and what a tap does.
     */
    private void addSticker(String stickerPath, final String type) {

        // Clearing all four cycle states means the next tap on any cycling sticker starts again
        // from its second image.
        dateState = "";
        locationState = "";
        celsiusState = "";
        hashtagState = "";


        audioButton.setColorFilter(getResources().getColor(R.color.white));

        // Closes the sticker panel and shows the filter list again, the same pair of calls
        // handleBack uses.
        VideoEditorUtils.slideOutViewShowList(getApplicationContext(), audioPanel, filterList);

        // Counts the stickers added so far.
        selectedIndex2++;
        int width, height;
        final ImageView imageView = new ImageView(this);

        final FrameLayout.LayoutParams layoutParams;

        try {
            // "with_url" and "normal" stickers get a fixed 400 x 400 box.
            if (type.equals("with_url")) {
                width = 400;
                height = 400;
                layoutParams = new FrameLayout.LayoutParams(
                        width, height
                );
                layoutParams.gravity = Gravity.CENTER;

            } else if (type.equals("normal")) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // Decoding with inJustDecodeBounds reads only the image header, without allocating
                // pixels.
                BitmapFactory.decodeFile(new File(stickerPath).getAbsolutePath(), options);

                width = 400;
                height = 400;

                Log.d("CheckHeightWidth", "width " + width + " height " + height);

                layoutParams = new FrameLayout.LayoutParams(
                        width, height
                );

                layoutParams.gravity = Gravity.CENTER;

            } else {

                // Any other type, such as date, location, celsius, hashtag or TextSticker, is
                // sized to the file's pixel size from the header. If the file cannot be decoded
                // both sizes stay -1, which FrameLayout.LayoutParams reads as MATCH_PARENT.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(new File(stickerPath).getAbsolutePath(), options);

                height = options.outHeight;
                width = options.outWidth;
                Log.d("CheckHeightWidth", "width " + width + " height " + height);

                layoutParams = new FrameLayout.LayoutParams(
                        width, height
                );

                layoutParams.gravity = Gravity.CENTER;
            }

            // Only "normal" stickers are remembered, and insertRecentSticker later shows them in
            // the built-in grid.
            if (type.equals("normal")) {
                ArrayList<String> arrayList = player.getList("Recent_stickers", String.class);
                // Drops the oldest entry once the list passes 50, removes any earlier copy of this
                // path and appends it. The newest pick is therefore always last, and the list
                // never grows beyond 51 entries.
                if (arrayList.size() > 50) {
                    arrayList.remove(0);
                }
                if (arrayList.contains(stickerPath)) {
                    arrayList.remove(stickerPath);
                }
                arrayList.add(stickerPath);
                player.putList("Recent_stickers", arrayList);
            }

            // Both loads skip Glide's disk and memory caches, so every load reads the file as it
            // is now; the generated sticker PNGs are rewritten under the same names.
            if (type.equals("with_url")) {
                Glide.with(this)
                        .load(stickerPath)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(imageView);
            } else {
                Glide.with(this)
                        .load(new File(stickerPath))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(imageView);
            }
        } catch (Exception e) {
            // Any exception during setup returns before a view is added, so a failed sticker
            // leaves no trace in the container.
            return;
        }
        // The same scale animation is replayed on every tap.
        final Animation animShow = AnimationUtils.loadAnimation(this, R.anim.sticker_scale_anim);
        // Tapping a date, location, celsius or hashtag sticker cycles through its variants
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("CheckDDDDDD", "isClick " + v.getTag());
                imageView.startAnimation(animShow);

                // Date stickers cycle through date2, date3, date4, date5 and date6 from dateDir,
                // then back to date1, six images in all, with dateState recording the position.
                if (type.equals("date")) {

                    if (dateState.equals("")) {
                        dateState = "1";

                        Glide.with(VideoEditActivity.this)
                                .load(new File(dateDir.getAbsolutePath() + "/" + getResources().getString(R.string.date2) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imageView);

                    } else if (dateState.equals("1")) {
                        dateState = "2";

                        Glide.with(VideoEditActivity.this)
                                .load(new File(dateDir.getAbsolutePath() + "/" + getResources().getString(R.string.date3) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imageView);
                    } else if (dateState.equals("2")) {
                        dateState = "3";

                        Glide.with(VideoEditActivity.this)
                                .load(new File(dateDir.getAbsolutePath() + "/" + getResources().getString(R.string.date4) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imageView);
                    } else if (dateState.equals("3")) {
                        dateState = "4";

                        Glide.with(VideoEditActivity.this)
                                .load(new File(dateDir.getAbsolutePath() + "/" + getResources().getString(R.string.date5) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imageView);
                    } else if (dateState.equals("4")) {
                        dateState = "5";

                        Glide.with(VideoEditActivity.this)
                                .load(new File(dateDir.getAbsolutePath() + "/" + getResources().getString(R.string.date6) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imageView);
                    } else if (dateState.equals("5")) {
                        dateState = "";

                        Glide.with(VideoEditActivity.this)
                                .load(new File(dateDir.getAbsolutePath() + "/" + getResources().getString(R.string.date1) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imageView);
                    }
                } else if (type.equals("location")) {

                    // Location stickers run the same six-step loop from stickerDir: location2 to
                    // location6, then location1.
                    if (locationState.equals("")) {
                        locationState = "1";

                        Glide.with(VideoEditActivity.this)
                                .load(new File(stickerDir.getAbsolutePath() + "/" + getResources().getString(R.string.location2) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imageView);

                    } else if (locationState.equals("1")) {
                        locationState = "2";

                        Glide.with(VideoEditActivity.this)
                                .load(new File(stickerDir.getAbsolutePath() + "/" + getResources().getString(R.string.location3) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imageView);

                    } else if (locationState.equals("2")) {
                        locationState = "3";

                        Glide.with(VideoEditActivity.this)
                                .load(new File(stickerDir.getAbsolutePath() + "/" + getResources().getString(R.string.location4) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imageView);

                    } else if (locationState.equals("3")) {

                        locationState = "4";

                        Glide.with(VideoEditActivity.this)
                                .load(new File(stickerDir.getAbsolutePath() + "/" + getResources().getString(R.string.location5) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imageView);
                    } else if (locationState.equals("4")) {
                        locationState = "5";

                        Glide.with(VideoEditActivity.this)
                                .load(new File(stickerDir.getAbsolutePath() + "/" + getResources().getString(R.string.location6) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imageView);
                    } else if (locationState.equals("5")) {
                        locationState = "";

                        Glide.with(VideoEditActivity.this)
                                .load(new File(stickerDir.getAbsolutePath() + "/" + getResources().getString(R.string.location1) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imageView);
                    }
                } else if (type.equals("celsius")) {

                    // Celsius stickers have three images: celsius2, celsius3, then back to
                    // celsius1, read from cacheFile. If saveStickerImage has never run, cacheFile
                    // is null and this tap throws.
                    if (celsiusState.equals("")) {
                        celsiusState = "1";

                        Glide.with(VideoEditActivity.this)
                                .load(new File(cacheFile.getAbsolutePath() + "/" + getResources().getString(R.string.celsius2) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imageView);

                    } else if (celsiusState.equals("1")) {
                        celsiusState = "2";

                        Glide.with(VideoEditActivity.this)
                                .load(new File(cacheFile.getAbsolutePath() + "/" + getResources().getString(R.string.celsius3) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imageView);

                    } else if (celsiusState.equals("2")) {
                        celsiusState = "";

                        Glide.with(VideoEditActivity.this)
                                .load(new File(cacheFile.getAbsolutePath() + "/" + getResources().getString(R.string.celsius1) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imageView);
                    }

                } else if (type.equals("hashtag")) {

                    // Hashtag stickers run the six-step loop from hashtagDir: hashtag2 to
                    // hashtag6, then hashtag1.
                    if (hashtagState.equals("")) {
                        hashtagState = "1";

                        Glide.with(VideoEditActivity.this)
                                .load(new File(hashtagDir.getAbsolutePath() + "/" + getResources().getString(R.string.hashtag2) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imageView);

                    } else if (hashtagState.equals("1")) {
                        hashtagState = "2";

                        Glide.with(VideoEditActivity.this)
                                .load(new File(hashtagDir.getAbsolutePath() + "/" + getResources().getString(R.string.hashtag3) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imageView);

                    } else if (hashtagState.equals("2")) {
                        hashtagState = "3";

                        Glide.with(VideoEditActivity.this)
                                .load(new File(hashtagDir.getAbsolutePath() + "/" + getResources().getString(R.string.hashtag4) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imageView);

                    } else if (hashtagState.equals("3")) {
                        hashtagState = "4";

                        Glide.with(VideoEditActivity.this)
                                .load(new File(hashtagDir.getAbsolutePath() + "/" + getResources().getString(R.string.hashtag5) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imageView);

                    } else if (hashtagState.equals("4")) {

                        hashtagState = "5";

                        Glide.with(VideoEditActivity.this)
                                .load(new File(hashtagDir.getAbsolutePath() + "/" + getResources().getString(R.string.hashtag6) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imageView);
                    } else if (hashtagState.equals("5")) {
                        hashtagState = "";

                        Glide.with(VideoEditActivity.this)
                                .load(new File(hashtagDir.getAbsolutePath() + "/" + getResources().getString(R.string.hashtag1) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imageView);
                    }
                }
            }
        });

        // stickerHelper, built with this activity in initViews2, handles the sticker's drag and
        // hold touches.
        imageView.setOnTouchListener(stickerHelper);
        // adjustIcon tracks the most recent sticker view; onTextHoldAndMove later replaces it with
        // whichever image is being held.
        adjustIcon = imageView;

        stickerContainer.addView(imageView, layoutParams);
        isEnabled = true;
    }


    /**
     * Shows one thumbnail per filter command in a horizontal list and hides the spinner once the
     * bitmaps arrive.
     */
    private void setupFilterList(ArrayList<Bitmap> bitmaps) {
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(VideoEditActivity.this, LinearLayoutManager.HORIZONTAL, false);
        filterList.setLayoutManager(horizontalLayoutManagaer);

        ProgressBar progressBar = findViewById(R.id.filter_ProgressBar);
        progressBar.setVisibility(View.GONE);
        FilterAdapter filterAdapter = new FilterAdapter(VideoEditActivity.this, bitmaps, new FilterAdapter.OnFilterSelectedListener() {
            @Override
            public void onFilterSelected(int position) {

                // A pick applies filterBasePath, the current adjust chain, followed by the preset
                // command, so adjustments survive a change of preset. The index is stored for
                // export.
                glView.setFilterWithConfig(filterBasePath + VideoEditorUtils.filterCommands[position]);
                filterApplied = true;
                filterIndex = position;
                // Resumes playback so the new look is visible at once.
                callRefreshPreview(VideoEditActivity.this);
            }
        });
        filterList.setAdapter(filterAdapter);
    }

    /**
     * Starts the weather lookup when fine location is granted; otherwise asks for it.
     * onRequestPermissionsResult calls back here after a grant.
     */
    private void confirmExit() {
        if (hasLocationPermission()) {
            fetchWeatherForLocation(new LocationTracker(this));
        } else {
            requestLocationPermission();
        }
    }

    /**
     * Returns a new bitmap the size of background with overlay drawn at its bottom-right corner. A
     * 1080 x 1920 background and a 192 x 192 overlay put the overlay at (888, 1728). The result
     * uses the overlay's pixel config.
     */
    public static Bitmap overlayBitmap(Bitmap background, Bitmap overlay) {

        int bitmap1Width = background.getWidth();
        int bitmap1Height = background.getHeight();
        int bitmap2Width = overlay.getWidth();
        int bitmap2Height = overlay.getHeight();

        Bitmap overlayBitmap = Bitmap.createBitmap(bitmap1Width, bitmap1Height, overlay.getConfig());
        Canvas canvas = new Canvas(overlayBitmap);
        canvas.drawBitmap(background, new Matrix(), null);
        canvas.drawBitmap(overlay, bitmap1Width - bitmap2Width, bitmap1Height - bitmap2Height, null);

        return overlayBitmap;
    }

    /**
     * Refills effectItems with the packs that match the video's shape, measured from the current
     * file by getVideoDimension. Taller than wide keeps portrait packs, wider keeps landscape, and
     * equal keeps square. If both reads fail they are 0 and equal, so only square packs remain.
     */
    private void filterItemsByOrientation(ArrayList<FrameResponse.FrameItem> items) {

        videoWidth = getVideoDimension(new File(videoPath), "width");
        videoHeight = getVideoDimension(new File(videoPath), "height");

        // Clearing the same list the adapter holds and refilling it, then notifying, updates the
        // frame bar without creating a new adapter.
        effectItems.clear();

        for (int i = 0; i < items.size(); i++) {
            if (videoHeight > videoWidth) {
                if (items.get(i).isPortrait()) {
                    effectItems.add(items.get(i));
                }
            } else if (videoHeight < videoWidth) {
                if (items.get(i).isLandscape()) {
                    effectItems.add(items.get(i));
                }
            } else {
                if (items.get(i).isSquare()) {
                    effectItems.add(items.get(i));
                }
            }
        }

        if (effectController != null) {
            effectController.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing until fetchStickers has filled categories. Then it binds the category bar,
     * points imageFile at the sticker cache folder and redraws the grid for selectedIndex.
     * fetchStickers, saveStickerImage and onCreate all call it, so it can run several times.
     */
    private void setupCategories() {

        if (categories != null && categories.size() > 0){

            categoryList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
            categoryList.setItemAnimator(itemAnimator);
            Log.d("CheckArrSizeCategory", "" + categories.size());

            CategoryAdapter categoryAdapter = new CategoryAdapter(this, categories);
            categoryAdapter.setListener(this);
            categoryList.setAdapter(categoryAdapter);

            // imageFile must be set before refreshStickerView and StickerDownloadTask build paths
            // from it.
            imageFile = new File(getCacheDir(), getResources().getString(R.string.sticker));


            refreshStickerView();
        }

    }

    /**
     * Inserts every recent sticker at the same index, which reverses their order. Recents [a, b,
     * c] inserted at 3 end up as c, b, a, so the most recently used sticker appears first.
     */
    private void insertRecentSticker(int selectedTab) {
        ArrayList<String> arrayList = player.getList("Recent_stickers", String.class);

        for (int i = 0; i < arrayList.size(); i++) {
            filterNames.add(selectedTab, arrayList.get(i));
        }
    }


    /**
     * Maps 0 to 100 onto a logarithmic gain with gain = 1 - ln(100 - volume) / ln(100). 0 gives
     * 0.0, 50 gives about 0.15, and 99 gives 1.0 because ln(1) is 0.
     */
    private void setMusicVolume(int volume) {

        // Logarithmic volume curve
        int inverse_volume = 100 - volume;
        // ln of 0 or of a negative number is not finite, so any volume of 100 or more sets the
        // numerator to 0 and the gain to 1.0. The unmute branch in onClick passes 200 and lands
        // here.
        double numerator = inverse_volume > 0 ? Math.log(inverse_volume) : 0;
        float log1 = (float) (1 - (numerator / Math.log(100)));

        mediaPlayer.setVolume(log1, log1);

    }

    /**
     * Leaves the screen after an export. With isPlaying false, the result path is handed back
     * through VideoEditorUtils.stickerUrl and stickerName. With isPlaying true, the file is
     * media-scanned and a saved toast shows. Both paths delete the effect images first.
     */
    private void finishWithResult() {
        if (!isPlaying) {
            clearEffectImages();
            VideoEditorUtils.stickerUrl = "Video Edit";
            VideoEditorUtils.stickerName = videoPath;
            finish();
        } else {
            clearEffectImages();
            scanMediaFile(videoPath);

            Toast.makeText(VideoEditActivity.this, getString(R.string.save_gallery), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Shows the colours from R.array.palette with paintColor preselected; a pick updates
     * paintColor and the drawing view.
     */
    private void showColorPicker() {
        int[] mColorChoices = getResources().getIntArray(R.array.palette);

        ColorPickerDialog dialog = ColorPickerDialog.newInstance(R.string.color_picker_default_title,
                mColorChoices, paintColor, 5,
                2);

        dialog.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int i) {
                paintColor = i;
                drawingView.setPaintColor(paintColor);
            }
        });

        dialog.show(getFragmentManager(), "ColorPickerDialog");
    }



    /**
     * Back closes the innermost open part first. The sticker panel closes first. Draw mode closes
     * next, through resetEditorView while the canvas is shown or showMainToolbar otherwise. Only
     * then does the exit dialog appear.
     */
    private void handleBack() {
        if (audioPanel.getVisibility() == View.VISIBLE) {

            audioButton.setColorFilter(getResources().getColor(R.color.white));

            VideoEditorUtils.slideOutViewShowList(getApplicationContext(), audioPanel, filterList);

        } else if (drawLayout.getVisibility() == View.VISIBLE) {
            if (drawingView.getVisibility() == View.VISIBLE) {
                resetEditorView();
            } else {
                showMainToolbar();
            }
        } else {
            showExitDialog();
        }
    }

    /**
     * The chosen width updates both strokeWidth and the drawing view, like the size seek bar.
     */
    private void showStrokeSelector() {
        StrokeSelectorDialog dialog = StrokeSelectorDialog.newInstance(strokeWidth, 50);
        dialog.setOnStrokeChangedListener(new StrokeSelectorDialog.OnStrokeChangedListener() {
            @Override
            public void onStrokeChanged(int strokeWidth) {
                VideoEditActivity.this.strokeWidth = strokeWidth;
                drawingView.setPaintStrokeWidth(VideoEditActivity.this.strokeWidth);
            }
        });

        dialog.show(getSupportFragmentManager(), "StrokeSelectorDialog");
    }

    /**
     * A 100 ms buzz used when a sticker is held over the delete area. API 26 and later take a
     * VibrationEffect, and older versions take the duration directly.
     */
    private void vibrate() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(100);
        }
    }
    /**
     * The trimmed input from the TRIM_PATH extra. Only stripAudioTrack replaces it. The blur
     * screen is given this path rather than videoPath, so it does not see rotation or other ffmpeg
     * results.
     */
    public static String originalVideoPath = "";
    public FrameResponse currentResponse;
    public LinearLayout textOptionsLayout;
    public ImageButton btnBlurReset;
    public LinearLayout stickerOptionsLayout;
    public File outputFile;
    public TextView secondCelsiusText;
    /**
     * setpts multiplier for the export. 2.0 doubles every timestamp, so a 10 s clip becomes 20 s.
     * The speed popup always sets it together with audioTempo.
     */
    public String fileName = "1.0";
    public String staticText;
    /**
     * Set by addWatermark. txtBlockFrameFFMPEG watermarks the layer image only while this is
     * false, so when the frame PNG was already stamped the layer is not.
     */
    public boolean isSaving;

    /**
     * Leaves draw mode. It shows the last drawn bitmap over the video only when one was saved with
     * a real touch, and otherwise shows the blank image. It restores both toolbars, hides the
     * drawing controls and resumes playback.
     */
    private void resetEditorView() {
        if (this.editedBitmap == null || !this.flagOne.booleanValue()) {
            this.blankOverlay.setImageDrawable(getResources().getDrawable(R.drawable.blank));
        } else {
            this.blankOverlay.setImageBitmap(this.editedBitmap);
        }
        ((RelativeLayout) findViewById(R.id.top_toolframe)).setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.bottom_tools)).setVisibility(View.VISIBLE);
        this.sizeSeekBar.setVisibility(View.GONE);
        this.drawOptionsLayout.setVisibility(View.INVISIBLE);
        this.drawLayout.setVisibility(View.GONE);
        this.drawingView.setVisibility(View.GONE);
        this.btnMute.setVisibility(View.VISIBLE);
        resumePlayback();
    }

    /**
     * Opens the blur screen for originalVideoPath with request code 7001, passing the current
     * orientation so that screen can match the rotation.
     */
    private void openVideoBlur() {
        Intent intent = new Intent(this, VideoBlurActivity.class);
        intent.putExtra("Videopath", originalVideoPath);
        intent.putExtra("isfrome", "VideoEdit");
        intent.putExtra("orientation", this.orientation);
        startActivityForResult(intent, 7001);
    }

    // Static accessors used from outside this class
    public static void callRefreshPreview(VideoEditActivity activity) {
        activity.resumePlayback();
    }

    /**
     * Restores the main toolbars and undo and redo without touching the drawing overlay. Used when
     * draw mode was opened but the canvas is not showing.
     */
    private void showMainToolbar() {
        ((RelativeLayout) findViewById(R.id.top_toolframe)).setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.bottom_tools)).setVisibility(View.VISIBLE);
        this.drawLayout.setVisibility(View.GONE);
        this.adjustOptionLayout.setVisibility(View.GONE);
        findViewById(R.id.main_undo_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.main_redo_iv).setVisibility(View.VISIBLE);
    }

    /**
     * Returns only the seconds within the current minute: 125000 ms is 125 s, which gives "5".
     */
    private String getSecondsText(int milliseconds) {
        int seconds = milliseconds / 1000;
        int secs = seconds % 60;
        int minutes = (seconds / 60) % 60;
        int hours = seconds / 3600;
        return String.valueOf(secs);
    }

    /**
     * Hands the filtered thumbnails to setupFilterList; ThumbnailExtractTask calls it from
     * onPostExecute on the UI thread.
     */
    public static void callApplyFrameBitmaps(VideoEditActivity activity, ArrayList list) {
        activity.setupFilterList(list);
    }

    /**
     * Sets up a 4-column grid. For "normal" the adapter gets the category's files and is set only
     * when there is at least one. For any other category it gets the list of built-in paths with
     * files null. Exceptions are logged and the grid keeps its previous adapter.
     */
    private void setupStickerGrid(File[] folderFiles, ArrayList<String> itemLabels, String category) {
        try {
            this.effectList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
            this.effectList.setHasFixedSize(true);
            this.effectList.setItemAnimator(new DefaultItemAnimator());
            if (category.equals("normal")) {
                if (folderFiles.length > 0) {
                    this.stickerAdapter = new StickerAdapter(this, itemLabels, folderFiles, category);
                    this.stickerAdapter.setListener(this);
                    this.effectList.setAdapter(this.stickerAdapter);
                }
            } else {
                this.stickerAdapter = new StickerAdapter(this, itemLabels, folderFiles, category);
                this.stickerAdapter.setListener(this);
                this.effectList.setAdapter(this.stickerAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void callResumePlayback(VideoEditActivity activity) {
        activity.resumePlayback();
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0;
    }

    public static void callFinishProcessing(VideoEditActivity activity) {
        activity.finishWithResult();
    }

    /**
     * Binds the draw-mode toolbar. Cancel and done both leave draw mode through resetEditorView
     * while the canvas is showing, and through showMainToolbar otherwise.
     */
    private void setClickListeners() {
        initDrawingViews();
        findViewById(R.id.ibtnTCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (VideoEditActivity.this.drawingView.getVisibility() == 0) {
                    VideoEditActivity.this.resetEditorView();
                } else {
                    VideoEditActivity.this.showMainToolbar();
                }
            }
        });
        findViewById(R.id.ibtnTDone).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (VideoEditActivity.this.drawingView.getVisibility() == 0) {
                    // The drawing is captured before leaving draw mode. flagOne becomes true only
                    // if the canvas was touched, so a done with no drawing leaves the earlier
                    // overlay choice as it was.
                    VideoEditActivity.this.editedBitmap = VideoEditActivity.this.drawingView.getBitmap();
                    if (VideoEditActivity.this.flagTwo.booleanValue()) {
                        VideoEditActivity.this.flagOne = Boolean.valueOf(true);
                    }
                    VideoEditActivity.this.resetEditorView();
                    return;
                }
                VideoEditActivity.this.showMainToolbar();
            }
        });
        findViewById(R.id.main_color_iv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VideoEditActivity.this.showColorPicker();
            }
        });
        findViewById(R.id.main_stroke_iv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The stroke button shows or hides the vertical size seek bar.
                if (VideoEditActivity.this.sizeSeekBar.getVisibility() == 0) {
                    VideoEditActivity.this.sizeSeekBar.setVisibility(View.GONE);
                } else {
                    VideoEditActivity.this.sizeSeekBar.setVisibility(View.VISIBLE);
                }
            }
        });
        findViewById(R.id.main_undo_iv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VideoEditActivity.this.drawingView.undo();
            }
        });
        findViewById(R.id.main_redo_iv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VideoEditActivity.this.drawingView.redo();
            }
        });
    }

    /**
     * Clears the highlight from four tool icons before onClick highlights the button that was
     * pressed.
     */
    private void tintToolIcons() {
        this.audioButton.setColorFilter(getResources().getColor(R.color.white));
        this.blurButton.setColorFilter(getResources().getColor(R.color.white));
        this.btnFrame.setColorFilter(getResources().getColor(R.color.white));
        this.btnSlow.setColorFilter(getResources().getColor(R.color.white));
    }

    /**
     * Forwards category as the sticker source and path as the type, matching how bindStickerItems
     * calls it: the URL first and "with_url" second.
     */
    public static void callAddSticker(VideoEditActivity activity, String category, String path) {
        activity.addSticker(category, path);
    }

    /**
     * Draws the drawable stretched into a new ARGB_8888 bitmap of exactly width x height.
     */
    private Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * For a user who is not premium and has not bought the watermark removal, stamps the app
     * watermark in the bottom-right corner as a square whose side is 10% of the bitmap height,
     * such as 192 px on a 1920 px tall image. isSaving is set on every call.
     */
    private Bitmap addWatermark(Bitmap bitmap) {
        this.isSaving = true;
        if (!AppSettings.isPremiumUser()) {
            if (!AppSettings.isWatermarkPurchased()) {
                int width = (bitmap.getHeight() * 10) / 100;
                bitmap = overlayBitmap(bitmap, drawableToBitmap(getResources().getDrawable(R.drawable.imagey_waterark), width, width));
            }
        } else if (!AppSettings.isWatermarkPurchased() && !AppSettings.isPremiumUser()) {
            int width2 = (bitmap.getHeight() * 10) / 100;
            bitmap = overlayBitmap(bitmap, drawableToBitmap(getResources().getDrawable(R.drawable.imagey_waterark), width2, width2));
        }
        return bitmap;
    }

    public static KProgressHUD getDialogHud(VideoEditActivity activity) {
        return activity.dialogHud;
    }

    public static void callLoadStickerItems(VideoEditActivity activity, ArrayList list) {
        activity.filterItemsByOrientation(list);
    }

    public static FrameResponse getCurrentResponse(VideoEditActivity activity) {
        return activity.currentResponse;
    }

    public static FrameResponse setCurrentResponse(VideoEditActivity activity, FrameResponse response) {
        activity.currentResponse = response;
        return response;
    }

    public static void callShowStickerFiles(VideoEditActivity activity, File[] files) {
        activity.showFrames(files);
    }

    public static void callOpenVideoBlur(VideoEditActivity activity) {
        activity.openVideoBlur();
    }

    /**
     * Creates the date, hashtag and location sticker folders under appDir. onCreate runs this
     * before the clock captures start, because saveBitmap writes into dateDir.
     */
    private void createStickerDirectories() {
        this.dateDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.date_sticker));
        if (!this.dateDir.exists()) {
            this.dateDir.mkdirs();
        }
        this.hashtagDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.hashtag_sticker));
        if (!this.hashtagDir.exists()) {
            this.hashtagDir.mkdirs();
        }
        this.stickerDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.location_sticker));
        if (!this.stickerDir.exists()) {
            this.stickerDir.mkdirs();
        }
    }

    public static File getOutputFile(VideoEditActivity activity) {
        return activity.outputFile;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Asks whether to leave. Keep closes the dialog. Discard deletes the effect images, finishes
     * this screen and opens RecordingActivity with no transition animation.
     */
    private void showExitDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogLayout = getLayoutInflater().inflate(R.layout.exit_popup, null, false);
        dialogBuilder.setView(dialogLayout);
        dialogBuilder.setCancelable(false);
        AlertDialog dialog = dialogBuilder.create();
        // A fully transparent window background lets the inflated layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        Button btnKeep = (Button) dialogLayout.findViewById(R.id.btn_keep);
        Button btnDiscard = (Button) dialogLayout.findViewById(R.id.btn_discard);
        TextView popupTitle = (TextView) dialogLayout.findViewById(R.id.popup_Title);
        TextView popupMessage = (TextView) dialogLayout.findViewById(R.id.popup_messge);
        popupTitle.setText(getResources().getString(R.string.video_exit_popup_title));
        popupMessage.setText(getResources().getString(R.string.video_exit_popup_messge));
        btnKeep.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnDiscard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideoEditActivity.this.clearEffectImages();
                dialog.dismiss();
                Intent intent = new Intent(VideoEditActivity.instance, RecordingActivity.class);
                VideoEditActivity.this.overridePendingTransition(0, 0);
                intent.addFlags(65536);
                // finish runs before startActivity, and overridePendingTransition is called around
                // it, so neither change animates.
                VideoEditActivity.this.finish();
                VideoEditActivity.this.overridePendingTransition(0, 0);
                VideoEditActivity.this.startActivity(intent);
            }
        });
    }

    public static LinearLayout getStickerOptionsLayout(VideoEditActivity activity) {
        return activity.stickerOptionsLayout;
    }
    public ImageButton btnCrop;
    public Context appContext;
    public ImageButton btnEffect;
    public ImageButton btnAdjust;
    public LinearLayout bottomStickerLayout;
    public LinearLayout frameCardLayout;
    public RelativeLayout textCancelDoneLayout;
    public RelativeLayout videoViewLayout;
    public ImageView playImage;
    public ImageView drawImage;
    public ImageButton btnDone;
    public ImageButton btnStickerNavigation;
    /**
     * Layer PNG written by saveVideoTextImage and used as an extra ffmpeg input during export;
     * null until the first capture.
     */
    public File frameRecycler;
    public TextView downloadStickerText;
    public RecyclerView stickerRecycler;
    public RelativeLayout hashtagFrameLayout;
    public RecyclerView categoryRecycler;
    public LinearLayout forecastLayout;
    public TextTouchListener stickerHelper;
    public RecyclerView frameList;
    public RelativeLayout filterLayout;
    public ApplicationClass appClass;
    public ImageView btnNoneFrame;
    public ImageButton btnCancel;
    public RecyclerView frameCategoryList;
    public ImageButton btnSticker;
    public ImageButton btnText;
    public boolean effectApplied;
    public boolean isPlaying2;

    /**
     * Final export pass. It shows the progress HUD and then, on the main looper, reads the video's
     * metadata, captures the sticker layer, builds one ffmpeg command and runs it. The command
     * depends on the mute state, the layer file, the frame image and whether there is audio. On
     * success the input file and the contents of appDir are deleted, videoPath points at the
     * result, and finishWithResult closes the screen.
     */
    private void txtBlockFrameFFMPEG() {
        dialogHud.setDetailsLabel(getString(R.string.prepreing_toupload));
        dialogHud.show();
        // Posting lets the HUD appear before the work starts. The body still runs on the main
        // thread, because the Handler was created there.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                String frameBitmapFile;

                // frameBitmapFile is the frame PNG that saveCurrentFrame wrote. It falls back to an
                // empty string when there is no output directory, and any command that uses it then
                // gets an empty input path.
                if (exportDirectory != null) {
                    frameBitmapFile = exportDirectory.getAbsolutePath() + "/_frame.png";
                } else {
                    frameBitmapFile = "";
                }

                // Publishes the current frame width and height through VideoEditorUtils.pageSize
                // and pageIndex.
                VideoEditorUtils.pageSize = getVideoDimension(new File(videoPath), "width");
                VideoEditorUtils.pageIndex = getVideoDimension(new File(videoPath), "height");
                try {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(videoPath);
                    // Both pairs read the same two metadata keys through roundToEvenString. If
                    // reading fails, the earlier values are kept and only a log line is written.
                    imagePath = VideoEditorUtils.roundToEvenString(mediaMetadataRetriever.extractMetadata(18));
                    audioPath = VideoEditorUtils.roundToEvenString(mediaMetadataRetriever.extractMetadata(19));

                    lastCommand = VideoEditorUtils.roundToEvenString(mediaMetadataRetriever.extractMetadata(18));
                    lastStickerName = VideoEditorUtils.roundToEvenString(mediaMetadataRetriever.extractMetadata(19));
                } catch (Exception e) {
                    String TAG = getTag();
                    Log.e(TAG, "run: " + e.getMessage());
                }
                // The caller is already on the UI thread, so runOnUiThread runs this at once.
                // frameRecycler is therefore set before the command below checks it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // captureScaledView renders bitmapContainer at 4 times the metadata size.
                        // ffmpeg scales it back down to imagePath:audioPath when it overlays it.
                        Bitmap textImgF = captureScaledView(bitmapContainer);
                        if (!isSaving) {
                            textImgF = processBitmap(VideoEditActivity.this, textImgF);
                        }
                        saveVideoTextImage(textImgF);

                    }
                });

                String audioFilePath_new;
                String datetime = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());

                String f = datetime + "_final_video.mp4";
                // The done path writes into imageEditDir and the download path into the output
                // directory; either folder is created if missing.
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
                // Muted exports keep only the video stream: with a layer or frame input "-an" is
                // given, and in the plain case only [v] is mapped.
                if (getMuted(VideoEditActivity.this)) {
                    // frameRecycler is the text/sticker layer that saveVideoTextImage wrote; null
                    // means no layer was saved. When it is set but the file does not exist, no
                    // branch matches and command stays empty, so nothing runs.
                    if (frameRecycler == null) {
                        if (frameImage.getDrawable() != null) {
                            // Frame without layer: the frame PNG is scaled to the video size and
                            // overlaid at 0:0, then setpts applies the speed.
                            command = "-i " + videoPath + " -i " + frameBitmapFile + " -filter_complex [1:v]scale=" + imagePath + ":" + audioPath + "[1_scaled];[0:v][1_scaled]overlay=0:0[out];[out]setpts=" + fileName + "*PTS[v] -map [v] -an -vcodec libx264 -crf 28 -movflags faststart " + audioFilePath_new;
                        } else {
                            command = "-i " + videoPath + " -filter_complex [0:v]setpts=" + fileName + "*PTS[v] -map [v] -vcodec libx264 -crf 28 -movflags faststart " + audioFilePath_new;
                        }
                    } else if (frameRecycler.exists()) {
                        if (frameImage.getDrawable() != null) {
                            // Input order matters here. Input 1 is the text/sticker PNG and input 2
                            // is the frame PNG. The frame is overlaid last, so it sits above the
                            // layer.
                            command = "-i " + videoPath + " -i " + frameRecycler.getAbsolutePath() + " -i " + frameBitmapFile + " -filter_complex [1:v]scale=" + imagePath + ":" + audioPath + "[1_scaled];[0:v][1_scaled]overlay=0:0[out_w_sticker];[2:v]scale=" + imagePath + ":" + audioPath + "[2_scaled];[out_w_sticker][2_scaled]overlay=0:0[out_w_frame];[out_w_frame]setpts=" + fileName + "*PTS[v] -map [v] -an -vcodec libx264 -crf 28 -movflags faststart " + audioFilePath_new;
                        } else {
                            command = "-i " + videoPath + " -i " + frameRecycler.getAbsolutePath() + " -filter_complex [1:v]scale=" + imagePath + ":" + audioPath + "[1_scaled];[0:v][1_scaled]overlay=0:0[out];[out]setpts=" + fileName + "*PTS[v] -map [v] -an -vcodec libx264 -crf 28 -movflags faststart " + audioFilePath_new;
                        }
                    }
                } else {
                    // Exports with sound. When the source has no audio track the atempo chain is
                    // left out, because the file has no audio stream to map. Otherwise
                    // atempo=audioTempo runs beside setpts so both tracks change speed together.
                    if (frameRecycler == null) {
                        if (frameImage.getDrawable() != null) {
                            if (!isFileUsable(VideoEditActivity.this, videoPath)) {
                                // Here setpts runs before the overlay, unlike the muted branch;
                                // the overlay result is the only stream mapped.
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
                        if (frameImage.getDrawable() != null) {
                            if (!isFileUsable(VideoEditActivity.this, videoPath)) {
                                // Both PNGs go on top of the video, the layer first and the frame
                                // second, and the frame's overlay output then gets the speed
                                // change.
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


                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(VideoEditActivity.this, Uri.fromFile(new File(videoPath)));
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // The duration is truncated to whole seconds, so 12800 ms gives 12, and it is
                    // handed to FfmpegRunner below in microseconds (12,000,000).
                    long duration = Long.parseLong(time);
                    lastTimestamp = TimeUnit.MILLISECONDS.toSeconds(duration);
                } catch (Exception e) {
                    String TAG = "";
                    Log.e(TAG, "" + e.getMessage());
                }
                Log.d("CheckDurationddd", "" + lastTimestamp);
                String cmd = "";
                // When no branch produced a command, ffmpeg is not started.
                if (!command.isEmpty()) {
                    cmd = command;
                    Log.d("FFMPEG_cmdQ", "" + cmd);
                    final String finalAudioFilePath_new = audioFilePath_new;
                    FfmpegRunner.execute(cmd, (lastTimestamp * 1000000), new FfmpegCallback() {
                        @Override
                        public void onSuccess() {
                            // Closes the HUD if it is still showing.
                            if (dialogHud.isShowing()) {
                                if (dialogHud != null) {
                                    dialogHud.dismiss();

                                }
                            }
                            // Deletes the file this pass read. It then empties appDir, which
                            // removes the layer PNG, the frame folder, earlier intermediate files
                            // and the sticker folders under appDir.
                            File delFile = new File(videoPath);
                            Log.e("ffmpeg", "onSuccess()   ==> ");

                            if (delFile.exists()) {
                                delFile.delete();
                            }
                            try {
                                FileUtils.cleanDirectory(VideoEditorUtils.appDir);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The new file becomes videoPath before the screen closes, so
                            // finishWithResult reports or scans the exported file.
                            videoPath = finalAudioFilePath_new;
                            runOnUiThread(() -> VideoEditActivity.updateViews(VideoEditActivity.this));
                        }

                        @Override
                        public void onFailure() {
                            Log.e("ffmpeg", "onFailure()   ==> ");
                            if (dialogHud.isShowing()) {
                                if (dialogHud != null) {
                                    dialogHud.dismiss();

                                }
                            }
                        }

                        @Override
                        public void onProgress(float progress) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // progress arrives as a fraction, so 0.42 becomes 42. Values
                                    // outside 0 to 100 are ignored and the bar keeps its last
                                    // value.
                                    int s = (int) (progress * 100);
                                    if (s >= 0 && s <= 100) {
                                        dialogHud.setProgress((int) (progress * 100));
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
     * Static wrapper so the runnable in txtBlockFrameFFMPEG can watermark the layer bitmap; it
     * returns the stamped copy, or the input when no stamp applies.
     */
    public static Bitmap processBitmap(VideoEditActivity videoEditActivity, Bitmap textImgF) {
        textImgF = videoEditActivity.addWatermark(textImgF);
        return textImgF;

    }

    /**
     * Binds every view and creates the HUD, sticker touch helper and player before listeners are
     * attached. Many fields are assigned in chains and so name the same view: audioButton and
     * btnSticker, blurButton and btnEffect, colorPanel and frameCardLayout, drawLayout and
     * textCancelDoneLayout, among others. onClick compares the clicked view with one name of each
     * pair.
     */
    private void initViews2() {
        stickerHelper = new TextTouchListener(this);
        backButton2 = btnCancel = (ImageButton) findViewById(R.id.ibtnCancel);
        bitmapContainer = (RelativeLayout) findViewById(R.id.ll_bitmapSF);
        btnMute = (ImageButton) findViewById(R.id.ibtnMute);
        audioButton = btnSticker = (ImageButton) findViewById(R.id.ibtnSticker);
        textButton = btnText = (ImageButton) findViewById(R.id.ibtnText);
        btnDraw = (ImageButton) findViewById(R.id.ibtnDraw);
        btnFrame = (ImageButton) findViewById(R.id.ibtnframe);
        blurButton = btnEffect = (ImageButton) findViewById(R.id.ibtniffect);
        btnSlow = (ImageButton) findViewById(R.id.ibtnslow);
        cropButton = btnCrop = (ImageButton) findViewById(R.id.ibtnCrop);
        btnRotate = (ImageButton) findViewById(R.id.ibtnRoated);
        drawOptionsLayout = (LinearLayout) findViewById(R.id.llytDrawOption);
        colorPanel = frameCardLayout = (LinearLayout) findViewById(R.id.cardViewFrame);
        drawLayout = textCancelDoneLayout = (RelativeLayout) findViewById(R.id.rlTextCancelDone);
        editPanel = videoViewLayout = (RelativeLayout) findViewById(R.id.llVideoView);
        playIcon = playImage = (ImageView) findViewById(R.id.imgPlay);
        blankOverlay = drawImage = (ImageView) findViewById(R.id.ivDrawImage);
        btnDownload = (ImageButton) findViewById(R.id.ibtnDownload);
        actionButton = btnDone = (ImageButton) findViewById(R.id.ibtnDone);
        blurButton2 = (ImageButton) findViewById(R.id.ibtnblurvideo);
        audioPanel = bottomStickerLayout = (LinearLayout) findViewById(R.id.llytBottomSticker);
        backButton = btnStickerNavigation = (ImageButton) findViewById(R.id.ivbtnStickerNavigation);
        categoryList = categoryRecycler = (RecyclerView) findViewById(R.id.rvCategoryStickers);
        effectList = stickerRecycler = (RecyclerView) findViewById(R.id.rvStickers);
        stickerContainer = (FrameLayout) findViewById(R.id.flSticker);
        deleteIcon = (ImageView) findViewById(R.id.ivRemoveView);
        stickerThumb1 = (ImageView) findViewById(R.id.img1);
        stickerThumb2 = (ImageView) findViewById(R.id.img2);
        stickerThumb3 = (ImageView) findViewById(R.id.img3);
        stickerThumb4 = (ImageView) findViewById(R.id.img4);
        dateSubText = downloadStickerText = (TextView) findViewById(R.id.txtDownloadSticker);
        emptyStickerLayout = (RelativeLayout) findViewById(R.id.rl_empty_sticker);
        bottomBar = celsiusLayout = (LinearLayout) findViewById(R.id.ll_Celsius);
        celsiusText = (TextView) findViewById(R.id.txt_celsius);
        celsiusText1 = (TextView) findViewById(R.id.txt_celsius1);
        hauhauText = forecastText = (TextView) findViewById(R.id.txt_forecast);
        celsiusCloudLayout = (LinearLayout) findViewById(R.id.ll_Celsius_with_cloud);
        celsiusLayout3 = forecastLayout = (LinearLayout) findViewById(R.id.ll_forecast);
        hashtagText = (TextView) findViewById(R.id.txtHashtag_default);
        hashtagContainer = hashtagFrameLayout = (RelativeLayout) findViewById(R.id.txtHashtag_default_frame);
        effectRecycler = frameList = (RecyclerView) findViewById(R.id.rvFrame);
        frameImage = (ImageView) findViewById(R.id.ivFrame);
        bottomOverlay = filterLayout = (RelativeLayout) findViewById(R.id.linearFilter);
        btnAdjust = (ImageButton) findViewById(R.id.ibtnadjustvideo);
        filterRecycler = frameCategoryList = (RecyclerView) findViewById(R.id.rvFramecategory);
        btnFrameBack = (ImageButton) findViewById(R.id.btn_frameback);
        btnNoneFrame = (ImageView) findViewById(R.id.btn_noneframe);
        filterList = (RecyclerView) findViewById(R.id.viewFilter_RecyclerView);
        // Sets the icons of these five tool buttons through ToolIconBinder.
        ToolIconBinder.setSpeedIcons(btnEffect, btnFrame, btnSlow, btnAdjust, btnSticker);
        // setupVideoPlayer touches playIcon, so it must run after the findViewById calls above.
        setupVideoPlayer(videoPath);
        // initViews also runs updateClock, which starts the sticker and frame requests and the
        // clock captures.
        initViews();
        // Starts the weather lookup that produces the celsius stickers, or asks for location
        // permission first.
        confirmExit();
        ((RelativeLayout) findViewById(R.id.contante_frame)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tapping outside closes the open filter panel
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    // A tap on the content area closes the open pack panel and clears the
                    // highlight on its button.
                    VideoEditorUtils.slideOutViewShowList(getApplicationContext(), filterLayout, filterRecycler);
                    btnEffect.setColorFilter(getResources().getColor(R.color.white));
                }
            }
        });
        // The same location sticker folder createStickerDirectories already made;
        // saveLocationImage writes into it.
        stickerDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.location_sticker));
        if (!stickerDir.exists()) {
            stickerDir.mkdirs();
        }
        // One determinate HUD on a 0 to 100 scale is reused for pack downloads and for the export;
        // each caller sets its own detail label before showing it.
        dialogHud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.PIE_DETERMINATE).setLabel(getString(R.string.KProgressHUD_waiting)).setDetailsLabel(getString(R.string.loading))
                .setWindowColor(getResources().getColor(R.color.colorPrimaryloder)).setCancellable(false).setMaxProgress(100);
        btnCancel.setOnClickListener(this);
        btnMute.setOnClickListener(this);
        btnSticker.setOnClickListener(this);
        btnText.setOnClickListener(this);
        btnDraw.setOnClickListener(this);
        btnAdjust.setOnClickListener(this);
        btnFrame.setOnClickListener(this);
        btnEffect.setOnClickListener(this);
        btnDownload.setOnClickListener(this);
        blurButton2.setOnClickListener(this);
        btnCrop.setOnClickListener(this);
        btnRotate.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnSlow.setOnClickListener(this);
        btnStickerNavigation.setOnClickListener(this);
        // a video without an audio track starts muted
        if (!hasAudioTrack(videoPath)) {
            btnMute.setColorFilter(getResources().getColor(R.color.colorPrimary));
            noAudio = isPlaying2 = true;
            // stripAudioTrack combines the video with a dummy audio file and points videoPath and
            // originalVideoPath at the result.
            stripAudioTrack();
        }
        videoViewLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Each touch on the video area toggles play and pause and shows the play icon only
                // while paused. Returning false lets the touch pass on to other handlers.
                if (mediaPlayer.isPlaying()) {
                    playIcon.setVisibility(View.VISIBLE);
                    mediaPlayer.pause();
                } else {
                    playIcon.setVisibility(View.GONE);
                    mediaPlayer.start();
                }
                return false;
            }
        });
    }
    public static Bitmap sourceBitmap;
    public TextView fullDayType;
    public TextView txtLocation1;
    public LinearLayout dateView;
    public LinearLayout ll_NormalDateFormate;
    public LinearLayout dateViewSubFrame;
    public CustomAnalogClock analog_clock;
    public Runnable runnable;
    public File file;
    public RelativeLayout hashtagContainer;
    public LinearLayout bottomPanel;
    public String imagePath1;
    public ThemeAdapter fileAdapter;
    public TextView txtDayType;
    public TextView txt1;
    public ImageButton backButton;
    public TextView txt2;
    public ImageButton menuButton;
    public TextView txt3;
    public ImageButton muteButton;
    public TextView txt4;
    public TextView fullDate;
    public String outputPath;
    public int tabPosition;
    public ArrayList<StickerCategory> categoryArrayList;
    public VideoPlayerGLSurfaceView.PlayCompletionCallback listener;
    public Handler handler;

    public static Boolean getMuted(VideoEditActivity activity) {
        return activity.isMuted;
    }

    /**
     * Replaces the frame overlay with a rotated copy. rotateBitmap recycles the old bitmap, so
     * nothing else may still be drawing it.
     */
    private void rotatePreview(float angle) {
        if (frameImage.getDrawable() != null) {
            Bitmap previewBitmap = rotateBitmap(((BitmapDrawable) frameImage.getDrawable()).getBitmap(), angle);
            frameImage.setImageBitmap(previewBitmap);
        }
    }

    /**
     * Static wrapper around hasAudioTrack, used by the export to decide whether the command may
     * refer to the source's audio stream.
     */
    public static boolean isFileUsable(VideoEditActivity editActivity1, String link) {
        return editActivity1.hasAudioTrack(link);
    }

    /**
     * Switches the frame bar from the pack list to the files of one pack. Files that do not end in
     * .png or .jpg are deleted from disk first. A pick goes to displayFrame, the back button
     * returns to the pack list, and the None button sets a blank overlay.
     */
    private void showFrames(File[] file) {
        btnFrameBack.setVisibility(View.VISIBLE);
        effectRecycler.setVisibility(View.VISIBLE);
        filterRecycler.setVisibility(View.GONE);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(VideoEditActivity.this, 1, RecyclerView.HORIZONTAL, false);


        for(int i=0; i<file.length; i++){
            if(!file[i].getAbsolutePath().endsWith(".png") && !file[i].getAbsolutePath().endsWith(".jpg")){
                file[i].delete();

            }
            else {
                Log.d("FRAMEFILE",""+file[i]);
            }
        }

        // The adapter gets the preview thumbnail and the video's size.
        fileAdapter = new ThemeAdapter(VideoEditActivity.this, file, sourceBitmap , videoWidth,videoHeight,new ThemeAdapter.OnThemeSelectListener() {
            @Override
            public void onThemeSelected(int position, String path) {
                try {
                    displayFrame(path);
                }
                catch (Exception e)
                {
                    Log.d("FRAMESET",""+e.getMessage());
                }
            }
        });

        effectRecycler.setLayoutManager(gridLayoutManager2);
        effectRecycler.setItemAnimator(new DefaultItemAnimator());
        effectRecycler.setAdapter(fileAdapter);
        fileAdapter.notifyDataSetChanged();
        btnFrameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back hides this pack's files and shows the pack list again.
                btnFrameBack.setVisibility(View.GONE);

                effectRecycler.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.VISIBLE);

            }
        });

        // selects the None frame for overlay
        btnNoneFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blank drawable still counts as a frame, so saveCurrentFrame runs for it on
                // export.
                frameImage.setImageDrawable(getDrawable(R.drawable.blank));

            }
        });
    }

    public static void updateViews(VideoEditActivity videoEditActivity)
    {
        videoEditActivity.finishWithResult();
    }

    /**
     * Points the GL view at str and starts playback once the view reports it prepared. onResume
     * and several activity results call it again, each time reading the current videoPath.
     * playbackListener makes the clip loop.
     */
    private void setupVideoPlayer(String str) {



            glView = findViewById(R.id.videoGLSurfaceView);

            // The surface is kept out of the top z-order but marked as a media overlay.
            glView.setZOrderOnTop(false);
            glView.setZOrderMediaOverlay(true);
            glView.setFitFullView(false);
            Uri uri = Uri.parse(str);

            glView.setVideoUri(uri, new VideoPlayerGLSurfaceView.PlayPreparedCallback() {
                @Override
                public void playPrepared(MediaPlayer mediaPlayer) {

                    Log.i("libCGE_java", "The video is prepared to play");
                    mediaPlayer.start();
                    // mediaPlayer is only assigned here, so every control that uses it has to wait
                    // for this callback.
                    VideoEditActivity.this.mediaPlayer = glView.getPlayer();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After a return from the text, location or hashtag screens,
                            // isDownloading is true and the container resize is skipped once, with
                            // the flag cleared for the next prepare.
                            if(!VideoEditorUtils.isDownloading)
                            adjustPlayerSize(glView);
                            else
                                VideoEditorUtils.isDownloading = false;
                        }
                    });

                }

            }, playbackListener);

            playIcon.setVisibility(View.GONE);


    }

    public static void applyRotation(VideoEditActivity activity, float angle) {
        activity.rotatePreview(angle);
    }

    /**
     * Asks the media scanner to index the exported file so it shows up in the gallery.
     */
    private void scanMediaFile(String path) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        scanIntent.setData(contentUri);
        sendBroadcast(scanIntent);

    }

    public static ImageButton getCloseButton(VideoEditActivity activity)
    {
        return activity.btnRotate;
    }

    // Get Video Height and Width
    public int getVideoDimension(File this_path, String dimension) {

        int p = 0;
        MediaMetadataRetriever this_mediaMetadataRetriever = null;
        FileInputStream this_fileInputStream = null;
        try {

            this_mediaMetadataRetriever = new MediaMetadataRetriever();
            this_fileInputStream = new FileInputStream(this_path.getAbsolutePath());
            this_mediaMetadataRetriever.setDataSource(this_fileInputStream.getFD());

            Bitmap bitmap = this_mediaMetadataRetriever.getFrameAtTime();

            if (dimension.equals("width")) {
                p = bitmap.getWidth();
            } else {
                p = bitmap.getHeight();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {

            if (this_mediaMetadataRetriever != null) {
                try { this_mediaMetadataRetriever.release(); } catch (IOException e) { e.printStackTrace(); }
            }
            if (this_fileInputStream != null) {
                try {
                    this_fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return p;
    }

    /**
     * Writes the bitmap as a full-quality PNG named filename.png under the hashtag folder,
     * deleting any old file first. Errors are only logged.
     */
    public void saveHashtagSticker(Bitmap bitmap, String filename) {

        hashtagDir = new File(VideoEditorUtils.appDir.getAbsolutePath(),
                getResources().getString(R.string.hashtag_sticker));


        if (!hashtagDir.exists()) {
            hashtagDir.mkdirs();

        }


        File file = new File(hashtagDir.getAbsolutePath(), filename + ".png");

        try {

            if (file.exists()) {
                file.delete();
            }

            FileOutputStream out = new FileOutputStream(file);


            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);


            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same write into stickerDir, the location folder, which must already be set; onCreate and
     * initViews2 set it.
     */
    public void saveLocationImage(Bitmap bitmap, String filename) {

        File file = new File(stickerDir.getAbsolutePath(), filename + ".png");

        try {

            if (file.exists()) {
                file.delete();
            }

            FileOutputStream out = new FileOutputStream(file);


            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);


            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the export's layer image and creates appDir first if it is missing.
     */
    public void saveVideoTextImage(Bitmap bitmap) {

        if(!VideoEditorUtils.appDir.exists()) {
            VideoEditorUtils.appDir.mkdirs();
        }


          // Always overwrites the single file video_text_image.png in the app directory and keeps
          // it in the file field and in frameRecycler, which the export overlays.
          frameRecycler = file = new File(VideoEditorUtils.appDir.getAbsolutePath(), "video_text_image.png");

        try {

            if (file.exists()) {
                file.delete();
            }

            FileOutputStream out = new FileOutputStream(file);


            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);


            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Highlights the option whose tempo matches audioTempo; an unknown value highlights nothing.
     */
    public void highlightSpeed(TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6) {
        switch (audioTempo) {
            case "0.5":
                textView1.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case "0.65":
                textView2.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case "1.0":
                textView3.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case "1.4":
                textView4.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case "1.6":
                textView5.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case "2.0":
                textView6.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
        }

    }

    /**
     * Resets all six speed labels to white before one is highlighted again.
     */
    public void resetTextColors(TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6) {
        textView1.setTextColor(Color.WHITE);
        textView2.setTextColor(Color.WHITE);
        textView3.setTextColor(Color.WHITE);
        textView4.setTextColor(Color.WHITE);
        textView5.setTextColor(Color.WHITE);
        textView6.setTextColor(Color.WHITE);
    }

    @Override
    public void onCategorySelected(ArrayList<StickerCategory> categories, int index) {
        selectedIndex = index;

        refreshStickerView();
    }

    // Rotate Feature
    public Bitmap rotateBitmap(Bitmap source, float angle) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.preRotate(angle);
        Bitmap newBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        source.recycle();
        return newBitmap;
    }

    /**
     * Binds the hidden clock, date and location views that the sticker captures draw from.
     * dateStickerContainer, dateBackgroundLayout and dateView all name one view, as do the
     * statusText, adjustTitle, counterText, captionText and dateYearText pairs with txtDayType and
     * txt1 to txt4. It ends by starting updateClock.
     */
    public void initViews() {

        dateStickerContainer = dateBackgroundLayout = dateView =  findViewById(R.id.date_view);

        ll_NormalDateFormate =  findViewById(R.id.ll_NormalDateFormate);

        dateViewSubFrame =  findViewById(R.id.datview_sub_frame);


        analog_clock =  findViewById(R.id.analog_clock);

        statusText = txtDayType =  findViewById(R.id.txtDayType);

        adjustTitle = txt1 =  findViewById(R.id.txt1);
        counterText = txt2 =  findViewById(R.id.txt2);
        captionText = txt3 =  findViewById(R.id.txt3);

        dateYearText = txt4 =  findViewById(R.id.txt4);

        fullDate =  findViewById(R.id.full_date);
        fullDayType =  findViewById(R.id.full_day_type);
        txtLocation1 =  findViewById(R.id.txtLocation1);


        updateClock();

    }

    /**
     * Deletes files named 0.jpg up to (count - 1).jpg in the effect images folder, where count is
     * the number of entries listed. Files with other names stay.
     */
    public void clearEffectImages()
    {
        File direct = new File(VideoEditorUtils.appDir.getAbsolutePath()+"/"+getResources().getString(R.string.effect_images));

        try {
            File[] f = new File(direct.getAbsolutePath()).listFiles();

            if(f != null) {
                for (int index = 0; index < f.length; index++) {

                    File file = new File(direct.getAbsolutePath() + "/" + index + ".jpg");

                    file.delete();

                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Sets exportDirectory to the frame_file folder under appDir and writes filename.png there.
     * txtBlockFrameFFMPEG only builds a frame path once exportDirectory is set.
     */
    public void saveFrameImage(Bitmap bitmap, String filename) {

        exportDirectory = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().
                   getString(R.string.frame_file));


        if (!exportDirectory.exists()) {
            exportDirectory.mkdirs();

        }


        File file = new File(exportDirectory.getAbsolutePath(), filename + ".png");

        try {

            if (file.exists()) {
                file.delete();
            }

            FileOutputStream out = new FileOutputStream(file);


            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);


            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the hidden clock views with the current time, starts the sticker and frame requests
     * when online, and schedules the captures that turn those views into sticker PNGs.
     */
    public void updateClock() {

        // "hh:mm:a" gives three colon-separated parts, so "09:45:PM" splits into "09", "45" and
        // "PM". Each hour and minute digit then goes into its own text view.
        String s = new SimpleDateFormat("hh:mm:a", Locale.getDefault()).format(new Date());
        Log.d("CheckCurrentTime",""+s);
        String[] temp = s.split(":");

        String time = temp[0];
        String min = temp[1];
        String p = temp[2];


        String first = time.substring(0, 1);
        String second = time.substring(1, 2);


        String fi = min.substring(0, 1);
        String sec = min.substring(1, 2);


        txtDayType.setText(p);

        // A leading zero hides the first hour digit and is dropped from the full time, so 09:45
        // shows as "9:45".
        if (first.equals("0")) {
            txt1.setVisibility(View.GONE);
            fullDate.setText(second + ":" + min);
            fullDayType.setText(" " + p);

        } else {
            fullDate.setText(time + ":" + min);
            fullDayType.setText(" " + p);
        }


        // A digit 1 is aligned to the end with 10 px of right padding in its box.
        if (second.equals("1")) {
            txt2.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            txt2.setPadding(0, 0, 10, 0);
        }


        if (fi.equals("1")) {
            txt3.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            txt3.setPadding(0, 0, 10, 0);
        }
        if (sec.equals("1")) {
            txt4.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            txt4.setPadding(0, 0, 10, 0);
        }


        txt1.setText(first);
        txt2.setText(second);
        txt3.setText(fi);
        txt4.setText(sec);

        // Sticker and frame lists are requested 100 ms later, and only when a connection is
        // present.
        if (VideoEditorUtils.checkConnection(VideoEditActivity.this, true)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchStickers();
                    loadFrameData();
                }
            }, 100);

        }
       handler = new Handler();
        // Runs up to three times through clockHandler. Mode 0 renders the three gradient variants,
        // then the date view as date1, the location text and the hashtag box. saveBitmap moves to
        // mode 1 and reposts when it saves the literal name "date1". Mode 1 captures the analog
        // clock as date2 and mode 2 the plain date as date3, and any other name cancels the chain.
        clockRunnable = runnable = new Runnable() {
            @Override
            public void run() {
                if (clockMode == 1) {
                    Bitmap old = captureViewPlain(analog_clock);
                    saveBitmap(old, getResources().getString(R.string.date2));
                }
                else if(clockMode == 2)
                {
                    Bitmap old = captureViewPlain(ll_NormalDateFormate);
                    saveBitmap(old, getResources().getString(R.string.date3));
                }
                else {
                    clockMode = 0;

                    // Runs before the date1 capture, so the text paints still hold the last
                    // gradient scheme when date1 is drawn.
                    applyDateStickerGradients();

                    //save text
                    Bitmap bitmap1 = captureViewPlain(dateView);
                    saveBitmap(bitmap1, getResources().getString(R.string.date1));

                    //save location
                    Bitmap location = captureViewBitmap2(txtLocation1);
                    // The location text is saved under location_default in stickerDir; the
                    // built-in grid lists that file.
                    saveLocationImage(location, getResources().getString(R.string.location_default));

                    Bitmap hashtag = captureViewRaw(hashtagContainer);

                    //save hashtag
                    saveHashtagSticker(hashtag, getResources().getString(R.string.hashtag_default));

                }

            }
        };

// Start the initial runnable task by posting through the handler
        handler.postDelayed(runnable, 100);


    }

    /**
     * When a location is available, looks up the first geocoder address and queries the weather
     * service with its locality. Otherwise LocationTracker shows its settings alert. Any exception
     * is only logged.
     */
    public void fetchWeatherForLocation(LocationTracker location) {
        if (location.canGetLocation()) {

            try {
                Log.d("CheckLATLONG",Double.toString(location.getLatitude())+"  "+Double.toString(location.getLongitude()));
                Geocoder geocoder = new Geocoder(VideoEditActivity.this, Locale.getDefault());
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (!addresses.isEmpty()) {
                    Log.d("CheckAllData","Waiting for Location");
                    Log.d("CheckAllData","Getaddress  "+addresses.get(0).getFeatureName() + ", " + addresses.get(0).getLocality()
                                    + ", " + addresses.get(0).getAdminArea() + ", " + addresses.get(0).getCountryName());
                    // The key from R.string.api_for_celsius is added after the query is logged, so
                    // only the query text appears in the log.
                    String query = HostSettings.weatherHost + "/data/2.5/weather?q=" + addresses.get(0).getLocality();
                    String Getaddress = query + "&" +
                            "appid="+getResources().getString(R.string.api_for_celsius);
                    // the api key is left out of the log
                    Log.d("CheckAllData",query);
                    loadWeather(Getaddress);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            location.showSettingsAlert();
        }
    }
    /**
     * Fields beyond this point are only reached through the members further down.
     */
    public ImageButton redoButton;
    public File fontDirectory;
    public TextView dateSubText;
    public LinearLayout celsiusLayout3;
    public TextView hauhauText;
    public String currentImagePath;
    public String filterName;
    public String colorCommand;
    public int frameOffset;


    /**
     * Fetches the weather JSON and reads main.temp. It fills the celsius and fahrenheit views,
     * then captures three layouts as the celsius1 to celsius3 sticker images.
     */
    public void loadWeather(String url) {

        AndroidNetworking.get(url)
                .addPathParameter("weather", "0")
                .addHeaders("token", "1234")
                .setTag("weather")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject result) {
                        try {

                            JSONObject json = result.getJSONObject("main");

                            double current_Temp = json.getDouble("temp");//extracts temp in kelvin
                            Log.d("CheckMainTemp", String.valueOf(current_Temp));

                            //CONVERT KELVIN TO CELSIUS
                            celsiusText.setText(String.valueOf((int) (current_Temp - 273.15)));
                            celsiusText1.setText(String.valueOf((int) (current_Temp - 273.15)));

                            //Get Fahrenheit temp
                            double fahrenheit = (((int) (current_Temp - 273.15) * 9) / 5) + 32;
                            hauhauText.setText("" + (int) fahrenheit);

                            Handler handler = new Handler();
                            // The captures are posted 1 s after the text is set.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    Bitmap cityImage = captureViewBitmap(bottomBar);
                                    // saveStickerImage sets cacheFile and calls setupCategories,
                                    // so the grid is rebuilt after each of the three saves.
                                    saveStickerImage(cityImage, getResources().getString(R.string.celsius1));

                                    Bitmap cloudImage = captureViewBitmap(celsiusCloudLayout);
                                    saveStickerImage(cloudImage, getResources().getString(R.string.celsius2));

                                    Bitmap cloudImage1 = captureViewBitmap(celsiusLayout3);
                                    saveStickerImage(cloudImage1, getResources().getString(R.string.celsius3));
                                }
                            }, 1000);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On an error only a log line is written and no celsius images are made.
                        Log.d("checkResponse", anError.getMessage() + "");
                    }
                });
    }

    /**
     * Shows a chosen frame over the video. The file is decoded and stretched to videoWidth x
     * videoHeight without keeping its aspect ratio. Any failure, such as an undecodable file, is
     * logged and the current overlay stays.
     */
    public void displayFrame(String s) {
        currentImagePath = s;
        try {
            Bitmap myImage = BitmapFactory.decodeFile(s);
            Bitmap scaledImage = Bitmap.createScaledBitmap(myImage, videoWidth, videoHeight, false);
            frameImage.setImageBitmap(scaledImage);
            // frameOffset 1 to 4 turns the new frame by 90, 180, 270 or 360 degrees; 0 leaves it
            // as drawn.
            switch (frameOffset) {
                case 1:
                    rotatePreview(90.0f);
                    break;
                case 2:
                    rotatePreview(180.0f);
                    break;
                case 3:
                    rotatePreview(270.0f);
                    break;
                case 4:
                    rotatePreview(360.0f);
                    break;
            }

        } catch (Exception e) {
            Log.e("NULLFRAME", "" + e);
        }
    }

    /**
     * True when child resolves under base after canonical paths are taken. The trailing separator
     * stops prefix matches, so child /a/bc/x is not inside base /a/b, because "/a/bc/x" does not
     * start with "/a/b/". Canonicalising also resolves ".." and symlinks first. A failure answers
     * false.
     */
    private static boolean isInsideDir(File base, File child) {
        try {
            String basePath = base.getCanonicalPath();
            String childPath = child.getCanonicalPath();
            return childPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Changes only the preview player's speed and hides the play icon; the export uses fileName
     * and audioTempo instead.
     */
    public void setPlaybackSpeed(float speed) {
        PlaybackParams myPlayBackParams = new PlaybackParams();
        myPlayBackParams.setSpeed(speed);
        mediaPlayer.setPlaybackParams(myPlayBackParams);
        playIcon.setVisibility(View.GONE);
    }

    @Override
    public void onStickerSelected(String categoryName, String path) {
        addSticker(categoryName, path);
    }

    /**
     * For a category that has not been downloaded, shows its four preview images. Each one can be
     * tapped to add it as a URL sticker, and the download text fetches the category's zip.
     */
    public void bindStickerItems(ArrayList<StickerCategory> stickerCategory, int i) {

        // Preview paths from the API are relative and are joined to VideoEditorUtils.cdnUrl.
        String stickerUrl1 = VideoEditorUtils.cdnUrl + "/" + stickerCategory.get(i).getPreview1();
        String stickerUrl2 = VideoEditorUtils.cdnUrl + "/" + stickerCategory.get(i).getPreview2();
        String stickerUrl3 = VideoEditorUtils.cdnUrl + "/" + stickerCategory.get(i).getPreview3();
        String stickerUrl4 = VideoEditorUtils.cdnUrl + "/" + stickerCategory.get(i).getPreview4();

        Glide.with(this).load(stickerUrl1).into(stickerThumb1);
        Glide.with(this).load(stickerUrl2).into(stickerThumb2);
        Glide.with(this).load(stickerUrl3).into(stickerThumb3);
        Glide.with(this).load(stickerUrl4).into(stickerThumb4);

        stickerThumb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAddSticker(VideoEditActivity.this, stickerUrl1, "with_url");
            }
        });

        stickerThumb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAddSticker(VideoEditActivity.this, stickerUrl2, "with_url");
            }
        });

        stickerThumb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAddSticker(VideoEditActivity.this, stickerUrl3, "with_url");
            }
        });

        stickerThumb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAddSticker(VideoEditActivity.this, stickerUrl4, "with_url");
            }
        });

        dateSubText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The zip is named after the category inside imageFile. isInsideDir refuses a name
                // that resolves outside that folder, and the download then does not start.
                File zip = new File(imageFile.getAbsolutePath() + "/" + categories.get(i).getName() + ".zip");
                if (!isInsideDir(imageFile, zip)) {
                    return;
                }
                dialogHud.setDetailsLabel(getString(R.string.doenload_sticker_msg));
                dialogHud.show();
                // downloadZip must be set before the task starts, because StickerDownloadTask
                // writes into it and ExtractTask deletes it afterwards.
                downloadZip = zip;
                if (VideoEditorUtils.checkConnection(VideoEditActivity.this, true))
                    new StickerDownloadTask(VideoEditActivity.this).execute(VideoEditorUtils.cdnUrl + "/" + stickerCategory.get(i).getZipUrl());

            }
        });
    }

    /**
     * Redraws the sticker area for selectedIndex. A downloaded category with files shows its grid;
     * a missing or empty folder shows the preview cards through bindStickerItems. Category "0"
     * builds the grid from the locally generated stickers and the recent list.
     */
    public void refreshStickerView() {

        if (!categories.get(selectedIndex).getName().equals("0")) {
            File  file = new File(imageFile.getAbsolutePath() + "/" + categories.get(selectedIndex).getName());
            // listFiles is only called when the category folder resolves inside imageFile;
            // otherwise the category is treated as not downloaded.
            File files[] = isInsideDir(imageFile, file) ? file.listFiles() : null;
            if (files != null) {
                if (files.length > 0) {
                    Log.d("chehhchch", "i have");
                    emptyStickerLayout.setVisibility(View.GONE);
                    effectList.setVisibility(View.VISIBLE);
                    setupStickerGrid(files, null, "normal");
                } else {
                    emptyStickerLayout.setVisibility(View.VISIBLE);
                    effectList.setVisibility(View.GONE);
                    bindStickerItems(categories, selectedIndex);
                }
            } else {
                emptyStickerLayout.setVisibility(View.VISIBLE);
                effectList.setVisibility(View.GONE);
                bindStickerItems(categories, selectedIndex);
            }
        } else {
            emptyStickerLayout.setVisibility(View.GONE);
            effectList.setVisibility(View.VISIBLE);

            // Makes sure the date, hashtag and location folders exist, since appDir may have been
            // emptied by an earlier export.
            createStickerDirectories();


            File imagePathDate = new File(dateDir.getAbsolutePath(), getResources().getString(R.string.date1) + ".png");
            File imagePathLocation = new File(stickerDir.getAbsolutePath(), getResources().getString(R.string.location_default) + ".png");
            File imagePathHashTag = new File(hashtagDir.getAbsolutePath(), getResources().getString(R.string.hashtag_default) + ".png");
            filterNames = new ArrayList<>();
            filterNames.add(0, imagePathDate.getAbsolutePath());
            filterNames.add(1, imagePathLocation.getAbsolutePath());
            // Built-in order: date, location, then celsius and hashtag when cacheFile is set, or
            // just hashtag when it is not. The recents follow at index 4 or 3 to match.
            if (cacheFile != null) {
                File celsiusIcon = new File(cacheFile.getAbsolutePath(), getResources().getString(R.string.celsius1) + ".png");
                filterNames.add(2, celsiusIcon.getAbsolutePath());
            } else {
                filterNames.add(2, imagePathHashTag.getAbsolutePath());
                insertRecentSticker(3);
            }
            if (cacheFile != null) {
                filterNames.add(3, imagePathHashTag.getAbsolutePath());
                insertRecentSticker(4);
            }

            setupStickerGrid(null, filterNames, "custom");

        }

    }

    /**
     * Sets the adjust bar to 0 to 100, starting at the midpoint. While no preset is chosen, every
     * move applies live; applying on release covers the case when a preset is selected.
     */
    public void initAdjustControls() {
        adjustSeekBar = (SeekBar) findViewById(R.id.adust_setting);
        adjustPanel = (LinearLayout) findViewById(R.id.adjust_seekbar);
        adjustOptionLayout = (LinearLayout) findViewById(R.id.llytadgustOption);

        adjustSeekBar.setMax(100);

        adjustSeekBar.setProgress(50);
        adjustSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Live updates run only while the preset command at filterIndex is empty.
                if (VideoEditorUtils.filterCommands[filterIndex] == "" || VideoEditorUtils.filterCommands[filterIndex].equals("")) {
                    applyAdjustment(seekBar, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (VideoEditorUtils.filterCommands[filterIndex] != "" || !VideoEditorUtils.filterCommands[filterIndex].equals("")) {
                    applyAdjustment(seekBar, seekBar.getProgress());
                }

            }
        });
    }

    /**
     * Gives a video without audio an audio track. The clip and
     * VideoEditorUtils.muteSoundDir/dummy.opus are muxed into a time-named _changeaudio.mp4 in
     * appDir, and -shortest ends the output with the shorter input. On success videoPath and
     * originalVideoPath both point at the new file.
     */
    public void stripAudioTrack() {
        KProgressHUD progressHud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(getString(R.string.KProgressHUD_waiting))
                .setDetailsLabel(getString(R.string.prepare_for_editing)).setWindowColor(getResources().getColor(R.color.colorPrimaryloder)).setCancellable(false).show();
        if (!VideoEditorUtils.appDir.exists()) {
            VideoEditorUtils.appDir.mkdirs();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM_dd-HHmmss");
        String date = format.format(new Date());
        String output = date + "_" + "changeaudio" + ".mp4";
        final String out;
        out = VideoEditorUtils.appDir.getAbsolutePath() + "/" + output;

        String[] complexCommand = {"-i", videoPath, "-i", VideoEditorUtils.muteSoundDir.getAbsolutePath() + "/dummy.opus", "-shortest", out};

        // The six arguments are joined with single spaces into the command string that is passed
        // to execute, ending in a trailing space.
        String exe1 = "";
        int i = 0;
        // Only indices 0 to 5 are joined, which is exactly the length of complexCommand.
        while (i < 6) {
            exe1 = exe1 + complexCommand[i] + " ";
            i++;
        }

        ((FfmpegRunner) null).execute(exe1, 10000000L, new FfmpegCallback() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                    Log.e("muteffmpeg", "onSuccess()   ==> ");
                    // Both paths are switched on the UI thread once the new file exists.
                    videoPath=out;
                    originalVideoPath=out;
                    progressHud.dismiss();
                });

            }

            @Override
            public void onFailure() {
                Log.e("muteffmpeg", "onFailure()   ==> ");
                // On failure the spinner closes and the paths stay on the original file.
                progressHud.dismiss();
            }
        });
    }

    /**
     * Sets all ten adjust icons and labels back to white before onadjustButtonclick highlights the
     * chosen one.
     */
    public void resetAdjustColors() {
        //Brightness
        ImageView iv_adgust_bright = (ImageView) findViewById(R.id.iv_adgust_bright);
        iv_adgust_bright.setColorFilter(getResources().getColor(R.color.white));
        TextView tv_adgust_bright = (TextView) findViewById(R.id.tv_adgust_bright);
        tv_adgust_bright.setTextColor(getResources().getColor(R.color.white));
        //Contrast
        ImageView iv_adgust_conrast = (ImageView) findViewById(R.id.iv_adgust_conrast);
        iv_adgust_conrast.setColorFilter(getResources().getColor(R.color.white));
        TextView tv_adgust_conrast = (TextView) findViewById(R.id.tv_adgust_conrast);
        tv_adgust_conrast.setTextColor(getResources().getColor(R.color.white));
        //Saturation
        ImageView iv_adgust_saturation = (ImageView) findViewById(R.id.iv_adgust_saturation);
        iv_adgust_saturation.setColorFilter(getResources().getColor(R.color.white));
        TextView tv_adgust_saturation = (TextView) findViewById(R.id.tv_adgust_saturation);
        tv_adgust_saturation.setTextColor(getResources().getColor(R.color.white));
        //Clarity
        ImageView iv_adgust_clarity = (ImageView) findViewById(R.id.iv_adgust_clarity);
        iv_adgust_clarity.setColorFilter(getResources().getColor(R.color.white));
        TextView tv_adgust_clarity = (TextView) findViewById(R.id.tv_adgust_clarity);
        tv_adgust_clarity.setTextColor(getResources().getColor(R.color.white));
        //Shadows
        ImageView iv_adgust_Shadows = (ImageView) findViewById(R.id.iv_adgust_Shadows);
        iv_adgust_Shadows.setColorFilter(getResources().getColor(R.color.white));
        TextView tv_adgust_Shadows = (TextView) findViewById(R.id.tv_adgust_Shadows);
        tv_adgust_Shadows.setTextColor(getResources().getColor(R.color.white));
        //Highlights
        ImageView iv_adgust_Highlights = (ImageView) findViewById(R.id.iv_adgust_Highlights);
        iv_adgust_Highlights.setColorFilter(getResources().getColor(R.color.white));
        TextView tv_adgust_Highlights = (TextView) findViewById(R.id.tv_adgust_Highlights);
        tv_adgust_Highlights.setTextColor(getResources().getColor(R.color.white));
        //Exposure
        ImageView iv_adgust_Exposure = (ImageView) findViewById(R.id.iv_adgust_Exposure);
        iv_adgust_Exposure.setColorFilter(getResources().getColor(R.color.white));
        TextView tv_adgust_Exposure = (TextView) findViewById(R.id.tv_adgust_Exposure);
        tv_adgust_Exposure.setTextColor(getResources().getColor(R.color.white));
        //Gamma
        ImageView iv_adgust_Gamma = (ImageView) findViewById(R.id.iv_adgust_Gamma);
        iv_adgust_Gamma.setColorFilter(getResources().getColor(R.color.white));
        TextView tv_adgust_Gamma = (TextView) findViewById(R.id.tv_adgust_Gamma);
        tv_adgust_Gamma.setTextColor(getResources().getColor(R.color.white));
        //Temperature
        ImageView iv_adgust_Temperature = (ImageView) findViewById(R.id.iv_adgust_Temperature);
        iv_adgust_Temperature.setColorFilter(getResources().getColor(R.color.white));
        TextView tv_adgust_Temperature = (TextView) findViewById(R.id.tv_adgust_Temperature);
        tv_adgust_Temperature.setTextColor(getResources().getColor(R.color.white));
        //Sharpness
        ImageView iv_adgust_Sharpness = (ImageView) findViewById(R.id.iv_adgust_Sharpness);
        iv_adgust_Sharpness.setColorFilter(getResources().getColor(R.color.white));
        TextView tv_adgust_Sharpness = (TextView) findViewById(R.id.tv_adgust_Sharpness);
        tv_adgust_Sharpness.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Builds the speed menu with six choices and highlights the current one. Each choice sets
     * fileName, audioTempo and playbackSpeed together and changes the preview speed at once.
     * Dismissing the popup clears the highlight on the speed button.
     */
    public PopupWindow createSpeedPopup() {
        //instantiate the speed popup layout
        PopupWindow mPopupWindow = new PopupWindow(VideoEditActivity.this);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        View customView = layoutInflater.inflate(R.layout.popup_speed, null);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setContentView(customView);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ImageButton btns = (ImageButton) btnSlow;
                btns.setColorFilter(getResources().getColor(R.color.white));
            }
        });

        // Get references for the speed options
        TextView slowest = customView.findViewById(R.id.haf_x);
        TextView slow = customView.findViewById(R.id.x);
        TextView normal = customView.findViewById(R.id.onex);
        TextView fast = customView.findViewById(R.id.onexx);
        TextView faster = customView.findViewById(R.id.onexxx);
        TextView fastest = customView.findViewById(R.id.onexxxx);


        highlightSpeed(slowest, slow, normal, fast, faster, fastest);

        View.OnClickListener onClickListener = null;
        slowest.setOnClickListener(onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTextColors(slowest, slow, normal, fast, faster, fastest);
                slowest.setTextColor(getResources().getColor(R.color.colorPrimary));
                // Slowest doubles the export timestamps and halves the audio tempo, so a 10 s clip
                // exports at 20 s. The preview plays at 0.25.
                fileName = "2.0";
                audioTempo = "0.5";
                playbackSpeed = 0.25f;
                setPlaybackSpeed(playbackSpeed);
            }
        });

        slow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTextColors(slowest, slow, normal, fast, faster, fastest);
                slow.setTextColor(getResources().getColor(R.color.colorPrimary));
                // In every pair the setpts factor times the tempo is close to 1: 1.6 x 0.65 =
                // 1.04, 0.75 x 1.4 = 1.05 and 0.65 x 1.6 = 1.04. The picture and sound lengths
                // therefore stay close.
                fileName = "1.6";
                audioTempo = "0.65";
                playbackSpeed = 0.65f;
                setPlaybackSpeed(playbackSpeed);
            }
        });

        normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTextColors(slowest, slow, normal, fast, faster, fastest);
                normal.setTextColor(getResources().getColor(R.color.colorPrimary));
                fileName = "1.0";
                audioTempo = "1.0";
                playbackSpeed = 1.0f;
                setPlaybackSpeed(playbackSpeed);
            }
        });

        fast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTextColors(slowest, slow, normal, fast, faster, fastest);
                fast.setTextColor(getResources().getColor(R.color.colorPrimary));
                fileName = "0.75";
                audioTempo = "1.4";
                playbackSpeed = 1.4f;
                setPlaybackSpeed(playbackSpeed);
            }
        });

        faster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTextColors(slowest, slow, normal, fast, faster, fastest);
                faster.setTextColor(getResources().getColor(R.color.colorPrimary));
                fileName = "0.65";
                audioTempo = "1.6";
                playbackSpeed = 1.6f;
                setPlaybackSpeed(playbackSpeed);
            }
        });

        fastest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTextColors(slowest, slow, normal, fast, faster, fastest);
                fastest.setTextColor(getResources().getColor(R.color.colorPrimary));
                fileName = "0.5";
                audioTempo = "2.0";
                playbackSpeed = 2.0f;
                setPlaybackSpeed(playbackSpeed);
            }
        });
        return mPopupWindow;
    }

    //Sticker API call
    public void fetchStickers() {

        // Loads the sticker category list from VideoEditorUtils.apiHost. Only a body whose status
        // is "true" replaces categories, and any exception, including a null body, is logged.
        ApiFactory.createApiService(VideoEditorUtils.apiHost).getStikers(
                VideoEditorUtils.stickersPath
        ).enqueue(new Callback<StickerResponse>() {
            @Override
            public void onResponse(Call<StickerResponse> call, Response<StickerResponse> response) {

                Log.e("ResponceStickers", "sss");
                try {

                    if (response.body().getStatus().equals("true")) {
                        List<StickerResponse.StickerData> categories = response.body().getData();

                        if (categories != null) {

                            VideoEditActivity.this.categories = new ArrayList<>();

                            StickerCategory stickerCategory = new StickerCategory();
                            // The built-in entry comes first with name "0", which
                            // refreshStickerView treats as the locally generated sticker set, and
                            // it has empty preview and zip fields.
                            stickerCategory.setName("0");
                            stickerCategory.setId("");
                            stickerCategory.setPreview1("");
                            stickerCategory.setPreview2("");
                            stickerCategory.setPreview3("");
                            stickerCategory.setPreview4("");
                            stickerCategory.setZipUrl("");
                            VideoEditActivity.this.categories.add(stickerCategory);

                            for (int j = 0; j < categories.size(); j++) {
                                StickerResponse.StickerData cats = categories.get(j);
                                StickerCategory category = new StickerCategory();
                                category.setName(cats.getName());
                                category.setId(cats.getId());
                                category.setPreview1(cats.getPreview1());
                                category.setPreview2(cats.getPreview2());
                                category.setPreview3(cats.getPreview3());
                                category.setPreview4(cats.getPreview4());
                                category.setZipUrl(cats.getZipUrl());
                                VideoEditActivity.this.categories.add(category);
                            }
                            // Called on the UI thread through Retrofit's callback, so
                            // setupCategories can touch views directly.
                            setupCategories();

                        }
                    }

                } catch (Exception e) {
                    Log.e("RESPONCEEROOR", e.getMessage() + "");
                }
            }

            @Override
            public void onFailure(Call<StickerResponse> call, Throwable t) {

                Log.e("ResponceStickers", "fff");

            }
        });
    }
    public File exportFile;
    public ApplicationClass applicationClass;
    public Boolean hasChanges;
    public String currentText;
    public float currentScale;
    public String selectedPath;
    public String frameName;
    public int currentFilterIndex;
    public ArrayList<FrameResponse.FrameItem> filterItems;
    public int frameCount;
    public boolean deleteOpen;

    /**
     * Applies one adjust control. It plays the video if paused, stores the slider value, maps it
     * into the control's range in ColorAdjustValues, and rebuilds the whole adjust chain for the
     * GL view, followed by the preset command. The chain is saved in filterBasePath for later
     * preset picks and for export.
     */
    public void applyAdjustment(SeekBar seekBar, int progress) {
        filterApplied = true;
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            playIcon.setVisibility(View.GONE);
            this.mediaPlayer.start();
        }
        // Snap values near the middle back to 50
        if (progress > 45 && progress < 55) {
            // Values from 46 to 54 snap the bar to 50: 47 rounds 4.7 to 5 and 53 rounds 5.3 to 5.
            // The rest of this call still uses the progress it was given.
            seekBar.setProgress((int) (Math.rint(progress / 10.0) * 10.0));
        }
        // adjustType must already be set by onadjustButtonclick; switching on a null string
        // throws.
        switch (adjustType) {
            case "BRiGHT":
                brightnessValue = progress;
                ColorAdjustValues.setLowX(interpolate(progress, -1, 1));
                break;
            case "CONRAST":
                contrastValue = progress;
                ColorAdjustValues.setHighX(interpolate(progress, 0, 2));
                break;
            case "SATURATION":
                saturationValue = progress;
                ColorAdjustValues.setHighY(interpolate(progress, 0, 2));
                break;
            case "CLARITY":
                clarity = progress;
                ColorAdjustValues.setLowZ(interpolate(progress, -2, 2));
                break;
            case "SHADOWS":
                shadows = progress;
                // Shadows map 0 to 100 onto -100..100, so 75 gives 50 and 50 gives 0.
                ColorAdjustValues.setOffsetRange(interpolate(progress, -100, 100), 0);
                break;
            case "adgust_Highlights":
                highlights = progress;
                ColorAdjustValues.setCurveValue(interpolate(progress, -100, 100));
                break;
            case "adgust_Exposure":
                exposure = progress;
                ColorAdjustValues.setHighZ(interpolate(progress, -1, 1));
                break;
            case "adgust_Gamma":
                gamma = progress;
                ColorAdjustValues.setHighT(interpolate(progress, 0, 2));
                break;
            case "adgust_Sharpness":
                // Sharpness only stores the slider value; no ColorAdjustValues field is changed
                // for it here.
                fadeValue = progress;
                break;
            case "adgust_Temperature":
                grainValue = progress;
                ColorAdjustValues.setScaleRange(interpolate(progress, -1, 1), 1);
                break;
        }
        // The config lists every adjustment each time, so one slider change re-sends the current
        // values of all the others as well.
        String config = "@adjust brightness " + ColorAdjustValues.lowX + " " +
                "@adjust contrast " + ColorAdjustValues.highX + " " +
                "@adjust saturation " + ColorAdjustValues.highY + " " +
                "@blur lerp " + ColorAdjustValues.lowZ + " " +
                "@adjust shadowhighlight " + ColorAdjustValues.offsetRange + " " +
                "@adjust shadowhighlight 0.0 " + ColorAdjustValues.curveData + " " +
                "@adjust exposure " + ColorAdjustValues.highZ + " " +
                "@adjust level 0.0 1.0 " + ColorAdjustValues.highT + " " +
                "@adjust whitebalance " + ColorAdjustValues.scaleRange + " " +
                "@adjust sharpen " + ColorAdjustValues.lowY;

        VideoPlayerGLSurfaceView glView = this.glView;
        if (glView != null) {
            glView.setFilterWithConfig(config + VideoEditorUtils.filterCommands[filterIndex]);
        }
        // The saved chain is placed before every later preset pick in setupFilterList and before
        // VideoFilterTask's command.
        filterBasePath = config;
    }

    public void loadFrameData() {
        // Loads the frame pack list for VideoEditorUtils.frameCategory. When the status is "true",
        // it stores the packs, filters them by orientation after 300 ms and installs a
        // ThemeAdapter3 over effectItems.
        ApiFactory.createApiService(VideoEditorUtils.baseUrl).getFrameData(VideoEditorUtils.frameCategory).enqueue(new Callback<FrameResponse>() {

            @Override
            public void onResponse(Call<FrameResponse> call, Response<FrameResponse> response) {
                Log.e("FrameResponce", "sss");
                try {
                    if (response.body().getStatus().equals("true")) {
                        Log.e("FrameResponce", "body");
                        filterItems = response.body().getData();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VideoEditActivity activity = VideoEditActivity.this;
                                // The 300 ms delay runs the filter after the adapter below has
                                // been created and attached.
                                activity.filterItemsByOrientation(activity.filterItems);
                            }
                        }, 300L);
                        cacheFile2 = new File(getCacheDir(), getResources().getString(R.string.frame));
                        // A tap on a pack opens its orientation folder when the pack is already
                        // unpacked, and otherwise downloads the pack's zip.
                        effectController = (new ThemeAdapter3(VideoEditActivity.this, effectItems, sourceBitmap, new ThemeAdapter3.OnThemeClickListener() {
                            @Override
                            public void onThemeClick(int position) {
                                currentFilterIndex = position;
                                File blurDir = new File(cacheFile2.getAbsolutePath() + "/" + effectItems.get(position).getName());
                                if (blurDir.exists()) {
                                    // Pick the frame set matching the video's orientation
                                    File frameCounts;
                                    // Packs unpack to <name>/<name>/portrait, landscape or square;
                                    // the folder is chosen by comparing the video's height and
                                    // width.
                                    if (videoHeight > videoWidth) {
                                        frameCounts = new File(cacheFile2.getAbsolutePath() + "/" + effectItems.get(currentFilterIndex).getName() + "/" + effectItems.get(currentFilterIndex).getName() + "/portrait");
                                    } else if (videoHeight < videoWidth) {
                                        frameCounts = new File(cacheFile2.getAbsolutePath() + "/" + effectItems.get(currentFilterIndex).getName() + "/" + effectItems.get(currentFilterIndex).getName() + "/landscape");
                                    } else {
                                        frameCounts = new File(cacheFile2.getAbsolutePath() + "/" + effectItems.get(currentFilterIndex).getName() + "/" + effectItems.get(currentFilterIndex).getName() + "/square");
                                    }
                                    if (frameCounts.exists()) {
                                        File[] files = frameCounts.listFiles();
                                        showFrames(files);
                                    } else {
                                        Toast.makeText(VideoEditActivity.this, getString(R.string.nofram_frovideo), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    dialogHud.setDetailsLabel(getString(R.string.downloading_frame_pack));
                                    dialogHud.show();
                                    // zipFile must be set before FrameDownloadTask starts, because
                                    // the task writes into it and ExtractTask deletes it.
                                    zipFile = new File(cacheFile2.getAbsolutePath() + "/" + effectItems.get(position).getName() + ".zip");
                                    if (VideoEditorUtils.checkConnection(VideoEditActivity.this, true)) {
                                        VideoEditActivity activity = VideoEditActivity.this;
                                        // currentFilterIndex was set above, and the download and
                                        // extract steps read it to find where to unpack and which
                                        // folder to show.
                                        activity.new FrameDownloadTask(activity).execute(new String[]{VideoEditorUtils.cdnUrl + "/" + effectItems.get(position).getZipPath()});
                                    }
                                }

                            }
                        }));
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(VideoEditActivity.this, 1, GridLayoutManager.HORIZONTAL, false);
                        effectController.notifyDataSetChanged();
                        filterRecycler.setLayoutManager(gridLayoutManager);
                        filterRecycler.setItemAnimator(new DefaultItemAnimator());
                        filterRecycler.setAdapter(effectController);
                    }
                } catch (Exception e) {
                    Log.e("RESPONCEEROOR", e.getMessage() + "");
                }

            }

            @Override
            public void onFailure(Call<FrameResponse> call, Throwable t) {
                Log.e("FrameResponce", "fff");
            }

        });
    }

    /**
     * Writes a celsius sticker PNG into the celsius folder, setting cacheFile to that folder
     * first, then rebuilds the categories and grid. Because cacheFile becomes non-null, the
     * celsius entry appears in the built-in grid.
     */
    public void saveStickerImage(Bitmap stickerBitmap, String name) {
        cacheFile = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.celsius_sticker));
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        File destinationFile = new File(cacheFile.getAbsolutePath(), name + ".png");
        FileOutputStream out = null;
        try {
            if (destinationFile.exists()) {
                destinationFile.delete();
            }
            out = new FileOutputStream(destinationFile);
            stickerBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        setupCategories();
    }

    /**
     * Creates only the final folder level with mkdir and starts ExtractTask. packName "Sticker" or
     * "Frame" tells the task what to show afterwards.
     */
    public void unzipFrames(String sourcePath, String targetDir, String packName) {
        File directory = new File(targetDir);
        if (!directory.exists()) {
            directory.mkdir();
        }
        new ExtractTask(packName).execute(new String[]{sourcePath, targetDir});
    }

    @Override
    public void onHoldStateChanged(boolean isHolding) {
        Log.d("CheckSSSS", isHolding + "");
        if (isHolding) {
            deleteIcon.setBackgroundResource(R.drawable.delete_bg);
            deleteIcon.setImageResource(R.drawable.delete_open);
            if (deleteOpen) {
                deleteOpen = false;
                vibrate();
            }
        } else {
            deleteOpen = true;
            deleteIcon.setBackgroundResource(R.drawable.delete_bg);
            deleteIcon.setImageResource(R.drawable.delete_close);
        }
    }

    /**
     * Renders the view at its measured size, then scales it to cover a target of 4 x lastCommand
     * by 4 x lastStickerName, keeping the aspect ratio and centring. A 1080 x 1920 view with
     * targets 540 and 960 becomes 2160 x 3840 with scale 2 and no offset. The larger scale is
     * used, so any excess is cropped evenly on both sides.
     */
    public Bitmap captureScaledView(View view) {
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Bitmap captureView = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(captureView);
        view.draw(canvas);
        int widthSize = Integer.valueOf(lastCommand) * 4;
        int heightSize = Integer.valueOf(lastStickerName) * 4;
        float scale = Math.max((float) widthSize / captureView.getWidth(), (float) heightSize / captureView.getHeight());
        final float newWidth = scale * captureView.getWidth();
        final float newHeight = scale * captureView.getHeight();
        final float left = (widthSize - newWidth) / 2;
        final float top = (heightSize - newHeight) / 2;
        RectF targetRect = new RectF(left, top, left + newWidth, top + newHeight);
        Bitmap result = Bitmap.createBitmap(widthSize, heightSize, captureView.getConfig());
        Canvas canvasResult = new Canvas(result);
        canvasResult.drawBitmap(captureView, null, targetRect, null);
        return result;
    }

    public Bitmap captureViewBitmap(View v) {
        // The view is drawn at its last measured size. The new layout params only take effect on
        // the next layout pass, and a view with zero measured size makes createBitmap throw.
        v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Bitmap b =
                Bitmap.createBitmap(v.getMeasuredWidth(),
                        v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);

        return b;
    }

    /**
     * Same capture as captureViewBitmap, used for the date and clock stickers.
     */
    public Bitmap captureViewPlain(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Bitmap b =
                Bitmap.createBitmap(v.getMeasuredWidth(),
                        v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Same capture, used for the hashtag box.
     */
    public Bitmap captureViewRaw(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Bitmap b =
                Bitmap.createBitmap(v.getMeasuredWidth(),
                        v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);

        return b;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5555) {
            VideoEditorUtils.isDownloading = true;
            if (resultCode == -2) {
                Log.e("ImageTo", "-2");
                setupVideoPlayer(videoPath);
                File externalStickers = new File(stickerDir.getAbsolutePath(), getResources().getString(R.string.TextSticker) + ".png");
                // A text sticker comes back as the TextSticker PNG in stickerDir and is added at
                // its own pixel size.
                addSticker(externalStickers.getAbsolutePath(), "TextSticker");
            }

        }
        if (resultCode == RESULT_OK && requestCode == 167) {
            // After a crop the video is reloaded and measured again, and the frame rotation
            // counters are reset. The pack list is filtered for the new shape after 300 ms and the
            // overlay is set to a blank bitmap of the new size.
            setupVideoPlayer(videoPath);
            videoWidth = getVideoDimension(new File(videoPath), "width");
            videoHeight = getVideoDimension(new File(videoPath), "height");
            frameOffset = 0;
            frameCount = 0;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    VideoEditActivity activity = VideoEditActivity.this;
                    activity.filterItemsByOrientation(activity.filterItems);
                }
            }, 300);
            btnFrameBack.setVisibility(View.GONE);
            effectRecycler.setVisibility(View.GONE);
            filterRecycler.setVisibility(View.VISIBLE);
            try {
                frameImage.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.blank), videoWidth, videoHeight, false));

            } catch (Exception ex) {
                Log.e("FRAME", ex.getMessage() + "");
            }
        }
        if (resultCode == -7 && requestCode == 7001) {
            frameCount = 0;
        }
        if (requestCode == 12) {
            VideoEditorUtils.isDownloading = true;
            if (resultCode == -3) {
                File externalStickers = new File(stickerDir.getAbsolutePath(), getResources().getString(R.string.location1) + ".png");
                // A location result adds location1 from stickerDir, which starts that sticker's
                // tap cycle.
                addSticker(externalStickers.getAbsolutePath(), "location");
            }
        }
        if (requestCode == 1501) {
            VideoEditorUtils.isDownloading = true;
            if (resultCode == -4005) {
                File externalStickers = new File(hashtagDir.getAbsolutePath(), getResources().getString(R.string.hashtag1) + ".png");
                // A hashtag result adds hashtag1 from hashtagDir.
                addSticker(externalStickers.getAbsolutePath(), "hashtag");
            }
        }
        if (requestCode == 4001) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The adjust screen's file is picked up 1.5 s after it returns.
                    refreshFilterView();
                }
            }, 1500);
        }
        if (requestCode == serverPort) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    File file = null;
                    // The thumbnail choice arrives either as a position in a video, which is
                    // rendered from the closest frame to thumbnailss.png in imageEditDir, or as a
                    // gallery path. Either file is handed back through VideoEditorUtils with the
                    // current videoPath before the screen finishes.
                    if (data.getStringExtra("selected_type").equals("Thumb_From_VIDEO")) {
                        Uri video_uri = data.getParcelableExtra("org.buffer.android.thumby.EXTRA_URI");
                        long resultPos = data.getLongExtra("org.buffer.android.thumby.EXTRA_THUMBNAIL_POSITION", 0);

                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(video_uri.getPath());
                        retriever.setDataSource(appContext, video_uri);


                        Bitmap thumbnail = retriever.getFrameAtTime(
                                resultPos,
                                MediaMetadataRetriever.OPTION_CLOSEST);

                        File myDir = new File(VideoEditorUtils.imageEditDir.getAbsolutePath());

                        File file_Image = new File(myDir.getAbsolutePath(), "thumbnailss.png");

                        FileOutputStream out = null;

                        try {
                            if (file_Image.exists()) {
                                file_Image.delete();
                            }
                            out = new FileOutputStream(file_Image);
                            // The PNG format used here ignores the quality argument.
                            thumbnail.compress(Bitmap.CompressFormat.PNG, 40, out);
                            out.close();

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        file = file_Image;

                    } else {
                        file = new File(data.getStringExtra("Thumb_Gallery_Path"));
                    }
                    VideoEditorUtils.stickerUrl = "Video Edit";
                    VideoEditorUtils.stickerName = videoPath;
                    VideoEditorUtils.stickerCategory = file.getAbsolutePath();
                    finish();
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        // All back handling goes through handleBack, so the system back key and the on-screen
        // controls close things in the same order.
        handleBack();
    }

    /** Takes the video the adjust screen rendered, if it made one, as the one being edited. */
    private void refreshFilterView() {
        if (editedVideoPath != null) {
            videoPath = editedVideoPath;
            editedVideoPath = null;
            setupVideoPlayer(videoPath);
        }
    }
    public ImageButton blurButton2;
    public ImageButton backButton2;
    public TextView locationText;
    /**
     * True when the input had no audio track; the mute button then shows a toast instead of
     * toggling.
     */
    public boolean noAudio;

    /**
     * Sets up the screen. It resets the shared adjust, blur and download flags, reads the input
     * from the TRIM_PATH extra and measures it, makes the preview thumbnail and creates the
     * sticker folders. Then it binds the views and, 300 ms later, starts the filter thumbnails and
     * the category list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_video_edit);


        app = ApplicationClass.getInstance();
        instance = this;
        VideoEditorUtils.setAppLanguage(this, AppSettings.getLanguageCode());
        // The adjust values are static and outlive a previous instance, so they are reset here
        // together with the stored slider values.
        ColorAdjustValues.resetAll();
        BlurSettings.reset();
        resetAdjustments();
        VideoEditorUtils.isDownloading=false;
        VideoEditorUtils.isPlaying=false;
        selectedIndex3=0;
        appContext = this;
        player = new PlayerController(this);

        Log.e("screenopen", "VideoEdit");
        originalVideoPath = getIntent().getStringExtra("TRIM_PATH");
        videoPath = originalVideoPath;
        videoWidth = getVideoDimension(new File(videoPath), "width");
        videoHeight = getVideoDimension(new File(videoPath), "height");
        Log.e("SIZZZEVIDEO","videoWigth"+videoWidth);
        // The thumbnail is used by ThumbnailExtractTask, the frame adapters and ThemeAdapter3 as
        // the preview image.
        sourceBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);

        StickerPrefs.setLocationStickerReplace(0);
        StickerPrefs.setHashtagText("");
        // Must run before initViews2, whose clock captures write into dateDir.
        createStickerDirectories();

        initAdjustControls();

        progressDialog = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(getString(R.string.KProgressHUD_waiting)).setDetailsLabel(getString(R.string.preparing_img)).setWindowColor(getResources().getColor(R.color.colorPrimaryloder)).setCancellable(false).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                progressDialog.dismiss();
                // The filter thumbnails are made off the UI thread and shown through
                // callApplyFrameBitmaps when done.
                new ThumbnailExtractTask(sourceBitmap).execute();
                // At this point categories usually holds nothing, so this call returns at once
                // unless fetchStickers has already answered.
                setupCategories();

            }
        }, 300);

        initViews2();
        setClickListeners();


    }



    @Override
    public void onDestroy() {
        super.onDestroy();


    }


    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onRemoveHold(View view){
        filterList.setVisibility(View.VISIBLE);
        deleteIcon.setVisibility(View.INVISIBLE);
    }
    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        if (i == 1001) {
            if (iArr.length <= 0 || iArr[0] != 0) {
                Log.e("value", "Permission Denied, You cannot use local drive.");
            } else {
                confirmExit();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes the player pick up any videoPath change made while
        // another screen was open.
        setupVideoPlayer(videoPath);
        Log.e("VideoRESumePAth",""+videoPath);
    }


    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {
        // The player is stopped only if it was ever prepared.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        super.onStop();
    }



    @Override
    public void onTextFocusChanged(View view) {
        stickerContainer.bringToFront();
    }


    @Override
    public void onTextHoldAndMove(View view) {
        if (view instanceof TextView) {
            adjustIcon = null;
        } else if (view instanceof ImageView) {
            adjustIcon = (ImageView) view;
        }
        Log.d("CheckSSSS","Click ");
        filterList.setVisibility(View.INVISIBLE);
        deleteIcon.setVisibility(View.VISIBLE);
        deleteIcon.bringToFront();
    }

    @Override
    public void onTextRemoved(View view) {
        StickerPrefs.setLocationStickerReplace(0);
        dateState = "";
        locationState ="";
        celsiusState ="";
        hashtagState ="";
        stickerContainer.removeView(view);
    }

    /**
     * Selects an adjust control: it records adjustType, moves the bar to that control's stored
     * value and highlights its icon and label. Reset puts every value back to 50, clears
     * ColorAdjustValues and filterBasePath, and leaves only the preset on the GL view.
     */
    public void onadjustButtonclick(View view) {
        resetAdjustColors();
        adjustPanel.setVisibility(View.VISIBLE);
        if(view.getId() == R.id.adgust_bright){

            adjustType = "BRiGHT";

            // setProgress calls the seek bar listener, so moving the bar can apply the stored
            // value again through applyAdjustment.
            adjustSeekBar.setProgress(brightnessValue);
            ((ImageView) findViewById(R.id.iv_adgust_bright)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_bright)).setTextColor(getResources().getColor(R.color.colorPrimary));
        }else if(view.getId() == R.id.adgust_conrast){

            adjustType = "CONRAST";
            adjustSeekBar.setProgress(contrastValue);
            ((ImageView) findViewById(R.id.iv_adgust_conrast)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_conrast)).setTextColor(getResources().getColor(R.color.colorPrimary));
        }else if(view.getId() == R.id.adgust_saturation){

            adjustType = "SATURATION";
            adjustSeekBar.setProgress(saturationValue);
            ((ImageView) findViewById(R.id.iv_adgust_saturation)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_saturation)).setTextColor(getResources().getColor(R.color.colorPrimary));
        }else if(view.getId() == R.id.adgust_clarity){

            adjustType = "CLARITY";
            adjustSeekBar.setProgress(clarity);
            ((ImageView) findViewById(R.id.iv_adgust_clarity)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_clarity)).setTextColor(getResources().getColor(R.color.colorPrimary));
        }else if(view.getId() == R.id.adgust_Shadows){

            adjustType = "SHADOWS";
            adjustSeekBar.setProgress(shadows);
            ((ImageView) findViewById(R.id.iv_adgust_Shadows)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_Shadows)).setTextColor(getResources().getColor(R.color.colorPrimary));
        }else if(view.getId() == R.id.adgust_Highlights){

            adjustType = "adgust_Highlights";
            adjustSeekBar.setProgress(highlights);
            ((ImageView) findViewById(R.id.iv_adgust_Highlights)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_Highlights)).setTextColor(getResources().getColor(R.color.colorPrimary));
        }else if(view.getId() == R.id.adgust_Exposure){

            adjustType = "adgust_Exposure";
            adjustSeekBar.setProgress(exposure);
            ((ImageView) findViewById(R.id.iv_adgust_Exposure)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_Exposure)).setTextColor(getResources().getColor(R.color.colorPrimary));
        }else if(view.getId() == R.id.adgust_Gamma){

            adjustType = "adgust_Gamma";
            adjustSeekBar.setProgress(gamma);
            ((ImageView) findViewById(R.id.iv_adgust_Gamma)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_Gamma)).setTextColor(getResources().getColor(R.color.colorPrimary));
        }else if(view.getId() == R.id.adgust_Temperature){

            adjustType = "adgust_Temperature";
            adjustSeekBar.setProgress(grainValue);
            ((ImageView) findViewById(R.id.iv_adgust_Temperature)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_Temperature)).setTextColor(getResources().getColor(R.color.colorPrimary));
        }else if(view.getId() == R.id.adgust_Sharpness){

            adjustType = "adgust_Sharpness";
            adjustSeekBar.setProgress(fadeValue);
            ((ImageView) findViewById(R.id.iv_adgust_Sharpness)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_Sharpness)).setTextColor(getResources().getColor(R.color.colorPrimary));
        }else if (view.getId() == R.id.adgust_reset) {


            brightnessValue = 50;
            contrastValue = 50;
            saturationValue = 50;
            clarity = 50;

            shadows = 50;
            highlights = 50;
            exposure = 50;
            gamma = 50;
            blurValue = 50;
            grainValue = 50;
            fadeValue = 50;

            // The bar moves to 50 before ColorAdjustValues is cleared, so the preset-only config
            // set below is what stays on the view.
            adjustSeekBar.setProgress(50);

            adjustPanel.setVisibility(View.GONE);
            ColorAdjustValues.resetAll();
            glView.setFilterWithConfig("" + VideoEditorUtils.filterCommands[filterIndex]);
            filterBasePath = "";

        }


    }

    /**
     * Routes the tool buttons. Every click first clears the tool highlights. The cancel check runs
     * on its own, and the rest is one else-if chain, so only one tool branch handles a click.
     */
    @Override
    public void onClick(View view) {
        tintToolIcons();

        if (view == backButton2) {
            showExitDialog();

        }

        if (view == btnSlow) {
            colorPanel.setVisibility(View.GONE);
            bottomOverlay.setVisibility(View.GONE);
            btnSlow.setColorFilter(getResources().getColor(R.color.colorPrimary));
            PopupWindow popup = createSpeedPopup();
            getViewBounds(view);
            // The popup opens offset from the speed button by -170 and -350 pixels.
            popup.showAsDropDown(view, -170, -350);

        } else if (view == cropButton) {
            VideoEditorUtils.fadeView(cropButton);
            colorPanel.setVisibility(View.GONE);
            bottomOverlay.setVisibility(View.GONE);

            Intent intent = new Intent(this, CropVideoActivity.class);
            intent.putExtra("isfrome", "VideoEdit");
            intent.putExtra("orientation",orientation);

            // The crop result (request 167) reloads the video and resets the frame overlay.
            startActivityForResult(intent, 167);
        } else if (view == btnRotate) {

            colorPanel.setVisibility(View.GONE);
            bottomOverlay.setVisibility(View.GONE);
            btnRotate.setColorFilter(getResources().getColor(R.color.colorPrimary));
            rotateVideo();


        } else if (view == blurButton2) {
            colorPanel.setVisibility(View.GONE);
            bottomOverlay.setVisibility(View.GONE);
            VideoEditorUtils.fadeView(blurButton2);
            // When blur was already applied, a confirmation is shown before the blur screen opens
            // again.
            if (BlurSettings.applied) {
                ConfirmDialog dialog = new ConfirmDialog(this);

                dialog.show(getString(R.string.video_blure_title), getString(R.string.crop_willremove_video));
                dialog.setOnConfirm(new ConfirmDialog.ClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                        callOpenVideoBlur(VideoEditActivity.this);
                    }
                });
                dialog.setOnCancel(new ConfirmDialog.ClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();

                    }
                });
            } else {
                openVideoBlur();
            }

        } else if (view == btnMute) {

            // A video that started without audio cannot be unmuted, so the toggle is refused with
            // a toast.
            if (noAudio) {
                Toast.makeText(app, getString(R.string.video_nosound), Toast.LENGTH_SHORT).show();
                return;
            }

            if (mediaPlayer == null) {
                return;
            }
            if (!isMuted) {
                isMuted = Boolean.TRUE;
                VideoEditorUtils.isPlaying = true;
                // Mute sets the player's gain to 0, and unmute passes 200, which setMusicVolume
                // turns into full gain 1.0. VideoEditorUtils.isPlaying mirrors the mute state.
                setMusicVolume(0);
                btnMute.setColorFilter(getResources().getColor(R.color.colorPrimary));

            } else {
                isMuted = Boolean.FALSE;
                VideoEditorUtils.isPlaying = false;
                setMusicVolume(200);
                btnMute.setColorFilter(getResources().getColor(R.color.white));

            }

        } else if (view == audioButton) {

            colorPanel.setVisibility(View.GONE);
            if (audioPanel.getVisibility() == View.GONE) {
                pausePlayback();
                playIcon.setVisibility(View.VISIBLE);
                playIcon.setBackgroundResource(R.drawable.ic_play);
                // Opening the sticker panel pauses playback, shows the play icon and hides the
                // filter list.
                VideoEditorUtils.slideInViewHideList(getApplicationContext(), audioPanel, filterList);
                audioButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
            } else {
                VideoEditorUtils.slideOutViewShowList(getApplicationContext(), audioPanel, filterList);
            }

        } else if (view == textButton) {
            colorPanel.setVisibility(View.GONE);
            bottomOverlay.setVisibility(View.GONE);
            VideoEditorUtils.fadeView(textButton);
            pausePlayback();
            Intent intent = new Intent(this, TextnewActivity.class);
            intent.putExtra("PATH", ""+videoPath);
            intent.putExtra("isImage", "video");
            // The text editor returns with request 5555, and a result code of -2 adds its PNG as a
            // sticker.
            startActivityForResult(intent, 5555);
        }
        else if (view == btnDraw) {
            VideoEditorUtils.fadeView(btnDraw);
            pausePlayback();
            findViewById(R.id.top_toolframe).setVisibility(View.GONE);

            findViewById(R.id.bottom_tools).setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
            blankOverlay.setImageDrawable(getResources().getDrawable(R.drawable.blank));
            colorPanel.setVisibility(View.GONE);
            bottomOverlay.setVisibility(View.GONE);

            drawOptionsLayout.setVisibility(View.VISIBLE);
            drawLayout.setVisibility(View.VISIBLE);
            drawingView.setVisibility(View.VISIBLE);
            // The canvas and the saved-drawing overlay are brought to the front so the drawing
            // sits above the video and stickers.
            drawingView.bringToFront();
            blankOverlay.bringToFront();
            btnMute.setVisibility(View.GONE);

        }
        else if (view == btnAdjust) {
            colorPanel.setVisibility(View.GONE);
            bottomOverlay.setVisibility(View.GONE);
            VideoEditorUtils.fadeView( btnAdjust);
            pausePlayback();
            // The adjustments are made and rendered on their own screen, which hands the new file
            // back through editedVideoPath (request 4001).
            Intent intent = new Intent(this, Adjustsetting_video.class);
            intent.putExtra("VIDEOPATH", videoPath);
            intent.putExtra("ISFROME", "VideoEdit");
            // The adjustments are made on their own screen, and refreshFilterView picks up the new
            // file after it returns.
            startActivityForResult(intent, 4001);

        } else if (view == btnFrame) {


            if (audioPanel.getVisibility() == View.VISIBLE) {

                audioButton.setColorFilter(getResources().getColor(R.color.white));
                VideoEditorUtils.slideOutViewShowList(getApplicationContext(), audioPanel, filterList);
            }

            // The frame panel and the preset panel are shown one at a time: opening one hides the
            // other.
            if (colorPanel.getVisibility() == View.GONE) {
                btnFrame.setColorFilter(getResources().getColor(R.color.colorPrimary));
                colorPanel.setVisibility(View.VISIBLE);
                bottomOverlay.setVisibility(View.GONE);
            } else {

                colorPanel.setVisibility(View.GONE);
            }

        } else if (view == blurButton) {

            if (bottomOverlay.getVisibility() == View.GONE) {
                blurButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
                bottomOverlay.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.GONE);
            } else {
                bottomOverlay.setVisibility(View.GONE);
            }

        } else if (view == btnDownload) {
            if (frameImage.getDrawable() != null) {
                // The frame is saved first because txtBlockFrameFFMPEG reads _frame.png from disk.
                saveCurrentFrame();
            }
            isPlaying = true;
            pausePlayback();
            // A preset or adjustment sends the video through VideoFilterTask first, which then
            // calls txtBlockFrameFFMPEG itself.
            if (filterApplied) {
                startFilterTask(videoPath);
            }
            else {
                txtBlockFrameFFMPEG();
            }
        } else if (view == actionButton) {

            if (frameImage.getDrawable() != null) {
                saveCurrentFrame();
            }

            // The done path is the same as download except for isPlaying, which sends the result
            // back to the caller instead of to the gallery.
            isPlaying = false;
            pausePlayback();
            if (filterApplied) {
                startFilterTask(videoPath);
            }
            else {
                txtBlockFrameFFMPEG();

            }

        } else if (view == backButton) {
            // The sticker panel's back arrow closes the panel and clears the highlight on the
            // sticker button.
            audioButton.setColorFilter(getResources().getColor(R.color.white));
            VideoEditorUtils.slideOutViewShowList(getApplicationContext(), audioPanel, filterList);

        }
    }

    /**
     * Captures the location text view. The layout params -1, -1 are MATCH_PARENT, the same as in
     * the other capture helpers.
     */
    public Bitmap captureViewBitmap2(View addTextLayout) {
        addTextLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        Bitmap textbitmap = Bitmap.createBitmap(addTextLayout.getMeasuredWidth(),
                addTextLayout.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textbitmap);
        addTextLayout.draw(canvas);
        return textbitmap;
    }

    /**
     * Writes a full-quality PNG named name.png into dateDir, replacing any old file, then steers
     * the clock chain. The literal name "date1" moves to mode 1 and "date2" to mode 2, each
     * reposting clockRunnable after 100 ms, and any other name cancels every pending clockHandler
     * callback.
     */
    public void saveBitmap(Bitmap bitmap,String name) {


        File mPath = new File(dateDir.getAbsolutePath(), name + ".png");

        try {
            if (mPath.exists()) {
                mPath.delete();
            }

            FileOutputStream fos = new FileOutputStream(mPath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Date stickers keep the clock refresh running; anything else stops it
        if(name.equals("date1")){
            clockMode = 1;
        clockHandler.postDelayed(clockRunnable, 100);
        }
        else if(name.equals("date2")){
            clockMode =2;
            clockHandler.postDelayed(clockRunnable, 100);
        }
        else{
            clockHandler.removeCallbacksAndMessages(null);
        }
    }
    /**
     * Renders the input once per filter command and returns the results in command order, so index
     * i matches filterCommands[i]. A shared GL context is created and made current on the calling
     * thread before the image handler is used, and released after the last bitmap.
     */
    public List<Bitmap> createFilteredThumbnails(Bitmap input) {
        List<Bitmap> filteredList = new ArrayList<>();
        final SharedContext effectContext = SharedContext.create();
        effectContext.makeCurrent();
        CGEImageHandler handler = new CGEImageHandler();
        handler.initWithBitmap(input);
        for(int i = 0; i < VideoEditorUtils.filterCommands.length; i++){
            String config = VideoEditorUtils.filterCommands[i];
            handler.setFilterWithConfig(config);
            handler.processFilters();
            Bitmap out = handler.getResultBitmap();
            filteredList.add(out);
        }
        effectContext.release();
        return filteredList;
    }



    /**
     * Linear map of 0 to 100 onto min..max: value 75 with -100..100 gives -100 + 200 x 0.75 = 50,
     * and 0 and 100 give the two ends.
     */
    public float interpolate(int value, float min, float max) {
        return min + (max - min) * value / 100f;
    }

    /**
     * Unzips a downloaded pack off the UI thread, with params[0] as the archive and params[1] as
     * the target folder. type selects what happens afterwards: "Sticker" redraws the sticker grid
     * and anything else opens the frame pack.
     */
    public class ExtractTask extends AsyncTask<String, Integer, Boolean> {
        public String type = "";
        public ExtractTask(String type) {
            this.type = type;
        }

        @Override
        public Boolean doInBackground(String... params) {
            String location = params[0];
            String outputLocation = params[1];
            File archive = new File(location);
            File destination = new File(outputLocation);
            ZipInputStream zipStream;
            try {
                zipStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(archive)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            try {
                byte[] buffer = new byte[8192];
                int len;
                ZipEntry zipEntry;
                String destinationPath = destination.getCanonicalPath();
                while ((zipEntry = zipStream.getNextEntry()) != null) {
                    File file = new File(destination, zipEntry.getName());
                    String filePath = file.getCanonicalPath();
                    // Every entry must resolve to the target folder or below it. A name such as
                    // ../x.png raises IOException here, and the catch below ends extraction.
                    if (!filePath.equals(destinationPath) && !filePath.startsWith(destinationPath + File.separator))
                        throw new IOException("Entry is outside of the target directory: " + zipEntry.getName());
                    // Folder entries are created directly, and file entries get their parent
                    // folder, so archives without explicit folder entries still extract.
                    File dir = zipEntry.isDirectory() ? file : file.getParentFile();
                    if (!dir.isDirectory() && !dir.mkdirs())
                        throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                    if (zipEntry.isDirectory())
                        continue;
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        // Each entry is copied in 8 KB reads until the stream reports its end; the
                        // output is closed even if a write fails.
                        while ((len = zipStream.read(buffer)) != -1)
                            fileOutputStream.write(buffer, 0, len);
                    } finally {
                        fileOutputStream.close();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    zipStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean successful) {
            // On success the progress spinner closes and the zip is deleted.
            if (successful) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                if (type.equals("Sticker")) {
                    if (downloadZip.exists())
                        downloadZip.delete();
                    VideoEditActivity.this.refreshStickerView();
                } else {
                    if (zipFile.exists())
                        zipFile.delete();
                    // The frame pack unpacks to cacheFile2/<name>, with the orientation folders
                    // under a second <name> inside it, matching the lookup in loadFrameData.
                    String dir = cacheFile2.getAbsolutePath() + "/" + effectItems.get(currentFilterIndex).getName();
                    if (new File(dir).exists()) {
                        String frameDir;
                        if (videoHeight > videoWidth) {
                            frameDir = cacheFile2.getAbsolutePath() + "/" + effectItems.get(currentFilterIndex).getName() + "/" + effectItems.get(currentFilterIndex).getName() + "/portrait";
                        } else if (videoHeight < videoWidth) {
                            frameDir = cacheFile2.getAbsolutePath() + "/" + effectItems.get(currentFilterIndex).getName() + "/" + effectItems.get(currentFilterIndex).getName() + "/landscape";
                        } else {
                            frameDir = cacheFile2.getAbsolutePath() + "/" + effectItems.get(currentFilterIndex).getName() + "/" + effectItems.get(currentFilterIndex).getName() + "/square";
                        }
                        File folder = new File(frameDir);
                        if (folder.exists()) {
                            File[] fList = folder.listFiles();
                            showFrames(fList);
                        } else {
                            Toast.makeText(VideoEditActivity.this, getString(R.string.nofram_frovideo), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                // A failed extraction closes the whole editing screen.
                finish();
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int progress = values[0];
            int size = progress / 3;
        }
    }

    /**
     * Downloads a frame pack zip into zipFile, reporting percent progress to dialogHud, and then
     * starts the unzip.
     */
    public class FrameDownloadTask extends AsyncTask<String, Integer, String> {
        public Context context;

        public FrameDownloadTask(Context context) {
            this.context = context;
        }

        @Override
        public String doInBackground(String... sUrl) {
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != 200) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();
                // The frame cache folder is created before the zip is written into it.
                if (!cacheFile2.exists())
                    cacheFile2.mkdirs();
                // download the file
                input = connection.getInputStream();
                output = new FileOutputStream(zipFile);
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Errors come back as the exception text, while a full download returns null.
                return e.toString();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // The result string is not read here; the unzip starts whenever a connection is
            // present.
            if (dialogHud.isShowing())
                dialogHud.dismiss();
            boolean b = VideoEditorUtils.checkConnection(VideoEditActivity.this, true);
            if (b) {
                progressDialog = KProgressHUD
                        .create(VideoEditActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel(getString(R.string.KProgressHUD_waiting))
                        .setDetailsLabel(getResources().getString(R.string.preparing_your_stickers))
                        .setWindowColor(getResources().getColor(R.color.colorPrimaryloder)).setCancellable(false).show();
                // Extracts into the pack's own folder under cacheFile2, named after the pack at
                // currentFilterIndex.
                unzipFrames(zipFile.getAbsolutePath(), cacheFile2.getAbsolutePath() + "/" + effectItems.get(currentFilterIndex).getName() + "/", "Frame");
            }
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            dialogHud.setProgress((progress[0]));
        }
    }

    /**
     * Same download flow for a sticker pack. It writes into downloadZip and unzips into
     * imageFile/<category name> as type "Sticker".
     */
    public class StickerDownloadTask extends AsyncTask<String, Integer, String> {
        public Context context;

        public StickerDownloadTask(Context context) {
            this.context = context;
        }

        @Override
        public String doInBackground(String... sUrl) {
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // expect HTTP 200 OK, so we don't mistakenly save error report

                // instead of the file
                if (connection.getResponseCode() != 200) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }
                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();
                // imageFile must already be set by setupCategories, since the folder is created
                // from it here.
                if (!imageFile.exists())
                    imageFile.mkdirs();
                // download the file
                input = connection.getInputStream();
                output = new FileOutputStream(downloadZip);
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                return e.toString();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            if (dialogHud.isShowing())
                dialogHud.dismiss();
            boolean b = VideoEditorUtils.checkConnection(VideoEditActivity.this, true);
            if (b) {
                progressDialog = KProgressHUD
                        .create(VideoEditActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel(getString(R.string.KProgressHUD_waiting))
                        .setDetailsLabel(getResources().getString(R.string.preparing_your_stickers))
                        .setWindowColor(getResources().getColor(R.color.colorPrimaryloder)).setCancellable(false).show();
                // The target folder is named after the category at selectedIndex, which is the one
                // whose download text was tapped.
                unzipFrames(downloadZip.getAbsolutePath(), imageFile.getAbsolutePath() + "/" + categories.get(selectedIndex).getName() + "/","Sticker");
            }
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            dialogHud.setProgress((progress[0]));
        }
    }

    /*******************************
     *           FFMPEG
     ****************************/

    public class VideoFilterTask extends AsyncTask<Void, Void, Void> {

        /**
         * Renders inputPath into outputPath through filterBasePath followed by the preset command,
         * using the native CGE library off the UI thread. When it finishes, videoPath becomes
         * outputPath and txtBlockFrameFFMPEG continues the export.
         */
        public String inputPath;
        public String outputPath;
        public boolean isCancelled = false;
        public KProgressHUD progressDialog;

        public VideoFilterTask(String outputPath, String inputPath) {
            this.inputPath = inputPath;
            this.outputPath = outputPath;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The config joins the adjust chain and the preset the same way the live preview does,
            // so the file matches what was shown.
            CGEFFmpegNativeLibrary.generateVideoWithFilter(outputPath,
                    inputPath,
                    filterBasePath + VideoEditorUtils.filterCommands[filterIndex], 1.0f
                    , null,
                    CGENativeLibrary.TextureBlendMode.CGE_BLEND_ADDREV, 1.0f, false);
            return null;
        }

        @Override
        public void onPreExecute() {
            (progressDialog = KProgressHUD
                    .create(VideoEditActivity.instance).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.KProgressHUD_waiting))
                    .setDetailsLabel(getResources().getString(R.string.preparing_your_video))
                    .setWindowColor(getResources().getColor(R.color.colorPrimaryloder)).setCancellable(false)).show();
            Log.d("GPUPLUSEVIDEOMACK", "start");
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d("GPUPLUSEVIDEOMACK", "Stop");
            // videoPath is set to the filtered output once filtering has finished.
            videoPath = outputPath;
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // The filtered file is now videoPath, so the overlay pass reads it and then deletes it
            // on success.
            txtBlockFrameFFMPEG();
            Log.d("GPUPLUSEVIDEOMACK", "Stop");
        }
    }

    /**
     * 用来在后台提取视频预览图的Task
     */
    public class ThumbnailExtractTask extends AsyncTask<Void, Void, Void> {
        /**
         * Source frame for the filter thumbnails, taken in onCreate.
         */
        public Bitmap bitmap;

        public ThumbnailExtractTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The shared thumbnails list is cleared and refilled here, and only handed to the
            // adapter in onPostExecute.
            VideoEditActivity.this.thumbnails.clear();
            Log.d("CheckCrash","298  Before");
            // extractThumbnail centre-crops the frame to 100 x 100, so every preset is rendered on
            // the same small image.
            VideoEditActivity.this.thumbnails.addAll(createFilteredThumbnails(
                    ThumbnailUtils.extractThumbnail(bitmap, 100, 100)));
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            Log.d("CheckCrash","298  After");
            // Runs on the UI thread, so the filter list can be built directly from the finished
            // bitmaps.
            VideoEditActivity.callApplyFrameBitmaps(VideoEditActivity.this, VideoEditActivity.this.thumbnails);
        }
    }
}
