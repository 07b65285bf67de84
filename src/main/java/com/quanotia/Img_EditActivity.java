/*
 * Edits one picture: onCreate takes it from the camera result (EVENT "RECODING") or decodes the
 * file at Img_PATH, and showImage stores it in currentBitmap, writes it to a PNG work file and has
 * the GL view show it once its surface exists. Crop and blur read the work file, adjust reads
 * originalBitmap, and all three hand back a new currentBitmap, which onActivityResult shows again.
 * Text, place and hashtag screens leave PNG stickers that are added as movable views over the
 * picture. Saving draws the frame and sticker layers onto a full-size copy and writes it as a PNG.
 */
package com.quanotia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.otaliastudios.cameraview.PictureResult;
import com.quanotia.text.TextnewActivity;

import org.wysaid.view.ImageGLSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.video.R;
import app.video.util.AppSettings;
import app.video.util.EditState;
import app.video.util.VideoEditorUtils;
import ffmpeg.FfmpegCallback;
import ffmpeg.FfmpegRunner;
import ui.sticker.TextEditListener;
import ui.sticker.TextTouchListener;

/**
 * Photo editor: shows the picture from the camera or a file, hands it to the crop, adjust and
 * shape-blur tools through the static bitmaps and takes their results back, adds text, place and
 * hashtag stickers made by the video editors' tools, and saves the composed picture as a PNG in
 * the edited-images folder (or the download folder) for Home to preview.
 */
public class Img_EditActivity extends AppCompatActivity implements TextEditListener {

    public static Activity liveActivity;
    public static Img_EditActivity mainActivity;
    public static PictureResult imageLoader;
    /**
     * The picture being edited; the crop, adjust and blur screens replace it before returning.
     */
    public static Bitmap currentBitmap;
    public static Bitmap originalBitmap;
    /**
     * True for Download and false for Done, set just before saving.
     */
    public static boolean saveToGallery = false;

    public ImageGLSurfaceView glSurfaceView;
    public ImageView frameView;
    public FrameLayout stickerContainer;
    public String selectedFramePath = "";
    /**
     * A PNG copy of currentBitmap in the cache, rewritten on every showImage, for the screens that
     * take a file path.
     */
    public File workFile;

