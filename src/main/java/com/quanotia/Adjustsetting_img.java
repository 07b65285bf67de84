/*
 * Runs an image adjustment screen: it shows Img_EditActivity.originalBitmap in a GPUImageView and
 * lets one seek bar drive ten GPUImage filters, one adjustment at a time. Clicking an adjustment
 * button selects which filter the bar controls and moves the bar to that adjustment's stored
 * progress. Each progress change maps the 0..100 bar value into the selected filter's parameter
 * range, then rebuilds a filter group from all ten filter objects, so every earlier adjustment
 * stays applied. Progress values and hasAdjusted are static, so they outlive one instance of the
 * activity. Done renders the filtered image back into Img_EditActivity.currentBitmap and finishes.
 */
package com.quanotia;

import app.video.R;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;


import androidx.appcompat.app.AppCompatActivity;

import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Holds one live filter object per adjustment for the screen's lifetime; the listener changes
 * their parameters in place rather than creating new filters, so settings made under one
 * adjustment survive when the user switches to another.
 */
public class Adjustsetting_img extends AppCompatActivity {

    public SeekBar seekBar;
    public LinearLayout seekBarLayout;
    /**
     * Chooses which case of the seek bar listener's switch runs; the keys must match the strings
     * assigned in onadjustButtonclick exactly, mixed case included. It stays empty until a button
     * is clicked, and an empty key matches no case.
     */
    public String currentAdjustment = "";
    /**
     * 50 maps to the midpoint of each range in mapProgress, for example 0 for brightness, 1.0 for
     * contrast and 5000 for shadows.
     */
    public static int defaultProgress = 50; // Default progress for each adjustment

    /**
     * Raw 0..100 bar positions, not mapped filter values; being static they persist across
     * instances in the same process, and they are written by the listener, the reset branch and
     * resetProgressValues.
     */
    public static int brightnessProgress = defaultProgress;
    public static int contrastProgress = defaultProgress;
    public static int saturationProgress = defaultProgress;
    public static int clarityProgress = defaultProgress;
    public static int shadowsProgress = defaultProgress;
    public static int highlightsProgress = defaultProgress;
    public static int exposureProgress = defaultProgress;
    public static int gammaProgress = defaultProgress;
    public static int tintProgress = defaultProgress;
    public static int temperatureProgress = defaultProgress;
    public static int sharpnessProgress = defaultProgress;


    /**
     * Starting parameters for the filters below and the values applyFilterValues writes back; the
     * listener never writes these fields, so they stay at their defaults and act as the reset
     * target.
     */
    public float brightnessValue = 0.0f; // Default: No change (range: -1 to 1)
    public float contrastValue = 1.0f; // Default: No change (range: 0 to 2)
    public float saturationValue = 1.0f; // Default: No change (range: 0 to 2)
    public float clarityValue = 0.0f; // Default: No change (range: -1 to 1)
    public float shadowsValue = 5000.0f; // Default: Neutral point (range: 2000 to 8000)
    public  float shadowsTone = 1.0f; // Default: 1.0, the slider keeps it there
    public float highlightsValue = 1.0f; // Default: No change (range: 0 to 2)
    public float highlightsTone = 0.0f; // Default: Neutral point (range: -1 to 1)
    /**
     * Used as the gain on all three channels of both RGB filters, at construction and in
     * applyFilterValues.
     */
    public float temperatureBase = 1.0f; // Default: No change (range: 0 to 2)
    public float gammaValue = 1.0f; // Default: No change (range: 0 to 2)
    public float sharpnessValue = 0.0f; // Default: No change (range: -4 to 4)

