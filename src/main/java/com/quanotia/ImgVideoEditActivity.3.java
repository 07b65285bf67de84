package com.quanotia;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tomerrosenfeld.customanalogclockview.CustomAnalogClock;
import com.quanotia.draw.DrawingView;
import com.quanotia.view.VerticalSeekBar;

import app.editor.R;
import app.editor.adapter.OnCategoryClickListener;
import app.editor.adapter.OnFilterClickListener;
import app.editor.adapter.OnStickerClickListener;
import ui.sticker.StickerAdapter;
import app.editor.adapter.StickerCategoryAdapter;
import app.editor.dialog.StrokeSelectorDialog;
import app.editor.filter.FilterAdapter;
import app.editor.filter.FilterItem;
import app.editor.model.EffectItem;
import app.editor.utils.PremiumUtils;
import app.editor.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.wysaid.view.VideoPlayerGLSurfaceView;

public class ImgVideoEditActivity extends AppCompatActivity implements View.OnClickListener, OnCategoryClickListener, OnFilterClickListener, OnStickerClickListener {
    public static String videoPath = "";
    public ImageButton dateToolButton;
    public RecyclerView filterRecyclerView;
    public ImageButton filterToolButton;
    public Bitmap drawingBitmap;
    public ImageButton musicButton;
    public FilterAdapter filterAdapter;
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
    public FilterItem selectedFilter;
    public RelativeLayout drawLayout;
    public ImageView playButton;
    public ImageView overlayImageView;
    public File dateStickerDir;
    public File locationStickerDir;
    public File timeStickerDir;
    public File effectDir;
    public File hashtagStickerDir;
    public File frameDir;
    public CustomAnalogClock analogClock;
    public DrawingView drawingView;
    public RecyclerView stickerRecyclerView;
    public ImageView frameImageView;
    public ImageView dateImageView;
    public VerticalSeekBar strokeSeekBar;
    public ImageView locationImageView;
    public int paintColor;
    public int strokeWidth;
    public StickerCategoryAdapter stickerCategoryAdapter;
    public TextView infoTextView;
    public RecyclerView categoryRecyclerView;
    public boolean saveOnExit;
    public FrameLayout videoContainer;
    public VideoPlayerGLSurfaceView videoPlayerView;
    public e.m.a.d.g_2 audioPlayer;
    public e.w.a.g_2 progressDialog;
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
    public int stickerCount;
    public String stickerType;
    public ArrayList<EffectItem> effectList;
    public File outputFile;
    public boolean isWatermarkApplied;


    private void showStrokeSelectorDialog() {
        StrokeSelectorDialog dialog = StrokeSelectorDialog.newInstance(strokeWidth, 50);
        dialog.setOnStrokeSelectedListener(new StrokeSelectorDialog.OnStrokeSelectedListener() {
            @Override
            public void onStrokeSelected(int width) {
                // The chosen width is stored on the activity before being applied, so later draws
                // reuse it.
                ImgVideoEditActivity.setStrokeWidth(ImgVideoEditActivity.this, width);
                drawingView.setPaintStrokeWidth(ImgVideoEditActivity.getStrokeWidth(ImgVideoEditActivity.this));
            }
        });
        dialog.show(getSupportFragmentManager(), "StrokeSelectorDialog");
    }


    private void showColorPickerDialog() {
        final int[] colors = getResources().getIntArray(R.array.palette);
        o.j.a.c.b_2 dialog = o.j.a.c.b_2.e(R.string.color_picker_default_title, colors, paintColor, 5, 2);
        dialog.k(new o.j.a.c.c_2.a_2() {
            @Override
            public void a(int color) {
                // The colour is stored on the activity before being applied to the drawing view.
                ImgVideoEditActivity.setPaintColor(ImgVideoEditActivity.this, color);
                drawingView.setPaintColor(ImgVideoEditActivity.getPaintColor(ImgVideoEditActivity.this));
            }
        });
        dialog.show(getFragmentManager(), "ColorPickerDialog");
    }


