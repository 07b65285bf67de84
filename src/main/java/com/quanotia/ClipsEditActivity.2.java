package com.quanotia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import d.c.b.e_2;

import app.video.PlayerResetRunnable;
import app.video.R;
import app.video.data.StickerCategory;
import app.filter.FilterAdapter;
import app.video.frame.FrameAdapter;
import app.video.task.FrameResponse;
import app.video.sticker.AdjustAdapter;
import ui.sticker.CategoryAdapter;
import ui.sticker.CategorySelectListener;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import app.video.util.PrefsHelper;
import app.video.util.VideoEditorUtils;

import e.w.a.g_2;

import ffmpeg.FfmpegCallback;
import ffmpeg.FfmpegRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.wysaid.view.VideoPlayerGLSurfaceView;

public class ClipsEditActivity extends e_2 implements View.OnClickListener, StickerSelectListener, TextEditListener, CategorySelectListener {

    public static String videoPath = "";
    public static String lastOutputPath = "";
    public static boolean isEditing;

    public ImageButton headerButton;
    public TextView titleText;
    public FrameAdapter clipsAdapter;
    public TextView infoText;
    public LinearLayout stickerListLayout;
    public RelativeLayout layoutTools;
    public ImageView previewImage;
    public ImageButton optionButton;
    public PrefsHelper editorHelper;
    public ImageButton extraButton;
    public g_2 progressDialog;
    public ImageView overlayImage;
    public ImageView thumbImage;
    public RecyclerView categoryList;
    public ArrayList<String> customStickerPaths;
    public RecyclerView stickerList;
    public AdjustAdapter colorAdapter;
    public FrameLayout stickerFrame;
    public ImageView coverImage;
    public RecyclerView filterRecycler;
    public int videoWidth;
    public int videoHeight;
    public MediaPlayer mediaPlayer;
    public VideoPlayerGLSurfaceView vidPlayer;
    public ImageButton brushButton;
    public Boolean isFilter;
    public String currentTitle;
    public String currentPath;
    public Boolean enabled;
    public Boolean canEdit;
    public Boolean adjustActiveFlag;
    public int filterIdx;
    public String dateStickerState;
    public String celsiusStickerState;
    public String fileNamePrefix;
    public String effectName;
    public ArrayList<StickerCategory> stickerItems;
    public File workFile;
    public File stickerDir;
    public int retryCount;
    public ArrayList<FrameResponse.FrameItem> frameItems;
    public int stickerCounter;