    // GPUImage Filters
    public  GPUImageView gpuImageView;
    /**
     * Declared after the value fields because Java runs field initializers in textual order;
     * placed earlier, the filters would be built from zero instead of these defaults, e.g.
     * contrast 0 rather than 1.0.
     */
    public GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter(brightnessValue);
    public GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter(contrastValue);
    public GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter(saturationValue);
    /**
     * The clarity adjustment drives a vibrance filter.
     */
    public GPUImageVibranceFilter clarityFilter = new GPUImageVibranceFilter(clarityValue);
    /**
     * The shadows adjustment drives a white balance filter: its progress becomes the temperature
     * while tint is held at 1.0.
     */
    public GPUImageWhiteBalanceFilter shadowsFilter = new GPUImageWhiteBalanceFilter(shadowsValue,shadowsTone);
    /**
     * The constructor takes shadows first and highlights second, so highlightsTone feeds the
     * shadows parameter and highlightsValue the highlights one.
     */
    public GPUImageHighlightShadowFilter highlightsFilter = new GPUImageHighlightShadowFilter(highlightsTone,highlightsValue);
    public GPUImageGammaFilter gammaFilter = new GPUImageGammaFilter(gammaValue);
    /**
     * Temperature and exposure are separate RGB filters so each keeps its own channel gains inside
     * the group; both start with gain 1.0 on every channel.
     */
    public GPUImageRGBFilter temperatureFilter = new GPUImageRGBFilter(temperatureBase,temperatureBase, temperatureBase);
    public GPUImageRGBFilter exposureFilter = new GPUImageRGBFilter(temperatureBase,temperatureBase, temperatureBase);

    public GPUImageSharpenFilter sharpnessFilter = new GPUImageSharpenFilter(sharpnessValue);



    /**
     * Replaced by a new group on every progress change and then set on gpuImageView; null until
     * the first change.
     */
    public GPUImageFilterGroup filterGroup;

    /**
     * Set on every progress change, whether from the user or from setProgress; setupViews reads it
     * to decide whether to replay the adjustment buttons.
     */
    public static Boolean hasAdjusted = false;

    public Adjustsetting_img() {
        // default constructor
    }

    /**
     * Puts all eleven stored progress values back to defaultProgress without touching any filter;
     * being static it needs no activity instance.
     */
    public static void resetProgressValues() {
        brightnessProgress = defaultProgress;
        contrastProgress = defaultProgress;
        saturationProgress = defaultProgress;
        clarityProgress = defaultProgress;
        shadowsProgress = defaultProgress;
        highlightsProgress = defaultProgress;
        exposureProgress = defaultProgress;
        gammaProgress = defaultProgress;
        tintProgress = defaultProgress;
        temperatureProgress = defaultProgress;
        sharpnessProgress = defaultProgress;
    }
    /**
     * Copies the float fields into the filter objects; since those fields never change, this
     * returns every filter to its starting parameters. It neither rebuilds filterGroup nor calls
     * setFilter on the view.
     */
    public void applyFilterValues() {
        brightnessFilter.setBrightness(brightnessValue);
        contrastFilter.setContrast(contrastValue);
        saturationFilter.setSaturation(saturationValue);
        clarityFilter.setVibrance(clarityValue);
        shadowsFilter.setTemperature(shadowsValue);
        shadowsFilter.setTint(shadowsTone);
        highlightsFilter.setHighlights(highlightsValue);
        highlightsFilter.setShadows(highlightsTone);
        gammaFilter.setGamma(gammaValue);
        temperatureFilter.setBlue(temperatureBase);
        temperatureFilter.setRed(temperatureBase);
        temperatureFilter.setGreen(temperatureBase);
        exposureFilter.setBlue(temperatureBase);
        exposureFilter.setRed(temperatureBase);
        exposureFilter.setGreen(temperatureBase);
        sharpnessFilter.setSharpness(sharpnessValue);
    }

