package com.quanotia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.quanotia.draw.DrawingView;
import com.quanotia.text.TextnewActivity;
import com.quanotia.view.VerticalSeekBar;

import d.c.b.e_2;

import app.video.AppResources;
import app.editor.model.StickerPrefs;
import app.video.filter.FilterData;
import ui.sticker.CategorySelectListener;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import app.video.task.FrameResponse;
import app.video.util.AppSettings;
import app.video.util.FrameProcessor;
import app.video.util.VideoEditorUtils;

import h.a.a.a.a.c_2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.wysaid.nativePort.CGEImageHandler;
import org.wysaid.view.VideoPlayerGLSurfaceView;

public class ImgVideoEditActivity extends e_2 implements View.OnClickListener, StickerSelectListener, TextEditListener, CategorySelectListener {
    public static String currentVideoPath = "";
    public static Bitmap baseBitmap;
    public static ImgVideoEditActivity instance;
    public static final String TAG = ImgVideoEditActivity.class.getSimpleName();
    public ImageButton drawButton;
    public c_2 imageEditor;
    public ImageButton popupButton;
    public ApplicationClass application;
    public ImageButton extraOptionsButton;
    public RelativeLayout secondOptionsLayout;
    public ImageButton firstOptionsButton;
    public List<FilterData.Item> itemList;
    public ImageButton secondOptionsButton;
    public ImageButton thirdOptionsButton;
    public LinearLayout musicButton;
    public TextView statusText;
    public LinearLayout drawingToolsLayout;
    public LinearLayout bottomPanel;
    public LinearLayout firstOptionsLayout;
    public LinearLayout thirdOptionsLayout;
    public RelativeLayout drawingLayout;
    public ImageView playIcon;
    public TextView infoText;
    public ImageView overlayImage;
    public ImageButton exportButton;
    public LinearLayout extraLayout;
    public Context appContext;
    public ImageButton shareButton;
    public LinearLayout panelLayout;
    public ImageButton cancelButton;
    public File dateStickerDir;
    public FrameProcessor frameProcessor;
    public Runnable clockUpdater;
    public e.w.a.g_2 progressHud;
    public DrawingView drawingView;
    public RecyclerView fileRecyclerView;
    public VerticalSeekBar strokeSeekBar;
    public TextView detailText;
    public FrameLayout stickerContainer;
    public ImageView deleteImage;
    public ImageView heldImage;
    public RecyclerView filterList;
    public RelativeLayout contentLayout;
    public boolean exportClicked;
    public FrameLayout movieWrapper;
    public MediaPlayer videoPlayer;
    public TextView captionText;
    public MediaPlayer audioPlayer;
    public VideoPlayerGLSurfaceView glVideoView;
    public int canvasWidth;
    public int canvasHeight;
    public ImageButton backButton;
    public ImageButton muteButton;
    public e.w.a.g_2 loadingDialog;
    public ImageButton backButton3;
    public long durationSeconds;
    public ImageView drawingImage;
    public ImageButton textButton;
    public Boolean isMuted;
    public String audioPath;
    public Boolean hasChanges;
    public Boolean imageMode;
    public String audioTempo;
    public float playbackSpeed;
    public String durationString;
    public int filterIndex;
    public int selectedIndex;
    public String dateState;
    public String locationState;
    public String celsiusState;
    public String timeState;
    public File cacheFile;
    public int frameIndex;
    public File framesDir;
    public File frameZipFile;
    public ArrayList<FrameResponse.Frame> filterItems;
    public VideoPlayerGLSurfaceView.PlayCompletionCallback completionCallback;
    public int clockDisplayMode;
    public Handler clockHandler;

