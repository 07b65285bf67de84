package com.quanotia;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Intent;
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
import com.xiaopo.flying.puzzle.PuzzleView;

import d.b.h0;
import d.b.i0;
import d.c.b.e_2;

import app.video.AppResources;
import app.video.collage.PieceLibrary;
import app.video.collage.SaveListener;
import app.video.collage.ViewSaver;
import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;

import e.g.a.v.n.f_2;
import e.g0.a.a.g_2;
import e.p.a.d.k_2;
import e.p.a.d.l_2;
import e.p.a.d.z.a_2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Collage editor that fills a puzzle layout with photos, lets each piece be replaced, rotated or
 * flipped, lets the border and corner radius be tuned, and saves the result as a JPEG.
 */
public class CollageMakerActivity extends e_2 implements View.OnClickListener {

    public static final int REQUEST_PICK_IMAGE = 100;
    public static final int REQUEST_STORAGE = 101;
    public static final int REQUEST_CAMERA = 102;

    public static final int MODE_BORDER = 1;
    public static final int MODE_CORNER = 2;

    public PuzzleView puzzleView;
    public e.g0.a.a.e_2 puzzleLayout;
    public List<String> photoPaths;
    public int editMode;
    public List<e.g.a.v.m.e_2<Bitmap>> bitmapTargets = new ArrayList<>();

    public DegreeSeekBar degreeSeekBar;
    public ImageView replaceButton;
    public ImageView rotateButton;
    public ImageView flipHorizontalButton;
    public ImageView flipVerticalButton;

    public ImageView borderButton;
    public ImageView cornerButton;

    public int screenWidth = 0;
    public ArrayList<e.p.a.g.b_2> selectedImages = new ArrayList<>();
    public int selectedPieceIndex = -1;
    public ArrayList<Integer> filledPieceIndexes = new ArrayList<>();

    private k_2 buildImagePicker() {
        k_2 imagePicker = k_2.b(this)
                .B(AppResources.ThemeRes.img_pickTheme)
                .g(true)
                .C(Color.WHITE)
                .E(getString(AppResources.StringIds.Imgpiker_folder))
                .F(getString(AppResources.StringIds.imgpicker_teptostart))
                .D(getString(AppResources.StringIds.img_picker_done));
        // Single selection, because each pick replaces only one puzzle piece.
        imagePicker.r(1);
        l_2.e().h(new a_2());
        imagePicker.s();
        // Earlier picks are passed in as the current selection.
        imagePicker.e(this.selectedImages);
        return imagePicker.x(false).l("Camera").m(Environment.getExternalStorageDirectory().getPath());
    }

