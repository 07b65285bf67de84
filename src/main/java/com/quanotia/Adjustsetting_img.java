package com.quanotia;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanotia.view.GPUImageVieww;

import d.c.b.e_2;

import app.video.AppResources.ColorRes;
import app.video.AppResources.IdRes;
import app.video.AppResources.LayoutRes;
import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;

import h.a.a.a.a.g0;
import h.a.a.a.a.h0;
import h.a.a.a.a.i0;
import h.a.a.a.a.i1;
import h.a.a.a.a.i2;
import h.a.a.a.a.j_2;
import h.a.a.a.a.l1;
import h.a.a.a.a.o0;
import h.a.a.a.a.o1;
import h.a.a.a.a.t;

public class Adjustsetting_img extends e_2 {

    public SeekBar seekBar;
    public LinearLayout seekBarLayout;
    public String currentAdjustment = "";
    /**
     * Midpoint of the 0 to 100 seek bar. Every adjustment maps this value to its neutral setting.
     */
    public static int defaultProgress = 50; // Default progress for each adjustment

    /**
     * The progress values are static, so they last across instances of this screen until they are
     * reset.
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


    public float brightnessValue = 0.0f; // Default: No change (range: -1 to 1)
    public float contrastValue = 1.0f; // Default: No change (range: 0 to 2)
    public float saturationValue = 1.0f; // Default: No change (range: 0 to 2)
    public float clarityValue = 0.0f; // Default: No change (range: -1 to 1)
    public float shadowsValue = 5000.0f; // Default: Neutral point (range: 2000 to 8000)
    /**
     * Only ever set to 1.0, both here and in the shadows case of the listener.
     */
    public  float shadowsTone = 1.0f; // Default: 1.0, the slider keeps it there
    public float highlightsValue = 1.0f; // Default: No change (range: 0 to 2)
    public float highlightsTone = 0.0f; // Default: Neutral point (range: -1 to 1)
    public float temperatureBase = 1.0f; // Default: No change (range: 0 to 2)
    public float gammaValue = 1.0f; // Default: No change (range: 0 to 2)
    public float sharpnessValue = 0.0f; // Default: No change (range: -4 to 4)

    // GPUImage Filters
    public  GPUImageVieww gpuImageView;
    public j_2 brightnessFilter = new j_2(brightnessValue);
    public t contrastFilter = new t(contrastValue);
    public l1 saturationFilter = new l1(saturationValue);
    public i0 clarityFilter = new i0(clarityValue);
    public i2 shadowsFilter = new i2(shadowsValue,shadowsTone);
    public o0 highlightsFilter = new o0(highlightsTone,highlightsValue);
    public h0 gammaFilter = new h0(gammaValue);
    /**
     * Temperature and exposure are built from the same base, so both start with all three
     * parameters at 1.0.
     */
    public i1 temperatureFilter = new i1(temperatureBase,temperatureBase, temperatureBase);
    public i1 exposureFilter = new i1(temperatureBase,temperatureBase, temperatureBase);

    public o1 sharpnessFilter = new o1(sharpnessValue);



    public g0 filterGroup;

    public static Boolean hasAdjusted = false;

    public Adjustsetting_img() {
        // default constructor
    }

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
     * Pushes the stored default values into every filter. The value fields are never changed from
     * the seek bar, so this puts each filter back to its starting value.
     */
    public void applyFilterValues() {
        brightnessFilter.C(brightnessValue);
        contrastFilter.C(contrastValue);
        saturationFilter.C(saturationValue);
        clarityFilter.K(clarityValue);
        shadowsFilter.C(shadowsValue);
        shadowsFilter.D(shadowsTone);
        highlightsFilter.C(highlightsValue);
        highlightsFilter.D(highlightsTone);
        gammaFilter.C(gammaValue);
        temperatureFilter.E(temperatureBase);
        temperatureFilter.C(temperatureBase);
        temperatureFilter.D(temperatureBase);
        exposureFilter.E(temperatureBase);
        exposureFilter.C(temperatureBase);
        exposureFilter.D(temperatureBase);
        sharpnessFilter.C(sharpnessValue);
    }

