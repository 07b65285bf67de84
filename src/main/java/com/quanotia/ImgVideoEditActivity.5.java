package com.quanotia;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.quanotia.view.VerticalSeekBar;

import d.c.b.e_2;

import app.editor.R;
import app.adapter.ThemeAdapter;
import app.editor.filter.FilterManager;
import app.editor.model.StickerCategory;
import app.video.util.VideoEditorUtils;
import ui.sticker.CategorySelectListener;
import ui.sticker.TextEditListener;
import ui.sticker.TextTouchListener;
import ui.sticker.StickerSelectListener;

import app.ui.icons.ToolIconBinder;
import h.a.a.a.a.c_2;
import h.a.a.a.a.f2;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.wysaid.view.VideoPlayerGLSurfaceView;

/**
 * Editor screen for a video built from images. It wires the tool buttons, frame and theme lists,
 * and sticker callbacks. It also toggles playback of the video and an optional separate audio
 * track.
 */
public class ImgVideoEditActivity extends e_2 implements View.OnClickListener, StickerSelectListener, TextEditListener, CategorySelectListener {
    public static final String TAG= ImgVideoEditActivity.class.getSimpleName();
    public RelativeLayout ll_bitmapS,bottomOptionsLayout,hashtagLayout,emptyStickerLayout;
    public LinearLayout imageviewAddframeLayout,drawOptionLayout,bottomStickerLayout;
    public FrameLayout stickerContainer;
    public ImageView deleteImage,bannerImage,emptyImage,backgroundImage,backgroundImage2;
    public TextView downloadText,fahrenheitText,celsiusText1,celsiusText2,textM3;
    public TextView labelText,captionText,hintText,infoText;
    public LinearLayout celsiusLayout,celsiusLayoutOne,celsiusLayoutTwo,celsiusLayoutThree;
    public LinearLayout musicButton;
    public ImageButton cancelButton,shapeButton,addTextButton,cutButton,firstToolButton,redoButton,textButton,backButton2,
            backButton,shareButton,exportButton,colorButton,filterButton,playButton2;
    public RecyclerView categoryList,fileRecyclerView,effectList,filterListA,gridRecycler,filterList;
    public VerticalSeekBar verticalSeekBar;
    public TextTouchListener colorAdapterH;
    public c_2 editorHelperA;
    public static Bitmap baseBitmap;
    public int canvasWidth,canvasHeight;
    public RelativeLayout drawingLayout;
    public List<FilterManager.FilterItem> itemList;
    public ImageView overlayImage,playIcon;
    public File tempDir,hashtagDir,locationDir;
    public f2 dialogZ;
    public RelativeLayout overlayLayout;
    public VideoPlayerGLSurfaceView glVideoView;
    public e.m.a.d.g_2 gestureDetectorW;
    public int filterIndex;
    public MediaPlayer mediaPlayer,audioPlayer;
    public static String currentVideoPath = "";
    public ThemeAdapter gpuFilterGroup;
    public int indexK3;
    public ArrayList<Bitmap> bitmapListF2;
    public e.w.a.g_2 loadingDialog;
    public ImageButton playButton;
    public ImageView thumbnailImage, backgroundPreview;
    public Boolean flagT1;
    public String audioTempo;
    public File cacheFile;
    public ApplicationClass app;

