/*
 * Builds a photo collage. onCreate picks a PuzzleLayout from PieceLibrary using the type,
 * piece_size and theme_id extras, wires the PuzzleView and its buttons, then posts
 * loadPhotosIntoPuzzle. Photos come from the photo_path extra through Glide. Without that extra,
 * they come from VideoEditorUtils.bitmapCache plus a placeholder drawable. Tapping an unfilled
 * piece opens a single-image picker, and onActivityResult swaps the picked bitmap into the
 * selected piece, recording it in filledPieceIndexes and bitmapCache at the same index. editMode
 * decides whether the degree seek bar changes line width or corner radius; saving writes the view
 * to a JPEG and opens Img_EditActivity with its path.
 */
package com.quanotia;

import app.video.R;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.quanotia.view.DegreeSeekBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ImagePickerComponentHolder;
import com.esafirm.imagepicker.features.imageloader.DefaultImageLoader;
import com.esafirm.imagepicker.model.Image;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzlePiece;
import com.xiaopo.flying.puzzle.PuzzleView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.video.collage.PieceLibrary;
import app.video.collage.SaveListener;
import app.video.collage.ViewSaver;
import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CollageMakerActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int REQUEST_PICK_IMAGE = 100;
    public static final int REQUEST_STORAGE = 101;
    public static final int REQUEST_CAMERA = 102;

    /**
     * Values of editMode read by the seek bar's onScroll; the initial 0 matches neither, so the
     * bar changes nothing until border or corner is pressed.
     */
    public static final int MODE_BORDER = 1;
    public static final int MODE_CORNER = 2;

    public PuzzleView puzzleView;
    public PuzzleLayout puzzleLayout;
    public List<String> photoPaths;
    public int editMode;
    public List<CustomTarget<Bitmap>> bitmapTargets = new ArrayList<>();

    public DegreeSeekBar degreeSeekBar;
    public ImageView replaceButton;
    public ImageView rotateButton;
    public ImageView flipHorizontalButton;
    public ImageView flipVerticalButton;

    public ImageView borderButton;
    public ImageView cornerButton;

    public int screenWidth = 0;
    public ArrayList<Image> selectedImages = new ArrayList<>();
    /**
     * Stays -1 until a piece is selected; onActivityResult skips the cache bookkeeping while it is
     * -1.
     */
    public int selectedPieceIndex = -1;
    /**
     * Indexes of pieces that hold a cached or picked image; selecting one of these does not reopen
     * the picker.
     */
    public ArrayList<Integer> filledPieceIndexes = new ArrayList<>();

    /**
     * Picker limited to one image with camera off; selectedImages is passed as origin so the last
     * pick comes back preselected.
     */
    private ImagePicker buildImagePicker() {
        ImagePicker imagePicker = ImagePicker.create(this)
                .theme(R.style.img_pickTheme)
                .folderMode(true)
                .toolbarArrowColor(Color.WHITE)
                .toolbarFolderTitle(getString(R.string.Imgpiker_folder))
                .toolbarImageTitle(getString(R.string.imgpicker_teptostart))
                .toolbarDoneButtonText(getString(R.string.img_picker_done));
        imagePicker.limit(1);
        // Sets the loader on the shared component holder, which every picker created afterwards
        // uses.
        ImagePickerComponentHolder.getInstance().setImageLoader(new DefaultImageLoader());
        imagePicker.multi();
        imagePicker.origin(this.selectedImages);
        return imagePicker.showCamera(false).imageDirectory("Camera").imageFullDirectory(Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * Turns a content, file or document Uri into a filesystem path. A document id
     * "primary:DCIM/a.jpg" gives the external storage directory plus "/DCIM/a.jpg", and "image:42"
     * queries the image table with _id=42. It returns "" when no branch applies, for example a
     * non-primary volume, and null when the column query finds nothing.
     */
    @TargetApi(19)
    private String getPathFromUri(Uri uri) {
        String path = "";
        // 1 on API 19 and later, where document Uris exist; below that only the scheme checks run.
        int i = Build.VERSION.SDK_INT >= 19 ? 1 : 0;
        if (i == 0 || !DocumentsContract.isDocumentUri(this, uri)) {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return getDataColumn(this, uri, null, null);
            }
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        } else if (isExternalStorageDocument(uri)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if (isDownloadsDocument(uri)) {
            // The download document id is parsed as a number, so a non-numeric id throws
            // NumberFormatException here.
            return getDataColumn(this, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(uri)).longValue()), null, null);
        } else {
            if (isMediaDocument(uri)) {
                String[] split2 = DocumentsContract.getDocumentId(uri).split(":");
                String str = split2[0];
                Uri uri2 = null;
                if ("image".equals(str)) {
                    uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(str)) {
                    uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(str)) {
                    uri2 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // For a type other than image, video or audio, uri2 stays null, and
                // getDataColumn's catch turns the failed query into null.
                return getDataColumn(this, uri2, "_id=?", new String[]{split2[1]});
            }
        }
        return path;
    }

    /**
     * Must run after puzzleLayout is set, since the layout is handed to the view here.
     */
    private void initViews() {
        ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        puzzleView = findViewById(R.id.puzzle_view);
        degreeSeekBar = findViewById(R.id.degree_seek_bar);
        puzzleView.setPuzzleLayout(puzzleLayout);
        puzzleView.setTouchEnable(true);
        puzzleView.setNeedDrawLine(false);
        puzzleView.setNeedDrawOuterLine(false);
        puzzleView.setLineSize(4);
        puzzleView.setLineColor(Color.BLACK);
        puzzleView.setSelectedLineColor(Color.BLACK);
        puzzleView.setHandleBarColor(Color.BLACK);
        puzzleView.setAnimateDuration(300);
        puzzleView.setDefult_img(R.drawable.sticker_bg);
        puzzleView.setOnTapListener(new PuzzleView.OnTapListener() {
            public void onTap(PuzzlePiece selectedPiece, int oldIndex) {
            }
        });
        // The index is stored even when the picker opens; the picker result arrives later, so
        // onActivityResult sees this index.
        puzzleView.setOnPieceSelectedListener(new PuzzleView.OnPieceSelectedListener() {
            public void onPieceSelected(PuzzlePiece piece, int index) {
                if (piece != null && !CollageMakerActivity.this.filledPieceIndexes.contains(index))
                {CollageMakerActivity.this.replaceImage();}
                CollageMakerActivity.this.selectedPieceIndex = index ;
            }
        });

        puzzleView.setPiecePadding(10f);

        replaceButton = (ImageView) findViewById(R.id.btn_replace);
        rotateButton = (ImageView) findViewById(R.id.btn_rotate);
        flipHorizontalButton = (ImageView) findViewById(R.id.btn_flip_horizontal);
        flipVerticalButton = (ImageView) findViewById(R.id.btn_flip_vertical);
        borderButton = (ImageView) findViewById(R.id.btn_border);
        cornerButton = (ImageView) findViewById(R.id.btn_corner);
        replaceButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        flipHorizontalButton.setOnClickListener(this);
        flipVerticalButton.setOnClickListener(this);
        borderButton.setOnClickListener(this);
        cornerButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.btn_save)).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Names are local time to the second, so two saves within the same second map to
                // the same file.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                File imageFile = new File(VideoEditorUtils.appDir.getAbsolutePath() + File.separator + timeStamp + ".jpg");
                    // Saved at quality 100. On success the editor opens with Img_PATH and EVENT
                    // "Gallery", the result is set to RESULT_OK (-1), and this screen finishes.
                    ViewSaver.saveView(CollageMakerActivity.this.puzzleView, imageFile, 100, new SaveListener() {
                        public void onSaved() {
                            Intent intent = new Intent(CollageMakerActivity.this, Img_EditActivity.class);
                            intent.putExtra("Img_PATH", imageFile.getAbsolutePath());
                            intent.putExtra("EVENT", "Gallery");
                            CollageMakerActivity.this.startActivity(intent);
                            CollageMakerActivity.this.setResult(-1);
                            CollageMakerActivity.this.finish();
                            Snackbar.make(view, R.string.prompt_save_success, -1).show();
                        }

                        public void onSaveFailed() {
                            Snackbar.make(view, R.string.prompt_save_failed, -1).show();
                        }
                    });
            }
        });

        // The seek bar starts at the view's line size of 4 with a border range of 0–30; corner
        // mode switches the range to 0–100.
        degreeSeekBar.setCurrentDegrees(puzzleView.getLineSize());
        degreeSeekBar.setRange(0, 30);
        degreeSeekBar.setScrollingListener(new DegreeSeekBar.ScrollListener() {
            public void onScrollStart() {
            }

            public void onScroll(int currentDegrees) {
                switch (CollageMakerActivity.this.editMode) {
                    case CollageMakerActivity.MODE_BORDER:
                        CollageMakerActivity.this.puzzleView.setLineSize(currentDegrees);
                        return;
                    case CollageMakerActivity.MODE_CORNER:
                        CollageMakerActivity.this.puzzleView.setPieceRadian((float) currentDegrees);
                        return;
                    default:
                        return;
                }
            }

            public void onScrollEnd() {
            }
        });
    }

    /**
     * Reads the _data column of the first row. It returns null when there is no cursor, no row, or
     * any exception. Try-with-resources closes the cursor.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("_data")) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Authorities of the system document providers, used to pick a branch in getPathFromUri.
     */
    private boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }


    /**
     * Loads at most one photo per layout area. Each Glide target bumps either loaded or failed.
     * When their sum reaches total and at least one bitmap arrived, pieces are added once. Fewer
     * bitmaps than areas repeat in turn: 2 bitmaps for 5 areas add 0,1,0,1,0. If every load fails,
     * nothing is added, and order follows completion rather than path order.
     */
    private void loadPhotosIntoPuzzle() {
        if (this.photoPaths == null) {
            loadDefaultPuzzle();
            return;
        }

        final List<Bitmap> loaded = new ArrayList<>();
        // One-element array so the anonymous targets can increment a counter captured as final.
        final int[] failed = new int[1];
        // The smaller of path count and area count: 6 paths on a 4-area layout load 4.
        final int total = this.photoPaths.size() > this.puzzleLayout.getAreaCount() ? puzzleLayout.getAreaCount() : this.photoPaths.size();

        for (int i = 0; i < total; i++) {
            final int finalTotal = total;
            CustomTarget<Bitmap> bitmapTarget = new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(@Nullable Drawable drawable) {

                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                    loaded.add(resource);
                    addLoadedPieces();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    failed[0]++;
                    addLoadedPieces();
                }

                private void addLoadedPieces() {
                    // Both callbacks run this check, so whichever load finishes last adds the
                    // pieces; the sum reaches total only once.
                    if (loaded.size() + failed[0] == finalTotal && !loaded.isEmpty()) {
                        if (loaded.size() < CollageMakerActivity.this.puzzleLayout.getAreaCount()) {
                            for (int j = 0; j < CollageMakerActivity.this.puzzleLayout.getAreaCount(); j++) {
                                CollageMakerActivity.this.puzzleView.addPiece(loaded.get(j % loaded.size()));
                            }
                        } else {
                            CollageMakerActivity.this.puzzleView.addPieces(loaded);
                        }
                    }
                }


            };
            Glide.with(this).asBitmap().load(this.photoPaths.get(i)).centerCrop().into(bitmapTarget);

        }
    }

    /**
     * With one placeholder, total is 1 for any layout with an area. Each bitmapCache entry is
     * added first, with null entries drawn as the placeholder and non-null indexes marked filled.
     * The placeholder is then decoded and repeated over every area. A cache of 2 on a 3-area
     * layout adds 2 + 3 pieces.
     */
    private void loadDefaultPuzzle() {
        final List<Bitmap> loaded = new ArrayList<>();
        int[] images = {R.drawable.sticker_bg};
        // The smaller of 1 and the area count, so a layout with no areas runs no iterations.
        final int total = images.length > this.puzzleLayout.getAreaCount() ? puzzleLayout.getAreaCount() : images.length;

        for (int i = 0; i < total; i++) {
            if (VideoEditorUtils.bitmapCache != null && !VideoEditorUtils.bitmapCache.isEmpty()) {
                for (int j = 0; j < VideoEditorUtils.bitmapCache.size(); j++) {
                    Bitmap cached = VideoEditorUtils.bitmapCache.get(j);
                    if (cached != null) {
                        this.puzzleView.addPiece(cached);
                        // j is the cache index, marked filled so tapping that piece does not
                        // reopen the picker.
                        this.filledPieceIndexes.add(j);
                    } else {
                        this.puzzleView.addPiece(BitmapFactory.decodeResource(getResources(), R.drawable.sticker_bg));
                    }
                }
            }

            final int finalTotal = total;
            CustomTarget<Bitmap> bitmapTarget = new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(@Nullable Drawable drawable) {

                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                    loaded.add(resource);
                    if (loaded.size() == finalTotal) {
                        if (images.length < CollageMakerActivity.this.puzzleLayout.getAreaCount()) {
                            for (int j = 0; j < CollageMakerActivity.this.puzzleLayout.getAreaCount(); j++) {
                                CollageMakerActivity.this.puzzleView.addPiece(loaded.get(j % finalTotal));
                            }
                        } else {
                            CollageMakerActivity.this.puzzleView.addPieces(loaded);
                        }
                    }
                }
            };

            loaded.add(BitmapFactory.decodeResource(getResources(), images[i]));

            // Reached on the first pass since total is 1; with 3 areas, j % 1 is 0 each time,
            // giving three copies.
            if (loaded.size() == total) {
                if (images.length < this.puzzleLayout.getAreaCount()) {
                    for (int j = 0; j < this.puzzleLayout.getAreaCount(); j++) {
                        this.puzzleView.addPiece(loaded.get(j % total));
                    }
                } else {
                    this.puzzleView.addPieces(loaded);
                }
            }
        }
    }

    private void replaceImage() {
        openImagePicker();
        DefaultImageLoader.videoMode = false;
    }

    private void openImagePicker() {
        this.buildImagePicker().start();
    }

    /**
     * Both mode buttons go back to white before onClick highlights the one pressed.
     */
    private void resetIconColors() {
        this.borderButton.setColorFilter(getResources().getColor(R.color.white));
        this.cornerButton.setColorFilter(getResources().getColor(R.color.white));
    }

    /**
     * Decodes the first picked image and puts it into the selected piece. With no image picked,
     * decodeFile("") yields null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            selectedImages = (ArrayList) ImagePicker.getImages(data);
            Bitmap someImage = BitmapFactory.decodeFile(this.selectedImages.size() > 0 ? this.selectedImages.get(0).getPath() : "", new BitmapFactory.Options());
            this.puzzleView.replace(someImage, "");
            try {// this is to detect the filled index
                if (this.selectedPieceIndex != -1) {
                    this.filledPieceIndexes.add(this.selectedPieceIndex);
                    // Pads with empty slots when the index is past the end, so the bitmap lands at
                    // the selected index.
                    if (VideoEditorUtils.bitmapCache.size() > this.selectedPieceIndex) {
                        VideoEditorUtils.bitmapCache.set(this.selectedPieceIndex, someImage);
                    } else {
                        // Cache size 1 with selected index 3 adds null at 1 and 2, then the bitmap
                        // lands at 3.
                        while (VideoEditorUtils.bitmapCache.size() < this.selectedPieceIndex) {
                            VideoEditorUtils.bitmapCache.add(null);
                        }
                        VideoEditorUtils.bitmapCache.add(someImage); // add this, if still we dont have cache at current index
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Rotation adds 90 degrees per click; border and corner also move the seek bar between modes.
     */
    public void onClick(View v) {
        this.resetIconColors();
        int i = v.getId();
        if (i == R.id.btn_replace) {
            this.replaceImage();
        } else if (i == R.id.btn_rotate) {
            this.puzzleView.rotate(90.0f);
        } else if (i == R.id.btn_flip_horizontal) {
            this.puzzleView.flipHorizontally();
        } else if (i == R.id.btn_flip_vertical) {
            this.puzzleView.flipVertically();
        } else if (i == R.id.btn_border) {
            this.borderButton.setColorFilter(this.getResources().getColor(R.color.colorPrimary));
            this.editMode = MODE_BORDER;
            // Border toggles line drawing; the bar shows only while lines are on, synced to the
            // current size.
            this.puzzleView.setNeedDrawLine(!this.puzzleView.isNeedDrawLine());
            if (this.puzzleView.isNeedDrawLine()) {
                this.degreeSeekBar.setVisibility(View.VISIBLE);
                this.degreeSeekBar.setCurrentDegrees(this.puzzleView.getLineSize());
                this.degreeSeekBar.setRange(0, 30);
            } else {
                this.degreeSeekBar.setVisibility(View.INVISIBLE);
            }
        } else if (i == R.id.btn_corner) {
            this.cornerButton.setColorFilter(this.getResources().getColor(R.color.colorPrimary));
            // 0 is View.VISIBLE: pressing corner again while its bar shows hides the bar and keeps
            // editMode on corner.
            if (this.editMode == MODE_CORNER && this.degreeSeekBar.getVisibility() == 0) {
                this.degreeSeekBar.setVisibility(View.INVISIBLE);
                return;
            }
            // The radius is truncated to int for the bar.
            this.degreeSeekBar.setCurrentDegrees((int) this.puzzleView.getPieceRadian());
            this.editMode = MODE_CORNER;
            this.degreeSeekBar.setVisibility(View.VISIBLE);
            this.degreeSeekBar.setRange(0, 100);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collgemaker);
        VideoEditorUtils.setAppLanguage(this, AppSettings.getLanguageCode());

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Missing extras default to 0 for all three values.
        final int layoutType = getIntent().getIntExtra("type", 0);
        final int photoCount = getIntent().getIntExtra("piece_size", 0);
        final int themeId = getIntent().getIntExtra("theme_id", 0);
        // Null when the extra is absent, which sends loading to loadDefaultPuzzle.
        this.photoPaths = getIntent().getStringArrayListExtra("photo_path");

        this.puzzleLayout = PieceLibrary.getLayout(layoutType, photoCount, themeId);
        this.initViews();
        // Queued on the view's message queue, so loading runs after onCreate returns and the view
        // is attached.
        this.puzzleView.post(new Runnable() {
            public void run() {
                CollageMakerActivity.this.loadPhotosIntoPuzzle();
            }
        });

    }

    public void onResume() {
        super.onResume();
    }


}
