package com.quanotia;

import android.Manifest;
import android.app.ProgressDialog;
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

import d.c.b.e_2;

import app.editor.AppResources;
import app.editor.DelayedReload;
import app.editor.model.StickerCategory;
import app.video.task.FrameResponse;
import app.editor.adapter.FilterAdapter;
import app.editor.adapter.EffectAdapter;
import app.adapter.OnPositionSelectedListener;
import app.editor.adapter.FrameAdapter;
import app.adapter.TabPagerAdapter;
import app.editor.filter.FilterSource;
import app.editor.util.FrameProcessor;
import app.video.util.VideoEditorUtils;
import ui.sticker.CategorySelectListener;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import ui.sticker.TextTouchListener;
import e.w.a.g_2;

import h.a.a.a.a.c_2;
import h.a.a.a.a.f2;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.wysaid.view.VideoPlayerGLSurfaceView;

public class ImgVideoEditActivity extends e_2 implements View.OnClickListener, StickerSelectListener, TextEditListener, CategorySelectListener {

    public static String currentVideoPath = "";
    public static Bitmap baseBitmap;
    public static ImgVideoEditActivity instance;
    public static final int HALF_PROGRESS_VALUE = 50;
    public static final String TAG = ImgVideoEditActivity.class.getSimpleName();
    public ImageButton cutButton;
    public c_2 editorHelper;
    public RecyclerView fileRecyclerView;
    public ImageButton redoButton;
    public Bitmap cachedBitmap;
    public FilterAdapter filterAdapter;
    public ImageButton shapeButton;
    public ApplicationClass app;
    public EffectAdapter effectAdapter;
    public ImageButton textButton;
    public RelativeLayout bottomLayout;
    public List<FilterSource.FilterEffect> filterEffects;
    public ImageButton deleteButton;
    public ImageButton colorButton;
    public ImageView stickerImage;
    public ImageButton filterButton;
    public TextView dateTextTop;
    public RecyclerView gridRecycler;
    public ImageButton backButton;
    public TextView dateTextSecond;
    public LinearLayout bottomPanel;
    public TextView dateTextThird;
    public LinearLayout normalDateLayout;
    public TextView dateTextFourth;
    public LinearLayout celsiusLayout;
    public TextView dateTextFifth;
    public FrameAdapter frameAdapter;
    public LinearLayout celsiusLayoutOne;
    public TextView dateLabel;
    public LinearLayout celsiusLayoutTwo;
    public TextView downloadText;
    public RelativeLayout drawingLayout;
    public TextView celsiusText;
    public RelativeLayout overlayLayout;
    public TextView fahrenheitText;
    public ImageView playIcon;
    public float scaleFactor;
    public ImageView backgroundImage;
    public LinearLayout dateView;
    public String currentFramePath;
    public ImageButton musicButton;
    public LinearLayout dateDetailLayout;
    public Context appContext;
    public ImageButton undoButton;
    public LinearLayout dateSubFrame;
    public ImageButton closeButton;
    public File dateStickerDir;
    public File locationDir;
    public RelativeLayout bottomOptionsLayout;
    public File celsiusStickerDir;
    public FrameProcessor frameProcessor;
    public File cacheFile;
    public File hashtagDir;
    public File tempDir;
    public Runnable clockUpdater;
    public ProgressDialog progressDialog;
    public CustomAnalogClock analogClock;
    public g_2 progressHud;
    public DrawingView drawingView;
    public RecyclerView categoryList;
    public ImageView emptyImage;
    public ViewPager colorPager;
    public RecyclerView filterList;
    public ImageView bannerImage;
    public VerticalSeekBar strokeSeekBar;
    public ImageView deleteImage;
    public int paintColor;
    public ImageView thumbnailImage;
    public int strokeWidth;
    public TextTouchListener textTouchListener;
    public TextView dateText;
    public FrameLayout stickerContainer;
    public ImageView overlayImage;
    public ArrayList<String> imagePaths;
    public ImageView previewImage;
    public RecyclerView stickerList;
    public RelativeLayout clockLayout;
    public boolean videoPlaying;
    public TextView locationText;
    public RelativeLayout hashtagLayout;
    public LinearLayout firstPanel;
    public LinearLayout selectedPanel;
    public LinearLayout celsiusLayoutThree;
    public FrameLayout canvasContainer;
    public TextView statusText;
    public MediaPlayer mediaPlayer;
    public TextView fullDayText;
    public MediaPlayer audioPlayer;
    public TextView fullDateText;
    public VideoPlayerGLSurfaceView glVideoView;
    public int canvasWidth;
    public int canvasHeight;
    public ImageButton cancelButton;
    public e.m.a.d.g_2 gestureDetector;
    public ImageButton shareButton;
    public g_2 loadingDialog;
    public String outputPath;
    public ImageButton exportButton;
    public long durationSeconds;
    public ImageView backgroundPreview;
    public ImageButton playButton;
    public f2 customDialog;
    public RecyclerView effectList;
    public Boolean photoSelected = Boolean.FALSE;
    public int mode = 1;
    public String frameOption = "1";
    public String filterOption = "1";
    public String stickerOption = "1";
    public String fontOption = "1";
    public Boolean stickerAdded = Boolean.FALSE;
    public Boolean drawingEnabled = Boolean.FALSE;
    public Boolean fitToScreen = Boolean.FALSE;
    public Boolean imageMode = Boolean.FALSE;
    public String videoSpeed = "1.0";
    public String audioTempo = "1.0";
    public float playbackSpeed = 1.0F;
    public String musicName = "";
    public int selectedTab = 0;
    public int selectedPosition = 0;
    public ArrayList<Bitmap> bitmapList = new ArrayList<>();
    public String dateState = "";
    public String locationState = "";
    public String celsiusState = "";
    public String hashtagState = "";
    public ArrayList<StickerCategory> stickerItems = new ArrayList<>();
    public File frameDir = null;
    public File frameFile = null;
    public int stickerIndex = 0;
    public String filterCommand = "";
    public int filterIndex = 0;
    public File outputFile = null;
    public File inputFile = null;
    public ArrayList<FrameResponse.FrameItem> filterItems = new ArrayList<>();
    public ArrayList<FrameResponse.FrameItem> frameItems = new ArrayList<>();
    public int frameRotation = 0;
    public int port = 8081;
    public ArrayList selectedItems = new ArrayList();
    public boolean filterApplied = false;
    public VideoPlayerGLSurfaceView.PlayCompletionCallback playerListener = new VideoPlayerGLSurfaceView.PlayCompletionCallback() {
        @Override
        public void playComplete(MediaPlayer mp) {
            // On completion the video is started again and any separate audio track is rewound to
            // 0, so the two loop together.
            Log.i("libCGE_java", "The video playing is over, restart...");
            mp.start();
            MediaPlayer audioPlayer = ImgVideoEditActivity.this.audioPlayer;
            if (audioPlayer != null) {
                audioPlayer.seekTo(0);
            }
        }

        @Override
        public boolean playFailed(MediaPlayer mp, int what, int extra) {
            o.i.g.c_2.e(ImgVideoEditActivity.this, String.format("Error occured! Stop playing, Err code: %d, %d", what, extra));
            // Returning true reports the error as handled.
            return true;
        }
    };
    public int clockDisplayMode = 0;
    public Handler clockHandler = new Handler();
    public int rotationCount = 0;
    public int selectedIndex = -1;
    public boolean deleteActive = true;

