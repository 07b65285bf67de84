package com.quanotia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Build;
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
import com.quanotia.draw.DrawingView;

import d.c.b.e_2;

import app.video.R;
import app.adapter.ThemeAdapter3;
import app.video.dialog.StrokeSelectorDialog;
import app.filter.FilterAdapter;
import app.video.model.StickerCategory;
import ui.sticker.CategoryAdapter;
import ui.sticker.CategorySelectListener;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import ui.sticker.TextTouchListener;
import app.video.task.FrameResponse;
import app.video.util.PreferenceStore;
import app.video.util.VideoEditorUtils;
import app.video.weather.WeatherRequest;
import java.io.File;
import java.util.ArrayList;

import org.wysaid.view.VideoPlayerGLSurfaceView;

public class VideoEditActivity extends e_2 implements View.OnClickListener, StickerSelectListener, TextEditListener, CategorySelectListener {

    public static String videoPath = "";
    public static boolean isPlaying;

    public ImageButton toolButton;
    public TextView labelText;
    public ThemeAdapter3 effectController;
    public LinearLayout optionsLayout;
    public LinearLayout audioPanel;
    public LinearLayout toolsLayout;
    public RelativeLayout drawLayout;
    public RelativeLayout editLayout;
    public PreferenceStore player;
    public ImageView previewImage;
    public ImageView overlayImage;
    public ImageButton actionButton;
    public DrawingView drawingView;
    public int paintColor;
    public int strokeWidth;
    public RelativeLayout rootLayout;
    public TextView infoText;
    public ArrayList<String> filterNames;
    public RecyclerView categoryList;
    public LinearLayout colorLayout;
    public LinearLayout strokeLayout;
    public TextTouchListener pageAdapter;
    public TextView captionText;
    public FrameLayout stickerContainer;
    public ImageView adjustIcon;
    public int videoWidth;
    public RecyclerView filterList;
    public int videoHeight;
    public MediaPlayer mediaPlayer;
    public VideoPlayerGLSurfaceView glView;
    public ApplicationClass app;
    public ImageButton audioButton;
    public TextView statusText;
    public String currentPath;
    public String currentName;
    public Boolean isReady;
    public Boolean isChanged;
    public Boolean isEnabled;
    public int filterIndex;
    public String dateState;
    public String locationState;
    public String celsiusState;
    public String hashtagState;
    public ArrayList<StickerCategory> categories;
    public File imageFile;
    public int selectedPosition;
    public boolean filterApplied;
    public ArrayList<FrameResponse.FrameItem> effectItems;
    public String filterBasePath;
    public int selectedIndex2;

