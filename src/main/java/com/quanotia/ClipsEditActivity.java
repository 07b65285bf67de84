package com.quanotia;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import org.apache.commons.io.FileUtils;
import org.wysaid.common.SharedContext;
import org.wysaid.myUtils.MsgUtil;
import org.wysaid.texUtils.TextureRenderer;
import com.android.colorpicker.ColorPickerDialog;
import com.android.colorpicker.ColorPickerSwatch;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import ui.sticker.TextTouchListener;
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
import app.adapter.ThemeAdapter3;
import app.video.task.FrameResponse;
import app.video.model.StickerCategory;
import ui.sticker.CategorySelectListener;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import app.video.util.VideoEditorUtils;
import ffmpeg.FfmpegCallback;
import ffmpeg.FfmpegRunner;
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
import app.video.PlayerResetRunnable;
import app.filter.FilterAdapter;
import ui.sticker.CategoryAdapter;
import app.video.util.PrefsHelper;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.Button;
import androidx.recyclerview.widget.GridLayoutManager;
import app.video.dialog.StrokeSelectorDialog;
import ui.sticker.StickerAdapter;
import app.video.util.AppSettings;
import com.quanotia.VideoBlur.VideoBlurActivity;
import app.ui.icons.ToolIconBinder;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import android.location.Address;
import android.location.Geocoder;
import android.media.PlaybackParams;
import app.editor.location.LocationTracker;
import app.video.util.PlayerController;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;
import org.wysaid.nativePort.CGEImageHandler;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import app.video.task.StickerResponse;
import app.filter.ColorAdjustValues;
import app.network.ApiFactory;
import app.network.HostSettings;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.graphics.RectF;
import android.widget.PopupWindow;
import com.quanotia.text.TextnewActivity;
import app.core.ConfirmDialog;
import app.video.util.BlurSettings;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import app.editor.model.StickerPrefs;
import java.io.BufferedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.wysaid.nativePort.CGEFFmpegNativeLibrary;
import org.wysaid.nativePort.CGENativeLibrary;

/**
 * Video editing screen: filters, stickers and frames.
 */
public class ClipsEditActivity extends AppCompatActivity implements View.OnClickListener, StickerSelectListener, TextEditListener, CategorySelectListener {

    /**
     * Path of the clip being edited. It is static, so launched screens, posted runnables and the
     * inner tasks all read one value. onCreate seeds it from the TRIM_PATH extra, and each
     * successful ffmpeg step, VideoFilterTask and the 4001 result replace it with their output
     * path, so every later step works on the newest file.
     */
    public static String videoPath = "";
    /**
     * Read by the 4001 result handler: a non-null value replaces videoPath, is cleared to null and
     * the player is reloaded on it.
     */
    public static String editedVideoPath;
    /**
     * Latest file made by music replacement or muting, first seeded from TRIM_PATH. openVideoBlur
     * hands this path, not videoPath, to the blur screen.
     */
    public static String lastOutputPath = "";
    /**
     * Value of the isfrome extra from onCreate; btn_voice passes "boom" on to the voice screen
     * when it matches.
     */
    public static String fromSource = "";
    /**
     * Set by the tapped button just before export: true for Download, false for Done.
     * prepareUpload uses it to pick the output folder, and exitEditor uses it to choose between a
     * media scan with a toast and handing the path back through VideoEditorUtils.
     */
    public static boolean isEditing;
    /**
     * Mini-kind thumbnail of the clip made in onCreate. ThumbnailTask renders the filter previews
     * from it and setupFrameGrid passes it to ThemeAdapter.
     */
    public static Bitmap cachedBitmap;
    public static ClipsEditActivity instance;
    public static final int PERMISSION_REQUEST_CODE = 102;
    /**
     * Value 50, the starting position of every adjustment below and the middle of the 0–100 adjust
     * bar.
     */
    public static final int MAX_INTENSITY = 50;
    public static final String TAG = ClipsEditActivity.class.getSimpleName();
    /**
     * Stored bar position per adjustment. onadjustButtonclick moves the bar to the stored value
     * when an adjustment is picked; resetIntensities and the reset button set them all back to 50.
     */
    public static int defaultIntensity = MAX_INTENSITY, adjustBrightness = MAX_INTENSITY, adjustContrast = MAX_INTENSITY, adjustSaturation = MAX_INTENSITY, adjustClarity = MAX_INTENSITY, adjustShadows = MAX_INTENSITY, adjustHighlights = MAX_INTENSITY, adjustExposure = MAX_INTENSITY, adjustGamma = MAX_INTENSITY, adjustTint = MAX_INTENSITY, adjustTemperature = MAX_INTENSITY, adjustSharpness = MAX_INTENSITY;

    public ImageButton btnClose;
    public ImageButton btnDone;
    public ThemeAdapter themeAdapter;
    public ImageButton audioButton;
    public ImageButton blurButton;
    public ImageButton backButton3;
    public TextView labelText;
    public ImageButton btnCrop;
    public TextView labelFrame;
    public TextView labelQuality;
    public Context appContext;
    public TextView filterType;
    public SeekBar adjustSeekBar;
    public LinearLayout seekBarLayout;
    public LinearLayout qualityLayout;
    public File dateStickerDir;
    public ImageView placeholderImage;
    public ImageView previewImage;
    public File filteredFile;
    /**
     * Backs the persisted "Recent_stickers" list that addSticker writes and loadRecentStickers
     * reads.
     */
    public PlayerController editorHelper;
    public File appDir;
    public ImageView btnNoFrame;
    public RelativeLayout filterLayout;
    /**
     * Step of the date sticker rendering chain; see updateClock and saveBitmap.
     */
    public Runnable dateRunnable;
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
    public int strokeWidth;
    public RecyclerView frameCategoryList;
    public ArrayList<String> customStickerPaths;
    public RelativeLayout bitmapContainer;
    public ImageView imageOverlay;
    public RelativeLayout emptyStateLayout;
    public LinearLayout adjustPanel;
    public TextTouchListener stickerController;
    public FrameLayout stickerContainer;
    public LinearLayout textOptionsLayout;
    public ImageView deleteIcon;
    public LinearLayout stickerOptionsLayout;
    public ImageView playIcon;
    public RecyclerView recyclerColors;
    public TextView countText;
    public FrameLayout movieWrapper;
    /**
     * Adjustment part of the GPU filter config, without the selected filter's command.
     * VideoFilterTask appends VideoEditorUtils.filterCommands[filterIndex] to it when rendering,
     * so adjustments and filter go into one pass.
     */
    public String filterConfig = "";
    /**
     * Null until the first playPrepared callback stores the player. pauseVideo, playVideo,
     * setMusicVolume and setPlaybackSpeed use it directly, so they need a prepared player.
     */
    public MediaPlayer mediaPlayer;
    public VideoPlayerGLSurfaceView videoView;
    public RecyclerView filterList;
    public ThemeAdapter3 clipsAdapter;
    public KProgressHUD loadingDialog;
    public RelativeLayout rlDate;
    public ImageButton backButton;
    public long durationSeconds;
    public ImageButton btnDownload;
    public Bitmap previewBitmap;
    public ApplicationClass app;
    /**
     * Mute toggle: true while the mute button has silenced playback. prepareUpload reads it
     * through getOverlayEnabled and then leaves audio out of the export.
     */
    public Boolean hasChanges = false;
    public String videoUri = "";
    /**
     * Index into stickerCategories of the category shown; starts at 1, the first entry after the
     * local "0" category that fetchStickers puts first.
     */
    public int selectedIndex = 1;
    /**
     * filterName and outputName hold the clip's width and height as even-rounded strings read in
     * prepareUpload, and feed the ffmpeg scale filter. They start as "1".
     */
    public String filterName = "1";
    public String outputName = "1";
    /**
     * lastPath and effectType hold the same width and height again; captureViewBitmap multiplies
     * them by four to size the sticker snapshot.
     */
    public String lastPath = "1";
    public String effectType = "1";
    /**
     * Set when Done is tapped after the canvas was touched; restoreMainView then shows
     * previewBitmap instead of a blank image.
     */
    public Boolean enabled = false;
    /**
     * Set by the first touch on the drawing canvas; Done copies it into enabled.
     */
    public Boolean canEdit = false;
    public Boolean adjustActiveFlag = false;
    /**
     * ffmpeg setpts multiplier for the export, chosen in the speed popup. 2.0 doubles every
     * presentation time, so the clip plays at half speed; 0.5 halves them.
     */
    public String ptsFactor = "1.0";
    /**
     * ffmpeg atempo value for the audio, chosen with ptsFactor; highlightSpeedOption also reads it
     * to mark the current option.
     */
    public String audioTempo = "1.0";
    public float ratio = 1.0f;
    /**
     * Index into frameItems of the frame pack being unpacked. FrameDownloadTask copies
     * selectedFramePosition here before extraction, and UnzipTask names folders from it.
     */
    public int framePosition = 0;
    public ArrayList<Bitmap> bitmapList = new ArrayList<>();
    /**
     * Tap cycle state of date stickers: "" shows the default image and "1"–"5" the later variants.
     * It is one field for all date stickers on screen; addSticker and onTextRemoved clear it.
     */
    public String dateStickerState = "";
    /**
     * Tap cycle state of celsius stickers, "" then "1" and "2".
     */
    public String celsiusStickerState = "";
    /**
     * Tap cycle state of location stickers, "" then "1"–"5".
     */
    public String fileNamePrefix = "";
    /**
     * Tap cycle state of hashtag stickers, "" then "1"–"5".
     */
    public String effectName = "";
    /**
     * Becomes the same list object as stickerCategories once fetchStickers has run, so an index is
     * valid in both.
     */
    public ArrayList<StickerCategory> stickerItems = new ArrayList<>();
    /**
     * Rendering step for dateRunnable: 1 renders the clock as date2, 2 renders the second format
     * as date3, and any other value renders date1 with its variants and resets to 0.
     */
    public int dateIndex = 0;
    /**
     * Set by every addWatermark call. prepareUpload then skips watermarking the sticker snapshot,
     * because a frame was already watermarked.
     */
    public boolean isFrameDisabled = false;
    /**
     * Step 1–4 of the last rotation tap, not a degree value.
     */
    public int rotationDegrees = 0;
    /**
     * Rotation tag string from advanceRotationState, passed to the crop and blur screens.
     */
    public String orientation = "0";
    /**
     * Category index used by StickerDownloadTask to name the unpack folder; onCategorySelected
     * sets it together with selectedIndex.
     */
    public int stickerCategoryPosition = 0;
    public File tempInputFile = null;
    public File tempOutputFile = null;
    /**
     * Frames from the fetched list whose shape matches the clip. The same list object is handed to
     * clipsAdapter, so filterByOrientation clears and refills it in place and then notifies the
     * adapter.
     */
    public ArrayList<FrameResponse.FrameItem> frameItems = new ArrayList<>();
    /**
     * List passed to filterByOrientation after a crop result.
     */
    public ArrayList<FrameResponse.FrameItem> effectItems = new ArrayList<>();
    /**
     * Used only as a request code: a result for 8081 in onActivityResult is read as a thumbnail
     * choice.
     */
    public int serverPort = 8081;
    /**
     * Set once a filter or adjustment has been applied. Done and Download then render through
     * processFilterVideo before prepareUpload instead of calling prepareUpload directly.
     */
    public Boolean adjustTouched = false;
    /**
     * Adjustment chosen in onadjustButtonclick; applyAdjustment maps the same strings to an option
     * number, so both sides must use identical text.
     */
    public String adjustMode = "";
    public String filterParams = "";
    public boolean isBusy = false;
    public ArrayList history = new ArrayList();
    public int retry = 0;
    /**
     * Handler on the main looper that runs dateRunnable; saveBitmap reposts or clears it.
     */
    public Handler dateHandler = new Handler();
    /**
     * Step counter of rotateClockwise; it wraps to 0 after the fourth tap.
     */
    public int rotationCount = 0;
    /**
     * Step counter of advanceRotationState, advanced with rotationCount on each tap and wrapped
     * the same way.
     */
    public int rotationIndex = 0;
    public int activePointer = -1;
    /**
     * Lets onHoldStateChanged vibrate once per hold instead of on each repeated call; it is set
     * back to true when the hold ends.
     */
    public boolean firstLaunch = true;

