package com.quanotia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.quanotia.service.ImageCreatorService;

import d.c.b.e_2;

import app.editor.AppResources;
import app.editor.response.StickersResponse;
import app.editor.response.StickersResponse.StickerItem;
import app.adapter.ThemeAdapter3;
import app.video.task.FrameResponse;
import app.video.task.FrameResponse.FrameItem;
import app.network.ApiFactory;
import app.video.util.VideoEditorUtils;
import app.editor.model.StickerCategory;
import ui.sticker.CategorySelectListener;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import ffmpeg.FfmpegCallback;
import ffmpeg.FfmpegRunner;
import h.a.a.a.a.f2;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImgVideoEditActivity extends e_2 implements View.OnClickListener, StickerSelectListener, TextEditListener, CategorySelectListener {

    public static String currentVideoPath = "";

    public static Bitmap baseBitmap;

    public static ImgVideoEditActivity instance;

    public ImageButton backButton2;
    public ApplicationClass app;
    public ImageButton playButton;
    public ImageView backgroundImage2;
    public float currentZoom;
    public String outputPath;
    public Context appContext;

    public File dateStickerDir, tempDir, celsiusStickerDir, toolsSaved, hashtagDir, locationDir;

    public RecyclerView categoryList, filterList;
    public ImageView emptyImage, overlayImage;
    public FrameLayout stickerContainer;
    public ImageView deleteImage;

    public ArrayList<String> imagePaths;

    public ImageView previewImage;
    public RecyclerView fileRecyclerView;
    public RelativeLayout bottomLayout;
    public boolean toggleState;
    public FrameLayout canvasContainer;
    public MediaPlayer mediaPlayer;
    public TextView celsiusText2;

    public int canvasWidth, canvasHeight;

    public ImageView backgroundPreview;
    public f2 editorHelper;
    public RecyclerView effectList;
    public Boolean activeFlag;
    public String audioPath2, celsiusText, audioPath;
    public Boolean cachedFlag;
    public String celsiusState, audioTempo;
    public int filterIndex;
    public String dateLabel, labelName;

    public ArrayList<StickerCategory> stickerItems;
    public File stickerRootDir;
    public int categoryIndex;
    public String musicName;
    public int frameIndex;
    public File frameDir, frameZipFile;
    public ArrayList<FrameItem> filterItems;
    public ArrayList<FrameItem> fetchedFrames;
    public int frameRotation;
    public int thumbRequestCode;

    public boolean deleteActive;


    public void loadStickerCategory() {
        // Category "0" is the built-in set of stickers created on the device
        if (!stickerItems.get(categoryIndex).getId().equals("0")) {
            File[] files = new File(stickerRootDir.getAbsolutePath() + "/" + stickerItems.get(categoryIndex).getId()).listFiles();
            if (files != null) {
                if (files.length > 0) {
                    Log.d("chehhchch", "i have");
                    bottomLayout.setVisibility(View.GONE);
                    categoryList.setVisibility(View.VISIBLE);
                    populateStickerGrid(files, null, "normal");
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    categoryList.setVisibility(View.GONE);
                    bindStickers(stickerItems, categoryIndex);
                }
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                categoryList.setVisibility(View.GONE);
                bindStickers(stickerItems, categoryIndex);
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
            categoryList.setVisibility(View.VISIBLE);
            createStickerDirs();
            File dateFile = new File(dateStickerDir.getAbsolutePath(), getResources().getString(AppResources.StringIds.date1) + ".png");
            File locationFile = new File(tempDir.getAbsolutePath(), getResources().getString(AppResources.StringIds.location_default) + ".png");
            File hashtagFile = new File(hashtagDir.getAbsolutePath(), getResources().getString(AppResources.StringIds.hashtag_default) + ".png");
            imagePaths = new ArrayList<>();
            imagePaths.add(0, dateFile.getAbsolutePath());
            imagePaths.add(1, locationFile.getAbsolutePath());
            // The celsius sticker is taken as present only when its directory has been set. The
            // hashtag then moves from slot 2 to slot 3 and recent stickers start at 4 instead of
            // 3, which keeps the list indices contiguous.
            if (celsiusStickerDir != null) {
                File celsiusFile = new File(celsiusStickerDir.getAbsolutePath(), getResources().getString(AppResources.StringIds.celsius1) + ".png");
                imagePaths.add(2, celsiusFile.getAbsolutePath());
            } else {
                imagePaths.add(2, hashtagFile.getAbsolutePath());
                insertRecentStickers(3);
            }
            if (celsiusStickerDir != null) {
                imagePaths.add(3, hashtagFile.getAbsolutePath());
                insertRecentStickers(4);
            }
            populateStickerGrid(null, imagePaths, "custom");
        }
    }

    public void fetchStickers() {
        Call<StickersResponse> callback = ApiFactory.createApiService(VideoEditorUtils.apiHost).getStikers(VideoEditorUtils.stickersPath);
        callback.enqueue(new Callback<StickersResponse>() {
            @Override
            public void onFailure(Call<StickersResponse> call, Throwable t) {
                Log.e("ResponceStickers", "fff");
            }

            @Override
            public void onResponse(Call<StickersResponse> call, Response<StickersResponse> response) {
                Log.e("ResponceStickers", "sss");
                // The body is accepted only when its status is the string "true"; any other reply
                // is ignored without notice.
                if (!(response == null || response.body() == null || !((StickersResponse) response.body()).getStatus().equals("true"))) {
                    List<StickerItem> items = ((StickersResponse) response.body()).getStickers();
                    if (items != null) {
                        // The synthetic category "0" is always put first, so index 0 maps to the
                        // on-device sticker set that loadStickerCategory builds locally.
                        stickerItems = new ArrayList<>();
                        StickerCategory category = new StickerCategory();
                        category.setId("0");
                        category.setName("");
                        category.setThumbnail("");
                        category.setFolder("");
                        category.setPreview("");
                        category.setCover("");
                        category.setUrl("");
                        stickerItems.add(category);
                        for (int i = 0; i < items.size(); i++) {
                            StickerItem stickerItem = (StickerItem) items.get(i);
                            StickerCategory stickerCategory = new StickerCategory();
                            stickerCategory.setId(stickerItem.getId());
                            stickerCategory.setName(stickerItem.getName());
                            stickerCategory.setThumbnail(stickerItem.getThumbnail());
                            stickerCategory.setFolder(stickerItem.getFolder());
                            stickerCategory.setPreview(stickerItem.getPreview());
                            stickerCategory.setCover(stickerItem.getCover());
                            stickerCategory.setUrl(stickerItem.getUrl());
                            stickerItems.add(stickerCategory);
                        }
                        showStickerCategories(ImgVideoEditActivity.this);
                    }
                }
            }
        });
    }

    public void saveBitmapToSticker(Bitmap bm, String filename) {
        // Also sets the celsiusStickerDir field. loadStickerCategory uses that field being
        // non-null to decide whether the celsius sticker goes into the list.
        celsiusStickerDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(AppResources.StringIds.celsius_sticker));
        if (!celsiusStickerDir.exists()) {
            celsiusStickerDir.mkdirs();
        }
        File file = new File(celsiusStickerDir.getAbsolutePath(), filename + ".png");
        try {
            // Any existing file is replaced. Compression and write failures are only printed, and
            // the categories are refreshed either way.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        setupStickerCategories();
    }


    public void fetchFrames() {
        Call<FrameResponse> callback = ApiFactory.createApiService(VideoEditorUtils.apiHostFallback).getFrameData(VideoEditorUtils.categoryPath);
        callback.enqueue(new Callback<FrameResponse>() {
            @Override
            public void onFailure(Call<FrameResponse> call, Throwable t) {
                Log.e("FrameResponce", "fff");
            }

            @Override
            public void onResponse(Call<FrameResponse> call, Response<FrameResponse> response) {
                Log.e("FrameResponce", "sss");

                if (!(response == null || response.body() == null || !response.body().getStatus().equals("true"))) {
                    Log.e("FrameResponce", "body");
                    frameDir = new File(getExternalFilesDir(null), getResources().getString(AppResources.StringIds.frame));
                    fetchedFrames = ((FrameResponse) response.body()).getFrames();


                    // Showing the frame list is delayed by 300 ms and is not bound to the adapter
                    // setup below, which runs right away.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showFrameList(ImgVideoEditActivity.this, fetchedFrames);
                        }
                    }, 300);
                    setVideoAdapter(ImgVideoEditActivity.this, new ThemeAdapter3(
                            ImgVideoEditActivity.this,
                            filterItems,
                            baseBitmap,
                            new ThemeAdapter3.OnThemeClickListener() {
                                @Override
                                public void onThemeClick(int position) {
                                    frameIndex = position;
                                    String str;
                                    // A frame pack counts as installed when its folder exists.
                                    // Inside it, the variant subfolder is chosen from the canvas
                                    // shape: portrait when taller, landscape when wider, square
                                    // when equal.
                                    File file = new File(frameDir.getAbsolutePath() + "/" + ((FrameItem) filterItems.get(position)).getName());
                                    if (file.exists()) {
                                        if (canvasHeight > canvasWidth) {
                                            str = frameDir.getAbsolutePath() + "/" + ((FrameItem) filterItems.get(frameIndex)).getName() + "/" + ((FrameItem) filterItems.get(frameIndex)).getName() + "/portrait";
                                        } else if (canvasHeight < canvasWidth) {
                                            str = frameDir.getAbsolutePath() + "/" + ((FrameItem) filterItems.get(frameIndex)).getName() + "/" + ((FrameItem) filterItems.get(frameIndex)).getName() + "/landscape";
                                        } else {
                                            str = frameDir.getAbsolutePath() + "/" + ((FrameItem) filterItems.get(frameIndex)).getName() + "/" + ((FrameItem) filterItems.get(frameIndex)).getName() + "/square";
                                        }
                                        File file2 = new File(str);
                                        if (file2.exists()) {
                                            showFrameFiles(ImgVideoEditActivity.this, file2.listFiles());
                                        } else {
                                            Toast.makeText(ImgVideoEditActivity.this, getString(AppResources.StringIds.nofram_frovideo), 0).show();
                                        }
                                    } else {
                                        getProgressDialog(ImgVideoEditActivity.this).t(getString(AppResources.StringIds.downloading_frame_pack));
                                        getProgressDialog(ImgVideoEditActivity.this).E();
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(frameDir.getAbsolutePath());
                                        sb.append("/");
                                        sb.append(((FrameItem) filterItems.get(position)).getName());
                                        sb.append(".zip");
                                        frameZipFile = new File(sb.toString());
                                        // The zip is fetched only when there is a connection, but
                                        // the progress dialog above is shown either way.
                                        if (VideoEditorUtils.checkConnection(ImgVideoEditActivity.this, true)) {
                                            new FrameDownloadTask(ImgVideoEditActivity.this).execute(new String[]{VideoEditorUtils.frameCdnUrl + "/" + ((FrameItem) filterItems.get(position)).getZipName()});
                                        }
                                    }
                                }
                            }
                    ));
                    // One span with orientation 0 (horizontal) makes a single-row horizontal
                    // strip.
                    GridLayoutManager verticalLayoutManager = new GridLayoutManager(ImgVideoEditActivity.this, 1, 0, false);
                    getVideoAdapter(ImgVideoEditActivity.this).m();
                    getFrameRecycler(ImgVideoEditActivity.this).setLayoutManager(verticalLayoutManager);
                    getFrameRecycler(ImgVideoEditActivity.this).setItemAnimator(new d.b0.c.j_2());
                    getFrameRecycler(ImgVideoEditActivity.this).setAdapter(getVideoAdapter(ImgVideoEditActivity.this));
                }
            }
        });
    }

    public void startZipDownload(String str, String str2, String str3) {
        Log.e("StoreActivity", "mo14637a(String str) called  str = " + str);
        Log.e("StoreActivity", "StorezipFileLocation = " + str);
        File folder = new File(str2);
        // mkdir creates only the last path element, so the parent folder must already exist.
        if (!folder.exists()) {
            folder.mkdir();
        }
        new UnzipTask(str3).execute(new String[]{str, str2});
    }

    public Bitmap captureScaledBitmap(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        // Uses the measured size, so the view must already have been laid out; a zero width or
        // height makes createBitmap throw.
        Bitmap viewBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(viewBitmap));

        float scaled;
        // The target size in pixels is four times the numbers stored in the celsiusText and
        // audioPath strings. Both must parse as integers, or Integer.valueOf throws
        // NumberFormatException.
        int i = Integer.valueOf(celsiusText).intValue() * 4;
        int h = Integer.valueOf(audioPath).intValue() * 4;
        float outRatio = (float) i;
        float inRatio = ((float) i) / ((float) viewBitmap.getWidth());
        float outRatio2 = (float) h;
        float inRatio2 = outRatio2 / ((float) viewBitmap.getHeight());
        // Taking the larger of the two scale factors makes the view cover the whole target, like
        // center-crop. For a 100x200 view and a 400x400 target the factors are 4 and 2, so 4 is
        // used and the 400x800 image has 200 px cut off at the top and at the bottom.
        if (inRatio > inRatio2) {
            scaled = inRatio;
        } else {
            scaled = inRatio2;
        }
        float scaledWidth = ((float) viewBitmap.getWidth()) * scaled;
        float scaledHeight = ((float) viewBitmap.getHeight()) * scaled;
        // A negative offset centers the overflow, so the excess is cropped equally from both
        // sides.
        float left = (outRatio - scaledWidth) / 2.0f;
        float top = (outRatio2 - scaledHeight) / 2.0f;
        RectF outputRect = new RectF(left, top, scaledWidth + left, scaledHeight + top);
        Bitmap croppedBitmap = Bitmap.createBitmap(i, h, viewBitmap.getConfig());
        new Canvas(croppedBitmap).drawBitmap(viewBitmap, null, outputRect, null);
        return croppedBitmap;
    }



    @Override
    public void onHoldStateChanged(boolean state) {
        Log.d("CheckSSSS",""+state);
        // The vibration fires once per transition into the hold state; deleteActive is set again
        // only after a release.
        if (state) {
            deleteImage.setBackgroundResource(AppResources.DrawableIds.delete_bg);
            deleteImage.setImageResource(AppResources.DrawableIds.delete_open);
            if (deleteActive) {
                deleteActive = false;
                vibrateDevice();
            }
            return;
        }
        deleteActive = true;
        deleteImage.setBackgroundResource(AppResources.DrawableIds.delete_bg);
        deleteImage.setImageResource(AppResources.DrawableIds.delete_close);
    }

    public Bitmap captureViewToBitmap(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        Bitmap result = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(result));
        return result;
    }


    public Bitmap captureViewImage(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        Bitmap result = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(result));
        return result;
    }


    public Bitmap captureViewSnapshot(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        Bitmap result = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(result));
        return result;
    }


    public Bitmap captureViewPicture(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        Bitmap result = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(result));
        return result;
    }



    public void encodeVideo() {
        System.currentTimeMillis();
        // Wait until the image service has written all frames
        while (!ImageCreatorService.imagesReady) {
        }
        // Clip length in seconds for the -t option: frame count times the app zoom level, minus
        // one. With 10 frames and a zoom level of 2.0 this gives 19.0 seconds.
        this.currentZoom = (((float) VideoEditorUtils.pendingList.size()) * this.app.getZoomLevel()) - 1.0f;
        File tempVideoFile = new File(VideoEditorUtils.tempDir, "video.txt");
        // The concat list is rebuilt from scratch on each run, so any stale list from an earlier
        // encode is removed before the entries are appended.
        tempVideoFile.delete();
        for (int i2 = 0; i2 < VideoEditorUtils.pendingList.size(); i2++) {
            appendToLog(String.format("file '%s'", new Object[]{VideoEditorUtils.pendingList.get(i2)}));
            // Every 22nd entry, starting with the first, gets a duration ten times longer than the
            // others. With zoom 2.0 and minScale 1.0 that is 1.0 second against 0.1 second.
            if (i2 % 22 == 0) {
                appendToLog("duration " + ((this.app.getZoomLevel() + this.app.minScale) / 3.0f));
            } else {
                appendToLog("duration " + ((this.app.getZoomLevel() + this.app.minScale) / 30.0f));
            }
        }
        this.outputPath = new File(VideoEditorUtils.tempVideoDir, createOutputName()).getAbsolutePath();

        String absolutePath = tempVideoFile.getAbsolutePath();
        final String dummyAudioPath = VideoEditorUtils.muteSoundDir.getAbsolutePath() + "/dummy.opus";

        String str = absolutePath;

        // ffmpeg concat demuxer over the list file, with "-safe 0" so absolute paths in the list
        // are accepted, a second input for the audio track, and "-t" cutting the output to
        // currentZoom seconds.
        String[] command = {"-f", "concat", "-safe", "0", "-i", str, "-i", dummyAudioPath, "-strict", "experimental", "-t", String.valueOf(this.currentZoom), "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-ac", "2", this.outputPath};

        // The arguments are joined with single spaces into one command string, so any path
        // containing a space would be split into separate arguments.
        String strA = "";
        for (String part : command) {
            strA = strA + part + " ";
        }

        // The second argument scales the clip length by 100000; for a 19.0 second clip it is
        // 1900000.
        FfmpegRunner.execute(strA, (long) (this.currentZoom * 100000.0f), new FfmpegCallback() {
            @Override
            public void onSuccess() {
                Log.e("ffmpeg", "onSuccess()   ==> ");
                // Temp files and the pending frame list are cleared on both success and failure,
                // so a later encode always starts from an empty list.
                VideoEditorUtils.deleteTempFilesAsync();
                VideoEditorUtils.pendingList.clear();
                if (RecordingActivity.progressDialog != null && RecordingActivity.progressDialog.l()) {
                    RecordingActivity.progressDialog.k();
                }
                // The result is shown only while a live instance is registered, because this
                // callback can arrive after the screen has gone.
                if (instance != null) {
                    showFrame(outputPath);
                    currentVideoPath = outputPath;
                }
            }

            @Override
            public void onFail() {
                Log.e("ffmpeg", "onFail()   ==> ");
                VideoEditorUtils.deleteTempFilesAsync();
                VideoEditorUtils.pendingList.clear();
                if (RecordingActivity.progressDialog != null && RecordingActivity.progressDialog.l()) {
                    RecordingActivity.progressDialog.k();
                }

            }

            @Override
            public void onProgress(float v) {
                Log.e("ffmpeg", "onprograss()   ==> ");
                // The fraction in v is turned into a percent. The 100 value itself is never
                // forwarded, so the dialog is closed by onSuccess or onFail rather than by a full
                // bar.
                int progress = (int) (100.0f * v);
                if ((progress >= 0 || progress <= 100) && RecordingActivity.progressDialog != null && progress < 100) {
                    RecordingActivity.progressDialog.A((int) progress);
                }
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes are matched as plain literals, and they have to agree with
        // the values used by the screens that return here.
        if (requestCode == 5555) {
            VideoEditorUtils.isDownloading = true;
            if (resultCode == -2) {
                Log.e("ImageTo", "-2");
                addStickerView(new File(tempDir.getAbsolutePath(), getResources().getString(AppResources.StringIds.TextSticker) + ".png").getAbsolutePath(), "TextSticker");
            }
        }
        if (resultCode == -1 && requestCode == 167) {
            canvasContainer.removeAllViews();
            showFrame(currentVideoPath);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFrameList(ImgVideoEditActivity.this, fetchedFrames);
                }
            }, 300);
            playButton.setVisibility(View.GONE);
            effectList.setVisibility(View.GONE);
            backgroundPreview.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), AppResources.DrawableIds.blank), canvasWidth, canvasHeight, false));
            frameRotation = 0;
        }
        if (requestCode == 12) {
            VideoEditorUtils.isDownloading = true;
            if (resultCode == -3) {
                addStickerView(new File(tempDir.getAbsolutePath(), getResources().getString(AppResources.StringIds.location1) + ".png").getAbsolutePath(), "location");
            }
        }
        if (requestCode == 1501) {
            VideoEditorUtils.isDownloading = true;
            if (resultCode == -4005) {
                addStickerView(new File(hashtagDir.getAbsolutePath(), getResources().getString(AppResources.StringIds.hashtag1) + ".png").getAbsolutePath(), "hashtag");
            }
        }
        if (requestCode == 4001) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshStickerView(ImgVideoEditActivity.this);
                }
            }, 1500);
        }
        try {
            // A failure while setting up music is swallowed on purpose, so it never stops the rest
            // of result handling.
            if (requestCode == 5001 && Music_trimer.resultPath != null && !Music_trimer.resultPath.equals("")) {
                musicName = Music_trimer.resultPath;
                Log.d("MUSICCCC", "" + musicName);
                setupMusicPlayer(musicName);
            }
        } catch (Exception e2) {
        }
        // The thumbnail request code is compared after all the others; if it were the same as one
        // of the literals above, both branches would run.
        if (requestCode == thumbRequestCode) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    File imgFile;
                    if (data.getStringExtra("selected_type").equals("Thumb_From_VIDEO")) {
                        Uri uri = (Uri) data.getParcelableExtra("org.buffer.android.thumby.EXTRA_URI");
                        long selectedThumbMs = data.getLongExtra("org.buffer.android.thumby.EXTRA_THUMBNAIL_POSITION", 0);
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        // The second setDataSource call, using the content Uri, replaces the
                        // path-based source set just before it.
                        retriever.setDataSource(uri.getPath());
                        retriever.setDataSource(appContext, uri);
                        // Option 3 of getFrameAtTime picks the closest frame. Its time argument is
                        // given in microseconds.
                        Bitmap bitmap = retriever.getFrameAtTime(selectedThumbMs, 3);
                        imgFile = new File(VideoEditorUtils.imageEditDir.getAbsolutePath(), "thumbnailss.png");
                        try {
                            if (imgFile.exists()) {
                                imgFile.delete();
                            }
                            FileOutputStream fos = new FileOutputStream(imgFile);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    } else {

                        imgFile = new File(data.getStringExtra("Thumb_Gallery_Path"));
                    }
                    // The selected video and its thumbnail are passed on through static fields
                    // before finish(), so whoever reads them must do so after this screen closes.
                    VideoEditorUtils.stickerUrl = "Img Video";
                    VideoEditorUtils.stickerName = currentVideoPath;
                    VideoEditorUtils.stickerCategory = imgFile.getAbsolutePath();
                    finish();
                }
            });
        }


    }

    @Override
    public void onBackPressed() {
        handleBackAction();
    }
}
