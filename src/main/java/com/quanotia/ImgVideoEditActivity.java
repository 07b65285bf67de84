package com.quanotia;

import app.editor.R;
import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.tomerrosenfeld.customanalogclockview.CustomAnalogClock;
import com.quanotia.draw.DrawingView;
import com.quanotia.view.VerticalSeekBar;
import androidx.appcompat.app.AppCompatActivity;
import app.editor.DelayedReload;
import com.daasuu.gpuv.player.GPUPlayerView;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import org.apache.http.entity.mime.content.FileBody;
import org.wysaid.texUtils.TextureRenderer;
import ui.sticker.CategoryAdapter;
import android.app.ProgressDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import org.apache.commons.io.FileUtils;
import androidx.core.app.ActivityCompat;
import app.adapter.ThemeAdapter2;
import app.video.dialog.StrokeSelectorDialog;
import com.android.colorpicker.ColorPickerDialog;
import com.android.colorpicker.ColorPickerSwatch;
import app.video.util.AppSettings;
import org.wysaid.common.SharedContext;
import org.wysaid.myUtils.MsgUtil;
import app.video.model.StickerCategory;
import app.video.task.FrameResponse;
import app.video.task.FrameResponse.FrameItem;
import app.video.task.StickerResponse.StickerItem;
import app.adapter.OnPositionSelectedListener;
import app.adapter.TabPagerAdapter;
import app.video.util.PlayerController;
import app.video.util.VideoEditorUtils;
import ui.sticker.CategorySelectListener;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import ui.sticker.TextTouchListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.wysaid.view.VideoPlayerGLSurfaceView;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.filter.FilterAdapter;
import app.editor.location.LocationTracker;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.Button;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import ui.sticker.StickerAdapter;
import ffmpeg.FfmpegCallback;
import ffmpeg.FfmpegRunner;
import app.adapter.ThemeAdapter;
import app.ui.icons.ToolIconBinder;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Locale;
import android.location.Address;
import android.location.Geocoder;
import android.media.PlaybackParams;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import app.video.filter.FilterHelper;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.RectF;
import com.quanotia.service.ImageCreatorService;
import app.video.task.StickerResponse;
import app.adapter.ThemeAdapter3;
import app.network.ApiFactory;
import app.network.HostSettings;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.app.Activity;
import android.os.Bundle;
import com.quanotia.text.TextnewActivity;
import app.editor.model.StickerPrefs;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import org.wysaid.nativePort.CGEImageHandler;
import android.os.StrictMode;
import app.ui.base.BaseActivity;
import app.editor.model.ProgressPart;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.wysaid.nativePort.CGEFFmpegNativeLibrary;
import org.wysaid.nativePort.CGENativeLibrary;

/**
 * Implements the click listener for its tool buttons and the sticker, text-touch and category
 * callbacks, so adapters and the touch listener report straight back to this activity.
 */
public class ImgVideoEditActivity extends AppCompatActivity implements View.OnClickListener, StickerSelectListener, TextEditListener, CategorySelectListener {

    /**
     * Path of the working video. It starts as the "Video_PATH" intent extra and is replaced by the
     * output of every rotation, compression, filter and export pass.
     */
    public static String currentVideoPath = "";
    /**
     * Thumbnail of the starting video made in onCreate; it seeds the GPUImage filter previews, the
     * thumbnail task and both frame adapters.
     */
    public static Bitmap baseBitmap;
    /**
     * Set in onCreate; encodeVideo loads its new video into the player only while this is
     * non-null.
     */
    public static ImgVideoEditActivity instance;
    /**
     * Offset for compressVideo's progress when a filter pass already filled the first half of the
     * bar: a pass at 0.4 shows 0.4 × 100 / 2 + 50 = 70.
     */
    public static final int HALF_PROGRESS_VALUE = 50;
    public static final String TAG = ImgVideoEditActivity.class.getSimpleName();
    public GPUImage editorHelper;
    public Bitmap cachedBitmap;
    public FilterAdapter filterAdapter;
    public ApplicationClass app;
    public ThemeAdapter3 effectAdapter;
    public RelativeLayout bottomLayout;
    public List<FilterHelper.FilterItem> filterEffects;
    public ImageButton deleteButton;
    public ImageView stickerImage;
    public TextView dateTextTop;
    public TextView dateTextSecond;
    public LinearLayout bottomPanel;
    public TextView dateTextThird;
    public LinearLayout normalDateLayout;
    public TextView dateTextFourth;
    public TextView dateTextFifth;
    public ThemeAdapter3 frameAdapter;
    public RelativeLayout drawingLayout;
    public RelativeLayout overlayLayout;
    public float scaleFactor;
    public LinearLayout dateView;
    public String currentFramePath;
    public LinearLayout dateDetailLayout;
    public Context appContext;
    public ImageButton undoButton;
    public LinearLayout dateSubFrame;
    public ImageButton closeButton;
    public PlayerController frameProcessor;
    public File cacheFile;
    public Runnable clockUpdater;
    public CustomAnalogClock analogClock;
    public KProgressHUD progressHud;
    public DrawingView drawingView;
    public ViewPager colorPager;
    public VerticalSeekBar strokeSeekBar;
    public int paintColor;
    public int strokeWidth;
    public TextTouchListener textTouchListener;
    public TextView dateText;
    public FrameLayout stickerContainer;
    public ArrayList<String> imagePaths;
    public ImageView previewImage;
    public RecyclerView stickerList;
    public RelativeLayout clockLayout;
    public boolean videoPlaying;
    public TextView locationText;
    public LinearLayout firstPanel;
    public LinearLayout selectedPanel;
    public FrameLayout canvasContainer;
    public TextView statusText;
    public TextView fullDayText;
    public TextView fullDateText;
    public VideoPlayerGLSurfaceView glVideoView;
    public GPUPlayerView gestureDetector;
    public KProgressHUD loadingDialog;
    public String outputPath;
    /**
     * Length of the starting video in whole seconds, read in onCreate. The ffmpeg passes multiply
     * it by 1,000,000 for FfmpegRunner's duration argument, and it stays 0 if the metadata read
     * fails.
     */
    public long durationSeconds;
    public ImageButton playButton;
    public GPUImageFilter customDialog;
    public Boolean photoSelected = Boolean.FALSE;
    public int mode = 1;
    public String frameOption = "1";
    public String filterOption = "1";
    public String stickerOption = "1";
    public String fontOption = "1";
    /**
     * Set to true once any sticker view has been added to the sticker container.
     */
    public Boolean stickerAdded = Boolean.FALSE;
    /**
     * Set by the drawing view's touch listener; the Done button keeps the drawing only when this
     * is true.
     */
    public Boolean drawingEnabled = Boolean.FALSE;
    public Boolean fitToScreen = Boolean.FALSE;
    /**
     * When true, both export buttons skip every ffmpeg pass and call saveAndFinish directly.
     */
    public Boolean imageMode = Boolean.FALSE;
    /**
     * Factor for ffmpeg's setpts filter; a value above 1.0 stretches timestamps and slows the
     * export, so "2.0" doubles the length.
     */
    public String videoSpeed = "1.0";
    /**
     * Speed last given to the preview player through setPlaybackSpeed.
     */
    public float playbackSpeed = 1.0F;
    public String musicName = "";
    public int selectedTab = 0;
    public int selectedPosition = 0;
    public ArrayList<Bitmap> bitmapList = new ArrayList<>();
    /**
     * These strings, with celsiusState, record where each template sticker stands in its tap
     * cycle; the empty state shows the first variant and "1" to "5" the later ones. addStickerView
     * resets all of them when a new sticker is placed.
     */
    public String dateState = "";
    public String locationState = "";
    public String hashtagState = "";
    /**
     * Sticker categories shown in the category list; fetchStickers rebuilds it with the built-in
     * category (id "0") at index 0.
     */
    public ArrayList<StickerCategory> stickerItems = new ArrayList<>();
    public File frameFile = null;
    public int stickerIndex = 0;
    public String filterCommand = "";
    public int filterIndex = 0;
    public File outputFile = null;
    public File inputFile = null;
    /**
     * Frame packs that match the video's orientation. frameAdapter holds this very list instance,
     * so filterPhotosByOrientation refills it in place instead of replacing it.
     */
    public ArrayList<FrameResponse.FrameItem> filterItems = new ArrayList<>();
    public ArrayList<FrameResponse.FrameItem> frameItems = new ArrayList<>();
    /**
     * Quarter turns applied so far by rotateVideoStep (1 to 4, 0 when none), so showFrame can turn
     * a newly chosen frame to match the already rotated video.
     */
    public int frameRotation = 0;
    public int port = 8081;
    public ArrayList selectedItems = new ArrayList();
    /**
     * True once a filter is picked; exportVideo and exportWithAudio then begin with the native
     * filter pass, and compressVideo maps its own progress into the upper half of the bar.
     */
    public boolean filterApplied = false;
    /**
     * Completion handler for the GL preview: it restarts the finished video so the preview loops,
     * and rewinds the music to 0 so both tracks start together again.
     */
    public VideoPlayerGLSurfaceView.PlayCompletionCallback playerListener = new VideoPlayerGLSurfaceView.PlayCompletionCallback() {
        @Override
        public void playComplete(MediaPlayer mp) {
            Log.i("libCGE_java", "The video playing is over, restart...");
            mp.start();
            MediaPlayer audioPlayer = ImgVideoEditActivity.this.audioPlayer;
            if (audioPlayer != null) {
                audioPlayer.seekTo(0);
            }
        }

        @Override
        public boolean playFailed(MediaPlayer mp, int what, int extra) {
            MsgUtil.toastMsg(ImgVideoEditActivity.this, String.format("Error occured! Stop playing, Err code: %d, %d", what, extra));
            return true;
        }
    };
    /**
     * Chooses what clockUpdater captures next: 1 the analog clock, 2 the plain date layout, any
     * other value the styled date view plus the location and hashtag defaults.
     */
    public int clockDisplayMode = 0;
    public Handler clockHandler = new Handler();
    /**
     * Rotation taps since the last full turn; it runs 1 to 4 and rotateVideoStep sets it back to 0
     * after the fourth.
     */
    public int rotationCount = 0;
    public int selectedIndex = -1;
    /**
     * Armed while no drag is over the delete target, so onHoldStateChanged vibrates once per entry
     * rather than on every hold event.
     */
    public boolean deleteActive = true;

    /**
     * Passes a slider position to setFirstPlayerVolume, which sets the preview player's volume on
     * a log curve.
     */
    public static void forwardStrokeUpdate(ImgVideoEditActivity a, int p) {
        a.setFirstPlayerVolume(p);
    }

    /**
     * Calls exitOrSave, which starts the location and weather lookup or asks for the location
     * permission.
     */
    public static void forwardRefresh(ImgVideoEditActivity a) {
        a.exitOrSave();
    }

    /**
     * Calls closeDrawMode, which leaves drawing mode and shows a saved drawing on the overlay.
     */
    public static void forwardTouchDrawing(ImgVideoEditActivity a) {
        a.closeDrawMode();
    }

    /**
     * Opens the paint color picker dialog.
     */
    public static void forwardRender(ImgVideoEditActivity a) {
        a.showColorPickerDialog();
    }

