/*
 * Renders transition frames between consecutive selected images as JPEG files, records their paths
 * in VideoEditorUtils.pendingList, then hands off encoding to the activity named in the start
 * intent. onCreate fetches the application instance. onHandleIntent reads the theme and source
 * extras, resets imagesReady and pendingList, then calls createImages. For each neighbouring pair,
 * both images are blended onto black display-sized blanks, and an effect picked in rotation from
 * the current theme renders TransitionThemes.frameCount frames into that pair's frame directory
 * while progress goes to RecordingActivity's dialog. Setting imagesReady at the end releases
 * CreateVideoService's wait loop.
 */
package com.quanotia.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;

import com.quanotia.ApplicationClass;
import com.quanotia.ImgVideoEditActivity;
import com.quanotia.Img_EditActivity;
import com.quanotia.RecordingActivity;

import androidx.annotation.Nullable;

import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;

import app.video.effects.BitmapUtils;
import app.video.effects.TransitionThemes;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageCreatorService extends IntentService {

    public static final String SELECTED_THEME_KEY = "selected_theme";
    public static final String FROM_TO_KEY = "IS_fromeTo";
    /**
     * Taken from RecordingActivity.getSelectedPaths; with fewer than two entries the frame loop
     * does not run and only the status and handoff steps happen.
     */
    public ArrayList<String> imagePaths;
    /**
     * Written on this service's worker thread and polled in a loop by CreateVideoService on
     * another; volatile makes the write visible there.
     */
    public static volatile boolean imagesReady;
    public ApplicationClass app;
    public String selectedTheme;
    public String sourceActivity;
    /**
     * Touches the dialog directly, so callers must be on the UI thread, as the runnable at the end
     * of createImages is; progress is reset to 0 for the encoding phase.
     */
    public static void  showStatus(String string){
        RecordingActivity.progressDialog.setLabel(string);
        RecordingActivity.progressDialog.setProgress(0);
    }
    private void createImages(){


        // Cleared while frames are being written and set again once every frame exists.
        VideoEditorUtils.unusedFlag=false;
        // Running count of frames written across all pairs, used only for the progress percentage.
        int i=0;
        File dir;
        // blendedImage is the current image and blendedImageNext the following one; at the end of
        // each pair the next becomes the current, so most images are decoded only once.
        Bitmap blendedImage = null,blendedImageNext = null;
        int i2,i4;
        for (i2 = 0; i2 < imagePaths.size() - 1; i2++) {
            dir = VideoEditorUtils.getFrameDir(selectedTheme, i2);

            if (i2 == 0) {
                Bitmap rawBitmap = BitmapUtils.decodeFile(imagePaths.get(i2));
                if (rawBitmap != null) {
                    Bitmap alphaBitmap = BitmapUtils.createBlank(rawBitmap, ApplicationClass.displayHeight, ApplicationClass.displayWidth);
                    Canvas mycanvas = new Canvas(alphaBitmap);
                    mycanvas.drawColor(Color.BLACK);

                    // Both inputs are recycled once blended, so only the blended result stays in
                    // memory.
                    blendedImage =BitmapUtils.blendBitmaps(rawBitmap,
                            alphaBitmap, ApplicationClass.displayHeight, ApplicationClass.displayWidth);

                            alphaBitmap.recycle();
                            rawBitmap.recycle();
                            System.gc();
                }
            } else {
                // Rebuilds the current image from disk when the bitmap carried over from the
                // previous pair is missing or was recycled.
                if(blendedImage==null || blendedImage.isRecycled()) {
                    Bitmap rawBitmap = BitmapUtils.decodeFile(imagePaths.get(i2));
                    Bitmap alphaBitmap = BitmapUtils.createBlank(rawBitmap, ApplicationClass.displayHeight, ApplicationClass.displayWidth);
                    Canvas mycanvas = new Canvas(alphaBitmap);
                    mycanvas.drawColor(Color.BLACK);

                    blendedImage = BitmapUtils.blendBitmaps(rawBitmap,
                            alphaBitmap, ApplicationClass.displayHeight, ApplicationClass.displayWidth);
                    alphaBitmap.recycle();
                    rawBitmap.recycle();
                }
            }

            // i4 first indexes the next image, then is reused below as the frame counter.
            i4 = i2 + 1;

            Bitmap rawBitmapnext = BitmapUtils.decodeFile(imagePaths.get(i4));
            Bitmap alphaBitmapnext = BitmapUtils.createBlank(rawBitmapnext, ApplicationClass.displayHeight, ApplicationClass.displayWidth);
            Canvas mycanvasnext =new Canvas(alphaBitmapnext);
            mycanvasnext.drawColor(Color.BLACK);

            blendedImageNext=BitmapUtils.blendBitmaps(rawBitmapnext,
                        alphaBitmapnext, ApplicationClass.displayHeight, ApplicationClass.displayWidth);

                 alphaBitmapnext.recycle();
                 rawBitmapnext.recycle();
                        System.gc();


            // Effects rotate by pair index, e.g. with three effects pair 4 uses effect 1.
            TransitionThemes.TransitionEffect effect = app.currentTheme.getEffects().get(i2 % app.currentTheme.getEffects().size());
            effect.prepare(blendedImage, blendedImageNext);

            for (i4 = 0; i4 < TransitionThemes.frameCount; i4++) {
                Bitmap frame = effect.render(blendedImage, blendedImageNext, i4);
                // Names are img00, img01 and so on inside the per-pair directory from getFrameDir,
                // so a rerun with the same theme replaces earlier frames.
                File file = new File(dir, String.format("img%02d.jpg", i4));
                try {
                    if (file.exists()) {
                       file.delete();
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    frame.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Log.v("making images", "i4 value is" + (i4 + 1));

                // Overall progress, counted with 22 frames per transition
                int max;
                // E.g. five images give four pairs and max 88, so after the 44th frame
                // selectedIndex is 50.
                max = (imagePaths.size() - 1) * 22;
                i++;
                VideoEditorUtils.selectedIndex=(i*100)/max;
                // The dialog may be touched only on the UI thread; the runnable reads the static
                // selectedIndex when it runs, so it may show a slightly later value.
                RecordingActivity.activityInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RecordingActivity.progressDialog.setProgress( VideoEditorUtils.selectedIndex);

                    }
                });
                // Paths are added in render order, which is the order CreateVideoService writes
                // into the concat list.
                VideoEditorUtils.pendingList.add(file.getAbsolutePath());


            }


            Log.v("making images", "i2 value is" + (i2 + 1));
            Log.v("making images", "i3 value is" + i2);
            blendedImage = blendedImageNext;
        }

        // Glide requires clearDiskCache to run off the main thread, which holds here on the worker
        // thread.
        Glide.get(this).clearDiskCache();
        // Set only after every frame path is in pendingList, so the waiting encoder sees the
        // complete list.
        imagesReady = true;
        VideoEditorUtils.unusedFlag=true;

        RecordingActivity.activityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Picks the status label by app language code; any code other than these three
                // gets the English text.
                if (AppSettings.getLanguageCode().equals("hi")) {

                    showStatus("अपना वीडियो तैयार कर रहा है");
                } else if (AppSettings.getLanguageCode().equals("ja")) {

                    showStatus("ビデオの準備");

                } else  if (AppSettings.getLanguageCode().equals("ar")) {
                    showStatus("تحضير الفيديو الخاص بك");
                }
                else {
                    showStatus("Preparing your Video");
                }
            }
        });

        // The source extra selects which activity performs the export; each branch first makes
        // sure tempVideoDir exists, and an unmatched name triggers no export.
        if (sourceActivity.equals("RecordingActivity")) {
            if (!VideoEditorUtils.tempVideoDir.exists()) {
                VideoEditorUtils.tempVideoDir.mkdirs();
            }
            RecordingActivity.instance.exportVideoFromImages();
        }
        if (sourceActivity.equals("Img_EditActivity")) {
            if (!VideoEditorUtils.tempVideoDir.exists()) {
                VideoEditorUtils.tempVideoDir.mkdirs();
            }
            Img_EditActivity.mainActivity.exportVideo();
        }

        if (sourceActivity.equals("ImgVideoEditActivity")) {
            if (!VideoEditorUtils.tempVideoDir.exists()) {
                VideoEditorUtils.tempVideoDir.mkdirs();
            }
            ImgVideoEditActivity.instance.encodeVideo();


        }
        stopSelf();

    }

    /**
     * Uses the class name as the name of the worker thread.
     */
    public ImageCreatorService() {
        this(ImageCreatorService.class.getName());
    }

    public ImageCreatorService(String name) {
        super(name);
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before onHandleIntent, so createImages can read app.currentTheme.
        app = ApplicationClass.getInstance();
    }

    /**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        selectedTheme = intent.getStringExtra(SELECTED_THEME_KEY);
        sourceActivity = intent.getStringExtra(FROM_TO_KEY);
        // Both flags are reset before rendering so an earlier run's ready state and paths cannot
        // reach the encoder.
        imagePaths = RecordingActivity.getSelectedPaths();

        imagesReady = false;
        VideoEditorUtils.pendingList.clear();
        createImages();
    }
}