    @Override
    public void onClick(View view) {
        // Button tints are reset first so that only the pressed control ends up highlighted.
        resetButtonColors();
        if (view == backButton) {
            // The back case does not return, so the remaining checks still run for this click.
            handleBack();
        }
        ImageButton button = popupButton;
        if (view == button) {
            button.setColorFilter(getResources().getColor(AppResources.ColorRes.colorPrimary));
            createPopup().showAsDropDown(view, -60, -350);
        } else {
            ImageButton button1 = extraOptionsButton;
            if (view == button1) {
                button1.setColorFilter(getResources().getColor(AppResources.ColorRes.colorPrimary));
                showExtraOptions();
            } else if (view == muteButton) {
                if (audioPlayer == null) {
                    Toast.makeText(application, getString(AppResources.StringIds.video_nosound), 0).show();
                } else if (!isMuted) {
                    isMuted = Boolean.TRUE;
                    VideoEditorUtils.muted = true;
                    // Muting also sets the shared VideoEditorUtils.muted flag so other code sees
                    // the same state. Unmuting restores the volume to 200 through setAudioVolume.
                    setAudioVolume(0);
                    muteButton.setColorFilter(getResources().getColor(AppResources.ColorRes.colorPrimary));
                } else {
                    isMuted = Boolean.FALSE;
                    VideoEditorUtils.muted = false;
                    setAudioVolume(200);
                    muteButton.setColorFilter(getResources().getColor(AppResources.ColorRes.white));
                }
            } else {
                ImageButton filterToggle = this.backButton3;
                if (view == filterToggle) {
                    // The value 8 is View.GONE and 0 is View.VISIBLE. When the panel is hidden,
                    // playback pauses and the filter list slides in.
                    if (bottomPanel.getVisibility() == 8) {
                        pausePlayers();
                        playIcon.setVisibility(0);
                        playIcon.setBackgroundResource(AppResources.DrawableIds2.ic_play);
                        VideoEditorUtils.slideOutViewShowList(getApplicationContext(), bottomPanel, filterList);
                        this.backButton3.setColorFilter(getResources().getColor(AppResources.ColorRes.colorPrimary));
                    } else {
                        VideoEditorUtils.slideInViewHideList(getApplicationContext(), bottomPanel, filterList);
                    }
                } else if (view == textButton) {
                    pausePlayers();
                    Intent intent = new Intent(this, TextnewActivity.class);
                    intent.putExtra("PATH", "" + currentVideoPath);
                    intent.putExtra("isImage", "video");
                    startActivityForResult(intent, 5555);
                } else if (view == drawButton) {
                    pausePlayers();
                    ((RelativeLayout) findViewById(AppResources.IdRes.top_toolframe)).setVisibility(8);
                    ((LinearLayout) findViewById(AppResources.IdRes.bottom_tools)).setVisibility(8);
                    overlayImage.setImageDrawable(getResources().getDrawable(AppResources.DrawableIds.blank));
                    thirdOptionsLayout.setVisibility(8);
                    firstOptionsLayout.setVisibility(8);
                    secondOptionsLayout.setVisibility(8);
                    drawingToolsLayout.setVisibility(0);
                    drawingLayout.setVisibility(0);
                    drawingView.setVisibility(0);
                } else if (view == firstOptionsButton) {
                    // The three option panels are mutually exclusive; opening one closes the other
                    // two.
                    if (firstOptionsLayout.getVisibility() == 0) {
                        firstOptionsLayout.setVisibility(8);
                    } else {
                        firstOptionsButton.setColorFilter(getResources().getColor(AppResources.ColorRes.colorPrimary));
                        firstOptionsLayout.setVisibility(0);
                        secondOptionsLayout.setVisibility(8);
                        thirdOptionsLayout.setVisibility(8);
                    }
                } else if (view == secondOptionsButton) {
                    if (secondOptionsLayout.getVisibility() == 0) {
                        secondOptionsLayout.setVisibility(8);
                    } else {
                        secondOptionsButton.setColorFilter(getResources().getColor(AppResources.ColorRes.colorPrimary));
                        secondOptionsLayout.setVisibility(0);
                        firstOptionsLayout.setVisibility(8);
                        thirdOptionsLayout.setVisibility(8);
                    }
                } else if (view == thirdOptionsButton) {
                    if (thirdOptionsLayout.getVisibility() == 0) {
                        thirdOptionsLayout.setVisibility(8);
                    } else {
                        thirdOptionsButton.setColorFilter(getResources().getColor(AppResources.ColorRes.colorPrimary));
                        thirdOptionsLayout.setVisibility(0);
                        secondOptionsLayout.setVisibility(8);
                        firstOptionsLayout.setVisibility(8);
                    }
                } else if (view == musicButton) {
                    startActivityForResult(new Intent(this, MusicActivity.class), 5001);
                } else if (view == exportButton) {
                    // A pending drawing is merged before exporting so that it appears in the
                    // output.
                    if (drawingImage.getDrawable() != null) {
                        applyDrawing();
                    }
                    exportClicked = true;
                    pausePlayers();
                    // Image mode exports the source video unchanged. Otherwise audio is mixed only
                    // when music exists and is not muted.
                    if (imageMode) {
                        exportOriginalVideo(currentVideoPath);
                    } else if (audioPlayer != null && !isMuted) {
                        exportWithAudio();
                    } else {
                        exportVideo();
                    }
                } else if (view == shareButton) {
                    if (drawingImage.getDrawable() != null) {
                        applyDrawing();
                    }
                    // Unlike export, share mixes audio whenever a music player exists, even while
                    // muted. exportClicked=false marks this as a share.
                    exportClicked = false;
                    pausePlayers();
                    if (imageMode) {
                        exportOriginalVideo(currentVideoPath);
                    } else if (audioPlayer != null) {
                        exportWithAudio();
                    } else {
                        exportVideo();
                    }
                } else if (view == cancelButton) {
                    backButton3.setColorFilter(getResources().getColor(AppResources.ColorRes.white));
                    VideoEditorUtils.slideInViewHideList(getApplicationContext(), bottomPanel, filterList);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        B0().B();
        setContentView(AppResources.LayoutRes.activity_imgtovideo_edit);
        VideoEditorUtils.applyPreference(this, AppSettings.getPreference());
        appContext = this;
        frameProcessor = new FrameProcessor(this);
        selectedIndex = 0;
        instance = this;
        application = ApplicationClass.getInstance();
        VideoEditorUtils.muted = false;
        VideoEditorUtils.skipPlayerSetup = false;
        currentVideoPath = getIntent().getStringExtra("Video_PATH");
        // Width and height come from the file metadata and later choose the frame orientation.
        canvasWidth = getVideoDimension(new File(currentVideoPath), "width");
        canvasHeight = getVideoDimension(new File(currentVideoPath), "height");
        // Kind 1 is MINI_KIND. The shared baseBitmap is the source image for filter previews.
        baseBitmap = ThumbnailUtils.createVideoThumbnail(currentVideoPath, 1);
        FilterData.load();
        itemList = FilterData.Holder.items;
        Log.d("cjcjjcjjcjc", "" + itemList.size());
        StickerPrefs.setSelectedIndex(0);
        StickerPrefs.setSelectedText("");
        initViews();
        // The HUD is not shown while the activity is finishing, which avoids showing a dialog over
        // a dying window.
        if (!isFinishing()) {
            progressHud = e.w.a.g_2.i(this).C(e.w.a.g_2.d_2.SPIN_INDETERMINATE).x(getString(AppResources.StringIds.KProgressHUD_waiting))
                    .t(getString(AppResources.StringIds.preparing_video)).D(getResources().getColor(AppResources.ColorRes.colorPrimaryloder)).q(false)
                    .E();
        }
        // The editor and filter previews are built 200 ms later, after the layout has been set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ImgVideoEditActivity activity = ImgVideoEditActivity.this;
                activity.imageEditor = new c_2(activity);
                ImgVideoEditActivity.this.imageEditor.x(ImgVideoEditActivity.baseBitmap);
                ImgVideoEditActivity.this.prepareFilters();
            }
        }, 200L);
        // If the duration metadata is missing or fails to parse, the error is only logged and
        // durationSeconds stays 0.
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this, Uri.fromFile(new File(currentVideoPath)));
            // key 9 is the duration in milliseconds
            long parseLong = Long.parseLong(retriever.extractMetadata(9));
            // toSeconds truncates, so 59 900 ms gives 59.
            durationSeconds = TimeUnit.MILLISECONDS.toSeconds(parseLong);
        } catch (Exception e) {
            Log.e("", "" + e.getMessage());
        }
        setupLists();
        setupListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaPlayer player = this.audioPlayer;
        if (player != null && player.isPlaying()) {
            this.audioPlayer.pause();
        }
    }

    @Override
    public void onRemoveHold(View view) {
        filterList.setVisibility(0);
        deleteImage.setVisibility(4);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1001 opens storage only when the first permission is granted (0 is
        // PERMISSION_GRANTED).
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                openStorage();
            } else {
                Log.e("value", "Permission Denied, You cannot use local drive.");
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        initVideoPlayer(currentVideoPath);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // The video player is stopped on stop because onResume builds a new one.
        MediaPlayer player = this.videoPlayer;
        if (player != null) {
            player.stop();
        }
        super.onStop();
    }

    @Override
    public void onTextFocusChanged(View view) {
        boolean isImage = view instanceof ImageView;
    }

    @Override
    public void onTextHoldAndMove(View view) {
        // A held TextView clears heldImage, so only image stickers are kept for deletion. The
        // filter list hides (4 is INVISIBLE) to make room for the delete target.
        if (view instanceof TextView) {
            heldImage = null;
        } else if (view instanceof ImageView) {
            heldImage = (ImageView) view;
        }
        Log.d("CheckSSSS", "Click ");
        filterList.setVisibility(4);
        deleteImage.setVisibility(0);
        deleteImage.bringToFront();
    }

    @Override
    public void onTextRemoved(View view) {
        // Removing a sticker resets every date, location, temperature and time state together.
        StickerPrefs.setSelectedIndex(0);
        dateState = "";
        locationState = "";
        celsiusState = "";
        timeState = "";
        stickerContainer.removeView(view);
    }

    // Writes the bitmap as a PNG; the date stickers keep the clock updater running.
    public void saveBitmap(Bitmap bitmap, String name) {
        // Requires dateStickerDir to be set. Any old file with the same name is deleted first, so
        // the PNG is always written fresh.
        File file = new File(dateStickerDir.getAbsolutePath(), name + ".png");
        try {
            // Write errors are only logged, and the clock handling below still runs.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The names "date1" and "date2" pick clockDisplayMode 1 or 2 and schedule clockUpdater
        // after 100 ms. Any other name cancels every pending callback on clockHandler, not only
        // clockUpdater.
        if (name.equals("date1")) {
            clockDisplayMode = 1;
            clockHandler.postDelayed(clockUpdater, 100L);
        } else if (name.equals("date2")) {
            clockDisplayMode = 2;
            clockHandler.postDelayed(clockUpdater, 100L);
        } else {
            clockHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Runs on every onResume, so the GL view and its player are rebuilt each time the activity
     * returns to the foreground.
     */
    public void initVideoPlayer(String videoPath) {
        movieWrapper = (FrameLayout) findViewById(AppResources.IdRes.layout_movie_wrapper);
        (glVideoView = (VideoPlayerGLSurfaceView) findViewById(AppResources.IdRes.videoGLSurfaceView)).setZOrderOnTop(false);
        glVideoView.setZOrderMediaOverlay(true);
        glVideoView.setFitFullView(false);
        Uri uri = Uri.parse(videoPath);
        glVideoView.setVideoUri(uri, new VideoPlayerGLSurfaceView.PlayPreparedCallback() {
            @Override
            public void playPrepared(MediaPlayer player) {
                Log.i("libCGE_java", "The video is prepared to play");
                // The video starts as soon as it is prepared. videoPlayer is only assigned in this
                // callback, so it stays null until then.
                player.start();
                ImgVideoEditActivity activity = ImgVideoEditActivity.this;
                activity.videoPlayer = activity.glVideoView.getPlayer();
                // Integer division truncates the duration, so 12 500 ms gives "12".
                ImgVideoEditActivity.this.durationString = "" + ImgVideoEditActivity.this.videoPlayer.getDuration() / 1000;
                ImgVideoEditActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // skipPlayerSetup lets the next prepare skip onPlayerReady exactly once.
                        // It is reset to false after being used.
                        if (!VideoEditorUtils.skipPlayerSetup) {
                            ImgVideoEditActivity activity = ImgVideoEditActivity.this;
                            ImgVideoEditActivity.onPlayerReady(activity, activity.glVideoView);
                        } else {
                            VideoEditorUtils.skipPlayerSetup = false;
                        }
                    }
                });
                Log.d("SIZEEE", "" + ImgVideoEditActivity.this.videoPlayer.getDuration() / 1000);
                MediaPlayer music = ImgVideoEditActivity.this.audioPlayer;
                if (music != null) {
                    // Background music restarts from 0 together with the video, so both begin
                    // aligned.
                    music.start();
                    ImgVideoEditActivity.this.audioPlayer.seekTo(0);
                }
            }
        }, completionCallback);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImgVideoEditActivity.getPreviewImage(ImgVideoEditActivity.this).setVisibility(8);
            }
        });
    }

    /**
     * Avoids repeating the maker's name when the model already begins with it.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    // Renders the bitmap once per configured filter.
    public List<Bitmap> createFilterBitmaps(Bitmap bitmap) {
        ArrayList<Bitmap> list = new ArrayList<>();
        o.i.c.e_2 glContext = o.i.c.e_2.a();
        // The GL context from k() must stay current while CGEImageHandler renders. l() is called
        // only on the normal path, so an exception in the loop leaves it open.
        glContext.k();
        CGEImageHandler handler = new CGEImageHandler();
        handler.initWithBitmap(bitmap);
        int index = 0;
        while (true) {
            String[] configs = VideoEditorUtils.filterConfigs;
            if (index >= configs.length) {
                break;
            }
            handler.setFilterWithConfig(configs[index]);
            handler.processFilters();
            // getResultBitmap is read right after processFilters, before the next config replaces
            // the filter.
            list.add(handler.getResultBitmap());
            index++;
        }
        glContext.l();
        return list;
    }

    // Extracts a downloaded sticker or frame archive and then shows its content.
    public class UnzipTask extends AsyncTask<String, Integer, Boolean> {
        public String type = "";

        public UnzipTask(String type) {
            this.type = type;
        }

        /**
         * Throws instead of returning false, so a directory that cannot be created aborts the
         * caller.
         */
        private void ensureDir(File file) {
            if (file.exists()) {
                return;
            }
            if (!file.mkdirs()) {
                throw new RuntimeException("Can not create dir " + file);
            }
        }

        /**
         * Writes nothing into outFile; it only creates the entry's directories and an empty file.
         * doInBackground does not call this helper.
         */
        private void extractEntry(ZipFile zipFile, ZipEntry entry, String destination) throws IOException {
            if (entry.isDirectory()) {
                ensureDir(new File(destination, entry.getName()));
                return;
            }
            File outFile = new File(destination, entry.getName());
            if (!outFile.getParentFile().exists()) {
                ensureDir(outFile.getParentFile());
            }
            BufferedInputStream input = new BufferedInputStream(zipFile.getInputStream(entry));
            BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(outFile));
            output.flush();
            output.close();
            input.close();
        }

        @Override
        public Boolean doInBackground(String... paths) {
            Log.e("StoreActivity", "doInBackground called str = " + paths[0]);
            String filePath = paths[0];
            String destinationPath = paths[1];
            Log.e("StoreActivity", "filePath = " + filePath);
            Log.e("StoreActivity", "destinationPath = " + destinationPath);
            File file = new File(filePath);
            File destination = new File(destinationPath);
            ZipInputStream stream;
            try {
                // A missing archive returns FALSE before any entry is read, and onPostExecute then
                // finishes the activity.
                stream = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
            } catch (FileNotFoundException e) {
                Log.d("UNzip", "zic_erorr");
                e.printStackTrace();
                return Boolean.FALSE;
            }
            try {
                // One 8 KB buffer is reused for every entry.
                byte[] buffer = new byte[8192];
                while (true) {
                    ZipEntry nextEntry = stream.getNextEntry();
                    if (nextEntry == null) {
                        break;
                    }
                    File entryFile = new File(destination, nextEntry.getName());
                    // skip entries that would land outside the destination
                    if (!entryFile.getCanonicalPath().startsWith(destination.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    File directory;
                    if (nextEntry.isDirectory()) {
                        directory = entryFile;
                    } else {
                        directory = entryFile.getParentFile();
                    }
                    // A directory entry is created itself, and a file entry gets its parent
                    // created. If mkdirs fails, the FileNotFoundException is caught below, so the
                    // task still returns TRUE with a partial extract.
                    if (!directory.isDirectory() && !directory.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: "
                                + directory.getAbsolutePath());
                    }
                    if (nextEntry.isDirectory()) {
                        continue;
                    }
                    // Each entry's bytes are read from the shared ZipInputStream until -1, which
                    // marks the end of the current entry, not of the archive. An existing file at
                    // that path is overwritten.
                    FileOutputStream output = new FileOutputStream(entryFile);
                    try {
                        while (true) {
                            int read = stream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            output.write(buffer, 0, read);
                        }
                    } finally {
                        Log.d("UNzip", "zic_erorrclose");
                        output.close();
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
                    stream.close();
                } catch (IOException e) {
                    Log.d("UNzip", "zic_erorrfinal");
                    e.printStackTrace();
                    return Boolean.FALSE;
                }
            }
            return Boolean.TRUE;
        }

        @Override
        public void onPostExecute(Boolean result) {
            Log.e("StoreActivity", "onPostExecute unzip result = " + result);
            if (result) {
                if (ImgVideoEditActivity.this.progressHud.l()) {
                    ImgVideoEditActivity.this.progressHud.k();
                }
                // A "Sticker" task deletes the downloaded cacheFile archive. Every other type is
                // treated as a frame pack and deletes frameZipFile.
                if (type.equals("Sticker")) {
                    if (ImgVideoEditActivity.this.cacheFile.exists()) {
                        ImgVideoEditActivity.this.cacheFile.delete();
                    }
                    ImgVideoEditActivity.this.refreshStickerView();
                } else {
                    if (ImgVideoEditActivity.this.frameZipFile.exists()) {
                        ImgVideoEditActivity.this.frameZipFile.delete();
                    }
                    String absolutePath = ImgVideoEditActivity.this.framesDir.getAbsolutePath();
                    ImgVideoEditActivity activity = ImgVideoEditActivity.this;
                    // The frame folder is named after filterItems[frameIndex], so frameIndex must
                    // be a valid index into filterItems here.
                    String framePath = absolutePath + "/" + activity.filterItems.get(activity.frameIndex).getName();
                    if (new File(framePath).exists()) {
                        ImgVideoEditActivity activity1 = ImgVideoEditActivity.this;
                        int height = activity1.canvasHeight;
                        int width = activity1.canvasWidth;
                        String orientationPath;
                        // The orientation subfolder follows the video's aspect ratio. For example,
                        // 720x1280 gives "portrait", 1280x720 gives "landscape", and equal sides
                        // give "square". The layout is framesDir/name/name/orientation.
                        if (height > width) {
                            String absolutePath1 = ImgVideoEditActivity.this.framesDir.getAbsolutePath();
                            ImgVideoEditActivity activity2 = ImgVideoEditActivity.this;
                            String frameName = activity2.filterItems.get(activity2.frameIndex).getName();
                            ImgVideoEditActivity activity3 = ImgVideoEditActivity.this;
                            orientationPath = absolutePath1 + "/" + frameName + "/" + activity3.filterItems.get(activity3.frameIndex).getName() + "/portrait";
                        } else if (height < width) {
                            String absolutePath1 = ImgVideoEditActivity.this.framesDir.getAbsolutePath();
                            ImgVideoEditActivity activity2 = ImgVideoEditActivity.this;
                            String frameName = activity2.filterItems.get(activity2.frameIndex).getName();
                            ImgVideoEditActivity activity3 = ImgVideoEditActivity.this;
                            orientationPath = absolutePath1 + "/" + frameName + "/" + activity3.filterItems.get(activity3.frameIndex).getName() + "/landscape";
                        } else {
                            String absolutePath1 = ImgVideoEditActivity.this.framesDir.getAbsolutePath();
                            ImgVideoEditActivity activity2 = ImgVideoEditActivity.this;
                            String frameName = activity2.filterItems.get(activity2.frameIndex).getName();
                            ImgVideoEditActivity activity3 = ImgVideoEditActivity.this;
                            orientationPath = absolutePath1 + "/" + frameName + "/" + activity3.filterItems.get(activity3.frameIndex).getName() + "/square";
                        }
                        File file = new File(orientationPath);
                        if (file.exists()) {
                            File[] files = file.listFiles();
                            ImgVideoEditActivity.showFrames(ImgVideoEditActivity.this, files);
                        } else {
                            Activity activity2 = ImgVideoEditActivity.this;
                            Toast.makeText(activity2, activity2.getString(AppResources.StringIds.nofram_frovideo), 0).show();
                        }
                    }
                }
            } else {
                Log.e("Unzip", "Faile");
                ImgVideoEditActivity.this.finish();
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            Log.e("StoreActivity", "unzip  values[0] = " + values[0]);
            // The scaled value is computed but not used, so the progress has no visible effect.
            int scaledProgress = values[0].intValue() / 3;
        }
    }
}