    /**
     * Called when the GL surface is ready. The bitmap is then set on the UI thread.
     */
    public static class GlReadyCallback
      implements ImageGLSurfaceView.OnSurfaceCreatedCallback
    {
      public final Img_EditActivity activity;
      public final Bitmap           bitmap;

      public GlReadyCallback(Img_EditActivity activity, Bitmap bitmap)
      {
        this.activity = activity;
        this.bitmap = bitmap;
      }

      @Override
      public void surfaceCreated()
      {
        // Setting the image and resizing the layers is posted to the UI thread, where views may be
        // changed.
        activity.runOnUiThread(new ImageSetTask(this));
      }

      public static class ImageSetTask
        implements Runnable
      {
        public final GlReadyCallback callback;

        public ImageSetTask(GlReadyCallback callback)
        {
          this.callback = callback;
        }

        @Override
        public void run()
        {
          Log.d("IMGAGESET", "main:- bitmap size" + callback.bitmap.getWidth() + " " + callback.bitmap.getHeight());
          callback.activity.glSurfaceView.setImageBitmap(callback.bitmap);
          // Views are resized only when no download is in progress. The isDownloading flag is consumed
          // here, so only one load skips the resize.
          if (!VideoEditorUtils.isDownloading)
            Img_EditActivity.resizeToView(callback.activity, callback.activity.glSurfaceView);
          else
            VideoEditorUtils.isDownloading = false;
          // Applies the chosen frame again after the image is replaced. An empty path means no frame is
          // selected.
          if (!callback.activity.selectedFramePath.equals(""))
            callback.activity.applyFrame(callback.activity.selectedFramePath);
        }
      }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_edit);
        getSupportActionBar().hide();
        VideoEditorUtils.setAppLanguage(this, AppSettings.getLanguageCode());
        liveActivity = this;
        mainActivity = this;
        // Each editing session starts with no blur, crop or adjustment recorded.
        EditState.blurApplied = false;
        EditState.cropApplied = false;
        Adjustsetting_img.hasAdjusted = false;
        Adjustsetting_img.resetProgressValues();
        glSurfaceView = findViewById(R.id.img_gl_view);
        frameView = findViewById(R.id.iv_frame);
        stickerContainer = findViewById(R.id.fl_sticker);
        workFile = new File(getCacheDir(), "img_edit_work.png");
        if ("RECODING".equals(getIntent().getStringExtra("EVENT")) && imageLoader != null) {
            // Decodes the camera result to at most 2048 by 2048; a null result leaves nothing
            // shown.
            imageLoader.toBitmap(2048, 2048, bitmap -> {
                if (bitmap != null) showImage(bitmap);
            });
        } else {
            // decodeFile gives null for a missing or unreadable path, and then nothing is shown.
            Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("Img_PATH"));
            if (bitmap != null) showImage(bitmap);
        }
    }

    public void showImage(Bitmap bitmap) {
        currentBitmap = bitmap;
        // The work file is written before the GL callback is set, so the tools that read it get
        // the picture now on screen.
        writeWorkFile();
        glSurfaceView.setSurfaceCreatedCallback(new GlReadyCallback(this, bitmap));
    }

    private void writeWorkFile() {
        try (FileOutputStream out = new FileOutputStream(workFile)) {
            currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write is only logged, and the screens that read the work file may then not
            // get this picture.
            e.printStackTrace();
        }
    }

    /** Sizes the sticker and frame layers to the part of the view the picture is drawn in. */
    public static void resizeToView(Img_EditActivity activity, ImageGLSurfaceView view) {
        Bitmap bitmap = currentBitmap;
        // Before layout the view measures 0, so nothing is resized.
        if (bitmap == null || view.getWidth() == 0 || view.getHeight() == 0) return;
        // Fits the picture inside the view keeping its aspect ratio: a 2000×1000 picture in a
        // 1080×1920 view gives min(0.54, 1.92) = 0.54, so the layers become 1080×540, centred.
        float scale = Math.min(view.getWidth() / (float) bitmap.getWidth(), view.getHeight() / (float) bitmap.getHeight());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), android.view.Gravity.CENTER);
        activity.stickerContainer.setLayoutParams(params);
        // The frame gets its own copy of the params so the two layers do not share one object.
        activity.frameView.setLayoutParams(new FrameLayout.LayoutParams(params));
    }

    public void applyFrame(String path) {
        selectedFramePath = path;
        // A path that does not decode gives null, which clears the frame image.
        frameView.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    public void btn_crop(View view) {
        Intent intent = new Intent(this, ImgCrop_Activity.class);
        intent.putExtra("imagecrop", workFile.getAbsolutePath());
        intent.putExtra("imageorantation", 0);
        startActivityForResult(intent, 5005);
    }

    public void btn_adjust(View view) {
        // Hands the current picture to the adjust screen through originalBitmap.
        originalBitmap = currentBitmap;
        startActivityForResult(new Intent(this, Adjustsetting_img.class), 3333);
    }

    public void btn_blur(View view) {
        Intent intent = new Intent(this, blurShapeBlurActivity.class);
        intent.putExtra("imagepath", workFile.getAbsolutePath());
        intent.putExtra("imageorantation", 0);
        startActivityForResult(intent, 6005);
    }

    public void btn_text(View view) {
        Intent intent = new Intent(this, TextnewActivity.class);
        intent.putExtra("PATH", workFile.getAbsolutePath());
        intent.putExtra("isImage", "Image");
        startActivityForResult(intent, 5555);
    }

    public void btn_place(View view) {
        startActivityForResult(new Intent(this, NearestPlaceActivity.class), 12);
    }

    public void btn_hashtag(View view) {
        startActivityForResult(new Intent(this, HashTagActivity.class), 1501);
    }

    public void btn_close(View view) {
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File locationDir = new File(VideoEditorUtils.appDir, getString(R.string.location_sticker));
        // Crop, adjust and blur answer with negative result codes after replacing currentBitmap;
        // these are matched on the result code alone, whatever the request code.
        if ((resultCode == -5005 || resultCode == -3333 || resultCode == -6005) && currentBitmap != null) {
            // Marks this reload so ImageSetTask leaves the layer sizes as they are.
            VideoEditorUtils.isDownloading = true;
            if (resultCode == -6005) EditState.blurApplied = true;
            showImage(currentBitmap);
        } else if (requestCode == 5555 && resultCode == -2) {
            addSticker(new File(locationDir, getString(R.string.TextSticker) + ".png"));
        } else if (requestCode == 12 && resultCode == -3) {
            addSticker(new File(locationDir, getString(R.string.location1) + ".png"));
        } else if (requestCode == 1501 && resultCode == -4005) {
            addSticker(new File(new File(VideoEditorUtils.appDir, getString(R.string.hashtag_sticker)), getString(R.string.hashtag1) + ".png"));
        }
    }

    private void addSticker(File file) {
        // A missing file adds nothing; a file already there is added again as a new view each
        // time.
        if (!file.exists()) return;
        ImageView sticker = new ImageView(this);
        sticker.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        // The touch listener reports back to this activity, which removes the view in
        // onTextRemoved.
        sticker.setOnTouchListener(new TextTouchListener(this));
        stickerContainer.addView(sticker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    /** The picture at full size with the sticker and frame layers drawn over it. */
    public Bitmap composeImage() {
        // Draws on a mutable full-size copy so currentBitmap itself stays unchanged.
        Bitmap result = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        View[] layers = {frameView, stickerContainer};
        Canvas canvas = new Canvas(result);
        for (View layer : layers) {
            // A layer with no frame image or no stickers, or not yet laid out, is skipped.
            boolean empty = layer == stickerContainer ? stickerContainer.getChildCount() == 0 : frameView.getDrawable() == null;
            if (empty || layer.getWidth() == 0 || layer.getHeight() == 0) continue;
            Bitmap shot = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
            layer.draw(new Canvas(shot));
            // Each layer is stretched over the whole picture; the layers were sized to the
            // picture's aspect ratio, so a 1080×540 layer maps onto 2000×1000 by the same factor
            // on both axes. Stickers come after the frame, so they are drawn on top.
            canvas.drawBitmap(shot, null, new Rect(0, 0, result.getWidth(), result.getHeight()), null);
        }
        return result;
    }

    public void btn_download(View view) {
        saveToGallery = true;
        // Download writes to the output folder, Done to imageEditDir.
        saveImage(VideoEditorUtils.getOutputDir(this));
    }

    public void btn_done(View view) {
        saveToGallery = false;
        saveImage(VideoEditorUtils.imageEditDir);
    }

    private void saveImage(File dir) {
        // Without a picture nothing is saved and the screen stays open.
        if (currentBitmap == null) return;
        if (!dir.exists()) dir.mkdirs();
        // The name carries the time down to the second, so two saves within one second use the
        // same name.
        File file = new File(dir, new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_edit_img.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            composeImage().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Lets the media scanner index the file; stickerUrl and stickerName then tell Home what to
        // preview.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        VideoEditorUtils.stickerUrl = "Img Edit";
        VideoEditorUtils.stickerName = file.getAbsolutePath();
        finish();
    }

    /**
     * Joins the frames ImageCreatorService wrote (VideoEditorUtils.pendingList) into a slideshow
     * and opens it in the slideshow editor.
     */
    public void exportVideo() {
        File listFile = new File(VideoEditorUtils.tempDir, "video.txt");
        // Each frame lasts getZoomLevel seconds: five frames at 2.0 give 10 seconds, passed to
        // FfmpegRunner as seconds times 1000000, here 10000000.
        float seconds = VideoEditorUtils.pendingList.size() * ApplicationClass.getInstance().getZoomLevel();
        // Opened without append, so entries from an earlier export are not kept.
        try (FileWriter writer = new FileWriter(listFile, false)) {
            for (String path : VideoEditorUtils.pendingList) {
                // One concat entry per frame: its quoted path, then a duration line.
                writer.write("file '" + path + "'\nduration " + ApplicationClass.getInstance().getZoomLevel() + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        String outputPath = new File(VideoEditorUtils.tempVideoDir, VideoEditorUtils.createTempVideoName()).getAbsolutePath();
        // -safe 0 lets the concat list hold absolute paths; libx264 with yuv420p gives the pixel
        // format most players accept.
        String cmd = "-f concat -safe 0 -i " + listFile.getAbsolutePath() + " -c:v libx264 -preset ultrafast -pix_fmt yuv420p " + outputPath;
        FfmpegRunner.execute(cmd, (long) (seconds * 1000000L), new FfmpegCallback() {
            @Override
            public void onSuccess() {
                // The pending frames are cleared on success and on failure alike, so a failed
                // export cannot be run again from them.
                VideoEditorUtils.pendingList.clear();
                Intent intent = new Intent(Img_EditActivity.this, ImgVideoEditActivity.class);
                intent.putExtra("Video_PATH", outputPath);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure() {
                VideoEditorUtils.pendingList.clear();
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    @Override
    public void onTextRemoved(View view) {
        // Removes a sticker the touch listener reports as deleted.
        stickerContainer.removeView(view);
    }

    @Override
    public void onRemoveHold(View view) {
    }

    @Override
    public void onTextHoldAndMove(View view) {
    }

    @Override
    public void onTextFocusChanged(View view) {
    }

    @Override
    public void onHoldStateChanged(boolean isHold) {
    }

    @Override
    public void onDestroy() {
        // Clears the statics only while they still refer to this editor, so a newer editor stays
        // reachable.
        if (liveActivity == this) liveActivity = null;
        if (mainActivity == this) mainActivity = null;
        super.onDestroy();
    }
}