    /**
     * Adds a sticker view centred in stickerFrame and makes it the current touch target. On any
     * exception while sizing or loading, it returns before the view is attached.
     */
    private void addSticker(final String stickerUrl, final String stickerType) {

        // The variant counters are activity-wide, not per sticker, so adding any sticker restarts
        // every cycle at its first variant.
        dateStickerState = "";
        fileNamePrefix = "";
        effectName = "";
        celsiusStickerState = "";

        brushButton.setColorFilter(getResources().getColor(R.color.white));
        VideoEditorUtils.slideOutViewShowList(getApplicationContext(), stickerListLayout, filterRecycler);
        stickerCounter++;

        final ImageView image = new ImageView(this);
        FrameLayout.LayoutParams lp;
        try {

            // "with_url" and "normal" stickers always use 400x400. Every other type is sized to
            // the decoded pixel bounds of its file.
            int stickerWidth = 400;
            int stickerHeight = 400;
            if (stickerType.equals("with_url")) {
                lp = new FrameLayout.LayoutParams(stickerWidth, stickerHeight);
                lp.gravity = Gravity.CENTER;
            } else if (stickerType.equals("normal")) {
                // Bounds are decoded, but normal stickers keep the fixed size
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the header is read here; no pixel memory is allocated.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(new File(stickerUrl).getAbsolutePath(), options);
                Log.d("CheckHeightWidth", "width " + stickerWidth + " height " + stickerHeight);
                lp = new FrameLayout.LayoutParams(stickerWidth, stickerHeight);
                lp.gravity = Gravity.CENTER;
            } else {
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
                ArrayList<String> stickerRecent = editorHelper.getList("Recent_stickers", String.class);

                // The oldest entry is dropped only once the list exceeds 50, and the add comes
                // afterwards. The stored list therefore settles at 51 entries.
                if (stickerRecent.size() > 50) {
                    stickerRecent.remove(0);
                }

                // A repeated sticker is moved to the end instead of being stored twice, so the
                // last element is always the most recently used.
                if (stickerRecent.contains(stickerUrl)) {
                    stickerRecent.remove(stickerUrl);
                }
                stickerRecent.add(stickerUrl);

                editorHelper.putList("Recent_stickers", stickerRecent);
            }

            if (stickerType.equals("with_url")) {
                e.g.a.b_2.H(ClipsEditActivity.this).q(stickerUrl).r(e.g.a.r.p.j_2.b).S0(true).A1(image);
            } else {
                e.g.a.b_2.H(ClipsEditActivity.this).f(new File(stickerUrl)).r(e.g.a.r.p.j_2.b).S0(true).A1(image);
            }

        } catch (Exception e) {
            return;
        }

        final Animation scaleAnim = AnimationUtils.loadAnimation(this, R.anim.sticker_scale_anim);

        // Tapping a date, location, celsius or hashtag sticker cycles through its variants
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("CheckDDDDDD", "isClick " + v.getTag());
                image.startAnimation(scaleAnim);

                // An empty state means variant 1 is showing. Each tap advances one step and wraps:
                // date, location and hashtag cycle through six images, and celsius through three.
                // Each type loads its images from a different directory getter, so the variants
                // must be present there under the names from the string resources.
                if (stickerType.equals("date")) {
                    if (dateStickerState.equals("")) {
                        dateStickerState = "1";
                        e.g.a.b_2.H(ClipsEditActivity.this).f(new File(getSourceFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.date2) + ".png")).r(e.g.a.r.p.j_2.b).S0(true).A1(image);
                    } else if (dateStickerState.equals("1")) {
                        dateStickerState = "2";
                        e.g.a.b_2.H(ClipsEditActivity.this).f(new File(getSourceFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.date3) + ".png")).r(e.g.a.r.p.j_2.b).S0(true).A1(image);
                    } else if (dateStickerState.equals("2")) {
                        dateStickerState = "3";
                        e.g.a.b_2.H(ClipsEditActivity.this).f(new File(getSourceFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.date4) + ".png")).r(e.g.a.r.p.j_2.b).S0(true).A1(image);
                    } else if (dateStickerState.equals("3")) {
                        dateStickerState = "4";
                        e.g.a.b_2.H(ClipsEditActivity.this).f(new File(getSourceFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.date5) + ".png")).r(e.g.a.r.p.j_2.b).S0(true).A1(image);
                    } else if (dateStickerState.equals("4")) {
                        dateStickerState = "5";
                        e.g.a.b_2.H(ClipsEditActivity.this).f(new File(getSourceFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.date6) + ".png")).r(e.g.a.r.p.j_2.b).S0(true).A1(image);
                    } else if (dateStickerState.equals("5")) {
                        dateStickerState = "";
                        e.g.a.b_2.H(ClipsEditActivity.this).f(new File(getSourceFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.date1) + ".png")).r(e.g.a.r.p.j_2.b).S0(true).A1(image);
                    }
                } else if (stickerType.equals("location")) {
                    if (fileNamePrefix.equals("")) {
                        fileNamePrefix = "1";
                        e.g.a.b_2.H(ClipsEditActivity.this).f(new File(getMergedFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.location2) + ".png")).r(e.g.a.r.p.j_2.b).S0(true).A1(image);
                    } else if (fileNamePrefix.equals("1")) {
                        fileNamePrefix = "2";
                        e.g.a.b_2.H(ClipsEditActivity.this).f(new File(getMergedFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.location3) + ".png")).r(e.g.a.r.p.j_2.b).S0(true).A1(image);
                    } else if (fileNamePrefix.equals("2")) {
                        fileNamePrefix = "3";
                        e.g.a.b_2.H(ClipsEditActivity.this).f(new File(getMergedFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.location4) + ".png")).r(e.g.a.r.p.j_2.b).S0(true).A1(image);
                    } else if (fileNamePrefix.equals("3")) {
                        fileNamePrefix = "4";
                        e.g.a.b_2.H(ClipsEditActivity.this).f(new File(getMergedFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.location5) + ".png")).r(e.g.a.r.p.j_2.b).S0(true).A1(image);
                    } else if (fileNamePrefix.equals("4")) {
                        fileNamePrefix = "5";
                        e.g.a.b_2.H(ClipsEditActivity.this).f(new File(getMergedFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.location6) + ".png")).r(e.g.a.r.p.j_2.b).S0(true).A1(image);
                    } else if (fileNamePrefix.equals("5")) {
                        fileNamePrefix = "";
                        e.g.a.b_2.H(ClipsEditActivity.this).f(new File(getMergedFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.location1) + ".png")).r(e.g.a.r.p.j_2.b).S0(true).A1(image);
                    }
                } else if (stickerType.equals("celsius")) {
                    if (celsiusStickerState.equals("")) {
                        celsiusStickerState = "1";
                        e.g.a.b_2.H(ClipsEditActivity.this).f(new File(getFilteredFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.celsius2) + ".png")).r(e.g.a.r.p.j_2.b).S0(true).A1(image);
                    } else if (celsiusStickerState.equals("1")) {
                        celsiusStickerState = "2";
                        e.g.a.b_2.H(ClipsEditActivity.this).f(new File(getFilteredFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.celsius3) + ".png")).r(e.g.a.r.p.j_2.b).S0(true).A1(image);
                    } else if (celsiusStickerState.equals("2")) {
                        celsiusStickerState = "";
                        e.g.a.b_2.H(ClipsEditActivity.this).f(new File(getFilteredFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.celsius1) + ".png")).r(e.g.a.r.p.j_2.b).S0(true).A1(image);
                    }
                } else if (stickerType.equals("hashtag")) {
                    if (effectName.equals("")) {
                        effectName = "1";
                        e.g.a.b_2.H(ClipsEditActivity.this).f(new File(getTrimmedFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.hashtag2) + ".png")).r(e.g.a.r.p.j_2.b).S0(true).A1(image);
                    } else if (effectName.equals("1")) {
                        effectName = "2";
                        e.g.a.b_2.H(ClipsEditActivity.this).f(new File(getTrimmedFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.hashtag3) + ".png")).r(e.g.a.r.p.j_2.b).S0(true).A1(image);
                    } else if (effectName.equals("2")) {
                        effectName = "3";
                        e.g.a.b_2.H(ClipsEditActivity.this).f(new File(getTrimmedFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.hashtag4) + ".png")).r(e.g.a.r.p.j_2.b).S0(true).A1(image);
                    } else if (effectName.equals("3")) {
                        effectName = "4";
                        e.g.a.b_2.H(ClipsEditActivity.this).f(new File(getTrimmedFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.hashtag5) + ".png")).r(e.g.a.r.p.j_2.b).S0(true).A1(image);
                    } else if (effectName.equals("4")) {
                        effectName = "5";
                        e.g.a.b_2.H(ClipsEditActivity.this).f(new File(getTrimmedFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.hashtag6) + ".png")).r(e.g.a.r.p.j_2.b).S0(true).A1(image);
                    } else if (effectName.equals("5")) {
                        effectName = "";
                        e.g.a.b_2.H(ClipsEditActivity.this).f(new File(getTrimmedFile(ClipsEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.hashtag1) + ".png")).r(e.g.a.r.p.j_2.b).S0(true).A1(image);
                    }
                }
            }
        });

        // Drag, scale and other touch handling is delegated to colorAdapter. The click listener
        // above still receives taps.
        image.setOnTouchListener(colorAdapter);

        // coverImage tracks only the newest sticker; earlier ones stay in the frame but are no
        // longer referenced here.
        coverImage = image;
        stickerFrame.addView(image, lp);
        adjustActiveFlag = Boolean.TRUE;
    }

    /**
     * Resizes the tools overlay to the dimensions reported by the player after q(), so stickers
     * are placed over the visible video area. The layout is requested only after both dimensions
     * are set.
     */
    private void fitContainerToVideo(VideoPlayerGLSurfaceView vidPlayer) {
        vidPlayer.q();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutTools.getLayoutParams();
        o.i.h.a_2.a_3 ratio = vidPlayer.a1;
        params.width = ratio.c;
        params.height = ratio.d;

        layoutTools.requestLayout();
    }

    /**
     * Draws bmp2 over bmp1 anchored to the bottom-right corner. The result has bmp1's size but
     * bmp2's pixel config. If bmp2 is larger than bmp1 in a dimension, its offset there is
     * negative and the excess is clipped at the top or left.
     */
    public static Bitmap overlayBitmap(Bitmap bmp1, Bitmap bmp2) {
        int bmp1Width = bmp1.getWidth();
        int bmp1Height = bmp1.getHeight();
        int bmp2Width = bmp2.getWidth();
        int bmp2Height = bmp2.getHeight();

        Bitmap bmOverlay = Bitmap.createBitmap(bmp1Width, bmp1Height, bmp2.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        // Offset example: a 1080x1920 base with a 200x100 overlay places the overlay at (880,
        // 1820).
        canvas.drawBitmap(bmp2, (bmp1Width - bmp2Width), (bmp1Height - bmp2Height), null);
        return bmOverlay;
    }

    private void setupFilterList(final ArrayList<Bitmap> thumbnails) {

        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(lm);

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.filter_ProgressBar);
        progressBar.setVisibility(View.GONE);

        VideoEditorUtils.getFilterNames();

        FilterAdapter adapter = new FilterAdapter(this, thumbnails, new FilterAdapter.OnFilterSelectedListener() {
            @Override
            public void onFilterSelected(int position) {
                // The adapter position indexes filterCommands directly, so the thumbnail list must
                // stay in the same order and length as that array.
                ClipsEditActivity.this.vidPlayer.setFilterWithConfig(VideoEditorUtils.filterCommands[position]);
                ClipsEditActivity.setPendingFlag(ClipsEditActivity.this, Boolean.TRUE);
                ClipsEditActivity activity = ClipsEditActivity.this;
                activity.filterIdx = position;
                ClipsEditActivity.refreshFilterPreview(activity);
            }
        });

        filterRecycler.setAdapter(adapter);
    }

    /**
     * Rebuilds frameItems from elements, keeping only frames matching the video's orientation from
     * its metadata. Taller than wide keeps portrait frames, wider than tall keeps landscape
     * frames, and equal sides keep square frames.
     */
    private void filterByOrientation(ArrayList<FrameResponse.FrameItem> elements) {

        videoWidth = readMetadataInt(new File(videoPath), "width");
        videoHeight = readMetadataInt(new File(videoPath), "height");

        // Cleared first so that repeated calls replace the list instead of appending to it.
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

        // The adapter may not exist yet on the first call; its data is refreshed only when it
        // does.
        if (clipsAdapter != null) {
            clipsAdapter.m();
        }
    }

    /**
     * When not editing, the path is handed back through VideoEditorUtils' static fields. When
     * editing, the file is scanned into the media store before finishing so the saved video
     * appears in the gallery.
     */
    private void exitEditor() {
        if (!isEditing) {
            flushEditState();
            VideoEditorUtils.stickerUrl = "Clips Video";
            VideoEditorUtils.stickerName = videoPath;
            finish();
        } else {
            flushEditState();
            scanMediaFile(videoPath);
            Toast.makeText(this, getString(R.string.save_gallery), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Every recent path is inserted at the same index, so each one pushes the earlier ones right.
     * This reverses the stored order and puts the most recent sticker first. totalStickers must
     * not exceed customStickerPaths' size; otherwise the insert throws, and the exception is only
     * logged.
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

    private void setupCategories() {
        // Does nothing when there are no categories, so stickerDir stays unset and no sticker
        // content is loaded.
        if (stickerItems != null && stickerItems.size() > 0) {
            categoryList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            categoryList.setItemAnimator(new d.b0.c.j_2());

            Log.d("CheckArrSizeCategory", stickerItems.size() + "");

            CategoryAdapter categoryAdapter = new CategoryAdapter(this, stickerItems);
            categoryAdapter.setListener(this);
            categoryList.setAdapter(categoryAdapter);

            stickerDir = new File(getCacheDir(), getResources().getString(R.string.sticker));
            loadStickerContent();
        }
    }

    /**
     * Maps a 0-100 knob position onto a logarithmic volume curve: 1 - ln(100 - pos) / ln(100).
     * Position 0 gives 1 - ln100/ln100 = 0 (silent), 50 gives 1 - ln50/ln100 ≈ 0.15, 90 gives 1 -
     * ln10/ln100 = 0.5, and 100 or more skips the log and gives full volume 1.0. Low positions
     * therefore stay quiet and most of the change happens near the top.
     */
    private void setMusicVolume(int nKnobPos) {
        int nKnobPosScaled = (100 - nKnobPos);
        // The guard avoids log(0) or log of a negative number when the position is 100 or above.
        float volume = (float) (1.0 - (nKnobPosScaled > 0 ? Math.log(nKnobPosScaled) : 0.0) / Math.log(100.0));

        mediaPlayer.setVolume(volume, volume);
    }

    /**
     * Muxes the video stream of videoPath with the audio of musicPathSelect into a new
     * timestamp-named file in appDir. Both streams are copied without re-encoding, and the output
     * is cut to the player's duration.
     */
    private void replaceAudioTrack(String musicPathSelect) {
        String outputPath;

        progressDialog = g_2.i(this)
                .C(g_2.d_2.SPIN_INDETERMINATE)
                .x(getString(R.string.KProgressHUD_waiting))
                .t(getString(R.string.joint_music))
                .D(getResources().getColor(R.color.colorPrimaryloder))
                .q(false)
                .E();

        if (!VideoEditorUtils.appDir.exists()) {
            VideoEditorUtils.appDir.mkdirs();
        }

        String fileName = (new SimpleDateFormat("yyyyMM_dd-HHmmss")).format(new Date()) + "_changeMusic.mp4";
        outputPath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + fileName;

        String command = "";
        // Whole seconds, truncated: 12,900 ms becomes 12, so up to a second of the tail can be
        // dropped.
        int duration = mediaPlayer.getDuration() / 1000;
        // The map and codec options sit in one element because the arguments are joined into a
        // single space-separated string below. Any path containing a space would split into
        // separate arguments.
        String[] commands = {"-i", videoPath, "-i", musicPathSelect, "-map 0:v -map 1:a -c:v copy -c:a copy", "-t", duration + "", outputPath};
        for (String cmd : commands) {
            command += (cmd + " ");
        }

        // Success work is posted to the UI thread because it swaps videoPath and schedules the
        // player reset. The reset runs 1 s later, after videoPath already points at the new file.
        FfmpegRunner.execute(command, 10_000_000L, new FfmpegCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                    new File(videoPath);
                    Log.e("ffmpeg", "onSuccess()   ==> ");
                    videoPath = outputPath;
                    lastOutputPath = outputPath;
                    Handler h = new Handler();
                    h.postDelayed(new PlayerResetRunnable(this), 1000L);
                });
            }

            @Override
            public void onFailure() {
                Log.e("ffmpeg", "onFailure()   ==> ");
                progressDialog.k();
            }

            @Override
            public void onProgress(float progress) {

            }
        });
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService("vibrator");
        // VibrationEffect exists only from API 26. -1 is VibrationEffect.DEFAULT_AMPLITUDE. Older
        // devices use the deprecated duration-only call with the same 100 ms.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(100L, -1));
        } else {
            vibrator.vibrate(100L);
        }
    }

    public static void refreshCategories(ClipsEditActivity activity) {
        activity.setupCategories();
    }
}