    private void setupDrawingControls() {
        initDrawingView();
        findViewById(R.id.ibtnTCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImgVideoEditActivity.finishDrawing(ImgVideoEditActivity.this);
            }
        });
        findViewById(R.id.ibtnTDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is always captured, but it counts as saved only when draw mode is
                // active. closeDrawMode checks this flag.
                drawingBitmap = drawingView.getBitmap();
                if (isDrawingMode) {
                    isDrawingSaved = true;
                }
                ImgVideoEditActivity.finishDrawing(ImgVideoEditActivity.this);
            }
        });
        findViewById(R.id.main_color_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImgVideoEditActivity.openColorPicker(ImgVideoEditActivity.this);
            }
        });
        findViewById(R.id.main_stroke_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the stroke slider. closeDrawMode always hides it again.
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
        filterAdapter = new FilterAdapter(this);
        // A span count of 1 with horizontal orientation lays the filters out as a single scrolling
        // row.
        GridLayoutManager filterLayoutManager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        filterRecyclerView.setLayoutManager(filterLayoutManager);
        filterRecyclerView.setItemAnimator(new DefaultItemAnimator());
        filterRecyclerView.setAdapter(filterAdapter);

    }

    /**
     * Muxes the edited video with the trimmed audio into a new timestamped MP4 in
     * Utils.appDirectory. The name follows the yyyyMM_dd-HHmmss pattern plus "_final_video.mp4",
     * so saves made in different seconds never collide.
     */
    private void mergeAudioWithVideo() {
        progressDialog.t(getString(R.string.preparing_your_video_with_music));
        progressDialog.E();
        String name = Utils.appDirectory.getAbsolutePath();
        String name1 = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());
        String name2 = name1 + "_final_video.mp4";
        String outputfil = name + "/" + name2;

        // "-c:v copy" keeps the video stream without re-encoding, and only the audio is encoded to
        // AAC. "-t audioDuration" caps the output at the audio length.
        String[] command = {
                "-i", videoPath,
                "-i", Music_trimer.trimmedAudioPath,
                "-c:v", "copy",
                "-c:a", "aac",
                "-t", audioDuration,
                outputfil
        };
        // The arguments are joined into one space-separated string because the merge call takes a
        // single command line.
        String cmd = "";
        for (String arg : command) {
            cmd = cmd + arg + " ";
        }
        if (!cmd.isEmpty()) {
            // Scales the duration by one million before passing it to the merge call, for example
            // 12 becomes 12,000,000.
            long duration_l = videoDuration * 1000000L;
            // The callback receives the output path so it can act on the merged file once the
            // merge ends.
            b.d_2.e(cmd, duration_l, new VideoMergeCallback(this, outputfil));
        }
    }


    /**
     * Closes the innermost open panel first: the sticker panel, then draw mode. The exit dialog
     * appears only when neither is visible.
     */
    private void handleBack() {
        if (stickerLayout.getVisibility() == View.VISIBLE) {
            stickerToolButton.setColorFilter(getResources().getColor(R.color.white));
            Utils.slideDown(getApplicationContext(), stickerLayout, categoryRecyclerView);
        } else if (drawLayout.getVisibility() == View.VISIBLE) {
            closeDrawMode();
        } else {
            showExitDialog();
        }
    }

    /**
     * Shows the drawing on the overlay only when one was confirmed with Done while in draw mode.
     * Otherwise the overlay is reset to the blank drawable.
     */
    private void closeDrawMode() {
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
        playButton.setVisibility(View.VISIBLE);
        playButton.setBackgroundResource(R.mipmap.ic_play);
        // The preview is refreshed after the tool panels are restored so playback reflects the
        // current overlay.
        refreshPreview();
    }

    /**
     * Both paths delete effect files first. Without saving, the result is handed over through the
     * static Utils.savedVideoType and Utils.savedVideoPath fields instead of being written to the
     * gallery.
     */
    private void saveAndFinish() {
        if (!saveOnExit) {
            opdelete_effect();
            Utils.savedVideoType = "Img Video";
            Utils.savedVideoPath = videoPath;
            finish();
        } else {
            opdelete_effect();
            saveVideoToGallery(videoPath);
            Toast.makeText(this, getString(R.string.save_gallery), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Null or empty input gives "". Only the first character is upper-cased, and text already
     * starting in upper case is returned as is.
     */
    private String capitalize(String text) {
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
        // Minutes and hours are computed, but only seconds within the current minute are returned,
        // for example 125000 ms gives "5".
        int totalSeconds = millis / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        return String.valueOf(seconds);
    }

    /**
     * Shows the files as a 4-column grid. For type "normal", an empty file array sets no adapter,
     * so any earlier adapter stays in place. Any exception, including a null array or type, is
     * only printed.
     */
    private void setupStickerGrid(File[] files, ArrayList<String> names, String type) {
        try {
            stickerRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
            stickerRecyclerView.setHasFixedSize(true);
            stickerRecyclerView.setItemAnimator(new DefaultItemAnimator());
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
            e.printStackTrace();
        }
    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED.
     */
    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0;
    }


    private void vibrate() {
        Vibrator v = (Vibrator) getSystemService(this.VIBRATOR_SERVICE);
        // Vibrate for 100 milliseconds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(100);
        }
    }

    /**
     * Static accessors like this let code outside the activity reach private members and fields.
     */
    public static void callSetupFilterList(ImgVideoEditActivity activity, ArrayList list) {
        activity.setupFilterList(list);
    }

    /**
     * Rasterises any drawable to an ARGB_8888 bitmap of exactly width x height. Both values must
     * be above zero or createBitmap throws.
     */
    private Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static ImageView getPlayButton(ImgVideoEditActivity activity) {
        return activity.playButton;
    }

    // Adds the watermark unless a premium status is active.
    private Bitmap applyWatermark(Bitmap bitmap) {
        isWatermarkApplied = true;
        if (!PremiumUtils.isSubscribed()) {
            if (!PremiumUtils.isPurchased()) {
                // The mark is a square whose side is 10% of the bitmap height, for example 1920 px
                // high gives 192 x 192. Integer division means a bitmap under 10 px high gives
                // size 0.
                int size = bitmap.getHeight() * 10 / 100;
                bitmap = addWatermark(bitmap, drawableToBitmap(getResources().getDrawable(R.drawable.imagey_waterark), size, size));
            }
        } else if (!PremiumUtils.isPurchased() && !PremiumUtils.isSubscribed()) {
            int size = bitmap.getHeight() * 10 / 100;
            bitmap = addWatermark(bitmap, drawableToBitmap(getResources().getDrawable(R.drawable.imagey_waterark), size, size));
        }
        return bitmap;
    }

    public static void callAddStickerView(ImgVideoEditActivity activity, String text, String path) {
        activity.addStickerView(text, path);
    }

    public static e.w.a.g_2 getProgressDialog(ImgVideoEditActivity activity) {
        return activity.progressDialog;
    }

    public static void callShowLocationPicker(ImgVideoEditActivity activity) {
        activity.showLocationPicker();
    }

    public static void callShowAddressList(ImgVideoEditActivity activity, ArrayList list) {
        activity.showAddressList(list);
    }

    public static FilterItem getSelectedFilter(ImgVideoEditActivity activity) {
        return activity.selectedFilter;
    }

    public static FilterItem setSelectedFilter(ImgVideoEditActivity activity, FilterItem filter) {
        activity.selectedFilter = filter;
        return filter;
    }

    /**
     * Creates the date, hashtag and location sticker folders under Utils.appDirectory if absent.
     * The mkdirs result is not checked.
     */
    private void createStickerDirectories() {
        dateStickerDir = new File(Utils.appDirectory.getAbsolutePath(), getResources().getString(R.string.date_sticker));
        if (!dateStickerDir.exists()) {
            dateStickerDir.mkdirs();
        }
        hashtagStickerDir = new File(Utils.appDirectory.getAbsolutePath(), getResources().getString(R.string.hashtag_sticker));
        if (!hashtagStickerDir.exists()) {
            hashtagStickerDir.mkdirs();
        }
        locationStickerDir = new File(Utils.appDirectory.getAbsolutePath(), getResources().getString(R.string.location_sticker));
        if (!locationStickerDir.exists()) {
            locationStickerDir.mkdirs();
        }


    }

    public static void callShowStickerFiles(ImgVideoEditActivity activity, File[] files) {
        activity.showStickerFiles(files);
    }

    public static ImageButton getFilterToolButton(ImgVideoEditActivity activity) {
        return activity.filterToolButton;
    }


    /**
     * Returns every tool icon to white and hides the filter and options panels, so at most one
     * tool appears selected afterwards.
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

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.exit_popup, null, false);
        builder.setView(view);
        // Not cancelable, so the user must choose keep or discard.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        // A transparent window background lets the custom popup layout define the visible shape.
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

        // Effects are deleted before leaving, so discarding never keeps temporary effect files.
        btn_discard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                opdelete_effect();
                dialog.dismiss();
                Intent intent = new Intent(ImgVideoEditActivity.this, RecordingActivity.class);
                // Zero transitions on both sides of finish() and the NO_ANIMATION flag together
                // make the jump back to recording show no animation.
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The activity finishes before the recording screen starts, so the editor is not
                // left on the back stack.
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);

            }
        });
    }

    public static void callStartVideoPreview(ImgVideoEditActivity activity) {
        activity.startVideoPreview();
    }
}
