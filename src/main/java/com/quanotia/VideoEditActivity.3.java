package com.quanotia;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.quanotia.VideoBlur.VideoBlurActivity;
import com.quanotia.draw.DrawingView;
import com.quanotia.view.VerticalSeekBar;

import d.c.b.e_2;

import app.editor.AppResources;
import app.editor.sticker.CategoryAdapter;
import ui.sticker.CategorySelectListener;
import ui.sticker.StickerAdapter;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import app.video.task.FrameResponse;
import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;
import e.w.a.g_2;
import java.io.File;
import java.util.ArrayList;

public class VideoEditActivity extends e_2 implements View.OnClickListener, StickerSelectListener, TextEditListener, CategorySelectListener {
    public static String originalVideoPath = "";
    public static VideoEditActivity instance;
    public static final String TAG = VideoEditActivity.class.getSimpleName();
    public FrameResponse currentResponse;
    public ImageButton btnSlow;
    public ImageButton btnRotate;
    public LinearLayout textOptionsLayout;
    public ImageButton btnFrame;
    public ImageButton blurButton;
    public ImageButton btnBlurReset;
    public File dateDir;
    public File stickerDir;
    public LinearLayout adjustOptionLayout;
    public LinearLayout drawOptionsLayout;
    public LinearLayout stickerOptionsLayout;
    public File hashtagDir;
    public File outputFile;
    public RelativeLayout drawLayout;
    public ImageView blankOverlay;
    public DrawingView drawingView;
    public VerticalSeekBar sizeSeekBar;
    public RelativeLayout emptyStickerLayout;
    public RecyclerView effectList;
    public StickerAdapter stickerAdapter;
    public CategoryAdapter categoryAdapter;
    public TextView celsiusText;
    public FrameLayout stickerContainer;
    public TextView secondCelsiusText;
    public TextView forecastText;
    public ImageView adjustIcon;
    public RecyclerView filterList;
    public int videoHeight;
    public g_2 dialogHud;
    public ApplicationClass app;
    public Bitmap editedBitmap;
    public TextView counterText;
    public ImageButton btnMute;
    public ImageButton audioButton;
    public String videoPath;
    public String fileName;
    public Boolean flagOne;
    public Boolean flagTwo;
    public String staticText;
    public File exportDirectory;
    public boolean filterApplied;
    public String orientation;
    public boolean isSaving;

    private void resetEditorView() {
        // The saved drawing is shown only when a bitmap exists and flagOne is set. Otherwise the
        // overlay is reset to the blank drawable, so an unconfirmed drawing is not left on screen.
        if (this.editedBitmap == null || !this.flagOne.booleanValue()) {
            this.blankOverlay.setImageDrawable(getResources().getDrawable(AppResources.DrawableIds.blank));
        } else {
            this.blankOverlay.setImageBitmap(this.editedBitmap);
        }
        ((RelativeLayout) findViewById(AppResources.IdRes.top_toolframe)).setVisibility(0);
        ((LinearLayout) findViewById(AppResources.IdRes.bottom_tools)).setVisibility(0);
        // Visibility ints are View constants: 0 is VISIBLE, 4 is INVISIBLE, 8 is GONE. The draw
        // options row stays INVISIBLE rather than GONE, so it keeps its layout space while the
        // rest of the drawing tools collapse.
        this.sizeSeekBar.setVisibility(8);
        this.drawOptionsLayout.setVisibility(4);
        this.drawLayout.setVisibility(8);
        this.drawingView.setVisibility(8);
        this.btnMute.setVisibility(0);
        resumePlayback();
    }

    private void openVideoBlur() {
        Intent intent = new Intent(this, VideoBlurActivity.class);
        // The static originalVideoPath is passed here, not the instance field videoPath.
        intent.putExtra("Videopath", originalVideoPath);
        intent.putExtra("isfrome", "VideoEdit");
        intent.putExtra("orientation", this.orientation);
        // The request code 7001 must match the one checked when the blur screen returns a result.
        // The extra keys, including "isfrome", must match the names the receiving activity reads.
        startActivityForResult(intent, 7001);
    }

    // Static accessors used from outside this class
    public static void callRefreshPreview(VideoEditActivity activity) {
        activity.refreshPreview();
    }