    @TargetApi(19)
    private String getPathFromUri(Uri uri) {
        String path = "";
        // Document URIs exist only from API 19. Below that, only the content and file schemes are
        // resolved.
        int i = Build.VERSION.SDK_INT >= 19 ? 1 : 0;
        if (i == 0 || !DocumentsContract.isDocumentUri(this, uri)) {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return e.u.a.h.b_2.f(this, uri, null, null);
            }
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        } else if (isExternalStorageDocument(uri)) {
            // Document ids have the form "type:rest". An id without a colon would make split[1]
            // out of bounds.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if (isDownloadsDocument(uri)) {
            // The download document id is parsed as a numeric row id. A non-numeric id throws
            // NumberFormatException.
            return e.u.a.h.b_2.f(this, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(uri)).longValue()), null, null);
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
                // An unrecognised media type leaves the URI null in this query.
                return e.u.a.h.b_2.f(this, uri2, "_id=?", new String[]{split2[1]});
            }
        }
        // Returns the empty string when no branch matches.
        return path;
    }

    private void initViews() {
        ((ImageView) findViewById(AppResources.IdRes.btn_back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        puzzleView = findViewById(AppResources.IdRes.puzzle_view);
        degreeSeekBar = findViewById(AppResources.IdRes.degree_seek_bar);
        puzzleView.setPuzzleLayout(puzzleLayout);
        puzzleView.setTouchEnable(true);
        puzzleView.setNeedDrawLine(false);
        puzzleView.setNeedDrawOuterLine(false);
        puzzleView.setLineSize(4);
        puzzleView.setLineColor(Color.BLACK);
        puzzleView.setSelectedLineColor(Color.BLACK);
        puzzleView.setHandleBarColor(Color.BLACK);
        puzzleView.setAnimateDuration(300);
        puzzleView.setDefult_img(AppResources.DrawableIds.sticker_bg);
        puzzleView.setOnTapListener(new PuzzleView.g_2() {
            public void a(g_2 selectedPiece, int oldIndex) {
            }
        });
        puzzleView.setOnPieceSelectedListener(new PuzzleView.f_2() {
            // Tapping an empty piece (one not in filledPieceIndexes) opens the picker straight
            // away. The index is recorded after that call so the picker result can find it.
            public void a(g_2 piece, int index) {
                if (piece != null && !CollageMakerActivity.this.filledPieceIndexes.contains(index))
                {CollageMakerActivity.this.replaceImage();}
                CollageMakerActivity.this.selectedPieceIndex = index ;
            }
        });

        puzzleView.setPiecePadding(10f);

        replaceButton = (ImageView) findViewById(AppResources.IdRes.btn_replace);
        rotateButton = (ImageView) findViewById(AppResources.IdRes.btn_rotate);
        flipHorizontalButton = (ImageView) findViewById(AppResources.IdRes.btn_flip_horizontal);
        flipVerticalButton = (ImageView) findViewById(AppResources.IdRes.btn_flip_vertical);
        borderButton = (ImageView) findViewById(AppResources.IdRes.btn_border);
        cornerButton = (ImageView) findViewById(AppResources.IdRes.btn_corner);
        replaceButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        flipHorizontalButton.setOnClickListener(this);
        flipVerticalButton.setOnClickListener(this);
        borderButton.setOnClickListener(this);
        cornerButton.setOnClickListener(this);
        ((TextView) findViewById(AppResources.IdRes.btn_save)).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Second-resolution timestamp. Two saves within the same second write to the same
                // file name.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                File imageFile = new File(VideoEditorUtils.appDir.getAbsolutePath() + File.separator + timeStamp + ".jpg");
                    ViewSaver.saveView(CollageMakerActivity.this.puzzleView, imageFile, 100, new SaveListener() {
                        public void onSaved() {
                            Intent intent = new Intent(CollageMakerActivity.this, Img_EditActivity.class);
                            intent.putExtra("Img_PATH", imageFile.getAbsolutePath());
                            intent.putExtra("EVENT", "Gallery");
                            CollageMakerActivity.this.startActivity(intent);
                            // -1 is RESULT_OK. The activity finishes after starting the editor, so
                            // back does not return here.
                            CollageMakerActivity.this.setResult(-1);
                            CollageMakerActivity.this.finish();
                            Snackbar.l0(view, AppResources.StringIds.prompt_save_success, -1).a0();
                        }

                        public void onSaveFailed() {
                            Snackbar.l0(view, AppResources.StringIds.prompt_save_failed, -1).a0();
                        }
                    });
            }
        });

        degreeSeekBar.setCurrentDegrees(puzzleView.getLineSize());
        // Border width range. Corner mode resets the range to 0–100 in onClick.
        degreeSeekBar.setRange(0, 30);
        degreeSeekBar.setScrollingListener(new DegreeSeekBar.ScrollListener() {
            public void onScrollStart() {
            }

            public void onScroll(int currentDegrees) {
                // The same seek bar drives either the border width or the corner radius, depending
                // on the current editMode.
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
     * With no paths passed, default content is used. Otherwise at most one bitmap per piece is
     * loaded, asynchronously.
     */
    private void loadPhotosIntoPuzzle() {
        if (this.photoPaths == null) {
            loadDefaultPuzzle();
            return;
        }

        final List<Bitmap> loaded = new ArrayList<>();
        // Clamped to the piece count: with 5 paths and 3 pieces, total = 3.
        final int total = this.photoPaths.size() > this.puzzleLayout.q() ? puzzleLayout.q() : this.photoPaths.size();

        for (int i = 0; i < total; i++) {
            final int finalTotal = total;
            e.g.a.v.m.e_2<Bitmap> bitmapTarget = new e.g.a.v.m.e_2<Bitmap>() {
                @Override
                public void o(@i0 Drawable drawable) {

                }

                @Override
                public void c(@h0 Bitmap resource,
                                                @i0 f_2<? super Bitmap> transition) {
                    loaded.add(resource);
                    // Acts only when the last async load arrives. Load order is completion order,
                    // not path order.
                    if (loaded.size() == finalTotal) {
                        // Fewer photos than pieces makes them repeat cyclically: with 2 photos and
                        // 4 pieces, j % 2 gives photos 0,1,0,1.
                        if (CollageMakerActivity.this.photoPaths.size() < CollageMakerActivity.this.puzzleLayout.q()) {
                            for (int j = 0; j < CollageMakerActivity.this.puzzleLayout.q(); j++) {
                                CollageMakerActivity.this.puzzleView.k(loaded.get(j % finalTotal));
                            }
                        } else {
                            CollageMakerActivity.this.puzzleView.q(loaded);
                        }
                    }
                }


            };
            e.g.a.b_2.H(this).u().q(this.photoPaths.get(i)).j().x1(bitmapTarget);

        }
    }

    private void loadDefaultPuzzle() {
        final List<Bitmap> loaded = new ArrayList<>();
        int[] images = {AppResources.DrawableIds.sticker_bg};
        final int total = images.length > this.puzzleLayout.q() ? puzzleLayout.q() : images.length;

        for (int i = 0; i < total; i++) {
            // Restores previously chosen bitmaps into pieces 0..n-1 and marks them as filled, so
            // tapping them does not reopen the picker.
            if (VideoEditorUtils.bitmapCache != null && !VideoEditorUtils.bitmapCache.isEmpty()) {
                for (int j = 0; j < VideoEditorUtils.bitmapCache.size(); j++) {
                    this.puzzleView.k(VideoEditorUtils.bitmapCache.get(j));
                    this.filledPieceIndexes.add(j);
                }
            }

            final int finalTotal = total;
            e.g.a.v.m.e_2<Bitmap> bitmapTarget = new e.g.a.v.m.e_2<Bitmap>() {
                @Override
                public void o(@i0 Drawable drawable) {

                }

                @Override
                public void c(@h0 Bitmap resource,
                                                @i0 f_2<? super Bitmap> transition) {
                    loaded.add(resource);
                    if (loaded.size() == finalTotal) {
                        if (images.length < CollageMakerActivity.this.puzzleLayout.q()) {
                            for (int j = 0; j < CollageMakerActivity.this.puzzleLayout.q(); j++) {
                                CollageMakerActivity.this.puzzleView.k(loaded.get(j % finalTotal));
                            }
                        } else {
                            CollageMakerActivity.this.puzzleView.q(loaded);
                        }
                    }
                }
            };

            // Decoded synchronously. The target built above is never requested, so only this path
            // adds pieces here.
            loaded.add(BitmapFactory.decodeResource(getResources(), images[i]));

            if (loaded.size() == total) {
                // With one default image and several pieces, the same bitmap fills every remaining
                // piece.
                if (images.length < this.puzzleLayout.q()) {
                    for (int j = 0; j < this.puzzleLayout.q(); j++) {
                        this.puzzleView.k(loaded.get(j % total));
                    }
                } else {
                    this.puzzleView.q(loaded);
                }
            }
        }
    }

    private void replaceImage() {
        openImagePicker();
        // The static flag is set after the picker is started.
        a_2.a = false;
    }

    private void openImagePicker() {
        this.buildImagePicker().z();
    }

    private void resetIconColors() {
        this.borderButton.setColorFilter(getResources().getColor(AppResources.ColorRes.white));
        this.cornerButton.setColorFilter(getResources().getColor(AppResources.ColorRes.white));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (k_2.w(requestCode, resultCode, data)) {
            selectedImages = (ArrayList) k_2.j(data);
            // An empty selection decodes the empty path, which gives no bitmap.
            Bitmap someImage = BitmapFactory.decodeFile(this.selectedImages.size() > 0 ? this.selectedImages.get(0).c() : "", new BitmapFactory.Options());
            this.puzzleView.T(someImage, "");
            // Records the picked bitmap at the selected piece index so the default loader can
            // restore it. Any exception here is swallowed.
            try {// this is to detect the filled index
                if (this.selectedPieceIndex != -1) {
                    this.filledPieceIndexes.add(this.selectedPieceIndex);
                    // Pads by appending when the index is past the end. The bitmap then lands at
                    // size(), not at the selected index.
                    if (VideoEditorUtils.bitmapCache.size() > this.selectedPieceIndex) {
                        VideoEditorUtils.bitmapCache.set(this.selectedPieceIndex, someImage);
                    } else {
                        VideoEditorUtils.bitmapCache.add(someImage); // add this, if still we dont have cache at current index
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void onClick(View v) {
        this.resetIconColors();
        int i = v.getId();
        if (i == AppResources.IdRes.btn_replace) {
            this.replaceImage();
        } else if (i == AppResources.IdRes.btn_rotate) {
            this.puzzleView.X(90.0f);
        } else if (i == AppResources.IdRes.btn_flip_horizontal) {
            this.puzzleView.J();
        } else if (i == AppResources.IdRes.btn_flip_vertical) {
            this.puzzleView.K();
        } else if (i == AppResources.IdRes.btn_border) {
            this.borderButton.setColorFilter(this.getResources().getColor(AppResources.ColorRes.colorPrimary));
            this.editMode = MODE_BORDER;
            // Toggles line drawing. The seek bar is shown (0 = VISIBLE) only while lines are on,
            // and hidden (4 = INVISIBLE) otherwise.
            this.puzzleView.setNeedDrawLine(!this.puzzleView.N());
            if (this.puzzleView.N()) {
                this.degreeSeekBar.setVisibility(0);
                this.degreeSeekBar.setCurrentDegrees(this.puzzleView.getLineSize());
                this.degreeSeekBar.setRange(0, 30);
            } else {
                this.degreeSeekBar.setVisibility(4);
            }
        } else if (i == AppResources.IdRes.btn_corner) {
            this.cornerButton.setColorFilter(this.getResources().getColor(AppResources.ColorRes.colorPrimary));
            // A second tap on corner while its bar is visible hides the bar instead of reopening
            // it.
            if (this.editMode == MODE_CORNER && this.degreeSeekBar.getVisibility() == 0) {
                this.degreeSeekBar.setVisibility(4);
                return;
            }
            this.degreeSeekBar.setCurrentDegrees((int) this.puzzleView.getPieceRadian());
            this.editMode = MODE_CORNER;
            this.degreeSeekBar.setVisibility(0);
            this.degreeSeekBar.setRange(0, 100);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_collgemaker);
        VideoEditorUtils.setAppLanguage(this, AppSettings.getLanguage());

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // All extras default to 0 when absent, and the layout comes from PieceLibrary.
        final int layoutType = getIntent().getIntExtra("type", 0);
        final int photoCount = getIntent().getIntExtra("piece_size", 0);
        final int themeId = getIntent().getIntExtra("theme_id", 0);
        this.photoPaths = getIntent().getStringArrayListExtra("photo_path");

        this.puzzleLayout = PieceLibrary.getLayout(layoutType, photoCount, themeId);
        this.initViews();
        // Deferred until after layout, so the puzzle view has its size before bitmaps are added.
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
