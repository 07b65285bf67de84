package com.quanotia;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.video.R;
import app.video.dialog.StrokeSelectorDialog;
import app.video.model.EditSession;
import ui.sticker.CategorySelectListener;
import app.video.sticker.ColorAdapter;
import ui.sticker.StickerAdapter;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;
import com.quanotia.VideoBlur.VideoBlurActivity;
import com.quanotia.draw.DrawingView;
import com.quanotia.view.VerticalSeekBar;
import d.c.b.e_2;
import e.w.a.g_2;
import java.io.File;
import java.util.ArrayList;
import org.wysaid.view.VideoPlayerGLSurfaceView;

public class ClipsEditActivity extends e_2 implements View.OnClickListener, StickerSelectListener, TextEditListener, CategorySelectListener {

    public static String lastOutputPath = "";
    public static ClipsEditActivity instance;
    public static final String TAG = ClipsEditActivity.class.getSimpleName();
    public ImageButton backButton2, btnFrame, btnEffect, btnAdjust;
    public EditSession session;
    public TextView infoText;
    public LinearLayout drawOptionsLayout, bottomStickerLayout, frameCardLayout, adjustOptionLayout;
    public RelativeLayout drawingLayout, layoutTools;
    public File dateStickerDir;
    public ImageView placeholderImage;
    public File locationStickerDir;
    public ImageView previewImage;
    public File hashtagStickerDir;
    public File cacheDir;
    public DrawingView drawingView;
    public ImageView coverImage;
    public VerticalSeekBar sizeSeekBar;
    public ImageView deleteIcon;
    public int paintColor;
    public int strokeWidth;
    public RecyclerView recyclerColors;
    public RelativeLayout emptyStateLayout;
    public ImageButton btnFrameBack;
    public ImageView btnNoFrame;
    public RelativeLayout hashtagFrameLayout;
    public RecyclerView frameCategoryList;
    public LinearLayout bottomLayout;
    public ColorAdapter colorAdapter;
    public LinearLayout controlsLayout, celsiusCloudLayout;
    public ImageView imageStamp;
    public LinearLayout bottomLayout2;
    public ImageView imageBrush;
    public TextView celsiusText1, celsiusText;
    public RecyclerView filterList;
    public VideoPlayerGLSurfaceView videoView;
    public g_2 editor;
    public ImageButton backButton3;
    public Bitmap previewBitmap;
    public ImageButton btnPreviewAlt;
    public String effectType;
    public String lastPath;
    public Boolean enabled, canEdit;
    public ArrayList<Bitmap> bitmapList;
    public int retryCount;
    public String orientation;
    public Boolean adjustTouched;
    public boolean isFrameDisabled;


