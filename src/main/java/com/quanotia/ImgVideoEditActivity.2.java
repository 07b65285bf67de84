package com.quanotia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.R;
import app.editor.adapter.FrameAdapter;
import app.filter.FilterAdapter;
import app.editor.location.LocationInfo;
import app.editor.model.StickerCategory;
import app.video.task.FrameResponse;
import ui.sticker.CategoryAdapter;
import ui.sticker.CategorySelectListener;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import ui.sticker.TextTouchListener;
import app.editor.util.FrameProcessor;
import app.video.util.VideoEditorUtils;

import e.g.a.b_2;
import e.g.a.r.p.j_2;

import photo.editor.lib.core.edit.EditorHelper;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.wysaid.view.VideoPlayerGLSurfaceView;

public class ImgVideoEditActivity extends AppCompatActivity implements View.OnClickListener, StickerSelectListener, TextEditListener, CategorySelectListener {

    public static String currentVideoPath = "";
    public ImageButton backButton;
    public EditorHelper editorHelper;
    public LinearLayout firstPanel;
    public LinearLayout bottomPanel;
    public FrameAdapter frameAdapter;
    public LinearLayout levelPanel;
    public TextView titleText;
    public RelativeLayout drawingLayout;
    public RelativeLayout overlayLayout;
    public Context context;
    public ImageButton playButton;
    public File cacheFile;
    public RelativeLayout containerLayout;
    public File tempDir;
    public FrameProcessor frameProcessor;
    public File videoDir;
    public File locationDir;
    public RecyclerView categoryList;
    public TextTouchListener touchListener;
    public FrameLayout stickerContainer;
    public ArrayList<String> imagePaths;
    public ImageView currentSticker;
    public RecyclerView filterList;
    public MediaPlayer mediaPlayer;
    public MediaPlayer audioPlayer;
    public VideoPlayerGLSurfaceView glVideoView;
    public int canvasWidth;
    public int canvasHeight;
    public ImageButton cutButton;
    public ImageButton stickerButton;
    public ImageView backgroundPreview;
    public Boolean cutSelected;
    public int editMode;
    public String audioPath;
    public String audioName;
    public String outputPath;
    public Boolean stickerAdded;
    public int filterIndex;
    public String dateState;
    public String locationState;
    public String celsiusState;
    public String hashtagState;
    public ArrayList<StickerCategory> stickerItems;
    public File frameDir;
    public File stickerCacheDir;
    public ArrayList<FrameResponse.FrameItem> filterItems;
    public int stickerCount;

    private void resizeVideoView(VideoPlayerGLSurfaceView glView) {
        // Get video size (c = width, d = height)
        glView.q();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) overlayLayout.getLayoutParams();
        o.i.h.a_2.a_3 size = glView.a1;
        int videoW = size.c;
        int videoH = size.d;

        // Set dimensions to match the video view
        params.width = videoW;
        params.height = videoH;