    private void setupViews() {

        colorAdapterH = new TextTouchListener(this);

        cancelButton = (ImageButton) findViewById(R.id.ibtnCancel);
        ll_bitmapS = (RelativeLayout) findViewById(R.id.ll_bitmapSF);
        cutButton = (ImageButton) findViewById(R.id.ibtnMute);
        shapeButton = (ImageButton) findViewById(R.id.ibtnSticker);
        addTextButton = (ImageButton) findViewById(R.id.ibtnText);
        backButton = (ImageButton) findViewById(R.id.ibtnDraw);
        firstToolButton = (ImageButton) findViewById(R.id.ibtnframe);
        redoButton = (ImageButton) findViewById(R.id.ibtniffect);
        textButton = (ImageButton) findViewById(R.id.ibtnTheam);
        musicButton = (LinearLayout) findViewById(R.id.ibtnmusic);
        backButton2 = (ImageButton) findViewById(R.id.ibtnslow);
        colorButton = (ImageButton) findViewById(R.id.ibtnCrop);
        filterButton = (ImageButton) findViewById(R.id.ibtnRoated);
        drawOptionLayout = (LinearLayout) findViewById(R.id.llytDrawOption);
        imageviewAddframeLayout = (LinearLayout) findViewById(R.id.cardViewFrame);
        celsiusLayout = (LinearLayout) findViewById(R.id.theamViewFrame);
        drawingLayout = (RelativeLayout) findViewById(R.id.rlTextCancelDone);
        overlayLayout = (RelativeLayout) findViewById(R.id.llVideoView);
        playIcon = (ImageView) findViewById(R.id.imgPlay);
        overlayImage = (ImageView) findViewById(R.id.ivDrawImage);
        exportButton = (ImageButton) findViewById(R.id.ibtnDownload);
        shareButton = (ImageButton) findViewById(R.id.ibtnDone);
        bottomStickerLayout = (LinearLayout) findViewById(R.id.llytBottomSticker);
        playButton2 = (ImageButton) findViewById(R.id.ivbtnStickerNavigation);
        categoryList = (RecyclerView) findViewById(R.id.rvCategoryStickers);
        fileRecyclerView = (RecyclerView) findViewById(R.id.rvStickers);
        stickerContainer = (FrameLayout) findViewById(R.id.flSticker);
        deleteImage = (ImageView) findViewById(R.id.ivRemoveView);
        bannerImage = (ImageView) findViewById(R.id.img1);
        emptyImage = (ImageView) findViewById(R.id.img2);
        backgroundImage = (ImageView) findViewById(R.id.img3);
        backgroundImage2 = (ImageView) findViewById(R.id.img4);
        downloadText = (TextView) findViewById(R.id.txtDownloadSticker);
        emptyStickerLayout = (RelativeLayout) findViewById(R.id.rl_empty_sticker);
        celsiusLayoutOne = (LinearLayout) findViewById(R.id.ll_Celsius);
        celsiusText1 = (TextView) findViewById(R.id.txt_celsius);
        celsiusText2 = (TextView) findViewById(R.id.txt_celsius1);
        fahrenheitText = (TextView) findViewById(R.id.txt_forecast);
        celsiusLayoutTwo = (LinearLayout) findViewById(R.id.ll_Celsius_with_cloud);
        celsiusLayoutThree = (LinearLayout) findViewById(R.id.ll_forecast);
        textM3 = (TextView) findViewById(R.id.txtHashtag_default);
        hashtagLayout = (RelativeLayout) findViewById(R.id.txtHashtag_default_frame);
        effectList = (RecyclerView) findViewById(R.id.rvFrame);
        filterListA = (RecyclerView) findViewById(R.id.rvTheame);
        backgroundPreview = (ImageView) findViewById(R.id.ivFrame);
        bottomOptionsLayout = (RelativeLayout) findViewById(R.id.linearFilter);
        gridRecycler = (RecyclerView) findViewById(R.id.rvFramecategory);
        playButton = (ImageButton) findViewById(R.id.btn_frameback);
        thumbnailImage = (ImageView) findViewById(R.id.btn_noneframe);

        // The theme and music tools are shown, while crop, blur and adjust are hidden on this
        // screen.
        textButton.setVisibility(View.VISIBLE);
        musicButton.setVisibility(View.VISIBLE);
        colorButton.setVisibility(View.GONE);
        ImageButton ibtnblurvideo = (ImageButton) findViewById(R.id.ibtnblurvideo);
        ibtnblurvideo.setVisibility(View.GONE);
        ImageButton ibtnadjustvideo = (ImageButton) findViewById(R.id.ibtnadjustvideo);
        ibtnadjustvideo.setVisibility(View.GONE);
        textButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
        textButton.setImageResource(R.mipmap.ic_theme);
        redoButton.setColorFilter(getResources().getColor(R.color.white));
        celsiusLayout.setVisibility(View.VISIBLE);
        bottomOptionsLayout.setVisibility(View.GONE);
         filterList = (RecyclerView) findViewById(R.id.viewFilter_RecyclerView);
        ToolIconBinder.setThemeIcons(textButton, redoButton, firstToolButton, backButton2, shapeButton);
        // The current video path is static and starts empty, so it must be set before this
        // activity is built.
        ISilent(currentVideoPath);
        ini();

        exitOrSave();
        setupStickerList();
        loadingDialog = e.w.a.g_2.i(this).C(e.w.a.g_2.d_2.PIE_DETERMINATE).x(getString(R.string.KProgressHUD_waiting)).
                t(getString(R.string.loading)).D(getResources().getColor(R.color.colorPrimaryloder)).q(false).z(100);

        cutButton.setImageResource(R.mipmap.ic_v_mute);

        // All tool buttons share this activity's onClick, so each view id must be bound above
        // before it is registered here.
        cancelButton.setOnClickListener(this);
        cutButton.setOnClickListener(this);
        shapeButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        firstToolButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        musicButton.setOnClickListener(this);
        exportButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backButton2.setOnClickListener(this);
        playButton2.setOnClickListener(this);

        // Each touch toggles playback. The separate audio player may be null when no music was
        // added, so it is always checked first, while mediaPlayer must already exist before the
        // first touch.
        overlayLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer.isPlaying()) {
                    getPlayIcon(ImgVideoEditActivity.this).setVisibility(View.VISIBLE);
                    mediaPlayer.pause();
                    if (audioPlayer != null && audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    }
                } else {
                    getPlayIcon(ImgVideoEditActivity.this).setVisibility(View.GONE);
                    mediaPlayer.start();
                    if (audioPlayer != null) {
                        audioPlayer.start();
                    }
                }
                // Returning false leaves the touch unconsumed, so other handlers on the view still
                // receive it.
                return false;
            }
        });
    }
    /**
     * The old bitmap is recycled inside rotateBitmap and replaced in the same step, so the view
     * never keeps a recycled bitmap. Does nothing when no frame image is set.
     */
    private void rotateOverlayImage(float rotationDegrees) {
        if (backgroundPreview.getDrawable() != null) {
            // Assumes the preview drawable is a BitmapDrawable; any other drawable type fails this
            // cast.
            Bitmap rotatedImage = rotateBitmap(((BitmapDrawable) backgroundPreview.getDrawable()).getBitmap(), rotationDegrees);
            backgroundPreview.setImageBitmap(rotatedImage);
        }
    }
    /**
     * Rotates about the origin and lets createBitmap shift the result back into view. A 90 degree
     * turn of a 1080x1920 bitmap gives 1920x1080. The source bitmap is recycled here, so callers
     * must not draw or read it afterwards.
     */
    public Bitmap rotateBitmap(Bitmap sourceBitmap, float rotationDegrees) {
        Matrix rotationMatrix = new Matrix();
        rotationMatrix.preRotate(rotationDegrees);
        Bitmap rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), rotationMatrix, true);
        sourceBitmap.recycle(); // Free the original bitmap
        return rotatedBitmap;
    }


    /**
     * Static accessors like this one let anonymous listeners and other classes reach instance
     * fields through an explicit activity reference.
     */
    public static ImageButton getPlayButton(ImgVideoEditActivity activity) {
        return activity.playButton;
    }


    /**
     * Shows the frame list in a single horizontal row, because a one-column grid laid out
     * horizontally gives one row.
     */
    private void setupFrameGrid(File[] frameFiles) {
        playButton.setVisibility(View.VISIBLE);
        effectList.setVisibility(View.VISIBLE);
        gridRecycler.setVisibility(View.GONE);
        int columnCount = 1;

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, columnCount, GridLayoutManager.HORIZONTAL, false);
        // Delete every frame file that is not a .png or .jpg file
        for (int i = 0; i < frameFiles.length; i++) {
            // The match is case-sensitive, so files ending in ".PNG" or ".JPEG" fall into the
            // delete branch.
            if (frameFiles[i].getAbsolutePath().endsWith(".png") || frameFiles[i].getAbsolutePath().endsWith(".jpg")) {
                Log.d("FRAMEFILE", frameFiles[i] + "");
            } else {
                frameFiles[i].delete();
            }
        }
        // The adapter receives the same array after the loop, so it also holds entries whose files
        // were deleted. The canvas size and base bitmap are passed through for rendering previews.
        gpuFilterGroup = new ThemeAdapter(this, frameFiles, baseBitmap, canvasWidth, canvasHeight, new ThemeAdapter.OnThemeSelectListener() {
            @Override
            public void onThemeSelected(int filterPosition, String filterName) {
                try {
                    // A failure while applying a frame is only logged, so the list stays usable.
                    showFrame(filterName);
                } catch (Exception e) {
                    Log.d("FRAMESET", e.getMessage() + "");
                }
            }
        });
        effectList.setLayoutManager(gridLayoutManager);
        effectList.setItemAnimator(new d.b0.c.j_2());
        effectList.setAdapter(gpuFilterGroup);
        gpuFilterGroup.refreshItems();

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPlayButton(ImgVideoEditActivity.this).setVisibility(View.GONE);
                getGridRecycler(ImgVideoEditActivity.this).setVisibility(View.GONE);
                getGridRecyclerStatic(ImgVideoEditActivity.this).setVisibility(View.VISIBLE);

            }
        });
        // Choosing "no frame" swaps the preview to a blank drawable instead of hiding the view, so
        // the layout size does not change.
        thumbnailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPreviewImage(ImgVideoEditActivity.this).setImageDrawable(getDrawable(R.drawable.blank));
            }
        });
    }

    public static Boolean getFlagT1(ImgVideoEditActivity activity) {
        return activity.flagT1;
    }
    /**
     * Asks the media scanner to index the file so it shows up in gallery apps.
     */
    private void broadcastMediaScan(String filePath) {
        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        sendBroadcast(scanIntent);
    }

    /**
     * Locale.ENGLISH keeps the month abbreviation in Latin letters whatever the device language
     * is. The timestamp has one-second resolution, so two calls in the same second return the same
     * name.
     */
    private String createTempVideoName() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH);
        String timestamp = dateFormat.format(new Date());
        return "tempvideo_" + timestamp + ".mkv";
    }

    /**
     * Reads the size of the first decodable frame. Pass exactly "width" for the width; any other
     * string, including "Width", returns the height. Returns 0 when the file is missing,
     * unreadable or yields no frame.
     */
    public int getVideoDimension(File videoFile, String dimensionType) {
        int dimension;
        MediaMetadataRetriever retriever = null;
        FileInputStream inputStream = null;

        try {
            retriever = new MediaMetadataRetriever();
            inputStream = new FileInputStream(videoFile.getAbsolutePath());

            retriever.setDataSource(inputStream.getFD());
            // getFrameAtTime can return null. The resulting NullPointerException is caught below
            // as a RuntimeException, so the method returns 0.
            Bitmap frame = retriever.getFrameAtTime();

            if (dimensionType.equals("width")) {
                dimension = frame.getWidth();
            } else {
                dimension = frame.getHeight();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            dimension = 0;
        } catch (IOException e) {
            e.printStackTrace();
            dimension = 0;
        } catch (RuntimeException e) {
            e.printStackTrace();
            dimension = 0;
        } finally {
            if (retriever != null) {
                retriever.release();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dimension;
    }

    public static String getTag() {
        return TAG;
    }
    public static ImageButton getFilterButton(ImgVideoEditActivity activity) {
        return activity.filterButton;
    }
    public static boolean forwardCheckMetadata(ImgVideoEditActivity activity, String videoPath) {
        return activity.checkMetadataFlag(videoPath);
    }
    public static void forwardExitEditor(ImgVideoEditActivity activity) {
        activity.exitEditor();
    }
    public static Bitmap forwardAddWatermark(ImgVideoEditActivity activity, Bitmap overlayBitmap) {
        return activity.addWatermark(overlayBitmap);
    }

    /**
     * Writes the bitmap as a lossless PNG under the hashtag sticker folder and creates the folder
     * if needed. An existing file with the same name is deleted first, so the latest sticker
     * replaces it. Write errors are only logged.
     */
    public void saveHashtagSticker(Bitmap hashtagBitmap, String fileName) {
        hashtagDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.hashtag_sticker));
        if (!hashtagDir.exists()) {
            hashtagDir.mkdirs();
        }
        File hashtagFile = new File(hashtagDir.getAbsolutePath(), fileName + ".png");

        try {
            if (hashtagFile.exists()) {
                hashtagFile.delete();
            }
            FileOutputStream outputStream = new FileOutputStream(hashtagFile);
            hashtagBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the hashtag case, but uses the location sticker folder. The name gets ".png"
     * appended, so callers pass it without an extension.
     */
    public void saveLocationSticker(Bitmap locationBitmap, String fileName) {
        locationDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.location_sticker));
        if (!locationDir.exists()) {
            locationDir.mkdirs();
        }
        File locationFile = new File(locationDir.getAbsolutePath(), fileName + ".png");

        try {
            if (locationFile.exists()) {
                locationFile.delete();
            }
            FileOutputStream outputStream = new FileOutputStream(locationFile);
            locationBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always writes the same file name, so each call replaces the previous text image. The tempDir
     * field ends up pointing at that file, not at a directory.
     */
    public void saveVideoTextImage(Bitmap textImage) {
        if (!VideoEditorUtils.appDir.exists()) {
            VideoEditorUtils.appDir.mkdirs();
        }
        tempDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), "video_text_image.png");

        try {
            if (tempDir.exists()) {
                tempDir.delete();
            }
            FileOutputStream outputStream = new FileOutputStream(tempDir);
            textImage.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * audioTempo must be non-null, because a switch on a null String throws NullPointerException.
     * Matching is by exact text, so "1" or "1.00" highlights nothing. Call resetSpeedColors first
     * so only one option stays highlighted.
     */
    public void highlightSpeedOption(TextView speedX05, TextView speedX065, TextView speedX10, TextView speedX14, TextView speedX16, TextView speedX20) {
        switch (this.audioTempo) {
            case "0.5":
                speedX05.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case "0.65":
                speedX065.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case "1.0":
                speedX10.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case "1.4":
                speedX14.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case "1.6":
                speedX16.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case "2.0":
                speedX20.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
        }
    }

    /**
     * -1 is 0xFFFFFFFF, which is opaque white.
     */
    public void resetSpeedColors(TextView speedX05, TextView speedX065, TextView speedX10, TextView speedX14, TextView speedX16, TextView speedX20) {
        int whiteColor = -1; // White in ARGB
        speedX05.setTextColor(whiteColor);
        speedX065.setTextColor(whiteColor);
        speedX10.setTextColor(whiteColor);
        speedX14.setTextColor(whiteColor);
        speedX16.setTextColor(whiteColor);
        speedX20.setTextColor(whiteColor);
    }

    @Override
    public void onCategorySelected(ArrayList<StickerCategory> categories, int categoryIndex) {
        indexK3 = categoryIndex;
        refreshStickerView();
    }
}