    /**
     * Wires the drawing screen: the tab-backed color pager, the vertical stroke-width bar and the
     * DrawingView, starting from black paint at width 10. The paint values live in paintColor and
     * strokeWidth and are pushed to the view after every change, so the fields and the view stay
     * in step.
     */
    private void initDrawingControls() {
        drawingView = (DrawingView) findViewById(R.id.main_drawing_view);
        colorPager = (ViewPager) findViewById(R.id.vp_colors);
        strokeSeekBar = (VerticalSeekBar) findViewById(R.id.draw_sizeseekBar);
        TabLayout tabColours = (TabLayout) findViewById(R.id.tlImage);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), new OnPositionSelectedListener() {
            @Override
            public void onPositionSelected(int position) {
                // The position reported by the pager adapter goes straight into getColor, so the
                // adapter must report a color resource id here, not a list index.
                setPaintColor(ImgVideoEditActivity.this,
                        ImgVideoEditActivity.this.getResources().getColor(position));
                drawingView.setPaintColor(getPaintColor(ImgVideoEditActivity.this));
            }
        });
        // Keeps one color page on each side alive, so swiping between neighbouring pages does not
        // rebuild them.
        colorPager.setOffscreenPageLimit(1);
        colorPager.setAdapter(adapter);
        tabColours.setupWithViewPager(colorPager);
        paintColor = ContextCompat.getColor(ImgVideoEditActivity.this, android.R.color.black);
        strokeWidth = 10;
        drawingView.setPaintColor(paintColor);
        drawingView.setPaintStrokeWidth(strokeWidth);
        // Returning false below lets the DrawingView's own touch handling still draw; this
        // listener only records that the user touched the canvas.
        drawingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                drawingEnabled = true;
                return false;
            }
        });
        // Starts the bar at 10 so it matches the strokeWidth set above.
        strokeSeekBar.setProgress(10);
        strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                setStrokeWidth(ImgVideoEditActivity.this, i);
                drawingView.setPaintStrokeWidth(getStrokeWidth(ImgVideoEditActivity.this));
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
     * Read by the color listeners, which push the stored color rather than the raw argument to the
     * view.
     */
    public static int getPaintColor(ImgVideoEditActivity a) {
        return a.paintColor;
    }

    /**
     * Tells whether the video file at the given path has an audio track.
     */
    private boolean checkMetadataFlag(String path) {
        boolean result = false;
        // Any failure, such as a missing or unreadable file, falls to the catch and leaves result
        // false, so such a file counts as having no audio.
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(this, Uri.fromFile(new File(path)));
            // 16 is MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO
            String extractMetadata = mediaMetadataRetriever.extractMetadata(16);
            if (extractMetadata != null) {
                // A null value or anything other than "yes" keeps the result false.
                if (extractMetadata.equals("yes")) {
                    result = true;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns the new color so a caller can use the assignment as a value.
     */
    public static int setPaintColor(ImgVideoEditActivity a, int o) {
        a.paintColor = o;
        return o;
    }

    /**
     * Returns effectList, the horizontal list of frame images inside one pack.
     */
    public static RecyclerView getGridRecycler(ImgVideoEditActivity a) {
        return a.effectList;
    }

    public static int getStrokeWidth(ImgVideoEditActivity a) {
        return a.strokeWidth;
    }

    /**
     * Needs mediaPlayer, which is only set once the GL view reports the video prepared; the music
     * player is optional and checked for null.
     */
    private void pausePlayers() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
    }

    public static int setStrokeWidth(ImgVideoEditActivity a, int o) {
        a.strokeWidth = o;
        return o;
    }

    /**
     * Starts whichever of the two players is stopped and hides the play overlay, so a tap never
     * restarts a track that is already running.
     */
    private void resumePlayers() {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        if (this.audioPlayer != null && !this.audioPlayer.isPlaying()) {
            this.audioPlayer.start();
        }
        playIcon.setVisibility(View.GONE);
    }

    /**
     * Folder holding the captured date sticker PNGs; set by createStickerDirectories.
     */
    public static File getDateStickerDir(ImgVideoEditActivity a) {
        return a.dateStickerDir;
    }

    /**
     * Set by saveLocationSticker; it resolves to the same folder as locationStickerDir.
     */
    public static File getLocationDir(ImgVideoEditActivity a) {
        return a.locationDir;
    }

    /**
     * Null until the first weather reply is saved by saveBitmapToSticker; loadStickerCategory
     * lists the temperature sticker only once this is set.
     */
    public static File getCelsiusStickerDir(ImgVideoEditActivity a) {
        return a.celsiusStickerDir;
    }

    /**
     * When Android says a rationale should be shown, this only shows a toast and requests nothing;
     * otherwise the request uses code 1001, which onRequestPermissionsResult matches to restart
     * the weather lookup.
     */
    private void requestLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Toast.makeText(getApplicationContext(), "Required location permission. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(ImgVideoEditActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
        }
    }

    /**
     * Set by saveHashtagSticker; it points at the same folder as hashtagStickerDir.
     */
    public static File getHashtagDir(ImgVideoEditActivity a) {
        return a.hashtagDir;
    }

    /**
     * Entry used by VideoGenerateTask after the filter pass to mux the music into the filtered
     * video.
     */
    public static void forwardReload(ImgVideoEditActivity a) {
        a.mergeAudioWithVideo();
    }

    /**
     * Returns gridRecycler, the list of frame packs, as opposed to effectList with the frames of
     * one pack.
     */
    public static RecyclerView getGridRecyclerStatic(ImgVideoEditActivity a) {
        return a.gridRecycler;
    }

    /**
     * Rotates the video by a further 90 degrees, wrapping back to 0 after four steps.
     */
    private void rotateVideoStep() {
        // Each call adds one quarter turn. The rotate tag values run -90, -180, -270 and then 0,
        // so the fourth tap writes no rotation and the cycle is back at the start.
        rotationCount++;

        Log.d("CheckRotation", "" + rotationCount);
        // Every branch turns the frame overlay by another 90 degrees because rotateOverlayImage
        // turns the bitmap already shown, so four calls add up to a full turn; frameRotation
        // records the total for frames chosen later.
        if (rotationCount == 1) {
            frameRotation = 1;
            runRotationCommand("-90");
            rotateOverlayImage(90.0F);
        } else if (rotationCount == 2) {
            frameRotation = 2;
            runRotationCommand("-180");
            rotateOverlayImage(90.0F);
        } else if (rotationCount == 3) {
            frameRotation = 3;
            runRotationCommand("-270");
            rotateOverlayImage(90.0F);
        } else if (rotationCount == 4) {
            frameRotation = 4;
            runRotationCommand("0");
            rotateOverlayImage(90.0F);
            // Reset here so the next tap starts the cycle at -90 again.
            rotationCount = 0;
        }
    }

    /**
     * Returns backgroundPreview, the image view that shows the chosen frame over the video.
     */
    public static ImageView getPreviewImage(ImgVideoEditActivity a) {
        return a.backgroundPreview;
    }

    /**
     * Rewrites only the rotate tag of the video stream into a new timestamped file under appDir;
     * "-codec copy" keeps the streams as they are, so nothing is re-encoded and the pass is quick.
     * On success the old working file is deleted and currentVideoPath moves to the new one.
     */
    private void runRotationCommand(String rotationDegress) {
        Log.d("checkexsss", "" + rotationDegress);
        String outPath;
        progressHud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(getString(R.string.KProgressHUD_waiting)).setDetailsLabel("Rotation").setWindowColor(getResources().getColor(R.color.colorPrimaryloder)).setCancellable(false).show();
        if (!VideoEditorUtils.appDir.exists()) {
            VideoEditorUtils.appDir.mkdirs();
        }
        String uploadFileName = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_rotation" + ".mp4";
        outPath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + uploadFileName;
        // The arguments are joined with single spaces into one string for FfmpegRunner;
        // "-metadata:s:v" puts the rotation on the video stream of the output.
        String command = "-i " + currentVideoPath + " -metadata:s:v rotate=" + rotationDegress + " -codec copy " + outPath;
        FfmpegRunner.execute(command, 10000000L, new FfmpegCallback() {
            @Override
            public void onSuccess() {
                // The file swap and the Handler post run on the UI thread; a Handler built there
                // posts to the main looper, and DelayedReload runs one second later.
                runOnUiThread(() -> {
                    File currFile = new File(currentVideoPath);
                    Log.e("ffmpeg", "onSuccess()   ==> ");
                    if (currFile.exists()) {
                        currFile.delete();
                    }
                    currentVideoPath = outPath;
                    new Handler().postDelayed(new DelayedReload(ImgVideoEditActivity.this), 1000L);
                });
            }

            @Override
            public void onFailure() {
                Log.e("ffmpeg", "onFailure()   ==> ");
                // Only the spinner is closed on failure; currentVideoPath still names the
                // unrotated file.
                progressHud.dismiss();
            }

            @Override
            public void onProgress(float v) {
            }
        });
    }

    /**
     * Sizes the overlay to the GL view's rendered viewport; initVideoPlayer calls it once the
     * video is prepared.
     */
    public static void bindGlView(ImgVideoEditActivity a, VideoPlayerGLSurfaceView v) {
        a.resizeVideoView(v);
    }

    /**
     * Prepares a smaller copy for upload: it applies the chosen speed to both streams, re-encodes
     * the video with libx264 at CRF 28, deletes the previous working file and then starts
     * VideoUploadTask on the new one.
     */
    private void compressVideo() {
        loadingDialog.setDetailsLabel(getString(R.string.prepreing_toupload));
        loadingDialog.show();
        String outPath;
        if (!VideoEditorUtils.appDir.exists()) {
            VideoEditorUtils.appDir.mkdirs();
        }
        String uploadFileName = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_compressing" + ".mp4";
        outPath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + uploadFileName;
        // The graph maps both [v] and [a], so the input needs an audio stream for the atempo
        // branch.
        String command = "-i " + currentVideoPath + " -filter_complex [0:v]setpts=" + videoSpeed + "*PTS[v];[0:a]atempo=" + audioTempo + "[a] -map [v] -map [a] -vcodec libx264 -crf 28 " + outPath;
        Log.d("CheckDurationddd", "" + durationSeconds);
        // Expected length for FfmpegRunner is durationSeconds × 1,000,000, so a 12 s video gives
        // 12,000,000.
        FfmpegRunner.execute(command, durationSeconds * 1000000L, new FfmpegCallback() {
            @Override
            public void onSuccess() {
                if (getProgressDialog(ImgVideoEditActivity.this).isShowing() && getProgressDialog(ImgVideoEditActivity.this) != null) {
                    getProgressDialog(ImgVideoEditActivity.this).dismiss();
                }
                File currFile = new File(currentVideoPath);
                Log.e("ffmpeg", "onSuccess()   ==> ");
                if (currFile.exists()) {
                    currFile.delete();
                }
                currentVideoPath = outPath;
                // AsyncTask is started from the UI thread, hence the hop before execute.
                runOnUiThread(() -> new VideoUploadTask().execute());
            }

            @Override
            public void onFailure() {
                Log.e("ffmpeg", "onFailure()   ==> ");
                if (getProgressDialog(ImgVideoEditActivity.this).isShowing() && getProgressDialog(ImgVideoEditActivity.this) != null) {
                    getProgressDialog(ImgVideoEditActivity.this).dismiss();
                }
            }

            @Override
            public void onProgress(float progress) {
                Log.e("ffmpegPrrror", "onProgress()   ==> " + 100.0F * progress);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When progress is halved, this pass fills the upper half of the bar
                        if (isProgressHalved(ImgVideoEditActivity.this)) {
                            // Example: progress 0.6 gives 0.6 × 100 / 2 + 50 = 80 after a filter
                            // pass, and 60 without one.
                            getProgressDialog(ImgVideoEditActivity.this).setProgress((int) (progress * 100.0F / 2.0F) + HALF_PROGRESS_VALUE);
                        } else {
                            getProgressDialog(ImgVideoEditActivity.this).setProgress((int) (progress * 100.0F));
                        }
                    }
                });
            }
        });
    }

    /**
     * Set once a filter is chosen: the export then makes a filter pass first, so each pass fills
     * half of the bar.
     */
    public static Boolean isProgressHalved(ImgVideoEditActivity a) {
        return a.filterApplied;
    }

    /**
     * Names the filter output with the timestamp pattern and "_filter.mp4" under appDir and hands
     * it to VideoGenerateTask, which runs the native filter pass off the UI thread and continues
     * the export from its onPostExecute.
     */
    private void applyFilterCommand(String inputPath) {
        String outPath;
        String uploadFileName = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_filter" + ".mp4";
        outPath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + uploadFileName;
        new VideoGenerateTask(outPath, inputPath).execute();
    }

    /*
     * Renders the date sticker in three gradient styles and saves a capture of each.
     */
    private void applyDateStickerGradients() {
        // Each style first puts the white background on the sub-frame and the three lower digit
        // views, then gives every digit its own two-colour vertical shader before dateView is
        // captured.
        dateSubFrame.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        dateTextThird.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        dateTextFifth.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        dateTextFourth.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        // A LinearGradient from y=0 to y=text size runs top to bottom across one line of text, and
        // CLAMP repeats the end colours beyond it. The top and second views share one shader while
        // the other digits get one each, so the colour steps down the sticker.
        LinearGradient textShader1 = new LinearGradient(0, 0, 0, dateTextTop.getTextSize(), new int[]{Color.parseColor("#8E2EE2"), Color.parseColor("#7E3AE2")}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        LinearGradient textShader2 = new LinearGradient(0, 0, 0, dateTextThird.getTextSize(), new int[]{Color.parseColor("#7C3BE1"), Color.parseColor("#5F51DF")}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        LinearGradient textShader3 = new LinearGradient(0, 0, 0, dateTextThird.getTextSize(), new int[]{Color.parseColor("#5856DE"), Color.parseColor("#3174DB")}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        LinearGradient textShader4 = new LinearGradient(0, 0, 0, dateTextThird.getTextSize(), new int[]{Color.parseColor("#297ADB"), Color.parseColor("#0989CC")}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        dateTextTop.getPaint().setShader(textShader1);
        dateTextSecond.getPaint().setShader(textShader1);
        dateTextThird.getPaint().setShader(textShader2);
        dateTextFourth.getPaint().setShader(textShader3);
        dateTextFifth.getPaint().setShader(textShader4);
        // Saves this style under the date4 name; saveBitmap cancels every pending clockHandler
        // callback for names other than the literals date1 and date2.
        saveBitmap(captureViewImage(dateView), getResources().getString(R.string.date4));
        dateSubFrame.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        dateTextThird.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        dateTextFifth.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        dateTextFourth.setBackground(getResources().getDrawable(R.drawable.date_sticker_bg_white));
        LinearGradient textShader5v = new LinearGradient(0, 0, 0, dateTextTop.getTextSize(), new int[]{Color.parseColor("#DB792F"), Color.parseColor("#D3694D")}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        LinearGradient textShader6 = new LinearGradient(0, 0, 0, dateTextThird.getTextSize(), new int[]{Color.parseColor("#CC5C66"), Color.parseColor("#C6507C")}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        LinearGradient textShader7 = new LinearGradient(0, 0, 0, dateTextThird.getTextSize(), new int[]{Color.parseColor("#C54F7E"), Color.parseColor("#BE4297")}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        LinearGradient textShader8 = new LinearGradient(0, 0, 0, dateTextThird.getTextSize(), new int[]{Color.parseColor("#BA3BA6"), Color.parseColor("#AD2BBC")}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        dateTextTop.getPaint().setShader(textShader5v);
        dateTextSecond.getPaint().setShader(textShader5v);
        dateTextThird.getPaint().setShader(textShader6);
        dateTextFourth.getPaint().setShader(textShader7);
        dateTextFifth.getPaint().setShader(textShader8);
        saveBitmap(captureViewImage(dateView), getResources().getString(R.string.date5));
        // The third style sets no backgrounds, so it keeps the white ones set before the second
        // capture.
        LinearGradient textShader8v = new LinearGradient(0, 0, 0, dateTextTop.getTextSize(), new int[]{Color.parseColor("#82C053"), Color.parseColor("#78BB6A")}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        LinearGradient textShader11v2 = new LinearGradient(0, 0, 0, dateTextThird.getTextSize(), new int[]{Color.parseColor("#6FB67B"), Color.parseColor("#5BAAA7")}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        LinearGradient textShader102 = new LinearGradient(0, 0, 0, dateTextThird.getTextSize(), new int[]{Color.parseColor("#5EACA1"), Color.parseColor("#5AAAA9")}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        LinearGradient textShader87 = new LinearGradient(0, 0, 0, dateTextThird.getTextSize(), new int[]{Color.parseColor("#49A1CF"), Color.parseColor("#3891E2")}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        dateTextTop.getPaint().setShader(textShader8v);
        dateTextSecond.getPaint().setShader(textShader8v);
        dateTextThird.getPaint().setShader(textShader11v2);
        dateTextFourth.getPaint().setShader(textShader102);
        dateTextFifth.getPaint().setShader(textShader87);
        // Saved under date6; addStickerView's tap cycle loads date1 to date6 in turn from the same
        // folder.
        saveBitmap(captureViewImage(dateView), getResources().getString(R.string.date6));
    }

    /**
     * Writes the same filterApplied field that isProgressHalved reads.
     */
    public static Boolean setProgressHalved(ImgVideoEditActivity a, Boolean o) {
        a.filterApplied = o;
        return o;
    }
    public LinearLayout levelPanel;
    public TextView titleText;
    public Context context;
    public RelativeLayout containerLayout;
    public File videoDir;
    public TextTouchListener touchListener;
    public ImageView currentSticker;
    public ImageButton stickerButton;
    public Boolean cutSelected;
    public int editMode;
    public String audioName;
    public File stickerCacheDir;
    public int stickerCount;

    /**
     * Gives the overlay layout the exact size of the picture the GL view draws, so stickers,
     * frames and drawings sit over the video and not over empty bars around it. calcViewport must
     * run first to fill mRenderViewport.
     */
    private void resizeVideoView(VideoPlayerGLSurfaceView glView) {
        // Get video size (c = width, d = height)
        glView.calcViewport();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) overlayLayout.getLayoutParams();
        TextureRenderer.Viewport size = glView.mRenderViewport;
        int videoW = size.width;
        int videoH = size.height;

        // Set dimensions to match the video view
        params.width = videoW;
        // The new size is only picked up by the layout pass that requestLayout below asks for.
        params.height = videoH;

        overlayLayout.requestLayout();
    }

    /**
     * Export without music: with a filter chosen, the native filter pass runs first and its task
     * calls startVideoExport afterwards; otherwise the overlay pass starts at once.
     */
    private void exportVideo() {
        if (filterApplied) {
            applyFilterCommand(currentVideoPath);
        } else {
            startVideoExport();
        }
    }

    /** The filter pass (if any) runs first, then the music is muxed in, then the overlay pass. */
    private void exportWithAudio() {
        // When the filter pass runs, VideoGenerateTask's onPostExecute decides the next step and
        // reaches mergeAudioWithVideo through forwardReload while audioPlayer is set.
        if (filterApplied) {
            applyFilterCommand(currentVideoPath);
        } else {
            mergeAudioWithVideo();
        }
    }

    /**
     * Called on the UI thread after startVideoExport's ffmpeg pass succeeds.
     */
    public static void onExportFinished(ImgVideoEditActivity a) {
        a.saveAndFinish();
    }

    /**
     * Public entry to the overlay and encode pass.
     */
    public static void onVideoProcessed(ImgVideoEditActivity a) {
        a.startVideoExport();
    }

    /**
     * Slides the sticker panel in and rebuilds the category list, which also shows the current
     * category's stickers.
     */
    private void showExtraOptions() {
        VideoEditorUtils.slideInView(getApplicationContext(), bottomStickerLayout);
        setupStickerCategories();
    }

    /**
     * ThemeAdapter2 fills the horizontal theme list and receives only this activity.
     */
    private void setupLists() {
        filterListA.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterListA.setAdapter(new ThemeAdapter2(this));
    }

    public static void forwardResumePlayers(ImgVideoEditActivity activity) {
        activity.resumePlayers();
    }

    /**
     * Receives one thumbnail per entry of VideoEditorUtils.filterCommands from ThumbnailTask, so
     * list position i maps to filterCommands[i]. Picking one shows the filter live on the GL
     * preview and marks the export to begin with the filter pass.
     */
    private void setupFilterList(ArrayList<Bitmap> thumbnails) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(ImgVideoEditActivity.this, LinearLayoutManager.HORIZONTAL, false);
        filterList.setLayoutManager(layoutManager);
        ProgressBar loadingProgress = findViewById(R.id.filter_ProgressBar);
        // The thumbnails are ready when this runs, so the loading spinner is hidden.
        loadingProgress.setVisibility(View.GONE);

        FilterAdapter adapter = new FilterAdapter(ImgVideoEditActivity.this, thumbnails, new FilterAdapter.OnFilterSelectedListener() {
            @Override
            public void onFilterSelected(int position) {
                glVideoView.setFilterWithConfig(VideoEditorUtils.filterCommands[position]);
                // setProgressHalved and the assignment two lines down both write filterApplied;
                // filterIndex is what VideoGenerateTask reads to use the same config for the
                // export.
                setProgressHalved(ImgVideoEditActivity.this, true);
                filterIndex = position;
                filterApplied = true;
            }
        });
        filterList.setAdapter(adapter);
    }

    /**
     * Adds one sticker image centred in the sticker container. The type decides size and source:
     * "with_url" loads a remote image at 400 × 400, "normal" a local file at 400 × 400 recorded in
     * the recent list, and the other types use the PNG's own pixel size so a captured view keeps
     * its scale.
     */
    private void addStickerView(String stickerPath, String stickerType) {
        // Placing a new sticker restarts every tap cycle, so the next tap on any template sticker
        // shows its second variant.
        dateState = "";
        locationState = "";
        celsiusState = "";
        hashtagState = "";
        stickerButton.setColorFilter(getResources().getColor(R.color.white));
        VideoEditorUtils.slideOutView(getApplicationContext(), firstPanel);
        stickerCount++;
        ImageView stickerView = new ImageView(this);
        FrameLayout.LayoutParams params;
        try {
            if (stickerType.equals("with_url")) {
                params = new FrameLayout.LayoutParams(400, 400);
                // 17 is Gravity.CENTER.
                params.gravity = 17;
            } else if (stickerType.equals("normal")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds reads only the image header, so no pixel memory is allocated
                // and the size lands in options.outWidth and outHeight.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(new File(stickerPath).getAbsolutePath(), options);
                Log.d("CheckHeightWidth", "width " + 400 + " height " + 400);
                params = new FrameLayout.LayoutParams(400, 400);
                params.gravity = 17;
            } else {
                // Size the sticker to the image's own dimensions
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(new File(stickerPath).getAbsolutePath(), options);
                int outHeight = options.outHeight;
                int outWidth = options.outWidth;
                Log.d("CheckHeightWidth", "width " + outWidth + " height " + outHeight);
                // Example: a captured 540 × 220 PNG gets a 540 × 220 view.
                params = new FrameLayout.LayoutParams(outWidth, outHeight);
                params.gravity = 17;
            }
            if (stickerType.equals("normal")) {
                // Keep the recent stickers list, newest last
                ArrayList<String> recentStickerList = frameProcessor.getList("Recent_stickers", String.class);
                // Caps the recent list: with 51 entries the oldest is dropped before the new path
                // is added, so the list never holds more than 51. A path already present is then
                // moved to the end rather than stored twice.
                if (recentStickerList.size() > 50) {
                    recentStickerList.remove(0);
                }
                if (recentStickerList.contains(stickerPath)) {
                    recentStickerList.remove(stickerPath);
                }
                recentStickerList.add(stickerPath);
                frameProcessor.putList("Recent_stickers", recentStickerList);
            }
            if (stickerType.equals("with_url")) {
                // Disk and memory caches are off because the template PNGs are deleted and
                // rewritten under the same names, so a cached copy could show outdated content.
                Glide.with(this).load(stickerPath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(stickerView);
            } else {
                Glide.with(this).load(new File(stickerPath)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(stickerView);
            }
        } catch (Exception e) {
            // Any load error drops the sticker without adding a view; stickerCount has already
            // been incremented.
            return;
        }
        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.sticker_scale_anim);
        // Tapping a template sticker cycles through its variants
        stickerView.setOnClickListener(new View.OnClickListener() {
            // Each tap plays the scale animation and, for a template sticker, loads its next saved
            // variant into the same view; stickerType is the value captured when the sticker was
            // added, so other types only animate.
            @Override
            public void onClick(View view) {
                Log.d("CheckDDDDDD", "isClick " + view.getTag());
                stickerView.startAnimation(scaleAnimation);
                if (stickerType.equals("date")) {
                    // Date cycle: empty → "1" (date2) → "2" (date3) → "3" (date4) → "4" (date5) →
                    // "5" (date6) → empty (date1), so the sixth tap shows the first variant again.
                    if (dateState.equals("")) {
                        dateState = "1";
                        Glide.with(ImgVideoEditActivity.this)
                                .load(new File(getDateStickerDir(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.date2) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(stickerView);
                    } else if (dateState.equals("1")) {
                        dateState = "2";
                        Glide.with(ImgVideoEditActivity.this)
                                .load(new File(getDateStickerDir(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.date3) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(stickerView);
                    } else if (dateState.equals("2")) {
                        dateState = "3";
                        Glide.with(ImgVideoEditActivity.this)
                                .load(new File(getDateStickerDir(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.date4) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(stickerView);
                    } else if (dateState.equals("3")) {
                        dateState = "4";
                        Glide.with(ImgVideoEditActivity.this)
                                .load(new File(getDateStickerDir(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.date5) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(stickerView);
                    } else if (dateState.equals("4")) {
                        dateState = "5";
                        Glide.with(ImgVideoEditActivity.this)
                                .load(new File(getDateStickerDir(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.date6) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(stickerView);
                    } else if (dateState.equals("5")) {
                        dateState = "";
                        Glide.with(ImgVideoEditActivity.this)
                                .load(new File(getDateStickerDir(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.date1) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(stickerView);
                    }
                } else if (stickerType.equals("location")) {
                    // Location follows the same six-step pattern over location1 to location6 in
                    // locationDir.
                    if (locationState.equals("")) {
                        locationState = "1";
                        Glide.with(ImgVideoEditActivity.this)
                                .load(new File(getLocationDir(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.location2) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(stickerView);
                    } else if (locationState.equals("1")) {
                        locationState = "2";
                        Glide.with(ImgVideoEditActivity.this)
                                .load(new File(getLocationDir(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.location3) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(stickerView);
                    } else if (locationState.equals("2")) {
                        locationState = "3";
                        Glide.with(ImgVideoEditActivity.this)
                                .load(new File(getLocationDir(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.location4) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(stickerView);
                    } else if (locationState.equals("3")) {
                        locationState = "4";
                        Glide.with(ImgVideoEditActivity.this)
                                .load(new File(getLocationDir(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.location5) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(stickerView);
                    } else if (locationState.equals("4")) {
                        locationState = "5";
                        Glide.with(ImgVideoEditActivity.this)
                                .load(new File(getLocationDir(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.location6) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(stickerView);
                    } else if (locationState.equals("5")) {
                        locationState = "";
                        Glide.with(ImgVideoEditActivity.this)
                                .load(new File(getLocationDir(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.location1) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(stickerView);
                    }
                } else if (stickerType.equals("celsius")) {
                    // Temperature has three variants: celsius2, then celsius3, then back to
                    // celsius1.
                    if (celsiusState.equals("")) {
                        celsiusState = "1";
                        Glide.with(ImgVideoEditActivity.this)
                                .load(new File(getCelsiusStickerDir(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.celsius2) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(stickerView);
                    } else if (celsiusState.equals("1")) {
                        celsiusState = "2";
                        Glide.with(ImgVideoEditActivity.this)
                                .load(new File(getCelsiusStickerDir(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.celsius3) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(stickerView);
                    } else if (celsiusState.equals("2")) {
                        celsiusState = "";
                        Glide.with(ImgVideoEditActivity.this)
                                .load(new File(getCelsiusStickerDir(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.celsius1) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(stickerView);
                    }
                } else if (stickerType.equals("hashtag")) {
                    // Hashtag cycles six variants like the date sticker, reading from hashtagDir.
                    if (hashtagState.equals("")) {
                        hashtagState = "1";
                        Glide.with(ImgVideoEditActivity.this)
                                .load(new File(getHashtagDir(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.hashtag2) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(stickerView);
                    } else if (hashtagState.equals("1")) {
                        hashtagState = "2";
                        Glide.with(ImgVideoEditActivity.this)
                                .load(new File(getHashtagDir(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.hashtag3) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(stickerView);
                    } else if (hashtagState.equals("2")) {
                        hashtagState = "3";
                        Glide.with(ImgVideoEditActivity.this)
                                .load(new File(getHashtagDir(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.hashtag4) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(stickerView);
                    } else if (hashtagState.equals("3")) {
                        hashtagState = "4";
                        Glide.with(ImgVideoEditActivity.this)
                                .load(new File(getHashtagDir(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.hashtag5) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(stickerView);
                    } else if (hashtagState.equals("4")) {
                        hashtagState = "5";
                        Glide.with(ImgVideoEditActivity.this)
                                .load(new File(getHashtagDir(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.hashtag6) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(stickerView);
                    } else if (hashtagState.equals("5")) {
                        hashtagState = "";
                        Glide.with(ImgVideoEditActivity.this)
                                .load(new File(getHashtagDir(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.hashtag1) + ".png"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(stickerView);
                    }
                }
            }
        });
        // Drag and hold gestures go through the touch listener; the tap cycle above is the click
        // path.
        stickerView.setOnTouchListener(touchListener);
        currentSticker = stickerView;
        // The params computed above decide the size and centring inside the sticker container.
        stickerContainer.addView(stickerView, params);
        stickerAdded = Boolean.TRUE;
    }

    /**
     * Bakes the watermark into the frame currently shown and saves it as _frame.png in frameDir,
     * the file startVideoExport overlays; the cast needs the frame view to hold a BitmapDrawable.
     */
    private void applyFrameOverlay() {
        BitmapDrawable drawable = (BitmapDrawable) backgroundPreview.getDrawable();
        Bitmap frameBitmap = drawable.getBitmap();

        frameBitmap = applyWatermark(frameBitmap);
        saveFrameImage(frameBitmap, "_frame");
    }

    /**
     * Returns a copy of before with after drawn at its bottom-right corner, using after's bitmap
     * config. Example: a 1080 × 1920 base and a 192 × 192 mark put the mark's top-left at (888,
     * 1728).
     */
    public static Bitmap overlayBitmaps(Bitmap before, Bitmap after) {
        int w1 = before.getWidth();
        int h1 = before.getHeight();
        int w2 = after.getWidth();
        int h2 = after.getHeight();
        Bitmap resultBitmap = Bitmap.createBitmap(w1, h1, after.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(before, new Matrix(), null);
        // The offsets are the size differences, so after touches the right and bottom edges.
        canvas.drawBitmap(after, (float) w1 - w2, (float) h1 - h2, null);
        return resultBitmap;
    }

    private void setupStickerCategories() {
        // Does nothing until categories exist; stickerItems stays empty until fetchStickers
        // succeeds.
        if (stickerItems != null && stickerItems.size() > 0) {
            // Setup category list
            categoryList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
            categoryList.setItemAnimator(new DefaultItemAnimator());

            Log.d("CheckArrSizeCategory", "" + stickerItems.size());
            CategoryAdapter categoryAdapter = new CategoryAdapter(this, stickerItems);
            // The adapter reports taps to onCategorySelected.
            categoryAdapter.setListener(this);
            categoryList.setAdapter(categoryAdapter);

            // Create sticker cache dir
            stickerCacheDir = new File(getCacheDir(), getResources().getString(R.string.sticker));
            // Shows the stickers of categoryIndex, which is 0, the built-in set, until the user
            // picks another.
            loadStickerCategory();
        }
    }

    /**
     * Rebuilds filterItems with the frame packs that fit the video's shape: portrait packs when
     * height exceeds width, landscape when width exceeds height, square when they are equal. The
     * size is read again from a decoded frame of the current file on every call.
     */
    private void filterPhotosByOrientation(ArrayList<FrameResponse.FrameItem> sourceList) {
        canvasWidth = getVideoDimension(new File(currentVideoPath), "width");
        canvasHeight = getVideoDimension(new File(currentVideoPath), "height");

        filterItems.clear();
        for (int k = 0; k < sourceList.size(); k++) {
            // If getVideoDimension fails, both sizes are 0 and only square packs are kept.
            if (canvasHeight > canvasWidth) {
                if (sourceList.get(k).isPortrait()) {
                    filterItems.add((sourceList.get(k)));
                }
            } else if (canvasHeight < canvasWidth) {
                if (sourceList.get(k).isLandscape()) {
                    filterItems.add((sourceList.get(k)));
                }
            } else {
                if (sourceList.get(k).isSquare()) {
                    filterItems.add((sourceList.get(k)));
                }
            }
        }

        // frameAdapter may not exist yet on the first call; it holds filterItems itself, so
        // notifying it is enough to show the new contents.
        if (frameAdapter != null) {
            frameAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps a slider to volume on a log curve: volume = 1 − ln(100 − p) / ln(100). p = 0 gives 0
     * (silent), p = 90 gives 1 − ln 10 / ln 100 = 0.5, p = 99 gives 1.0, and any p of 100 or more
     * skips the log and also gives 1.0.
     */
    private void setFirstPlayerVolume(int sliderPos) {
        int linearVolume = 100 - sliderPos;
        double volumeLog = 0;
        // Keeps ln away from 0 and negative values, which would give −∞ or NaN.
        if (linearVolume > 0) {
            volumeLog = Math.log(linearVolume);
        }
        double maxLogVolume = Math.log(100);
        float finalVolume = (float) (1 - (volumeLog / maxLogVolume));
        mediaPlayer.setVolume(finalVolume, finalVolume);
    }

    /**
     * Inserts every saved recent sticker at the same index, so each one pushes the previous one
     * right and the block ends newest first: stored [a, b, c] appears as c, b, a from startAt on.
     */
    private void insertRecentStickers(int startAt) {
        ArrayList<String> recentStickerList = frameProcessor.getList("Recent_stickers", String.class);

        // Insert recent stickers at the given index
        for (int k = 0; k < recentStickerList.size(); k++) {
            imagePaths.add(startAt, recentStickerList.get(k));
        }
    }

    /**
     * Same log curve as setFirstPlayerVolume, applied to the music player; the mute toggle uses 0
     * for silence and 200 for full volume.
     */
    private void setSecondPlayerVolume(int sliderPos) {
        int linearVolume = 100 - sliderPos;
        double volumeLog = 0;
        if (linearVolume > 0) {
            volumeLog = Math.log(linearVolume);
        }
        double maxVolumeLog = Math.log(100);
        float finalVolume = (float) (1 - (volumeLog / maxVolumeLog));
        audioPlayer.setVolume(finalVolume, finalVolume);
    }

    /**
     * Starts the weather lookup: with fine location granted it fetches the position and the
     * temperature, otherwise it asks for the permission. setupViews calls it once at start-up.
     */
    private void exitOrSave() {
        if (hasLocationPermission()) {
            LocationTracker locationService = new LocationTracker(this);
            fetchLocationWeather(locationService);
        } else {
            requestLocationPermission();
        }
    }

    /**
     * Appends one line to tempDir/video.txt, creating the folder and the file as needed;
     * encodeVideo writes its ffmpeg concat list through it line by line. I/O errors are printed
     * and that line is lost.
     */
    public static void appendToLog(String logText) {
        if (!VideoEditorUtils.tempDir.exists()) {
            VideoEditorUtils.tempDir.mkdirs();
        }
        File logFile = new File(VideoEditorUtils.tempDir, "video.txt");
        new StringBuilder().append("File append ").append(logText);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // true appends to the file
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            // The FileWriter was opened in append mode, so reopening it for each line keeps the
            // earlier lines.
            buf.append(logText);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the music player for a chosen track. MediaPlayer.create returns an already prepared
     * player, or null on failure, and replaces the instance made on the line before;
     * initVideoPlayer and the play toggles then start it alongside the video.
     */
    private void setupMusicPlayer(String path) {
        audioPlayer = new MediaPlayer();
        audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        audioPlayer = MediaPlayer.create(this, Uri.parse(path));
        // Looping is set on the video player; the music is rewound by the completion handler
        // whenever the video restarts.
        mediaPlayer.setLooping(true);
        cutSelected = false;
        // Clears the cut state: cutSelected goes false and the icon returns to white.
        cutButton.setColorFilter(getResources().getColor(R.color.white));
    }
    public static String videoPath = "";
    public ImageButton dateToolButton;
    public RecyclerView filterRecyclerView;
    public ImageButton filterToolButton;
    public Bitmap drawingBitmap;
    public ImageButton saveButton;
    public RelativeLayout optionsLayout;
    public ImageButton locationToolButton;
    public ImageButton hashtagToolButton;
    public ImageButton drawToolButton;
    public LinearLayout topToolsLayout;
    public LinearLayout drawOptionsLayout;
    public TextView durationTextView;
    public LinearLayout stickerLayout;
    public LinearLayout filterLayout;
    public FilterHelper.FilterItem selectedFilter;
    public RelativeLayout drawLayout;
    public ImageView overlayImageView;
    public File locationStickerDir;
    public File timeStickerDir;
    public File effectDir;
    public File hashtagStickerDir;
    public RecyclerView stickerRecyclerView;
    public ImageView frameImageView;
    public ImageView dateImageView;
    public ImageView locationImageView;
    public CategoryAdapter stickerCategoryAdapter;
    public TextView infoTextView;
    public RecyclerView categoryRecyclerView;
    public boolean saveOnExit;
    public FrameLayout videoContainer;
    public VideoPlayerGLSurfaceView videoPlayerView;
    public KProgressHUD progressDialog;
    public ImageButton stickerToolButton;
    public long videoDuration;
    public ImageButton timeToolButton;
    public int screenRatio;
    public String frameName;
    public String filterName;
    public Boolean isDrawingSaved;
    public Boolean isDrawingMode;
    public Boolean isFilterApplied;
    public Boolean isStickerApplied;
    public String audioStartTime;
    public String audioDuration;
    public String stickerType;
    public boolean isWatermarkApplied;


    private void showStrokeSelectorDialog() {
        // The dialog starts at the current strokeWidth and reports each change, which is stored
        // and pushed to the DrawingView.
        StrokeSelectorDialog dialog = StrokeSelectorDialog.newInstance(strokeWidth, 50);
        dialog.setOnStrokeChangedListener(new StrokeSelectorDialog.OnStrokeChangedListener() {
            @Override
            public void onStrokeChanged(int width) {
                ImgVideoEditActivity.setStrokeWidth(ImgVideoEditActivity.this, width);
                drawingView.setPaintStrokeWidth(ImgVideoEditActivity.getStrokeWidth(ImgVideoEditActivity.this));
            }
        });
        dialog.show(getSupportFragmentManager(), "StrokeSelectorDialog");
    }


    private void showColorPickerDialog() {
        final int[] colors = getResources().getIntArray(R.array.palette);
        // Uses the palette array from resources, marks the current paintColor as selected and lays
        // the swatches out in 5 columns.
        ColorPickerDialog dialog = ColorPickerDialog.newInstance(R.string.color_picker_default_title, colors, paintColor, 5, 2);
        dialog.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                ImgVideoEditActivity.setPaintColor(ImgVideoEditActivity.this, color);
                drawingView.setPaintColor(ImgVideoEditActivity.getPaintColor(ImgVideoEditActivity.this));
            }
        });
        // Shown through the framework fragment manager, while the stroke dialog uses the support
        // one.
        dialog.show(getFragmentManager(), "ColorPickerDialog");
    }


    private void setupDrawingControls() {
        // Must run first so drawingView and strokeSeekBar exist before the buttons below call into
        // them.
        initDrawingControls();
        findViewById(R.id.ibtnTCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawMode();
            }
        });
        findViewById(R.id.ibtnTDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the drawing before closing, because closeDrawMode decides from
                // drawingBitmap and isDrawingSaved whether the overlay shows it.
                drawingBitmap = drawingView.getBitmap();
                // A Done without any touch leaves isDrawingSaved unchanged, so an untouched canvas
                // does not replace the overlay.
                if (drawingEnabled) {
                    isDrawingSaved = true;
                }
                closeDrawMode();
            }
        });
        findViewById(R.id.main_color_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPickerDialog();
            }
        });
        findViewById(R.id.main_stroke_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the stroke bar; closeDrawMode hides it again.
                if (strokeSeekBar.getVisibility() == View.VISIBLE) {
                    strokeSeekBar.setVisibility(View.GONE);
                } else {
                    strokeSeekBar.setVisibility(View.VISIBLE);
                }
            }
        });
        findViewById(R.id.main_undo_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.undo();
            }
        });
        findViewById(R.id.main_redo_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.redo();
            }
        });
    }


    private void initFilterRecycler() {
        // Starts with an empty list and no selection listener; the filter thumbnails themselves
        // are built by setupFilterList.
        filterAdapter = new FilterAdapter(this, new ArrayList<>(), null);
        GridLayoutManager filterLayoutManager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        filterRecyclerView.setLayoutManager(filterLayoutManager);
        filterRecyclerView.setItemAnimator(new DefaultItemAnimator());
        filterRecyclerView.setAdapter(filterAdapter);

    }

    /**
     * Muxes the edited video with the trimmed audio into a new timestamped MP4 in
     * VideoEditorUtils.appDir. The name follows the yyyyMM_dd-HHmmss pattern plus "_final_video.mp4",
     * so saves made in different seconds never collide.
     */
    private void mergeAudioWithVideo() {
        // Progress goes to loadingDialog, the determinate HUD, whose details line names the music
        // step.
        loadingDialog.setDetailsLabel(getString(R.string.preparing_your_video_with_music));
        loadingDialog.show();
        String name = VideoEditorUtils.appDir.getAbsolutePath();
        String name1 = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());
        String name2 = name1 + "_final_video.mp4";
        String outputfil = name + "/" + name2;

        // Takes the video stream from the working file unchanged (-c:v copy) and the audio from
        // the trimmed track at Music_trimer.resultPath re-encoded to AAC; -t audioDuration cuts
        // the output to the selected music length in seconds.
        String[] command = {
                "-i", currentVideoPath,
                "-i", Music_trimer.resultPath,
                "-map", "0:v", "-map", "1:a",
                "-c:v", "copy",
                "-c:a", "aac",
                "-t", audioDuration,
                outputfil
        };
        // FfmpegRunner takes one string, so the array is joined with spaces, leaving a trailing
        // space.
        String cmd = "";
        for (String arg : command) {
            cmd = cmd + arg + " ";
        }
        if (!cmd.isEmpty()) {
            long duration_l = durationSeconds * 1000000L;
            // VideoMergeCallback receives this activity and the output path and handles the
            // outcome of the merge.
            FfmpegRunner.execute(cmd, duration_l, new VideoMergeCallback(this, outputfil));
        }
    }


    /**
     * Back closes the innermost open layer first: the sticker panel, then drawing mode, and only
     * with both closed asks whether to leave.
     */
    private void handleBack() {
        if (stickerLayout.getVisibility() == View.VISIBLE) {
            stickerToolButton.setColorFilter(getResources().getColor(R.color.white));
            VideoEditorUtils.slideOutViewShowList(getApplicationContext(), stickerLayout, categoryRecyclerView);
        } else if (drawLayout.getVisibility() == View.VISIBLE) {
            closeDrawMode();
        } else {
            showExitDialog();
        }
    }

    private void closeDrawMode() {
        // The overlay shows the drawing only after a Done with real strokes; Cancel or an
        // untouched Done blanks it.
        if (drawingBitmap != null && isDrawingSaved) {
            overlayImageView.setImageBitmap(drawingBitmap);
        } else {
            overlayImageView.setImageDrawable(getResources().getDrawable(R.drawable.blank));
        }
        ((RelativeLayout) findViewById(R.id.top_toolframe)).setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.bottom_tools)).setVisibility(View.VISIBLE);
        strokeSeekBar.setVisibility(View.GONE);
        drawOptionsLayout.setVisibility(View.GONE);
        drawLayout.setVisibility(View.GONE);
        drawingView.setVisibility(View.GONE);
        playIcon.setVisibility(View.VISIBLE);
        playIcon.setBackgroundResource(R.mipmap.ic_play);
        // Leaves the preview paused so it matches the play icon set just above.
        pausePlayers();
    }

    /**
     * Ends the screen. When share started the save, the result is handed over through
     * VideoEditorUtils.stickerUrl and stickerName; when export did, the file is announced to the
     * media scanner and a toast confirms it.
     */
    private void saveAndFinish() {
        if (!exportClicked) {
            deleteEffectImages();
            VideoEditorUtils.stickerUrl = "Img Video";
            VideoEditorUtils.stickerName = currentVideoPath;
            finish();
        } else {
            deleteEffectImages();
            broadcastMediaScan(currentVideoPath);
            Toast.makeText(this, getString(R.string.save_gallery), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private String capitalize(String text) {
        // Null or empty input returns an empty string; text that already starts upper-case comes
        // back unchanged.
        if (text != null && text.length() != 0) {
            char first = text.charAt(0);
            if (Character.isUpperCase(first)) {
                return text;
            }
            return Character.toUpperCase(first) + text.substring(1);
        }
        return "";
    }

    // Returns only the seconds part of a duration given in milliseconds.
    private String formatSeconds(int millis) {
        // Example: 125000 ms gives 125 s, and 125 % 60 = 5 is returned.
        int totalSeconds = millis / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        return String.valueOf(seconds);
    }

    private void setupStickerGrid(File[] files, ArrayList<String> names, String type) {
        try {
            // Four-column grid; fixed size lets RecyclerView skip re-measuring the list when items
            // change.
            stickerRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
            stickerRecyclerView.setHasFixedSize(true);
            stickerRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // A "normal" category with no files leaves the current adapter in place; other types
            // always build one, and the built-in set passes names with a null file array.
            if (type.equals("normal")) {
                if (files.length > 0) {
                    StickerAdapter adapter = new StickerAdapter(this, names, files, type);
                    adapter.setListener(this);
                    stickerRecyclerView.setAdapter(adapter);
                }
            } else {
                StickerAdapter adapter = new StickerAdapter(this, names, files, type);
                adapter.setListener(this);
                stickerRecyclerView.setAdapter(adapter);
            }
        } catch (Exception e) {
            // Any failure, such as a null file array for a "normal" list, is printed and the
            // previous adapter stays.
            e.printStackTrace();
        }
    }

    private boolean hasLocationPermission() {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0;
    }


    private void vibrate() {
        Vibrator v = (Vibrator) getSystemService(this.VIBRATOR_SERVICE);
        // Vibrate for 100 milliseconds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // VibrationEffect exists from API 26; older devices use the plain duration overload.
            v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(100);
        }
    }

    public static void callSetupFilterList(ImgVideoEditActivity activity, ArrayList list) {
        activity.setupFilterList(list);
    }

    private Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // Renders any drawable into a fresh ARGB_8888 bitmap; setting the bounds to the full size
        // scales the drawable to fill it.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    // Adds the watermark unless a premium status is active.
    private Bitmap applyWatermark(Bitmap bitmap) {
        // Set to true on every call, whether or not a mark is drawn.
        isWatermarkApplied = true;
        // The mark is drawn only when the user is neither subscribed nor has purchased. Its side
        // is 10% of the bitmap height, for example 1920 × 10 / 100 = 192 px, and overlayBitmaps
        // places it bottom-right.
        if (!AppSettings.isSubscribed()) {
            if (!AppSettings.isPurchased()) {
                int size = bitmap.getHeight() * 10 / 100;
                bitmap = overlayBitmaps(bitmap, drawableToBitmap(getResources().getDrawable(R.drawable.imagey_waterark), size, size));
            }
        } else if (!AppSettings.isPurchased() && !AppSettings.isSubscribed()) {
            int size = bitmap.getHeight() * 10 / 100;
            bitmap = overlayBitmaps(bitmap, drawableToBitmap(getResources().getDrawable(R.drawable.imagey_waterark), size, size));
        }
        return bitmap;
    }

    /**
     * Arguments are the sticker path and then its type, in the order addStickerView takes them.
     */
    public static void callAddStickerView(ImgVideoEditActivity activity, String text, String path) {
        activity.addStickerView(text, path);
    }

    /**
     * Returns loadingDialog, the determinate HUD with a maximum of 100 made in setupViews; the
     * downloads and ffmpeg passes all report into it.
     */
    public static KProgressHUD getProgressDialog(ImgVideoEditActivity activity) {
        return activity.loadingDialog;
    }

    /**
     * Request code 12 is matched in onActivityResult, where result code -3 adds the location
     * sticker.
     */
    public static void callShowLocationPicker(ImgVideoEditActivity activity) {
        activity.startActivityForResult(new Intent(activity, NearestPlaceActivity.class), 12);
    }

    public static FilterHelper.FilterItem getSelectedFilter(ImgVideoEditActivity activity) {
        return activity.selectedFilter;
    }

    public static FilterHelper.FilterItem setSelectedFilter(ImgVideoEditActivity activity, FilterHelper.FilterItem filter) {
        activity.selectedFilter = filter;
        return filter;
    }

    /**
     * Creates the date, hashtag and location sticker folders under VideoEditorUtils.appDir if absent.
     * The mkdirs result is not checked.
     */
    private void createStickerDirectories() {
        // Each folder lives under VideoEditorUtils.appDir and is named from a string resource.
        // startVideoExport's success path empties appDir, so loadStickerCategory calls this again
        // before reading from them.
        dateStickerDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.date_sticker));
        if (!dateStickerDir.exists()) {
            dateStickerDir.mkdirs();
        }
        hashtagStickerDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.hashtag_sticker));
        if (!hashtagStickerDir.exists()) {
            hashtagStickerDir.mkdirs();
        }
        locationStickerDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.location_sticker));
        if (!locationStickerDir.exists()) {
            locationStickerDir.mkdirs();
        }


    }

    public static void callShowStickerFiles(ImgVideoEditActivity activity, File[] files) {
        // Shows a downloaded category's files without names.
        activity.setupStickerGrid(files, null, "normal");
    }

    public static ImageButton getFilterToolButton(ImgVideoEditActivity activity) {
        return activity.filterToolButton;
    }


    /**
     * Clears every tool highlight and hides the filter and options panels at the start of each
     * click, so only the tapped tool ends up highlighted.
     */
    private void resetToolButtons() {
        hashtagToolButton.setColorFilter(getResources().getColor(R.color.white));
        locationToolButton.setColorFilter(getResources().getColor(R.color.white));
        timeToolButton.setColorFilter(getResources().getColor(R.color.white));
        dateToolButton.setColorFilter(getResources().getColor(R.color.white));
        drawToolButton.setColorFilter(getResources().getColor(R.color.white));
        stickerToolButton.setColorFilter(getResources().getColor(R.color.white));
        filterToolButton.setColorFilter(getResources().getColor(R.color.white));
        filterLayout.setVisibility(View.GONE);
        optionsLayout.setVisibility(View.GONE);
    }


    private void showExitDialog() {

        // A custom layout with keep and discard buttons; not cancelable, so the user has to pick
        // one.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.exit_popup, null, false);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Button btn_keep = view.findViewById(R.id.btn_keep);
        Button btn_discard = view.findViewById(R.id.btn_discard);
        TextView titleView = view.findViewById(R.id.popup_Title);
        TextView messageView = view.findViewById(R.id.popup_messge);
        titleView.setText(getResources().getString(R.string.video_exit_popup_title));
        messageView.setText(getResources().getString(R.string.video_exit_popup_messge));

        btn_keep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btn_discard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Discard removes the numbered effect images, closes this screen and opens
                // RecordingActivity with animations suppressed.
                deleteEffectImages();
                dialog.dismiss();
                Intent intent = new Intent(ImgVideoEditActivity.this, RecordingActivity.class);
                // The transition override is called both before and after finish so neither the
                // closing nor the opening screen animates.
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);

            }
        });
    }

    public static void callStartVideoPreview(ImgVideoEditActivity activity) {
        activity.resumePlayers();
    }
    public boolean exportWithAudio;
    public FrameLayout previewContainer;
    public String videoHeight;
    public String speedFactor;
    /**
     * When true, startVideoExport leaves the captured sticker layer without a watermark.
     */
    public boolean skipEffects;

    /**
     * Final encode pass. It records the video size, captures the sticker layer as a PNG, and picks
     * one of several ffmpeg commands depending on whether the source has audio, whether the
     * sticker PNG exists and whether a frame image is shown; on success it deletes the old working
     * file, empties appDir and calls saveAndFinish.
     */
    private void startVideoExport() {
        loadingDialog.setDetailsLabel(getString(R.string.prepreing_toupload));
        loadingDialog.show();
        // Posting lets the HUD appear before the blocking work below starts.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // _frame.png in frameDir is the frame written by applyFrameOverlay just before
                // export; the path stays empty when frameDir was never set.
                String watermarkImagePath2 = "";
                if (ImgVideoEditActivity.getWorkDirectory(ImgVideoEditActivity.this) != null) {
                    watermarkImagePath2 = ImgVideoEditActivity.getWorkDirectory(ImgVideoEditActivity.this).getAbsolutePath() + "/_frame.png";
                }
                // The decoded frame's width and height go into the shared
                // VideoEditorUtils.pageSize and pageIndex fields.
                VideoEditorUtils.pageSize = ImgVideoEditActivity.this.getVideoDimension(new File(ImgVideoEditActivity.currentVideoPath), "width");
                VideoEditorUtils.pageIndex = ImgVideoEditActivity.this.getVideoDimension(new File(ImgVideoEditActivity.currentVideoPath), "height");
                try {
                    // Keys 18 and 19 are the video width and height.
                    MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                    metadataRetriever.setDataSource(ImgVideoEditActivity.currentVideoPath);
                    // dateLabel and videoHeight feed the scale filters below; celsiusText and
                    // audioPath get the same width and height and are parsed by
                    // captureScaledBitmap. If this step throws, those fields keep earlier values
                    // or stay null.
                    ImgVideoEditActivity.this.dateLabel = VideoEditorUtils.roundToEvenString(metadataRetriever.extractMetadata(18));
                    ImgVideoEditActivity.this.videoHeight = VideoEditorUtils.roundToEvenString(metadataRetriever.extractMetadata(19));
                    ImgVideoEditActivity.this.celsiusText = VideoEditorUtils.roundToEvenString(metadataRetriever.extractMetadata(18));
                    ImgVideoEditActivity.this.audioPath = VideoEditorUtils.roundToEvenString(metadataRetriever.extractMetadata(19));
                } catch (Exception e) {
                    Log.e(ImgVideoEditActivity.getTag(), "run: " + e.getMessage());
                }
                // When this runnable is already on the UI thread, runOnUiThread runs the capture
                // at once, so saveVideoTextImage has set tempDir before the command is chosen.
                ImgVideoEditActivity.this.runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        // Renders the sticker layer at four times the video size through
                        // captureScaledBitmap.
                        Bitmap finalBitmap = ImgVideoEditActivity.this.captureScaledBitmap(ImgVideoEditActivity.this.ll_bitmapS);
                        if (!skipEffects) {
                            finalBitmap = forwardAddWatermark(ImgVideoEditActivity.this, finalBitmap);
                        }
                        ImgVideoEditActivity.this.saveVideoTextImage(finalBitmap);
                    }
                });
                Date now = new Date();
                String timeStamp = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(now);
                String watermarkImagePath = watermarkImagePath2;
                String outputVideoPath = timeStamp + "_final_video.mp4";
                String outputpath;
                // Share writes into imageEditDir; export writes into the app's output folder.
                if (!ImgVideoEditActivity.this.exportClicked) {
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
                // flagT1 is true when the starting video has no audio track, so none of these
                // commands maps an audio stream.
                if (ImgVideoEditActivity.getFlagT1(ImgVideoEditActivity.this).booleanValue()) {
                    // tempDir is null only if saveVideoTextImage never ran; a null drawable on the
                    // frame view means no frame image is shown.
                    if (ImgVideoEditActivity.this.tempDir == null) {
                        if (ImgVideoEditActivity.getPreviewImage(ImgVideoEditActivity.this).getDrawable() == null) {
                            // Neither layer: only the speed is applied.
                            command = "-i " + ImgVideoEditActivity.currentVideoPath + " -filter_complex [0:v]setpts=" + ImgVideoEditActivity.this.videoSpeed + "*PTS[v] -map [v] -vcodec libx264 -crf 28 -movflags faststart " + outputpath;
                        } else {
                            // Frame only: input 1 is the frame PNG scaled to the video size and
                            // laid over at 0:0, then the speed is applied; -an drops any audio.
                            command = "-i " + ImgVideoEditActivity.currentVideoPath + " -i " + watermarkImagePath + " -filter_complex [1:v]scale=" + ImgVideoEditActivity.this.dateLabel + ":" + ImgVideoEditActivity.this.videoHeight + "[1_scaled];[0:v][1_scaled]overlay=0:0[out];[out]setpts=" + ImgVideoEditActivity.this.videoSpeed + "*PTS[v] -map [v] -an -vcodec libx264 -crf 28 -movflags faststart " + outputpath;
                        }
                    } else if (ImgVideoEditActivity.this.tempDir.exists()) {
                        if (ImgVideoEditActivity.getPreviewImage(ImgVideoEditActivity.this).getDrawable() == null) {
                            // Sticker layer only: input 1 is the captured sticker PNG, scaled to
                            // the video size and overlaid.
                            command = "-i " + ImgVideoEditActivity.currentVideoPath + " -i " + ImgVideoEditActivity.this.tempDir.getAbsolutePath() + " -filter_complex [1:v]scale=" + ImgVideoEditActivity.this.dateLabel + ":" + ImgVideoEditActivity.this.videoHeight + "[1_scaled];[0:v][1_scaled]overlay=0:0[out];[out]setpts=" + ImgVideoEditActivity.this.videoSpeed + "*PTS[v] -map [v] -an -vcodec libx264 -crf 28 -movflags faststart " + outputpath;
                        } else {
                            // Both layers: the sticker PNG (input 1) goes on first, the frame PNG
                            // (input 2) on top of it, then the speed.
                            command = "-i " + ImgVideoEditActivity.currentVideoPath + " -i " + ImgVideoEditActivity.this.tempDir.getAbsolutePath() + " -i " + watermarkImagePath + " -filter_complex [1:v]scale=" + ImgVideoEditActivity.this.dateLabel + ":" + ImgVideoEditActivity.this.videoHeight + "[1_scaled];[0:v][1_scaled]overlay=0:0[out_w_sticker];" + ("[2:v]scale=" + ImgVideoEditActivity.this.dateLabel + ":" + ImgVideoEditActivity.this.videoHeight + "[2_scaled];[out_w_sticker][2_scaled]overlay=0:0[out_w_frame];[out_w_frame]setpts=" + ImgVideoEditActivity.this.videoSpeed + "*PTS[v] -map [v] -an -vcodec libx264 -crf 28 -movflags faststart " + outputpath);
                        }
                    } else {
                        // A tempDir whose file is gone leaves an empty command, and the check
                        // further down skips ffmpeg entirely.
                        command = "";
                    }
                } else if (ImgVideoEditActivity.this.tempDir == null) {
                    // flagT1 false: the starting video had audio, and each branch checks the
                    // current file again and adds atempo only when it still has a track.
                    if (ImgVideoEditActivity.getPreviewImage(ImgVideoEditActivity.this).getDrawable() == null) {
                        if (ImgVideoEditActivity.forwardCheckMetadata(ImgVideoEditActivity.this, ImgVideoEditActivity.currentVideoPath)) {
                            // videoSpeed and audioTempo must match (for example setpts=0.5 with
                            // atempo=2.0 for double speed), or the audio and video lengths drift
                            // apart.
                            command = "-i " + ImgVideoEditActivity.currentVideoPath + " -filter_complex [0:v]setpts=" + ImgVideoEditActivity.this.videoSpeed + "*PTS[v];[0:a]atempo=" + ImgVideoEditActivity.this.audioTempo + "[a] -map [v] -map [a] -vcodec libx264 -crf 28 -movflags faststart " + outputpath;
                        } else {
                            // No audio track in the current file: video only.
                            command = "-i " + ImgVideoEditActivity.currentVideoPath + " -filter_complex [0:v]setpts=" + ImgVideoEditActivity.this.videoSpeed + "*PTS[v] -map [v] -vcodec libx264 -crf 28 -movflags faststart " + outputpath;
                        }
                    } else if (ImgVideoEditActivity.forwardCheckMetadata(ImgVideoEditActivity.this, ImgVideoEditActivity.currentVideoPath)) {
                        // Frame only with audio: here the speed is applied before the overlay, and
                        // [a] is mapped alongside the result.
                        command = "-i " + ImgVideoEditActivity.currentVideoPath + " -i " + watermarkImagePath + " -filter_complex [0:v]setpts=" + ImgVideoEditActivity.this.videoSpeed + "*PTS[v];[0:a]atempo=" + ImgVideoEditActivity.this.audioTempo + "[a];[1:v]scale=" + ImgVideoEditActivity.this.dateLabel + ":" + ImgVideoEditActivity.this.videoHeight + "[1_scaled];[v][1_scaled]overlay=0:0[out_w_frame] -map [out_w_frame] -map [a] -vcodec libx264 -crf 28 -movflags faststart " + outputpath;
                    } else {
                        command = "-i " + ImgVideoEditActivity.currentVideoPath + " -i " + watermarkImagePath + " -filter_complex [0:v]setpts=" + ImgVideoEditActivity.this.videoSpeed + "*PTS[v];[1:v]scale=" + ImgVideoEditActivity.this.dateLabel + ":" + ImgVideoEditActivity.this.videoHeight + "[1_scaled];[v][1_scaled]overlay=0:0[out_w_frame] -map [out_w_frame] -vcodec libx264 -crf 28 -movflags faststart " + outputpath;
                    }
                } else if (ImgVideoEditActivity.this.tempDir.exists()) {
                    // Sticker layer present, with or without a frame.
                    if (ImgVideoEditActivity.getPreviewImage(ImgVideoEditActivity.this).getDrawable() == null) {
                        if (ImgVideoEditActivity.forwardCheckMetadata(ImgVideoEditActivity.this, ImgVideoEditActivity.currentVideoPath)) {
                            command = "-i " + ImgVideoEditActivity.currentVideoPath + " -i " + ImgVideoEditActivity.this.tempDir.getAbsolutePath() + " -filter_complex [1:v]scale=" + ImgVideoEditActivity.this.dateLabel + ":" + ImgVideoEditActivity.this.videoHeight + "[1_scaled];[0:v][1_scaled]overlay=0:0[out];[out]setpts=" + ImgVideoEditActivity.this.videoSpeed + "*PTS[v];[0:a]atempo=" + ImgVideoEditActivity.this.audioTempo + "[a] -map [v] -map [a] -vcodec libx264 -crf 28 -movflags faststart " + outputpath;
                        } else {
                            command = "-i " + ImgVideoEditActivity.currentVideoPath + " -i " + ImgVideoEditActivity.this.tempDir.getAbsolutePath() + " -filter_complex [1:v]scale=" + ImgVideoEditActivity.this.dateLabel + ":" + ImgVideoEditActivity.this.videoHeight + "[1_scaled];[0:v][1_scaled]overlay=0:0[out];[out]setpts=" + ImgVideoEditActivity.this.videoSpeed + "*PTS[v] -map [v] -vcodec libx264 -crf 28 -movflags faststart " + outputpath;
                        }
                    } else if (ImgVideoEditActivity.forwardCheckMetadata(ImgVideoEditActivity.this, ImgVideoEditActivity.currentVideoPath)) {
                        // Sticker, then frame, then speed, with tempo-adjusted audio.
                        command = "-i " + ImgVideoEditActivity.currentVideoPath + " -i " + ImgVideoEditActivity.this.tempDir.getAbsolutePath() + " -i " + watermarkImagePath + " -filter_complex [1:v]scale=" + ImgVideoEditActivity.this.dateLabel + ":" + ImgVideoEditActivity.this.videoHeight + "[1_scaled];[0:v][1_scaled]overlay=0:0[out_w_sticker];" + ("[2:v]scale=" + ImgVideoEditActivity.this.dateLabel + ":" + ImgVideoEditActivity.this.videoHeight + "[2_scaled];[out_w_sticker][2_scaled]overlay=0:0[out_w_frame];[out_w_frame]setpts=" + ImgVideoEditActivity.this.videoSpeed + "*PTS[v];[0:a]atempo=" + ImgVideoEditActivity.this.audioTempo + "[a] -map [v] -map [a] -vcodec libx264 -crf 28 -movflags faststart " + outputpath);
                    } else {
                        command = "-i " + ImgVideoEditActivity.currentVideoPath + " -i " + ImgVideoEditActivity.this.tempDir.getAbsolutePath() + " -i " + watermarkImagePath + " -filter_complex [1:v]scale=" + ImgVideoEditActivity.this.dateLabel + ":" + ImgVideoEditActivity.this.videoHeight + "[1_scaled];[0:v][1_scaled]overlay=0:0[out_w_sticker];" + ("[2:v]scale=" + ImgVideoEditActivity.this.dateLabel + ":" + ImgVideoEditActivity.this.videoHeight + "[2_scaled];[out_w_sticker][2_scaled]overlay=0:0[out_w_frame];[out_w_frame]setpts=" + ImgVideoEditActivity.this.videoSpeed + "*PTS[v] -map [v] -vcodec libx264 -crf 28 -movflags faststart " + outputpath);
                    }
                } else {
                    command = "";
                }
                Log.d("CheckDurationddd", "" + ImgVideoEditActivity.this.durationSeconds);
                // An empty command never starts ffmpeg.
                if (!command.isEmpty()) {
                    // The command is one space-joined string and the duration argument is
                    // durationSeconds × 1,000,000.
                    FfmpegRunner.execute(command, ImgVideoEditActivity.this.durationSeconds * 1000000L, new FfmpegCallback() {
                        @Override
                        public void onSuccess() {

                            if (ImgVideoEditActivity.getProgressDialog(ImgVideoEditActivity.this).isShowing() && ImgVideoEditActivity.getProgressDialog(ImgVideoEditActivity.this) != null) {
                                ImgVideoEditActivity.getProgressDialog(ImgVideoEditActivity.this).dismiss();
                            }
                            File originalFile = new File(ImgVideoEditActivity.currentVideoPath);
                            Log.e("ffmpeg", "onSuccess()   ==> ");
                            // The previous working file is deleted once the new one exists.
                            if (originalFile.exists()) {
                                originalFile.delete();
                            }

                            try {
                                // cleanDirectory empties appDir, removing the intermediate
                                // rotation, filter and merge outputs along with the sticker, frame
                                // and text PNGs kept there.
                                FileUtils.cleanDirectory(VideoEditorUtils.appDir);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }


                            // From here currentVideoPath names the finished file in imageEditDir
                            // or the output folder.
                            ImgVideoEditActivity.currentVideoPath = outputpath;
                            // saveAndFinish touches views and finishes the activity, so it runs on
                            // the UI thread.
                            ImgVideoEditActivity.this.runOnUiThread(() -> ImgVideoEditActivity.onExportFinished(ImgVideoEditActivity.this));
                        }

                        @Override
                        public void onFailure() {
                            Log.e("ffmpeg", "onFailure()   ==> ");
                            if (ImgVideoEditActivity.getProgressDialog(ImgVideoEditActivity.this).isShowing() && ImgVideoEditActivity.getProgressDialog(ImgVideoEditActivity.this) != null) {
                                ImgVideoEditActivity.getProgressDialog(ImgVideoEditActivity.this).dismiss();
                            }
                        }

                        @Override
                        public void onProgress(final float progress) {
                            ImgVideoEditActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Values outside 0 to 100 are dropped, so the pie never over-
                                    // or under-fills.
                                    if (((int) (progress * 100.0f)) >= 0 && ((int) (100.0f * progress)) <= 100) {
                                        ImgVideoEditActivity.getProgressDialog(ImgVideoEditActivity.this).setProgress((int) (progress * 100.0f));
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
     * frameDir is set both by fetchFrames (the downloaded packs folder) and by saveFrameImage
     * (under appDir); whichever ran last decides where startVideoExport looks for _frame.png.
     */
    public static File getWorkDirectory(ImgVideoEditActivity imgVideoEditActivity) {
        return imgVideoEditActivity.frameDir;
    }
    /**
     * ll_bitmapS is the layout captured as the sticker layer at export.
     */
    public RelativeLayout ll_bitmapS,bottomOptionsLayout,hashtagLayout,emptyStickerLayout;
    public LinearLayout imageviewAddframeLayout,drawOptionLayout,bottomStickerLayout;
    public ImageView deleteImage,bannerImage,emptyImage,backgroundImage,backgroundImage2;
    public TextView downloadText,fahrenheitText,celsiusText1,celsiusText2,textM3;
    public TextView labelText,captionText,hintText,infoText;
    public LinearLayout celsiusLayout,celsiusLayoutOne,celsiusLayoutTwo,celsiusLayoutThree;
    public LinearLayout musicButton;
    public ImageButton cancelButton,shapeButton,addTextButton,cutButton,firstToolButton,redoButton,textButton,backButton2,
            backButton,shareButton,exportButton,colorButton,filterButton,playButton2;
    public RecyclerView categoryList,fileRecyclerView,effectList,filterListA,gridRecycler,filterList;
    public VerticalSeekBar verticalSeekBar;
    public TextTouchListener colorAdapterH;
    public GPUImage editorHelperA;
    /**
     * Video frame size read in onCreate; frames and frame previews are scaled to it.
     */
    public int canvasWidth,canvasHeight;
    public List<FilterHelper.FilterItem> itemList;
    public ImageView overlayImage,playIcon;
    public GPUImageFilter dialogZ;
    public GPUPlayerView gestureDetectorW;
    /**
     * mediaPlayer is the GL view's player once prepared; audioPlayer is the optional music.
     */
    public MediaPlayer mediaPlayer,audioPlayer;
    public ThemeAdapter gpuFilterGroup;
    public int indexK3;
    public ArrayList<Bitmap> bitmapListF2;
    public ImageView thumbnailImage, backgroundPreview;
    /**
     * True when the starting video has no audio track; set once in setupViews.
     */
    public Boolean flagT1;

    /**
     * Finds every view, points the alias fields used by onClick and the panel code at them,
     * creates the determinate loadingDialog, starts the sticker captures and the weather lookup,
     * and registers the click and tap handlers.
     */
    private void setupViews() {

        // colorAdapterH receives this activity as its listener.
        colorAdapterH = new TextTouchListener(this);

        cancelButton = (ImageButton) findViewById(R.id.ibtnCancel);
        ll_bitmapS = (RelativeLayout) findViewById(R.id.ll_bitmapSF);
        cutButton = (ImageButton) findViewById(R.id.ibtnMute);
        shapeButton = (ImageButton) findViewById(R.id.ibtnSticker);
        addTextButton = (ImageButton) findViewById(R.id.ibtnText);
        drawButton = (ImageButton) findViewById(R.id.ibtnDraw);
        firstToolButton = (ImageButton) findViewById(R.id.ibtnframe);
        redoButton = (ImageButton) findViewById(R.id.ibtniffect);
        textButton = (ImageButton) findViewById(R.id.ibtnTheam);
        musicButton = (LinearLayout) findViewById(R.id.ibtnmusic);
        backButton2 = (ImageButton) findViewById(R.id.ibtnslow);
        colorButton = (ImageButton) findViewById(R.id.ibtnCrop);
        filterButton = (ImageButton) findViewById(R.id.ibtnRoated);
        drawOptionLayout = (LinearLayout) findViewById(R.id.llytDrawOption);
        imageviewAddframeLayout = (LinearLayout) findViewById(R.id.cardViewFrame);
        celsiusLayout = (LinearLayout) findViewById(R.id.theamViewFrame);
        drawingLayout = (RelativeLayout) findViewById(R.id.rlTextCancelDone);
        overlayLayout = (RelativeLayout) findViewById(R.id.llVideoView);
        playIcon = (ImageView) findViewById(R.id.imgPlay);
        overlayImage = (ImageView) findViewById(R.id.ivDrawImage);
        exportButton = (ImageButton) findViewById(R.id.ibtnDownload);
        shareButton = (ImageButton) findViewById(R.id.ibtnDone);
        bottomStickerLayout = (LinearLayout) findViewById(R.id.llytBottomSticker);
        playButton2 = (ImageButton) findViewById(R.id.ivbtnStickerNavigation);
        categoryList = (RecyclerView) findViewById(R.id.rvCategoryStickers);
        // Both names refer to the same list of sticker files.
        stickerRecyclerView = fileRecyclerView = (RecyclerView) findViewById(R.id.rvStickers);
        stickerContainer = (FrameLayout) findViewById(R.id.flSticker);
        deleteImage = (ImageView) findViewById(R.id.ivRemoveView);
        bannerImage = (ImageView) findViewById(R.id.img1);
        emptyImage = (ImageView) findViewById(R.id.img2);
        backgroundImage = (ImageView) findViewById(R.id.img3);
        backgroundImage2 = (ImageView) findViewById(R.id.img4);
        downloadText = (TextView) findViewById(R.id.txtDownloadSticker);
        // bottomLayout and emptyStickerLayout are the same view: the panel shown for a category
        // not yet downloaded.
        bottomLayout = emptyStickerLayout = (RelativeLayout) findViewById(R.id.rl_empty_sticker);
        celsiusLayoutOne = (LinearLayout) findViewById(R.id.ll_Celsius);
        celsiusText1 = (TextView) findViewById(R.id.txt_celsius);
        celsiusText2 = (TextView) findViewById(R.id.txt_celsius1);
        fahrenheitText = (TextView) findViewById(R.id.txt_forecast);
        celsiusLayoutTwo = (LinearLayout) findViewById(R.id.ll_Celsius_with_cloud);
        celsiusLayoutThree = (LinearLayout) findViewById(R.id.ll_forecast);
        textM3 = (TextView) findViewById(R.id.txtHashtag_default);
        hashtagLayout = (RelativeLayout) findViewById(R.id.txtHashtag_default_frame);
        effectList = (RecyclerView) findViewById(R.id.rvFrame);
        filterListA = (RecyclerView) findViewById(R.id.rvTheame);
        backgroundPreview = (ImageView) findViewById(R.id.ivFrame);
        bottomOptionsLayout = (RelativeLayout) findViewById(R.id.linearFilter);
        gridRecycler = (RecyclerView) findViewById(R.id.rvFramecategory);
        playButton = (ImageButton) findViewById(R.id.btn_frameback);
        thumbnailImage = (ImageView) findViewById(R.id.btn_noneframe);

        textButton.setVisibility(View.VISIBLE);
        musicButton.setVisibility(View.VISIBLE);
        colorButton.setVisibility(View.GONE);
        // The blur and adjust tools are hidden on this screen.
        ImageButton ibtnblurvideo = (ImageButton) findViewById(R.id.ibtnblurvideo);
        ibtnblurvideo.setVisibility(View.GONE);
        ImageButton ibtnadjustvideo = (ImageButton) findViewById(R.id.ibtnadjustvideo);
        ibtnadjustvideo.setVisibility(View.GONE);
        textButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
        textButton.setImageResource(R.mipmap.ic_theme);
        redoButton.setColorFilter(getResources().getColor(R.color.white));
        celsiusLayout.setVisibility(View.VISIBLE);
        bottomOptionsLayout.setVisibility(View.GONE);
         filterList = (RecyclerView) findViewById(R.id.viewFilter_RecyclerView);
        // The click and panel code reads these tools and panels under the names below.
        bottomPanel = (LinearLayout) findViewById(R.id.bottom_tools);
        // These aliases matter: onClick compares the tapped view with fields such as muteButton
        // and backButton3, which are only these same views under other names.
        popupButton = backButton2;
        extraOptionsButton = shapeButton;
        stickerButton = stickerToolButton = shapeButton;
        drawToolButton = drawButton;
        filterToolButton = redoButton;
        hashtagToolButton = textButton;
        locationToolButton = firstToolButton;
        // backButton2 is also popupButton and timeToolButton; onClick opens the speed popup for
        // it.
        timeToolButton = backButton2;
        dateToolButton = addTextButton;
        filterLayout = drawOptionLayout;
        optionsLayout = bottomOptionsLayout;
        muteButton = cutButton;
        backButton3 = redoButton;
        firstOptionsButton = firstToolButton;
        firstOptionsLayout = imageviewAddframeLayout;
        secondOptionsLayout = bottomOptionsLayout;
        thirdOptionsButton = textButton;
        thirdOptionsLayout = celsiusLayout;
        // drawingToolsLayout, drawOptionsLayout and filterLayout all point at the same option row.
        drawingToolsLayout = drawOptionsLayout = drawOptionLayout;
        drawLayout = drawingLayout;
        overlayImageView = overlayImage;
        // drawingImage is the frame image view; the export buttons check it to decide whether to
        // bake _frame.png.
        drawingImage = backgroundPreview;
        // firstPanel, stickerLayout and bottomStickerLayout are one view.
        firstPanel = stickerLayout = bottomStickerLayout;
        categoryRecyclerView = categoryList;
        // Both start false: no saved drawing, and the music is not muted.
        isDrawingSaved = isMuted = Boolean.FALSE;
        ToolIconBinder.setThemeIcons(textButton, redoButton, firstToolButton, backButton2, shapeButton);
        // Checked once for the starting file; later passes do not update it.
        flagT1 = !checkMetadataFlag(currentVideoPath);
        // bindViews finds the date views and starts updateClock, which chains the sticker
        // captures.
        bindViews();

        // Starts the location and weather lookup at start-up.
        exitOrSave();
        // updateClock posts its first capture 100 ms later, so creating the folders after
        // bindViews is still in time for saveBitmap.
        createStickerDirectories();
        // A maximum of 100 matches the percentages the download and ffmpeg callbacks report.
        loadingDialog = KProgressHUD.create(this).setStyle(KProgressHUD.Style.PIE_DETERMINATE).setLabel(getString(R.string.KProgressHUD_waiting)).
                setDetailsLabel(getString(R.string.loading)).setWindowColor(getResources().getColor(R.color.colorPrimaryloder)).setCancellable(false).setMaxProgress(100);

        cutButton.setImageResource(R.mipmap.ic_v_mute);

        cancelButton.setOnClickListener(this);
        cutButton.setOnClickListener(this);
        shapeButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        drawButton.setOnClickListener(this);
        firstToolButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        musicButton.setOnClickListener(this);
        exportButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backButton2.setOnClickListener(this);
        playButton2.setOnClickListener(this);

        // Tapping the video toggles both players; returning false leaves the touch to other
        // handlers.
        overlayLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer.isPlaying()) {
                    playIcon.setVisibility(View.VISIBLE);
                    mediaPlayer.pause();
                    if (audioPlayer != null && audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    }
                } else {
                    playIcon.setVisibility(View.GONE);
                    mediaPlayer.start();
                    // Music resumes from where it was paused rather than from 0.
                    if (audioPlayer != null) {
                        audioPlayer.start();
                    }
                }
                return false;
            }
        });
    }
    private void rotateOverlayImage(float rotationDegrees) {
        // Nothing happens when no frame is shown; the cast needs a BitmapDrawable.
        if (backgroundPreview.getDrawable() != null) {
            Bitmap rotatedImage = rotateBitmap(((BitmapDrawable) backgroundPreview.getDrawable()).getBitmap(), rotationDegrees);
            backgroundPreview.setImageBitmap(rotatedImage);
        }
    }
    public Bitmap rotateBitmap(Bitmap sourceBitmap, float rotationDegrees) {
        Matrix rotationMatrix = new Matrix();
        // The rotation is about the origin and createBitmap shifts the result into view, so a 90°
        // turn swaps width and height.
        rotationMatrix.preRotate(rotationDegrees);
        Bitmap rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), rotationMatrix, true);
        // The source is recycled, so callers must not use it afterwards; rotateOverlayImage keeps
        // only the rotated copy.
        sourceBitmap.recycle(); // Free the original bitmap
        return rotatedBitmap;
    }


    public static ImageButton getPlayButton(ImgVideoEditActivity activity) {
        return activity.playButton;
    }


    private void setupFrameGrid(File[] frameFiles) {
        // Switches the strip from the pack list to the frame list; the back button below switches
        // it back.
        playButton.setVisibility(View.VISIBLE);
        effectList.setVisibility(View.VISIBLE);
        gridRecycler.setVisibility(View.GONE);
        int columnCount = 1;

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, columnCount, GridLayoutManager.HORIZONTAL, false);
        // Delete every frame file that is not a .png or .jpg file
        for (int i = 0; i < frameFiles.length; i++) {
            if (frameFiles[i].getAbsolutePath().endsWith(".png") || frameFiles[i].getAbsolutePath().endsWith(".jpg")) {
                Log.d("FRAMEFILE", frameFiles[i] + "");
            } else {
                frameFiles[i].delete();
            }
        }
        // The adapter previews each frame over baseBitmap at the video size; a choice calls
        // showFrame with that frame's path.
        gpuFilterGroup = new ThemeAdapter(this, frameFiles, baseBitmap, canvasWidth, canvasHeight, new ThemeAdapter.OnThemeSelectListener() {
            @Override
            public void onThemeSelected(int filterPosition, String filterName) {
                try {
                    showFrame(filterName);
                } catch (Exception e) {
                    Log.d("FRAMESET", e.getMessage() + "");
                }
            }
        });
        effectList.setLayoutManager(gridLayoutManager);
        effectList.setItemAnimator(new DefaultItemAnimator());
        effectList.setAdapter(gpuFilterGroup);
        gpuFilterGroup.notifyDataSetChanged();

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back hides the frame list and this button and shows the pack list again.
                getPlayButton(ImgVideoEditActivity.this).setVisibility(View.GONE);
                getGridRecycler(ImgVideoEditActivity.this).setVisibility(View.GONE);
                getGridRecyclerStatic(ImgVideoEditActivity.this).setVisibility(View.VISIBLE);

            }
        });
        thumbnailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The none tile replaces the frame with the blank drawable rather than removing
                // the drawable.
                getPreviewImage(ImgVideoEditActivity.this).setImageDrawable(getDrawable(R.drawable.blank));
            }
        });
    }

    public static Boolean getFlagT1(ImgVideoEditActivity activity) {
        return activity.flagT1;
    }
    private void broadcastMediaScan(String filePath) {
        // The media scanner broadcast lets the gallery index the saved file.
        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        sendBroadcast(scanIntent);
    }

    private String createTempVideoName() {
        // Locale.ENGLISH keeps the month abbreviation the same on every device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH);
        String timestamp = dateFormat.format(new Date());
        return "tempvideo_" + timestamp + ".mkv";
    }

    /**
     * Returns the width or height of a frame decoded from the file, so it reflects the decoded
     * picture; any dimensionType other than "width" returns the height.
     */
    public int getVideoDimension(File videoFile, String dimensionType) {
        int dimension;
        MediaMetadataRetriever retriever = null;
        FileInputStream inputStream = null;

        try {
            retriever = new MediaMetadataRetriever();
            inputStream = new FileInputStream(videoFile.getAbsolutePath());

            // The data source is given as a file descriptor of an opened stream.
            retriever.setDataSource(inputStream.getFD());
            Bitmap frame = retriever.getFrameAtTime();

            if (dimensionType.equals("width")) {
                dimension = frame.getWidth();
            } else {
                dimension = frame.getHeight();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            dimension = 0;
        } catch (IOException e) {
            e.printStackTrace();
            dimension = 0;
        } catch (RuntimeException e) {
            // A null frame surfaces here as a NullPointerException, so every failure returns 0.
            e.printStackTrace();
            dimension = 0;
        } finally {
            if (retriever != null) {
                // release() is declared to throw IOException, hence its own try.
                try {
                    retriever.release();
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
        return dimension;
    }

    public static String getTag() {
        return TAG;
    }
    public static ImageButton getFilterButton(ImgVideoEditActivity activity) {
        return activity.filterButton;
    }
    /**
     * Lets inner classes ask whether a file has an audio track.
     */
    public static boolean forwardCheckMetadata(ImgVideoEditActivity activity, String videoPath) {
        return activity.checkMetadataFlag(videoPath);
    }
    public static void forwardExitEditor(ImgVideoEditActivity activity) {
        activity.showExitDialog();
    }
    /**
     * Lets inner runnables reach the private watermark step.
     */
    public static Bitmap forwardAddWatermark(ImgVideoEditActivity activity, Bitmap overlayBitmap) {
        return activity.applyWatermark(overlayBitmap);
    }

    /**
     * Writes a hashtag sticker PNG, replacing any file of that name; the folder is the same one
     * createStickerDirectories keeps in hashtagStickerDir.
     */
    public void saveHashtagSticker(Bitmap hashtagBitmap, String fileName) {
        hashtagDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.hashtag_sticker));
        if (!hashtagDir.exists()) {
            hashtagDir.mkdirs();
        }
        File hashtagFile = new File(hashtagDir.getAbsolutePath(), fileName + ".png");

        try {
            if (hashtagFile.exists()) {
                hashtagFile.delete();
            }
            FileOutputStream outputStream = new FileOutputStream(hashtagFile);
            // PNG is lossless, so the quality value has no effect.
            hashtagBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as saveHashtagSticker, for the location folder.
     */
    public void saveLocationSticker(Bitmap locationBitmap, String fileName) {
        locationDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.location_sticker));
        if (!locationDir.exists()) {
            locationDir.mkdirs();
        }
        File locationFile = new File(locationDir.getAbsolutePath(), fileName + ".png");

        try {
            if (locationFile.exists()) {
                locationFile.delete();
            }
            FileOutputStream outputStream = new FileOutputStream(locationFile);
            locationBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the captured sticker layer to appDir/video_text_image.png, the path startVideoExport
     * passes to ffmpeg. tempDir names this file, not a folder, and is set even if writing fails.
     */
    public void saveVideoTextImage(Bitmap textImage) {
        if (!VideoEditorUtils.appDir.exists()) {
            VideoEditorUtils.appDir.mkdirs();
        }
        tempDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), "video_text_image.png");

        try {
            if (tempDir.exists()) {
                tempDir.delete();
            }
            FileOutputStream outputStream = new FileOutputStream(tempDir);
            textImage.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours the option whose value matches audioTempo; a value outside the six options
     * highlights nothing.
     */
    public void highlightSpeedOption(TextView speedX05, TextView speedX065, TextView speedX10, TextView speedX14, TextView speedX16, TextView speedX20) {
        switch (this.audioTempo) {
            case "0.5":
                speedX05.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case "0.65":
                speedX065.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case "1.0":
                speedX10.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case "1.4":
                speedX14.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case "1.6":
                speedX16.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case "2.0":
                speedX20.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
        }
    }

    public void resetSpeedColors(TextView speedX05, TextView speedX065, TextView speedX10, TextView speedX14, TextView speedX16, TextView speedX20) {
        int whiteColor = -1; // White in ARGB
        speedX05.setTextColor(whiteColor);
        speedX065.setTextColor(whiteColor);
        speedX10.setTextColor(whiteColor);
        speedX14.setTextColor(whiteColor);
        speedX16.setTextColor(whiteColor);
        speedX20.setTextColor(whiteColor);
    }

    @Override
    public void onCategorySelected(ArrayList<StickerCategory> categories, int categoryIndex) {
        // Both fields get the tapped index; loadStickerCategory reads categoryIndex.
        this.categoryIndex = indexK3 = categoryIndex;
        loadStickerCategory();
    }
    public String videoPtsFactor;
    /**
     * Index of the next filter renderFrames applies.
     */
    public int currentFrame;
    public File stickerDir;

    public GPUImage filterRenderer;

    /**
     * Filter thumbnails shared by renderFrames and ThumbnailTask.
     */
    public ArrayList<Bitmap> filteredBitmaps = new ArrayList<>();
    public TextView fullDayTypeText;

    /**
     * Builds the filter thumbnails off the UI thread and hands them to setupFilterList.
     */
    public class ThumbnailTask extends AsyncTask<Void, Void, Void> {
        public Bitmap bitmap;

        public ThumbnailTask(Bitmap bitmap2) {
            bitmap = bitmap2;
        }

        public void onPreExecute() {
        }

        public Void doInBackground(Void... voidArr) {
            // Cleared first so a rerun does not append a second set.
            filteredBitmaps.clear();
            Log.d("CheckCrash", "298  Before");
            // extractThumbnail makes a centred 100 × 100 crop, so every filter runs on a small
            // image; one bitmap per filterCommands entry comes back, in order.
            filteredBitmaps.addAll(createFilterBitmaps(ThumbnailUtils.extractThumbnail(bitmap, 100, 100)));
            return null;
        }

        public void onPostExecute(Void voidR) {
            Log.d("CheckCrash", "298  After");
            // onPostExecute runs on the UI thread, where the RecyclerView can be set up.
            callSetupFilterList(ImgVideoEditActivity.this, filteredBitmaps);
        }
    }

    // Applies the filters one after another, then builds the thumbnails
    public void renderFrames() {
        // Walks itemList one filter at a time, each step posted 2 ms later so the UI thread gets
        // time between the GPU passes. currentFrame indexes the next filter, and the recursion
        // stops once it reaches itemList.size().
        Log.d("CheckImageCounbt", "" + currentFrame);

        if (itemList.size() > currentFrame) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {

                        // GPUImage re-renders baseBitmap with the new filter each time.
                        imageEditor.setFilter(FilterHelper.buildFilter(ImgVideoEditActivity.this, itemList.get(currentFrame)));

                        filteredBitmaps.add(imageEditor.getBitmapWithFilterApplied());

                        currentFrame++;

                        renderFrames();
                    } catch (Exception e) {
                        // An exception ends the chain at this item, so the steps in the else
                        // branch never run.
                        Log.d("CATCH_VideoEdit", "" + e.getMessage());
                    }
                }
            }, 2);

        } else {
            // All filters done: close the start-up spinner opened in onCreate and drop the filter
            // caches.
            progressHud.dismiss();
            FilterHelper.clearFilters();
            FilterHelper.FilterCache.entries.clear();

            // The thumbnails shown in the filter list come from this task.
            new ThumbnailTask(baseBitmap).execute(new Void[0]);

            // Sticker categories are set up once loading ends; fetchStickers also refreshes them
            // when its reply arrives.
            setupStickerCategories();
        }

    }

    /**
     * Fills the date sticker views from the current time and starts the capture chain. With the
     * pattern hh:mm:a, a time such as "09:05:PM" splits into "09", "05" and "PM".
     */
    public void updateClock() {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:a", Locale.getDefault());
        String currentTime = sdf.format(new Date());
        Log.d("CheckCurrentTime", "" + currentTime);
        String str = currentTime;
        String[] parts = str.split(":");
        String hours = parts[0];
        String minutes = parts[1];
        String dayType = parts[2];
        // Hours and minutes are split into single digits so each digit sits in its own styled
        // view.
        String hourTens = hours.substring(0, 1);
        String hourUnit = hours.substring(1, 2);
        String minuteTens = minutes.substring(0, 1);
        String minuteUnit = minutes.substring(1, 2);

        dateTextTop.setText(dayType);
        // A leading zero hour hides the first digit, and the plain layout shows "9:05" with " PM"
        // rather than "09:05".
        if (hourTens.equals("0")) {
            dateTextSecond.setVisibility(View.GONE);
            fullDateText.setText(hourUnit + ":" + minutes);
            fullDayTypeText.setText(" " + dayType);
        } else {
            fullDateText.setText(hours + ":" + minutes);
            fullDayTypeText.setText(" " + dayType);

        }

        // A "1" is narrow, so it is right-aligned with 10 px padding to sit close to its
        // neighbour.
        if (hourUnit.equals("1")) {
            dateTextThird.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            dateTextThird.setPadding(0, 0, 10, 0);
        }
        if (minuteTens.equals("1")) {
            dateTextFourth.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            dateTextFourth.setPadding(0, 0, 10, 0);
        }
        if (minuteUnit.equals("1")) {
            dateTextFifth.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            dateTextFifth.setPadding(0, 0, 10, 0);
        }

        dateTextSecond.setText(hourTens);
        dateTextThird.setText(hourUnit);
        dateTextFourth.setText(minuteTens);
        dateTextFifth.setText(minuteUnit);

        // Sticker and frame catalogues are requested 100 ms later, and only with a connection.
        if (VideoEditorUtils.checkConnection(ImgVideoEditActivity.this, true)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchStickers();
                    fetchFrames();
                }
            }, 100);
        }


        // clockUpdater runs as a chain through saveBitmap: mode 0 saves the styled date and the
        // location and hashtag defaults, and the date1 save sets mode 1 and reposts; mode 1 saves
        // the analog clock as date2, which sets mode 2 and reposts; mode 2 saves date3 and the
        // chain stops. This holds while the date1 and date2 resources equal those literals.
        clockHandler = new Handler();
        clockUpdater = new Runnable() {
            @Override
            public void run() {

                if (clockDisplayMode == 1) {
                    Bitmap clockBitmap = captureViewImage(analogClock);

                    saveBitmap(clockBitmap, getResources().getString(R.string.date2));
                } else if (clockDisplayMode == 2) {

                    Bitmap dateBitmap = ImgVideoEditActivity.this.captureViewImage(normalDateLayout);
                    saveBitmap(dateBitmap, getResources().getString(R.string.date3));
                } else {
                    // Any mode other than 1 or 2 is reset to 0 and runs the full first capture.
                    clockDisplayMode = 0;
                    // Each gradient save clears pending callbacks, so the date1 save after them is
                    // what re-arms the chain.
                    applyDateStickerGradients();
                    Bitmap dateBitmap = ImgVideoEditActivity.this.captureViewImage(dateView);
                    saveBitmap(dateBitmap, getResources().getString(R.string.date1));


                    // The location text view is captured with whatever text it holds at this
                    // moment.
                    Bitmap locationBitmap = ImgVideoEditActivity.this.captureViewPicture(locationText);
                    saveLocationSticker(locationBitmap, getResources().getString(R.string.location_default));


                    Bitmap hashtagBitmap = ImgVideoEditActivity.this.captureViewSnapshot(hashtagLayout);
                    saveHashtagSticker(hashtagBitmap, getResources().getString(R.string.hashtag_default));

                }
            }
        };
        // The first capture runs 100 ms after this call, giving the views time to lay out.
        clockHandler.postDelayed(clockUpdater, 100);
    }

    public void bindViews() {

        dateView = findViewById(R.id.date_view);

        normalDateLayout = findViewById(R.id.ll_NormalDateFormate);
        dateSubFrame = findViewById(R.id.datview_sub_frame);
        analogClock = findViewById(R.id.analog_clock);
        dateTextTop = findViewById(R.id.txtDayType);
        dateTextSecond = findViewById(R.id.txt1);
        dateTextThird = findViewById(R.id.txt2);
        dateTextFourth = findViewById(R.id.txt3);
        dateTextFifth = findViewById(R.id.txt4);
        fullDateText = findViewById(R.id.full_date);
        fullDayTypeText = findViewById(R.id.full_day_type);

        locationText = findViewById(R.id.txtLocation1);

        // updateClock needs the views found above.
        updateClock();
    }

    /**
     * Deletes the numbered effect images 0.jpg, 1.jpg and so on, up to one less than the number of
     * entries in the folder; files with other names stay.
     */
    public void deleteEffectImages() {

        String path = VideoEditorUtils.appDir.getAbsolutePath() + "/" + getResources().getString(R.string.effect_images);

        try {

            File dirMain = new File(new File(path).getAbsolutePath());
            // A missing folder gives null, and nothing is deleted.
            File[] files = dirMain.listFiles();

            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    String filePath = path + "/" + i + ".jpg";
                    File file = new File(filePath);
                    file.delete();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveFrameImage(Bitmap bitmap, String str) {
        // Points frameDir at the frame_file folder under appDir and writes the image there;
        // startVideoExport reads _frame.png from this same field.
        frameDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.frame_file));
        if (!frameDir.exists()) {
            frameDir.mkdirs();
        }
        File file = new File(frameDir.getAbsolutePath(), str + ".png");
        try {
            if (file.exists()) file.delete();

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
     * Shows the frame at path stretched to the video size, then turns it by the quarter turns
     * already applied to the video so it lines up with the rotated picture.
     */
    public void showFrame(String path) {
        currentFramePath = path;
        try {
            Bitmap frame = BitmapFactory.decodeFile(path);
            // No aspect handling: the frame image is stretched to exactly canvasWidth ×
            // canvasHeight.
            frame = Bitmap.createScaledBitmap(frame, canvasWidth, canvasHeight, false);
            backgroundPreview.setImageBitmap(frame);
            // Example: after two rotation taps frameRotation is 2 and the new frame turns 180°;
            // case 4 turns 360°, which leaves it as drawn.
            switch (frameRotation) {
                case 1:
                    rotateOverlayImage(90);
                    break;
                case 2:
                    rotateOverlayImage(180);
                    break;
                case 3:
                    rotateOverlayImage(270);
                    break;
                case 4:
                    rotateOverlayImage(360);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A file that cannot be decoded ends here and the previous frame stays.
            Log.e("NULLFRAME", "" + e);
        }
    }

    /**
     * Reverse-geocodes the current position to one address and requests the weather for its
     * locality; with no location available the tracker shows its settings prompt. Geocoder runs on
     * the calling thread.
     */
    public void fetchLocationWeather(LocationTracker locationInfo) {

        if (locationInfo.canGetLocation()) {
            try {
                Log.d("CheckLATLONG", Double.toString(locationInfo.getLatitude()) + "  " + Double.toString(locationInfo.getLongitude()));
                Geocoder geocoder = new Geocoder(ImgVideoEditActivity.this, Locale.getDefault());
                List<Address> addresses = geocoder.getFromLocation(locationInfo.getLatitude(), locationInfo.getLongitude(), 1);
                // No address means no weather request, so no temperature stickers are made.
                if (!addresses.isEmpty()) {
                    Log.d("CheckAllData", "Waiting for Location");
                    Log.d("CheckAllData", "Getaddress  " + addresses.get(0).getFeatureName() + ", "
                            + addresses.get(0).getLocality() + ", "
                            + addresses.get(0).getAdminArea() + ", "
                            + addresses.get(0).getCountryName());
                    // The query uses the locality name and the key from a string resource.
                    String weatherUrl = HostSettings.weatherHost + "/data/2.5/weather?q=" + addresses.get(0).getLocality() + "&appid=" + getResources().getString(R.string.api_for_celsius);

                    // The API key is left out of the log
                    Log.d("CheckAllData", "" + weatherUrl.substring(0, weatherUrl.indexOf("&appid=")));

                    requestWeather(weatherUrl);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            locationInfo.showSettingsAlert();
        }
    }

    public void requestWeather(String url) {
        // Errors are only logged, so no temperature stickers are made in that case.
        AndroidNetworking.get(url).addPathParameter("weather", "0").addHeaders("token", "1234").setTag("weather").setPriority(Priority.LOW).build().getAsJSONObject(new JSONObjectRequestListener() {
            public void onError(ANError error) {
                Log.d("checkResponse", error.getMessage() + "");
            }

            public void onResponse(JSONObject response) {
                try {
                    // main.temp is read as kelvin: 295.65 gives (int) 22.5 = 22 °C, and Fahrenheit
                    // uses that truncated value with integer maths, 22 × 9 / 5 + 32 = 39 + 32 =
                    // 71.
                    final double temperature = response.getJSONObject("main").getDouble("temp");
                    Log.d("CheckMainTemp", temperature + "");
                    celsiusText1.setText(((int) (temperature - 273.15d)) + "");
                    celsiusText2.setText(((int) (temperature - 273.15d)) + "");
                    fahrenheitText.setText((((int) (temperature - 273.15d)) * 9 / 5 + 32) + "");

                    // The captures wait one second so the new text is laid out and measured before
                    // drawing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = ImgVideoEditActivity.this.captureViewToBitmap(celsiusLayoutOne);
                            // Each save also sets celsiusStickerDir and rebuilds the categories,
                            // so the temperature sticker then appears in the built-in list.
                            saveBitmapToSticker(bitmap, getResources().getString(R.string.celsius1));

                            Bitmap bitmap2 = ImgVideoEditActivity.this.captureViewToBitmap(celsiusLayoutTwo);
                            saveBitmapToSticker(bitmap2, getResources().getString(R.string.celsius2));

                            Bitmap bitmap3 = ImgVideoEditActivity.this.captureViewToBitmap(celsiusLayoutThree);
                            saveBitmapToSticker(bitmap3, getResources().getString(R.string.celsius3));
                        }
                    }, 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Adapter taps arrive as path and type and go straight to addStickerView.
     */
    @Override
    public void onStickerSelected(String str, String str2) {
        addStickerView(str, str2);
    }


    public void setPlaybackSpeed(float speed) {
        // PlaybackParams needs API 23; only the video player changes speed here, not the music.
        PlaybackParams playbackParams = new PlaybackParams();
        playbackParams.setSpeed(speed); // 1.0 is normal speed
        mediaPlayer.setPlaybackParams(playbackParams);
    }

    /**
     * Builds the six-option speed menu; it is focusable so a tap outside closes it, after which
     * the speed tool icon goes back to white.
     */
    public PopupWindow createSpeedPopup() {
        PopupWindow popupWindow = new PopupWindow(this);
        View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_speed, null);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backButton2.setColorFilter(getResources().getColor(R.color.white));
            }
        });
        popupWindow.setContentView(popupView);

        TextView halfX = popupView.findViewById(R.id.haf_x);
        TextView x = popupView.findViewById(R.id.x);
        TextView oneX = popupView.findViewById(R.id.onex);
        TextView onexx = popupView.findViewById(R.id.onexx);
        TextView onexxx = popupView.findViewById(R.id.onexxx);
        TextView onexxxx = popupView.findViewById(R.id.onexxxx);

        // Marks the current option from audioTempo before the menu opens.
        highlightSpeedOption(halfX, x, oneX, onexx, onexxx, onexxxx);

        halfX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option clears the marking on all six options and then marks itself. It sets
                // videoSpeed, audioTempo and playbackSpeed together, and they must stay in
                // step for the export to match the preview.
                resetSpeedColors(halfX, x, oneX, onexx, onexxx, onexxxx);
                halfX.setTextColor(getResources().getColor(R.color.colorPrimary));
                // Like the other options, this one sets videoSpeed (2.0) and audioTempo (0.5)
                // as reciprocals of each other. playbackSpeed and the preview speed here are 0.25.
                videoSpeed = "2.0";
                audioTempo = "0.5";
                playbackSpeed = 0.25f;
                setPlaybackSpeed(0.25f);
            }
        });

        x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSpeedColors(halfX, x, oneX, onexx, onexxx, onexxxx);
                x.setTextColor(getResources().getColor(R.color.colorPrimary));
                // setpts 1.6 plays the video at about 1 / 1.6 ≈ 0.63 speed, with atempo 0.65 on
                // the audio and 0.65 for the preview.
                videoSpeed = "1.6";
                audioTempo = "0.65";
                playbackSpeed = 0.65f;
                setPlaybackSpeed(0.65f);
            }
        });

        oneX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSpeedColors(halfX, x, oneX, onexx, onexxx, onexxxx);
                oneX.setTextColor(getResources().getColor(R.color.colorPrimary));
                // Normal speed: all three values are 1.
                videoSpeed = "1.0";
                audioTempo = "1.0";
                playbackSpeed = 1.0f;
                setPlaybackSpeed(1.0f);
            }
        });

        onexx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSpeedColors(halfX, x, oneX, onexx, onexxx, onexxxx);
                onexx.setTextColor(getResources().getColor(R.color.colorPrimary));
                // setpts 0.75 plays at about 1.33 times speed; audio and preview use 1.4.
                videoSpeed = "0.75";
                audioTempo = "1.4";
                playbackSpeed = 1.4f;
                setPlaybackSpeed(1.4f);
            }
        });

        onexxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSpeedColors(halfX, x, oneX, onexx, onexxx, onexxxx);
                onexxx.setTextColor(getResources().getColor(R.color.colorPrimary));
                // setpts 0.65 plays at about 1.54 times speed; audio and preview use 1.6.
                videoSpeed = "0.65";
                audioTempo = "1.6";
                playbackSpeed = 1.6f;
                setPlaybackSpeed(1.6f);
            }
        });

        onexxxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSpeedColors(halfX, x, oneX, onexx, onexxx, onexxxx);
                onexxxx.setTextColor(getResources().getColor(R.color.colorPrimary));
                // setpts 0.5 doubles the speed, matched by atempo 2.0 and a 2.0 preview.
                videoSpeed = "0.5";
                audioTempo = "2.0";
                playbackSpeed = 2.0f;
                setPlaybackSpeed(2.0f);
            }
        });

        return popupWindow;
    }

    /**
     * Shows the four preview images of a category not yet on the device, lets each be placed as a
     * "with_url" sticker straight from the server, and lets the download link fetch the whole pack
     * as a zip.
     */
    public void bindStickers(ArrayList<StickerCategory> stickerCategories, final int index) {
        // Each URL joins contentBaseUrl and the path from the category model with a slash.
        final String bannerUrl = VideoEditorUtils.contentBaseUrl + "/" + stickerCategories.get(index).getBannerPath();
        final String firstImageUrl = VideoEditorUtils.contentBaseUrl + "/" + stickerCategories.get(index).getFirstImagePath();
        final String secondImageUrl = VideoEditorUtils.contentBaseUrl + "/" + stickerCategories.get(index).getSecondImagePath();
        final String backgroundUrl = VideoEditorUtils.contentBaseUrl + "/" + stickerCategories.get(index).getBackgroundPath();
        Glide.with(this).load(bannerUrl).into(bannerImage);
        Glide.with(this).load(firstImageUrl).into(emptyImage);
        Glide.with(this).load(secondImageUrl).into(backgroundImage);
        Glide.with(this).load(backgroundUrl).into(backgroundImage2);

        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAddStickerView(ImgVideoEditActivity.this, bannerUrl, "with_url");
            }
        });

        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAddStickerView(ImgVideoEditActivity.this, firstImageUrl, "with_url");
            }
        });

        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAddStickerView(ImgVideoEditActivity.this, secondImageUrl, "with_url");
            }
        });
        backgroundImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAddStickerView(ImgVideoEditActivity.this, backgroundUrl, "with_url");
            }
        });

        downloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProgressDialog(ImgVideoEditActivity.this).setDetailsLabel(getString(R.string.doenload_sticker_msg));
                getProgressDialog(ImgVideoEditActivity.this).show();

                // The zip is saved as stickerCacheDir/<category name>.zip; StickerDownloadTask
                // writes to cacheFile and the unzip step deletes it after extracting.
                cacheFile = new File(stickerCacheDir.getAbsolutePath() + "/" + stickerItems.get(index).getName() + ".zip");

                if (VideoEditorUtils.checkConnection(ImgVideoEditActivity.this, true)) {
                    // The pack is later unpacked into a folder named after the category id, which
                    // loadStickerCategory then finds.
                    new StickerDownloadTask(ImgVideoEditActivity.this).execute(VideoEditorUtils.contentBaseUrl + "/" + stickerCategories.get(index).getZipPath());
                }
            }
        });
    }
    public float currentZoom;

    /**
     * tempDir is the sticker-layer PNG file, not a folder; celsiusStickerDir stays null until the
     * weather reply arrives.
     */
    public File dateStickerDir, tempDir, celsiusStickerDir, toolsSaved, hashtagDir, locationDir;
    public boolean toggleState;
    public Boolean activeFlag;
    /**
     * celsiusText and audioPath hold the rounded video width and height set by startVideoExport;
     * captureScaledBitmap parses them.
     */
    public String audioPath2, celsiusText, audioPath;
    public Boolean cachedFlag;
    /**
     * audioTempo starts at "1.0", the normal-speed option.
     */
    public String celsiusState = "", audioTempo = "1.0";
    public String dateLabel, labelName;
    public File stickerRootDir;
    public int categoryIndex;
    public int frameIndex;
    public File frameDir, frameZipFile;
    public ArrayList<FrameItem> fetchedFrames;
    public int thumbRequestCode;


    /**
     * Fills the sticker grid for categoryIndex. A downloaded category lists the files in
     * stickerCacheDir/<id>; one not yet downloaded shows the preview and download panel instead.
     */
    public void loadStickerCategory() {
        // Category "0" is the built-in set of stickers created on the device
        if (!stickerItems.get(categoryIndex).getId().equals("0")) {
            // listFiles returns null for a missing folder, which is handled like an empty one
            // below.
            File[] files = new File(stickerCacheDir.getAbsolutePath() + "/" + stickerItems.get(categoryIndex).getId()).listFiles();
            if (files != null) {
                if (files.length > 0) {
                    Log.d("chehhchch", "i have");
                    bottomLayout.setVisibility(View.GONE);
                    categoryList.setVisibility(View.VISIBLE);
                    setupStickerGrid(files, null, "normal");
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    categoryList.setVisibility(View.GONE);
                    bindStickers(stickerItems, categoryIndex);
                }
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                categoryList.setVisibility(View.GONE);
                bindStickers(stickerItems, categoryIndex);
            }
        } else {
            // Built-in set: the captured template stickers followed by the recent stickers.
            bottomLayout.setVisibility(View.GONE);
            categoryList.setVisibility(View.VISIBLE);
            // Called every time because the export empties appDir, where these folders live.
            createStickerDirectories();
            File dateFile = new File(dateStickerDir.getAbsolutePath(), getResources().getString(R.string.date1) + ".png");
            File locationFile = new File(locationStickerDir.getAbsolutePath(), getResources().getString(R.string.location_default) + ".png");
            File hashtagFile = new File(hashtagStickerDir.getAbsolutePath(), getResources().getString(R.string.hashtag_default) + ".png");
            imagePaths = new ArrayList<>();
            imagePaths.add(0, dateFile.getAbsolutePath());
            imagePaths.add(1, locationFile.getAbsolutePath());
            // With a temperature sticker the order is date, location, temperature, hashtag, then
            // recents from index 4; without it, date, location, hashtag, then recents from index
            // 3.
            if (celsiusStickerDir != null) {
                File celsiusFile = new File(celsiusStickerDir.getAbsolutePath(), getResources().getString(R.string.celsius1) + ".png");
                imagePaths.add(2, celsiusFile.getAbsolutePath());
            } else {
                imagePaths.add(2, hashtagFile.getAbsolutePath());
                insertRecentStickers(3);
            }
            if (celsiusStickerDir != null) {
                imagePaths.add(3, hashtagFile.getAbsolutePath());
                insertRecentStickers(4);
            }
            // Null files and the "custom" type make the adapter list these path strings.
            setupStickerGrid(null, imagePaths, "custom");
        }
    }

    /**
     * Requests the sticker catalogue. On a reply with status "true" and a sticker list, it
     * rebuilds stickerItems with the built-in category first and one category per server item
     * after it, then refreshes the category list; failures are only logged.
     */
    public void fetchStickers() {
        Call<StickerResponse> callback = ApiFactory.createApiService(VideoEditorUtils.apiHost).getStikers(VideoEditorUtils.stickersPath);
        callback.enqueue(new Callback<StickerResponse>() {
            @Override
            public void onFailure(Call<StickerResponse> call, Throwable t) {
                Log.e("ResponceStickers", "fff");
            }

            @Override
            public void onResponse(Call<StickerResponse> call, Response<StickerResponse> response) {
                Log.e("ResponceStickers", "sss");
                if (!(response == null || response.body() == null || !((StickerResponse) response.body()).getStatus().equals("true"))) {
                    List<StickerItem> items = ((StickerResponse) response.body()).getStickers();
                    if (items != null) {
                        // A new list instance replaces the old one, so an adapter built earlier
                        // keeps the old list until setupStickerCategories makes a new adapter.
                        stickerItems = new ArrayList<>();
                        StickerCategory category = new StickerCategory();
                        // Id "0" is what loadStickerCategory checks to show the built-in stickers.
                        category.setId("0");
                        category.setName("");
                        category.setThumbnail("");
                        category.setFolder("");
                        category.setPreview("");
                        category.setCover("");
                        category.setUrl("");
                        stickerItems.add(category);
                        for (int i = 0; i < items.size(); i++) {
                            StickerItem stickerItem = (StickerItem) items.get(i);
                            StickerCategory stickerCategory = new StickerCategory();
                            stickerCategory.setId(stickerItem.getId());
                            stickerCategory.setName(stickerItem.getName());
                            stickerCategory.setThumbnail(stickerItem.getThumbnail());
                            stickerCategory.setFolder(stickerItem.getFolder());
                            stickerCategory.setPreview(stickerItem.getPreview());
                            stickerCategory.setCover(stickerItem.getCover());
                            stickerCategory.setUrl(stickerItem.getUrl());
                            stickerItems.add(stickerCategory);
                        }
                        setupStickerCategories();
                    }
                }
            }
        });
    }

    /**
     * Saves one temperature sticker, replacing any old file, and rebuilds the category list; the
     * weather reply calls it three times.
     */
    public void saveBitmapToSticker(Bitmap bm, String filename) {
        // Setting this folder is what makes loadStickerCategory add the temperature sticker.
        celsiusStickerDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.celsius_sticker));
        if (!celsiusStickerDir.exists()) {
            celsiusStickerDir.mkdirs();
        }
        File file = new File(celsiusStickerDir.getAbsolutePath(), filename + ".png");
        try {
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        setupStickerCategories();
    }


    /**
     * Requests the frame catalogue from the fallback host. A "true" reply sets frameDir to the
     * frame folder under the app's external files, stores the frames and builds frameAdapter over
     * filterItems; the orientation filter fills that list 300 ms later.
     */
    public void fetchFrames() {
        Call<FrameResponse> callback = ApiFactory.createApiService(VideoEditorUtils.apiHostFallback).getFrameData(VideoEditorUtils.categoryPath);
        callback.enqueue(new Callback<FrameResponse>() {
            @Override
            public void onFailure(Call<FrameResponse> call, Throwable t) {
                Log.e("FrameResponce", "fff");
            }

            @Override
            public void onResponse(Call<FrameResponse> call, Response<FrameResponse> response) {
                Log.e("FrameResponce", "sss");

                if (!(response == null || response.body() == null || !response.body().getStatus().equals("true"))) {
                    Log.e("FrameResponce", "body");
                    // frameDir is shared with saveFrameImage, which later points it at appDir.
                    frameDir = new File(getExternalFilesDir(null), getResources().getString(R.string.frame));
                    fetchedFrames = ((FrameResponse) response.body()).getFrames();


                    // filterPhotosByOrientation decodes a frame of the video, so it is deferred a
                    // little; the adapter created below already holds filterItems and shows the
                    // result once notified.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            filterPhotosByOrientation(fetchedFrames);
                        }
                    }, 300);
                    frameAdapter = (new ThemeAdapter3(
                            ImgVideoEditActivity.this,
                            filterItems,
                            baseBitmap,
                            new ThemeAdapter3.OnThemeClickListener() {
                                @Override
                                public void onThemeClick(int position) {
                                    // frameIndex is read later by the download and unzip steps to
                                    // find the same pack.
                                    frameIndex = position;
                                    String str;
                                    // A folder frameDir/<name> means the pack was downloaded and
                                    // unpacked before.
                                    File file = new File(frameDir.getAbsolutePath() + "/" + ((FrameItem) filterItems.get(position)).getName());
                                    if (file.exists()) {
                                        // Packs unpack to <name>/<name>/<orientation>, and the
                                        // orientation is picked from the video size the same way
                                        // filterPhotosByOrientation does.
                                        if (canvasHeight > canvasWidth) {
                                            str = frameDir.getAbsolutePath() + "/" + ((FrameItem) filterItems.get(frameIndex)).getName() + "/" + ((FrameItem) filterItems.get(frameIndex)).getName() + "/portrait";
                                        } else if (canvasHeight < canvasWidth) {
                                            str = frameDir.getAbsolutePath() + "/" + ((FrameItem) filterItems.get(frameIndex)).getName() + "/" + ((FrameItem) filterItems.get(frameIndex)).getName() + "/landscape";
                                        } else {
                                            str = frameDir.getAbsolutePath() + "/" + ((FrameItem) filterItems.get(frameIndex)).getName() + "/" + ((FrameItem) filterItems.get(frameIndex)).getName() + "/square";
                                        }
                                        File file2 = new File(str);
                                        // A pack without a folder for this orientation only shows
                                        // a toast.
                                        if (file2.exists()) {
                                            setupFrameGrid(file2.listFiles());
                                        } else {
                                            Toast.makeText(ImgVideoEditActivity.this, getString(R.string.nofram_frovideo), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        getProgressDialog(ImgVideoEditActivity.this).setDetailsLabel(getString(R.string.downloading_frame_pack));
                                        getProgressDialog(ImgVideoEditActivity.this).show();
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(frameDir.getAbsolutePath());
                                        sb.append("/");
                                        sb.append(((FrameItem) filterItems.get(position)).getName());
                                        sb.append(".zip");
                                        // The zip is stored as frameDir/<name>.zip, the file
                                        // FrameDownloadTask writes and UnzipTask deletes after
                                        // extracting.
                                        frameZipFile = new File(sb.toString());
                                        // The zip is fetched only when there is a connection;
                                        // otherwise the progress dialog above is closed again.
                                        if (VideoEditorUtils.checkConnection(ImgVideoEditActivity.this, true)) {
                                            // The download URL is frameCdnUrl plus the pack's zip
                                            // name.
                                            new FrameDownloadTask(ImgVideoEditActivity.this).execute(new String[]{VideoEditorUtils.frameCdnUrl + "/" + ((FrameItem) filterItems.get(position)).getZipName()});
                                        } else {
                                            getProgressDialog(ImgVideoEditActivity.this).dismiss();
                                        }
                                    }
                                }
                            }
                    ));
                    // Orientation 0 is HORIZONTAL: a single sideways row.
                    GridLayoutManager verticalLayoutManager = new GridLayoutManager(ImgVideoEditActivity.this, 1, 0, false);
                    frameAdapter.notifyDataSetChanged();
                    gridRecycler.setLayoutManager(verticalLayoutManager);
                    gridRecycler.setItemAnimator(new DefaultItemAnimator());
                    gridRecycler.setAdapter(frameAdapter);
                }
            }
        });
    }

    /**
     * Unpacks the zip at str into the folder str2 after making that folder; str3 is "Sticker" or
     * "Frame" and decides UnzipTask's follow-up.
     */
    public void startZipDownload(String str, String str2, String str3) {
        Log.e("StoreActivity", "mo14637a(String str) called  str = " + str);
        Log.e("StoreActivity", "StorezipFileLocation = " + str);
        File folder = new File(str2);
        if (!folder.exists()) {
            // mkdir creates only the last level; the parent already exists from the download.
            folder.mkdir();
        }
        new UnzipTask(str3).execute(new String[]{str, str2});
    }

    /**
     * Draws a view at its measured size, then scales it to cover a canvas four times the video
     * size and crops the overflow evenly. celsiusText and audioPath must hold the numeric width
     * and height from startVideoExport; null or non-numeric values throw.
     */
    public Bitmap captureScaledBitmap(View v) {
        // Setting layout params only requests a new layout, so the measured size used below is
        // still that of the last measure pass.
        v.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        Bitmap viewBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(viewBitmap));

        float scaled;
        int i = Integer.valueOf(celsiusText).intValue() * 4;
        int h = Integer.valueOf(audioPath).intValue() * 4;
        // outRatio and outRatio2 are the target width and height in pixels; inRatio and inRatio2
        // are the scale factors for each axis.
        float outRatio = (float) i;
        float inRatio = ((float) i) / ((float) viewBitmap.getWidth());
        float outRatio2 = (float) h;
        float inRatio2 = outRatio2 / ((float) viewBitmap.getHeight());
        // The larger factor makes the picture cover the target. Example: a 1080 × 1800 view and a
        // 720 × 1280 video give a 2880 × 5120 target and factors 2.667 and 2.844, so the image
        // becomes 3072 × 5120 and left = (2880 − 3072) / 2 = −96 crops 96 px from each side.
        if (inRatio > inRatio2) {
            scaled = inRatio;
        } else {
            scaled = inRatio2;
        }
        float scaledWidth = ((float) viewBitmap.getWidth()) * scaled;
        float scaledHeight = ((float) viewBitmap.getHeight()) * scaled;
        float left = (outRatio - scaledWidth) / 2.0f;
        float top = (outRatio2 - scaledHeight) / 2.0f;
        RectF outputRect = new RectF(left, top, scaledWidth + left, scaledHeight + top);
        Bitmap croppedBitmap = Bitmap.createBitmap(i, h, viewBitmap.getConfig());
        // A null source rect draws the whole bitmap into outputRect.
        new Canvas(croppedBitmap).drawBitmap(viewBitmap, null, outputRect, null);
        return croppedBitmap;
    }



    /**
     * true shows the open delete icon and vibrates once until a false re-arms deleteActive; false
     * shows the closed icon.
     */
    @Override
    public void onHoldStateChanged(boolean state) {
        Log.d("CheckSSSS",""+state);
        if (state) {
            deleteImage.setBackgroundResource(R.drawable.delete_bg);
            deleteImage.setImageResource(R.drawable.delete_open);
            if (deleteActive) {
                deleteActive = false;
                vibrate();
            }
            return;
        }
        deleteActive = true;
        deleteImage.setBackgroundResource(R.drawable.delete_bg);
        deleteImage.setImageResource(R.drawable.delete_close);
    }

    /**
     * Draws a view into a bitmap of its measured size; a view never measured has size 0, which
     * createBitmap rejects.
     */
    public Bitmap captureViewToBitmap(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        Bitmap result = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(result));
        return result;
    }


    /**
     * Same capture as captureViewToBitmap; used for the date and clock stickers.
     */
    public Bitmap captureViewImage(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        Bitmap result = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(result));
        return result;
    }


    /**
     * Same capture; used for the hashtag sticker.
     */
    public Bitmap captureViewSnapshot(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        Bitmap result = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(result));
        return result;
    }


    /**
     * Same capture; used for the location sticker.
     */
    public Bitmap captureViewPicture(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        Bitmap result = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(result));
        return result;
    }



    /**
     * Turns a list of still images into a temp MKV with the ffmpeg concat demuxer and loads it
     * into the preview. It blocks the calling thread until ImageCreatorService.imagesReady becomes
     * true, writes the concat list to tempDir/video.txt and lets FfmpegRunner report the outcome.
     */
    public void encodeVideo() {
        System.currentTimeMillis();
        // Wait until the image service has written all frames
        while (!ImageCreatorService.imagesReady) {
        }
        // Total length is images × zoom level − 1 second; 44 images at 0.5 give 21 s, used for -t
        // and for the progress duration.
        this.currentZoom = (((float) VideoEditorUtils.pendingList.size()) * this.app.getZoomLevel()) - 1.0f;
        File tempVideoFile = new File(VideoEditorUtils.tempDir, "video.txt");
        // The list file is deleted first because appendToLog always appends.
        tempVideoFile.delete();
        for (int i2 = 0; i2 < VideoEditorUtils.pendingList.size(); i2++) {
            // Each image gets a file line followed by a duration line.
            appendToLog(String.format("file '%s'", new Object[]{VideoEditorUtils.pendingList.get(i2)}));
            // Entries at index 0, 22, 44 and so on stay ten times longer: (zoom + minScale) / 3
            // against / 30 for the rest.
            if (i2 % 22 == 0) {
                appendToLog("duration " + ((this.app.getZoomLevel() + this.app.minScale) / 3.0f));
            } else {
                appendToLog("duration " + ((this.app.getZoomLevel() + this.app.minScale) / 30.0f));
            }
        }
        this.outputPath = new File(VideoEditorUtils.tempVideoDir, createTempVideoName()).getAbsolutePath();

        String absolutePath = tempVideoFile.getAbsolutePath();
        // A dummy audio file is given as the second input so the output has an audio track; -t
        // cuts it to the image length.
        final String dummyAudioPath = VideoEditorUtils.muteSoundDir.getAbsolutePath() + "/dummy.opus";

        String str = absolutePath;

        // -safe 0 lets the concat list name absolute paths; ultrafast keeps encoding quick,
        // yuv420p keeps the output widely playable and -ac 2 makes the audio stereo.
        String[] command = {"-f", "concat", "-safe", "0", "-i", str, "-i", dummyAudioPath, "-strict", "experimental", "-t", String.valueOf(this.currentZoom), "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-ac", "2", this.outputPath};

        String strA = "";
        for (String part : command) {
            strA = strA + part + " ";
        }

        // The duration argument here is currentZoom × 100,000.
        FfmpegRunner.execute(strA, (long) (this.currentZoom * 100000.0f), new FfmpegCallback() {
            @Override
            public void onSuccess() {
                Log.e("ffmpeg", "onSuccess()   ==> ");
                // Both outcomes clear the temp images and the pending list and close
                // RecordingActivity's dialog.
                VideoEditorUtils.deleteTempFilesAsync();
                VideoEditorUtils.pendingList.clear();
                if (RecordingActivity.progressDialog != null && RecordingActivity.progressDialog.isShowing()) {
                    RecordingActivity.progressDialog.dismiss();
                }
                // The preview is loaded before currentVideoPath is updated; both use outputPath.
                if (instance != null) {
                    initVideoPlayer(outputPath);
                    currentVideoPath = outputPath;
                }
            }

            @Override
            public void onFailure() {
                Log.e("ffmpeg", "onFail()   ==> ");
                VideoEditorUtils.deleteTempFilesAsync();
                VideoEditorUtils.pendingList.clear();
                if (RecordingActivity.progressDialog != null && RecordingActivity.progressDialog.isShowing()) {
                    RecordingActivity.progressDialog.dismiss();
                }

            }

            @Override
            public void onProgress(float v) {
                Log.e("ffmpeg", "onprograss()   ==> ");
                int progress = (int) (100.0f * v);
                if ((progress >= 0 || progress <= 100) && RecordingActivity.progressDialog != null && progress < 100) {
                    RecordingActivity.progressDialog.setProgress((int) progress);
                }
            }
        });


    }

    /**
     * Handles every screen this one starts. Request 5555 comes from the text tool, 12 from the
     * place picker and 5001 from the music picker; the result codes -2, -3 and -4005 each add
     * their matching sticker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5555) {
            VideoEditorUtils.isDownloading = true;
            // Result -2 adds the text sticker PNG from the location sticker folder as type
            // "TextSticker".
            if (resultCode == -2) {
                Log.e("ImageTo", "-2");
                addStickerView(new File(locationStickerDir.getAbsolutePath(), getResources().getString(R.string.TextSticker) + ".png").getAbsolutePath(), "TextSticker");
            }
        }
        // Request 167 with RESULT_OK resets the frame state: the canvas is emptied, the pack list
        // filtered again after 300 ms, the frame lists hidden, the frame view set to a blank
        // bitmap of the video size and frameRotation back to 0.
        if (resultCode == RESULT_OK && requestCode == 167) {
            canvasContainer.removeAllViews();
            showFrame(currentVideoPath);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    filterPhotosByOrientation(fetchedFrames);
                }
            }, 300);
            playButton.setVisibility(View.GONE);
            effectList.setVisibility(View.GONE);
            backgroundPreview.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.blank), canvasWidth, canvasHeight, false));
            frameRotation = 0;
        }
        if (requestCode == 12) {
            VideoEditorUtils.isDownloading = true;
            if (resultCode == -3) {
                addStickerView(new File(locationStickerDir.getAbsolutePath(), getResources().getString(R.string.location1) + ".png").getAbsolutePath(), "location");
            }
        }
        if (requestCode == 1501) {
            VideoEditorUtils.isDownloading = true;
            if (resultCode == -4005) {
                addStickerView(new File(hashtagStickerDir.getAbsolutePath(), getResources().getString(R.string.hashtag1) + ".png").getAbsolutePath(), "hashtag");
            }
        }
        // Request 4001 reloads the current sticker category after 1.5 s.
        if (requestCode == 4001) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadStickerCategory();
                }
            }, 1500);
        }
        try {
            // The music picker leaves its result in Music_trimer's static fields; a null or empty
            // path means nothing was chosen, and any exception here is ignored.
            if (requestCode == 5001 && Music_trimer.resultPath != null && !Music_trimer.resultPath.equals("")) {
                musicName = Music_trimer.resultPath;
                // maxSelectSeconds becomes the -t length mergeAudioWithVideo uses.
                audioDuration = String.valueOf(Music_trimer.maxSelectSeconds);
                Log.d("MUSICCCC", "" + musicName);
                setupMusicPlayer(musicName);
            }
        } catch (Exception e2) {
        }
        // The thumbnail picker reply: either a frame from the video at the chosen position or an
        // image path from the gallery.
        if (requestCode == thumbRequestCode) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    File imgFile;
                    if (data.getStringExtra("selected_type").equals("Thumb_From_VIDEO")) {
                        Uri uri = (Uri) data.getParcelableExtra("org.buffer.android.thumby.EXTRA_URI");
                        long selectedThumbMs = data.getLongExtra("org.buffer.android.thumby.EXTRA_THUMBNAIL_POSITION", 0);
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(uri.getPath());
                        retriever.setDataSource(appContext, uri);
                        // Option 3 is OPTION_CLOSEST, which decodes the exact frame rather than
                        // the nearest key frame.
                        Bitmap bitmap = retriever.getFrameAtTime(selectedThumbMs, 3);
                        // The frame is saved as imageEditDir/thumbnailss.png, replacing any older
                        // file.
                        imgFile = new File(VideoEditorUtils.imageEditDir.getAbsolutePath(), "thumbnailss.png");
                        try {
                            if (imgFile.exists()) {
                                imgFile.delete();
                            }
                            FileOutputStream fos = new FileOutputStream(imgFile);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    } else {

                        imgFile = new File(data.getStringExtra("Thumb_Gallery_Path"));
                    }
                    // The video path and the thumbnail path go into VideoEditorUtils' static
                    // fields before the screen closes.
                    VideoEditorUtils.stickerUrl = "Img Video";
                    VideoEditorUtils.stickerName = currentVideoPath;
                    VideoEditorUtils.stickerCategory = imgFile.getAbsolutePath();
                    finish();
                }
            });
        }


    }

    @Override
    public void onBackPressed() {
        handleBack();
    }
    public ImageButton drawButton;
    public GPUImage imageEditor;
    public ImageButton popupButton;
    public ImageButton extraOptionsButton;
    public RelativeLayout secondOptionsLayout;
    public ImageButton firstOptionsButton;
    public ImageButton secondOptionsButton;
    public ImageButton thirdOptionsButton;
    public LinearLayout drawingToolsLayout;
    public LinearLayout firstOptionsLayout;
    public LinearLayout thirdOptionsLayout;
    public LinearLayout extraLayout;
    public LinearLayout panelLayout;
    public TextView detailText;
    public ImageView heldImage;
    public RelativeLayout contentLayout;
    /**
     * True when the export button started the save, false for share; read by startVideoExport and
     * saveAndFinish.
     */
    public boolean exportClicked;
    public FrameLayout movieWrapper;
    public MediaPlayer videoPlayer;
    public ImageButton muteButton;
    public ImageButton backButton3;
    public ImageView drawingImage;
    /**
     * Toggled by the mute button; the export button skips the music while this is true.
     */
    public Boolean isMuted;
    public Boolean hasChanges;
    public String durationString;
    public String timeState;
    public File framesDir;
    public VideoPlayerGLSurfaceView.PlayCompletionCallback completionCallback;

    /**
     * Every click first clears highlights and panels through resetToolButtons, then the tapped
     * view is matched against the alias fields set in setupViews; the matching branch highlights
     * its icon and opens its panel or screen.
     */
    @Override
    public void onClick(View view) {
        resetToolButtons();
        if (view == backButton) {
            handleBack();
        }
        ImageButton button = backButton2;
        if (view == button) {
            button.setColorFilter(getResources().getColor(R.color.colorPrimary));
            // The offsets place the popup to the left of and above the button.
            createSpeedPopup().showAsDropDown(view, -60, -350);
        } else {
            ImageButton button1 = shapeButton;
            if (view == button1) {
                button1.setColorFilter(getResources().getColor(R.color.colorPrimary));
                showExtraOptions();
            } else if (view == muteButton) {
                // Mute applies only to the added music, so with no music player there is nothing
                // to mute.
                if (audioPlayer == null) {
                    Toast.makeText(app, getString(R.string.video_nosound), Toast.LENGTH_SHORT).show();
                } else if (!isMuted) {
                    isMuted = Boolean.TRUE;
                    VideoEditorUtils.muted = true;
                    // Slider 0 maps to volume 0 on the log curve, and 200 below maps to full
                    // volume.
                    setSecondPlayerVolume(0);
                    muteButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
                } else {
                    isMuted = Boolean.FALSE;
                    VideoEditorUtils.muted = false;
                    setSecondPlayerVolume(200);
                    muteButton.setColorFilter(getResources().getColor(R.color.white));
                }
            } else {
                ImageButton filterToggle = this.backButton3;
                if (view == filterToggle) {
                    // 8 is View.GONE; while the bottom panel is gone the preview is paused and
                    // VideoEditorUtils.slideOutViewShowList brings in the filter list.
                    if (bottomPanel.getVisibility() == 8) {
                        pausePlayers();
                        playIcon.setVisibility(View.VISIBLE);
                        playIcon.setBackgroundResource(R.drawable.ic_play);
                        VideoEditorUtils.slideOutViewShowList(getApplicationContext(), bottomPanel, filterList);
                        this.backButton3.setColorFilter(getResources().getColor(R.color.colorPrimary));
                    } else {
                        VideoEditorUtils.slideInViewHideList(getApplicationContext(), bottomPanel, filterList);
                    }
                } else if (view == addTextButton) {
                    pausePlayers();
                    Intent intent = new Intent(this, TextnewActivity.class);
                    intent.putExtra("PATH", "" + currentVideoPath);
                    intent.putExtra("isImage", "video");
                    // 5555 is matched in onActivityResult, where result -2 adds the text sticker.
                    startActivityForResult(intent, 5555);
                } else if (view == drawButton) {
                    // Drawing mode hides both toolbars and the option panels and blanks the
                    // drawing overlay until Done saves a new drawing.
                    pausePlayers();
                    ((RelativeLayout) findViewById(R.id.top_toolframe)).setVisibility(View.GONE);
                    ((LinearLayout) findViewById(R.id.bottom_tools)).setVisibility(View.GONE);
                    overlayImage.setImageDrawable(getResources().getDrawable(R.drawable.blank));
                    thirdOptionsLayout.setVisibility(View.GONE);
                    firstOptionsLayout.setVisibility(View.GONE);
                    secondOptionsLayout.setVisibility(View.GONE);
                    drawingToolsLayout.setVisibility(View.VISIBLE);
                    drawingLayout.setVisibility(View.VISIBLE);
                    drawingView.setVisibility(View.VISIBLE);
                } else if (view == firstOptionsButton) {
                    // 0 is View.VISIBLE. The three option panels act as a group: opening one hides
                    // the other two.
                    if (firstOptionsLayout.getVisibility() == 0) {
                        firstOptionsLayout.setVisibility(View.GONE);
                    } else {
                        firstOptionsButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
                        firstOptionsLayout.setVisibility(View.VISIBLE);
                        secondOptionsLayout.setVisibility(View.GONE);
                        thirdOptionsLayout.setVisibility(View.GONE);
                    }
                } else if (view == secondOptionsButton) {
                    if (secondOptionsLayout.getVisibility() == 0) {
                        secondOptionsLayout.setVisibility(View.GONE);
                    } else {
                        secondOptionsButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
                        secondOptionsLayout.setVisibility(View.VISIBLE);
                        firstOptionsLayout.setVisibility(View.GONE);
                        thirdOptionsLayout.setVisibility(View.GONE);
                    }
                } else if (view == thirdOptionsButton) {
                    if (thirdOptionsLayout.getVisibility() == 0) {
                        thirdOptionsLayout.setVisibility(View.GONE);
                    } else {
                        thirdOptionsButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
                        thirdOptionsLayout.setVisibility(View.VISIBLE);
                        secondOptionsLayout.setVisibility(View.GONE);
                        firstOptionsLayout.setVisibility(View.GONE);
                    }
                } else if (view == musicButton) {
                    // 5001 is matched in onActivityResult to load the trimmed track.
                    startActivityForResult(new Intent(this, MusicActivity.class), 5001);
                } else if (view == exportButton) {
                    // A shown frame is baked with the watermark into _frame.png first, since
                    // startVideoExport reads it from disk.
                    if (drawingImage.getDrawable() != null) {
                        applyFrameOverlay();
                    }
                    // exportClicked selects the output folder in startVideoExport and the media
                    // scan in saveAndFinish.
                    exportClicked = true;
                    pausePlayers();
                    if (imageMode) {
                        saveAndFinish();
                    } else if (audioPlayer != null && !isMuted) {
                        // Music is merged only while not muted; muted music exports without it.
                        exportWithAudio();
                    } else {
                        exportVideo();
                    }
                } else if (view == shareButton) {
                    // Share path: same as export but into imageEditDir, and music is merged
                    // whenever a music player exists, muted or not.
                    if (drawingImage.getDrawable() != null) {
                        applyFrameOverlay();
                    }
                    exportClicked = false;
                    pausePlayers();
                    if (imageMode) {
                        saveAndFinish();
                    } else if (audioPlayer != null) {
                        exportWithAudio();
                    } else {
                        exportVideo();
                    }
                } else if (view == cancelButton) {
                    // Closes the filter panel and clears the filter tool highlight.
                    backButton3.setColorFilter(getResources().getColor(R.color.white));
                    VideoEditorUtils.slideInViewHideList(getApplicationContext(), bottomPanel, filterList);
                }
            }
        }
    }

    /**
     * Order matters here: the working path and video size are needed by setupViews and the filter
     * previews, so they come first; the GPU filter previews start 200 ms later, after the start-up
     * spinner is up; the drawing controls come last.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_imgtovideo_edit);
        VideoEditorUtils.setAppLanguage(this, AppSettings.getLanguageCode());
        appContext = this;
        frameProcessor = new PlayerController(this);
        selectedIndex = 0;
        instance = this;
        app = ApplicationClass.getInstance();
        VideoEditorUtils.muted = false;
        VideoEditorUtils.skipPlayerSetup = false;
        // currentVideoPath must be set before any size, thumbnail or audio check reads it.
        currentVideoPath = getIntent().getStringExtra("Video_PATH");
        canvasWidth = getVideoDimension(new File(currentVideoPath), "width");
        canvasHeight = getVideoDimension(new File(currentVideoPath), "height");
        // Kind 1 is MINI_KIND, a reduced-size thumbnail.
        baseBitmap = ThumbnailUtils.createVideoThumbnail(currentVideoPath, 1);
        FilterHelper.load();
        // itemList is the list FilterHelper.load fills, which renderFrames walks.
        itemList = FilterHelper.items;
        Log.d("cjcjjcjjcjc", "" + itemList.size());
        // Clears saved sticker choices from an earlier session.
        StickerPrefs.setLocationStickerReplace(0);
        StickerPrefs.setHashtagText("");
        setupViews();
        // No spinner is shown if the activity is already finishing; renderFrames dismisses it when
        // the filter previews are done.
        if (!isFinishing()) {
            progressHud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(getString(R.string.KProgressHUD_waiting))
                    .setDetailsLabel(getString(R.string.preparing_video)).setWindowColor(getResources().getColor(R.color.colorPrimaryloder)).setCancellable(false)
                    .show();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ImgVideoEditActivity activity = ImgVideoEditActivity.this;
                // GPUImage is built inside the delayed runnable, so renderFrames starts once the
                // spinner is on screen.
                activity.imageEditor = new GPUImage(activity);
                ImgVideoEditActivity.this.imageEditor.setImage(ImgVideoEditActivity.baseBitmap);
                ImgVideoEditActivity.this.renderFrames();
            }
        }, 200L);
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this, Uri.fromFile(new File(currentVideoPath)));
            // key 9 is the duration in milliseconds
            long parseLong = Long.parseLong(retriever.extractMetadata(9));
            // Whole seconds only: 12,900 ms becomes 12.
            durationSeconds = TimeUnit.MILLISECONDS.toSeconds(parseLong);
        } catch (Exception e) {
            Log.e("", "" + e.getMessage());
        }
        setupLists();
        setupDrawingControls();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the music is paused here; the video player is stopped in onStop.
        MediaPlayer player = this.audioPlayer;
        if (player != null && player.isPlaying()) {
            this.audioPlayer.pause();
        }
    }

    @Override
    public void onRemoveHold(View view) {
        // Ends a drag: the filter list comes back and the delete target hides.
        filterList.setVisibility(View.VISIBLE);
        deleteImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1001) {
            // 0 is PERMISSION_GRANTED; a grant restarts the weather lookup and a denial is only
            // logged.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                fetchLocationWeather(new LocationTracker(this));
            } else {
                Log.e("value", "Permission Denied, You cannot use local drive.");
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player is rebuilt from currentVideoPath on every resume, so a path changed by a pass
        // shows here; onStop has stopped the previous player.
        initVideoPlayer(currentVideoPath);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // videoPlayer is the same player as mediaPlayer, set when the video is prepared.
        MediaPlayer player = this.videoPlayer;
        if (player != null) {
            player.stop();
        }
        super.onStop();
    }

    @Override
    public void onTextFocusChanged(View view) {
        boolean isImage = view instanceof ImageView;
    }

    @Override
    public void onTextHoldAndMove(View view) {
        // Holding a text view clears heldImage; holding an image sticker remembers it.
        if (view instanceof TextView) {
            heldImage = null;
        } else if (view instanceof ImageView) {
            heldImage = (ImageView) view;
        }
        Log.d("CheckSSSS", "Click ");
        // While dragging, the delete target takes the filter list's place and is brought above the
        // stickers.
        filterList.setVisibility(View.INVISIBLE);
        deleteImage.setVisibility(View.VISIBLE);
        deleteImage.bringToFront();
    }

    @Override
    public void onTextRemoved(View view) {
        // Removing a sticker resets the replace flag and the tap cycles before the view goes.
        StickerPrefs.setLocationStickerReplace(0);
        dateState = "";
        locationState = "";
        celsiusState = "";
        timeState = "";
        stickerContainer.removeView(view);
    }

    // Writes the bitmap as a PNG; the date stickers keep the clock updater running.
    public void saveBitmap(Bitmap bitmap, String name) {
        // Every name is written into dateStickerDir, so createStickerDirectories must have run; an
        // existing file is replaced.
        File file = new File(dateStickerDir.getAbsolutePath(), name + ".png");
        try {
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The literal names date1 and date2 move the clock chain to its next mode and repost it
        // after 100 ms; any other name removes all pending callbacks on clockHandler, which ends
        // the chain.
        if (name.equals("date1")) {
            clockDisplayMode = 1;
            clockHandler.postDelayed(clockUpdater, 100L);
        } else if (name.equals("date2")) {
            clockDisplayMode = 2;
            clockHandler.postDelayed(clockUpdater, 100L);
        } else {
            clockHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Loads a video into the GL preview. Once prepared, it starts playback, stores the player in
     * both mediaPlayer and videoPlayer, notes the length in seconds, resizes the overlay unless
     * skipPlayerSetup asks to skip once, and restarts the music from 0.
     */
    public void initVideoPlayer(String videoPath) {
        movieWrapper = (FrameLayout) findViewById(R.id.layout_movie_wrapper);
        (glVideoView = (VideoPlayerGLSurfaceView) findViewById(R.id.videoGLSurfaceView)).setZOrderOnTop(false);
        // Media-overlay order puts the GL surface above other media surfaces while
        // setZOrderOnTop(false) keeps it behind the window, so the overlay views stay visible.
        glVideoView.setZOrderMediaOverlay(true);
        glVideoView.setFitFullView(false);
        Uri uri = Uri.parse(videoPath);
        glVideoView.setVideoUri(uri, new VideoPlayerGLSurfaceView.PlayPreparedCallback() {
            @Override
            public void playPrepared(MediaPlayer player) {
                Log.i("libCGE_java", "The video is prepared to play");
                player.start();
                ImgVideoEditActivity activity = ImgVideoEditActivity.this;
                // Both names refer to the same player from here on; pausePlayers and resumePlayers
                // need it set.
                activity.mediaPlayer = activity.videoPlayer = activity.glVideoView.getPlayer();
                ImgVideoEditActivity.this.durationString = "" + ImgVideoEditActivity.this.videoPlayer.getDuration() / 1000;
                ImgVideoEditActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // skipPlayerSetup is a one-shot flag: when set it suppresses one resize
                        // and clears itself.
                        if (!VideoEditorUtils.skipPlayerSetup) {
                            ImgVideoEditActivity activity = ImgVideoEditActivity.this;
                            ImgVideoEditActivity.bindGlView(activity, activity.glVideoView);
                        } else {
                            VideoEditorUtils.skipPlayerSetup = false;
                        }
                    }
                });
                Log.d("SIZEEE", "" + ImgVideoEditActivity.this.videoPlayer.getDuration() / 1000);
                // Music restarts from 0 together with the video.
                MediaPlayer music = ImgVideoEditActivity.this.audioPlayer;
                if (music != null) {
                    music.start();
                    ImgVideoEditActivity.this.audioPlayer.seekTo(0);
                }
            }
        }, playerListener);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each load hides backgroundPreview, the frame view.
                ImgVideoEditActivity.getPreviewImage(ImgVideoEditActivity.this).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns the model alone when it already starts with the manufacturer, otherwise both, each
     * with its first letter made upper-case.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    // Renders the bitmap once per configured filter.
    public List<Bitmap> createFilterBitmaps(Bitmap bitmap) {
        // Creates a GL context, makes it current on this thread and renders the bitmap once per
        // filterCommands entry, so index i of the result matches filterCommands[i]; the context is
        // released at the end.
        ArrayList<Bitmap> list = new ArrayList<>();
        SharedContext glContext = SharedContext.create();
        glContext.makeCurrent();
        CGEImageHandler handler = new CGEImageHandler();
        handler.initWithBitmap(bitmap);
        int index = 0;
        while (true) {
            String[] configs = VideoEditorUtils.filterCommands;
            if (index >= configs.length) {
                break;
            }
            // Each config replaces the filter before processing, and the result bitmap is added to
            // the list.
            handler.setFilterWithConfig(configs[index]);
            handler.processFilters();
            list.add(handler.getResultBitmap());
            index++;
        }
        glContext.release();
        return list;
    }

    // Extracts a downloaded sticker or frame archive and then shows its content.
    public class UnzipTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * "Sticker" runs the sticker follow-up; any other value runs the frame follow-up.
         */
        public String type = "";

        public UnzipTask(String type) {
            this.type = type;
        }

        /**
         * Throws when the folder is absent and cannot be made.
         */
        private void ensureDir(File file) {
            if (file.exists()) {
                return;
            }
            if (!file.mkdirs()) {
                throw new RuntimeException("Can not create dir " + file);
            }
        }

        private void extractEntry(ZipFile zipFile, ZipEntry entry, String destination) throws IOException {
            if (entry.isDirectory()) {
                ensureDir(new File(destination, entry.getName()));
                return;
            }
            File outFile = new File(destination, entry.getName());
            if (!outFile.getParentFile().exists()) {
                ensureDir(outFile.getParentFile());
            }
            BufferedInputStream input = new BufferedInputStream(zipFile.getInputStream(entry));
            BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(outFile));
            output.flush();
            output.close();
            input.close();
        }

        /**
         * paths[0] is the zip file and paths[1] the destination folder. Returns FALSE only when
         * the zip cannot be opened or closing it fails; an error midway is logged and still
         * returns TRUE with the files written so far.
         */
        @Override
        public Boolean doInBackground(String... paths) {
            Log.e("StoreActivity", "doInBackground called str = " + paths[0]);
            String filePath = paths[0];
            String destinationPath = paths[1];
            Log.e("StoreActivity", "filePath = " + filePath);
            Log.e("StoreActivity", "destinationPath = " + destinationPath);
            File file = new File(filePath);
            File destination = new File(destinationPath);
            ZipInputStream stream;
            try {
                stream = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
            } catch (FileNotFoundException e) {
                Log.d("UNzip", "zic_erorr");
                e.printStackTrace();
                return Boolean.FALSE;
            }
            try {
                // 8 KB copy buffer, reused for every entry.
                byte[] buffer = new byte[8192];
                while (true) {
                    ZipEntry nextEntry = stream.getNextEntry();
                    if (nextEntry == null) {
                        break;
                    }
                    // Entry names are resolved against the destination before anything is written.
                    File entryFile = new File(destination, nextEntry.getName());
                    // skip entries that would land outside the destination
                    if (!entryFile.getCanonicalPath().startsWith(destination.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    File directory;
                    if (nextEntry.isDirectory()) {
                        directory = entryFile;
                    } else {
                        directory = entryFile.getParentFile();
                    }
                    // Creates the entry's own folder or its parent; a failure ends the extraction
                    // through the catch below.
                    if (!directory.isDirectory() && !directory.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: "
                                + directory.getAbsolutePath());
                    }
                    if (nextEntry.isDirectory()) {
                        continue;
                    }
                    // The ZipInputStream sits at this entry's data, so reading until -1 copies
                    // exactly this entry.
                    FileOutputStream output = new FileOutputStream(entryFile);
                    try {
                        while (true) {
                            int read = stream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            output.write(buffer, 0, read);
                        }
                    } finally {
                        Log.d("UNzip", "zic_erorrclose");
                        // Closed in finally so a failed copy does not leave the file handle open.
                        output.close();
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
                    stream.close();
                } catch (IOException e) {
                    Log.d("UNzip", "zic_erorrfinal");
                    e.printStackTrace();
                    return Boolean.FALSE;
                }
            }
            return Boolean.TRUE;
        }

        @Override
        public void onPostExecute(Boolean result) {
            Log.e("StoreActivity", "onPostExecute unzip result = " + result);
            // TRUE: close the preparing spinner, delete the zip and show the content.
            if (result) {
                if (ImgVideoEditActivity.this.progressHud.isShowing()) {
                    ImgVideoEditActivity.this.progressHud.dismiss();
                }
                // Sticker: reloading the category now finds files in its folder and shows the
                // grid.
                if (type.equals("Sticker")) {
                    if (ImgVideoEditActivity.this.cacheFile.exists()) {
                        ImgVideoEditActivity.this.cacheFile.delete();
                    }
                    ImgVideoEditActivity.this.loadStickerCategory();
                } else {
                    // Frame: opens the frame list for the video's orientation inside the unpacked
                    // pack, the same path the adapter tap builds.
                    if (ImgVideoEditActivity.this.frameZipFile.exists()) {
                        ImgVideoEditActivity.this.frameZipFile.delete();
                    }
                    String absolutePath = ImgVideoEditActivity.this.frameDir.getAbsolutePath();
                    ImgVideoEditActivity activity = ImgVideoEditActivity.this;
                    String framePath = absolutePath + "/" + activity.filterItems.get(activity.frameIndex).getName();
                    if (new File(framePath).exists()) {
                        ImgVideoEditActivity activity1 = ImgVideoEditActivity.this;
                        int height = activity1.canvasHeight;
                        int width = activity1.canvasWidth;
                        String orientationPath;
                        if (height > width) {
                            String absolutePath1 = ImgVideoEditActivity.this.frameDir.getAbsolutePath();
                            ImgVideoEditActivity activity2 = ImgVideoEditActivity.this;
                            String frameName = activity2.filterItems.get(activity2.frameIndex).getName();
                            ImgVideoEditActivity activity3 = ImgVideoEditActivity.this;
                            orientationPath = absolutePath1 + "/" + frameName + "/" + activity3.filterItems.get(activity3.frameIndex).getName() + "/portrait";
                        } else if (height < width) {
                            String absolutePath1 = ImgVideoEditActivity.this.frameDir.getAbsolutePath();
                            ImgVideoEditActivity activity2 = ImgVideoEditActivity.this;
                            String frameName = activity2.filterItems.get(activity2.frameIndex).getName();
                            ImgVideoEditActivity activity3 = ImgVideoEditActivity.this;
                            orientationPath = absolutePath1 + "/" + frameName + "/" + activity3.filterItems.get(activity3.frameIndex).getName() + "/landscape";
                        } else {
                            String absolutePath1 = ImgVideoEditActivity.this.frameDir.getAbsolutePath();
                            ImgVideoEditActivity activity2 = ImgVideoEditActivity.this;
                            String frameName = activity2.filterItems.get(activity2.frameIndex).getName();
                            ImgVideoEditActivity activity3 = ImgVideoEditActivity.this;
                            orientationPath = absolutePath1 + "/" + frameName + "/" + activity3.filterItems.get(activity3.frameIndex).getName() + "/square";
                        }
                        File file = new File(orientationPath);
                        if (file.exists()) {
                            File[] files = file.listFiles();
                            ImgVideoEditActivity.this.setupFrameGrid(files);
                        } else {
                            Activity activity2 = ImgVideoEditActivity.this;
                            Toast.makeText(activity2, activity2.getString(R.string.nofram_frovideo), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                // FALSE ends the whole editor screen.
                Log.e("Unzip", "Faile");
                ImgVideoEditActivity.this.finish();
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            Log.e("StoreActivity", "unzip  values[0] = " + values[0]);
            int scaledProgress = values[0].intValue() / 3;
        }
    }
    public RelativeLayout rectWhite;
    public ProgressDialog pDialog;
    public KProgressHUD mProgressHUD;
    public long duration;
    public Boolean isCachedFilter;
    public Boolean isCachedSticker;
    public File stickerZipFile;
    public ArrayList filterBitmaps;

    /**
     * Returns base/name/ as a path string only when name resolves to a direct child of base.
     * Example: "pack" under /x gives "/x/pack/", while "../pack" resolves outside and returns
     * null; an I/O error also returns null.
     */
    private static String childFolderPath(File base, String name) {
        try {
            String basePath = base.getCanonicalPath();
            String dirPath = new File(base, name).getCanonicalPath();
            if (!dirPath.startsWith(basePath + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return base.getAbsolutePath() + "/" + name + "/";
    }

    /**
     * Downloads a frame pack zip to frameZipFile on a background thread. doInBackground returns
     * null on success or cancel and an error message otherwise; onPostExecute then unpacks it.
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
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // Non-200 replies return a message so an error page is not saved as the zip.
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                if (!frameDir.exists()) {
                    frameDir.mkdirs();
                }
                input = connection.getInputStream();
                // Writes to the shared frameZipFile set by the tap that started this download.
                output = new FileOutputStream(frameZipFile);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    // Percent is total × 100 / length, so 512,000 of 2,048,000 bytes gives 25;
                    // nothing is published when the length is unknown (-1).
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any exception becomes the returned message, which onPostExecute treats as
                // failure.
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
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Progress goes to the loadingDialog pie shown when the download began.
            getProgressDialog(ImgVideoEditActivity.this).setProgress(progress[0]);
        }

        @Override
        public void onPostExecute(String result) {
            if(getProgressDialog(ImgVideoEditActivity.this).isShowing())
            {
                getProgressDialog(ImgVideoEditActivity.this).dismiss();
            }
            // Any non-null result means failure; the zip is left as it is.
            if (result != null) {
                return;
            }
            if (VideoEditorUtils.checkConnection(
                    ImgVideoEditActivity.this, true)) {
                // The pack is unpacked into frameDir/<name>/; a name that escapes frameDir stops
                // here.
                String filePath = childFolderPath(frameDir, filterItems.get(frameIndex).getName());
                if (filePath == null) {
                    return;
                }
                // Create a progressdialog
                progressHud = KProgressHUD.create(ImgVideoEditActivity.this).setStyle(
                        KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel(getString(R.string.KProgressHUD_waiting))
                        .setDetailsLabel(getResources().getString(R.string.preparing_your_stickers))
                        .setWindowColor(getResources().getColor(R.color.colorPrimaryloder))
                        .setCancellable(false).show();
                // Hands off to UnzipTask with type "Frame".
                startZipDownload(frameZipFile.getAbsolutePath(), filePath, "Frame");
            }

        }
    }
    /**
     * Same download loop as FrameDownloadTask, for a sticker pack written to cacheFile under
     * stickerCacheDir.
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
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                if (!stickerCacheDir.exists()) {
                    stickerCacheDir.mkdirs();
                }
                input = connection.getInputStream();
                output = new FileOutputStream(cacheFile);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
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
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            getProgressDialog(ImgVideoEditActivity.this).setProgress(progress[0]);
        }

        @Override
        public void onPostExecute(String result) {
            if(getProgressDialog(ImgVideoEditActivity.this).isShowing())
            {
                getProgressDialog(ImgVideoEditActivity.this).dismiss();
            }
            // Unpacking starts whenever a connection is reported, into stickerCacheDir/<category
            // id>/, the folder loadStickerCategory lists.
            if (VideoEditorUtils.checkConnection(
                    ImgVideoEditActivity.this, true)) {
                String filePath = childFolderPath(stickerCacheDir, stickerItems.get(categoryIndex).getId());
                if (filePath == null) {
                    return;
                }
                // Create a progressdialog
                progressHud = KProgressHUD.create(ImgVideoEditActivity.this).setStyle(
                        KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel(getString(R.string.KProgressHUD_waiting))
                        .setDetailsLabel(getString(R.string.preparing_your_stickers))
                        .setWindowColor(getResources().getColor(R.color.colorPrimaryloder))
                        .setCancellable(false).show();
                // Type "Sticker" makes UnzipTask delete the zip and reload the category.
                startZipDownload(cacheFile.getAbsolutePath(), filePath, "Sticker");
            }
        }
    }
    /**
     * Uploads the working video as a multipart part named "video" and opens the playlist screen
     * with the returned URL.
     */
    public class VideoUploadTask extends AsyncTask<String,String,String> {

        @Override
        public String doInBackground(String... params) {
            String responseStr="";
            try{

                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                HttpClient httpClient=new DefaultHttpClient();
                HttpPost httppost = new HttpPost(HostSettings.uploadHost + "/Demo/UploadVideoAsync");

                // FileBody streams the file at currentVideoPath, the compressed copy made by
                // compressVideo.
                FileBody fileBody=new FileBody(new File(currentVideoPath));
                ProgressPart entity = new ProgressPart(new ProgressPart.ProgressListener() {
                    @Override
                    public void onProgress(long progress) {
                    }
                });
                entity.addPart("video",fileBody);

                httppost.setEntity(entity);
                // BasicResponseHandler returns the body as a string and throws for error status
                // codes, which the IOException catch turns into an empty reply.
                responseStr=httpClient.execute(httppost,new BasicResponseHandler());
                httpClient.getConnectionManager().shutdown();
            }catch(IOException e){
                e.printStackTrace();
            }
            return responseStr;
        }

        @Override
        public void onPostExecute(String responseBody) {
            super.onPostExecute(responseBody);
            Log.e("responseBody", ":-" + responseBody);
            try {
                // pDialog was shown in onPreExecute; it is closed before parsing.
                pDialog.dismiss();
                // An empty or non-JSON body throws here; the exception is printed and the screen
                // stays open.
                JSONObject response = new JSONObject(responseBody);

                // The "video" field is the hosted video URL passed on as "url"; the local path
                // goes as "trim".
                String url = response.getString("video");
                Log.e("video_url", url);
                Intent intent = new Intent(ImgVideoEditActivity.this, PlayListActivity.class);
                intent.putExtra("url", ""+url);
                intent.putExtra("trim", ""+currentVideoPath);
                startActivity(intent);
                ImgVideoEditActivity.this.finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            Log.d("ChechchProgres",""+values[0]);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(ImgVideoEditActivity.this);
            pDialog.setMessage("Uploading");
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }

    /**
     * Applies the chosen filter config to the whole video with the native library, then continues
     * the export.
     */
    public class VideoGenerateTask extends AsyncTask<Void, Void, Void> {

        public KProgressHUD mProgressHUD;
        public String inputPath;
        public String outputPath;

        public VideoGenerateTask(String outputPath, String inputPath) {
            this.inputPath = inputPath;
            this.outputPath = outputPath;
        }

        @Override
        public void onPreExecute() {
            // A spinner rather than the pie, since the native call reports no progress.
            mProgressHUD = KProgressHUD.create(ImgVideoEditActivity.this).setStyle(
                    KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.KProgressHUD_waiting))
                    .setDetailsLabel(getString(R.string.preparing_your_video))
                    .setWindowColor(getResources().getColor(R.color.colorPrimaryloder))
                    .setCancellable(false);
            mProgressHUD.show();
            Log.d("GPUPLUSEVIDEOMACK", "start");
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... param) {
            // filterCommands[filterIndex] is the same config the preview showed; the other
            // arguments are passed as constants.
            CGEFFmpegNativeLibrary.generateVideoWithFilter(outputPath, inputPath, VideoEditorUtils.filterCommands[filterIndex], 1.0f, null, CGENativeLibrary.TextureBlendMode.CGE_BLEND_ADDREV, 1.0f, false);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d("GPUPLUSEVIDEOMACK", "Stop");
            // The filtered output becomes the working video for the next step.
            currentVideoPath = outputPath;
            if (mProgressHUD != null && mProgressHUD.isShowing())
                mProgressHUD.dismiss();
            // With a music player the next step is the music merge, otherwise the overlay and
            // encode pass.
            if (audioPlayer != null) {
                forwardReload(ImgVideoEditActivity.this);
            } else {
                ImgVideoEditActivity.this.startVideoExport();
            }
            Log.d("GPUPLUSEVIDEOMACK", "Stop");
        }
    }
}
