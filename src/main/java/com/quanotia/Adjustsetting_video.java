/*
 * Shows a looping preview of the video at the VIDEOPATH extra in a GPU-rendered player, and lets
 * the user tune ten colour and detail settings with one shared seek bar; each control button
 * chooses which setting the bar drives. Every bar change maps 0–100 onto a filter parameter, marks
 * that setting as changed, and rebuilds the preview's filter group from all changed filters. On
 * Done, that same filter list is rendered into a new MP4 by GPUMp4Composer, or the original path
 * is handed back, through a static editedVideoPath on the activity named by the ISFROME extra.
 * Slider values, changed flags and filter objects are static, so they outlive a single instance of
 * this screen.
 */
package com.quanotia;

import com.kaopiz.kprogresshud.KProgressHUD;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.video.R;
import app.video.filter.FilterType;
import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;
import com.daasuu.gpuv.composer.FillMode;
import com.daasuu.gpuv.composer.GPUMp4Composer;
import com.daasuu.gpuv.egl.filter.GlBrightnessFilter;
import com.daasuu.gpuv.egl.filter.GlContrastFilter;
import com.daasuu.gpuv.egl.filter.GlFilter;
import com.daasuu.gpuv.egl.filter.GlFilterGroup;
import com.daasuu.gpuv.egl.filter.GlGammaFilter;
import com.daasuu.gpuv.egl.filter.GlHalftoneFilter;
import com.daasuu.gpuv.egl.filter.GlHighlightShadowFilter;
import com.daasuu.gpuv.egl.filter.GlRGBFilter;
import com.daasuu.gpuv.egl.filter.GlSaturationFilter;
import com.daasuu.gpuv.egl.filter.GlSharpenFilter;
import com.daasuu.gpuv.egl.filter.GlVibranceFilter;
import com.daasuu.gpuv.egl.filter.GlWhiteBalanceFilter;
import com.daasuu.gpuv.player.GPUPlayerView;
import com.daasuu.gpuv.player.PlayerScaleType;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Adjustsetting_video extends AppCompatActivity {

    /**
     * videoPath is the input file, read from the VIDEOPATH extra; source is the ISFROME extra,
     * compared against "VideoEdit" and "ClipsEdit" to decide which activity receives the result
     * path.
     */
    public String videoPath, source;

    public ImageView playImage;
    public RelativeLayout videoLayout;
    public SimpleExoPlayer player;
    public GPUPlayerView gpuView;
    public FrameLayout gpuViewContainer;
    public List<FilterType> clipList;
    /**
     * Names the setting the seek bar currently drives; the strings set in onadjustButtonclick must
     * match the switch labels in the seek bar listener exactly, spelling and case included.
     */
    public String adjustMode = "";

    public GlFilterGroup filterGroup;
    /**
     * Static, so it stays true after this activity finishes and can be read from other classes.
     */
    public static boolean doneClicked = false;

    /**
     * One flag per setting, set the first time its value moves; only filters whose flag is true
     * are put into filterList, so untouched settings add no GL pass.
     */
    public static boolean brightChanged = false;
    public static boolean contrastChanged = false;
    public static boolean saturationChanged = false;
    public static boolean clarityChanged = false;
    public static boolean shadowsChanged = false;
    public static boolean highlightsChanged = false;
    public static boolean exposureChanged = false;
    public static boolean gammaChanged = false;
    public static boolean extraEffectChanged = false;
    public static boolean temperatureChanged = false;
    public static boolean sharpnessChanged = false;


    /**
     * Slider positions 0–100 per setting, with 50 as the neutral middle; being static, reopening
     * the screen restores the previous positions unless they are reset.
     */
    public static int defaultProgress = 50, brightness = 50, contrast = 50, saturation = 50, clarity = 50, shadows = 50, highlights = 50, exposure = 50, gamma = 50, extraProgress = 50, temperature = 50, sharpness =50;
    /**
     * progressChanged records that the bar moved at least once and triggers the delayed brightness
     * click in initSeekBar; noChanges decides whether Done exports or returns the original path.
     */
    public static Boolean progressChanged = false, noChanges = true;


    public LinearLayout seekBarContainer;

    public SeekBar adjustSeekBar;



    public GPUMp4Composer videoExporter;


    /**
     * Shared static filter instances whose parameters the seek bar listener mutates in place; the
     * same objects feed both the preview group and the export group.
     */
    public static GlBrightnessFilter brightnessFilter_ = new GlBrightnessFilter();
    public static GlContrastFilter contrastFilter_ = new GlContrastFilter();
    public static GlSaturationFilter saturationFilter_ = new GlSaturationFilter();
    public static GlVibranceFilter clarityFilter_ = new GlVibranceFilter();
    public static GlWhiteBalanceFilter shadowsFilter_ = new GlWhiteBalanceFilter();
    public static GlHighlightShadowFilter highlightsFilter_ = new GlHighlightShadowFilter();
    public static GlGammaFilter gammaFilter_ = new GlGammaFilter();
    public static GlHalftoneFilter extraEffectFilter_ = new GlHalftoneFilter();
    public static GlRGBFilter temperatureFilter_ = new GlRGBFilter();
    public static GlRGBFilter exposureFilter_ = new GlRGBFilter();
    public static GlSharpenFilter sharpnessFilter_ = new GlSharpenFilter();

    /**
     * Rebuilt from the changed flags on every applied bar change; exportVideo wraps whatever it
     * holds at that moment, and it is empty after a reset.
     */
    public List<GlFilter> filterList = new ArrayList<>();

    public KProgressHUD progressDialog;

    /**
     * Decodes a representative frame with getFrameAtTime() and returns its width for key "width"
     * or its height for any other key; any exception, including a null frame, leaves the result at
     * 0.
     */
    public int getVideoDimension(File videoPath, String key) {
        int result = 0;
        MediaMetadataRetriever retriever = null;
        FileInputStream inputStream = null;

        try {
            retriever = new MediaMetadataRetriever();
            inputStream = new FileInputStream(videoPath.getAbsolutePath());
            retriever.setDataSource(inputStream.getFD());

            Bitmap bitmap = retriever.getFrameAtTime();
            if (key.equals("width")) {
                result = bitmap.getWidth();
            } else {
                result = bitmap.getHeight();
            }

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            // The retriever and the stream are released independently in finally, so a failure in
            // one cleanup step does not skip the other.
            if (retriever != null) {
                try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
            }


            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Resets all the adjust values to their defaults
     */
    public static void resetAdjustValues() {
        // Clears only values and flags; the static filter objects keep their last parameters,
        // which is harmless because nothing is added to filterList until a flag is set again.
        progressChanged = false;
        brightness = defaultProgress;
        contrast = defaultProgress;
        saturation = defaultProgress;
        clarity = defaultProgress;
        shadows = defaultProgress;
        highlights = defaultProgress;
        gamma = defaultProgress;
        exposure = defaultProgress;
        temperature = defaultProgress;
        sharpness = defaultProgress;
        extraProgress = defaultProgress;
        brightChanged = false;
        contrastChanged = false;
        saturationChanged = false;
        clarityChanged = false;
        shadowsChanged = false;
        highlightsChanged = false;
        exposureChanged = false;
        gammaChanged = false;
        extraEffectChanged = false;
        temperatureChanged = false;
        sharpnessChanged = false;
        noChanges = true;
    }

    /**
     * Shows a non-cancellable progress dialog, then renders inputFileName through a GlFilterGroup
     * built from the current filterList into a new file under VideoEditorUtils.appDir; completion
     * hands the path back and finishes the activity.
     */
    private void exportVideo(String inputFileName) {

        progressDialog = KProgressHUD.create(Adjustsetting_video.this)
                .setStyle(KProgressHUD.Style.PIE_DETERMINATE)
                .setLabel(getString(R.string.KProgressHUD_waiting))
                .setDetailsLabel(getString(R.string.loading))
                .setWindowColor(getResources().getColor(R.color.colorPrimaryloder))
                .setCancellable(false)
                .setMaxProgress(100)
                .setDetailsLabel(getString(R.string.prepreing_toupload));

        progressDialog.show();

        // The name is a timestamp in the form year-month_day-hourminutesecond followed by
        // "_filter.mp4", so exports made in different seconds get distinct files.
        final String outputFileName = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_filter.mp4";
        String outputDir = VideoEditorUtils.appDir.getAbsolutePath();
        final String outputFilePath = outputDir + "/" + outputFileName;
        videoExporter = null;
        // Built again here rather than reusing the preview's group, so the export gets its own
        // group over the same filter objects and their current parameters.
        filterGroup = new GlFilterGroup(filterList);
        videoExporter = new GPUMp4Composer(inputFileName, outputFilePath).fillMode(FillMode.PRESERVE_ASPECT_CROP).filter(filterGroup).listener(new GPUMp4Composer.Listener() {
            @Override
            public void onCanceled() {

            }

            @Override
            public void onProgress(final double progress) {
                // The composer reports progress off the main thread, so the dialog update is
                // posted to the UI thread; a fraction such as 0.37 becomes the integer 37 on the
                // 0–100 dialog scale.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ((int) (progress * 100D) >= 0 || (int) (progress * 100D) <= 100) {
                            getProgressDialog(Adjustsetting_video.this).setProgress((int) (progress * 100D));
                        }
                    }
                });
            }

            @Override
            public void onCompleted() {

                runOnUiThread(() -> {
                    // The output path is written to the caller's static field before finish(), so
                    // it is in place by the time the calling activity resumes; a source matching
                    // neither string receives no path.
                    if (source.equals("VideoEdit")) {
                        VideoEditActivity.editedVideoPath = outputFilePath;
                    } else if (source.equals("ClipsEdit")) {
                        ClipsEditActivity.editedVideoPath = outputFilePath;
                    }
                    finish();
                });


            }

            @Override
            public void onFailed(Exception exception) {
                // On failure only the dialog is dismissed; the activity stays open with the
                // preview still paused.
                getProgressDialog(Adjustsetting_video.this).dismiss();
            }
        }).start();
    }

    /**
     * Only calls setPlayWhenReady(false) when playback is currently requested.
     */
    private void pausePlayer() {
        if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Must run after player is built, since the view is bound to it here; the GPU view is added to
     * the layout container and its scale type is chosen from the video's first-frame size.
     */
    private void setupGpuView() {
        gpuView = new GPUPlayerView(Adjustsetting_video.this);
        gpuView.setSimpleExoPlayer(player);
        gpuView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gpuViewContainer = findViewById(R.id.adjust_gpuvideoview);
        gpuViewContainer.addView(gpuView);
        // Each call opens the file and decodes a frame, so the file is read twice; both values are
        // 0 if decoding fails.
        int w = getVideoDimension(new File(videoPath), "width");
        int h = getVideoDimension(new File(videoPath), "height");
        // When VideoEditorUtils.isEnabled is set, the width always fills; otherwise landscape or
        // square video (for example 1920×1080, or both 0 after a failure) fits width and portrait
        // video (720×1280) fits height.
        if (VideoEditorUtils.isEnabled) {
            gpuView.setPlayerScaleType(PlayerScaleType.RESIZE_FIT_WIDTH);
        } else {
            if (w >= h) {
                gpuView.setPlayerScaleType(PlayerScaleType.RESIZE_FIT_WIDTH);
            } else {
                gpuView.setPlayerScaleType(PlayerScaleType.RESIZE_FIT_HEIGHT);
            }
        }
        // setVolumeLevel(0) yields volume 0, so the preview is muted while
        // VideoEditorUtils.isPlaying is set.
        if (VideoEditorUtils.isPlaying) {
            setVolumeLevel(0);
        }
        clipList = FilterType.createFilterList();
    }


    /**
     * Builds a progressive media source from the path parsed as a Uri, starts playback immediately
     * and hides the play icon, so playImage must already be looked up before this runs.
     */
    private void initPlayer(String videoPath) {

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(Adjustsetting_video.this, Util.getUserAgent(Adjustsetting_video.this, "yourApplicationName"), bandwidthMeter);
        MediaSource videoSource =
                new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(videoPath)));
        player = new SimpleExoPlayer.Builder(Adjustsetting_video.this, extractorsFactory).build();
        player.prepare(videoSource);
        player.setPlayWhenReady(true);
        playImage.setVisibility(View.GONE);
        // repeat the current item
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        // PlaybackParams is only used on API 23 and later; it just carries the speed 1.0 into
        // ExoPlayer's PlaybackParameters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams params = new PlaybackParams();
            params.setSpeed(1.0f);
            player.setPlaybackParameters(new PlaybackParameters(params.getSpeed()));
        }
        // Called last because setupGpuView binds the player created above and may change its
        // volume.
        setupGpuView();


    }

    /**
     * Converts a 0–100 level to a logarithmic player volume: value 0 gives 1 − log(100)/log(100) =
     * 0, value 90 gives 1 − log(10)/log(100) = 0.5, and value 100 maps to log(1) = 0, giving full
     * volume 1.
     */
    private void setVolumeLevel(int value) {
        value = 100 - value;
        // Zero is replaced by 1 because log(0) is undefined; a level above 100 makes value
        // negative, which also takes the 1 branch.
        float newVolume = (float) (1 - (Math.log(value > 0 ? value : 1) / Math.log(100)));
        player.setVolume(newVolume);
    }


    /**
     * Click handler for the Done button.
     */
    public void btn_Done(View view) {


        doneClicked = true;

        // With nothing adjusted, the original file is returned without re-encoding.
        if (noChanges) {
            if (source.equals("VideoEdit")) {
                VideoEditActivity.editedVideoPath = videoPath;
            } else if (source.equals("ClipsEdit")) {
                ClipsEditActivity.editedVideoPath = videoPath;
            }
            finish();
        } else {
            // Preview playback and GPU rendering are paused before the export starts its own
            // rendering.
            pausePlayer();
            gpuView.onPause();
            exportVideo(videoPath);

        }
    }

    /**
     * Closes without setting editedVideoPath; the static adjustment values are kept.
     */
    public void btn_close(View view) {
        finish();
    }

    @Override
    public void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjustsetting_video);


        getSupportActionBar().hide();

        VideoEditorUtils.setAppLanguage(Adjustsetting_video.this, AppSettings.getLanguageCode());

        // Both extras are read before initPlayer, which consumes videoPath, and before btn_Done,
        // which compares source.
        videoPath = getIntent().getStringExtra("VIDEOPATH");
        source = getIntent().getStringExtra("ISFROME");


        playImage = findViewById(R.id.imgPlay);
        videoLayout = findViewById(R.id.llVideoView);


        // initPlayer must come after playImage is found, and before initSeekBar, whose listener
        // pushes filters into the GPU view that initPlayer creates.
        initPlayer(videoPath);
        initSeekBar();
        // Each touch event delivered to the video area toggles between playing and paused and
        // shows the play icon only while paused; returning false leaves the event unconsumed.
        videoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getPlayer(Adjustsetting_video.this) != null) {
                    if (getPlayer(Adjustsetting_video.this).getPlayWhenReady()) {
                        getPlayImage(Adjustsetting_video.this).setVisibility(View.VISIBLE);
                        getPlayer(Adjustsetting_video.this).setPlayWhenReady(false);
                    } else {
                        getPlayer(Adjustsetting_video.this).setPlayWhenReady(true);
                        getPlayImage(Adjustsetting_video.this).setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });


    }

    /**
     * Static accessors for instance fields, used by the anonymous listeners and runnables in this
     * class.
     */
    public static SimpleExoPlayer getPlayer(Adjustsetting_video adjustsetting_video) {
        return adjustsetting_video.player;
    }


    public static ImageView getPlayImage(Adjustsetting_video adjustsetting_video) {
        return adjustsetting_video.playImage;
    }

    public static GPUPlayerView getGpuView(Adjustsetting_video adjustsetting_video) {
        return adjustsetting_video.gpuView;
    }

    public static KProgressHUD getProgressDialog(Adjustsetting_video adjustsetting_video) {
        return adjustsetting_video.progressDialog;
    }

    @Override
    public void onDestroy() {
        // After these fields are nulled, the null checks in onResume and onStop keep those
        // callbacks from touching a released player.
        super.onDestroy();

        // The player is stopped and released before the references are cleared.
        player.stop();
        player.release();

        gpuViewContainer = null;
        player = null;
        gpuView = null;
    }

    @Override
    public void onResume() {

        // Playback resumes whenever the screen returns to the foreground, and the play icon is
        // hidden to match.
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        playImage.setVisibility(View.GONE);


        super.onResume();
    }

    @Override
    public void onStop() {
        // Pauses playback while the activity is not visible; the player is kept for onResume.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        super.onStop();
    }


    /**
     * Linear map from 0–100 onto [minValue, maxValue]: progress 50 gives the midpoint, and 75 on
     * −1..1 gives 2 × 75/100 − 1 = 0.5.
     */
    public float mapProgressToRange(int progress, float minValue, float maxValue) {
        float range = maxValue - minValue;
        return range * progress / 100.0f + minValue;
    }


    /**
     * Sets up the single 0–100 bar shared by all settings and installs the listener that applies
     * the selected setting.
     */
    public void initSeekBar(){

        adjustSeekBar = findViewById(R.id.adust_setting);
        seekBarContainer = findViewById(R.id.adjust_seekbar);

        adjustSeekBar.setMax(100);
        // Set before the listener is attached, so this initial value triggers no filter change.
        adjustSeekBar.setProgress(defaultProgress);

        // Runs about 100 ms later on the main thread, after onCreate returns; if the static
        // progressChanged flag is still set from an earlier session, it simulates a tap on the
        // brightness row.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (progressChanged) {

                    LinearLayout linearLayout = findViewById(R.id.adgust_bright);
                    linearLayout.performClick();

                }

            }
        }, 100);

        // Every progress change, whether from dragging or from setProgress calls elsewhere in this
        // class, runs this listener synchronously.
        adjustSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {


                // The list and both flags are updated before the snap check, so even a change that
                // is snapped counts as a change.
                filterList = new ArrayList<>();
                progressChanged = true;
                noChanges = false;

                // Values 46–54 other than 50 are rounded to the nearest ten: 46 gives rint(4.6) =
                // 5 and 54 gives rint(5.4) = 5, so both become 50; the setProgress(50) call
                // re-enters this listener, which then applies 50 through the else branch.
                if (progress != 50 && progress > 45 && progress < 55) {
                    // snap values close to the middle onto it
                    int intProgress = (int) (Math.rint(progress / 10.0) * 10);
                    seekBar.setProgress(intProgress);

                } else {

                    // Each case stores the raw slider value, sets its changed flag and writes the
                    // mapped value into its static filter; an unknown or empty mode changes no
                    // filter but still rebuilds the group below.
                    switch (adjustMode) {
                        case "BRiGHT":
                            brightChanged = true;
                            brightness = progress;
                            // Brightness spans −1 to 1, so 50 gives 0 and 100 gives 1.
                            brightnessFilter_.setBrightness(mapProgressToRange(progress, -1.0f, 1.0f));

                            break;
                        case "CONRAST":
                            contrastChanged = true;
                            contrast = progress;
                            contrastFilter_.setContrast(mapProgressToRange(progress, 0.0f, 2.0f));

                            break;
                        case "SATURATION":
                            saturationChanged = true;
                            saturation = progress;
                            saturationFilter_.setSaturation(mapProgressToRange(progress, 0.0f, 2.0f));
                            break;
                        case "CLARITY":
                            clarityChanged = true;
                            clarity = progress;
                            clarityFilter_.setVibrance(mapProgressToRange(progress, -1.0f, 1.0f));

                            break;
                        case "SHADOWS":
                            shadowsChanged = true;
                            shadows = progress;
                            // This mode sets white-balance temperature from 2000 to 8000, with 50
                            // giving 5000, and fixes the tint at 1.0.
                            shadowsFilter_.setTemperature(mapProgressToRange(progress, 2000.0f, 8000.0f));
                            shadowsFilter_.setTint(1.0f);
                            break;
                        case "adgust_Highlights":
                            highlightsChanged = true;
                            highlights = progress;
                            // One slider drives two parameters: at 75, highlights become 1.5 on
                            // 0..2 and shadows become 0.5 on −1..1.
                            highlightsFilter_.setHighlights(mapProgressToRange(progress, 0.0f, 2.0f));
                            highlightsFilter_.setShadows(mapProgressToRange(progress, -1.0f, 1.0f));
                            break;
                        case "adgust_Exposure":
                            exposureChanged = true;
                            exposure = progress;
                            // The same 0..2 factor is written to red, green and blue, so 50 leaves
                            // each channel at 1.0 and 100 doubles all three.
                            exposureFilter_.setRed(mapProgressToRange(progress, 0.0f, 2.0f));
                            exposureFilter_.setGreen(mapProgressToRange(progress, 0.0f, 2.0f));
                            exposureFilter_.setBlue(mapProgressToRange(progress, 0.0f, 2.0f));
                            break;
                        case "adgust_Gamma":
                            gammaChanged = true;
                            gamma = progress;
                            gammaFilter_.setGamma(mapProgressToRange(progress, 0.0f, 2.0f));
                            break;
                        case "adgust_Temperature":
                            temperatureChanged = true;
                            temperature = progress;
                            // Only the red channel of this separate RGB filter is changed, 0 to 2
                            // with 1.0 at the midpoint.
                            temperatureFilter_.setRed(mapProgressToRange(progress, 0.0f, 2.0f));
                            break;
                        case "adgust_Sharpness":
                            sharpnessChanged = true;
                            sharpness = progress;
                            // Sharpness spans −4 to 4, so 50 gives 0 and 75 gives 2.
                            sharpnessFilter_.setSharpness(mapProgressToRange(progress, -4.0f, 4.0f));

                            break;
                        default:
                            break;
                    }

                    // Filters are added in this fixed order whatever order the user adjusted them
                    // in, so the rendering order is the same for preview and export.
                    if (brightChanged) {
                        Log.e("VLUEEE", brightnessFilter_.getBrightness() + "");
                        filterList.add(brightnessFilter_);
                    }


                    if (contrastChanged) {
                        filterList.add(contrastFilter_);
                    }
                    if (saturationChanged) {
                        filterList.add(saturationFilter_);
                    }
                    if (clarityChanged) {
                        filterList.add(clarityFilter_);
                    }
                    if (shadowsChanged) {
                        filterList.add(shadowsFilter_);
                    }
                    if (highlightsChanged) {
                        filterList.add(highlightsFilter_);
                    }
                    if (exposureChanged) {
                        filterList.add(exposureFilter_);
                    }
                    if (gammaChanged) {
                        filterList.add(gammaFilter_);
                    }
                    if (extraEffectChanged) {
                        filterList.add(extraEffectFilter_);
                    }
                    if (temperatureChanged) {
                        filterList.add(temperatureFilter_);
                    }
                    if (sharpnessChanged) {
                        filterList.add(sharpnessFilter_);
                    }



                    // A new group replaces the view's filter on every applied change; with no
                    // flags set the group wraps an empty list.
                    filterGroup = new GlFilterGroup(filterList);
                    getGpuView(Adjustsetting_video.this).setGlFilter(filterGroup);

                }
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
     * Click handler for the setting rows: highlights the chosen row, shows the bar and loads that
     * setting's stored value; the reset row instead restores every setting to 50 and hides the
     * bar.
     */
    public void onadjustButtonclick(View view) {

        // Clears every highlight first, so only the selected row ends up coloured.
        resetAdjustColors();
        seekBarContainer.setVisibility(View.VISIBLE);
        if (view.getId() == R.id.adgust_bright) {
            adjustMode = "BRiGHT";
            // adjustMode is set before setProgress, so if the stored value differs from the bar's
            // current position, the listener fires under the new mode and marks that setting as
            // changed.
            adjustSeekBar.setProgress(brightness);
            ((ImageView) findViewById(R.id.iv_adgust_bright)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_bright)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_conrast) {
            adjustMode = "CONRAST";
            adjustSeekBar.setProgress(contrast);
            ((ImageView) findViewById(R.id.iv_adgust_conrast)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_conrast)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_saturation) {
            adjustMode = "SATURATION";
            adjustSeekBar.setProgress(saturation);
            ((ImageView) findViewById(R.id.iv_adgust_saturation)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_saturation)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_clarity) {
            adjustMode = "CLARITY";
            adjustSeekBar.setProgress(clarity);
            ((ImageView) findViewById(R.id.iv_adgust_clarity)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_clarity)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_Shadows) {
            adjustMode = "SHADOWS";
            adjustSeekBar.setProgress(shadows);
            ((ImageView) findViewById(R.id.iv_adgust_Shadows)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_Shadows)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_Highlights) {
            adjustMode = "adgust_Highlights";
            adjustSeekBar.setProgress(highlights);
            ((ImageView) findViewById(R.id.iv_adgust_Highlights)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_Highlights)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_Exposure) {
            adjustMode = "adgust_Exposure";
            adjustSeekBar.setProgress(exposure);
            ((ImageView) findViewById(R.id.iv_adgust_Exposure)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_Exposure)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_Gamma) {
            adjustMode = "adgust_Gamma";
            adjustSeekBar.setProgress(gamma);
            ((ImageView) findViewById(R.id.iv_adgust_Gamma)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_Gamma)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_Temperature) {
            adjustMode = "adgust_Temperature";
            adjustSeekBar.setProgress(temperature);
            ((ImageView) findViewById(R.id.iv_adgust_Temperature)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_Temperature)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_Sharpness) {
            adjustMode = "adgust_Sharpness";
            adjustSeekBar.setProgress(sharpness);
            ((ImageView) findViewById(R.id.iv_adgust_Sharpness)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_Sharpness)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_reset) {
            // Unlike resetAdjustValues, this branch leaves progressChanged as it is.
            noChanges = true;

                    // Posting this means it runs after the listener call triggered by
                    // setProgress(50) below, so a plain GlFilter replaces whatever group that call
                    // installed.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            GPUPlayerView currentGpuView = getGpuView(Adjustsetting_video.this);
                            currentGpuView.setGlFilter(new GlFilter()); // This will reset to the default filter
                        }
                    }, 100);


            brightness = 50;
            contrast = 50;
            saturation = 50;
            clarity = 50;
            shadows = 50;
            highlights = 50;
            exposure = 50;
            gamma = 50;
            extraProgress = 50;
            temperature = 50;
            sharpness = 50;
            // This call may fire the listener with the current mode, which sets a changed flag and
            // noChanges to false; the flags and list below are cleared afterwards, which undoes
            // those effects.
            adjustSeekBar.setProgress(50);
            seekBarContainer.setVisibility(View.GONE);

            brightChanged = false;
            contrastChanged = false;
            saturationChanged = false;
            clarityChanged = false;
            shadowsChanged = false;
            highlightsChanged = false;
            exposureChanged = false;
            gammaChanged = false;
            extraEffectChanged = false;
            temperatureChanged = false;
            sharpnessChanged = false;
            // A fresh empty list, so an export after a reset would apply no adjustments.
            filterList = new ArrayList<>();
            noChanges = true;

        }
    }



    /**
     * Sets the icon and label of all ten setting rows back to white; onadjustButtonclick then
     * recolours only the selected one.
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


}