    private void addSticker(String stickerPath, final String type) {

        // Variant counters are shared by every sticker on screen and reset whenever a new sticker
        // is added, so cycling restarts from the first variant.
        dateState = "";
        locationState = "";
        celsiusState = "";
        hashtagState = "";


        audioButton.setColorFilter(getResources().getColor(R.color.white));

        VideoEditorUtils.slideOutViewShowList(getApplicationContext(), audioPanel, filterList);

        // Counts stickers added; incremented before the try, so it also counts attempts that fail
        // and return early.
        selectedIndex2++;
        int width, height;
        final ImageView imageView = new ImageView(this);

        final FrameLayout.LayoutParams layoutParams;

        try {
            // "with_url" stickers are loaded from a remote path, so no local file is read and a
            // fixed 400x400 box is used.
            if (type.equals("with_url")) {
                width = 400;
                height = 400;
                layoutParams = new FrameLayout.LayoutParams(
                        width, height
                );
                layoutParams.gravity = Gravity.CENTER;

            } else if (type.equals("normal")) {

                // This decodes bounds only, without pixel memory, but the measured size is not
                // used: "normal" stickers are always sized 400x400.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(new File(stickerPath).getAbsolutePath(), options);

                width = 400;
                height = 400;

                Log.d("CheckHeightWidth", "width " + width + " height " + height);

                layoutParams = new FrameLayout.LayoutParams(
                        width, height
                );

                layoutParams.gravity = Gravity.CENTER;

            } else {

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(new File(stickerPath).getAbsolutePath(), options);

                // Other types use the file's own pixel size from the bounds-only decode; if the
                // file cannot be decoded these stay at their defaults and the view gets that size.
                height = options.outHeight;
                width = options.outWidth;
                Log.d("CheckHeightWidth", "width " + width + " height " + height);

                layoutParams = new FrameLayout.LayoutParams(
                        width, height
                );

                layoutParams.gravity = Gravity.CENTER;
            }

            // Only "normal" stickers are recorded as recent; URL and other typed stickers are
            // never stored under Recent_stickers.
            if (type.equals("normal")) {
                ArrayList<String> arrayList = player.getList("Recent_stickers", String.class);
                // The list is trimmed only at the front and by one entry per add, so it stays near
                // 51 entries rather than exactly 50; the oldest path is dropped first.
                if (arrayList.size() > 50) {
                    arrayList.remove(0);
                }
                // A repeated sticker is removed and appended again so it moves to the end of the
                // recent list instead of appearing twice.
                if (arrayList.contains(stickerPath)) {
                    arrayList.remove(stickerPath);
                }
                arrayList.add(stickerPath);
                player.putList("Recent_stickers", arrayList);
            }

            if (type.equals("with_url")) {
                e.g.a.b_2.H(this)
                        .q(stickerPath)
                        .r(e.g.a.r.p.j_2.b)
                        .S0(true)
                        .A1(imageView);
            } else {
                e.g.a.b_2.H(this)
                        .f(new File(stickerPath))
                        .r(e.g.a.r.p.j_2.b)
                        .S0(true)
                        .A1(imageView);
            }
        } catch (Exception e) {
            // Any failure while sizing or loading leaves the sticker unadded: no view, click
            // handler or touch handler is attached.
            return;
        }
        final Animation animShow = AnimationUtils.loadAnimation(this, R.anim.sticker_scale_anim);
        // Tapping a date, location, celsius or hashtag sticker cycles through its variants
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("CheckDDDDDD", "isClick " + v.getTag());
                imageView.startAnimation(animShow);

                // Each type cycles through numbered images and wraps back to the first: date and
                // location and hashtag have six steps ("" then "1".."5"), celsius has three (""
                // then "1","2").
                if (type.equals("date")) {

                    if (dateState.equals("")) {
                        dateState = "1";

                        e.g.a.b_2.H(VideoEditActivity.this)
                                .f(new File(getFramesDirectory(VideoEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.date2) + ".png"))
                                .r(e.g.a.r.p.j_2.b)
                                .S0(true)
                                .A1(imageView);

                    } else if (dateState.equals("1")) {
                        dateState = "2";

                        e.g.a.b_2.H(VideoEditActivity.this)
                                .f(new File(getFramesDirectory(VideoEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.date3) + ".png"))
                                .r(e.g.a.r.p.j_2.b)
                                .S0(true)
                                .A1(imageView);
                    } else if (dateState.equals("2")) {
                        dateState = "3";

                        e.g.a.b_2.H(VideoEditActivity.this)
                                .f(new File(getFramesDirectory(VideoEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.date4) + ".png"))
                                .r(e.g.a.r.p.j_2.b)
                                .S0(true)
                                .A1(imageView);
                    } else if (dateState.equals("3")) {
                        dateState = "4";

                        e.g.a.b_2.H(VideoEditActivity.this)
                                .f(new File(getFramesDirectory(VideoEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.date5) + ".png"))
                                .r(e.g.a.r.p.j_2.b)
                                .S0(true)
                                .A1(imageView);
                    } else if (dateState.equals("4")) {
                        dateState = "5";

                        e.g.a.b_2.H(VideoEditActivity.this)
                                .f(new File(getFramesDirectory(VideoEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.date6) + ".png"))
                                .r(e.g.a.r.p.j_2.b)
                                .S0(true)
                                .A1(imageView);
                    } else if (dateState.equals("5")) {
                        dateState = "";

                        e.g.a.b_2.H(VideoEditActivity.this)
                                .f(new File(getFramesDirectory(VideoEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.date1) + ".png"))
                                .r(e.g.a.r.p.j_2.b)
                                .S0(true)
                                .A1(imageView);
                    }
                } else if (type.equals("location")) {

                    if (locationState.equals("")) {
                        locationState = "1";

                        e.g.a.b_2.H(VideoEditActivity.this)
                                .f(new File(getThumbnailDirectory(VideoEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.location2) + ".png"))
                                .r(e.g.a.r.p.j_2.b)
                                .S0(true)
                                .A1(imageView);

                    } else if (locationState.equals("1")) {
                        locationState = "2";

                        e.g.a.b_2.H(VideoEditActivity.this)
                                .f(new File(getThumbnailDirectory(VideoEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.location3) + ".png"))
                                .r(e.g.a.r.p.j_2.b)
                                .S0(true)
                                .A1(imageView);

                    } else if (locationState.equals("2")) {
                        locationState = "3";

                        e.g.a.b_2.H(VideoEditActivity.this)
                                .f(new File(getThumbnailDirectory(VideoEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.location4) + ".png"))
                                .r(e.g.a.r.p.j_2.b)
                                .S0(true)
                                .A1(imageView);

                    } else if (locationState.equals("3")) {

                        locationState = "4";

                        e.g.a.b_2.H(VideoEditActivity.this)
                                .f(new File(getThumbnailDirectory(VideoEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.location5) + ".png"))
                                .r(e.g.a.r.p.j_2.b)
                                .S0(true)
                                .A1(imageView);
                    } else if (locationState.equals("4")) {
                        locationState = "5";

                        e.g.a.b_2.H(VideoEditActivity.this)
                                .f(new File(getThumbnailDirectory(VideoEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.location6) + ".png"))
                                .r(e.g.a.r.p.j_2.b)
                                .S0(true)
                                .A1(imageView);
                    } else if (locationState.equals("5")) {
                        locationState = "";

                        e.g.a.b_2.H(VideoEditActivity.this)
                                .f(new File(getThumbnailDirectory(VideoEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.location1) + ".png"))
                                .r(e.g.a.r.p.j_2.b)
                                .S0(true)
                                .A1(imageView);
                    }
                } else if (type.equals("celsius")) {

                    if (celsiusState.equals("")) {
                        celsiusState = "1";

                        e.g.a.b_2.H(VideoEditActivity.this)
                                .f(new File(getOutputDirectory(VideoEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.celsius2) + ".png"))
                                .r(e.g.a.r.p.j_2.b)
                                .S0(true)
                                .A1(imageView);

                    } else if (celsiusState.equals("1")) {
                        celsiusState = "2";

                        e.g.a.b_2.H(VideoEditActivity.this)
                                .f(new File(getOutputDirectory(VideoEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.celsius3) + ".png"))
                                .r(e.g.a.r.p.j_2.b)
                                .S0(true)
                                .A1(imageView);

                    } else if (celsiusState.equals("2")) {
                        celsiusState = "";

                        e.g.a.b_2.H(VideoEditActivity.this)
                                .f(new File(getOutputDirectory(VideoEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.celsius1) + ".png"))
                                .r(e.g.a.r.p.j_2.b)
                                .S0(true)
                                .A1(imageView);
                    }

                } else if (type.equals("hashtag")) {

                    if (hashtagState.equals("")) {
                        hashtagState = "1";

                        e.g.a.b_2.H(VideoEditActivity.this)
                                .f(new File(getTempDirectory(VideoEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.hashtag2) + ".png"))
                                .r(e.g.a.r.p.j_2.b)
                                .S0(true)
                                .A1(imageView);

                    } else if (hashtagState.equals("1")) {
                        hashtagState = "2";

                        e.g.a.b_2.H(VideoEditActivity.this)
                                .f(new File(getTempDirectory(VideoEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.hashtag3) + ".png"))
                                .r(e.g.a.r.p.j_2.b)
                                .S0(true)
                                .A1(imageView);

                    } else if (hashtagState.equals("2")) {
                        hashtagState = "3";

                        e.g.a.b_2.H(VideoEditActivity.this)
                                .f(new File(getTempDirectory(VideoEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.hashtag4) + ".png"))
                                .r(e.g.a.r.p.j_2.b)
                                .S0(true)
                                .A1(imageView);

                    } else if (hashtagState.equals("3")) {
                        hashtagState = "4";

                        e.g.a.b_2.H(VideoEditActivity.this)
                                .f(new File(getTempDirectory(VideoEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.hashtag5) + ".png"))
                                .r(e.g.a.r.p.j_2.b)
                                .S0(true)
                                .A1(imageView);

                    } else if (hashtagState.equals("4")) {

                        hashtagState = "5";

                        e.g.a.b_2.H(VideoEditActivity.this)
                                .f(new File(getTempDirectory(VideoEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.hashtag6) + ".png"))
                                .r(e.g.a.r.p.j_2.b)
                                .S0(true)
                                .A1(imageView);
                    } else if (hashtagState.equals("5")) {
                        hashtagState = "";

                        e.g.a.b_2.H(VideoEditActivity.this)
                                .f(new File(getTempDirectory(VideoEditActivity.this).getAbsolutePath() + "/" + getResources().getString(R.string.hashtag1) + ".png"))
                                .r(e.g.a.r.p.j_2.b)
                                .S0(true)
                                .A1(imageView);
                    }
                }
            }
        });

        imageView.setOnTouchListener(pageAdapter);
        // The most recently added sticker becomes the one tracked as adjustIcon.
        adjustIcon = imageView;

        stickerContainer.addView(imageView, layoutParams);
        // Set only after the view is actually added to the container.
        isEnabled = true;
    }


    private void setupFilterList(ArrayList<Bitmap> bitmaps) {
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(VideoEditActivity.this, LinearLayoutManager.HORIZONTAL, false);
        filterList.setLayoutManager(horizontalLayoutManagaer);

        ProgressBar progressBar = findViewById(R.id.filter_ProgressBar);
        // The spinner is hidden once the thumbnails passed in are ready to show.
        progressBar.setVisibility(View.GONE);
        FilterAdapter filterAdapter = new FilterAdapter(VideoEditActivity.this, bitmaps, new FilterAdapter.OnFilterSelectedListener() {
            @Override
            public void onFilterSelected(int position) {

                // The position indexes filterCommands directly, so the adapter's bitmaps must line
                // up one to one with that array.
                glView.setFilterWithConfig(filterBasePath + VideoEditorUtils.filterCommands[position]);
                filterApplied = true;
                filterIndex = position;
                refreshPreview(VideoEditActivity.this);
            }
        });
        filterList.setAdapter(filterAdapter);
    }

    private void confirmExit() {
        // Weather is fetched only with location permission; otherwise permission is requested and
        // no fetch starts here.
        if (hasLocationPermission()) {
            fetchWeatherForLocation(new WeatherRequest(this));
        } else {
            requestLocationPermission();
        }
    }

    /**
     * Result has the background's size and the overlay's bitmap config; the overlay is drawn at
     * the bottom-right corner. E.g. a 1080x1920 background with a 200x100 overlay places it at
     * (880, 1820). An overlay larger than the background gets a negative offset and is clipped.
     */
    public static Bitmap overlayBitmap(Bitmap background, Bitmap overlay) {

        int bitmap1Width = background.getWidth();
        int bitmap1Height = background.getHeight();
        int bitmap2Width = overlay.getWidth();
        int bitmap2Height = overlay.getHeight();

        Bitmap overlayBitmap = Bitmap.createBitmap(bitmap1Width, bitmap1Height, overlay.getConfig());
        Canvas canvas = new Canvas(overlayBitmap);
        canvas.drawBitmap(background, new Matrix(), null);
        canvas.drawBitmap(overlay, bitmap1Width - bitmap2Width, bitmap1Height - bitmap2Height, null);

        return overlayBitmap;
    }

    private void filterItemsByOrientation(ArrayList<FrameResponse.FrameItem> items) {

        // The video is probed separately for width and height before filtering.
        videoWidth = getVideoDimension(new File(videoPath), "width");
        videoHeight = getVideoDimension(new File(videoPath), "height");

        // The shared list is cleared first so repeated calls never accumulate items from an
        // earlier video.
        effectItems.clear();

        for (int i = 0; i < items.size(); i++) {
            // Portrait, landscape or square frames are chosen by comparing height to width; equal
            // dimensions (including both zero) select only square items.
            if (videoHeight > videoWidth) {
                if (items.get(i).isPortrait()) {
                    effectItems.add(items.get(i));
                }
            } else if (videoHeight < videoWidth) {
                if (items.get(i).isLandscape()) {
                    effectItems.add(items.get(i));
                }
            } else {
                if (items.get(i).isSquare()) {
                    effectItems.add(items.get(i));
                }
            }
        }

        // The adapter may not exist yet on the first call, so it is notified only when present.
        if (effectController != null) {
            effectController.m();
        }
    }

    private void setupCategories() {

        // Nothing is set up when the category list is null or empty, and the sticker view is not
        // refreshed in that case.
        if (categories != null && categories.size() > 0){

            categoryList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            d.b0.c.j_2 itemAnimator = new d.b0.c.j_2();
            categoryList.setItemAnimator(itemAnimator);
            Log.d("CheckArrSizeCategory", "" + categories.size());

            CategoryAdapter categoryAdapter = new CategoryAdapter(this, categories);
            categoryAdapter.setListener(this);
            categoryList.setAdapter(categoryAdapter);

            imageFile = new File(getCacheDir(), getResources().getString(R.string.sticker));


            refreshStickerView();
        }

    }

    private void insertRecentSticker(int selectedTab) {
        ArrayList<String> arrayList = player.getList("Recent_stickers", String.class);

        for (int i = 0; i < arrayList.size(); i++) {
            // Each path is inserted at the same index, so the recent list ends up in reverse order
            // there, newest first. selectedTab must be between 0 and the current size of
            // filterNames.
            filterNames.add(selectedTab, arrayList.get(i));
        }
    }


    private void setMusicVolume(int volume) {

        // Logarithmic volume curve
        int inverse_volume = 100 - volume;
        // ln(0) is negative infinity, so an inverse of zero or less is treated as 0 here; a volume
        // above 100 therefore also yields full gain rather than a value above 1.
        double numerator = inverse_volume > 0 ? Math.log(inverse_volume) : 0;
        // Maps 0..100 onto a log curve: inverse 100-volume, gain 1 - ln(inverse)/ln(100). volume 0
        // gives inverse 100, so gain 0 (silent); volume 90 gives inverse 10, so gain 0.5; volume
        // 100 gives inverse 0, which the guard above turns into full gain 1.0.
        float log1 = (float) (1 - (numerator / Math.log(100)));

        mediaPlayer.setVolume(log1, log1);

    }

    private void finishWithResult() {
        // When not playing, the path is handed back through the static fields and nothing is
        // scanned; otherwise the file is added to the media index and a saved toast is shown.
        // Effect images are cleared on both paths.
        if (!isPlaying) {
            clearEffectImages();
            VideoEditorUtils.stickerUrl = "Video Edit";
            VideoEditorUtils.stickerName = videoPath;
            finish();
        } else {
            clearEffectImages();
            scanMediaFile(videoPath);

            Toast.makeText(VideoEditActivity.this, getString(R.string.save_gallery), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void showColorPicker() {
        int[] mColorChoices = getResources().getIntArray(R.array.palette);

        o.j.a.c.b_2 dialog = o.j.a.c.b_2.e(R.string.color_picker_default_title,
                mColorChoices, paintColor, 5,
                2);

        dialog.k(new o.j.a.c.c_2.a_2() {
            @Override
            public void a(int i) {
                // The chosen color is stored first and then read back, so the drawing view uses
                // the persisted value.
                setPaintColor(VideoEditActivity.this, i);
                drawingView.setPaintColor(getPaintColor(VideoEditActivity.this));
            }
        });

        dialog.show(getFragmentManager(), "ColorPickerDialog");
    }



    private void handleBack() {
        // Back closes the innermost open panel first: audio panel, then drawing, then the exit
        // dialog.
        if (audioPanel.getVisibility() == View.VISIBLE) {

            audioButton.setColorFilter(getResources().getColor(R.color.white));

            VideoEditorUtils.slideOutViewShowList(getApplicationContext(), audioPanel, filterList);

        } else if (drawLayout.getVisibility() == View.VISIBLE) {
            // While the drawing canvas is showing, back resets the editor view rather than only
            // returning to the main toolbar.
            if (drawingView.getVisibility() == View.VISIBLE) {
                resetEditorView();
            } else {
                showMainToolbar();
            }
        } else {
            showExitDialog();
        }
    }

    private void showStrokeSelector() {
        // 50 is passed as the upper bound for the stroke width.
        StrokeSelectorDialog dialog = StrokeSelectorDialog.newInstance(strokeWidth, 50);
        dialog.setOnStrokeChangedListener(new StrokeSelectorDialog.OnStrokeChangedListener() {
            @Override
            public void onStrokeChanged(int strokeWidth) {
                // As with color, the width is persisted and then reread for the drawing view.
                setStrokeWidth(VideoEditActivity.this, strokeWidth);
                drawingView.setPaintStrokeWidth(getStrokeWidth(VideoEditActivity.this));
            }
        });

        dialog.show(j0(), "StrokeSelectorDialog");
    }

    private void vibrate() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // One-shot effects exist only from API 26; older versions fall back to the plain duration
        // call. Both vibrate for 100 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(100);
        }
    }
}
