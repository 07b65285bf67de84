package com.quanotia;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import d.c.b.e_2;

import app.video.R;
import app.filter.ColorAdjustValues;
import app.editor.model.StickerPrefs;
import ui.sticker.CategorySelectListener;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import app.video.task.FrameResponse;
import app.video.util.AppSettings;
import app.video.util.AppStartup;
import app.video.util.EditorHelper;
import app.video.util.VideoEditorUtils;
import e.w.a.g_2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.wysaid.view.VideoPlayerGLSurfaceView;

public class ClipsEditActivity extends e_2 implements View.OnClickListener
        ,StickerSelectListener, TextEditListener, CategorySelectListener{

    public static Bitmap cachedBitmap;

    public g_2 progressDialog;

    /**
     * Every adjustment slider is stored on a 0–100 scale, with 50 as the neutral middle. These
     * values are static, so they outlive this activity instance until reset in onCreate or by the
     * reset button.
     */
    public static int adjustBrightness = 50;
    public static int adjustContrast = 50;
    public static int adjustSaturation = 50;
    public static int adjustClarity = 50;
    public static int adjustShadows = 50;
    public static int adjustHighlights = 50;
    public static int adjustExposure = 50;
    public static int adjustGamma = 50;
    public static int adjustTint = 50;
    public static int adjustTemperature = 50;
    public static int adjustSharpness = 50;

    public SeekBar adjustSeekBar;
    public TextView labelAdjust;

    public static ClipsEditActivity instance;
    public EditorHelper editorHelper;
    public LinearLayout adjustPanel;
    public static String videoPath = "";
    public int clipCount;
    public ArrayList<FrameResponse.FrameItem> frameItems;
    public int videoWidth, videoHeight;

    public static String lastOutputPath = "";
    public static String fromSource = "";

    public LinearLayout bottomLayout2;

    public String audioTempo;
    public VideoPlayerGLSurfaceView videoView;
    public MediaPlayer mediaPlayer;
    public Context appContext;
    public TextView durationText;
    public String adjustMode;

    public String dateStickerState;
    public String celsiusStickerState;
    public String effectName;
    public String locationStickerState;
    public ImageView deleteIcon;

    public RecyclerView filterList;
    public RecyclerView recyclerColors;

    public ImageView selectedImage, frameImage;
    public FrameLayout movieWrapper;

    public String effectType;
    public String filterConfig;
    public File stickerFile, frameFile;
    public File frameDir;
    public File cacheDir;
    public ArrayList<String> customStickerPaths;

    public RecyclerView filterRecycler;

    public FrameLayout stickerContainer;
    public ApplicationClass app;

    public Bitmap previewBitmap;
    public Handler dateHandler;
    public Runnable dateRunnable;
    public int dateIndex;
    public File dateStickerDir;

    public Boolean enabled;
    public int filterIndex;
    public float playbackSpeed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        B0().B();
        setContentView(R.layout.activity_clips_edit);
        VideoEditorUtils.setAppLanguage(ClipsEditActivity.this, AppSettings.getLanguage());
        appContext = ClipsEditActivity.this;

        // The adjustment state is reset before anything reads it, so a new editing session does
        // not inherit values left in the static fields from an earlier one.
        ColorAdjustValues.resetAll();
        AppStartup.init();
        resetIntensities();
        VideoEditorUtils.isDownloading = false;
        VideoEditorUtils.isPlaying = false;
        Log.e("screenopen", "ClipsEdit");
        app = ApplicationClass.getInstance();
        instance = ClipsEditActivity.this;

        editorHelper = new EditorHelper(appContext);

        // The incoming clip path comes from the "TRIM_PATH" extra. Its size and thumbnail are read
        // right away, so the extra must be present.
        lastOutputPath = getIntent().getStringExtra("TRIM_PATH");
        try {
            fromSource = getIntent().getStringExtra("isfrome");
        } catch (Exception ex) {
            Log.d("ISFROMEERROR", ex.getMessage() + "");
        }
        videoPath = lastOutputPath;
        Log.d("CHEK11", "" + videoPath);
        // Width and height decide later whether frames come from the portrait, landscape or square
        // folders.
        videoWidth = readVideoDimension(new File(videoPath), "width");
        videoHeight = readVideoDimension(new File(videoPath), "height");
        cachedBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        StickerPrefs.setLocationStickerReplace(0);
        StickerPrefs.setHashtagText("");

        createStickerDirs();
        initAdjustSeekBar();

        progressDialog = g_2.i(ClipsEditActivity.this)
                .C(g_2.d_2.SPIN_INDETERMINATE)
                .x(getString(R.string.KProgressHUD_waiting))
                .t(getString(R.string.Preparing_clip))
                .D(getResources().getColor(R.color.colorPrimaryloder))
                .q(false)
                .E();

        // The thumbnail work and category refresh are delayed 200 ms after setup. findViews and
        // setupClickListeners below run first, because they are on the same call, before the
        // posted runnable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.k();
                ThumbnailTask task = new ThumbnailTask(cachedBitmap);
                task.execute();
                refreshCategories(ClipsEditActivity.this);
            }
        }, 200);

        findViews();
        setupClickListeners();
    }

    /**
     * Builds the frame tiles from a 100x100 thumbnail off the main thread. The result is then
     * applied on the main thread in onPostExecute.
     */
    public class ThumbnailTask extends AsyncTask<Void, Void, Void> {
        public Bitmap bitmap;

        public ThumbnailTask(Bitmap bitmap){
            this.bitmap = bitmap;
        }
        @Override
        public void onPreExecute() {
        }
        @Override
        public Void doInBackground(java.lang.Void... voids) {
            // historyStack is cleared and refilled on the background thread. Nothing else should
            // touch it until onPostExecute runs.
            historyStack.clear();
            Log.d("CheckCrash","298  Before");
            historyStack.addAll(buildFrameTiles(ThumbnailUtils.extractThumbnail(bitmap, 100, 100)));
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            Log.d("CheckCrash","298  After");
            applyBitmapList(ClipsEditActivity.this, historyStack);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRemoveHold(View removeView) {
        filterList.setVisibility(View.VISIBLE);
        deleteIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1001 is the request code this activity matches. Other codes are ignored here.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted();
            } else {
                Log.e("value", "Permission Denied, You cannot use local drive.");
            }
        }
    }

    @Override
    public void onTextFocusChanged(View focusedView) {
        boolean b = (focusedView instanceof ImageView);

        stickerContainer.bringToFront();
    }

    /**
     * Holding a view shows the delete icon instead of the filter list. Only an ImageView is
     * remembered as the selection; a TextView clears it.
     */
    @Override
    public void onTextHoldAndMove(View heldView) {
        if (heldView instanceof TextView) {
            selectedImage = null;
        } else if (heldView instanceof ImageView) {
            selectedImage = (ImageView) heldView;
        }
        Log.d("CheckSSSS", "Click ");
        filterList.setVisibility(View.INVISIBLE);
        deleteIcon.setVisibility(View.VISIBLE);
        deleteIcon.bringToFront();
    }

    /**
     * Removing a sticker clears all per-sticker states, not only the removed one's.
     */
    @Override
    public void onTextRemoved(View removedView) {
        StickerPrefs.setLocationStickerReplace(0);
        dateStickerState = "";
        celsiusStickerState = "";
        effectName = "";
        locationStickerState = "";
        stickerContainer.removeView(removedView);
    }

    /**
     * Marks the tapped adjustment as active and loads its stored value into the shared slider.
     * adjustMode tells the slider which field the value belongs to, so these strings must match
     * whatever reads adjustMode.
     */
    public void onadjustButtonclick(View view) {
        // All icons are tinted back first, so only the chosen one is highlighted afterwards.
        tintAdjustIcons();
        adjustPanel.setVisibility(View.VISIBLE);
        if (view.getId() == R.id.adgust_bright) {
            adjustMode = "BRiGHT";
            adjustSeekBar.setProgress(adjustBrightness);
            ImageView ivBright = findViewById(R.id.iv_adgust_bright);
            TextView tvBright = findViewById(R.id.tv_adgust_bright);
            ivBright.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvBright.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_conrast) {
            adjustMode = "CONRAST";
            adjustSeekBar.setProgress(adjustContrast);
            ImageView ivContrast = findViewById(R.id.iv_adgust_conrast);
            TextView tvContrast = findViewById(R.id.tv_adgust_conrast);
            ivContrast.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvContrast.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_saturation) {
            adjustMode = "SATURATION";
            adjustSeekBar.setProgress(adjustSaturation);
            ImageView ivSaturation = findViewById(R.id.iv_adgust_saturation);
            TextView tvSaturation = findViewById(R.id.tv_adgust_saturation);
            ivSaturation.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvSaturation.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_clarity) {
            adjustMode = "CLARITY";
            adjustSeekBar.setProgress(adjustClarity);
            ImageView ivAdgustClarity = findViewById(R.id.iv_adgust_clarity);
            TextView tvClarity = findViewById(R.id.tv_adgust_clarity);
            ivAdgustClarity.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvClarity.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_Shadows) {
            adjustMode = "SHADOWS";
            adjustSeekBar.setProgress(adjustShadows);
            ImageView ivAdgustShadows = findViewById(R.id.iv_adgust_Shadows);
            TextView tvShadows = findViewById(R.id.tv_adgust_Shadows);
            ivAdgustShadows.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvShadows.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_Highlights) {
            adjustMode = "adgust_Highlights";
            adjustSeekBar.setProgress(adjustHighlights);

            ImageView ivAdgustHighlights = findViewById(R.id.iv_adgust_Highlights);
            TextView tvHighlights = findViewById(R.id.tv_adgust_Highlights);
            ivAdgustHighlights.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvHighlights.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_Exposure) {

            adjustMode = "adgust_Exposure";
            adjustSeekBar.setProgress(adjustExposure);
            ImageView ivAdgustExposure = findViewById(R.id.iv_adgust_Exposure);
            TextView tvExposure = findViewById(R.id.tv_adgust_Exposure);
            ivAdgustExposure.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvExposure.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_Gamma) {

            adjustMode = "adgust_Gamma";
            adjustSeekBar.setProgress(adjustGamma);
            ImageView ivAdgustGamma = findViewById(R.id.iv_adgust_Gamma);
            TextView tvGamma = findViewById(R.id.tv_adgust_Gamma);
            ivAdgustGamma.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvGamma.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_Temperature) {

            adjustMode = "adgust_Temperature";
            adjustSeekBar.setProgress(adjustTemperature);
            ImageView ivAdgustTemperature = findViewById(R.id.iv_adgust_Temperature);
            TextView tvTemperature = findViewById(R.id.tv_adgust_Temperature);
            ivAdgustTemperature.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvTemperature.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_Sharpness) {

            adjustMode = "adgust_Sharpness";
            adjustSeekBar.setProgress(adjustSharpness);
            ImageView ivAdgustSharpness = findViewById(R.id.iv_adgust_Sharpness);
            TextView tvSharpness = findViewById(R.id.tv_adgust_Sharpness);
            ivAdgustSharpness.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvSharpness.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (view.getId() == R.id.adgust_reset) {
            // Reset puts every slider back to the neutral 50 and hides the panel.
            adjustBrightness = 50;
            adjustContrast = 50;
            adjustSaturation = 50;
            adjustClarity = 50;
            adjustShadows = 50;
            adjustHighlights = 50;
            adjustExposure = 50;
            adjustGamma = 50;
            adjustTint = 50;
            adjustTemperature = 50;
            adjustSharpness = 50;
            adjustSeekBar.setProgress(50);
            adjustPanel.setVisibility(View.GONE);

            ColorAdjustValues.resetAll();


            // The preview filter is the four reset base adjustments followed by the currently
            // selected filter command. filterIndex must be within VideoEditorUtils.filterCommands.
            String filter = "@adjust brightness " + ColorAdjustValues.lowX
                    + " @adjust contrast " + ColorAdjustValues.highX
                    + " @adjust saturation " + ColorAdjustValues.highY
                    + " @adjust sharpen " + ColorAdjustValues.lowY
                   +  VideoEditorUtils.filterCommands[filterIndex]
                    ;
            videoView.setFilterWithConfig(filter);
            // filterConfig keeps only the adjustment part, without the selected filter command.
            filterConfig = "@adjust brightness " + ColorAdjustValues.lowX
                    + " @adjust contrast " + ColorAdjustValues.highX
                    + " @adjust saturation " + ColorAdjustValues.highY
                    + " @adjust sharpen " + ColorAdjustValues.lowY;

        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {

        super.onResume();
        // The player is rebuilt from videoPath on every resume, since onStop stops the
        // MediaPlayer.
        initVideoView(videoPath);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        super.onStop();
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its measured size. The view must already
     * have been measured, because a zero width or height makes createBitmap throw. The new layout
     * params only take effect on the next layout, not in this draw.
     */
    public Bitmap captureView(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    public Bitmap captureViewCopy(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    public Bitmap captureViewSnapshot(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    public Bitmap captureViewBitmap2(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    public void saveBitmap(Bitmap bitmap, String fileName) {

        File file = new File(dateStickerDir.getAbsolutePath(), fileName + ".png");
        FileOutputStream fos;
        try {
            // An existing file with the same name is replaced, not appended to.
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);

            // Use the compress method on the Bitmap object to write image to
            // the OutputStream
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // "date1" and "date2" schedule the next date render 100 ms later, recording which one was
        // saved in dateIndex. Any other name cancels every pending callback on dateHandler, which
        // stops that cycle.
        if (fileName.equals("date1")) {
            dateIndex = 1;
            dateHandler.postDelayed(dateRunnable, 100);

        } else if (fileName.equals("date2")) {
            dateIndex = 2;
            dateHandler.postDelayed(dateRunnable, 100);
        } else {
            dateHandler.removeCallbacksAndMessages(null);
        }

    }


    /**
     * Maps a 0–100 rate linearly between start and end. For example, rate 50 with start 0.0 and
     * end 2.0 gives 1.0; rate 0 gives start and rate 100 gives end. The rate is not clamped, so
     * values outside 0–100 extrapolate past the ends.
     */
    public float interpolate(int rate, float start, float end) {
        return start + (end - start) * rate / 100.0f;
    }


    /**
     * Extracts a downloaded archive in the background. str[0] is the archive path and str[1] the
     * destination folder, and both must be given. The category decides what onPostExecute loads
     * afterwards: "Sticker" reloads the stickers, and anything else is treated as a frame pack.
     */
    public class UnzipTask extends AsyncTask<String, Integer, Boolean> {
        public String category = "";

        public UnzipTask(String category) {
            this.category = category;
        }

        /**
         * Creates the folder and any missing parents. It fails loudly instead of going on with a
         * folder that does not exist.
         */
        private void ensureDirectory(File dir) {
            if (dir.exists()) {
                return;
            }

            if (!dir.mkdirs()) { //create this directory including any necessary but nonexistent parent directories
                throw new RuntimeException("Can not create dir " + dir);
            }
        }

        @Override
        public Boolean doInBackground(String... str) {
            Log.e("StoreActivity", "doInBackground called str = " + str[0]);
            String filePath = str[0];
            String destinationPath = str[1];
            Log.e("StoreActivity", "filePath = " + filePath);
            Log.e("StoreActivity", "destinationPath = " + destinationPath);
            File file = new File(filePath);
            File unzipDestinationDirectory = new File(destinationPath);
            try {
                ZipInputStream zipFileInputStream =
                        new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
                try {
                    ZipEntry zipEntryFromStream;
                    byte[] writeBuffer = new byte[8192];
                    while ((zipEntryFromStream = zipFileInputStream.getNextEntry()) != null) {
                        File destinationFile = new File(unzipDestinationDirectory, zipEntryFromStream.getName());
                        // skip entries whose path leads outside the destination directory
                        if (!destinationFile.getCanonicalPath().startsWith(
                                unzipDestinationDirectory.getCanonicalPath() + File.separator)) {
                            continue;
                        }
                        //利用File类型运算，得到要创建的文件夹
                        File destinationFileParentDir = zipEntryFromStream.isDirectory() ? destinationFile : destinationFile.getParentFile();
                        if (!destinationFileParentDir.isDirectory()) {
                            if (!destinationFileParentDir.mkdirs()) {//调用mkDirs创建文件夹
                                throw new FileNotFoundException("Failed to ensure directory: " + destinationFileParentDir.getAbsolutePath());
                                //文件夹没建成功就抛出错误
                            }
                        }

                        // Directory entries only need the folder made above, so nothing is written
                        // for them.
                        if (zipEntryFromStream.isDirectory()) {
                            continue;
                        }
                        FileOutputStream destinationFileOutputStream = new FileOutputStream(destinationFile);

                        try {

                            int len = 0;
                            // read() on a ZipInputStream stops at the end of the current entry,
                            // not the whole archive. So this loop copies exactly one entry, and
                            // the buffer is reused for all entries.
                            while ((len = zipFileInputStream.read(writeBuffer)) != -1) {
                                destinationFileOutputStream.write(writeBuffer, 0, len);
                            }
                        } finally {
                            Log.d("UNzip", "zic_erorrclose");
                            destinationFileOutputStream.close();
                        }

                    }

                } catch (FileNotFoundException e) {
                    Log.d("UNzip", "zic_erorr1");
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.d("UNzip", "zic_erorr2");
                    e.printStackTrace();
                } finally {
                    try {
                        zipFileInputStream.close();
                    } catch (IOException e) {
                        Log.d("UNzip", "zic_erorrfinal");
                        e.printStackTrace();
                        return false;
                    }
                }
                return true;
            } catch (FileNotFoundException e) {
                Log.d("UNzip", "zic_erorr");
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            Log.e("StoreActivity", "unzip  values[0] = " + progress[0]);
            // progress[0] / 3 uses integer division, so 100 becomes 33.
            int percent = progress[0] / 3;
        }

        @Override
        public void onPostExecute(Boolean result) {
            Log.e("StoreActivity", "onPostExecute unzip result = " + result);
            if (result) {
                if (progressDialog.l()) {
                    progressDialog.k();
                }

                // The extracted archive file is deleted after a successful unzip, so only the
                // unpacked content stays on disk.
                if (category.equals("Sticker")) {
                    if (stickerFile.exists()) {
                        stickerFile.delete();
                    }
                    loadStickerContent();
                } else {
                    if (frameFile.exists()) {
                        frameFile.delete();
                    }
                    String namePath = "";
                    // Frame packs unpack into frameDir/<name>/<name>/<orientation>. clipCount must
                    // be a valid index into frameItems at this point.
                    File unzipDir = new File(frameDir.getAbsolutePath() + "/" +
                            frameItems.get(clipCount).getName());
                    File fParent;
                    if (unzipDir.exists()) {
                        // The orientation folder follows the video's dimensions. For example,
                        // 1080x1920 gives "portrait", 1920x1080 gives "landscape", and equal sides
                        // give "square".
                        if (videoHeight > videoWidth) {
                            namePath = "portrait";
                            fParent = new File(frameDir.getAbsolutePath() + "/" +
                                    frameItems.get(clipCount).getName() + "/" + frameItems.get(clipCount).getName() + "/" + namePath + "");
                        } else if (videoHeight < videoWidth) {
                            namePath = "landscape";
                            fParent = new File(frameDir.getAbsolutePath() + "/" +
                                    frameItems.get(clipCount).getName() + "/" + frameItems.get(clipCount).getName() + "/" + namePath + "");
                        } else {
                            namePath = "square";
                            fParent = new File(frameDir.getAbsolutePath() + "/" +
                                    frameItems.get(clipCount).getName() + "/" + frameItems.get(clipCount).getName() + "/" + namePath + "");
                        }

                        if (fParent.exists()) {
                            File[] files1 = fParent.listFiles();
                            showFrameFiles(ClipsEditActivity.this, files1);

                        } else {
                            Toast.makeText(ClipsEditActivity.this, getString(R.string.no_Frame_clips), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                Log.e("Unzip", "Faile");
                ClipsEditActivity.this.finish();
            }
        }
    }

}