    /**
     * Needs the layout from setContentView, since every view here is looked up by id; onCreate
     * posts it so it runs after onCreate returns.
     */
    public void setupViews() {
        // Initialize SeekBar
        gpuImageView = findViewById(R.id.adjust_gpuimageview);
        // The unfiltered source image; filters render over it, and btn_Done reads the filtered
        // result back from this view.
        gpuImageView.setImage(Img_EditActivity.originalBitmap);
        seekBar = findViewById(R.id.adust_setting);
        seekBarLayout = findViewById(R.id.adjust_seekbar);
        // A max of 100 matches the divisor in mapProgress. The progress is set before the listener
        // is attached, so this first value does not fire it and does not set hasAdjusted.
        seekBar.setMax(100);
        seekBar.setProgress(defaultProgress);


        // Once adjusted before, select every adjustment again so the stored values are reapplied
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasAdjusted) {
                    findViewById(R.id.adgust_conrast).performClick();
                    findViewById(R.id.adgust_saturation).performClick();
                    findViewById(R.id.adgust_clarity).performClick();
                    findViewById(R.id.adgust_Shadows).performClick();
                    findViewById(R.id.adgust_Highlights).performClick();
                    findViewById(R.id.adgust_Exposure).performClick();
                    findViewById(R.id.adgust_Gamma).performClick();
                    findViewById(R.id.adgust_Temperature).performClick();
                    findViewById(R.id.adgust_Sharpness).performClick();
                    findViewById(R.id.adgust_bright).performClick();
                }
            }
        }, 100);

        // Handle SeekBar progress changes
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // A fresh group each time, filled below with the same filter objects, which
                // already hold every earlier adjustment, so only the changed parameter differs
                // from the last render.
                filterGroup = new GPUImageFilterGroup();
                // Set for any change, including setProgress calls from button clicks, the reset
                // branch and the snap below.
                hasAdjusted = true;
                // The listener runs on the UI thread, and runOnUiThread executes its action at
                // once when called there, so this block and the two nested ones run synchronously
                // in order rather than being queued.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Snap to default value (50) if within a range
                        if (progress > 45 && progress < 55 && progress != 50) {
                            int snappedProgress = (int) (Math.rint(progress / 10.0) * 10);
                            seekBar.setProgress(snappedProgress);
                            return;
                        }

                        // No case matches an empty currentAdjustment, so before any button is
                        // clicked the group is rebuilt with unchanged filters.
                        switch (currentAdjustment) {
                            case "BRiGHT":
                                brightnessProgress = progress;
                                // Progress 50 maps to 0 and 75 to 0.5 on the -1..1 range.
                                brightnessFilter.setBrightness(mapProgress(brightnessProgress, -1.0f, 1.0f));
                                break;
                            case "CONRAST":
                                contrastProgress = progress;
                                contrastFilter.setContrast(mapProgress(contrastProgress, 0.0f, 2.0f));
                                break;
                            case "SATURATION":
                                saturationProgress = progress;
                                saturationFilter.setSaturation(mapProgress(saturationProgress, 0.0f, 2.0f));
                                break;
                            case "CLARITY":
                                clarityProgress = progress;
                                clarityFilter.setVibrance(mapProgress(clarityProgress, -1.0f, 1.0f));
                                break;
                            case "SHADOWS":
                                shadowsProgress = progress;
                                // Example: 50 gives 6000 * 50 / 100 + 2000 = 5000, the same as the
                                // shadowsValue default; tint is set back to 1.0 on each change.
                                shadowsFilter.setTemperature(mapProgress(shadowsProgress, 2000.0f, 8000.0f));
                                shadowsFilter.setTint(1.0f);
                                break;
                            case "adgust_Highlights":
                                highlightsProgress = progress;
                                // Both parameters come from the same progress: 50 gives highlights
                                // 1.0 and shadows 0.0, while 100 gives 2.0 and 1.0.
                                highlightsFilter.setHighlights(mapProgress(highlightsProgress, 0.0f, 2.0f));
                                highlightsFilter.setShadows(mapProgress(progress, -1.0f, 1.0f));
                                break;
                            case "adgust_Exposure":
                                exposureProgress = progress;
                                // Progress 75 sets the gain of each channel to 1.5.
                                exposureFilter.setBlue(mapProgress(exposureProgress,0.0f,2.0f));
                                // Exposure moves all three of its parameters together.
                                exposureFilter.setGreen(mapProgress(progress,0.0f,2.0f));
                                exposureFilter.setRed(mapProgress(progress,0.0f,2.0f));
                                break;
                            case "adgust_Gamma":
                                gammaProgress = progress;
                                gammaFilter.setGamma(mapProgress(gammaProgress, 0.0f, 2.0f));
                                break;
                            case "adgust_Temperature":
                                temperatureProgress = progress;
                                // Only blue moves here, from gain 0.0 at progress 0 to 2.0 at 100,
                                // while red and green stay at 1.0 from construction or
                                // applyFilterValues.
                                temperatureFilter.setBlue(mapProgress(temperatureProgress, 0.0f, 2.0f));
                                break;
                            case "adgust_Sharpness":
                                sharpnessProgress = progress;
                                // Over -4..4 each step of the bar moves sharpness by 0.08, and 50
                                // gives 0.
                                sharpnessFilter.setSharpness(mapProgress(sharpnessProgress, -4.0f, 4.0f));
                                break;
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The group applies its filters in list order, so this fixes the
                                // chain from brightness through sharpness; adding all ten shared
                                // objects keeps every adjustment in effect, not only the one just
                                // changed.
                                filterGroup.getFilters().clear();
                                filterGroup.getFilters().add(brightnessFilter);
                                filterGroup.getFilters().add(contrastFilter);
                                filterGroup.getFilters().add(saturationFilter);
                                filterGroup.getFilters().add(clarityFilter);
                                filterGroup.getFilters().add(shadowsFilter);
                                filterGroup.getFilters().add(highlightsFilter);
                                filterGroup.getFilters().add(exposureFilter);
                                filterGroup.getFilters().add(gammaFilter);
                                filterGroup.getFilters().add(temperatureFilter);
                                filterGroup.getFilters().add(sharpnessFilter);
                                // Rebuilds the group's merged filter list from getFilters(), so
                                // the additions above take effect only after this call.
                                filterGroup.updateMergedFilters();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Hands the new group to the view, which renders
                                        // originalBitmap through all ten filters.
                                        gpuImageView.setFilter(filterGroup);
                                    }
                                });
                            }
                        });
                    }
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    // Helper function to map seekbar progress to a range
    public float mapProgress(int progress, float min, float max) {
        // Linear map of 0..100 onto min..max: 25 on 0..2 gives 2 * 25 / 100 + 0 = 0.5. Values
        // outside 0..100 would extrapolate past the range, and the bar's max of 100 keeps input
        // inside it.
        return (max - min) * progress / 100.0f + min;
    }


    // Handle adjustment button clicks
    public void onadjustButtonclick(View v) {
        // Chooses its branch by the clicked view's id; an id matching none still clears the
        // highlights and shows the bar and image. Clearing first leaves only the chosen button
        // tinted with colorPrimary.
        resetIconColors(); // Reset colors of all adjustment buttons
        seekBarLayout.setVisibility(View.VISIBLE);
        gpuImageView.setVisibility(View.VISIBLE);
        if (v.getId() == R.id.adgust_bright) {
            // currentAdjustment is assigned before setProgress because setProgress fires the
            // listener when the value differs from the bar's current one, and the listener applies
            // it to whichever filter currentAdjustment names.
            currentAdjustment = "BRiGHT";
            seekBar.setProgress(brightnessProgress);
            ((ImageView) findViewById(R.id.iv_adgust_bright)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_bright)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (v.getId() == R.id.adgust_conrast) {
            currentAdjustment = "CONRAST";
            seekBar.setProgress(contrastProgress);
            ((ImageView) findViewById(R.id.iv_adgust_conrast)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_conrast)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (v.getId() == R.id.adgust_saturation) {
            currentAdjustment = "SATURATION";
            seekBar.setProgress(saturationProgress);
            ((ImageView) findViewById(R.id.iv_adgust_saturation)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_saturation)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (v.getId() == R.id.adgust_clarity) {
            currentAdjustment = "CLARITY";
            seekBar.setProgress(clarityProgress);
            ((ImageView) findViewById(R.id.iv_adgust_clarity)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_clarity)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (v.getId() == R.id.adgust_Shadows) {
            currentAdjustment = "SHADOWS";
            seekBar.setProgress(shadowsProgress);
            ((ImageView) findViewById(R.id.iv_adgust_Shadows)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_Shadows)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (v.getId() == R.id.adgust_Highlights) {
            currentAdjustment = "adgust_Highlights";
            seekBar.setProgress(highlightsProgress);
            ((ImageView) findViewById(R.id.iv_adgust_Highlights)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_Highlights)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (v.getId() == R.id.adgust_Exposure) {
            currentAdjustment = "adgust_Exposure";
            seekBar.setProgress(exposureProgress);
            ((ImageView) findViewById(R.id.iv_adgust_Exposure)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_Exposure)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (v.getId() == R.id.adgust_Gamma) {
            currentAdjustment = "adgust_Gamma";
            seekBar.setProgress(gammaProgress);
            ((ImageView) findViewById(R.id.iv_adgust_Gamma)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_Gamma)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (v.getId() == R.id.adgust_Temperature) {
            currentAdjustment = "adgust_Temperature";
            seekBar.setProgress(temperatureProgress);
            ((ImageView) findViewById(R.id.iv_adgust_Temperature)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_Temperature)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (v.getId() == R.id.adgust_Sharpness) {
            currentAdjustment = "adgust_Sharpness";
            seekBar.setProgress(sharpnessProgress);
            ((ImageView) findViewById(R.id.iv_adgust_Sharpness)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_adgust_Sharpness)).setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (v.getId() == R.id.adgust_reset) { // Reset all adjustments
            // Returns every filter to its starting parameters from the float fields, then sets
            // every stored progress to 50 so a later selection starts the bar at the midpoint.
            applyFilterValues();
            brightnessProgress = 50;
            contrastProgress = 50;
            saturationProgress = 50;
            clarityProgress = 50;
            shadowsProgress = 50;
            highlightsProgress = 50;
            exposureProgress = 50;
            gammaProgress = 50;
            tintProgress = 50;
            temperatureProgress = 50;
            sharpnessProgress = 50;
            // If the bar was not at 50, this fires the listener, which also maps 50 into the
            // currently selected filter and rebuilds the group on the view; the bar stays hidden
            // until another adjustment is clicked.
            seekBar.setProgress(50);
            seekBarLayout.setVisibility(View.GONE);

        }
    }

    // Reset colors of all adjustment buttons
    public void resetIconColors() {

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

    public void btn_Done(View v) {
        // Renders originalBitmap through the filter group currently set on the view and passes the
        // result back through the static Img_EditActivity.currentBitmap before finishing.
        Img_EditActivity.currentBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
        // Result code the caller checks for an applied adjustment
        setResult(-3333);
        finish();
    }

    public void btn_close(View v) {
        // Leaves without setting a result, so the caller gets the default canceled result and
        // currentBitmap keeps its earlier value.
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjustsetting_img);
        getSupportActionBar().hide();
        VideoEditorUtils.setAppLanguage(this, AppSettings.getLanguageCode());

        // Posting to the main looper defers setupViews until after onCreate returns; the views it
        // looks up come from the layout set above.
        Handler startUpHandler = new Handler();
        startUpHandler.post(new Runnable() {
            @Override
            public void run() {
                setupViews(); // Call the setupViews method here
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the view's children and drops the field after the superclass teardown has run.
        gpuImageView.removeAllViews();
        gpuImageView=null;
    }
}