        overlayLayout.requestLayout();
    }

    public static void forwardResumePlayers(ImgVideoEditActivity activity) {
        activity.resumePlaybackIfValid();
    }

    private void setupFilterList(ArrayList<Bitmap> thumbnails) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(ImgVideoEditActivity.this, LinearLayoutManager.HORIZONTAL, false);
        filterList.setLayoutManager(layoutManager);
        ProgressBar loadingProgress = findViewById(R.id.filter_ProgressBar);
        loadingProgress.setVisibility(View.GONE);

        FilterAdapter adapter = new FilterAdapter(ImgVideoEditActivity.this, thumbnails, new FilterAdapter.OnFilterSelectedListener() {
            @Override
            public void onFilterSelected(int position) {
                // The position indexes filterCommands directly, so the adapter must never offer
                // more thumbnails than there are commands.
                glVideoView.setFilterWithConfig(VideoEditorUtils.filterCommands[position]);
                setProgressHalved(ImgVideoEditActivity.this, true);
                filterIndex = position;
                notifyFilterChanged(ImgVideoEditActivity.this);
            }
        });
        filterList.setAdapter(adapter);
    }

    private void addStickerView(String stickerPath, String stickerType) {
        // These cycle states are fields shared by every sticker, not stored per view. Tapping an
        // older sticker of the same type continues from the state left by the most recently added
        // one.
        dateState = "";
        locationState = "";
        celsiusState = "";
        hashtagState = "";
        stickerButton.setColorFilter(getResources().getColor(R.color.white));
        VideoEditorUtils.resetEditPanels(getApplicationContext(), firstPanel, filterList);
        stickerCount++;
        ImageView stickerView = new ImageView(this);
        FrameLayout.LayoutParams params;
        try {
            // URL and normal stickers always use a fixed 400x400 box. Any other type is sized to
            // its image file's own pixel dimensions. If the file cannot be decoded, outWidth and
            // outHeight stay -1, which matches the MATCH_PARENT value for layout params.
            if (stickerType.equals("with_url")) {
                params = new FrameLayout.LayoutParams(400, 400);
                params.gravity = 17;
            } else if (stickerType.equals("normal")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds reads only the header to get the size, without allocating
                // pixels. In the "normal" branch the result is read by nothing.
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
                params = new FrameLayout.LayoutParams(outWidth, outHeight);
                params.gravity = 17;
            }
            // Only "normal" stickers are recorded as recent. URL stickers and template stickers
            // such as date or location are never added to the list.
            if (stickerType.equals("normal")) {
                // Keep the recent stickers list, newest last
                ArrayList<String> recentStickerList = frameProcessor.loadList("Recent_stickers", String.class);
                // The list is trimmed by at most one entry per call, and the trim runs before the
                // duplicate is removed. It can therefore hold up to 51 entries, or 52 if it was
                // already at 51 and the path is new.
                if (recentStickerList.size() > 50) {
                    recentStickerList.remove(0);
                }
                // Removing an existing copy before appending moves a reused sticker to the end, so
                // a path appears only once and the most recent use is last.
                if (recentStickerList.contains(stickerPath)) {
                    recentStickerList.remove(stickerPath);
                }
                recentStickerList.add(stickerPath);
                frameProcessor.saveList("Recent_stickers", recentStickerList);
            }
            if (stickerType.equals("with_url")) {
                b_2.H(this).q(stickerPath).r(j_2.b).S0(true).A1(stickerView);
            } else {
                b_2.H(this).f(new File(stickerPath)).r(j_2.b).S0(true).A1(stickerView);
            }
        } catch (Exception e) {
            // Any failure here, such as a null frameProcessor or list, exits before the view is
            // added. stickerCount has already been incremented at that point and is not rolled
            // back.
            return;
        }
        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.sticker_scale_anim);
        // Tapping a template sticker cycles through its variants
        stickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("CheckDDDDDD", "isClick " + view.getTag());
                stickerView.startAnimation(scaleAnimation);
                if (stickerType.equals("date")) {
                    // Each tap moves the template to its next variant. Date, location and hashtag
                    // each cycle "" to "1" to "5" and back to "", showing images 2 through 6 and
                    // then 1. Celsius cycles "" to "2" and back, showing images 2, 3 and then 1.
                    // The state strings are reset to "" at the start of addStickerView, so a new
                    // sticker always starts at variant 2.
                    if (dateState.equals("")) {
                        dateState = "1";
                        b_2.H(ImgVideoEditActivity.this)
                                .f(new File(getTempFileS(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.date2) + ".png"))
                                .r(j_2.b).S0(true).A1(stickerView);
                    } else if (dateState.equals("1")) {
                        dateState = "2";
                        b_2.H(ImgVideoEditActivity.this)
                                .f(new File(getTempFileS(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.date3) + ".png"))
                                .r(j_2.b).S0(true).A1(stickerView);
                    } else if (dateState.equals("2")) {
                        dateState = "3";
                        b_2.H(ImgVideoEditActivity.this)
                                .f(new File(getTempFileS(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.date4) + ".png"))
                                .r(j_2.b).S0(true).A1(stickerView);
                    } else if (dateState.equals("3")) {
                        dateState = "4";
                        b_2.H(ImgVideoEditActivity.this)
                                .f(new File(getTempFileS(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.date5) + ".png"))
                                .r(j_2.b).S0(true).A1(stickerView);
                    } else if (dateState.equals("4")) {
                        dateState = "5";
                        b_2.H(ImgVideoEditActivity.this)
                                .f(new File(getTempFileS(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.date6) + ".png"))
                                .r(j_2.b).S0(true).A1(stickerView);
                    } else if (dateState.equals("5")) {
                        dateState = "";
                        b_2.H(ImgVideoEditActivity.this)
                                .f(new File(getTempFileS(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.date1) + ".png"))
                                .r(j_2.b).S0(true).A1(stickerView);
                    }
                } else if (stickerType.equals("location")) {
                    if (locationState.equals("")) {
                        locationState = "1";
                        b_2.H(ImgVideoEditActivity.this)
                                .f(new File(getTempFileT(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.location2) + ".png"))
                                .r(j_2.b).S0(true).A1(stickerView);
                    } else if (locationState.equals("1")) {
                        locationState = "2";
                        b_2.H(ImgVideoEditActivity.this)
                                .f(new File(getTempFileT(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.location3) + ".png"))
                                .r(j_2.b).S0(true).A1(stickerView);
                    } else if (locationState.equals("2")) {
                        locationState = "3";
                        b_2.H(ImgVideoEditActivity.this)
                                .f(new File(getTempFileT(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.location4) + ".png"))
                                .r(j_2.b).S0(true).A1(stickerView);
                    } else if (locationState.equals("3")) {
                        locationState = "4";
                        b_2.H(ImgVideoEditActivity.this)
                                .f(new File(getTempFileT(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.location5) + ".png"))
                                .r(j_2.b).S0(true).A1(stickerView);
                    } else if (locationState.equals("4")) {
                        locationState = "5";
                        b_2.H(ImgVideoEditActivity.this)
                                .f(new File(getTempFileT(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.location6) + ".png"))
                                .r(j_2.b).S0(true).A1(stickerView);
                    } else if (locationState.equals("5")) {
                        locationState = "";
                        b_2.H(ImgVideoEditActivity.this)
                                .f(new File(getTempFileT(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.location1) + ".png"))
                                .r(j_2.b).S0(true).A1(stickerView);
                    }
                } else if (stickerType.equals("celsius")) {
                    if (celsiusState.equals("")) {
                        celsiusState = "1";
                        b_2.H(ImgVideoEditActivity.this)
                                .f(new File(getTempFileU(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.celsius2) + ".png"))
                                .r(j_2.b).S0(true).A1(stickerView);
                    } else if (celsiusState.equals("1")) {
                        celsiusState = "2";
                        b_2.H(ImgVideoEditActivity.this)
                                .f(new File(getTempFileU(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.celsius3) + ".png"))
                                .r(j_2.b).S0(true).A1(stickerView);
                    } else if (celsiusState.equals("2")) {
                        celsiusState = "";
                        b_2.H(ImgVideoEditActivity.this)
                                .f(new File(getTempFileU(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.celsius1) + ".png"))
                                .r(j_2.b).S0(true).A1(stickerView);
                    }
                } else if (stickerType.equals("hashtag")) {
                    if (hashtagState.equals("")) {
                        hashtagState = "1";
                        b_2.H(ImgVideoEditActivity.this)
                                .f(new File(getTempFileV(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.hashtag2) + ".png"))
                                .r(j_2.b).S0(true).A1(stickerView);
                    } else if (hashtagState.equals("1")) {
                        hashtagState = "2";
                        b_2.H(ImgVideoEditActivity.this)
                                .f(new File(getTempFileV(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.hashtag3) + ".png"))
                                .r(j_2.b).S0(true).A1(stickerView);
                    } else if (hashtagState.equals("2")) {
                        hashtagState = "3";
                        b_2.H(ImgVideoEditActivity.this)
                                .f(new File(getTempFileV(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.hashtag4) + ".png"))
                                .r(j_2.b).S0(true).A1(stickerView);
                    } else if (hashtagState.equals("3")) {
                        hashtagState = "4";
                        b_2.H(ImgVideoEditActivity.this)
                                .f(new File(getTempFileV(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.hashtag5) + ".png"))
                                .r(j_2.b).S0(true).A1(stickerView);
                    } else if (hashtagState.equals("4")) {
                        hashtagState = "5";
                        b_2.H(ImgVideoEditActivity.this)
                                .f(new File(getTempFileV(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.hashtag6) + ".png"))
                                .r(j_2.b).S0(true).A1(stickerView);
                    } else if (hashtagState.equals("5")) {
                        hashtagState = "";
                        b_2.H(ImgVideoEditActivity.this)
                                .f(new File(getTempFileV(ImgVideoEditActivity.this).getAbsolutePath() + "/"
                                        + getResources().getString(R.string.hashtag1) + ".png"))
                                .r(j_2.b).S0(true).A1(stickerView);
                    }
                }
            }
        });
        // The shared touchListener is attached after the click listener. The sticker becomes
        // current before it is added to the container, so currentSticker always refers to the
        // newest sticker.
        stickerView.setOnTouchListener(touchListener);
        currentSticker = stickerView;
        stickerContainer.addView(stickerView, params);
        stickerAdded = Boolean.TRUE;
    }

    private void applyFrameOverlay() {
        BitmapDrawable drawable = (BitmapDrawable) backgroundPreview.getDrawable();
        // This assumes the preview holds a BitmapDrawable. Any other drawable type fails the cast,
        // and an empty preview gives null.
        Bitmap frameBitmap = drawable.getBitmap();

        frameBitmap = addWatermark(frameBitmap);
        saveFrameImage(frameBitmap, "_frame");
    }

    public static Bitmap overlayBitmaps(Bitmap before, Bitmap after) {
        int w1 = before.getWidth();
        int h1 = before.getHeight();
        int w2 = after.getWidth();
        int h2 = after.getHeight();
        Bitmap resultBitmap = Bitmap.createBitmap(w1, h1, after.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(before, new Matrix(), null);
        // The second bitmap is anchored to the bottom-right corner of the first. If it is larger,
        // the offsets go negative and the bitmap is clipped. The result takes the first bitmap's
        // size and the second bitmap's config.
        canvas.drawBitmap(after, (float) w1 - w2, (float) h1 - h2, null);
        return resultBitmap;
    }

    private void setupStickerCategories() {
        // With a null or empty category list, nothing is set up, including stickerCacheDir, which
        // then stays unassigned.
        if (stickerItems != null && stickerItems.size() > 0) {
            // Setup category list
            categoryList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
            categoryList.setItemAnimator(new DefaultItemAnimator());

            Log.d("CheckArrSizeCategory", "" + stickerItems.size());
            CategoryAdapter categoryAdapter = new CategoryAdapter(this, stickerItems);
            categoryAdapter.setListener(this);
            categoryList.setAdapter(categoryAdapter);

            // Create sticker cache dir
            stickerCacheDir = new File(getCacheDir(), getResources().getString(R.string.sticker));
            refreshStickerView();
        }
    }

    private void filterPhotosByOrientation(ArrayList<FrameResponse.FrameItem> sourceList) {
        canvasWidth = getImageDimension(new File(currentVideoPath), "width");
        canvasHeight = getImageDimension(new File(currentVideoPath), "height");

        // filterItems is cleared and refilled in place rather than replaced, so an adapter that
        // holds this list sees the new contents after notifyDataSetChanged.
        filterItems.clear();
        for (int k = 0; k < sourceList.size(); k++) {
            // The frame list is filtered by the media's shape. Taller than wide keeps portrait
            // frames, wider than tall keeps landscape frames, and equal sides keep square frames.
            // Each item is tested against only one of the three.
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

        if (frameAdapter != null) {
            frameAdapter.notifyDataSetChanged();
        }
    }

    private void setFirstPlayerVolume(int sliderPos) {
        // Slider position is inverted and mapped on a log curve: 0 gives full volume, 100 gives
        // silence. Example: slider 50 leaves 50, ln 50 / ln 100 is about 0.85, so the volume is
        // about 0.15. At 100 the linear value is 0 and the log term stays 0, so the volume comes
        // out 1.0; slider values above 100 behave the same way.
        int linearVolume = 100 - sliderPos;
        double volumeLog = 0;
        if (linearVolume > 0) {
            volumeLog = Math.log(linearVolume);
        }
        double maxLogVolume = Math.log(100);
        // The log ratio is in 0..1 for a linear value of 1..100, so finalVolume stays in 0..1. A
        // linear value above 100, from a negative slider, would make it negative.
        float finalVolume = (float) (1 - (volumeLog / maxLogVolume));
        mediaPlayer.setVolume(finalVolume, finalVolume);
    }

    private void insertRecentStickers(int startAt) {
        ArrayList<String> recentStickerList = frameProcessor.loadList("Recent_stickers", String.class);

        // Insert recent stickers at the given index
        for (int k = 0; k < recentStickerList.size(); k++) {
            // Each entry is inserted at the same index, so later list entries push earlier ones to
            // the right. The result is reverse list order, with the newest recent sticker first at
            // startAt. startAt must be between 0 and imagePaths.size(), or add throws.
            imagePaths.add(startAt, recentStickerList.get(k));
        }
    }

    private void setSecondPlayerVolume(int sliderPos) {
        // Same inverted log curve as setFirstPlayerVolume, applied to the second player. Slider 0
        // gives volume 0.0, slider 90 leaves 10, ln 10 / ln 100 is 0.5, so the volume is 0.5.
        // Slider 100 or more gives 1.0.
        int linearVolume = 100 - sliderPos;
        double volumeLog = 0;
        if (linearVolume > 0) {
            volumeLog = Math.log(linearVolume);
        }
        double maxVolumeLog = Math.log(100);
        float finalVolume = (float) (1 - (volumeLog / maxVolumeLog));
        audioPlayer.setVolume(finalVolume, finalVolume);
    }

    private void exitOrSave() {
        // The location and weather fetch runs only with permission. Otherwise a request is made
        // and nothing else happens in this call.
        if (hasLocationPermission()) {
            LocationInfo locationService = new LocationInfo(this);
            fetchLocationWeather(locationService);
        } else {
            requestLocationPermission();
        }
    }

    public static void appendToLog(String logText) {
        if (!VideoEditorUtils.workDir.exists()) {
            VideoEditorUtils.workDir.mkdirs();
        }
        File logFile = new File(VideoEditorUtils.workDir, "video.txt");
        // The builder result is thrown away, and the text written is exactly logText.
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
            buf.append(logText);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setupMusicPlayer(String path) {
        audioPlayer = new MediaPlayer();
        audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // create replaces the player built two lines earlier, so the stream type set on that
        // earlier one does not carry over. create can return null for a path it cannot open.
        audioPlayer = MediaPlayer.create(context, Uri.parse(path));
        // Looping is set on mediaPlayer, not on the newly created audioPlayer.
        mediaPlayer.setLooping(true);
        cutSelected = false;
        cutButton.setColorFilter(getResources().getColor(R.color.white));
    }
}