    /**
     * Sends the legacy media scanner broadcast for the file at the given path so it shows in the
     * gallery; used after a Download export.
     */
    private void scanMediaFile(String str) {
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(new File(str)));
        sendBroadcast(intent);
    }

    /**
     * Binds the GL player view to the path and starts playback once prepared. The prepared
     * callback stores the player in both player and mediaPlayer, then resizes the overlay
     * container to the rendered viewport, unless VideoEditorUtils.isDownloading is set. That flag
     * is consumed, so only one reload after a sticker result skips the resize. Called from
     * findViews, onResume and after results that replace the file.
     */
    private void initVideoView(String path) {
        movieWrapper = (FrameLayout) findViewById(R.id.layout_movie_wrapper);
        // vidPlayer and videoView name the same view; filters are set through either.
        vidPlayer = videoView = (VideoPlayerGLSurfaceView) findViewById(R.id.videoGLSurfaceView);
        videoView.setZOrderOnTop(false);
        // The surface is placed above other surfaces but not on top of the window, so the overlay
        // views drawn above it stay visible.
        videoView.setZOrderMediaOverlay(true);
        videoView.setFitFullView(false);

        Uri uri = Uri.parse(path);
        videoView.setVideoUri(uri, new VideoPlayerGLSurfaceView.PlayPreparedCallback() {
            @Override
            public void playPrepared(MediaPlayer mp) {
                Log.i("libCGE_java", "The video is prepared to play");
                // Playback starts as soon as the player is prepared.
                mp.start();
                // Both fields hold the same player; applyAdjustment uses player and the rest of
                // the class uses mediaPlayer.
                player = mediaPlayer = videoView.getPlayer();

                Log.d("CHEK11", path + "");
                // View layout may only change on the UI thread, so the resize is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Result handlers for the text, location and hashtag screens set this
                        // flag; here it makes this one reload skip the resize and then clears it.
                        if (!VideoEditorUtils.isDownloading) {
                            restartVideoView(ClipsEditActivity.this, videoView);
                        } else {
                            VideoEditorUtils.isDownloading = false;
                        }
                    }
                });

            }
        }, playbackListener);

        // Hidden as soon as the URI is set, before preparation finishes.
        placeholderImage.setVisibility(View.GONE);
    }

    /**
     * Handles video status callbacks.
     */
    public VideoPlayerGLSurfaceView.PlayCompletionCallback playbackListener = new VideoPlayerGLSurfaceView.PlayCompletionCallback() {
        @Override
        public void playComplete(MediaPlayer mp) {
            // Starting a completed player again plays from the beginning, so the preview loops
            // until paused.
            Log.i("libCGE_java", "The video playing is over, restart...");
            mp.start();
        }

        @Override
        public boolean playFailed(MediaPlayer mp, int what, int extra) {
            // Shows the player's error codes what and extra in a toast.
            MsgUtil.toastMsg(ClipsEditActivity.this, String.format("Error occured! Stop playing, Err code: %d, %d", what, extra));
            return true;
        }
    };


    /**
     * Wires the drawing panel: a tabbed colour pager, the vertical stroke bar and a touch hook on
     * the canvas. It starts with black at width 10, which matches the bar's initial progress of
     * 10. The colour pager, the colour dialog and the stroke dialog all write paintColor or
     * strokeWidth and push the value into DrawingView.
     */
    private void setupDrawingTools() {

        drawingView = (DrawingView) findViewById(R.id.main_drawing_view);
        colorPager = (ViewPager) findViewById(R.id.vp_colors);
        sizeSeekBar = (VerticalSeekBar) findViewById(R.id.draw_sizeseekBar);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tlImage);
        // create tabs pager adapter
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), new OnPositionSelectedListener() {
            @Override
            public void onPositionSelected(int position) {
                // The position handed back is used directly as a colour resource id.
                paintColor = getResources().getColor(position);
                drawingView.setPaintColor(paintColor);
            }
        });
        // Keeps one page on each side of the current colour page alive.
        colorPager.setOffscreenPageLimit(1);
        colorPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(colorPager);

        // drawing view
        paintColor = ContextCompat.getColor(this, android.R.color.black);
        // Default stroke width; the bar below starts at the same value so both agree.
        strokeWidth = 10;

        drawingView.setPaintColor(paintColor);
        drawingView.setPaintStrokeWidth(strokeWidth);
        drawingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event to DrawingView's own touch handling; this
                // listener only records that a stroke was made, which Done later turns into
                // enabled.
                canEdit = true;
                return false;
            }
        });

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
                // Bar progress becomes the stroke width directly, with no scaling.
                strokeWidth = progress;
                drawingView.setPaintStrokeWidth(strokeWidth);
            }
        });
    }


    /**
     * Reports whether the file has an audio track, read from METADATA_KEY_HAS_AUDIO. Any failure
     * gives false, including a missing key, where the null value throws on equals and is caught.
     * hasVideoTrackFor returns this same answer.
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
     * Pauses only when playing; needs a prepared mediaPlayer.
     */
    private void pauseVideo() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Starts playback if paused and hides the play overlay; needs a prepared mediaPlayer.
     */
    private void playVideo() {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        placeholderImage.setVisibility(View.GONE);
    }


    /**
     * Renders three coloured variants of the digital date view and saves them as the date4, date5
     * and date6 stickers. Each pass puts a vertical gradient shader on the label paints, draws
     * toolPanel (the same view as dateStickerBlue) into a bitmap and writes it through saveBitmap.
     * The shaders from the last pass stay on the labels, so later snapshots, such as date1 in
     * dateRunnable, are drawn with them.
     */
    private void applyDateGradients() {
        // Same background drawable on the date view and three labels before the first snapshot.
        dateStickerBlue.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        labelSticker.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        labelPreview.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        labelCrop.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));

        // Gradient from y 0 to one text height; CLAMP repeats the end colours outside that band,
        // so the colour change shows once per line of text.
        LinearGradient gradient = new LinearGradient(
                0, 0,
                0, labelAdjust.getTextSize(),
                new int[]{
                        Color.parseColor("#8E2EE2"),
                        Color.parseColor("#7E3AE2")
                },
                new float[]{0f, 1f},
                Shader.TileMode.CLAMP);

        // The other three gradients use labelSticker's text size as their height.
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

        // labelAdjust and labelBlur share one gradient; each other label has its own.
        labelAdjust.getPaint().setShader(gradient);
        labelBlur.getPaint().setShader(gradient);
        labelSticker.getPaint().setShader(gradient1);
        labelCrop.getPaint().setShader(gradient2);
        labelPreview.getPaint().setShader(gradient3);

        // The snapshot uses toolPanel's last measured size; see captureViewCopy.
        Bitmap bmp1 = captureViewCopy(toolPanel);
        // Unless this resource name is literally "date1" or "date2", saveBitmap also removes
        // pending dateHandler callbacks; in dateRunnable this happens before the next step is
        // queued.
        saveBitmap(bmp1, getResources().getString(R.string.date4));


        // Backgrounds are set again before the second pass; the third pass reuses them.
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

        // Second colour set, applied to the same labels as the first.
        labelAdjust.getPaint().setShader(gradient4);
        labelBlur.getPaint().setShader(gradient4);
        labelSticker.getPaint().setShader(gradient5);
        labelCrop.getPaint().setShader(gradient6);
        labelPreview.getPaint().setShader(gradient7);

        // Second snapshot of the same view with the new shaders.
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

        // Third colour set; these shaders remain on the labels afterwards.
        labelAdjust.getPaint().setShader(gradient8);
        labelBlur.getPaint().setShader(gradient8);
        labelSticker.getPaint().setShader(gradient9);
        labelCrop.getPaint().setShader(gradient10);
        labelPreview.getPaint().setShader(gradient11);

        Bitmap bmp3 = captureViewCopy(toolPanel);
        // Third and last variant.
        saveBitmap(bmp3, getResources().getString(R.string.date6));
    }

    /**
     * Requests fine location with request code 1001, which onRequestPermissionsResult matches.
     * When the system says a rationale should be shown, only a toast appears and no request is
     * made, so the permission has to be granted in settings.
     */
    private void requestLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Toast.makeText(
                    getApplicationContext(),
                    "Required location permission. Please allow this permission in App Settings.",
                    Toast.LENGTH_LONG
            ).show();
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1001  // location request code
            );
        }
    }

    /**
     * Puts every stored adjust bar position back to defaultIntensity (50) and clears
     * adjustTouched, so Done and Download skip the filter render until a filter or adjustment is
     * applied again.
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
     * Advances a four-step rotation cycle and rewrites the clip's rotate tag: taps 1–4 write -90,
     * -180, -270 and 0, then the count wraps to 0. The value is absolute for the step, not added
     * to the current tag, and it is written to whatever file videoPath names now. Example: the
     * third tap sets rotationDegrees to 3 and runs rotateWithFfmpeg("-270").
     */
    private void rotateClockwise() {
        // Keeps orientation in step with the tag written below; the crop and blur screens read
        // orientation.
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

    /**
     * Watermarks the frame shown in frameImage and saves it as _frame.png in the frame folder, the
     * file prepareUpload reads as framePath. frameImage must hold a BitmapDrawable, or the cast
     * fails.
     */
    private void saveFrameImage() {
        saveFrameImage(addWatermark(((BitmapDrawable) frameImage.getDrawable()).getBitmap()), "_frame");
    }

    /**
     * Steps orientation through "-90", "-180", "-270" and "0", wrapping rotationIndex to 0 on the
     * fourth step.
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

    /**
     * Renders the GPU filter and adjustments into a timestamped _filter.mp4 in appDir.
     * VideoFilterTask then points videoPath at that file and calls prepareUpload, so the overlay
     * export starts from the filtered clip.
     */
    private void processFilterVideo(String videoPath) {
        // The name has second resolution under the pattern yyyyMM_dd-HHmmss.
        String timeStamp = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());
        String fileName = timeStamp + "_filter.mp4";

        // Output goes to the app folder
        String outputPath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + fileName;

        // Start task
        new VideoFilterTask(outputPath, videoPath).execute();
    }

    /**
     * Looks up place and weather when fine location is granted; otherwise asks for it, and a grant
     * comes back here through onRequestPermissionsResult.
     */
    private void checkAndOpenPickerInternal() {
        if (hasLocationPermission()) {
            resolveLocation(new LocationTracker(this));
        } else {
            requestLocationPermission();
        }
    }


    /**
     * Writes a copy of videoPath with the video stream's rotate tag set to the given value; -codec
     * copy keeps the streams as they are, so nothing is re-encoded. On success videoPath moves to
     * the new file and PlayerResetRunnable runs one second later; on failure only the dialog is
     * dismissed and videoPath stays.
     */
    private void rotateWithFfmpeg(String rotations) {
        Log.d("checkexsss", rotations + "");
        progressDialog = KProgressHUD.create(ClipsEditActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(getString(R.string.KProgressHUD_waiting)).setDetailsLabel(getString(R.string.rotation_str)).setWindowColor(getResources().getColor(R.color.colorPrimaryloder)).setCancellable(false).show();

        // The output folder is created if it is missing, since ffmpeg does not create it.
        if (!VideoEditorUtils.appDir.exists()) {
            VideoEditorUtils.appDir.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());
        String prefix = timeStamp + "_rotation";
        String fileName = prefix + ".mp4";
        String outputPath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + fileName;

        // Example: rotations "-90" gives "-i <videoPath> -metadata:s:v rotate=-90 -codec copy
        // <appDir>/<stamp>_rotation.mp4".
        final String str = "-i " + videoPath + " -metadata:s:v rotate=" + rotations + " -codec copy " + outputPath;
        String fileName1 = str;
        // The second argument is a fixed 10,000,000 here; prepareUpload passes durationSeconds ×
        // 1,000,000 for the same parameter.
        FfmpegRunner.execute(fileName1, 10000000L, new FfmpegCallback() {
            @Override
            public void onSuccess() {
                // The path swap and the reset are moved to the UI thread, where new Handler()
                // binds to the main looper.
                runOnUiThread(() -> {
                    File oldFile = new File(videoPath);

                    Log.e("ffmpeg", "onSuccess()   ==> ");

                    // From here on every edit and the export read the rotated file.
                    videoPath = outputPath;

                    new Handler().postDelayed(new PlayerResetRunnable(ClipsEditActivity.this), 1000L);
                });

            }

            @Override
            public void onFailure() {
                Log.e("ffmpeg", "onFailure()   ==> ");

                // On failure the dialog is closed and the previous file stays in use.
                progressDialog.dismiss();
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    /**
     * Static accessors let anonymous classes and inner tasks reach members; several return a field
     * that findViews binds to the same view as another. This one returns filterList, which is also
     * frameCategoryList.
     */
    public static RecyclerView getFiltersRecycler(ClipsEditActivity a) {
        return a.filterList;
    }

    /**
     * Returns frameList, the grid of frames inside one pack.
     */
    public static RecyclerView getToolsRecycler(ClipsEditActivity a) {
        return a.frameList;
    }

    /**
     * Returns audioButton, which findViews binds to the same view as rotateButton.
     */
    public static ImageButton getCropButton(ClipsEditActivity a) {
        return a.audioButton;
    }

    /**
     * Returns btnFrameBack, the button that leaves a pack's frame grid.
     */
    public static ImageButton getUndoButton(ClipsEditActivity a) {
        return a.btnFrameBack;
    }

    /**
     * Returns btnPreviewAlt, the same view as stickerButton and brushButton.
     */
    public static ImageButton getPreviewButton(ClipsEditActivity a) {
        return a.btnPreviewAlt;
    }

    /**
     * Starts the overlay export; VideoFilterTask calls this after its render.
     */
    public static void finishEditing(ClipsEditActivity a) {
        a.prepareUpload();
    }

    /**
     * Forwards to setMusicVolume: 0 silences and any value of 100 or more gives full volume.
     */
    public static void updateRotationStep(ClipsEditActivity a, int s) {
        a.setMusicVolume(s);
    }

    /**
     * Folder of date sticker PNGs read by the date tap cycle.
     */
    public static File getSourceFile(ClipsEditActivity a) {
        return a.dateStickerDir;
    }

    /**
     * Folder of location sticker PNGs read by the location tap cycle.
     */
    public static File getMergedFile(ClipsEditActivity a) {
        return a.locationStickerDir;
    }

    /**
     * Folder of celsius sticker PNGs; saveStickerImage sets it, so it is null until a weather
     * response was rendered.
     */
    public static File getFilteredFile(ClipsEditActivity a) {
        return a.filteredFile;
    }

    /**
     * Folder of hashtag sticker PNGs read by the hashtag tap cycle.
     */
    public static File getTrimmedFile(ClipsEditActivity a) {
        return a.hashtagStickerDir;
    }

    public static int getPaintColor(ClipsEditActivity a) {
        return a.paintColor;
    }

    /**
     * Returns frameImage; whether its drawable is set decides if prepareUpload adds the frame as
     * an ffmpeg input.
     */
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

    /**
     * Changes preview speed only; the export uses ptsFactor and audioTempo.
     */
    public static void applyScale(ClipsEditActivity a, float s) {
        a.setPlaybackSpeed(s);
    }

    /**
     * Resizes the overlay container to the player's viewport.
     */
    public static void restartVideoView(ClipsEditActivity a, VideoPlayerGLSurfaceView s) {
        a.fitContainerToVideo(s);
    }

    /**
     * Leaves drawing mode and resumes playback.
     */
    public static void refreshUi(ClipsEditActivity a) {
        a.restoreMainView();
    }

    /**
     * Assigns and returns the new width, so the call can be used inside an expression.
     */
    public static int setStrokeWidth(ClipsEditActivity a, int s) {
        return a.strokeWidth = s;
    }

    /**
     * Assigns and returns the new colour.
     */
    public static int setPaintColor(ClipsEditActivity a, int c) {
        return a.paintColor = c;
    }

    /**
     * Shows the main toolbars and hides the drawing and adjust panels.
     */
    public static void showEditToolsFrom(ClipsEditActivity a) {
        a.showEditTools();
    }

    /**
     * Reloads the player on the given path.
     */
    public static void loadVideo(ClipsEditActivity a, String s) {
        a.initVideoView(s);
    }

    /**
     * Opens the colour picker for the brush.
     */
    public static void refreshTimelineFrom(ClipsEditActivity a) {
        a.showColorPicker();
    }

    /**
     * Runs the location permission check and lookup.
     */
    public static void checkAndOpenPicker(ClipsEditActivity a) {
        a.checkAndOpenPickerInternal();
    }

    public ImageButton headerButton;
    public TextView titleText;
    public LinearLayout stickerListLayout;
    public ImageButton optionButton;
    public ImageButton extraButton;
    public ImageView overlayImage;
    public ImageView thumbImage;
    public RecyclerView categoryList;
    public RecyclerView stickerList;
    public TextTouchListener colorAdapter;
    public FrameLayout stickerFrame;
    public ImageView coverImage;
    public VideoPlayerGLSurfaceView vidPlayer;
    public ImageButton brushButton;
    /**
     * Not read by the class; filters are tracked through filterIndex and filterIdx.
     */
    public Boolean isFilter;
    public String currentTitle;
    public String currentPath;
    public int filterIdx;
    public File workFile;
    /**
     * Counts addSticker calls, including those that fail during setup.
     */
    public int stickerCounter;

    /**
     * Adds a sticker ImageView centred in stickerFrame and hands its touches to stickerHelper for
     * moving and removal. stickerType picks the sizing and source: "with_url" loads a remote image
     * at 400×400, "normal" loads a local file at 400×400 and records it as recent, and any other
     * type loads a local file at its decoded pixel size. Tapping a date, location, celsius or
     * hashtag sticker swaps its image for the next rendered variant. Any exception during setup
     * returns without adding the view.
     */
    private void addSticker(final String stickerUrl, final String stickerType) {

        // A new sticker starts every tap cycle at its default image; the states are shared fields,
        // so this also restarts the cycle of stickers already on screen.
        dateStickerState = "";
        fileNamePrefix = "";
        effectName = "";
        celsiusStickerState = "";

        brushButton.setColorFilter(getResources().getColor(R.color.white));
        // Closes the sticker panel and shows filterRecycler again.
        VideoEditorUtils.slideOutViewShowList(getApplicationContext(), stickerListLayout, filterRecycler);
        stickerCounter++;

        final ImageView image = new ImageView(this);
        FrameLayout.LayoutParams lp;
        try {

            int stickerWidth = 400;
            int stickerHeight = 400;
            // Remote stickers are not decoded here, so they get the fixed size.
            if (stickerType.equals("with_url")) {
                lp = new FrameLayout.LayoutParams(stickerWidth, stickerHeight);
                lp.gravity = Gravity.CENTER;
            } else if (stickerType.equals("normal")) {
                // Bounds are decoded, but normal stickers keep the fixed size
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(new File(stickerUrl).getAbsolutePath(), options);
                Log.d("CheckHeightWidth", "width " + stickerWidth + " height " + stickerHeight);
                lp = new FrameLayout.LayoutParams(stickerWidth, stickerHeight);
                lp.gravity = Gravity.CENTER;
            } else {
                // inJustDecodeBounds reads only the header: outWidth and outHeight are filled and
                // no pixels are allocated. When decoding fails both are -1, the value of
                // MATCH_PARENT, so such a sticker fills the container.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(new File(stickerUrl).getAbsolutePath(), options);
                stickerHeight = options.outHeight;
                stickerWidth = options.outWidth;
                Log.d("CheckHeightWidth", "width " + stickerWidth + " height " + stickerHeight);
                lp = new FrameLayout.LayoutParams(stickerWidth, stickerHeight);
                lp.gravity = Gravity.CENTER;
            }

            if (stickerType.equals("normal")) {
                // The recent list keeps the newest at the end and moves a reused sticker to the
                // end. The oldest entry is dropped only when more than 50 are stored: 51 entries
                // drop to 50 before the add, and 50 entries grow to 51, so the list holds at most
                // 51.
                ArrayList<String> stickerRecent = editorHelper.getList("Recent_stickers", String.class);

                if (stickerRecent.size() > 50) {
                    stickerRecent.remove(0);
                }

                if (stickerRecent.contains(stickerUrl)) {
                    stickerRecent.remove(stickerUrl);
                }
                stickerRecent.add(stickerUrl);

                editorHelper.putList("Recent_stickers", stickerRecent);
            }

            // Memory and disk caches are off, so a PNG rewritten at the same path, as the date and
            // weather stickers are, loads its new content.
            if (stickerType.equals("with_url")) {
                Glide.with(ClipsEditActivity.this).load(stickerUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
            } else {
                Glide.with(ClipsEditActivity.this).load(new File(stickerUrl)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
            }

        } catch (Exception e) {
            // The counter and the panel change above have already happened when this returns.
            return;
        }

        // Short scale animation played on each tap as feedback.
        final Animation scaleAnim = AnimationUtils.loadAnimation(this, R.anim.sticker_scale_anim);

        // Tapping a date, location, celsius or hashtag sticker cycles through its variants
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("CheckDDDDDD", "isClick " + v.getTag());
                image.startAnimation(scaleAnim);

                // Date cycle of six images: date2, date3, date4, date5, date6, then date1 again,
                // read from getSourceFile (dateStickerDir); the state moves "" → "1" … "5" → "".
                if (stickerType.equals("date")) {
                    if (dateStickerState.equals("")) {
                        dateStickerState = "1";
                        Glide.with(ClipsEditActivity.this).load(new File(getSourceFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.date2) + ".png")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
                    } else if (dateStickerState.equals("1")) {
                        dateStickerState = "2";
                        Glide.with(ClipsEditActivity.this).load(new File(getSourceFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.date3) + ".png")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
                    } else if (dateStickerState.equals("2")) {
                        dateStickerState = "3";
                        Glide.with(ClipsEditActivity.this).load(new File(getSourceFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.date4) + ".png")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
                    } else if (dateStickerState.equals("3")) {
                        dateStickerState = "4";
                        Glide.with(ClipsEditActivity.this).load(new File(getSourceFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.date5) + ".png")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
                    } else if (dateStickerState.equals("4")) {
                        dateStickerState = "5";
                        Glide.with(ClipsEditActivity.this).load(new File(getSourceFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.date6) + ".png")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
                    } else if (dateStickerState.equals("5")) {
                        dateStickerState = "";
                        Glide.with(ClipsEditActivity.this).load(new File(getSourceFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.date1) + ".png")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
                    }
                } else if (stickerType.equals("location")) {
                    // Location cycle of six images, location2–6 and then location1, read from
                    // locationStickerDir and tracked in fileNamePrefix.
                    if (fileNamePrefix.equals("")) {
                        fileNamePrefix = "1";
                        Glide.with(ClipsEditActivity.this).load(new File(getMergedFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.location2) + ".png")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
                    } else if (fileNamePrefix.equals("1")) {
                        fileNamePrefix = "2";
                        Glide.with(ClipsEditActivity.this).load(new File(getMergedFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.location3) + ".png")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
                    } else if (fileNamePrefix.equals("2")) {
                        fileNamePrefix = "3";
                        Glide.with(ClipsEditActivity.this).load(new File(getMergedFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.location4) + ".png")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
                    } else if (fileNamePrefix.equals("3")) {
                        fileNamePrefix = "4";
                        Glide.with(ClipsEditActivity.this).load(new File(getMergedFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.location5) + ".png")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
                    } else if (fileNamePrefix.equals("4")) {
                        fileNamePrefix = "5";
                        Glide.with(ClipsEditActivity.this).load(new File(getMergedFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.location6) + ".png")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
                    } else if (fileNamePrefix.equals("5")) {
                        fileNamePrefix = "";
                        Glide.with(ClipsEditActivity.this).load(new File(getMergedFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.location1) + ".png")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
                    }
                } else if (stickerType.equals("celsius")) {
                    // Celsius cycle of three images: celsius2, celsius3 and back to celsius1, read
                    // from the folder saveStickerImage set in filteredFile.
                    if (celsiusStickerState.equals("")) {
                        celsiusStickerState = "1";
                        Glide.with(ClipsEditActivity.this).load(new File(getFilteredFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.celsius2) + ".png")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
                    } else if (celsiusStickerState.equals("1")) {
                        celsiusStickerState = "2";
                        Glide.with(ClipsEditActivity.this).load(new File(getFilteredFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.celsius3) + ".png")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
                    } else if (celsiusStickerState.equals("2")) {
                        celsiusStickerState = "";
                        Glide.with(ClipsEditActivity.this).load(new File(getFilteredFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.celsius1) + ".png")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
                    }
                } else if (stickerType.equals("hashtag")) {
                    // Hashtag cycle of six images, hashtag2–6 and then hashtag1, read from
                    // hashtagStickerDir and tracked in effectName.
                    if (effectName.equals("")) {
                        effectName = "1";
                        Glide.with(ClipsEditActivity.this).load(new File(getTrimmedFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.hashtag2) + ".png")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
                    } else if (effectName.equals("1")) {
                        effectName = "2";
                        Glide.with(ClipsEditActivity.this).load(new File(getTrimmedFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.hashtag3) + ".png")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
                    } else if (effectName.equals("2")) {
                        effectName = "3";
                        Glide.with(ClipsEditActivity.this).load(new File(getTrimmedFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.hashtag4) + ".png")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
                    } else if (effectName.equals("3")) {
                        effectName = "4";
                        Glide.with(ClipsEditActivity.this).load(new File(getTrimmedFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.hashtag5) + ".png")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
                    } else if (effectName.equals("4")) {
                        effectName = "5";
                        Glide.with(ClipsEditActivity.this).load(new File(getTrimmedFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.hashtag6) + ".png")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
                    } else if (effectName.equals("5")) {
                        effectName = "";
                        Glide.with(ClipsEditActivity.this).load(new File(getTrimmedFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.hashtag1) + ".png")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
                    }
                }
            }
        });

        // stickerHelper reports hold, move and remove events back to this activity through
        // onTextHoldAndMove, onHoldStateChanged, onRemoveHold and onTextRemoved.
        image.setOnTouchListener(stickerHelper);

        // coverImage always names the sticker added last.
        coverImage = image;
        stickerFrame.addView(image, lp);
        // Set after a sticker is added.
        adjustActiveFlag = Boolean.TRUE;
    }

    /**
     * Sizes layoutTools, the container of the overlays, to the player's render viewport, so
     * sticker and frame positions line up with the picture and the snapshot in prepareUpload
     * covers the video area only. calcViewport must run first so mRenderViewport holds current
     * values.
     */
    private void fitContainerToVideo(VideoPlayerGLSurfaceView vidPlayer) {
        vidPlayer.calcViewport();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutTools.getLayoutParams();
        TextureRenderer.Viewport ratio = vidPlayer.mRenderViewport;
        params.width = ratio.width;
        params.height = ratio.height;

        layoutTools.requestLayout();
    }

    /**
     * Draws bmp2 over bmp1 at its bottom-right corner on a new bitmap of bmp1's size; neither
     * input is changed. Example: a 192×192 mark on a 1080×1920 image is drawn at x 888, y 1728.
     * The result takes bmp2's bitmap config.
     */
    public static Bitmap overlayBitmap(Bitmap bmp1, Bitmap bmp2) {
        int bmp1Width = bmp1.getWidth();
        int bmp1Height = bmp1.getHeight();
        int bmp2Width = bmp2.getWidth();
        int bmp2Height = bmp2.getHeight();

        Bitmap bmOverlay = Bitmap.createBitmap(bmp1Width, bmp1Height, bmp2.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, (bmp1Width - bmp2Width), (bmp1Height - bmp2Height), null);
        return bmOverlay;
    }

    /**
     * Fills filterRecycler with one preview per filter. The thumbnails come from applyFilters,
     * which walks VideoEditorUtils.filterCommands in order, so adapter position n shows filter n,
     * and the position the listener receives indexes the same array.
     */
    private void setupFilterList(final ArrayList<Bitmap> thumbnails) {

        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(lm);

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.filter_ProgressBar);
        // The loading spinner is hidden once the previews are ready.
        progressBar.setVisibility(View.GONE);

        VideoEditorUtils.getFilterNames();

        FilterAdapter adapter = new FilterAdapter(this, thumbnails, new FilterAdapter.OnFilterSelectedListener() {
            @Override
            public void onFilterSelected(int position) {
                // Applies the filter to the live preview; VideoFilterTask uses the same index at
                // export.
                ClipsEditActivity.this.vidPlayer.setFilterWithConfig(VideoEditorUtils.filterCommands[position]);
                // Marks that a filter was chosen, so Done and Download render through
                // VideoFilterTask.
                ClipsEditActivity.setAdjustTouched(ClipsEditActivity.this, Boolean.TRUE);
                ClipsEditActivity activity = ClipsEditActivity.this;
                // filterIndex and filterIdx always hold the same position.
                activity.filterIndex = activity.filterIdx = position;
                ClipsEditActivity.callPlayVideo(activity);
            }
        });

        filterRecycler.setAdapter(adapter);
    }

    /**
     * Keeps only frames that fit the clip's shape: portrait frames when height exceeds width,
     * landscape frames when width exceeds height, square frames when both are equal. The sizes
     * come from the first decoded frame, so if reading fails both are 0 and only square frames
     * remain.
     */
    private void filterByOrientation(ArrayList<FrameResponse.FrameItem> elements) {

        videoWidth = getMediaDimension(new File(videoPath), "width");
        videoHeight = getMediaDimension(new File(videoPath), "height");

        // Cleared in place because clipsAdapter holds this same list.
        frameItems.clear();
        for (int i = 0; i < elements.size(); i++) {
            if (videoHeight > videoWidth) {
                if (elements.get(i).isPortrait()) {
                    frameItems.add(elements.get(i));
                }
            } else if (videoHeight < videoWidth) {
                if (elements.get(i).isLandscape()) {
                    frameItems.add(elements.get(i));
                }
            } else {
                if (elements.get(i).isSquare()) {
                    frameItems.add(elements.get(i));
                }
            }
        }

        // The adapter exists only after fetchFrameData has built it.
        if (clipsAdapter != null) {
            clipsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes the editor after export. After Done (isEditing false) the result is handed back
     * through VideoEditorUtils.stickerUrl and stickerName; after Download the file is scanned into
     * the gallery and a toast is shown. Both paths first delete the numbered effect images.
     */
    private void exitEditor() {
        if (!isEditing) {
            clearEffectImages();
            VideoEditorUtils.stickerUrl = "Clips Video";
            VideoEditorUtils.stickerName = videoPath;
            finish();
        } else {
            clearEffectImages();
            scanMediaFile(videoPath);
            Toast.makeText(this, getString(R.string.save_gallery), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Inserts each recent path at the same index, so they end up newest first after the built-in
     * stickers. Trace: recents [a, b, c] inserted at 3 give [.., .., .., c, b, a]. The index must
     * not exceed the list's current size; errors are only logged.
     */
    private void loadRecentStickers(int totalStickers) {
        try {
            ArrayList<String> stickerRecent = editorHelper.getList("Recent_stickers", String.class);
            for (int i = 0; i < stickerRecent.size(); i++) {
                customStickerPaths.add(totalStickers, stickerRecent.get(i));
            }
        } catch (Exception e) {
            Log.e("CLIPS", e.getMessage() + "");
        }
    }

    /**
     * Shows the sticker category strip once categories exist, points the sticker download folder
     * at the cache directory and shows the selected category. A null or empty list changes
     * nothing. saveStickerImage also calls this, so the custom set picks up the celsius sticker
     * once it exists.
     */
    private void setupCategories() {
        if (stickerItems != null && stickerItems.size() > 0) {
            categoryList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            categoryList.setItemAnimator(new DefaultItemAnimator());

            Log.d("CheckArrSizeCategory", stickerItems.size() + "");

            CategoryAdapter categoryAdapter = new CategoryAdapter(this, stickerItems);
            categoryAdapter.setListener(this);
            categoryList.setAdapter(categoryAdapter);

            // stickersDirectories and stickerDir name the same folder: previews and unpacked packs
            // are looked up under it and downloads are written into it.
            stickersDirectories = stickerDir = new File(getCacheDir(), getResources().getString(R.string.sticker));
            showSelectedStickers();
        }
    }

    /**
     * Maps a knob value to a logarithmic player volume: volume = 1 − ln(100 − pos) / ln 100, and
     * 1.0 when 100 − pos is not positive. Examples: 0 gives 0, 50 gives about 0.15, 90 gives 0.5,
     * and 200 gives 1.0; the mute button uses 0 and 200.
     */
    private void setMusicVolume(int nKnobPos) {
        int nKnobPosScaled = (100 - nKnobPos);
        float volume = (float) (1.0 - (nKnobPosScaled > 0 ? Math.log(nKnobPosScaled) : 0.0) / Math.log(100.0));

        mediaPlayer.setVolume(volume, volume);
    }

    /**
     * Replaces the clip's audio with the chosen music file. Video comes from the first input and
     * audio from the second, both copied without re-encoding, and the output is cut to the clip's
     * length in whole seconds. On success videoPath and lastOutputPath move to the new file and
     * the player is reset one second later.
     */
    private void replaceAudioTrack(String musicPathSelect) {
        String outputPath;

        progressDialog = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.KProgressHUD_waiting))
                .setDetailsLabel(getString(R.string.joint_music))
                .setWindowColor(getResources().getColor(R.color.colorPrimaryloder))
                .setCancellable(false)
                .show();

        if (!VideoEditorUtils.appDir.exists()) {
            VideoEditorUtils.appDir.mkdirs();
        }

        String fileName = (new SimpleDateFormat("yyyyMM_dd-HHmmss")).format(new Date()) + "_changeMusic.mp4";
        outputPath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + fileName;

        String command = "";
        // Whole seconds, truncated: 15,800 ms gives "-t 15".
        int duration = mediaPlayer.getDuration() / 1000;
        // One array element carries all the map and codec options; the loop below joins everything
        // into one space-separated string anyway.
        String[] commands = {"-i", videoPath, "-i", musicPathSelect, "-map 0:v -map 1:a -c:v copy -c:a copy", "-t", duration + "", outputPath};
        for (String cmd : commands) {
            command += (cmd + " ");
        }

        FfmpegRunner.execute(command, 10_000_000L, new FfmpegCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                    new File(videoPath);
                    Log.e("ffmpeg", "onSuccess()   ==> ");
                    videoPath = outputPath;
                    // lastOutputPath is what the blur screen receives.
                    lastOutputPath = outputPath;
                    Handler h = new Handler();
                    h.postDelayed(new PlayerResetRunnable(ClipsEditActivity.this), 1000L);
                });
            }

            @Override
            public void onFailure() {
                Log.e("ffmpeg", "onFailure()   ==> ");
                // On failure the dialog closes and the old file stays in use.
                progressDialog.dismiss();
            }

            @Override
            public void onProgress(float progress) {

            }
        });
    }

    /**
     * 100 ms buzz. API 26 and newer use VibrationEffect with amplitude -1, the default amplitude;
     * older versions use the plain duration call.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService("vibrator");
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(100L, -1));
        } else {
            vibrator.vibrate(100L);
        }
    }

    /**
     * Rebuilds the sticker strip; fetchStickers calls this after a new list arrives.
     */
    public static void refreshCategories(ClipsEditActivity activity) {
        activity.setupCategories();
    }
    public ImageButton backButton2, btnFrame, btnEffect, btnAdjust;
    public FrameResponse session;
    public LinearLayout drawOptionsLayout, bottomStickerLayout, frameCardLayout, adjustOptionLayout;
    /**
     * drawingLayout is the same view as textCancelDoneLayout, and layoutTools the same as
     * videoViewLayout.
     */
    public RelativeLayout drawingLayout, layoutTools;
    /**
     * Frame folder set by saveFrameImage; while it is null, prepareUpload uses an empty frame
     * path.
     */
    public File cacheDir;
    public RelativeLayout hashtagFrameLayout;
    public ImageView imageStamp;
    public ImageView imageBrush;
    /**
     * Shared progress HUD for export and downloads, determinate with a maximum of 100.
     */
    public KProgressHUD editor;


    /**
     * Back closes the innermost open panel: the sticker panel first, then drawing mode, where a
     * visible canvas leaves drawing and otherwise the edit tools return. With nothing open it asks
     * whether to leave.
     */
    private void handleBackPress() {
        if (bottomStickerLayout.getVisibility() == View.VISIBLE) {
            btnPreviewAlt.setColorFilter(getResources().getColor(R.color.white));
            VideoEditorUtils.slideOutViewShowList(getApplicationContext(), bottomStickerLayout, filterList);
        } else if (drawingLayout.getVisibility() == View.VISIBLE) {
            if (drawingView.getVisibility() == View.VISIBLE) {
                restoreMainView();
            } else {
                showEditTools();
            }

        } else {
            showExitDialog();
        }
    }

    /**
     * Called with the preview list built by ThumbnailTask.
     */
    public static void callSetupFilterList(ClipsEditActivity activity, ArrayList list) {
        activity.setupFilterList(list);
    }

    /**
     * Leaves drawing mode: shows the confirmed drawing if any, brings back the toolbars, hides the
     * drawing tools and resumes playback. previewBitmap is shown only when enabled is set, so a
     * drawing that was cancelled, or confirmed without a touch, leaves a blank image.
     */
    private void restoreMainView() {
        // Restore previously saved drawing
        if (previewBitmap != null && enabled) {
            previewImage.setImageBitmap(previewBitmap);
        } else {
            previewImage.setImageDrawable(getResources().getDrawable(R.drawable.blank));
        }

        // Show top and bottom toolbars
        ((RelativeLayout) findViewById(R.id.top_toolframe)).setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.bottom_tools)).setVisibility(View.VISIBLE);

        // Hide all drawing tools
        sizeSeekBar.setVisibility(View.GONE);
        // The video container takes touches again.
        layoutTools.setEnabled(true);
        drawOptionsLayout.setVisibility(View.GONE);
        drawingLayout.setVisibility(View.GONE);
        drawingView.setVisibility(View.GONE);

        // Reset video placeholder UI
        placeholderImage.setVisibility(View.VISIBLE);
        placeholderImage.setBackgroundResource(R.mipmap.ic_play);
        // Needs a prepared player.
        playVideo();
        bottomLayout2.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a colour grid over the palette resource with the current brush colour selected; the
     * pick is stored in paintColor and applied to the canvas.
     */
    private void showColorPicker() {
        int[] colors = getResources().getIntArray(R.array.palette);

        ColorPickerDialog dialog = ColorPickerDialog.newInstance(
                R.string.color_picker_default_title,
                colors,
                paintColor,
                5,
                2
        );

        dialog.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                setPaintColor(ClipsEditActivity.this, color);
                drawingView.setPaintColor(getPaintColor(ClipsEditActivity.this));
            }
        });

        dialog.show(getFragmentManager(), "ColorPickerDialog");
    }

    /**
     * Sets adjustTouched and returns the value so it can be used inline.
     */
    public static Boolean setAdjustTouched(ClipsEditActivity activity, Boolean value) {
        activity.adjustTouched = value;
        return value;
    }

    /**
     * Shows the main toolbars with undo and redo and hides the drawing and adjust option panels;
     * adjustOptionLayout must already be bound by initAdjustSeekBar.
     */
    private void showEditTools() {
        ((RelativeLayout) findViewById(R.id.top_toolframe)).setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.bottom_tools)).setVisibility(View.VISIBLE);

        drawingLayout.setVisibility(View.GONE);
        adjustOptionLayout.setVisibility(View.GONE);

        findViewById(R.id.main_undo_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.main_redo_iv).setVisibility(View.VISIBLE);
    }

    /**
     * Opens the stroke dialog with the current width and 50 as its upper bound; the chosen width
     * is stored and applied to the canvas.
     */
    private void showStrokeSelector() {
        StrokeSelectorDialog dialogFragment =  StrokeSelectorDialog.newInstance(strokeWidth,50);
        dialogFragment.setOnStrokeChangedListener(new StrokeSelectorDialog.OnStrokeChangedListener() {
            @Override
            public void onStrokeChanged(int strokeWidth) {
                setStrokeWidth(ClipsEditActivity.this, strokeWidth);
                drawingView.setPaintStrokeWidth(getStrokeWidth(ClipsEditActivity.this));
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "StrokeSelectorDialog");
    }

    /**
     * Resumes playback and hides the play overlay.
     */
    public static void callPlayVideo(ClipsEditActivity activity) {
        activity.playVideo();
    }

    /**
     * Upper-cases the first character only: "phone" becomes "Phone", "Phone" is returned as it is,
     * and null or "" give "".
     */
    private String capitalize(String str) {
        if (str == null || str.length() == 0) return "";
        char firstChar = str.charAt(0);
        if (Character.isUpperCase(firstChar)) return str;
        return Character.toUpperCase(firstChar) + str.substring(1);
    }

    /**
     * Opens the blur screen on lastOutputPath with the current rotation tag; request code 7001 is
     * handled in onActivityResult.
     */
    private void openVideoBlur() {
        Intent intent = new Intent(ClipsEditActivity.this, VideoBlurActivity.class);
        intent.putExtra("Videopath", lastOutputPath);
        intent.putExtra("isfrome", "ClipsEdit");
        intent.putExtra("orientation", orientation);
        startActivityForResult(intent, 7001);
    }

    /**
     * Lets dateRunnable render the gradient variants.
     */
    public static void callApplyDateGradients(ClipsEditActivity activity) {
        activity.applyDateGradients();
    }

    /**
     * Shows stickers in a four-column grid. For "normal" the file array must be non-empty, and a
     * null array throws there; other types build the adapter from the path list and accept null
     * files. Exceptions here are only printed.
     */
    private void populateStickerGrid(File[] stickerFiles, ArrayList<String> stickerPaths, String typeLabel) {
        try {
            recyclerColors.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
            recyclerColors.setHasFixedSize(true);
            recyclerColors.setItemAnimator(new DefaultItemAnimator());

            if (typeLabel.equals("normal")) {
                if (stickerFiles.length > 0) {
                    StickerAdapter adapter = new StickerAdapter(ClipsEditActivity.this, stickerPaths, stickerFiles, typeLabel);
                    adapter.setListener(ClipsEditActivity.this);
                    recyclerColors.setAdapter(adapter);
                }
            } else {
                StickerAdapter staticAdapter = new StickerAdapter(ClipsEditActivity.this, stickerPaths, stickerFiles, typeLabel);
                staticAdapter.setListener(ClipsEditActivity.this);
                recyclerColors.setAdapter(staticAdapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to addSticker; the arguments are a path or URL and a sticker type, in that order.
     */
    public static void callAddSticker(ClipsEditActivity activity, String name, String path) {
        activity.addSticker(name, path);
    }

    /**
     * True when fine location is granted.
     */
    private boolean hasLocationPermission() {
        int permission = ContextCompat.checkSelfPermission(ClipsEditActivity.this, "android.permission.ACCESS_FINE_LOCATION");
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Gives inner classes the export and download HUD.
     */
    public static KProgressHUD getEditor(ClipsEditActivity activity) {
        return activity.editor;
    }

    /**
     * Sets up the drawing tools and the drawing toolbar. Cancel and Done leave drawing mode when
     * the canvas is showing and otherwise return to the edit tools; Done also keeps the canvas
     * bitmap.
     */
    private void setupClickListeners() {
        setupDrawingTools();

        // Cancel
        findViewById(R.id.ibtnTCancel).setOnClickListener(v -> {
            if (drawingView.getVisibility() == View.VISIBLE) {
                refreshUi(ClipsEditActivity.this);
            } else {
                showEditToolsFrom(ClipsEditActivity.this);
            }
        });

        // Done: keep the drawing when the drawing view is shown
        findViewById(R.id.ibtnTDone).setOnClickListener(v -> {
            if (drawingView.getVisibility() == View.VISIBLE) {
                // The bitmap is kept even when nothing was drawn; enabled decides whether
                // restoreMainView shows it.
                previewBitmap = drawingView.getBitmap();
                if (canEdit)
                    enabled = true;
                refreshUi(ClipsEditActivity.this);
            } else {
                showEditToolsFrom(ClipsEditActivity.this);
            }
        });

        findViewById(R.id.main_color_iv).setOnClickListener(v -> refreshTimelineFrom(ClipsEditActivity.this));

        // Stroke size toggle
        findViewById(R.id.main_stroke_iv).setOnClickListener(v -> {
            if (sizeSeekBar.getVisibility() == View.VISIBLE)
                sizeSeekBar.setVisibility(View.GONE);
            else
                sizeSeekBar.setVisibility(View.VISIBLE);
        });

        // Undo
        findViewById(R.id.main_undo_iv).setOnClickListener(v -> drawingView.undo());

        // Redo
        findViewById(R.id.main_redo_iv).setOnClickListener(v -> drawingView.redo());
    }

    /**
     * Whitens three tool icons; onClick calls this first, so only the branch for the tapped button
     * recolours one.
     */
    private void tintIconsWhite() {
        btnEffect.setColorFilter(getResources().getColor(R.color.white));
        btnFrame.setColorFilter(getResources().getColor(R.color.white));
        btnPreviewAlt.setColorFilter(getResources().getColor(R.color.white));
    }

    public static void callFilterByOrientation(ClipsEditActivity activity, ArrayList list) {
        activity.filterByOrientation(list);
    }

    /**
     * Draws the drawable into a new ARGB_8888 bitmap stretched to exactly width × height.
     */
    private Bitmap createBitmapFromDrawable(Drawable drawable, int width, int height) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return output;
    }

    /**
     * Adds the watermark at the bottom-right corner, sized to 10% of the image height, only when
     * the user is neither premium nor on trial; otherwise the bitmap is returned unchanged. It
     * always sets isFrameDisabled, which tells prepareUpload not to watermark the sticker snapshot
     * as well.
     */
    private Bitmap addWatermark(Bitmap backgroundBitmap) {
        isFrameDisabled = true;

        if (!AppSettings.isPremiumUser()) {
            if (!AppSettings.isTrialUser()) {
                // Integer percent: a 1920 px high image gives a 192×192 mark, and 1005 px gives
                // 100.
                int watermarkSize = backgroundBitmap.getHeight() * 10 / 100;
                Drawable watermarkDrawable = getResources().getDrawable(R.drawable.imagey_waterark);
                Bitmap watermarkBitmap = createBitmapFromDrawable(watermarkDrawable, watermarkSize, watermarkSize);
                backgroundBitmap = overlayBitmap(backgroundBitmap, watermarkBitmap);
            }
        } else {
            if (!AppSettings.isTrialUser() && !AppSettings.isPremiumUser()) {
                int watermarkSize = backgroundBitmap.getHeight() * 10 / 100;
                Drawable watermarkDrawable = getResources().getDrawable(R.drawable.imagey_waterark);
                Bitmap watermarkBitmap = createBitmapFromDrawable(watermarkDrawable, watermarkSize, watermarkSize);
                backgroundBitmap = overlayBitmap(backgroundBitmap, watermarkBitmap);
            }
        }
        return backgroundBitmap;
    }

    /**
     * Frame list response stored for inner classes.
     */
    public static FrameResponse getSession(ClipsEditActivity activity) {
        return activity.session;
    }

    public static FrameResponse setSession(ClipsEditActivity activity, FrameResponse session) {
        activity.session = session;
        return session;
    }

    /**
     * Shows the given frame files as a grid.
     */
    public static void callShowStickerFiles(ClipsEditActivity activity, File[] files) {
        activity.setupFrameGrid(files);
    }

    /**
     * Lets the blur confirmation dialog open the blur screen.
     */
    public static void callOpenVideoBlur(ClipsEditActivity activity) {
        activity.openVideoBlur();
    }

    public static ImageButton getBackButton2(ClipsEditActivity activity) {
        return activity.backButton2;
    }

    public static LinearLayout getBottomStickerLayout(ClipsEditActivity activity) {
        return activity.bottomStickerLayout;
    }

    /**
     * Creates the date, hashtag and location sticker folders under appDir and fills their alias
     * fields. onCreate runs this before findViews, whose date rendering chain writes into
     * dateStickerDir.
     */
    private void createStickerDirs() {
        dateStickerDirectory = dateStickerDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.date_sticker));
        if (!dateStickerDir.exists())
            dateStickerDir.mkdirs();

        hashtagStickerDirectory = hashtagStickerDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.hashtag_sticker));
        if (!hashtagStickerDir.exists())
            hashtagStickerDir.mkdirs();

        locationStickerDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.location_sticker));
        if (!locationStickerDir.exists())
            locationStickerDir.mkdirs();
    }

    public static File getCacheDirOf(ClipsEditActivity activity) {
        return activity.cacheDir;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Asks before leaving the editor. Keep closes the dialog; Discard deletes the numbered effect
     * images, finishes this screen and opens RecordingActivity with transition animations
     * suppressed.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.exit_popup, null, false);
        builder.setView(dialogView);
        builder.setCancelable(false);

        final AlertDialog exitDialog = builder.create();
        // Transparent window background, so only the inflated layout's own shape shows.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.show();

        Button keepButton = (Button) dialogView.findViewById(R.id.btn_keep);
        Button discardButton = (Button) dialogView.findViewById(R.id.btn_discard);
        TextView popupTitle = (TextView) dialogView.findViewById(R.id.popup_Title);
        TextView popupMessage = (TextView) dialogView.findViewById(R.id.popup_messge);

        popupTitle.setText(getResources().getString(R.string.video_exit_popup_title));
        popupMessage.setText(getResources().getString(R.string.video_exit_popup_messge));

        keepButton.setOnClickListener(v -> exitDialog.dismiss());

        discardButton.setOnClickListener(v -> {
            clearEffectImages();

            exitDialog.dismiss();
            Intent intent = new Intent(ClipsEditActivity.instance, RecordingActivity.class);
            // 0, 0 turns off both transition animations, before and after finish.
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
        });
    }

    /**
     * Gives prepareUpload's inner runnable access to addWatermark.
     */
    public static Bitmap callAddWatermark(ClipsEditActivity activity, Bitmap bitmap) {
        return activity.addWatermark(bitmap);
    }
    public ImageButton drawButton;
    public ImageButton slowButton;
    public ImageButton rotateButton;
    public RelativeLayout textCancelDoneLayout;
    public RelativeLayout videoViewLayout;
    public ImageView drawImage;
    public ImageButton stickerNavButton;
    public ImageView imageWatermark;
    public RecyclerView stickerCategoryList;
    public TextView hashtagText;
    public LinearLayout celsiusLayout;
    public TextTouchListener stickerHelper;
    public LinearLayout forecastLayout;
    public LinearLayout verticalToolsLayout;
    public ImageButton cancelButton;
    public ImageButton stickerButton;
    public ImageButton textButton;
    /**
     * Not read by the class; the mute state is hasChanges and the no-audio state is isLoading.
     */
    public boolean isMuted;

    // Renders the overlays and the speed change into a new video with ffmpeg.
    private void prepareUpload() {
        // The export work is posted to the main looper, so it runs after this call returns and the
        // HUD is already showing.
        editor.setDetailsLabel(getString(R.string.prepreing_toupload));
        editor.show();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // framePath matches the _frame.png that saveFrameImage writes; it is empty when no
                // frame was ever saved.
                String framePath;
                if (getCacheDirOf(ClipsEditActivity.this) != null) {
                    framePath = getCacheDirOf(ClipsEditActivity.this).getAbsolutePath() + "/_frame.png";
                } else {
                    framePath = "";
                }
                // Video width and height
                VideoEditorUtils.videoWidth = getMediaDimension(new File(videoPath), "width");
                VideoEditorUtils.videoHeight = getMediaDimension(new File(videoPath), "height");
                // Reads width and height from the metadata and passes each through
                // VideoEditorUtils.roundToEvenString; on failure the previous values, initially
                // "1", remain.
                try {
                    MediaMetadataRetriever videoPathRetriveMetaData = new MediaMetadataRetriever();
                    videoPathRetriveMetaData.setDataSource(videoPath);
                    filterName = VideoEditorUtils.roundToEvenString(videoPathRetriveMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    outputName = VideoEditorUtils.roundToEvenString(videoPathRetriveMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    lastPath = VideoEditorUtils.roundToEvenString(videoPathRetriveMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    effectType = VideoEditorUtils.roundToEvenString(videoPathRetriveMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } catch (Exception e) {
                    Log.e(getTag(), "run: " + e.getMessage());
                }

                // This runnable already runs on the UI thread, so runOnUiThread runs the snapshot
                // at once, and overlayFile is written before the command is chosen below.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap topImage = captureViewBitmap(ClipsEditActivity.this.bitmapContainer);
                        // The sticker snapshot is watermarked only if no frame was watermarked by
                        // saveFrameImage.
                        Bitmap mergedImage = !ClipsEditActivity.this.isFrameDisabled ? callAddWatermark(ClipsEditActivity.this, topImage) : topImage;
                        saveVideoTextImage(mergedImage);
                    }
                });
                SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMM_dd-HHmmss");
                final String outputPath;
                String currentDate = timeFormat.format(new Date()) + "_final_video.mp4";
                final String command;
                // Done writes into imageEditDir, Download into the output folder.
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
                // Command table. The mute toggle (hasChanges) decides whether audio is dropped;
                // overlayFile decides whether the sticker snapshot is an input; a shown frame adds
                // framePath as an input scaled to the video size. Every variant retimes the video
                // with setpts and encodes with libx264 at CRF 28, with faststart so the index sits
                // at the start of the file.
                if (getOverlayEnabled(ClipsEditActivity.this)) {
                    // Muted with no snapshot file: only the frame, if any, is overlaid. With -map
                    // [v] and no audio label mapped, no audio is written.
                    if (ClipsEditActivity.this.overlayFile == null) {
                        if (getImagePreview(ClipsEditActivity.this).getDrawable() != null) {
                            // Example: width 720, height 1280 and ptsFactor 1.0 give
                            // [1:v]scale=720:1280, an overlay at 0:0, then setpts=1.0*PTS.
                            command = "-i " + videoPath + " -i " + framePath + " -filter_complex [1:v]scale=" + filterName + ":" + outputName + "[1_scaled];[0:v][1_scaled]overlay=0:0[out];[out]setpts=" + ptsFactor + "*PTS[v] -map [v] -an -vcodec libx264 -crf 28 -movflags faststart " + outputPath;
                        } else {
                            command = "-i " + videoPath + " -filter_complex [0:v]setpts=" + ptsFactor + "*PTS[v] -map [v] -vcodec libx264 -crf 28 -movflags faststart " + outputPath;
                        }
                    } else {
                        if (ClipsEditActivity.this.overlayFile.exists()) {
                            if (getImagePreview(ClipsEditActivity.this).getDrawable() != null) {
                                // The sticker snapshot goes on first and the frame on top of it,
                                // both scaled to the video size.
                                command = "-i " + videoPath + " -i " + ClipsEditActivity.this.overlayFile.getAbsolutePath() + " -i " + framePath + " -filter_complex [1:v]scale=" + filterName + ":" + outputName + "[1_scaled];[0:v][1_scaled]overlay=0:0[out_w_sticker];[2:v]scale=" + filterName + ":" + outputName + "[2_scaled];[out_w_sticker][2_scaled]overlay=0:0[out_w_frame];[out_w_frame]setpts=" + ptsFactor + "*PTS[v] -map [v] -an -vcodec libx264 -crf 28 -movflags faststart " + outputPath;
                            } else {
                                command = "-i " + videoPath + " -i " + ClipsEditActivity.this.overlayFile.getAbsolutePath() + " -filter_complex [1:v]scale=" + filterName + ":" + outputName + "[1_scaled];[0:v][1_scaled]overlay=0:0[out];[out]setpts=" + ptsFactor + "*PTS[v] -map [v] -an -vcodec libx264 -crf 28 -movflags faststart " + outputPath;
                            }
                        } else {
                            // A snapshot path that no longer exists leaves the command empty, and
                            // no export runs.
                            command = "";
                        }
                    }
                } else {
                    // Not muted: hasVideoTrackFor reports whether the clip has an audio track.
                    // With one, [0:a] is retimed by atempo and mapped as [a]; without one, only
                    // video is mapped.
                    if (ClipsEditActivity.this.overlayFile == null) {
                        if (getImagePreview(ClipsEditActivity.this).getDrawable() != null) {
                            if (!hasVideoTrackFor(ClipsEditActivity.this, videoPath)) {
                                command = "-i " + videoPath + " -i " + framePath + " -filter_complex [0:v]setpts=" + ptsFactor + "*PTS[v];[1:v]scale=" + filterName + ":" + outputName + "[1_scaled];[v][1_scaled]overlay=0:0[out_w_frame] -map [out_w_frame] -vcodec libx264 -crf 28 -movflags faststart " + outputPath;
                            } else {
                                // Frame only, with audio: the video is retimed before the frame is
                                // overlaid, and atempo keeps the audio in step with setpts.
                                command = "-i " + videoPath + " -i " + framePath + " -filter_complex [0:v]setpts=" + ptsFactor + "*PTS[v];[0:a]atempo=" + audioTempo + "[a];[1:v]scale=" + filterName + ":" + outputName + "[1_scaled];[v][1_scaled]overlay=0:0[out_w_frame] -map [out_w_frame] -map [a] -vcodec libx264 -crf 28 -movflags faststart " + outputPath;
                            }
                        } else {
                            if (!hasVideoTrackFor(ClipsEditActivity.this, videoPath)) {
                                command = "-i " + videoPath + " -filter_complex [0:v]setpts=" + ptsFactor + "*PTS[v] -map [v] -vcodec libx264 -crf 28 -movflags faststart " + outputPath;
                            } else {
                                // No overlays at all: only the speed change and re-encode remain.
                                command = "-i " + videoPath + " -filter_complex [0:v]setpts=" + ptsFactor + "*PTS[v];[0:a]atempo=" + audioTempo + "[a] -map [v] -map [a] -vcodec libx264 -crf 28 -movflags faststart " + outputPath;
                            }
                        }
                    } else {
                        if (ClipsEditActivity.this.overlayFile.exists()) {
                            if (getImagePreview(ClipsEditActivity.this).getDrawable() != null) {
                                if (!hasVideoTrackFor(ClipsEditActivity.this, videoPath)) {
                                    command = "-i " + videoPath + " -i " + ClipsEditActivity.this.overlayFile.getAbsolutePath() + " -i " + framePath + " -filter_complex [1:v]scale=" + filterName + ":" + outputName + "[1_scaled];[0:v][1_scaled]overlay=0:0[out_w_sticker];[2:v]scale=" + filterName + ":" + outputName + "[2_scaled];[out_w_sticker][2_scaled]overlay=0:0[out_w_frame];[out_w_frame]setpts=" + ptsFactor + "*PTS[v] -map [v] -vcodec libx264 -crf 28 -movflags faststart " + outputPath;
                                } else {
                                    // Snapshot, frame and audio: the overlays are applied first
                                    // and the result retimed.
                                    command = "-i " + videoPath + " -i " + ClipsEditActivity.this.overlayFile.getAbsolutePath() + " -i " + framePath + " -filter_complex [1:v]scale=" + filterName + ":" + outputName + "[1_scaled];[0:v][1_scaled]overlay=0:0[out_w_sticker];[2:v]scale=" + filterName + ":" + outputName + "[2_scaled];[out_w_sticker][2_scaled]overlay=0:0[out_w_frame];[out_w_frame]setpts=" + ptsFactor + "*PTS[v];[0:a]atempo=" + audioTempo + "[a] -map [v] -map [a] -vcodec libx264 -crf 28 -movflags faststart " + outputPath;
                                }
                            } else {
                                if (!hasVideoTrackFor(ClipsEditActivity.this, videoPath)) {
                                    command = "-i " + videoPath + " -i " + ClipsEditActivity.this.overlayFile.getAbsolutePath() + " -filter_complex [1:v]scale=" + filterName + ":" + outputName + "[1_scaled];[0:v][1_scaled]overlay=0:0[out];[out]setpts=" + ptsFactor + "*PTS[v] -map [v] -vcodec libx264 -crf 28 -movflags faststart " + outputPath;
                                } else {
                                    command = "-i " + videoPath + " -i " + ClipsEditActivity.this.overlayFile.getAbsolutePath() + " -filter_complex [1:v]scale=" + filterName + ":" + outputName + "[1_scaled];[0:v][1_scaled]overlay=0:0[out];[out]setpts=" + ptsFactor + "*PTS[v];[0:a]atempo=" + audioTempo + "[a] -map [v] -map [a] -vcodec libx264 -crf 28 -movflags faststart " + outputPath;
                                }
                            }
                        } else {
                            // The snapshot file is missing, so nothing runs.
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
                    durationSeconds = TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds);
                } catch (Exception e) {
                    Log.e("", "" + e.getMessage());
                }
                Log.d("CheckDurationddd", "" + durationSeconds);
                // With an empty command nothing is started.
                if (!command.isEmpty()) {
                    FfmpegRunner.execute(command, durationSeconds * 1000000L,
                            new FfmpegCallback() {
                                @Override
                                public void onSuccess() {
                                    if (editor.isShowing() && editor != null) {
                                        editor.dismiss();
                                    }
                                    // After a successful export the source clip is deleted, and
                                    // all of appDir is emptied, including the sticker and frame
                                    // folders and the overlay PNG kept there.
                                    File oldFile = new File(videoPath);
                                    Log.e("ffmpeg", "onSuccess()   ==> ");
                                    if (oldFile.exists()) {
                                        oldFile.delete();
                                    }
                                    try {
                                        FileUtils.cleanDirectory(VideoEditorUtils.appDir);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // The result becomes the current clip before the screen
                                    // closes.
                                    videoPath = outputPath;
                                    // exitEditor finishes the activity, so it is moved to the UI
                                    // thread.
                                    runOnUiThread(() -> exitEditorFor(ClipsEditActivity.this));
                                }

                                @Override
                                public void onFailure() {
                                    Log.e("ffmpeg", "onFailure()   ==> ");
                                    if (editor.isShowing() && editor != null) {
                                        editor.dismiss();
                                    }
                                }

                                @Override
                                public void onProgress(final float progress) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Progress is a fraction of the work; percentages
                                            // outside 0–100 are dropped.
                                            int progressPercent = (int) (progress * 100);
                                            if (progressPercent >= 0 && progressPercent <= 100) {
                                                editor.setProgress((int) (progress * 100));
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
     * Returns the mute toggle state, which prepareUpload reads as "leave audio out".
     */
    public static Boolean getOverlayEnabled(ClipsEditActivity activity) {
        return activity.hasChanges;
    }

    /**
     * Binds the views, many under two field names, starts the player, the date rendering chain and
     * the location lookup, and routes the tool buttons to onClick. A clip without audio gets a
     * silent track from muteVideoAudio, and isLoading then marks the mute button as unusable.
     */
    private void findViews() {
        // The same touch helper is attached to every sticker added later.
        stickerHelper = new TextTouchListener(this);
        backButton3 = cancelButton = (ImageButton) findViewById(R.id.ibtnCancel);
        bitmapContainer = (RelativeLayout) findViewById(R.id.ll_bitmapSF);
        btnClose = (ImageButton) findViewById(R.id.ibtnMute);
        // brushButton, btnPreviewAlt and stickerButton are one view; onClick compares against
        // btnPreviewAlt.
        brushButton = btnPreviewAlt = stickerButton = (ImageButton) findViewById(R.id.ibtnSticker);
        btnGallery = textButton = (ImageButton) findViewById(R.id.ibtnText);
        backButton = drawButton = (ImageButton) findViewById(R.id.ibtnDraw);
        btnFrame = (ImageButton) findViewById(R.id.ibtnframe);
        btnEffect = (ImageButton) findViewById(R.id.ibtniffect);
        // backButton2 and slowButton are the speed button.
        backButton2 = slowButton = (ImageButton) findViewById(R.id.ibtnslow);
        btnCrop = (ImageButton) findViewById(R.id.ibtnCrop);
        // audioButton and rotateButton are the rotate button.
        audioButton = rotateButton = (ImageButton) findViewById(R.id.ibtnRoated);
        drawOptionsLayout = (LinearLayout) findViewById(R.id.llytDrawOption);
        frameCardLayout = (LinearLayout) findViewById(R.id.cardViewFrame);
        drawingLayout = textCancelDoneLayout = (RelativeLayout) findViewById(R.id.rlTextCancelDone);
        layoutTools = videoViewLayout = (RelativeLayout) findViewById(R.id.llVideoView);
        placeholderImage = playIcon = (ImageView) findViewById(R.id.imgPlay);
        previewImage = drawImage = (ImageView) findViewById(R.id.ivDrawImage);
        btnDownload = (ImageButton) findViewById(R.id.ibtnDownload);
        btnDone = (ImageButton) findViewById(R.id.ibtnDone);
        blurButton = (ImageButton) findViewById(R.id.ibtnblurvideo);
        stickerListLayout = bottomStickerLayout = (LinearLayout) findViewById(R.id.llytBottomSticker);
        btnShare = stickerNavButton = (ImageButton) findViewById(R.id.ivbtnStickerNavigation);
        categoryList = stickerCategoryList = (RecyclerView) findViewById(R.id.rvCategoryStickers);
        // recyclerColors and stickerList are the sticker grid.
        recyclerColors = stickerList = (RecyclerView) findViewById(R.id.rvStickers);
        stickerFrame = stickerContainer = (FrameLayout) findViewById(R.id.flSticker);
        deleteIcon = (ImageView) findViewById(R.id.ivRemoveView);
        img_overlay = imageOverlay = (ImageView) findViewById(R.id.img1);
        imgs_stamp = imageStamp = (ImageView) findViewById(R.id.img2);
        img_watermark = imageWatermark = (ImageView) findViewById(R.id.img3);
        img_brush = imageBrush = (ImageView) findViewById(R.id.img4);
        loadtxt = downloadLabel = (TextView) findViewById(R.id.txtDownloadSticker);
        emptyStateLayout = (RelativeLayout) findViewById(R.id.rl_empty_sticker);
        bottomLayout = celsiusLayout = (LinearLayout) findViewById(R.id.ll_Celsius);
        verticalToolsLayout = (LinearLayout) findViewById(R.id.virtical_tools);
        celsiusText = (TextView) findViewById(R.id.txt_celsius);
        celsiusText1 = (TextView) findViewById(R.id.txt_celsius1);
        forecastText = (TextView) findViewById(R.id.txt_forecast);
        celsiusCloudLayout = (LinearLayout) findViewById(R.id.ll_Celsius_with_cloud);
        controlsLayout = forecastLayout = (LinearLayout) findViewById(R.id.ll_forecast);
        hashtagText = (TextView) findViewById(R.id.txtHashtag_default);
        hashtagFrameLayout = (RelativeLayout) findViewById(R.id.txtHashtag_default_frame);
        frameList = (RecyclerView) findViewById(R.id.rvFrame);
        currentImage = frameImage = (ImageView) findViewById(R.id.ivFrame);
        filterLayout = (RelativeLayout) findViewById(R.id.linearFilter);
        btnAdjust = (ImageButton) findViewById(R.id.ibtnadjustvideo);
        // filterList and frameCategoryList are the list of frame packs.
        filterList = frameCategoryList = (RecyclerView) findViewById(R.id.rvFramecategory);
        btnFrameBack = (ImageButton) findViewById(R.id.btn_frameback);
        btnNoFrame = (ImageView) findViewById(R.id.btn_noneframe);
        filterRecycler = (RecyclerView) findViewById(R.id.viewFilter_RecyclerView);
        ToolIconBinder.setSpeedIcons(btnEffect, btnFrame, slowButton, btnAdjust, stickerButton);
        // Creates the location sticker folder if missing, matching createStickerDirs.
        locationStickerDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.location_sticker));
        if (!locationStickerDir.exists()) {
            locationStickerDir.mkdirs();
        }
        // The video view is started before the panels and the dialog. mediaPlayer is set only once
        // it has prepared, so the touch handler below checks it first.
        initVideoView(videoPath);
        // Also formats the clock and starts the date rendering and the network fetches.
        initDateViews();
        checkAndOpenPickerInternal();
        // Determinate pie style with a maximum of 100, so setProgress takes a percentage.
        editor = KProgressHUD.create(this).setStyle(KProgressHUD.Style.PIE_DETERMINATE).setLabel(getString(R.string.KProgressHUD_waiting)).setDetailsLabel(getString(R.string.loading))
                .setWindowColor(getResources().getColor(R.color.colorPrimaryloder)).setCancellable(false).setMaxProgress(100);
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
        btnClose.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        slowButton.setOnClickListener(this);
        stickerNavButton.setOnClickListener(this);
        // isLoading doubles as "clip has no audio": the mute button then shows only a toast, and
        // the silent track gives later ffmpeg steps an audio stream to work with.
        if (!hasAudioTrack(videoPath)) {
            btnClose.setColorFilter(getResources().getColor(R.color.colorPrimary));
            isLoading = isMuted = true;
            Log.e("muteffmpeg", "NO SOUNDE");
            muteVideoAudio();
        }
        ((RelativeLayout) findViewById(R.id.contante_frame)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    btnEffect
                            .setColorFilter(ClipsEditActivity.this.getResources().getColor(R.color.white));
                    VideoEditorUtils.slideOutViewShowList(ClipsEditActivity.this.getApplicationContext(),
                            filterLayout, ClipsEditActivity.this.filterList);
                }
            }
        });
        // Tapping the video toggles play and pause and the play overlay.
        videoViewLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (ClipsEditActivity.this.mediaPlayer == null) {
                    return false;
                }
                if (ClipsEditActivity.this.mediaPlayer.isPlaying()) {
                    playIcon.setVisibility(View.VISIBLE);
                    ClipsEditActivity.this.mediaPlayer.pause();
                } else {
                    playIcon.setVisibility(View.GONE);
                    ClipsEditActivity.this.mediaPlayer.start();
                }
                // Returning false lets the view's own touch handling run as well.
                return false;
            }
        });
    }
    public RecyclerView frameList, filterRecycler;
    public ImageButton btnPreviewAlt, btnGallery, btnFrameBack;
    public ThemeAdapter filterAdapter;
    public int videoWidth, videoHeight;
    public LinearLayout toolPanel, bottomLayout, dateStickerBlue, celsiusCloudLayout, controlsLayout, bottomLayout2,
            optionsLayout;
    /**
     * Labels of the date view; the gradient and clock code use these names for the digit and AM/PM
     * fields.
     */
    public TextView labelAdjust, labelBlur, labelSticker, labelCrop, labelPreview, durationText, infoText, labelTitle;
    public TextView celsiusText, celsiusText1, forecastText, downloadLabel;
    public TextView captionText;

    /**
     * overlayFile is the sticker snapshot written by saveVideoTextImage; null until the first
     * export.
     */
    public File overlayFile, locationStickerDir, hashtagStickerDir;
    public TextTouchListener stickerManager;

    /**
     * Returns hasAudioTrack's answer for the file, that is, whether it has an audio track.
     */
    public static boolean hasVideoTrackFor(ClipsEditActivity clipsEditActivity, String filteredFile1) {
        return clipsEditActivity.hasAudioTrack(filteredFile1);
    }

    /**
     * Replaces the frame with a rotated copy. rotateBitmap recycles the old bitmap, so the new one
     * is set right away.
     */
    private void rotateFrameImage(float degree) {
        if (frameImage.getDrawable() != null) {
            Bitmap map = ((BitmapDrawable) frameImage.getDrawable()).getBitmap();
            map = rotateBitmap(map, degree);
            frameImage.setImageBitmap(map);
        }
    }

    /**
     * Lets the export callback close the editor.
     */
    public static void exitEditorFor(ClipsEditActivity clipsEditActivity) {
        clipsEditActivity.exitEditor();
    }

    /**
     * Shows the frames of one pack in a one-row horizontal grid in place of the pack list. Files
     * not ending in .png or .jpg are deleted from disk; the same array is then given to the
     * adapter. Picking a frame calls setFrameImage, the back button returns to the pack list and
     * the none button blanks the frame.
     */
    private void setupFrameGrid(File[] mainFilesList) {
        btnFrameBack.setVisibility(View.VISIBLE);
        frameList.setVisibility(View.VISIBLE);
        frameCategoryList.setVisibility(View.GONE);
        GridLayoutManager grid = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        // Only image files are kept as frames
        for (int i = 0; i < mainFilesList.length; i++) {
            if (mainFilesList[i].getAbsolutePath().endsWith(".png") || mainFilesList[i].getAbsolutePath().endsWith(".jpg"))
                Log.d("FRAMEFILE", mainFilesList[i] + "");
            else
                mainFilesList[i].delete();
        }
        filterAdapter = new ThemeAdapter(this, mainFilesList, cachedBitmap, videoWidth, videoHeight, (position, path) -> {
            try {
                setFrameImage(path);
            } catch (Exception ex) {
                Log.d("FRAMESET", ex.getMessage() + "");
            }
        });
        frameList.setLayoutManager(grid);
        frameList.setItemAnimator(new DefaultItemAnimator());
        frameList.setAdapter(filterAdapter);
        filterAdapter.notifyDataSetChanged();
        btnFrameBack.setOnClickListener(v -> {
            getUndoButton(ClipsEditActivity.this).setVisibility(View.GONE);
            getToolsRecycler(ClipsEditActivity.this).setVisibility(View.GONE);
            getFiltersRecycler(ClipsEditActivity.this).setVisibility(View.VISIBLE);
        });

        btnNoFrame.setOnClickListener(v -> getImagePreview(ClipsEditActivity.this).setImageDrawable(getDrawable(R.drawable.blank)));
    }
    /**
     * Example: maker "acme" with model "acme x1" gives "Acme x1"; with model "X1" it gives "Acme
     * X1".
     */
    public String getDeviceName() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String str = Build.MODEL;
        if (str.startsWith(manufacturer))
            return capitalize(str);
        return capitalize(manufacturer) + " " + str;
    }

    /**
     * Renders the bitmap once per entry of VideoEditorUtils.filterCommands on an offscreen GL
     * context and returns the results in the same order. The context is made current on the
     * calling thread, ThumbnailTask's worker thread, and released at the end.
     */
    public List<Bitmap> applyFilters(Bitmap bitmap1) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        SharedContext cgeController = SharedContext.create();
        cgeController.makeCurrent();
        CGEImageHandler imageHandler = new CGEImageHandler();
        imageHandler.initWithBitmap(bitmap1);
        for (int i = 0; i < VideoEditorUtils.filterCommands.length; i++) {
            imageHandler.setFilterWithConfig(VideoEditorUtils.filterCommands[i]);
            imageHandler.processFilters();
            Bitmap resultBitmap = imageHandler.getResultBitmap();
            bitmaps.add(resultBitmap);
        }
        cgeController.release();
        return bitmaps;
    }

    /**
     * Returns the width or height of the first decodable frame; any type other than "width" gives
     * the height. On any error, including a null frame, it returns 0, and the retriever and stream
     * are still released in finally.
     */
    public int getMediaDimension(File file1, String type) {
        int mediaDimen = 0;
        MediaMetadataRetriever retriever = null;
        FileInputStream frameUri = null;
        try {
            retriever = new MediaMetadataRetriever();
            frameUri = new FileInputStream(file1.getAbsolutePath());
            retriever.setDataSource(frameUri.getFD());
            Bitmap bitmap1 = retriever.getFrameAtTime();
            if (type.equals("width")) {
                mediaDimen = bitmap1.getWidth();
            } else {
                mediaDimen = bitmap1.getHeight();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (retriever != null)
                try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
            if (frameUri != null)
                try {
                    frameUri.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }


        return mediaDimen;
    }

    /**
     * Writes the PNG into appDir's hashtag folder, creating the folder and replacing a file of the
     * same name. PNG ignores the quality value. Errors are printed, and the file may then be
     * missing.
     */
    public void saveHashtagSticker(Bitmap sticker, String name) {
        FileOutputStream out = null;
        hashtagStickerDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.hashtag_sticker));
        if (!hashtagStickerDir.exists()) {
            hashtagStickerDir.mkdirs();
        }
        File file = new File(hashtagStickerDir.getAbsolutePath(), name + ".png");
        try {
            if (file.exists())
                file.delete();
            out = new FileOutputStream(file);
            sticker.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException exp) {
            exp.printStackTrace();
        } catch (IOException eio) {
            eio.printStackTrace();
        }
    }

    /**
     * Needs locationStickerDir to be set, which createStickerDirs and findViews do; replaces a
     * file of the same name.
     */
    public void saveLocationSticker(Bitmap sticker, String name) {
        FileOutputStream out = null;
        File file = new File(locationStickerDir.getAbsolutePath(), name + ".png");
        try {
            if (file.exists())
                file.delete();
            out = new FileOutputStream(file);
            sticker.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException exp) {
            exp.printStackTrace();
        } catch (IOException eio) {
            eio.printStackTrace();
        }
    }

    /**
     * Writes the sticker snapshot to appDir/video_text_image.png and sets overlayFile, which makes
     * prepareUpload add it as a video input.
     */
    public void saveVideoTextImage(Bitmap sticker) {
        FileOutputStream out = null;
        if (!VideoEditorUtils.appDir.exists()) {
            VideoEditorUtils.appDir.mkdirs();
        }
        overlayFile = new File(VideoEditorUtils.appDir.getAbsolutePath(), "video_text_image.png");
        try {
            if (overlayFile.exists())
                overlayFile.delete();
            out = new FileOutputStream(overlayFile);

            sticker.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException exp) {
            exp.printStackTrace();
        } catch (IOException eio) {
            eio.printStackTrace();
        }
    }

    /**
     * The list argument is not read; the activity's own list is indexed by the stored position.
     */
    @Override
    public void onCategorySelected(ArrayList<StickerCategory> stickerCategory, int position) {
        // The chosen category position is stored in stickerCategoryPosition and selectedIndex, which
        // showSelectedStickers then reads.
        selectedIndex = stickerCategoryPosition = position;
        showSelectedStickers();
    }


    /**
     * Colours the option whose value matches audioTempo; an unknown value colours none. Parameters
     * run from slowest to fastest option.
     */
    public void highlightSpeedOption(TextView speed05, TextView speed065, TextView speed10,
                                     TextView speed14, TextView speed16, TextView speed20) {
        switch (audioTempo) {
            case "0.5":
                speed05.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case "0.65":
                speed065.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case "1.0":
                speed10.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case "1.4":
                speed14.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case "1.6":
                speed16.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case "2.0":
                speed20.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
        }
    }

    /**
     * Turns all six option labels white; every argument is treated the same, so their order does
     * not matter.
     */
    public void resetTextColors(TextView speed10, TextView speed09, TextView speed08,
                                TextView speed07, TextView speed06, TextView speed05) {
        speed10.setTextColor(Color.WHITE);
        speed09.setTextColor(Color.WHITE);
        speed08.setTextColor(Color.WHITE);
        speed07.setTextColor(Color.WHITE);
        speed06.setTextColor(Color.WHITE);
        speed05.setTextColor(Color.WHITE);
    }



    /**
     * Binds the date sticker views and fills them through updateClock, which also starts the
     * sticker rendering chain and the network fetches. toolPanel and dateStickerBlue are the same
     * view.
     */
    public void initDateViews() {
        toolPanel = dateStickerBlue = findViewById(R.id.date_view);
        optionsLayout = findViewById(R.id.ll_NormalDateFormate);
        bottomLayout2 = findViewById(R.id.datview_sub_frame);
        clockView = findViewById(R.id.analog_clock);
        labelAdjust = findViewById(R.id.txtDayType);
        labelBlur = findViewById(R.id.txt1);
        labelSticker = findViewById(R.id.txt2);
        labelCrop = findViewById(R.id.txt3);
        labelPreview = findViewById(R.id.txt4);
        durationText = findViewById(R.id.full_date);
        infoText = findViewById(R.id.full_day_type);
        labelTitle = findViewById(R.id.txtLocation1);
        updateClock();
    }

    /**
     * Deletes files named 0.jpg, 1.jpg, … in the effect_images folder, as many names as the folder
     * has entries. Files with other names stay: entries a.jpg and 0.jpg give the names 0.jpg and
     * 1.jpg, so a.jpg remains.
     */
    public void clearEffectImages() {
        File lastImages = new File(VideoEditorUtils.appDir.getAbsolutePath() + "/" + getResources().getString(R.string.effect_images));
        try {
            File files[] = new File(lastImages.getAbsolutePath()).listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File file = new File(lastImages.getAbsolutePath() + "/" + i + ".jpg");
                    file.delete();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns a rotated, filtered copy and recycles input, which callers must not use afterwards.
     */
    public Bitmap rotateBitmap(Bitmap input, float degree) {
        Matrix matrix = new Matrix();
        matrix.preRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(input, 0, 0, input.getWidth(), input.getHeight(), matrix, true);
        input.recycle();
        return rotated;
    }

    /**
     * Sets cacheDir to appDir's frame folder, creating it if needed, and writes the PNG there,
     * replacing a file of the same name.
     */
    public void saveFrameImage(Bitmap sticker, String name) {
        FileOutputStream out = null;

        cacheDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.frame_file));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File file = new File(cacheDir.getAbsolutePath(), name + ".png");
        try {
            if (file.exists())
                file.delete();
            out = new FileOutputStream(file);
            sticker.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException exp) {
            exp.printStackTrace();
        } catch (IOException eio) {
            eio.printStackTrace();
        }

    }

    /**
     * Reverse-geocodes the current fix to one address and requests weather for its locality; with
     * no address no request is made. Without a usable provider the tracker shows its settings
     * alert. Geocoder failures are caught and printed.
     */
    public void resolveLocation(LocationTracker gpsTracker) {

        if (gpsTracker.canGetLocation()) {
            try {
                Log.d("CheckLATLONG", Double.toString(gpsTracker.getLatitude()) + "  " + Double.toString(gpsTracker.getLongitude()));
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());

                List<Address> gpsAddressList = geocoder.getFromLocation(gpsTracker.getLatitude(), gpsTracker.getLongitude(), 1);
                if (!gpsAddressList.isEmpty()) {
                    Log.d("CheckAllData", "Waiting for Location");
                    Log.d("CheckAllData", "Getaddress  " + gpsAddressList.get(0).getFeatureName() + ", "
                            + gpsAddressList.get(0).getLocality() + ", "
                            + gpsAddressList.get(0).getAdminArea() + ", "
                            + gpsAddressList.get(0).getCountryName());
                    // The query carries only the locality name.
                    String query = HostSettings.weatherHost + "/data/2.5/weather?q=" + gpsAddressList.get(0).getLocality();
                    String url = query + "&appid=" + getResources().getString(R.string.api_for_celsius);
                    // The API key is left out of the log
                    Log.d("CheckAllData", query);
                    fetchWeather(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            gpsTracker.showSettingsAlert();
        }
    }

    /**
     * Fetches weather JSON, reads main.temp in Kelvin and writes whole degrees Celsius and
     * Fahrenheit into the weather views. One second later three of those views are drawn into the
     * celsius1–celsius3 sticker PNGs. Network errors and a missing main object are only logged.
     */
    public void fetchWeather(String url) {
        AndroidNetworking.get(url)
                .addPathParameter("weather", "0")
                .addHeaders("token", "1234")
                .setTag("weather")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onError(ANError anError) {
                        Log.d("checkResponse", anError.getMessage() + "");
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject mainElements = response.getJSONObject("main");
                            double temp = mainElements.getDouble("temp");
                            Log.d("CheckMainTemp", "" + temp);
                            // Kelvin to whole degrees Celsius
                            int celsius = (int) (temp - 273.15);
                            // The cast truncates toward zero: 298.65 K gives 25 and 270.0 K gives
                            // -3.
                            celsiusText.setText("" + celsius);
                            celsiusText1.setText("" + celsius);
                            // Integer maths: 25 gives 25 × 9 / 5 + 32 = 77; -3 gives -27 / 5 = -5,
                            // then 27.
                            int forecast = celsius * 9 / 5 + 32;
                            forecastText.setText("" + forecast);

                            new Handler().postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // Each save also calls setupCategories, so the sticker
                                            // strip is rebuilt three times.
                                            Bitmap bitmap = captureView(bottomLayout);
                                            saveStickerImage(bitmap, getResources().getString(R.string.celsius1));
                                            Bitmap bitmap1 = captureView(celsiusCloudLayout);
                                            saveStickerImage(bitmap1, getResources().getString(R.string.celsius2));
                                            Bitmap bitmap2 = captureView(controlsLayout);
                                            saveStickerImage(bitmap2, getResources().getString(R.string.celsius3));
                                        }
                                    }, 1000);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Splits the time formatted as hh:mm:a and fills the date views. Example: "09:05:PM" hides the
     * leading-digit view, shows "9:05" and " PM", and sets the digit labels to 0, 9, 0 and 5. A
     * digit 1 in the second hour place or either minute place is right-aligned with 10 px end
     * padding. When online it schedules the sticker and frame fetches after 100 ms, and it always
     * starts dateRunnable after 100 ms.
     */
    public void updateClock() {
        SimpleDateFormat format = new SimpleDateFormat("hh:mm:a", Locale.getDefault());
        String timeZone = format.format(new Date());
        Log.d("CheckCurrentTime", timeZone + "");
        String timingParts[] = timeZone.split(":");
        String hours = timingParts[0];
        // seconds holds the minutes field.
        String seconds = timingParts[1];
        String apepString = timingParts[2];

        String hour1 = hours.substring(0, 1);
        String hour2 = hours.substring(1, 2);

        String hour3 = seconds.substring(0, 1);
        String hour4 = seconds.substring(1, 2);

        labelAdjust.setText(apepString);

        // A leading zero hides the first digit view and drops it from the full time.
        if (hour1.equals("0")) {
            labelBlur.setVisibility(View.GONE);
            durationText.setText(hour2 + ":" + seconds);
            infoText.setText(" " + apepString);
        } else {
            durationText.setText(hours + ":" + seconds);
            infoText.setText(" " + apepString);
        }
        if (hour2.equals("1")) {
            labelSticker.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            labelSticker.setPadding(0, 0, 10, 0);
        }
        if (hour3.equals("1")) {
            labelCrop.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            labelCrop.setPadding(0, 0, 10, 0);
        }

        if (hour4.equals("1")) {
            labelPreview.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            labelPreview.setPadding(0, 0, 10, 0);
        }

        labelBlur.setText(hour1 + "");
        labelSticker.setText(hour2 + "");
        labelCrop.setText(hour3 + "");
        labelPreview.setText(hour4 + "");

        // Without a connection no sticker or frame lists are fetched in this session.
        if (VideoEditorUtils.checkConnection(this, true)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchStickers();
                    fetchFrameData();
                }
            }, 100);
        }


        // Renders the date, location and hashtag views into sticker images
        dateHandler = new Handler();
        // Chain step by dateIndex. Step 0 renders the gradient variants, date1 and the default
        // location and hashtag stickers; saving date1 sets 1 and reposts, which renders the clock
        // as date2; that sets 2 and renders date3, which ends the chain. saveBitmap moves on only
        // when the names it receives are literally "date1" and "date2".
        dateRunnable = new Runnable() {
            @Override
            public void run() {
                if (dateIndex == 1) {
                    Bitmap bitmap = captureViewCopy(clockView);
                    saveBitmap(bitmap, getResources().getString(R.string.date2));
                } else if (dateIndex == 2) {
                    Bitmap bitmap = captureViewCopy(optionsLayout);
                    saveBitmap(bitmap, getResources().getString(R.string.date3));
                } else {
                    dateIndex = 0;
                    callApplyDateGradients(ClipsEditActivity.this);
                    Bitmap bitmap = captureViewCopy(dateStickerBlue);
                    saveBitmap(bitmap, getResources().getString(R.string.date1));
                    // Default location and hashtag stickers are rendered once, in the same step as
                    // date1.
                    Bitmap bitmap2 = captureViewBitmap2(labelTitle);
                    saveLocationSticker(bitmap2, getResources().getString(R.string.location_default));
                    Bitmap bitmap3 = captureViewSnapshot(hashtagFrameLayout);
                    saveHashtagSticker(bitmap3, getResources().getString(R.string.hashtag_default));

                }
            }

        };
        dateHandler.postDelayed(dateRunnable, 100);

    }


    /**
     * Changes only the preview speed; the export uses ptsFactor and audioTempo. Needs a prepared
     * player.
     */
    public void setPlaybackSpeed(float speed) {
        PlaybackParams params = new PlaybackParams();
        params.setSpeed(speed);
        mediaPlayer.setPlaybackParams(params);
    }

    /**
     * Adapter callback; the arguments are the sticker path and type, in addSticker's order.
     */
    @Override
    public void onStickerSelected(String stickerTag, String stickerName) {
        addSticker(stickerTag, stickerName);
    }
    public static Bitmap frameBitmap;

    /**
     * Bar position per adjustment, written by applyAdjustment.
     */
    public static int progressx_Bright = 50;
    public static int progressx_CONRAST = 50;
    public static int progressx_SATURATION = 50;
    public static int progressx_CLARITY = 50;
    public static int progressx_SHADOWS = 50;
    public static int progressx_Highlights = 50;
    public static int progressx_Exposure = 50;
    public static int progressx_Gamma = 50;
    public static int progressx_Temperature = 50;
    public static int progressx_Sharpness = 50;

    public ImageButton backIcon;
    public Context context;
    public SeekBar sbadjust;
    public LinearLayout adjustSeekbarLayout;
    public LinearLayout llytadgustOption;
    public File dateStickerDirectory;
    public File locationStickerDirectory;
    public File temperatureStickerDirectory;
    public File hashtagStickerDirectory;
    public File otherDirectory;
    public ImageView img_overlay;
    public ImageView imgs_stamp;
    public ImageView img_watermark;
    public ImageView img_brush;
    public TextView loadtxt;
    public RecyclerView secondaryRecycler;
    public String framePath;
    public MediaPlayer player;
    public ImageView currentImage;
    public int currentPosition;
    public Boolean isLoaded;
    public int filterIndex;
    public ArrayList<StickerCategory> stickerCategories;
    public File stickerZipFile;
    public File stickersDirectories;
    public int rotation;
    public int selectedFramePosition;
    public File frameDirectory;
    public File frameZipFile;
    public ArrayList<FrameResponse.FrameItem> frameDataModels;
    public String adjustOption;
    public String adjustConfig;

    /**
     * For a category with no unpacked files: shows its four preview images from the CDN, each of
     * which adds that remote image as a "with_url" sticker when tapped, and makes the download
     * text fetch the category zip. The zip goes to stickersDirectories/<categoryId>.zip, named by
     * both stickerFile and stickerZipFile.
     */
    public void showStickerPreviews(ArrayList<StickerCategory> urlgroup, int positionselected) {
        String imageurl1 = VideoEditorUtils.cdnUrl + "/" + urlgroup.get(positionselected).getImage1();
        String imageurl2 = VideoEditorUtils.cdnUrl + "/" + urlgroup.get(positionselected).getImage2();
        String imageurl3 = VideoEditorUtils.cdnUrl + "/" + urlgroup.get(positionselected).getImage3();
        String imageurl4 = VideoEditorUtils.cdnUrl + "/" + urlgroup.get(positionselected).getImage4();
        Glide.with(this).load(imageurl1).into(img_overlay);
        Glide.with(this).load(imageurl2).into(imgs_stamp);
        Glide.with(this).load(imageurl3).into(img_watermark);
        Glide.with(this).load(imageurl4).into(img_brush);

        img_overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipsEditActivity.callAddSticker(ClipsEditActivity.this, imageurl1, "with_url");
            }
        });
        imgs_stamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipsEditActivity.callAddSticker(ClipsEditActivity.this, imageurl2, "with_url");
            }
        });
        img_watermark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipsEditActivity.callAddSticker(ClipsEditActivity.this, imageurl3, "with_url");
            }
        });
        img_brush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipsEditActivity.callAddSticker(ClipsEditActivity.this, imageurl4, "with_url");
            }
        });

        loadtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.setDetailsLabel(getString(R.string.doenload_sticker_msg));
                editor.show();

                stickerFile = stickerZipFile = new File(stickersDirectories.getAbsolutePath() + "/" + stickerCategories.get(positionselected).getCategoryId() + ".zip");
                if (VideoEditorUtils.checkConnection(ClipsEditActivity.this, true)) {
                    ClipsEditActivity activity = ClipsEditActivity.this;
                    // StickerDownloadTask unpacks into a folder named after stickerItems at
                    // stickerCategoryPosition, which onCategorySelected sets together with
                    // selectedIndex.
                    activity.new StickerDownloadTask(activity).execute(new String[]{VideoEditorUtils.cdnUrl + "/" + urlgroup.get(positionselected).getZipPath()});
                }
            }
        });
    }

    /**
     * Shows the stickers of stickerCategories[selectedIndex]. A server category lists
     * stickersDirectories/<id>: files present give a grid, and an empty or missing folder shows
     * the previews and the download prompt. Category "0" builds the custom list of date, location,
     * celsius when available, hashtag, and the recent stickers.
     */
    public void showSelectedStickers() {
        if (!stickerCategories.get(selectedIndex).getCategoryId().equals("0")) {
            File[] files = new File(stickersDirectories.getAbsolutePath() + "/" + stickerCategories.get(selectedIndex).getCategoryId()).listFiles();
            if (files != null) {
                if (files.length > 0) {
                    Log.d("chehhchch", "i have");
                    emptyStateLayout.setVisibility(View.GONE);
                    recyclerColors.setVisibility(View.VISIBLE);
                    populateStickerGrid(files, null, "normal");
                } else {
                    emptyStateLayout.setVisibility(View.VISIBLE);
                    recyclerColors.setVisibility(View.GONE);
                    showStickerPreviews(stickerCategories, selectedIndex);
                }
            } else {
                emptyStateLayout.setVisibility(View.VISIBLE);
                recyclerColors.setVisibility(View.GONE);
                showStickerPreviews(stickerCategories, selectedIndex);
            }
        } else {
            // Category "0" holds the built-in custom stickers
            emptyStateLayout.setVisibility(View.GONE);
            recyclerColors.setVisibility(View.VISIBLE);
            locationStickerDirectory = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.location_sticker));
            if (!locationStickerDirectory.exists()) {
                locationStickerDirectory.mkdirs();
            }
            File dateFile = new File(dateStickerDirectory.getAbsolutePath(), getResources().getString(R.string.date1) + ".png");
            File locationFile = new File(locationStickerDirectory.getAbsolutePath(), getResources().getString(R.string.location_default) + ".png");
            File hashtagFile = new File(hashtagStickerDirectory.getAbsolutePath(), getResources().getString(R.string.hashtag_default) + ".png");
            customStickerPaths = new ArrayList<>();
            customStickerPaths.add(0, dateFile.getAbsolutePath());
            customStickerPaths.add(1, locationFile.getAbsolutePath());
            // Trace: with the temperature folder set, the indices are 0 date, 1 location, 2
            // celsius, 3 hashtag, and recents from 4; without it, 2 is hashtag and recents start
            // at 3.
            if (temperatureStickerDirectory != null) {
                File temperatureFile = new File(temperatureStickerDirectory.getAbsolutePath(), getResources().getString(R.string.celsius1) + ".png");
                customStickerPaths.add(2, temperatureFile.getAbsolutePath());
            } else {
                customStickerPaths.add(2, hashtagFile.getAbsolutePath());
                loadRecentStickers(3);
            }
            if (temperatureStickerDirectory != null) {
                customStickerPaths.add(3, hashtagFile.getAbsolutePath());
                loadRecentStickers(4);
            }
            populateStickerGrid(null, customStickerPaths, "custom");
        }
    }

    /**
     * Shows the frame at framePath stretched to videoWidth × videoHeight, then turns it by the
     * step in rotation: 1–4 give 90, 180, 270 or 360 degrees, and other values leave it upright. A
     * file that does not decode, or a zero size, throws and is only logged.
     */
    public void setFrameImage(String framePath) {
        this.framePath = framePath;
        try {
            currentImage.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(framePath), videoWidth, videoHeight, false));
            int rotation = this.rotation;
            if (rotation == 1) {
                rotateFrameImage(90.0F);
            } else if (rotation == 2) {
                rotateFrameImage(180.0F);
            } else if (rotation == 3) {
                rotateFrameImage(270.0F);
            } else if (rotation == 4) {
                rotateFrameImage(360.0F);
            }
        } catch (Exception e) {
            Log.e("NULLFRAME", "" + e);
        }
    }

    /**
     * Opens the music picker with request 9001; onActivityResult then reads
     * Music_trimer.resultPath.
     */
    public void btn_music(View view) {
        startActivityForResult(new Intent(this, MusicActivity.class), 9001);
    }

    /**
     * Opens voice recording on the current clip with request 777; result -777 reloads the player.
     */
    public void btn_voice(View view) {
        Intent intent = new Intent(context, VoiceRecodeActivity.class);
        intent.putExtra("VideoParth", videoPath);
        String fromSource = ClipsEditActivity.fromSource;
        if (fromSource != null && fromSource.equals("boom")) {
            intent.putExtra("isfrome", "boom");
        }
        startActivityForResult(intent, 777);
    }

    /**
     * Loads sticker categories and puts a local entry with id "0" first, which
     * showSelectedStickers treats as the built-in custom set. stickerItems and stickerCategories
     * become the same new list. A failure, a null body or a status other than "true" changes
     * nothing.
     */
    public void fetchStickers() {
        ApiFactory.createApiService(VideoEditorUtils.apiHost).getStikers(VideoEditorUtils.stickerCategoryPath).enqueue(new Callback<StickerResponse>() {
            @Override
            public void onFailure(Call<StickerResponse> call, Throwable t) {
                Log.e("ResponceStickers", "fff");
            }

            @Override
            public void onResponse(Call<StickerResponse> call, Response<StickerResponse> response) {
                Log.e("ResponceStickers", "sss");
                if (response != null && response.body() != null && response.body().getStatus().equals("true")) {
                    List<StickerResponse.StickerItem> stickerModels = response.body().getStickers();
                    if (stickerModels != null) {
                        stickerItems = stickerCategories = new ArrayList<>();

                        StickerCategory stickerModel2 = new StickerCategory();
                        stickerModel2.setCategoryId("0");
                        stickerModel2.setName("");
                        stickerModel2.setImage1("");
                        stickerModel2.setImage2("");
                        stickerModel2.setImage3("");
                        stickerModel2.setImage4("");
                        stickerModel2.setZipPath("");
                        stickerCategories.add(stickerModel2);

                        for (int i = 0; i < stickerModels.size(); i++) {
                            StickerResponse.StickerItem stickerModel = stickerModels.get(i);
                            StickerCategory stickerModel1 = new StickerCategory();
                            stickerModel1.setCategoryId(stickerModel.getCategoryId());
                            stickerModel1.setName(stickerModel.getName());
                            stickerModel1.setImage1(stickerModel.getImage1());
                            stickerModel1.setImage2(stickerModel.getImage2());
                            stickerModel1.setImage3(stickerModel.getImage3());
                            stickerModel1.setImage4(stickerModel.getImage4());
                            stickerModel1.setZipPath(stickerModel.getZipPath());
                            stickerCategories.add(stickerModel1);
                        }

                        refreshCategories(ClipsEditActivity.this);
                    }
                }
            }
        });
    }

    /**
     * Binds the adjust bar with range 0–100 starting at the neutral 50, and wires it to
     * applyAdjustment.
     */
    public void initAdjustSeekBar() {
        adjustSeekBar = sbadjust = (SeekBar) findViewById(R.id.adust_setting);
        adjustPanel = adjustSeekbarLayout = (LinearLayout) findViewById(R.id.adjust_seekbar);
        adjustOptionLayout = llytadgustOption = (LinearLayout) findViewById(R.id.llytadgustOption);
        sbadjust.setMax(100);
        sbadjust.setProgress(50);
        sbadjust.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                String[] configs = VideoEditorUtils.filterCommands;
                int index = filterIndex;
                // While dragging, changes apply live only when the selected filter's command is
                // empty; the release handler applies the final value.
                if (configs[index] == "" || configs[index].equals("")) {
                    applyAdjustment(bar, progress);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                String[] configs = VideoEditorUtils.filterCommands;
                int index = filterIndex;
                if (configs[index] != "" || !configs[index].equals("")) {
                    applyAdjustment(bar, bar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}
        });
    }

    /**
     * Fetches the frame packs, keeps those matching the clip's shape 300 ms later, and shows them
     * in filterList. Tapping a pack opens its unpacked folder for the clip's orientation, or
     * downloads the pack zip when the pack folder does not exist yet.
     */
    public void fetchFrameData() {
        ApiFactory.createApiService(VideoEditorUtils.frameApiHost).getFrameData(VideoEditorUtils.frameCategoryPath).enqueue(new Callback<FrameResponse>() {
            @Override
            public void onFailure(Call<FrameResponse> call, Throwable t) {
                Log.e("FrameResponce", "fff");
            }

            @Override
            public void onResponse(Call<FrameResponse> call, Response<FrameResponse> response) {
                Log.e("FrameResponce", "sss");
                if (response != null && response.body() != null && response.body().getStatus().equals("true")) {
                    Log.e("FrameResponce", "body");

                    // frameDir and frameDirectory name the same cache folder.
                    frameDir = frameDirectory = new File(getCacheDir(), getResources().getString(R.string.frame));
                    frameDataModels = response.body().getFrames();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ClipsEditActivity.callFilterByOrientation(ClipsEditActivity.this, frameDataModels);
                        }
                    }, 300L);
                    // The adapter gets frameItems itself, which filterByOrientation fills and
                    // notifies once the delay has passed.
                    clipsAdapter = (new ThemeAdapter3(ClipsEditActivity.this, frameItems, frameBitmap, new ThemeAdapter3.OnThemeClickListener() {
                        @Override
                        public void onThemeClick(int position) {
                            // FrameDownloadTask later copies this into framePosition to name the
                            // unpack folder.
                            selectedFramePosition = position;

                            String frameTargetDir = frameDirectory.getAbsolutePath() + "/" + frameItems.get(position).getName();
                            if (new File(frameTargetDir).exists()) {
                                String framesPath;
                                String frameName = frameItems.get(selectedFramePosition).getName();
                                // Packs unpack as <pack>/<pack>/<orientation>; the shape rule
                                // matches filterByOrientation.
                                if (videoHeight > videoWidth) {
                                    framesPath = frameDirectory.getAbsolutePath() + "/" + frameName + "/" + frameItems.get(selectedFramePosition).getName() + "/portrait";
                                } else if (videoHeight < videoWidth) {
                                    framesPath = frameDirectory.getAbsolutePath() + "/" + frameName + "/" + frameItems.get(selectedFramePosition).getName() + "/landscape";
                                } else {
                                    framesPath = frameDirectory.getAbsolutePath() + "/" + frameName + "/" + frameItems.get(selectedFramePosition).getName() + "/square";
                                }
                                File framesFolder = new File(framesPath);
                                if (framesFolder.exists()) {
                                    File[] frameImagePaths = framesFolder.listFiles();
                                    ClipsEditActivity.callShowStickerFiles(ClipsEditActivity.this, frameImagePaths);
                                } else {
                                    Toast.makeText(ClipsEditActivity.this, getString(R.string.no_Frame_clips), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                editor.setDetailsLabel(getString(R.string.downloading_frame_pack));
                                editor.show();
                                // The zip path is both frameFile and frameZipFile.
                                frameFile = frameZipFile = new File(frameDirectory.getAbsolutePath() + "/" + frameItems.get(position).getName() + ".zip");
                                if (VideoEditorUtils.checkConnection(ClipsEditActivity.this, true)) {
                                    ClipsEditActivity activity = ClipsEditActivity.this;
                                    activity.new FrameDownloadTask(activity).execute(new String[]{VideoEditorUtils.cdnUrl + "/" + frameItems.get(position).getZipPath()});
                                }
                            }
                        }
                    }));

                    GridLayoutManager layoutManager = new GridLayoutManager(ClipsEditActivity.this, 1, RecyclerView.HORIZONTAL, false);
                    clipsAdapter.notifyDataSetChanged();
                    // getFiltersRecycler returns filterList, which is also frameCategoryList.
                    ClipsEditActivity.getFiltersRecycler(ClipsEditActivity.this).setLayoutManager(layoutManager);
                    ClipsEditActivity.getFiltersRecycler(ClipsEditActivity.this).setItemAnimator(new DefaultItemAnimator());
                    ClipsEditActivity.getFiltersRecycler(ClipsEditActivity.this).setAdapter(clipsAdapter);
                }
            }
        });
    }

    /**
     * Turns every adjustment icon and label white before one is highlighted.
     */
    public void resetAdjustColors() {
        ((ImageView) findViewById(R.id.iv_adgust_bright)).setColorFilter(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_adgust_bright)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.iv_adgust_conrast)).setColorFilter(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_adgust_conrast)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.iv_adgust_saturation)).setColorFilter(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_adgust_saturation)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.iv_adgust_clarity)).setColorFilter(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_adgust_clarity)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.iv_adgust_Shadows)).setColorFilter(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_adgust_Shadows)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.iv_adgust_Highlights)).setColorFilter(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_adgust_Highlights)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.iv_adgust_Exposure)).setColorFilter(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_adgust_Exposure)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.iv_adgust_Gamma)).setColorFilter(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_adgust_Gamma)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.iv_adgust_Temperature)).setColorFilter(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_adgust_Temperature)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.iv_adgust_Sharpness)).setColorFilter(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_adgust_Sharpness)).setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Maps the bar to the current adjustment's value, stores the bar position, and rebuilds the
     * full adjustment config from ColorAdjustValues, so earlier adjustments stay applied. The
     * config plus the selected filter command goes to the player; the config alone is kept in
     * filterConfig for VideoFilterTask. An unknown adjustMode changes no value but still applies
     * the config.
     */
    public void applyAdjustment(SeekBar bar, int progress) {
        adjustTouched = Boolean.TRUE;
        // Playback resumes so the change is visible.
        if (!player.isPlaying()) {
            playIcon.setVisibility(View.GONE);
            player.start();
        }
        // Snap to the neutral middle when close to it
        if (progress > 45 && progress < 55) {
            // Any value from 46 to 54 moves the bar to 50, e.g. 47 gives rint(4.7) × 10 = 50; the
            // values stored below still use the progress passed in.
            bar.setProgress((int) (Math.rint(progress / 10.0) * 10.0));
        }
        int option;
        // These strings must match those set in onadjustButtonclick.
        switch (adjustMode) {
            case "SHADOWS":
                option = 4;
                break;
            case "adgust_Temperature":
                option = 8;
                break;
            case "adgust_Exposure":
                option = 6;
                break;
            case "SATURATION":
                option = 2;
                break;
            case "adgust_Sharpness":
                option = 9;
                break;
            case "CLARITY":
                option = 3;
                break;
            case "CONRAST":
                option = 1;
                break;
            case "adgust_Gamma":
                option = 7;
                break;
            case "BRiGHT":
                option = 0;
                break;
            case "adgust_Highlights":
                option = 5;
                break;
            default:
                option = -1;
                break;
        }
        switch (option) {
            case 0:
                progressx_Bright = progress;
                // Range -1 to 1: 50 gives 0.0 and 75 gives 0.5.
                ColorAdjustValues.setLowX(interpolate(progress, -1.0F, 1.0F));
                break;
            case 1:
                progressx_CONRAST = progress;
                // Range 0 to 2: 50 gives 1.0 and 75 gives 1.5.
                ColorAdjustValues.setHighX(interpolate(progress, 0.0F, 2.0F));
                break;
            case 2:
                progressx_SATURATION = progress;
                ColorAdjustValues.setHighY(interpolate(progress, 0.0F, 2.0F));
                break;
            case 3:
                progressx_CLARITY = progress;
                ColorAdjustValues.setLowZ(interpolate(progress, -2.0F, 2.0F));
                break;
            case 4:
                progressx_SHADOWS = progress;
                // Range -100 to 100: 25 gives -50.
                ColorAdjustValues.setOffsetRange(interpolate(progress, -100.0F, 100.0F), 0.0F);
                break;
            case 5:
                progressx_Highlights = progress;
                ColorAdjustValues.setCurveValue(interpolate(progress, -100.0F, 100.0F));
                break;
            case 6:
                progressx_Exposure = progress;
                ColorAdjustValues.setHighZ(interpolate(progress, -1.0F, 1.0F));
                break;
            case 7:
                progressx_Gamma = progress;
                ColorAdjustValues.setHighT(interpolate(progress, 0.0F, 2.0F));
                break;
            case 8:
                progressx_Temperature = progress;
                ColorAdjustValues.setScaleRange(interpolate(progress, -1.0F, 1.0F), 1.0F);
                break;
            case 9:
                // Sharpness only records the bar position. ColorAdjustValues.lowY is not
                // changed here, so it goes into the config as it stands.
                progressx_Sharpness = progress;
                // Sharpness stores only the bar position.
                break;
            default:
                break;
        }
        // Each term reads the current field, so a value not set since resetAll keeps its reset
        // value.
        String config = "@adjust brightness " + ColorAdjustValues.lowX + " @adjust contrast " + ColorAdjustValues.highX
                + " @adjust saturation " + ColorAdjustValues.highY + " @blur lerp " + ColorAdjustValues.lowZ + " @adjust shadowhighlight "
                + ColorAdjustValues.offsetRange + " @adjust shadowhighlight 0.0 " + ColorAdjustValues.curveData + " @adjust exposure " + ColorAdjustValues.highZ
                + " @adjust level 0.0 1.0 " + ColorAdjustValues.highT + " @adjust whitebalance " + ColorAdjustValues.scaleRange
                + " @adjust sharpen " + ColorAdjustValues.lowY;
        // Filter command appended after the adjustments.
        videoView.setFilterWithConfig(config + VideoEditorUtils.filterCommands[filterIndex]);
        adjustConfig = filterConfig = config;
    }
    public ImageButton btnShare;
    public boolean isLoading;

    /**
     * Writes a celsius variant into appDir's celsius folder and records that folder in
     * temperatureStickerDirectory and filteredFile, which the custom sticker list and the celsius
     * tap cycle read. setupCategories then rebuilds the strip, so the celsius sticker joins the
     * custom set.
     */
    public void saveStickerImage(Bitmap bitmap, String str) {
        temperatureStickerDirectory = this.filteredFile = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.celsius_sticker));
        if (!this.filteredFile.exists()) {
            this.filteredFile.mkdirs();
        }
        File file = new File(this.filteredFile.getAbsolutePath(), str + ".png");
        try {
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        setupCategories();
    }

    /**
     * Creates the destination with mkdir, so its parent must already exist, then unpacks on a
     * background task. str3 is "Sticker" or "Frame" and decides what UnzipTask shows afterwards.
     */
    public void extractZipFile(String str, String str2, String str3) {
        Log.e("StoreActivity", "mo14637a(String str) called  str = " + str);
        Log.e("StoreActivity", "StorezipFileLocation = " + str);
        File file = new File(str2);
        if (!file.exists()) {
            file.mkdir();
        }
        new UnzipTask(str3).execute(new String[]{str, str2});
    }

    // Renders the view and scales it to four times the stored size, filling and centring it.
    public Bitmap captureViewBitmap(View view) {
        // The size used is the view's last measured size; setting these params only requests a new
        // layout.
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Bitmap createBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(createBitmap));
        // lastPath and effectType are the even-rounded width and height from prepareUpload, so the
        // target is four times the video size. Example: 720×1280 gives 2880×5120; a 1080×1920
        // snapshot scales by 2.667 and fills it exactly, while a 1000×1000 snapshot scales by 5.12
        // to 5120×5120 and is shifted 1120 px left to stay centred.
        int intValue = Integer.valueOf(lastPath).intValue();
        int intValue2 = Integer.valueOf(effectType).intValue();

        int i = intValue * 4;
        int i2 = intValue2 * 4;
        float f = (float)i;
        float width = (float) createBitmap.getWidth();
        float f2 = (float)i2;
        float height = (float) createBitmap.getHeight();
        float max = Math.max(f / width, f2 / height);
        float width2 = ((float) createBitmap.getWidth()) * max;
        float height2 = max * ((float) createBitmap.getHeight());
        float f3 = (f - width2) / 2.0f;
        float f4 = (f2 - height2) / 2.0f;
        RectF rectF = new RectF(f3, f4, width2 + f3, height2 + f4);
        Bitmap createBitmap2 = Bitmap.createBitmap( i,  i2, createBitmap.getConfig());
        new Canvas(createBitmap2).drawBitmap(createBitmap, null, rectF, null);
        return createBitmap2;
    }

    /**
     * Builds the speed picker. Each option sets ptsFactor and audioTempo for export and a preview
     * speed. From first to last: setpts 2.0 with atempo 0.5, 1.6 with 0.65, 1.0 with 1.0, 0.75
     * with 1.4, 0.65 with 1.6, 0.5 with 2.0; preview speeds are 0.25, 0.65, 1.0, 1.4, 1.6 and 2.0.
     */
    public PopupWindow createSpeedPopup() {
        final PopupWindow popupWindow = new PopupWindow(this);
        View inflate = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_speed, null);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        // -2 is WRAP_CONTENT for both width and height.
        popupWindow.setWidth(-2);
        popupWindow.setHeight(-2);
        popupWindow.setContentView(inflate);

        final TextView textView = (TextView) inflate.findViewById(R.id.haf_x);
        final TextView textView2 = (TextView) inflate.findViewById(R.id.x);
        final TextView textView3 = (TextView) inflate.findViewById(R.id.onex);
        final TextView textView4 = (TextView) inflate.findViewById(R.id.onexx);
        final TextView textView5 = (TextView) inflate.findViewById(R.id.onexxx);
        final TextView textView6 = (TextView) inflate.findViewById(R.id.onexxxx);
        // Marks the option that matches the current audioTempo when the popup opens.
        highlightSpeedOption(textView, textView2, textView3, textView4, textView5, textView6);
        
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup turns the speed button white again.
                backButton2.setColorFilter(ClipsEditActivity.this.getResources().getColor(R.color.white));
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTextColors(textView, textView2, textView3, textView4, textView5, textView6);
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                // setpts 2.0 doubles each timestamp, so the export runs twice as long, and atempo
                // 0.5 slows audio to match.
                ptsFactor = "2.0";
                audioTempo = "0.5";
                ratio = 0.25f;
                setPlaybackSpeed(0.25f);
            }
        });

        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTextColors(textView, textView2, textView3, textView4, textView5, textView6);
                textView2.setTextColor(getResources().getColor(R.color.colorPrimary));
                ptsFactor = "1.6";
                audioTempo = "0.65";
                ratio = 0.65f;
                setPlaybackSpeed(0.65f);
            }
        });

        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTextColors(textView, textView2, textView3, textView4, textView5, textView6);
                textView3.setTextColor(getResources().getColor(R.color.colorPrimary));
                ptsFactor = "1.0";
                audioTempo = "1.0";
                ratio = 1.0f;
                setPlaybackSpeed(1.0f);
            }
        });
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTextColors(textView, textView2, textView3, textView4, textView5, textView6);
                textView4.setTextColor(getResources().getColor(R.color.colorPrimary));
                ptsFactor = "0.75";
                audioTempo = "1.4";
                ratio = 1.4f;
                setPlaybackSpeed(1.4f);
            }
        });

        textView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTextColors(textView, textView2, textView3, textView4, textView5, textView6);
                textView5.setTextColor(getResources().getColor(R.color.colorPrimary));
                ptsFactor = "0.65";
                audioTempo = "1.6";
                ratio = 1.6f;
                setPlaybackSpeed(1.6f);
            }
        });

        textView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTextColors(textView, textView2, textView3, textView4, textView5, textView6);
                textView6.setTextColor(getResources().getColor(R.color.colorPrimary));
                ptsFactor = "0.5";
                audioTempo = "2.0";
                ratio = 2.0f;
                setPlaybackSpeed(2.0f);
            }
        });

        return popupWindow;
    }

    /**
     * Toggles the delete target while a sticker is held over it: true shows the open icon and
     * vibrates once per hold, false shows the closed icon and re-arms the vibration.
     */
    @Override
    public void onHoldStateChanged(boolean z) {
        Log.d("CheckSSSS", "" + z);
        this.deleteIcon.bringToFront();
        if (z) {
            this.deleteIcon.setBackgroundResource(R.drawable.delete_bg);
            this.deleteIcon.setImageResource(R.drawable.delete_open);
            if (this.firstLaunch) {
                this.firstLaunch = false;
                vibrate();
            }
            return;
        }
        this.firstLaunch = true;
        this.deleteIcon.setBackgroundResource(R.drawable.delete_bg);
        this.deleteIcon.setImageResource(R.drawable.delete_close);
    }

    /**
     * Adds a silent track from muteSoundDir/dummy.opus to a clip with no audio. apad pads the
     * audio without end and -shortest stops at the video's end, so the output keeps the video's
     * length. On success videoPath and lastOutputPath point at the new file; the player is not
     * reloaded here.
     */
    public void muteVideoAudio() {
        final KProgressHUD i = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(getString(R.string.KProgressHUD_waiting)).setDetailsLabel(getString(R.string.prepare_for_editing)).setWindowColor(getResources().getColor(R.color.colorPrimaryloder)).setCancellable(false).show();
        FfmpegRunner ffmpegRunner = null;
        if (!VideoEditorUtils.appDir.exists()) {
            VideoEditorUtils.appDir.mkdirs();
        }
        String str = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_changeaudio.mp4";
        final String str2 = VideoEditorUtils.appDir.getAbsolutePath() + "/" + str;
        String[] strArr = {"-i", videoPath, "-i", VideoEditorUtils.muteSoundDir.getAbsolutePath() + "/dummy.opus", "-af apad", "-shortest", str2};
        String str3 = "";
        for (String str4 : strArr) {
            str3 = str3 + str4 + " ";
        }
        FfmpegRunner.execute(str3, 10000000L, new FfmpegCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                    Log.e("muteffmpeg", "onSuccess()   ==> ");
                    videoPath = str2;
                    lastOutputPath = str2;
                    i.dismiss();
                });
            }

            @Override
            public void onFailure() {
                Log.e("muteffmpeg", "onFailure()   ==> ");
                i.dismiss();
            }

            @Override
            public void onProgress(float f) {
            }
        });
    }

    /**
     * One handler for all tool buttons. It first whitens three tool icons, then the branch for the
     * tapped view tints it or opens a panel or a screen. Views are compared with fields that alias
     * one another, so a sticker tap matches btnPreviewAlt and the rotate tap matches audioButton.
     */
    @Override
    public void onClick(View view) {
        tintIconsWhite();
        PopupWindow popupWindow;
        if (view == backButton3) {
            showExitDialog();
        }

        // backButton2 is the speed button.
        if (view == backButton2) {
            frameCardLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            backButton2.setColorFilter(getResources().getColor(R.color.colorPrimary));
             popupWindow = createSpeedPopup();
            // Fixed pixel offsets place the popup over the button.
            popupWindow.showAsDropDown(view, -170, -350);
        } else if (view == btnCrop) {
            // Crop result 167 reloads the clip and resets rotation and frames.
            frameCardLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            VideoEditorUtils.fadeView(btnCrop);
            Intent intent = new Intent(this, CropVideoActivity.class);
            intent.putExtra("isfrome", "ClipsEdit");
            intent.putExtra("orientation", this.orientation);
            startActivityForResult(intent, 167);
        } else if (view == audioButton) {
            // audioButton is the rotate button.
            frameCardLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            audioButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
            rotateClockwise();
        } else if (view == blurButton) {
            // When a blur is already applied, the dialog asks before the blur screen opens.
            frameCardLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            VideoEditorUtils.fadeView(blurButton);
            if (BlurSettings.applied) {
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.show(getString(R.string.video_blure_title), getString(R.string.crop_willremove_video));
                dialog.setOnConfirm(new ConfirmDialog.ClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                        ClipsEditActivity.callOpenVideoBlur(ClipsEditActivity.this);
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
        } else if (view == btnClose) {
            // btnClose is the mute button. isLoading means the clip has no audio, so only a toast
            // appears. Otherwise muting calls setMusicVolume(0) and sets hasChanges so the export
            // drops audio, and unmuting uses 200, which gives full volume.
            if (isLoading) {
                Toast.makeText(this.app, getString(R.string.video_nosound), Toast.LENGTH_SHORT).show();
            } else if (this.mediaPlayer != null) {
                if (!this.hasChanges) {
                    this.hasChanges = Boolean.valueOf(true);
                    VideoEditorUtils.isPlaying = true;
                    setMusicVolume(0);
                    btnClose.setColorFilter(getResources().getColor(R.color.colorPrimary));
                } else {
                    this.hasChanges = Boolean.valueOf(false);
                    VideoEditorUtils.isPlaying = false;
                    setMusicVolume(200);
                    btnClose.setColorFilter(getResources().getColor(R.color.white));
                }
            }
        } else if (view == this.btnPreviewAlt) {
            // The sticker button toggles the sticker panel; opening it pauses playback and shows
            // the play overlay.
            frameCardLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            if (bottomStickerLayout.getVisibility() == View.GONE) {
                btnPreviewAlt.setColorFilter(getResources().getColor(R.color.colorPrimary));
                pauseVideo();
                previewImage.setVisibility(View.VISIBLE);
                previewImage.setBackgroundResource(R.mipmap.ic_play);
                VideoEditorUtils.slideInViewHideList(getApplicationContext(), bottomStickerLayout, filterList);
                return;
            }
            btnPreviewAlt.setColorFilter(getResources().getColor(R.color.white));
            VideoEditorUtils.slideOutViewShowList(getApplicationContext(), bottomStickerLayout, filterList);
        } else if (view == btnGallery) {
            // btnGallery is the text button; the text screen returns through request 5555.
            frameCardLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            VideoEditorUtils.fadeView(btnGallery);
            pauseVideo();
            Intent intent2 = new Intent(this, TextnewActivity.class);
            intent2.putExtra("PATH", "" + videoPath);
            intent2.putExtra("isImage", "video");
            startActivityForResult(intent2, 5555);
        } else if (view == backButton) {
            // backButton is the draw button: it hides the toolbars, shows the canvas and its tools
            // and stops the video container taking touches.
            VideoEditorUtils.fadeView(backButton);
            pauseVideo();
            ((RelativeLayout) findViewById(R.id.top_toolframe)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.bottom_tools)).setVisibility(View.GONE);
            imageOverlay.setImageDrawable(getResources().getDrawable(R.drawable.blank));
            frameCardLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            drawOptionsLayout.setVisibility(View.VISIBLE);
            layoutTools.setEnabled(false);
            drawingLayout.setVisibility(View.VISIBLE);
            drawingView.setVisibility(View.VISIBLE);
            drawingView.bringToFront();
            imageOverlay.bringToFront();
            bottomLayout2.setVisibility(View.GONE);
        } else if (view == btnAdjust) {
            // Adjustments run on their own screen under request 4001.
            frameCardLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            VideoEditorUtils.fadeView(btnAdjust);
            pauseVideo();
            // The adjustments are made and rendered on their own screen, which hands the new file
            // back through editedVideoPath (request 4001).
            Intent adjustIntent = new Intent(this, Adjustsetting_video.class);
            adjustIntent.putExtra("VIDEOPATH", videoPath);
            adjustIntent.putExtra("ISFROME", "ClipsEdit");
            startActivityForResult(adjustIntent, 4001);
        } else if (view == btnFrame) {
            // The frame button toggles the frame card and closes the filter panel.
            if (frameCardLayout.getVisibility() == View.GONE) {
                btnFrame.setColorFilter(getResources().getColor(R.color.colorPrimary));
                frameCardLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                return;
            }
            btnFrame.setColorFilter(getResources().getColor(R.color.white));
            frameCardLayout.setVisibility(View.GONE);
        } else if (view == btnEffect) {
            // The effect button toggles the filter panel and closes the frame card.
            if (filterLayout.getVisibility() == View.GONE) {
                btnEffect.setColorFilter(getResources().getColor(R.color.colorPrimary));
                filterLayout.setVisibility(View.VISIBLE);
                frameCardLayout.setVisibility(View.GONE);
                return;
            }
            filterLayout.setVisibility(View.GONE);
        } else if (view == btnDownload) {
            // Download and Done differ only in isEditing. A shown frame is watermarked and saved
            // first so prepareUpload finds _frame.png; with a filter or adjustment chosen the GPU
            // render runs first.
            if (frameImage.getDrawable() != null) {
                saveFrameImage();
            }
            isEditing = true;
            pauseVideo();
            if (adjustTouched) {
                processFilterVideo(videoPath);
            } else {
                prepareUpload();
            }
        } else {
            if (view == btnDone) {
                if (frameImage.getDrawable() != null) {
                    saveFrameImage();
                }
                isEditing = false;
                pauseVideo();
                if (adjustTouched) {
                    processFilterVideo(videoPath);
                } else {
                    prepareUpload();
                }
            } else if (view == btnShare) {
                // btnShare is the sticker navigation button; it closes the sticker panel.
                btnPreviewAlt.setColorFilter(getResources().getColor(R.color.white));
                VideoEditorUtils.slideOutViewShowList(getApplicationContext(), bottomStickerLayout, filterList);
            }
        }
    }

    /**
     * Delegates to handleBackPress, so Back closes panels before it leaves.
     */
    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Dispatches by request code and result code. The blocks are separate ifs, so each applies on
     * its own; only 9001 is wrapped in a try.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        String str;
        StringBuilder sb;
        super.onActivityResult(i, i2, intent);
        if (i == 5555) {
            // isDownloading makes the next playPrepared skip the resize once; onResume reloads the
            // player after this.
            VideoEditorUtils.isDownloading = true;
            if (i2 == -2) {
                Log.e("ImageTo", "-2");

                // -2 means the text screen left a TextSticker PNG in the location folder.
                String absolutePath = new File(this.locationStickerDir.getAbsolutePath(), getResources().getString(R.string.TextSticker) + ".png").getAbsolutePath();
                addSticker(absolutePath, "TextSticker");
            }
        }
        // A blur result of -7 restarts the rotation count.
        if (i2 == -7 && i == 7001) {
            ClipsEditActivity.this.rotationCount = 0;
        }
        // After a crop the clip is measured again, the player reloaded, rotation reset, the frame
        // list filtered again after 300 ms and the frame reset to blank at the new size.
        if (i2 == -1 && i == 167) {
            this.videoWidth = getMediaDimension(new File(videoPath), "width");
            this.videoHeight = getMediaDimension(new File(videoPath), "height");
            initVideoView(videoPath);
            ClipsEditActivity.this.rotationDegrees = 0;
            ClipsEditActivity.this.rotationCount = 0;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ClipsEditActivity clipsEditActivity = ClipsEditActivity.this;
                    ClipsEditActivity.callFilterByOrientation(clipsEditActivity, clipsEditActivity.effectItems);
                }
            }, 300);
            this.btnFrameBack.setVisibility(View.GONE);
            this.frameList.setVisibility(View.GONE);
            this.frameCategoryList.setVisibility(View.VISIBLE);
            try {
                this.frameImage.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.blank), this.videoWidth, this.videoHeight, false));
            } catch (Exception e) {
                str = "FRAME";
                sb = new StringBuilder();
                sb.append("");
                sb.append(e.getMessage());
                Log.e(str, sb.toString());
            }
        }
        // Voice result: clears the no-audio state and reloads the player.
        if (i2 == -777 && i == 777) {
            ClipsEditActivity.this.btnClose.setColorFilter(ClipsEditActivity.this.getResources().getColor(R.color.white));
            ClipsEditActivity.this.isLoading = false;
            ClipsEditActivity.this.initVideoView(ClipsEditActivity.videoPath);
        }
        // Location result -3 adds the location1 sticker.
        if (i == 12) {
            VideoEditorUtils.isDownloading = true;
            if (i2 == -3) {
                String absolutePath2 = new File(this.locationStickerDir.getAbsolutePath(), getResources().getString(R.string.location1) + ".png").getAbsolutePath();
                addSticker(absolutePath2, "location");
            }
        }
        // Hashtag result -4005 adds the hashtag1 sticker.
        if (i == 1501) {
            VideoEditorUtils.isDownloading = true;

            if (i2 == -4005) {
                String absolutePath3 = new File(this.hashtagStickerDir.getAbsolutePath(), getResources().getString(R.string.hashtag1) + ".png").getAbsolutePath();
                addSticker(absolutePath3, "hashtag");
            }
        }
        try {
            // Music_trimer.resultPath carries the trimmed track; null or empty changes nothing.
            if (i == 9001 && Music_trimer.resultPath != null && !Music_trimer.resultPath.equals("")) {
                this.videoUri = Music_trimer.resultPath;
                replaceAudioTrack(this.videoUri);
                ClipsEditActivity.this.btnClose.setColorFilter(ClipsEditActivity.this.getResources().getColor(R.color.white));
                ClipsEditActivity.this.isLoading = false;
            }
        } catch (Exception unused) {
        }
        if (i == 4001) {
            // Waits 1.5 s before swapping the file and looking up the location again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A video rendered by the adjust screen replaces the one being edited.
                    if (editedVideoPath != null) {
                        videoPath = editedVideoPath;
                        editedVideoPath = null;
                        initVideoView(videoPath);
                    }
                    ClipsEditActivity.checkAndOpenPicker(ClipsEditActivity.this);
                }
            }, 1500);
        }
        // 8081 is used as a request code: the result picks a thumbnail from a video frame or the
        // gallery and hands it back through VideoEditorUtils before finishing.
        if (i == ClipsEditActivity.this.serverPort) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    File file;
                    if (intent.getStringExtra("selected_type").equals("Thumb_From_VIDEO")) {
                        Uri uri = (Uri) intent.getParcelableExtra("org.buffer.android.thumby.EXTRA_URI");
                        long longExtra = intent.getLongExtra("org.buffer.android.thumby.EXTRA_THUMBNAIL_POSITION", 0);
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(uri.getPath());
                        mediaMetadataRetriever.setDataSource(appContext, uri);
                        // 3 is OPTION_CLOSEST: the frame nearest the chosen time, not only the
                        // nearest key frame.
                        Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime(longExtra, 3);
                        file = new File(VideoEditorUtils.imageEditDir.getAbsolutePath(), "thumbnailss.png");
                        try {
                            if (file.exists()) {
                                file.delete();
                            }
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            frameAtTime.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            fileOutputStream.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        // Gallery choice: the given file is used as it is.
                        file = new File(intent.getStringExtra("Thumb_Gallery_Path"));
                    }
                    VideoEditorUtils.stickerUrl = "Clips Video";
                    VideoEditorUtils.stickerName = videoPath;
                    VideoEditorUtils.stickerCategory = file.getAbsolutePath();
                    finish();
                }
            });
        }
    }
    public String locationStickerState;

    public ImageView selectedImage, frameImage;
    public float playbackSpeed;

    /**
     * Sets up the editor for the clip in the TRIM_PATH extra: resets shared adjustment and blur
     * state, measures the clip, makes its thumbnail and sticker folders, then binds views.
     * createStickerDirs precedes findViews, whose date rendering writes into those folders, and
     * initAdjustSeekBar binds adjustOptionLayout, which showEditTools reads. Filter previews and
     * the sticker strip are built 200 ms later, when the progress dialog closes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_clips_edit);
        VideoEditorUtils.setAppLanguage(ClipsEditActivity.this, AppSettings.getLanguageCode());
        context = appContext = ClipsEditActivity.this;

        // Adjustment values and blur state are static and shared, so they are reset for each new
        // session.
        ColorAdjustValues.resetAll();
        BlurSettings.reset();
        resetIntensities();
        VideoEditorUtils.isDownloading = false;
        VideoEditorUtils.isPlaying = false;
        Log.e("screenopen", "ClipsEdit");
        app = ApplicationClass.getInstance();
        instance = ClipsEditActivity.this;

        editorHelper = new PlayerController(appContext);

        lastOutputPath = getIntent().getStringExtra("TRIM_PATH");
        try {
            fromSource = getIntent().getStringExtra("isfrome");
        } catch (Exception ex) {
            Log.d("ISFROMEERROR", ex.getMessage() + "");
        }
        videoPath = lastOutputPath;
        Log.d("CHEK11", "" + videoPath);
        videoWidth = getMediaDimension(new File(videoPath), "width");
        videoHeight = getMediaDimension(new File(videoPath), "height");
        // frameBitmap and cachedBitmap hold the same mini thumbnail, used for filter previews and
        // the frame adapters.
        frameBitmap = cachedBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        // Clears sticker state kept from earlier sessions.
        StickerPrefs.setLocationStickerReplace(0);
        StickerPrefs.setHashtagText("");

        createStickerDirs();
        initAdjustSeekBar();

        progressDialog = KProgressHUD.create(ClipsEditActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.KProgressHUD_waiting))
                .setDetailsLabel(getString(R.string.Preparing_clip))
                .setWindowColor(getResources().getColor(R.color.colorPrimaryloder))
                .setCancellable(false)
                .show();

        // Filter previews render on ThumbnailTask's worker thread after the dialog closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                ThumbnailTask task = new ThumbnailTask(cachedBitmap);
                task.execute();
                refreshCategories(ClipsEditActivity.this);
            }
        }, 200);

        findViews();
        setupClickListeners();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Hold ended: shows the pack list again and hides the delete target.
     */
    @Override
    public void onRemoveHold(View removeView) {
        filterList.setVisibility(View.VISIBLE);
        deleteIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * A grant for request 1001 retries the location lookup; a denial is only logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkAndOpenPickerInternal();
            } else {
                Log.e("value", "Permission Denied, You cannot use local drive.");
            }
        }
    }

    /**
     * Brings the sticker container above its siblings whenever focus moves.
     */
    @Override
    public void onTextFocusChanged(View focusedView) {
        boolean b = (focusedView instanceof ImageView);

        stickerContainer.bringToFront();
    }

    /**
     * Holding a sticker hides the pack list and shows the delete target; an ImageView being held
     * is kept in selectedImage and a TextView clears it.
     */
    @Override
    public void onTextHoldAndMove(View heldView) {
        if (heldView instanceof TextView) {
            selectedImage = null;
        } else if (heldView instanceof ImageView) {
            selectedImage = (ImageView) heldView;
        }
        Log.d("CheckSSSS", "Click ");
        filterList.setVisibility(View.INVISIBLE);
        deleteIcon.setVisibility(View.VISIBLE);
        deleteIcon.bringToFront();
    }

    /**
     * Clears every tap cycle state and the location replacement state, then removes the view;
     * stickerContainer is the same view as stickerFrame.
     */
    @Override
    public void onTextRemoved(View removedView) {
        StickerPrefs.setLocationStickerReplace(0);
        dateStickerState = "";
        celsiusStickerState = "";
        effectName = "";
        locationStickerState = "";
        stickerContainer.removeView(removedView);
    }

    /**
     * Selects an adjustment for the bar: whitens all items, shows the bar, sets adjustMode and
     * moves the bar to the stored value, then highlights the chosen item. Reset sets every stored
     * value back to 50, hides the bar and applies a shorter config of brightness, contrast,
     * saturation and sharpen together with the selected filter command.
     */
    public void onadjustButtonclick(View view) {
        resetAdjustColors();
        adjustPanel.setVisibility(View.VISIBLE);
        if (view.getId() == R.id.adgust_bright) {
            adjustMode = "BRiGHT";
            // setProgress fires onProgressChanged when the value changes, so the new mode can get
            // applied at once when the filter command is empty.
            adjustSeekBar.setProgress(adjustBrightness);
            ImageView ivBright = findViewById(R.id.iv_adgust_bright);
            TextView tvBright = findViewById(R.id.tv_adgust_bright);
            ivBright.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvBright.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_conrast) {
            adjustMode = "CONRAST";
            adjustSeekBar.setProgress(adjustContrast);
            ImageView ivContrast = findViewById(R.id.iv_adgust_conrast);
            TextView tvContrast = findViewById(R.id.tv_adgust_conrast);
            ivContrast.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvContrast.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_saturation) {
            adjustMode = "SATURATION";
            adjustSeekBar.setProgress(adjustSaturation);
            ImageView ivSaturation = findViewById(R.id.iv_adgust_saturation);
            TextView tvSaturation = findViewById(R.id.tv_adgust_saturation);
            ivSaturation.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvSaturation.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_clarity) {
            adjustMode = "CLARITY";
            adjustSeekBar.setProgress(adjustClarity);
            ImageView ivAdgustClarity = findViewById(R.id.iv_adgust_clarity);
            TextView tvClarity = findViewById(R.id.tv_adgust_clarity);
            ivAdgustClarity.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvClarity.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_Shadows) {
            adjustMode = "SHADOWS";
            adjustSeekBar.setProgress(adjustShadows);
            ImageView ivAdgustShadows = findViewById(R.id.iv_adgust_Shadows);
            TextView tvShadows = findViewById(R.id.tv_adgust_Shadows);
            ivAdgustShadows.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvShadows.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_Highlights) {
            adjustMode = "adgust_Highlights";
            adjustSeekBar.setProgress(adjustHighlights);

            ImageView ivAdgustHighlights = findViewById(R.id.iv_adgust_Highlights);
            TextView tvHighlights = findViewById(R.id.tv_adgust_Highlights);
            ivAdgustHighlights.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvHighlights.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_Exposure) {

            adjustMode = "adgust_Exposure";
            adjustSeekBar.setProgress(adjustExposure);
            ImageView ivAdgustExposure = findViewById(R.id.iv_adgust_Exposure);
            TextView tvExposure = findViewById(R.id.tv_adgust_Exposure);
            ivAdgustExposure.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvExposure.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_Gamma) {

            adjustMode = "adgust_Gamma";
            adjustSeekBar.setProgress(adjustGamma);
            ImageView ivAdgustGamma = findViewById(R.id.iv_adgust_Gamma);
            TextView tvGamma = findViewById(R.id.tv_adgust_Gamma);
            ivAdgustGamma.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvGamma.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_Temperature) {

            adjustMode = "adgust_Temperature";
            adjustSeekBar.setProgress(adjustTemperature);
            ImageView ivAdgustTemperature = findViewById(R.id.iv_adgust_Temperature);
            TextView tvTemperature = findViewById(R.id.tv_adgust_Temperature);
            ivAdgustTemperature.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvTemperature.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_Sharpness) {

            adjustMode = "adgust_Sharpness";
            adjustSeekBar.setProgress(adjustSharpness);
            ImageView ivAdgustSharpness = findViewById(R.id.iv_adgust_Sharpness);
            TextView tvSharpness = findViewById(R.id.tv_adgust_Sharpness);
            ivAdgustSharpness.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvSharpness.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_reset) {
            // Reset: every stored bar position back to the neutral 50.
            adjustBrightness = 50;
            adjustContrast = 50;
            adjustSaturation = 50;
            adjustClarity = 50;
            adjustShadows = 50;
            adjustHighlights = 50;
            adjustExposure = 50;
            adjustGamma = 50;
            adjustTint = 50;
            adjustTemperature = 50;
            adjustSharpness = 50;
            adjustSeekBar.setProgress(50);
            adjustPanel.setVisibility(View.GONE);

            ColorAdjustValues.resetAll();


            String filter = "@adjust brightness " + ColorAdjustValues.lowX
                    + " @adjust contrast " + ColorAdjustValues.highX
                    + " @adjust saturation " + ColorAdjustValues.highY
                    + " @adjust sharpen " + ColorAdjustValues.lowY
                   +  VideoEditorUtils.filterCommands[filterIndex]
                    ;
            // The preview gets the reset values followed by the selected filter.
            videoView.setFilterWithConfig(filter);
            // filterConfig keeps only the four reset terms, without the filter command.
            filterConfig = "@adjust brightness " + ColorAdjustValues.lowX
                    + " @adjust contrast " + ColorAdjustValues.highX
                    + " @adjust saturation " + ColorAdjustValues.highY
                    + " @adjust sharpen " + ColorAdjustValues.lowY;

        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Reloads the player every time the screen comes back, so a new videoPath set meanwhile is
     * picked up.
     */
    @Override
    public void onResume() {

        super.onResume();
        initVideoView(videoPath);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Stops a prepared player; onResume prepares a new one.
     */
    @Override
    public void onStop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        super.onStop();
    }

    /**
     * Draws the view into an ARGB bitmap of its last measured size. A view never measured has size
     * 0, and createBitmap then throws.
     */
    public Bitmap captureView(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Same drawing as captureView; used for the date views.
     */
    public Bitmap captureViewCopy(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Same drawing as captureView; used for the hashtag view.
     */
    public Bitmap captureViewSnapshot(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Same drawing as captureView; used for the location label.
     */
    public Bitmap captureViewBitmap2(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Writes a date sticker PNG into dateStickerDir and steps the rendering chain: "date1" sets
     * dateIndex 1 and reposts dateRunnable after 100 ms, "date2" sets 2 and reposts, and any other
     * name removes all pending dateHandler callbacks, which ends the chain.
     */
    public void saveBitmap(Bitmap bitmap, String fileName) {

        File file = new File(dateStickerDir.getAbsolutePath(), fileName + ".png");
        FileOutputStream fos;
        try {
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);

            // Use the compress method on the Bitmap object to write image to
            // the OutputStream
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (fileName.equals("date1")) {
            dateIndex = 1;
            dateHandler.postDelayed(dateRunnable, 100);

        } else if (fileName.equals("date2")) {
            dateIndex = 2;
            dateHandler.postDelayed(dateRunnable, 100);
        } else {
            dateHandler.removeCallbacksAndMessages(null);
        }

    }


    /**
     * Linear map of 0–100 onto start..end: rate 25 over -1..1 gives -0.5. Rates outside 0–100 land
     * beyond the range.
     */
    public float interpolate(int rate, float start, float end) {
        return start + (end - start) * rate / 100.0f;
    }


    /**
     * Unpacks a zip in the background and then shows the new stickers or frames, chosen by
     * category. Entries whose path resolves outside the destination are skipped.
     */
    public class UnzipTask extends AsyncTask<String, Integer, Boolean> {
        public String category = "";

        public UnzipTask(String category) {
            this.category = category;
        }

        private void ensureDirectory(File dir) {
            if (dir.exists()) {
                return;
            }

            if (!dir.mkdirs()) { //create this directory including any necessary but nonexistent parent directories
                throw new RuntimeException("Can not create dir " + dir);
            }
        }

        /**
         * str[0] is the zip file and str[1] the destination folder. Returns false only when the
         * zip cannot be opened or closing it fails; an IO error inside the entry loop is printed
         * and the result is still true.
         */
        @Override
        public Boolean doInBackground(String... str) {
            Log.e("StoreActivity", "doInBackground called str = " + str[0]);
            String filePath = str[0];
            String destinationPath = str[1];
            Log.e("StoreActivity", "filePath = " + filePath);
            Log.e("StoreActivity", "destinationPath = " + destinationPath);
            File file = new File(filePath);
            File unzipDestinationDirectory = new File(destinationPath);
            try {
                ZipInputStream zipFileInputStream =
                        new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
                try {
                    ZipEntry zipEntryFromStream;
                    byte[] writeBuffer = new byte[8192];
                    while ((zipEntryFromStream = zipFileInputStream.getNextEntry()) != null) {
                        File destinationFile = new File(unzipDestinationDirectory, zipEntryFromStream.getName());
                        // skip entries whose path leads outside the destination directory
                        if (!destinationFile.getCanonicalPath().startsWith(
                                unzipDestinationDirectory.getCanonicalPath() + File.separator)) {
                            continue;
                        }
                        //利用File类型运算，得到要创建的文件夹
                        File destinationFileParentDir = zipEntryFromStream.isDirectory() ? destinationFile : destinationFile.getParentFile();
                        if (!destinationFileParentDir.isDirectory()) {
                            if (!destinationFileParentDir.mkdirs()) {//调用mkDirs创建文件夹
                                throw new FileNotFoundException("Failed to ensure directory: " + destinationFileParentDir.getAbsolutePath());
                                //文件夹没建成功就抛出错误
                            }
                        }

                        // Directory entries only create folders.
                        if (zipEntryFromStream.isDirectory()) {
                            continue;
                        }
                        FileOutputStream destinationFileOutputStream = new FileOutputStream(destinationFile);

                        try {

                            int len = 0;
                            // read() on the zip stream stops at the end of the current entry, so
                            // each file gets only its own bytes.
                            while ((len = zipFileInputStream.read(writeBuffer)) != -1) {
                                destinationFileOutputStream.write(writeBuffer, 0, len);
                            }
                        } finally {
                            Log.d("UNzip", "zic_erorrclose");
                            destinationFileOutputStream.close();
                        }

                    }

                } catch (FileNotFoundException e) {
                    Log.d("UNzip", "zic_erorr1");
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.d("UNzip", "zic_erorr2");
                    e.printStackTrace();
                } finally {
                    try {
                        zipFileInputStream.close();
                    } catch (IOException e) {
                        Log.d("UNzip", "zic_erorrfinal");
                        e.printStackTrace();
                        return false;
                    }
                }
                return true;
            } catch (FileNotFoundException e) {
                Log.d("UNzip", "zic_erorr");
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            Log.e("StoreActivity", "unzip  values[0] = " + progress[0]);
            int percent = progress[0] / 3;
        }

        /**
         * On success closes progressDialog, deletes the downloaded zip and shows the result; on
         * false the whole editor finishes.
         */
        @Override
        public void onPostExecute(Boolean result) {
            Log.e("StoreActivity", "onPostExecute unzip result = " + result);
            if (result) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (category.equals("Sticker")) {
                    if (stickerFile.exists()) {
                        stickerFile.delete();
                    }
                    showSelectedStickers();
                } else {
                    if (frameFile.exists()) {
                        frameFile.delete();
                    }
                    String namePath = "";
                    // Frame packs unpack into frameDir/<name>/<name>/<orientation>. framePosition must
                    // be a valid index into frameItems at this point.
                    File unzipDir = new File(frameDir.getAbsolutePath() + "/" +
                            frameItems.get(framePosition).getName());
                    File fParent;
                    if (unzipDir.exists()) {
                        // The orientation folder follows the same shape rule as
                        // filterByOrientation.
                        if (videoHeight > videoWidth) {
                            namePath = "portrait";
                            fParent = new File(frameDir.getAbsolutePath() + "/" +
                                    frameItems.get(framePosition).getName() + "/" + frameItems.get(framePosition).getName() + "/" + namePath + "");
                        } else if (videoHeight < videoWidth) {
                            namePath = "landscape";
                            fParent = new File(frameDir.getAbsolutePath() + "/" +
                                    frameItems.get(framePosition).getName() + "/" + frameItems.get(framePosition).getName() + "/" + namePath + "");
                        } else {
                            namePath = "square";
                            fParent = new File(frameDir.getAbsolutePath() + "/" +
                                    frameItems.get(framePosition).getName() + "/" + frameItems.get(framePosition).getName() + "/" + namePath + "");
                        }

                        if (fParent.exists()) {
                            File[] files1 = fParent.listFiles();
                            callShowStickerFiles(ClipsEditActivity.this, files1);

                        } else {
                            Toast.makeText(ClipsEditActivity.this, getString(R.string.no_Frame_clips), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                Log.e("Unzip", "Faile");
                ClipsEditActivity.this.finish();
            }
        }
    }
    public File stickerDir, stickerFile, frameDir, frameFile;
    public ArrayList historyStack = new ArrayList();

    /** Downloads a frame archive into frameFile, then extracts it. */
    public class FrameDownloadTask extends AsyncTask<String, Integer, String> {
        public Context context;

        public FrameDownloadTask(Context context) {
            this.context = context;
        }

        /**
         * Streams sUrl[0] into frameFile in 4 KB chunks. Returns null on success and an error text
         * otherwise, which onPostExecute uses to skip extraction.
         */
        @Override
        public String doInBackground(String... sUrl) {
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;

            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                int fileLength = connection.getContentLength();

                // The cache frame folder is created before writing.
                if (!frameDir.exists()) frameDir.mkdirs();

                input = connection.getInputStream();
                output = new FileOutputStream(frameFile);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // On cancel AsyncTask calls onCancelled instead of onPostExecute, so nothing
                    // is extracted.
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;

                    // Percentage only when the server sends a length: 512,000 of 2,048,000 bytes
                    // gives 25.
                    if (fileLength > 0)
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any exception becomes the result text.
                return e.toString();
            } finally {
                // Streams are closed and the connection released whatever the outcome.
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
        public void onPostExecute(String str) {

            if (editor.isShowing()) {
                editor.dismiss();
            }

            // A non-null result from doInBackground is an error, and nothing is extracted then.
            // Otherwise extraction only starts if the connection check passes.
            if (str != null) {
                Log.e("FrameDownload", str);
                return;
            }
            if (VideoEditorUtils.checkConnection(ClipsEditActivity.this, true)) {
                progressDialog = KProgressHUD.create(ClipsEditActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(ClipsEditActivity.this.getString(R.string.KProgressHUD_waiting)).setDetailsLabel(ClipsEditActivity.this.getResources().getString(R.string.preparing_your_stickers)).setWindowColor(ClipsEditActivity.this.getResources().getColor(R.color.colorPrimaryloder)).setCancellable(false).show();
                // The target folder is named after frameItems.get(framePosition), so framePosition must
                // still point at the frame that was downloaded and must be within the list's
                // bounds.
                framePosition = selectedFramePosition;
                extractZipFile(frameFile.getAbsolutePath(), frameDir.getAbsolutePath() + "/" + frameItems.get(framePosition).getName() + "/", "Frame");
            }
        }

        /**
         * Updates the determinate HUD, whose maximum is 100.
         */
        @Override
        public void onProgressUpdate(Integer... numArr) {
            super.onProgressUpdate(numArr);
            editor.setProgress(numArr[0]);

        }
    }

    /** Downloads a sticker archive into stickerFile, then extracts it. */
    public class StickerDownloadTask extends AsyncTask<String, Integer, String> {
        public Context context;

        public StickerDownloadTask(Context context) {
            this.context = context;
        }

        /**
         * Streams sUrl[0] into stickerFile in 4 KB chunks; like FrameDownloadTask it returns null
         * on success and an error text otherwise.
         */
        @Override
        public String doInBackground(String... sUrl) {
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;

            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                int fileLength = connection.getContentLength();

                // The cache sticker folder is created before writing.
                if (!stickerDir.exists()) stickerDir.mkdirs();

                input = connection.getInputStream();
               output = new FileOutputStream(stickerFile);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;

                    // Percentage only when the server sends a length.
                    if (fileLength > 0)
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


        /**
         * An error text stops here; otherwise the zip is unpacked into stickerDir/<categoryId>/.
         */
        @Override
        public void onPostExecute(String result) {

            if (editor.isShowing()) {
                editor.dismiss();
            }

            if (result != null) {
                Log.e("StickerDownload", result);
                return;
            }

            if (VideoEditorUtils.checkConnection(ClipsEditActivity.this, true)) {

                progressDialog = KProgressHUD.create(ClipsEditActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(ClipsEditActivity.this.getString(R.string.KProgressHUD_waiting)).setDetailsLabel(ClipsEditActivity.this.getResources().getString(R.string.preparing_your_stickers)).setWindowColor(ClipsEditActivity.this.getResources().getColor(R.color.colorPrimaryloder)).setCancellable(false).show();
                // The target folder is named after the category id of stickerItems.get(stickerCategoryPosition),
                // so stickerCategoryPosition must still index the downloaded sticker.
                extractZipFile(stickerFile.getAbsolutePath(), stickerDir.getAbsolutePath() + "/" + stickerItems.get(stickerCategoryPosition).getCategoryId() + "/", "Sticker");

            }
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Updates the determinate HUD, whose maximum is 100.
            editor.setProgress(progress[0]);

        }
    }

    /** Renders the video through the selected GPU filter. */
    public class VideoFilterTask extends AsyncTask<Void, Void, Void> {
        /**
         * Own dialog field, separate from the activity's progressDialog.
         */
        public KProgressHUD progressDialog;
        public String inputPath;
        public String outputPath;

        public VideoFilterTask(String outputPath, String inputPath) {
            this.inputPath = inputPath;
            this.outputPath = outputPath;
        }

        /**
         * Renders on the worker thread with the adjustment config followed by the selected filter
         * command, at full intensity and with no blend image.
         */
        @Override
        public Void doInBackground(Void... voids) {
            CGEFFmpegNativeLibrary.generateVideoWithFilter(outputPath, inputPath,
                    ClipsEditActivity.this.filterConfig + VideoEditorUtils.filterCommands[ClipsEditActivity.this.filterIndex],
                    1.0f, null, CGENativeLibrary.TextureBlendMode.CGE_BLEND_ADDREV, 1.0f, false);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.d("GPUPLUSEVIDEOMACK", "Stop");
            // The shared static videoPath is set to outputPath before the editing screen is closed.
            videoPath = outputPath;
            KProgressHUD dialog = progressDialog;
            if (dialog != null && dialog.isShowing()) {
                progressDialog.dismiss();
            }
            // finishEditing runs prepareUpload on the filtered file, so overlays and the speed
            // change are added in a second pass.
            finishEditing(ClipsEditActivity.this);
            Log.d("GPUPLUSEVIDEOMACK", "Stop");
        }


        /**
         * Runs on the UI thread before the render starts and uses the static instance as the
         * dialog context.
         */
        @Override
        public void onPreExecute() {

            (progressDialog = KProgressHUD.create(instance).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(ClipsEditActivity.this.getString(R.string.KProgressHUD_waiting)).setDetailsLabel(ClipsEditActivity.this.getResources().getString(R.string.preparing_your_video)).setWindowColor(ClipsEditActivity.this.getResources().getColor(R.color.colorPrimaryloder)).setCancellable(false)).show();
            Log.d("GPUPLUSEVIDEOMACK", "start");
            super.onPreExecute();
        }
    }

    /** Builds the preview bitmaps from a thumbnail of the given bitmap. */
    public class ThumbnailTask extends AsyncTask<Void, Void, Void> {
        public Bitmap bitmap;

        public ThumbnailTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * Runs on the worker thread: crops the thumbnail to 100×100 and renders every filter on it
         * into historyStack.
         */
        @Override
        public Void doInBackground(Void... voids) {
            historyStack.clear();
            Log.d("CheckCrash", "298  Before");
            // extractThumbnail centre-crops to the requested size.
            Bitmap resizedBitmap = ThumbnailUtils.extractThumbnail(bitmap, 100, 100);
            historyStack.addAll(applyFilters(resizedBitmap));
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Back on the UI thread, the previews fill the filter list.
            Log.d("CheckCrash", "298  After");
            callSetupFilterList(ClipsEditActivity.this, historyStack);
        }

        @Override
        public void onPreExecute() {

        }
    }
}
