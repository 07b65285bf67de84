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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import d.b0.c.j_2;
import d.c.b.e_2;

import app.AppResources;
import app.adapter.ThemeAdapter3;
import app.filter.ColorAdjustValues;
import app.network.ApiFactory;
import ui.sticker.CategorySelectListener;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import app.video.task.FrameResponse;
import app.video.util.VideoEditorUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.wysaid.view.VideoPlayerGLSurfaceView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoEditActivity extends e_2 implements View.OnClickListener, StickerSelectListener, TextEditListener, CategorySelectListener {
    /**
     * Static adjustment values outlive any single activity instance, and 50 stands for the
     * slider's middle position.
     */
    public static String videoPath = "";
    public static Bitmap sourceBitmap;
    public static int brightnessValue = 50;
    public static int contrastValue = 50;
    public static int saturationValue = 50;
    public static int clarity = 50;
    public static int shadows = 50;
    public static int highlights = 50;
    public static int exposure = 50;
    public static int gamma = 50;
    public static int grainValue = 50;
    public static int fadeValue = 50;
    public TextView infoText;
    public ImageButton cropButton;
    public Context appContext;
    public File stickerDir;
    public File cacheFile;
    public File hashtagDir;
    public ImageView playIcon;
    public File exportFile;
    public RelativeLayout emptyStickerLayout;
    public RecyclerView categoryList;
    public LinearLayout celsiusLayout3;
    public ImageView deleteIcon;
    public int videoWidth;
    public int videoHeight;
    public ImageView frameImage;
    public MediaPlayer mediaPlayer;
    public RecyclerView effectRecycler;
    public VideoPlayerGLSurfaceView glView;
    public ApplicationClass applicationClass;
    public ImageButton btnFrameBack;
    public RecyclerView filterRecycler;
    public TextView captionText;
    public String lastCommand;
    public String lastStickerName;
    public Boolean hasChanges;
    public String currentText;
    public float currentScale;
    public int filterIndex;
    public String selectedPath;
    public boolean filterApplied;
    public int frameOffset;
    public String frameName;
    public int currentFilterIndex;
    public File cacheFile2;
    public File zipFile;
    public ArrayList<FrameResponse.FrameItem> effectItems;
    public ArrayList<FrameResponse.FrameItem> filterItems;
    public int serverPort;
    public String adjustType;
    public String filterBasePath;
    public int frameCount;
    public boolean deleteOpen;

    /**
     * Records a slider change for the adjustment named by adjustType, then rebuilds and applies
     * the full filter config. adjustType must be non-null, because a Java switch on a null String
     * throws NullPointerException.
     */
    public void applyAdjustment(SeekBar seekBar, int progress) {
        filterApplied = true;
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            playIcon.setVisibility(View.GONE);
            this.mediaPlayer.start();
        }
        // Snap values near the middle back to 50
        if (progress > 45 && progress < 55) {
            seekBar.setProgress((int) (Math.rint(progress / 10.0) * 10.0));
        }
        // Case labels must match adjustType exactly, including spelling and case. Any other value
        // changes nothing, but the config is still rebuilt and applied.
        switch (adjustType) {
            case "BRiGHT":
                brightnessValue = progress;
                ColorAdjustValues.setLowX(interpolate(progress, -1, 1));
                break;
            case "CONRAST":
                contrastValue = progress;
                ColorAdjustValues.setHighX(interpolate(progress, 0, 2));
                break;
            case "SATURATION":
                saturationValue = progress;
                ColorAdjustValues.setHighY(interpolate(progress, 0, 2));
                break;
            case "CLARITY":
                clarity = progress;
                ColorAdjustValues.setLowZ(interpolate(progress, -2, 2));
                break;
            case "SHADOWS":
                shadows = progress;
                ColorAdjustValues.setOffsetRange(interpolate(progress, -100, 100), 0);
                break;
            case "adgust_Highlights":
                highlights = progress;
                ColorAdjustValues.setCurveValue(interpolate(progress, -100, 100));
                break;
            case "adgust_Exposure":
                exposure = progress;
                ColorAdjustValues.setHighZ(interpolate(progress, -1, 1));
                break;
            case "adgust_Gamma":
                gamma = progress;
                ColorAdjustValues.setHighT(interpolate(progress, 0, 2));
                break;
            case "adgust_Sharpness":
                fadeValue = progress;
                break;
            case "adgust_Temperature":
                grainValue = progress;
                ColorAdjustValues.setScaleRange(interpolate(progress, -1, 1), 1);
                break;
        }
        // The string is built from every ColorAdjustValues field, not just the one changed here.
        // This way, moving one slider keeps the values set by all the others.
        String config = "@adjust brightness " + ColorAdjustValues.lowX + " " +
                "@adjust contrast " + ColorAdjustValues.highX + " " +
                "@adjust saturation " + ColorAdjustValues.highY + " " +
                "@blur lerp " + ColorAdjustValues.lowZ + " " +
                "@adjust shadowhighlight " + ColorAdjustValues.offsetRange + " " +
                "@adjust shadowhighlight 0.0 " + ColorAdjustValues.curveData + " " +
                "@adjust exposure " + ColorAdjustValues.highZ + " " +
                "@adjust level 0.0 1.0 " + ColorAdjustValues.highT + " " +
                "@adjust whitebalance " + ColorAdjustValues.scaleRange + " " +
                "@adjust sharpen " + ColorAdjustValues.lowY;

        VideoPlayerGLSurfaceView glView = this.glView;
        if (glView != null) {
            // The selected preset command from filterCommands is appended after the adjustments,
            // so filterIndex must be a valid index into that array.
            glView.setFilterWithConfig(config + VideoEditorUtils.filterCommands[filterIndex]);
        }
        // Only the adjustment part is kept, without the preset command, so another preset can be
        // appended to it later.
        filterBasePath = config;
    }

    public void loadFrameData() {
        ApiFactory.createApiService(VideoEditorUtils.baseUrl).getFrameData(VideoEditorUtils.frameCategory).enqueue(new Callback<FrameResponse>() {

            @Override
            public void onResponse(Call<FrameResponse> call, Response<FrameResponse> response) {
                Log.e("FrameResponce", "sss");
                try {
                    // A null body or status makes this throw, and the catch below only logs it. In
                    // that case the list and adapter are left unchanged.
                    if (response.body().getStatus().equals("true")) {
                        Log.e("FrameResponce", "body");
                        filterItems = response.body().getData();
                        // Sticker loading is delayed by 300 ms rather than run inline in the
                        // callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VideoEditActivity activity = VideoEditActivity.this;
                                loadStickers(activity, activity.filterItems);
                            }
                        }, 300L);
                        cacheFile2 = new File(getCacheDir(), getResources().getString(AppResources.StringIds.frame));
                        setMediaEditor(VideoEditActivity.this, new ThemeAdapter3(VideoEditActivity.this, effectItems, sourceBitmap, new ThemeAdapter3.OnThemeClickListener() {
                            @Override
                            public void onThemeClick(int position) {
                                currentFilterIndex = position;
                                File blurDir = new File(cacheFile2.getAbsolutePath() + "/" + effectItems.get(position).getName());
                                // An extracted pack folder counts as already downloaded. Otherwise
                                // the zip is fetched first and the user sees a downloading dialog.
                                if (blurDir.exists()) {
                                    // Pick the frame set matching the video's orientation
                                    File frameCounts;
                                    // Taller than wide selects portrait and wider than tall
                                    // selects landscape. Only equal sides reach square.
                                    if (videoHeight > videoWidth) {
                                        frameCounts = new File(cacheFile2.getAbsolutePath() + "/" + effectItems.get(currentFilterIndex).getName() + "/" + effectItems.get(currentFilterIndex).getName() + "/portrait");
                                    } else if (videoHeight < videoWidth) {
                                        frameCounts = new File(cacheFile2.getAbsolutePath() + "/" + effectItems.get(currentFilterIndex).getName() + "/" + effectItems.get(currentFilterIndex).getName() + "/landscape");
                                    } else {
                                        frameCounts = new File(cacheFile2.getAbsolutePath() + "/" + effectItems.get(currentFilterIndex).getName() + "/" + effectItems.get(currentFilterIndex).getName() + "/square");
                                    }
                                    // A pack that has no folder for this orientation shows a
                                    // message instead of applying frames.
                                    if (frameCounts.exists()) {
                                        File[] files = frameCounts.listFiles();
                                        processFiles(VideoEditActivity.this, files);
                                    } else {
                                        Toast.makeText(VideoEditActivity.this, getString(AppResources.StringIds.nofram_frovideo), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    importBasicDialog(VideoEditActivity.this).t(getString(AppResources.StringIds.downloading_frame_pack));
                                    importBasicDialog(VideoEditActivity.this).E();
                                    zipFile = new File(cacheFile2.getAbsolutePath() + "/" + effectItems.get(position).getName() + ".zip");
                                    // The download starts only when a connection is available. The
                                    // dialog is shown before this check either way.
                                    if (VideoEditorUtils.checkConnection(VideoEditActivity.this, true)) {
                                        VideoEditActivity activity = VideoEditActivity.this;
                                        activity.new DownloadTask(activity).execute(new String[]{VideoEditorUtils.cdnUrl + "/" + effectItems.get(position).getZipPath()});
                                    }
                                }

                            }
                        }));
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(VideoEditActivity.this, 1, GridLayoutManager.HORIZONTAL, false);
                        getMediaEditor(VideoEditActivity.this).refreshItems();
                        getFilterRecycler(VideoEditActivity.this).setLayoutManager(gridLayoutManager);
                        getFilterRecycler(VideoEditActivity.this).setItemAnimator(new j_2());
                        getFilterRecycler(VideoEditActivity.this).setAdapter(getMediaEditor(VideoEditActivity.this));
                    }
                } catch (Exception e) {
                    Log.e("RESPONCEEROOR", e.getMessage() + "");
                }

            }

            @Override
            public void onFailure(Call<FrameResponse> call, Throwable t) {
                Log.e("FrameResponce", "fff");
            }

        });
    }

    public void saveStickerImage(Bitmap stickerBitmap, String name) {
        cacheFile = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(AppResources.StringIds.celsius_sticker));
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        // The file name comes from name, so saving the same name again replaces the earlier PNG.
        File destinationFile = new File(cacheFile.getAbsolutePath(), name + ".png");
        FileOutputStream out = null;
        try {
            if (destinationFile.exists()) {
                destinationFile.delete();
            }
            out = new FileOutputStream(destinationFile);
            stickerBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Categories are rebuilt after every save attempt, even when writing the file failed.
        setupCategories();
    }

    /**
     * Creates only the last directory level, so the parent of targetDir must already exist.
     * Extraction runs asynchronously in UnzipTask.
     */
    public void unzipFrames(String sourcePath, String targetDir, String packName) {
        File directory = new File(targetDir);
        if (!directory.exists()) {
            directory.mkdir();
        }
        new UnzipTask(packName).execute(new String[]{sourcePath, targetDir});
    }

    @Override
    public void onHoldStateChanged(boolean isHolding) {
        Log.d("CheckSSSS", isHolding + "");
        if (isHolding) {
            deleteIcon.setBackgroundResource(AppResources.DrawableIds.delete_bg);
            deleteIcon.setImageResource(AppResources.DrawableIds.delete_open);
            if (deleteOpen) {
                deleteOpen = false;
                vibrate();
            }
        } else {
            deleteOpen = true;
            deleteIcon.setBackgroundResource(AppResources.DrawableIds.delete_bg);
            deleteIcon.setImageResource(AppResources.DrawableIds.delete_close);
        }
    }

    /**
     * Draws the view, then scales it to cover a canvas 4 times the size given by lastCommand and
     * lastStickerName, and crops the overflow evenly on both sides. For example, a 100x100 capture
     * with a 400x200 target gives scale max(4, 2) = 4. The drawn size is then 400x400 with top =
     * -100, so 100 px is cut from the top and 100 px from the bottom.
     */
    public Bitmap captureScaledView(View view) {
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The view must already be measured, because Bitmap.createBitmap throws for a zero width
        // or height.
        Bitmap captureView = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(captureView);
        view.draw(canvas);
        // Integer.valueOf throws NumberFormatException unless lastCommand and lastStickerName hold
        // plain integers.
        int widthSize = Integer.valueOf(lastCommand) * 4;
        int heightSize = Integer.valueOf(lastStickerName) * 4;
        // Taking the larger ratio makes the image fill the whole target with no empty bands, at
        // the cost of cropping. The smaller ratio would letterbox it instead.
        float scale = Math.max((float) widthSize / captureView.getWidth(), (float) heightSize / captureView.getHeight());
        final float newWidth = scale * captureView.getWidth();
        final float newHeight = scale * captureView.getHeight();
        final float left = (widthSize - newWidth) / 2;
        final float top = (heightSize - newHeight) / 2;
        RectF targetRect = new RectF(left, top, left + newWidth, top + newHeight);
        Bitmap result = Bitmap.createBitmap(widthSize, heightSize, captureView.getConfig());
        Canvas canvasResult = new Canvas(result);
        canvasResult.drawBitmap(captureView, null, targetRect, null);
        return result;
    }

    public Bitmap captureViewBitmap(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Bitmap b =
                Bitmap.createBitmap(v.getMeasuredWidth(),
                        v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);

        return b;
    }

    public Bitmap captureViewPlain(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Bitmap b =
                Bitmap.createBitmap(v.getMeasuredWidth(),
                        v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    public Bitmap captureViewRaw(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Bitmap b =
                Bitmap.createBitmap(v.getMeasuredWidth(),
                        v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);

        return b;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch and the codes 12 and 1501 set isDownloading for any result code. A sticker
        // is added only for the specific result value.
        if (requestCode == 5555) {
            VideoEditorUtils.isDownloading = true;
            if (resultCode == -2) {
                Log.e("ImageTo", "-2");
                setupVideoPlayer(videoPath);
                File externalStickers = new File(stickerDir.getAbsolutePath(), getResources().getString(AppResources.StringIds.TextSticker) + ".png");
                addSticker(externalStickers.getAbsolutePath(), "TextSticker");
            }

        }
        // A newly returned video resets the frame state and re-reads its dimensions. The blank
        // frame is then scaled to those dimensions so overlays line up with the video.
        if (resultCode == -1 && requestCode == 167) {
            setupVideoPlayer(videoPath);
            videoWidth = getVideoDimension(new File(videoPath), "width");
            videoHeight = getVideoDimension(new File(videoPath), "height");
            frameOffset = 0;
            frameCount = 0;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    VideoEditActivity activity = VideoEditActivity.this;
                    loadStickers(activity, activity.filterItems);
                }
            }, 300);
            btnFrameBack.setVisibility(View.GONE);
            effectRecycler.setVisibility(View.GONE);
            filterRecycler.setVisibility(View.VISIBLE);
            try {
                // Any failure here, for example a zero width or height, is only logged, and the
                // previous frame image stays in place.
                frameImage.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), AppResources.DrawableIds.blank), videoWidth, videoHeight, false));

            } catch (Exception ex) {
                Log.e("FRAME", ex.getMessage() + "");
            }
        }
        if (resultCode == -7 && requestCode == 7001) {
            frameCount = 0;
        }
        if (requestCode == 12) {
            VideoEditorUtils.isDownloading = true;
            if (resultCode == -3) {
                File externalStickers = new File(stickerDir.getAbsolutePath(), getResources().getString(AppResources.StringIds.location1) + ".png");
                addSticker(externalStickers.getAbsolutePath(), "location");
            }
        }
        if (requestCode == 1501) {
            VideoEditorUtils.isDownloading = true;
            if (resultCode == -4005) {
                File externalStickers = new File(hashtagDir.getAbsolutePath(), getResources().getString(AppResources.StringIds.hashtag1) + ".png");
                addSticker(externalStickers.getAbsolutePath(), "hashtag");
            }
        }
        if (requestCode == 4001) {
            Handler handler = new Handler();
            // Refreshes the filter view 1.5 s after the result comes back.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshFilterView(VideoEditActivity.this);
                }
            }, 1500);
        }
        if (requestCode == serverPort) {
            // data must be non-null here and carry "selected_type", otherwise equals throws inside
            // the posted runnable.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    File file = null;
                    if (data.getStringExtra("selected_type").equals("Thumb_From_VIDEO")) {
                        Uri video_uri = data.getParcelableExtra("org.buffer.android.thumby.EXTRA_URI");
                        long resultPos = data.getLongExtra("org.buffer.android.thumby.EXTRA_THUMBNAIL_POSITION", 0);

                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(video_uri.getPath());
                        retriever.setDataSource(appContext, video_uri);


                        Bitmap thumbnail = retriever.getFrameAtTime(
                                resultPos,
                                MediaMetadataRetriever.OPTION_CLOSEST);

                        File myDir = new File(VideoEditorUtils.imageEditDir.getAbsolutePath());

                        File file_Image = new File(myDir.getAbsolutePath(), "thumbnailss.png");

                        FileOutputStream out = null;

                        try {
                            // A fixed file name is used, so each new thumbnail replaces the
                            // previous one.
                            if (file_Image.exists()) {
                                file_Image.delete();
                            }
                            out = new FileOutputStream(file_Image);
                            // PNG is lossless, so the quality argument of 40 has no effect on the
                            // output.
                            thumbnail.compress(Bitmap.CompressFormat.PNG, 40, out);
                            out.close();

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        file = file_Image;

                    } else {
                        file = new File(data.getStringExtra("Thumb_Gallery_Path"));
                    }
                    // The results are passed back through static VideoEditorUtils fields rather
                    // than an Intent, and then the activity finishes.
                    VideoEditorUtils.stickerUrl = "Video Edit";
                    VideoEditorUtils.stickerName = videoPath;
                    VideoEditorUtils.stickerCategory = file.getAbsolutePath();
                    finish();
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

}