    public void setupViews() {
        // Initialize SeekBar
        gpuImageView = findViewById(IdRes.adjust_gpuimageview);
        // Expects Img_EditActivity.originalBitmap to be set before this screen opens.
        gpuImageView.setImage(Img_EditActivity.originalBitmap);
        seekBar = findViewById(IdRes.adust_setting);
        seekBarLayout = findViewById(IdRes.adjust_seekbar);
        seekBar.setMax(100);
        seekBar.setProgress(defaultProgress);


        // Once adjusted before, select every adjustment again so the stored values are reapplied
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is static, so stored progress from an earlier visit to this screen is
                // replayed here.
                if (hasAdjusted) {
                    findViewById(IdRes.adgust_conrast).performClick();
                    findViewById(IdRes.adgust_saturation).performClick();
                    findViewById(IdRes.adgust_clarity).performClick();
                    findViewById(IdRes.adgust_Shadows).performClick();
                    findViewById(IdRes.adgust_Highlights).performClick();
                    findViewById(IdRes.adgust_Exposure).performClick();
                    findViewById(IdRes.adgust_Gamma).performClick();
                    findViewById(IdRes.adgust_Temperature).performClick();
                    findViewById(IdRes.adgust_Sharpness).performClick();
                    findViewById(IdRes.adgust_bright).performClick();
                }
            }
        }, 100);

        // Handle SeekBar progress changes
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Replaces the group on every progress change, so the view never keeps a group
                // whose list this callback has already cleared and refilled.
                filterGroup = new g0();
                hasAdjusted = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Snap to default value (50) if within a range
                        if (progress > 45 && progress < 55) {
                            // Snaps values strictly between 45 and 55 to the nearest ten, so 46 to
                            // 54 become 50 and the neutral midpoint is easy to hit. The inner
                            // setProgress fires this listener again with 50, which then falls
                            // outside the snap test.
                            int snappedProgress = (int) (Math.rint(progress / 10.0) * 10);
                            seekBar.setProgress(snappedProgress);
                        }

                        // The keys must match exactly the strings set in onadjustButtonclick,
                        // mixed spelling included. An unmatched key changes no filter, but the
                        // group is still rebuilt and reapplied.
                        switch (currentAdjustment) {
                            case "BRiGHT":
                                brightnessProgress = progress;
                                brightnessFilter.C(mapProgress(brightnessProgress, -1.0f, 1.0f));
                                break;
                            case "CONRAST":
                                contrastProgress = progress;
                                contrastFilter.C(mapProgress(contrastProgress, 0.0f, 2.0f));
                                break;
                            case "SATURATION":
                                saturationProgress = progress;
                                saturationFilter.C(mapProgress(saturationProgress, 0.0f, 2.0f));
                                break;
                            case "CLARITY":
                                clarityProgress = progress;
                                clarityFilter.K(mapProgress(clarityProgress, -1.0f, 1.0f));
                                break;
                            case "SHADOWS":
                                shadowsProgress = progress;
                                shadowsFilter.C(mapProgress(shadowsProgress, 2000.0f, 8000.0f));
                                shadowsFilter.D(1.0f);
                                break;
                            case "adgust_Highlights":
                                highlightsProgress = progress;
                                highlightsFilter.C(mapProgress(highlightsProgress, 0.0f, 2.0f));
                                // Both highlight parameters are driven by the same progress, so at
                                // 50 the tone maps to 0 and the value maps to 1.
                                highlightsFilter.D(mapProgress(progress, -1.0f, 1.0f));
                                break;
                            case "adgust_Exposure":
                                exposureProgress = progress;
                                exposureFilter.E(mapProgress(exposureProgress,0.0f,2.0f));
                                // Exposure moves two of its three parameters together; the third
                                // stays at whatever applyFilterValues last set.
                                exposureFilter.D(mapProgress(progress,0.0f,2.0f));
                                break;
                            case "adgust_Gamma":
                                gammaProgress = progress;
                                gammaFilter.C(mapProgress(gammaProgress, 0.0f, 2.0f));
                                break;
                            case "adgust_Temperature":
                                temperatureProgress = progress;
                                temperatureFilter.E(mapProgress(temperatureProgress, 0.0f, 2.0f));
                                break;
                            case "adgust_Sharpness":
                                sharpnessProgress = progress;
                                sharpnessFilter.C(mapProgress(sharpnessProgress, -4.0f, 4.0f));
                                break;
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The list is rebuilt from scratch each time, so every filter
                                // appears exactly once and always in this order, whatever
                                // adjustment is being edited.
                                filterGroup.m.clear();
                                filterGroup.m.add(brightnessFilter);
                                filterGroup.m.add(contrastFilter);
                                filterGroup.m.add(saturationFilter);
                                filterGroup.m.add(clarityFilter);
                                filterGroup.m.add(shadowsFilter);
                                filterGroup.m.add(highlightsFilter);
                                filterGroup.m.add(exposureFilter);
                                filterGroup.m.add(gammaFilter);
                                filterGroup.m.add(temperatureFilter);
                                filterGroup.m.add(sharpnessFilter);
                                // Called only after the list is complete; the group is handed to
                                // the view once it is fully filled.
                                filterGroup.G();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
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
        // Linear map from 0 to 100 onto min to max. For example, 50 over -1 to 1 gives 0, and 25
        // over 2000 to 8000 gives 3500.
        return (max - min) * progress / 100.0f + min;
    }


    // Handle adjustment button clicks
    public void onadjustButtonclick(View v) {
        // Clears every highlight first, so only the button that was tapped ends up coloured.
        resetIconColors(); // Reset colors of all adjustment buttons
        seekBarLayout.setVisibility(View.VISIBLE);
        gpuImageView.setVisibility(View.VISIBLE);
        if (v.getId() == IdRes.adgust_bright) {
            currentAdjustment = "BRiGHT";
            seekBar.setProgress(brightnessProgress);
            ((ImageView) findViewById(IdRes.iv_adgust_bright)).setColorFilter(getResources().getColor(ColorRes.colorPrimary));
            ((TextView) findViewById(IdRes.tv_adgust_bright)).setTextColor(getResources().getColor(ColorRes.colorPrimary));
        } else if (v.getId() == IdRes.adgust_conrast) {
            currentAdjustment = "CONRAST";
            seekBar.setProgress(contrastProgress);
            ((ImageView) findViewById(IdRes.iv_adgust_conrast)).setColorFilter(getResources().getColor(ColorRes.colorPrimary));
            ((TextView) findViewById(IdRes.tv_adgust_conrast)).setTextColor(getResources().getColor(ColorRes.colorPrimary));
        } else if (v.getId() == IdRes.adgust_saturation) {
            currentAdjustment = "SATURATION";
            seekBar.setProgress(saturationProgress);
            ((ImageView) findViewById(IdRes.iv_adgust_saturation)).setColorFilter(getResources().getColor(ColorRes.colorPrimary));
            ((TextView) findViewById(IdRes.tv_adgust_saturation)).setTextColor(getResources().getColor(ColorRes.colorPrimary));
        } else if (v.getId() == IdRes.adgust_clarity) {
            currentAdjustment = "CLARITY";
            seekBar.setProgress(clarityProgress);
            ((ImageView) findViewById(IdRes.iv_adgust_clarity)).setColorFilter(getResources().getColor(ColorRes.colorPrimary));
            ((TextView) findViewById(IdRes.tv_adgust_clarity)).setTextColor(getResources().getColor(ColorRes.colorPrimary));
        } else if (v.getId() == IdRes.adgust_Shadows) {
            currentAdjustment = "SHADOWS";
            seekBar.setProgress(shadowsProgress);
            ((ImageView) findViewById(IdRes.iv_adgust_Shadows)).setColorFilter(getResources().getColor(ColorRes.colorPrimary));
            ((TextView) findViewById(IdRes.tv_adgust_Shadows)).setTextColor(getResources().getColor(ColorRes.colorPrimary));
        } else if (v.getId() == IdRes.adgust_Highlights) {
            currentAdjustment = "adgust_Highlights";
            seekBar.setProgress(highlightsProgress);
            ((ImageView) findViewById(IdRes.iv_adgust_Highlights)).setColorFilter(getResources().getColor(ColorRes.colorPrimary));
            ((TextView) findViewById(IdRes.tv_adgust_Highlights)).setTextColor(getResources().getColor(ColorRes.colorPrimary));
        } else if (v.getId() == IdRes.adgust_Exposure) {
            currentAdjustment = "adgust_Exposure";
            seekBar.setProgress(exposureProgress);
            ((ImageView) findViewById(IdRes.iv_adgust_Exposure)).setColorFilter(getResources().getColor(ColorRes.colorPrimary));
            ((TextView) findViewById(IdRes.tv_adgust_Exposure)).setTextColor(getResources().getColor(ColorRes.colorPrimary));
        } else if (v.getId() == IdRes.adgust_Gamma) {
            currentAdjustment = "adgust_Gamma";
            seekBar.setProgress(gammaProgress);
            ((ImageView) findViewById(IdRes.iv_adgust_Gamma)).setColorFilter(getResources().getColor(ColorRes.colorPrimary));
            ((TextView) findViewById(IdRes.tv_adgust_Gamma)).setTextColor(getResources().getColor(ColorRes.colorPrimary));
        } else if (v.getId() == IdRes.adgust_Temperature) {
            currentAdjustment = "adgust_Temperature";
            seekBar.setProgress(temperatureProgress);
            ((ImageView) findViewById(IdRes.iv_adgust_Temperature)).setColorFilter(getResources().getColor(ColorRes.colorPrimary));
            ((TextView) findViewById(IdRes.tv_adgust_Temperature)).setTextColor(getResources().getColor(ColorRes.colorPrimary));
        } else if (v.getId() == IdRes.adgust_Sharpness) {
            currentAdjustment = "adgust_Sharpness";
            seekBar.setProgress(sharpnessProgress);
            ((ImageView) findViewById(IdRes.iv_adgust_Sharpness)).setColorFilter(getResources().getColor(ColorRes.colorPrimary));
            ((TextView) findViewById(IdRes.tv_adgust_Sharpness)).setTextColor(getResources().getColor(ColorRes.colorPrimary));
        } else if (v.getId() == IdRes.adgust_reset) { // Reset all adjustments
            // This restores the filters, but the view keeps its current group until the next
            // progress change rebuilds it.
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
            // If the bar is not already at 50, this fires the listener, which writes 50 into
            // whichever adjustment is still selected.
            seekBar.setProgress(50);
            seekBarLayout.setVisibility(View.GONE);

        }
    }

    // Reset colors of all adjustment buttons
    public void resetIconColors() {

        ((ImageView) findViewById(IdRes.iv_adgust_bright)).setColorFilter(getResources().getColor(ColorRes.white));
        ((TextView) findViewById(IdRes.tv_adgust_bright)).setTextColor(getResources().getColor(ColorRes.white));

        ((ImageView) findViewById(IdRes.iv_adgust_conrast)).setColorFilter(getResources().getColor(ColorRes.white));
        ((TextView) findViewById(IdRes.tv_adgust_conrast)).setTextColor(getResources().getColor(ColorRes.white));

        ((ImageView) findViewById(IdRes.iv_adgust_saturation)).setColorFilter(getResources().getColor(ColorRes.white));
        ((TextView) findViewById(IdRes.tv_adgust_saturation)).setTextColor(getResources().getColor(ColorRes.white));

        ((ImageView) findViewById(IdRes.iv_adgust_clarity)).setColorFilter(getResources().getColor(ColorRes.white));
        ((TextView) findViewById(IdRes.tv_adgust_clarity)).setTextColor(getResources().getColor(ColorRes.white));

        ((ImageView) findViewById(IdRes.iv_adgust_Shadows)).setColorFilter(getResources().getColor(ColorRes.white));
        ((TextView) findViewById(IdRes.tv_adgust_Shadows)).setTextColor(getResources().getColor(ColorRes.white));

        ((ImageView) findViewById(IdRes.iv_adgust_Highlights)).setColorFilter(getResources().getColor(ColorRes.white));
        ((TextView) findViewById(IdRes.tv_adgust_Highlights)).setTextColor(getResources().getColor(ColorRes.white));

        ((ImageView) findViewById(IdRes.iv_adgust_Exposure)).setColorFilter(getResources().getColor(ColorRes.white));
        ((TextView) findViewById(IdRes.tv_adgust_Exposure)).setTextColor(getResources().getColor(ColorRes.white));

        ((ImageView) findViewById(IdRes.iv_adgust_Gamma)).setColorFilter(getResources().getColor(ColorRes.white));
        ((TextView) findViewById(IdRes.tv_adgust_Gamma)).setTextColor(getResources().getColor(ColorRes.white));

        ((ImageView) findViewById(IdRes.iv_adgust_Temperature)).setColorFilter(getResources().getColor(ColorRes.white));
        ((TextView) findViewById(IdRes.tv_adgust_Temperature)).setTextColor(getResources().getColor(ColorRes.white));

        ((ImageView) findViewById(IdRes.iv_adgust_Sharpness)).setColorFilter(getResources().getColor(ColorRes.white));
        ((TextView) findViewById(IdRes.tv_adgust_Sharpness)).setTextColor(getResources().getColor(ColorRes.white));
    }

    public void btn_Done(View v) {
        // Takes the rendered result from the GPU image as the new current bitmap for the editor.
        Img_EditActivity.currentBitmap = gpuImageView.getGPUImage().h();
        // Result code the caller checks for an applied adjustment
        setResult(-3333);
        finish();
    }

    public void btn_close(View v) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_adjustsetting_img);
        B0().B();
        VideoEditorUtils.setAppLanguage(this, AppSettings.getLanguage());

        Handler startUpHandler = new Handler();
        startUpHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted, so view setup runs after onCreate returns and the content view is in
                // place.
                setupViews(); // Call the setupViews method here
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // onDestroy assumes setupViews has run; otherwise gpuImageView is still null here.
        gpuImageView.removeAllViews();
        gpuImageView=null;
    }
}