    public static void forwardStrokeUpdate(ImgVideoEditActivity a, int p) {
        a.setFirstPlayerVolume(p);
    }

    public static void forwardRefresh(ImgVideoEditActivity a) {
        a.exitOrSave();
    }

    public static void forwardTouchDrawing(ImgVideoEditActivity a) {
        a.showMainTools();
    }

    public static void forwardRender(ImgVideoEditActivity a) {
        a.showColorPicker();
    }

    private void initDrawingControls() {
        drawingView = (DrawingView) findViewById(AppResources.IdRes.main_drawing_view);
        colorPager = (ViewPager) findViewById(AppResources.IdRes.vp_colors);
        strokeSeekBar = (VerticalSeekBar) findViewById(AppResources.IdRes.draw_sizeseekBar);
        TabLayout tabColours = (TabLayout) findViewById(AppResources.IdRes.tlImage);
        // The pager reports a position that is used as a color resource id through getColor, so
        // every page must supply a valid color id.
        TabPagerAdapter adapter = new TabPagerAdapter(j0(), new OnPositionSelectedListener() {
            @Override
            public void onPositionSelected(int position) {
                setPaintColor(ImgVideoEditActivity.this,
                        ImgVideoEditActivity.this.getResources().getColor(position));
                drawingView.setPaintColor(getPaintColor(ImgVideoEditActivity.this));
            }
        });
        colorPager.setOffscreenPageLimit(1);
        colorPager.setAdapter(adapter);
        tabColours.setupWithViewPager(colorPager);
        // The default is black with a stroke of 10; the seek bar starts at 10 so its position
        // matches the stroke width.
        paintColor = d.l.e.d_2.e(ImgVideoEditActivity.this, android.R.color.black);
        strokeWidth = 10;
        drawingView.setPaintColor(paintColor);
        drawingView.setPaintStrokeWidth(strokeWidth);
        drawingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch marks the drawing as changed. Returning false still lets DrawingView
                // handle the stroke.
                drawingEnabled = true;
                return false;
            }
        });
        strokeSeekBar.setProgress(10);
        strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The seek bar value is used directly as the stroke width, so a value of 0 gives a
                // zero-width stroke.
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

    public static int getPaintColor(ImgVideoEditActivity a) {
        return a.paintColor;
    }

    /**
     * Tells whether the video file at the given path has an audio track.
     */
    private boolean checkMetadataFlag(String path) {
        // Returns false when the file cannot be read or the key is absent, because any exception
        // is swallowed.
        boolean result = false;
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(this, Uri.fromFile(new File(path)));
            // 16 is MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO
            String extractMetadata = mediaMetadataRetriever.extractMetadata(16);
            if (extractMetadata != null) {
                // The retriever reports the "has audio" key as the string "yes" when a track
                // exists.
                if (extractMetadata.equals("yes")) {
                    result = true;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static int setPaintColor(ImgVideoEditActivity a, int o) {
        a.paintColor = o;
        return o;
    }

    /**
     * Despite its name, this returns effectList; getGridRecyclerStatic returns gridRecycler.
     */
    public static RecyclerView getGridRecycler(ImgVideoEditActivity a) {
        return a.effectList;
    }

    public static int getStrokeWidth(ImgVideoEditActivity a) {
        return a.strokeWidth;
    }

    private void pausePlayers() {
        // mediaPlayer is assumed non-null here, while audioPlayer may be absent when no music is
        // set.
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

    private void resumePlayers() {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        if (this.audioPlayer != null && !this.audioPlayer.isPlaying()) {
            this.audioPlayer.start();
        }
        // The play overlay is hidden whether or not either player was already running.
        playIcon.setVisibility(View.GONE);
    }

    public static File getDateStickerDir(ImgVideoEditActivity a) {
        return a.dateStickerDir;
    }

    public static File getLocationDir(ImgVideoEditActivity a) {
        return a.locationDir;
    }

    public static File getCelsiusStickerDir(ImgVideoEditActivity a) {
        return a.celsiusStickerDir;
    }

    private void requestLocationPermission() {
        // When a rationale should be shown, the user is only told to grant the permission in
        // settings and no request is made. Otherwise the permission is requested with code 1001,
        // which the result callback must match.
        if (d.l.d.a_2.H(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Toast.makeText(getApplicationContext(), "Required location permission. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            d.l.d.a_2.C(ImgVideoEditActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
        }
    }

    public static File getHashtagDir(ImgVideoEditActivity a) {
        return a.hashtagDir;
    }

    public static void forwardReload(ImgVideoEditActivity a) {
        a.mergeAudioAndVideo();
    }

    public static RecyclerView getGridRecyclerStatic(ImgVideoEditActivity a) {
        return a.gridRecycler;
    }

    /**
     * Rotates the video by a further 90 degrees, wrapping back to 0 after four steps.
     */
    private void rotateVideoStep() {
        // rotationCount goes 1 to 4 and is reset to 0 on the fourth step, so it stays in 0..3
        // between calls. The tag written is the total rotation, -90, -180 or -270, and "0" after a
        // full turn. The preview turns by a further 90 each time.
        rotationCount++;

        Log.d("CheckRotation", "" + rotationCount);
        if (rotationCount == 1) {
            frameRotation = 1;
            runRotationCommand("-90");
            rotatePreview(90.0F);
        } else if (rotationCount == 2) {
            frameRotation = 2;
            runRotationCommand("-180");
            rotatePreview(90.0F);
        } else if (rotationCount == 3) {
            frameRotation = 3;
            runRotationCommand("-270");
            rotatePreview(90.0F);
        } else if (rotationCount == 4) {
            frameRotation = 4;
            runRotationCommand("0");
            rotatePreview(90.0F);
            rotationCount = 0;
        }
    }

    public static ImageView getPreviewImage(ImgVideoEditActivity a) {
        return a.backgroundPreview;
    }

    private void runRotationCommand(String rotationDegress) {
        Log.d("checkexsss", "" + rotationDegress);
        String outPath;
        progressHud = g_2.i(this).C(g_2.d_2.SPIN_INDETERMINATE).x(getString(AppResources.StringIds.KProgressHUD_waiting)).t("Rotation").D(getResources().getColor(AppResources.ColorRes.colorPrimaryloder)).q(false).E();
        // The output directory is created on demand before the output path is built.
        if (!VideoEditorUtils.appDir.exists()) {
            VideoEditorUtils.appDir.mkdirs();
        }
        // The names use second-resolution timestamps, so two runs within the same second would
        // produce the same output path.
        String uploadFileName = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_rotation" + ".mp4";
        outPath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + uploadFileName;
        // The path is joined into the command with no quoting, so a path containing spaces would
        // split into extra arguments. "-codec copy" only rewrites the rotate tag and does not
        // re-encode, which is why the fixed length of 10,000,000 is enough.
        String command = "-i " + currentVideoPath + " -metadata:s:v rotate=" + rotationDegress + " -codec copy " + outPath;
        b.d_2.e(command, 10000000L, new b.g_2() {
            @Override
            public void a() {
                // File work and the path swap run on the UI thread, so currentVideoPath changes on
                // the same thread that reads it for playback. The reload is delayed by one second
                // after the swap.
                runOnUiThread(() -> {
                    File currFile = new File(currentVideoPath);
                    Log.e("ffmpeg", "onSuccess()   ==> ");
                    // The input file is deleted once the rotated copy exists, so each rotation
                    // replaces currentVideoPath and only one copy stays on disk.
                    if (currFile.exists()) {
                        currFile.delete();
                    }
                    currentVideoPath = outPath;
                    new Handler().postDelayed(new DelayedReload(this), 1000L);
                });
            }

            @Override
            public void b() {
                Log.e("ffmpeg", "onFailure()   ==> ");
                // On failure only the spinner is closed; currentVideoPath and the input file are
                // left untouched.
                progressHud.k();
            }

            @Override
            public void c(float v) {
            }
        });
    }

    public static void bindGlView(ImgVideoEditActivity a, VideoPlayerGLSurfaceView v) {
        a.resizeVideoView(v);
    }

    private void compressVideo() {
        loadingDialog.t(getString(AppResources.StringIds.prepreing_toupload));
        loadingDialog.E();
        String outPath;
        if (!VideoEditorUtils.appDir.exists()) {
            VideoEditorUtils.appDir.mkdirs();
        }
        String uploadFileName = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_compressing" + ".mp4";
        outPath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + uploadFileName;
        // Video timestamps are scaled by videoSpeed and audio by atempo with audioTempo, so both
        // values must change together to keep sound in sync. For example, setpts 0.5 with atempo
        // 2.0 doubles the speed. The command maps an audio stream, so the input must have one.
        String command = "-i " + currentVideoPath + " -filter_complex [0:v]setpts=" + videoSpeed + "*PTS[v];[0:a]atempo=" + audioTempo + "[a] -map [v] -map [a] -vcodec libx264 -crf 28 " + outPath;
        Log.d("CheckDurationddd", "" + durationSeconds);
        // The length passed to the runner is the duration in seconds times 1,000,000, so a
        // 12-second clip gives 12,000,000. Progress callbacks are scaled against this length.
        b.d_2.e(command, durationSeconds * 1000000L, new b.g_2() {
            @Override
            public void a() {
                // Only the progress dialog is dismissed here, not the loading dialog shown at the
                // start. Because the check calls l() before the null test, a null dialog throws
                // rather than being skipped.
                if (getProgressDialog(ImgVideoEditActivity.this).l() && getProgressDialog(ImgVideoEditActivity.this) != null) {
                    getProgressDialog(ImgVideoEditActivity.this).k();
                }
                File currFile = new File(currentVideoPath);
                Log.e("ffmpeg", "onSuccess()   ==> ");
                if (currFile.exists()) {
                    currFile.delete();
                }
                currentVideoPath = outPath;
                runOnUiThread(() -> onCompressFinished(ImgVideoEditActivity.this));
            }

            @Override
            public void b() {
                Log.e("ffmpeg", "onFailure()   ==> ");
                if (getProgressDialog(ImgVideoEditActivity.this).l() && getProgressDialog(ImgVideoEditActivity.this) != null) {
                    getProgressDialog(ImgVideoEditActivity.this).k();
                }
            }

            @Override
            public void c(float progress) {
                Log.e("ffmpegPrrror", "onProgress()   ==> " + 100.0F * progress);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When progress is halved, this pass fills the upper half of the bar
                        if (isProgressHalved(ImgVideoEditActivity.this)) {
                            getProgressDialog(ImgVideoEditActivity.this).A((int) (progress * 100.0F / 2.0F) + HALF_PROGRESS_VALUE);
                        } else {
                            getProgressDialog(ImgVideoEditActivity.this).A((int) (progress * 100.0F));
                        }
                    }
                });
            }
        });
    }

    /**
     * This flag is stored in imageMode, so setProgressHalved and isProgressHalved share that state
     * with image mode.
     */
    public static Boolean isProgressHalved(ImgVideoEditActivity a) {
        return a.imageMode;
    }

    /**
     * The filter runs in VideoGenerateTask and writes to a new timestamped file in the app
     * directory.
     */
    private void applyFilterCommand(String filter) {
        String outPath;
        String uploadFileName = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_filter" + ".mp4";
        outPath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + uploadFileName;
        new VideoGenerateTask(outPath, filter).execute();
    }

    /*
     * Renders the date sticker in three gradient styles and saves a capture of each.
     */
    private void applyDateStickerGradients() {
        dateSubFrame.setBackground(getResources().getDrawable(AppResources.DrawableIds.date_sticker_bg_white));
        dateTextThird.setBackground(getResources().getDrawable(AppResources.DrawableIds.date_sticker_bg_white));
        dateTextFifth.setBackground(getResources().getDrawable(AppResources.DrawableIds.date_sticker_bg_white));
        dateTextFourth.setBackground(getResources().getDrawable(AppResources.DrawableIds.date_sticker_bg_white));
        // Each gradient runs vertically over one text size, and CLAMP holds the end colors beyond
        // that height. The top two lines share one shader.
        LinearGradient textShader1 = new LinearGradient(0, 0, 0, dateTextTop.getTextSize(), new int[]{Color.parseColor("#8E2EE2"), Color.parseColor("#7E3AE2")}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        LinearGradient textShader2 = new LinearGradient(0, 0, 0, dateTextThird.getTextSize(), new int[]{Color.parseColor("#7C3BE1"), Color.parseColor("#5F51DF")}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        LinearGradient textShader3 = new LinearGradient(0, 0, 0, dateTextThird.getTextSize(), new int[]{Color.parseColor("#5856DE"), Color.parseColor("#3174DB")}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        LinearGradient textShader4 = new LinearGradient(0, 0, 0, dateTextThird.getTextSize(), new int[]{Color.parseColor("#297ADB"), Color.parseColor("#0989CC")}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        dateTextTop.getPaint().setShader(textShader1);
        dateTextSecond.getPaint().setShader(textShader1);
        dateTextThird.getPaint().setShader(textShader2);
        dateTextFourth.getPaint().setShader(textShader3);
        dateTextFifth.getPaint().setShader(textShader4);
        saveFrame(captureViewImage(dateView), getResources().getString(AppResources.StringIds.date4));
        dateSubFrame.setBackground(getResources().getDrawable(AppResources.DrawableIds.date_sticker_bg_white));
        dateTextThird.setBackground(getResources().getDrawable(AppResources.DrawableIds.date_sticker_bg_white));
        dateTextFifth.setBackground(getResources().getDrawable(AppResources.DrawableIds.date_sticker_bg_white));
        dateTextFourth.setBackground(getResources().getDrawable(AppResources.DrawableIds.date_sticker_bg_white));
        LinearGradient textShader5v = new LinearGradient(0, 0, 0, dateTextTop.getTextSize(), new int[]{Color.parseColor("#DB792F"), Color.parseColor("#D3694D")}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        LinearGradient textShader6 = new LinearGradient(0, 0, 0, dateTextThird.getTextSize(), new int[]{Color.parseColor("#CC5C66"), Color.parseColor("#C6507C")}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        LinearGradient textShader7 = new LinearGradient(0, 0, 0, dateTextThird.getTextSize(), new int[]{Color.parseColor("#C54F7E"), Color.parseColor("#BE4297")}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        LinearGradient textShader8 = new LinearGradient(0, 0, 0, dateTextThird.getTextSize(), new int[]{Color.parseColor("#BA3BA6"), Color.parseColor("#AD2BBC")}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        dateTextTop.getPaint().setShader(textShader5v);
        dateTextSecond.getPaint().setShader(textShader5v);
        dateTextThird.getPaint().setShader(textShader6);
        dateTextFourth.getPaint().setShader(textShader7);
        dateTextFifth.getPaint().setShader(textShader8);
        saveFrame(captureViewImage(dateView), getResources().getString(AppResources.StringIds.date5));
        // The third style keeps the backgrounds set for the second, so it needs no reset.
        LinearGradient textShader8v = new LinearGradient(0, 0, 0, dateTextTop.getTextSize(), new int[]{Color.parseColor("#82C053"), Color.parseColor("#78BB6A")}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        LinearGradient textShader11v2 = new LinearGradient(0, 0, 0, dateTextThird.getTextSize(), new int[]{Color.parseColor("#6FB67B"), Color.parseColor("#5BAAA7")}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        LinearGradient textShader102 = new LinearGradient(0, 0, 0, dateTextThird.getTextSize(), new int[]{Color.parseColor("#5EACA1"), Color.parseColor("#5AAAA9")}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        LinearGradient textShader87 = new LinearGradient(0, 0, 0, dateTextThird.getTextSize(), new int[]{Color.parseColor("#49A1CF"), Color.parseColor("#3891E2")}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        dateTextTop.getPaint().setShader(textShader8v);
        dateTextSecond.getPaint().setShader(textShader8v);
        dateTextThird.getPaint().setShader(textShader11v2);
        dateTextFourth.getPaint().setShader(textShader102);
        dateTextFifth.getPaint().setShader(textShader87);
        saveFrame(captureViewImage(dateView), getResources().getString(AppResources.StringIds.date6));
    }

    public static Boolean setProgressHalved(ImgVideoEditActivity a, Boolean o) {
        a.imageMode = o;
        return o;
    }

    public static void forwardResumePlayers(ImgVideoEditActivity a) {
        a.resumePlayers();
    }
}