    /**
     * Back closes the innermost open panel first. The sticker panel is checked before the drawing
     * panel, and the exit dialog appears only when neither is visible.
     */
    private void handleBackPress() {
        if (bottomStickerLayout.getVisibility() == View.VISIBLE) {
            btnPreviewAlt.setColorFilter(getResources().getColor(R.color.white));
            VideoEditorUtils.slideOutViewShowList(getApplicationContext(), bottomStickerLayout, filterList);
        } else if (drawingLayout.getVisibility() == View.VISIBLE) {
            // With the drawing canvas showing, back leaves drawing mode and resumes playback.
            // Otherwise only the tool panels are reset.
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
     * The static helpers let other classes reach private members and fields of a given activity.
     */
    public static void callSetupFilterList(ClipsEditActivity activity, ArrayList list) {
        activity.setupFilterList(list);
    }

    /**
     * The saved drawing is shown only when a bitmap exists and enabled is true. Otherwise the
     * preview is cleared to the blank drawable. enabled is a Boolean, so a null value throws when
     * it is unboxed here.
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
        layoutTools.setEnabled(true);
        drawOptionsLayout.setVisibility(View.GONE);
        drawingLayout.setVisibility(View.GONE);
        drawingView.setVisibility(View.GONE);

        // Reset video placeholder UI
        placeholderImage.setVisibility(View.VISIBLE);
        placeholderImage.setBackgroundResource(R.mipmap.ic_play);
        // Playback resumes only after the drawing views are hidden and the play placeholder is
        // back.
        playVideo();
        bottomLayout2.setVisibility(View.VISIBLE);
    }

    private void showColorPicker() {
        int[] colors = getResources().getIntArray(R.array.palette);

        o.j.a.c.b_2 dialog = o.j.a.c.b_2.e(
                R.string.color_picker_default_title,
                colors,
                paintColor,
                5,
                2
        );

        // The callback stores the color on the activity first. The drawing view then reads it back
        // through the getter, so both always hold the same value.
        dialog.k(new o.j.a.c.c_2.a_2() {
            @Override
            public void a(int color) {
                setPaintColor(ClipsEditActivity.this, color);
                drawingView.setPaintColor(getPaintColor(ClipsEditActivity.this));
            }
        });

        dialog.show(getFragmentManager(), "ColorPickerDialog");
    }

    public static Boolean setAdjustTouched(ClipsEditActivity activity, Boolean value) {
        activity.adjustTouched = value;
        return value;
    }

    private void showEditTools() {
        ((RelativeLayout) findViewById(R.id.top_toolframe)).setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.bottom_tools)).setVisibility(View.VISIBLE);

        drawingLayout.setVisibility(View.GONE);
        adjustOptionLayout.setVisibility(View.GONE);

        findViewById(R.id.main_undo_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.main_redo_iv).setVisibility(View.VISIBLE);
    }

    private void showStrokeSelector() {
        // The dialog opens at the current stroke width, and 50 is passed as its second argument.
        StrokeSelectorDialog dialogFragment =  StrokeSelectorDialog.newInstance(strokeWidth,50);
        dialogFragment.setOnStrokeSelectedListener(new StrokeSelectorDialog.OnStrokeSelectedListener() {
            @Override
            public void onStrokeSelected(int strokeWidth) {
                // The width is saved first and then read back for the drawing view, the same
                // pattern the color picker uses.
                setStrokeWidth(ClipsEditActivity.this, strokeWidth);
                drawingView.setPaintStrokeWidth(getStrokeWidth(ClipsEditActivity.this));
            }
        });
        dialogFragment.Y2(j0(), "StrokeSelectorDialog");
    }

    public static void callPlayVideo(ClipsEditActivity activity) {
        activity.playVideo();
    }

    /**
     * Returns "" for null or empty input. A string that already starts uppercase is returned as
     * the same instance.
     */
    private String capitalize(String str) {
        if (str == null || str.length() == 0) return "";
        char firstChar = str.charAt(0);
        if (Character.isUpperCase(firstChar)) return str;
        return Character.toUpperCase(firstChar) + str.substring(1);
    }

    private void openVideoBlur() {
        Intent intent = new Intent(ClipsEditActivity.this, VideoBlurActivity.class);
        intent.putExtra("Videopath", lastOutputPath);
        intent.putExtra("isfrome", "ClipsEdit");
        intent.putExtra("orientation", orientation);
        // The blur screen receives the last exported path, not the current session. Its result
        // comes back under request code 7001.
        startActivityForResult(intent, 7001);
    }

    public static void callApplyDateGradients(ClipsEditActivity activity) {
        activity.applyDateGradients();
    }

    private void populateStickerGrid(File[] stickerFiles, ArrayList<String> stickerPaths, String typeLabel) {
        try {
            recyclerColors.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
            recyclerColors.setHasFixedSize(true);
            // Exceptions thrown while building the grid are printed and swallowed, so the list may
            // keep its old adapter.
            recyclerColors.setItemAnimator(new d.b0.c.j_2());

            // For "normal" stickers the adapter is set only when there is at least one file. An
            // empty array leaves any previous adapter in place. Other types always get a new
            // adapter, even with no files.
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

    public static void callAddSticker(ClipsEditActivity activity, String name, String path) {
        activity.addSticker(name, path);
    }

    private boolean hasLocationPermission() {
        // Returns true only when fine location is granted. Coarse location alone gives false.
        int permission = d.l.e.d_2.a(ClipsEditActivity.this, "android.permission.ACCESS_FINE_LOCATION");
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    public static g_2 getEditor(ClipsEditActivity activity) {
        return activity.editor;
    }

    private void setupClickListeners() {
        setupDrawingTools();

        // Cancel
        findViewById(R.id.ibtnTCancel).setOnClickListener(v -> {
            // Cancel never copies the canvas into previewBitmap, so any strokes made since the
            // last Done are not kept.
            if (drawingView.getVisibility() == View.VISIBLE) {
                refreshUi(ClipsEditActivity.this);
            } else {
                refreshPreview(ClipsEditActivity.this);
            }
        });

        // Done: keep the drawing when the drawing view is shown
        findViewById(R.id.ibtnTDone).setOnClickListener(v -> {
            if (drawingView.getVisibility() == View.VISIBLE) {
                // Captures the canvas before refreshUi runs, so the drawing survives leaving
                // drawing mode. enabled changes only when canEdit is true, and a null canEdit
                // throws on unboxing.
                previewBitmap = drawingView.getBitmap();
                if (canEdit)
                    enabled = true;
                refreshUi(ClipsEditActivity.this);
            } else {
                refreshPreview(ClipsEditActivity.this);
            }
        });

        findViewById(R.id.main_color_iv).setOnClickListener(v -> refreshTimeline(ClipsEditActivity.this));

        // Stroke size toggle
        findViewById(R.id.main_stroke_iv).setOnClickListener(v -> {
            // Toggles the vertical size slider; it is hidden again whenever the drawing view
            // closes.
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

    private void tintIconsWhite() {
        btnEffect.setColorFilter(getResources().getColor(R.color.white));
        btnFrame.setColorFilter(getResources().getColor(R.color.white));
        btnPreviewAlt.setColorFilter(getResources().getColor(R.color.white));
    }

    public static void callFilterByOrientation(ClipsEditActivity activity, ArrayList list) {
        activity.filterByOrientation(list);
    }

    /**
     * Draws the drawable stretched into a new ARGB_8888 bitmap of exactly width x height. The
     * drawable's bounds are changed as a side effect.
     */
    private Bitmap createBitmapFromDrawable(Drawable drawable, int width, int height) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return output;
    }

    /**
     * Always sets isFrameDisabled to true, even when no watermark is drawn. The watermark is
     * applied only when the user is neither premium nor trial, so the else branch's check can
     * never pass.
     */
    private Bitmap addWatermark(Bitmap backgroundBitmap) {
        isFrameDisabled = true;

        if (!AppSettings.isPremiumUser()) {
            if (!AppSettings.isTrialUser()) {
                // The watermark is a square whose side is 10% of the bitmap height, using integer
                // division. For example, a height of 1080 gives a 108x108 watermark, and a height
                // under 10 gives a side of 0.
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

    public static EditSession getSession(ClipsEditActivity activity) {
        return activity.session;
    }

    public static EditSession setSession(ClipsEditActivity activity, EditSession session) {
        activity.session = session;
        return session;
    }

    public static void callShowStickerFiles(ClipsEditActivity activity, File[] files) {
        activity.showStickerFiles(files);
    }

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
     * Each sticker folder sits under the app directory and is named by a string resource. mkdirs
     * is skipped when the folder already exists, and its result is not checked.
     */
    private void createStickerDirs() {
        dateStickerDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.date_sticker));
        if (!dateStickerDir.exists())
            dateStickerDir.mkdirs();

        hashtagStickerDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.hashtag_sticker));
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

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.exit_popup, null, false);
        builder.setView(dialogView);
        // Not cancelable, so the user must choose keep or discard. Tapping outside does nothing.
        builder.setCancelable(false);

        final AlertDialog exitDialog = builder.create();
        // The transparent window background lets the popup layout's own shape show instead of the
        // default dialog frame.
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
            // Cleanup runs before the dialog closes and the activity finishes, so it still has
            // access to the activity's state.
            cleanUp();

            exitDialog.dismiss();
            // Uses the static instance as the Intent context, which holds only if it has been set
            // to this activity.
            Intent intent = new Intent(ClipsEditActivity.instance, RecordingActivity.class);
            // Transitions are turned off both before and after finish so that neither leaving this
            // screen nor opening the recording screen animates.
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
        });
    }

    public static Bitmap callAddWatermark(ClipsEditActivity activity, Bitmap bitmap) {
        return activity.addWatermark(bitmap);
    }
}