    /**
     * The undo and redo buttons are shown again here. The drawing and adjust panels are hidden.
     */
    private void showMainToolbar() {
        ((RelativeLayout) findViewById(AppResources.IdRes.top_toolframe)).setVisibility(0);
        ((LinearLayout) findViewById(AppResources.IdRes.bottom_tools)).setVisibility(0);
        this.drawLayout.setVisibility(8);
        this.adjustOptionLayout.setVisibility(8);
        findViewById(AppResources.IdRes.main_undo_iv).setVisibility(0);
        findViewById(AppResources.IdRes.main_redo_iv).setVisibility(0);
    }

    /**
     * Only the seconds field is returned. 125000 ms gives "5", not "2:05". The minutes and hours
     * values are computed but not used.
     */
    private String getSecondsText(int milliseconds) {
        int seconds = milliseconds / 1000;
        int secs = seconds % 60;
        int minutes = (seconds / 60) % 60;
        int hours = seconds / 3600;
        return String.valueOf(secs);
    }

    public static void callApplyFrameBitmaps(VideoEditActivity activity, ArrayList list) {
        activity.applyFrameBitmaps(list);
    }

    private void setupStickerGrid(File[] folderFiles, ArrayList<String> itemLabels, String category) {
        try {
            // A new 4-column grid layout manager and animator are installed on every call. Any
            // exception is printed and swallowed, so the list may be left half set up.
            this.effectList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
            this.effectList.setHasFixedSize(true);
            this.effectList.setItemAnimator(new d.b0.c.j_2());
            // For the "normal" category the adapter is replaced only when the folder has files.
            // With an empty folder, the previous adapter, if any, stays attached. Other categories
            // always get a new adapter, even when folderFiles is empty.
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
        // Returns true only when the fine location permission check reports 0, which is
        // PackageManager.PERMISSION_GRANTED.
        return d.l.e.d_2.a(this, "android.permission.ACCESS_FINE_LOCATION") == 0;
    }

    public static void callFinishProcessing(VideoEditActivity activity) {
        activity.finishProcessing();
    }

    private void setClickListeners() {
        initDrawingViews();
        findViewById(AppResources.IdRes.ibtnTCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel and Done share one rule: while the drawing view is VISIBLE (0) they route
                // to the save options, otherwise they leave editing.
                if (VideoEditActivity.this.drawingView.getVisibility() == 0) {
                    VideoEditActivity.showSaveOptions(VideoEditActivity.this);
                } else {
                    VideoEditActivity.finishEditing(VideoEditActivity.this);
                }
            }
        });
        findViewById(AppResources.IdRes.ibtnTDone).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (VideoEditActivity.this.drawingView.getVisibility() == 0) {
                    // The drawing is captured before the save options open. flagOne is set only
                    // when flagTwo is already true, so resetEditorView shows this bitmap only in
                    // that case.
                    VideoEditActivity.this.editedBitmap = VideoEditActivity.this.drawingView.getBitmap();
                    if (VideoEditActivity.this.flagTwo.booleanValue()) {
                        VideoEditActivity.this.flagOne = Boolean.valueOf(true);
                    }
                    VideoEditActivity.showSaveOptions(VideoEditActivity.this);
                    return;
                }
                VideoEditActivity.finishEditing(VideoEditActivity.this);
            }
        });
        findViewById(AppResources.IdRes.main_color_iv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VideoEditActivity.updateTimeline(VideoEditActivity.this);
            }
        });
        findViewById(AppResources.IdRes.main_stroke_iv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles the stroke-size slider between VISIBLE and GONE.
                if (VideoEditActivity.this.sizeSeekBar.getVisibility() == 0) {
                    VideoEditActivity.this.sizeSeekBar.setVisibility(8);
                } else {
                    VideoEditActivity.this.sizeSeekBar.setVisibility(0);
                }
            }
        });
        findViewById(AppResources.IdRes.main_undo_iv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VideoEditActivity.this.drawingView.g();
            }
        });
        findViewById(AppResources.IdRes.main_redo_iv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VideoEditActivity.this.drawingView.f();
            }
        });
    }

    private void tintToolIcons() {
        this.audioButton.setColorFilter(getResources().getColor(AppResources.ColorRes.white));
        this.blurButton.setColorFilter(getResources().getColor(AppResources.ColorRes.white));
        this.btnFrame.setColorFilter(getResources().getColor(AppResources.ColorRes.white));
        this.btnSlow.setColorFilter(getResources().getColor(AppResources.ColorRes.white));
    }

    public static void callAddSticker(VideoEditActivity activity, String category, String path) {
        activity.addSticker(category, path);
    }

    /**
     * The drawable is stretched to fill the whole width x height area of a new ARGB_8888 bitmap.
     * The caller owns the returned bitmap.
     */
    private Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private Bitmap addWatermark(Bitmap bitmap) {
        // isSaving is set on every call, even when no watermark is drawn.
        this.isSaving = true;
        if (!AppSettings.isPremiumUser()) {
            if (!AppSettings.isWatermarkPurchased()) {
                // The watermark is square, with each side equal to 10% of the bitmap height. A
                // 1920 px tall frame gets a 192 x 192 mark.
                int width = (bitmap.getHeight() * 10) / 100;
                bitmap = overlayBitmap(bitmap, drawableToBitmap(getResources().getDrawable(AppResources.DrawableIds.imagey_waterark), width, width));
            }
        } else if (!AppSettings.isWatermarkPurchased() && !AppSettings.isPremiumUser()) {
            int width2 = (bitmap.getHeight() * 10) / 100;
            bitmap = overlayBitmap(bitmap, drawableToBitmap(getResources().getDrawable(AppResources.DrawableIds.imagey_waterark), width2, width2));
        }
        return bitmap;
    }

    public static g_2 getDialogHud(VideoEditActivity activity) {
        return activity.dialogHud;
    }

    public static void callLoadStickerItems(VideoEditActivity activity, ArrayList list) {
        activity.loadStickerItems(list);
    }

    public static FrameResponse getCurrentResponse(VideoEditActivity activity) {
        return activity.currentResponse;
    }

    /**
     * Stores the response and returns the same object, so the call can be used inside an
     * expression.
     */
    public static FrameResponse setCurrentResponse(VideoEditActivity activity, FrameResponse response) {
        activity.currentResponse = response;
        return response;
    }

    public static void callShowStickerFiles(VideoEditActivity activity, File[] files) {
        activity.showStickerFiles(files);
    }

    public static void callOpenVideoBlur(VideoEditActivity activity) {
        activity.openVideoBlur();
    }

    private void createStickerDirectories() {
        // All three sticker folders sit under VideoEditorUtils.appDir, with names taken from
        // string resources. mkdirs runs only when a folder is missing, and its result is not
        // checked.
        this.dateDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(AppResources.StringIds.date_sticker));
        if (!this.dateDir.exists()) {
            this.dateDir.mkdirs();
        }
        this.hashtagDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(AppResources.StringIds.hashtag_sticker));
        if (!this.hashtagDir.exists()) {
            this.hashtagDir.mkdirs();
        }
        this.stickerDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(AppResources.StringIds.location_sticker));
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

    private void showExitDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogLayout = getLayoutInflater().inflate(AppResources.LayoutRes.exit_popup, null, false);
        dialogBuilder.setView(dialogLayout);
        // The dialog cannot be cancelled with Back or an outside tap, so the user must choose Keep
        // or Discard.
        dialogBuilder.setCancelable(false);
        AlertDialog dialog = dialogBuilder.create();
        // A transparent window background (color 0) lets the rounded exit_popup layout show
        // without the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        Button btnKeep = (Button) dialogLayout.findViewById(AppResources.IdRes.btn_keep);
        Button btnDiscard = (Button) dialogLayout.findViewById(AppResources.IdRes.btn_discard);
        TextView popupTitle = (TextView) dialogLayout.findViewById(AppResources.IdRes.popup_Title);
        TextView popupMessage = (TextView) dialogLayout.findViewById(AppResources.IdRes.popup_messge);
        popupTitle.setText(getResources().getString(AppResources.StringIds.video_exit_popup_title));
        popupMessage.setText(getResources().getString(AppResources.StringIds.video_exit_popup_messge));
        btnKeep.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnDiscard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Effect images are cleared before leaving, so a discarded edit leaves nothing
                // behind.
                VideoEditActivity.this.clearEffectImages();
                dialog.dismiss();
                // The static instance is used as the Context here, so it must already point to a
                // live activity when Discard is pressed.
                Intent intent = new Intent(VideoEditActivity.instance, RecordingActivity.class);
                VideoEditActivity.this.overridePendingTransition(0, 0);
                // 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION. Together with the two
                // overridePendingTransition(0, 0) calls, it makes the switch to RecordingActivity
                // without a transition.
                intent.addFlags(65536);
                VideoEditActivity.this.finish();
                VideoEditActivity.this.overridePendingTransition(0, 0);
                VideoEditActivity.this.startActivity(intent);
            }
        });
    }

    public static LinearLayout getStickerOptionsLayout(VideoEditActivity activity) {
        return activity.stickerOptionsLayout;
    }
}
