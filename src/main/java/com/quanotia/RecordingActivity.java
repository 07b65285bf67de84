/*
 * Runs the camera capture screen and switches it among nine capture modes picked from a swipeable
 * row of labels: boomerang, text story, photo, video, clips, dute (two panes), pics, grids and
 * face. Each mode is a set of boolean flags plus view visibility. setupButtonPager turns off the
 * old mode and applies the new one, and toggleRecording and the done button act on the same flags.
 * Recordings are written under VideoEditorUtils.appDir and then reworked with ffmpeg command
 * strings (segment joining, boomerang looping, music muxing, image slideshows). The result is
 * handed to another activity and this one finishes. Many fields are public or static so fragments,
 * services and callback classes can read and drive this screen's state.
 */
package com.quanotia;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.imageview.ShapeableImageView;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;
import com.google.android.material.shape.CornerFamily;
import com.yashovardhan99.timeit.Stopwatch;
import com.quanotia.other.ImgPiker.GridPickerActivity;
import com.quanotia.service.ImageCreatorService;
import com.quanotia.view.SgmentProgressBar.SegmentedProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.core.ConfirmDialog;
import app.core.R;
import app.adapter.ItemPagerAdapter;
import app.adapter.TimerSpinnerAdapter;
import app.core.encoder.AnimatedGifEncoder;
import app.collage.ui.ButtonItemFragment;
import app.collage.ui.DuetFragment;
import app.collage.ui.DuetRecordFragment;
import app.collage.ui.PicsSelectFragment;
import app.collage.ui.TemplateSelectFragment;
import app.collage.ui.TextStoryFragment;
import app.core.models.TimerOption;
import app.ui.icons.ToolIconBinder;
import app.ui.icons.VideoExporter;
import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ImagePickerComponentHolder;
import com.esafirm.imagepicker.features.imageloader.DefaultImageLoader;
import com.esafirm.imagepicker.model.Image;
import com.kaopiz.kprogresshud.KProgressHUD;

import ffmpeg.FfmpegCallback;
import ffmpeg.FfmpegRunner;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;

import org.wysaid.nativePort.CGENativeLibrary;

/**
 * initViews must run before any click or camera callback here, because it assigns every view field
 * and the static instance references that the pane fragments, helpers and static bridge methods
 * below depend on.
 */
public class RecordingActivity extends AppCompatActivity {
    /**
     * Shared by showImageProgressDialog and the ffmpeg callbacks in exportVideoFromImages, so it
     * always holds whichever image-to-video dialog was shown last. Every user null-checks it
     * before updating or dismissing it, since it stays null until the first slideshow starts.
     */
    public static KProgressHUD progressDialog;
    /**
     * Set to false just before MusicActivity is launched. onActivityResult loads Music_trimer's
     * track only when it reads true on return, so a return that leaves it false keeps the current
     * music unchanged.
     */
    public static boolean musicSelected;
    public static Activity activityInstance;
    /**
     * Request code for MusicActivity. onActivityResult checks it only after
     * ImagePicker.shouldHandle has rejected the result, so the picker always takes priority for a
     * shared result.
     */
    public static int musicRequestCode = 123;
    public static int invalidRequestCode = -321;
    public static final int videoPickRequestCode = 100;
    public static final int imagesPickRequestCode = 102;
    /**
     * gridRequestCode and gridPickerRequestCode are answered with the custom result code -1212
     * rather than RESULT_OK. The first returns a list of paths for the slideshow service. The
     * second returns one path plus a media type, which goes to the active dute pane.
     */
    public static final int gridRequestCode = 1212;
    public static final int gridPickerRequestCode = 2121;
    public static final int exportRequestCode = 101;
    public static ViewPager buttonPager;
    public static RecordingActivity instance;
    public static String savedPath;
    /**
     * Static list of image paths that the pics, grids and gallery flows fill before
     * ImageCreatorService is started. resetState clears it in place, while setSelectedPaths
     * replaces the whole list object, so a caller holding the old reference would no longer see
     * updates.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Static, so it survives across instances of this activity in the same process. resetState
     * sets it back to false at every start so a later visit does not open in clips behaviour.
     */
    public static boolean isClipsMode = false;
    public FrameLayout gridsFrame;
    public RelativeLayout duteFragmentFrame;
    public TextStoryFragment textStoryFragment;
    public View centerShim;
    public PicsSelectFragment picsFragment;
    public DuetFragment duteFragmentTop;
    public TemplateSelectFragment gridsFragment;
    public DuetRecordFragment duteFragmentBottom;
    public Button templateButton;
    public FrameLayout duteHolderTop;
    public Button shapesButton;
    public FrameLayout duteHolderBottom;
    public File[] backgroundFiles;
    public ImageButton backspaceButton;
    public ImageButton duteDoneButton;
    public ImageButton duteGalleryButton;
    /**
     * Slideshow length in seconds, computed in exportVideoFromImages and passed to ffmpeg's -t
     * option to cut the output.
     */
    public float totalDuration;
    public ImageButton duteShapesButton;
    public TextView timerText;
    public String outputPath;
    public ImageButton recordButton;
    public String sourcePath;
    public ImageButton videoPickButton;
    public String lastOutputPath;
    public ImageView facePreviewView;
    public ShapeableImageView flipButton;
    public ImageButton blockTouchButton;
    public String extraPath;
    public LinearLayout addMusicLayout;
    public File backgroundDir;
    public TextView musicTitleText;
    public File backgroundZip;
    public ProgressBar boomerangProgress;
    public ImageButton doneButton;
    /**
     * Latch for the one-time recording limit toast. It is cleared when each plain video take
     * starts, so the toast can appear once per take.
     */
    public boolean limitReached;
    public Spinner timerSpinner;
    public ImageView flashButton;
    public Stopwatch recordingTimer;
    public CountDownTimer countDownTimer;
    public ImageButton countdownButton;
    public TextView countdownText;
    public ArrayList<TimerOption> timerOptions;
    public LinearLayout recordControlsLayout;
    public MediaPlayer musicPlayer;
    public Context appContext;
    public SegmentedProgressBar segmentedProgress;
    /**
     * Last export order chosen in the video-type dialog, one of VideoExporter's MODE_UNSET,
     * MODE_FIRST or MODE_SECOND.
     */
    public int duteExportMode;
    public String currentVideoPath;
    public CameraView cameraView;
    public FrameLayout textStoryFrame;
    public FrameLayout picsFrame;
    /**
     * Pane limits in milliseconds, 30 000 each. showShapeDialog resets both to 30000 whenever a
     * new pane layout is applied.
     */
    public int topMaxDuration = 30 * 1000;
    public int bottomMaxDuration = 30 * 1000;
    public boolean isRecording = false;
    /**
     * Countdown before recording starts, in seconds. The timer spinner sets it, and the record
     * button's CountDownTimer reads it to size the countdown and decrements it on each tick.
     */
    public int countdownSeconds = 0;
    public boolean hasMusic = false;
    public ArrayList<Image> selectedMedia = new ArrayList<>();
    /**
     * Kept as a Boolean object. toggleRecording and the pick button test it first, so every other
     * mode has to set it to false for its own branch to be reached.
     */
    public Boolean isVideoMode = true;
    public boolean isBoomerangMode = false;
    public boolean isPicsMode = false;
    public boolean isDuteMode = false;
    public boolean isGridsMode = false;
    public boolean isFaceMode = false;
    /**
     * 1 means the first pane (duteFragmentTop) receives record, flip, backspace, done and gallery
     * actions; 2 means the second pane. The pane listeners in setupDuteFragments switch it when a
     * pane is tapped.
     */
    public int activeDuteSide = 1;
    /**
     * Pane layout: 1 places them side by side, 2 stacks them, and any other value (3 from the
     * dialog) uses a small overlay pane. It also selects the artwork in the video-type dialog and
     * the layout of the preview dialog.
     */
    public int duteShape = 1;
    /**
     * Set when a pane records or receives picked media, cleared by backspace and by a shape
     * change. The done button exports only when both flags are true and is tinted with the primary
     * colour in that state.
     */
    public boolean topDuteReady = false;
    public boolean bottomDuteReady = false;
    /**
     * Clips limit in seconds. updateSegmentProgress replaces it with the trimmed music length when
     * a track is chosen, and setupSegmentedProgress sizes the bar from it.
     */
    public int maxClipSeconds = 30;
    public int maxRecordSeconds = 300;
    /**
     * A boomerang take stops itself once the stopwatch passes 2000 ms. The same value is the
     * maximum of the boomerang progress bar.
     */
    public int boomerangMaxMillis = 2 * 1000;
    /**
     * Created while the activity is built on the UI thread, so its runnables run on the main
     * looper. finishRecording uses it for the delayed hand-off.
     */
    public Handler handler = new Handler();
    /**
     * Path of every closed clips segment, in record order. pauseRecording appends to it,
     * joinClipsAndExport writes the concat list in this same order, and updateSegmentProgress
     * clears it when the limit shrinks.
     */
    public ArrayList<String> clipPaths = new ArrayList<>();
    /**
     * Filled once by createBackgroundDrawables. Its size (seven) marks where the downloaded
     * background files start in the background index.
     */
    public ArrayList<GradientDrawable> backgroundDrawables = new ArrayList<>();
    /**
     * Next text-story background slot to show. 0 to 6 pick a gradient; higher values pick
     * backgroundFiles[index - 7]. previousBackgroundIndex keeps the slot shown last so
     * loadBackgroundPreview can restore it when text mode is entered again.
     */
    public int backgroundIndex = 0;
    public int previousBackgroundIndex = 0;
    public ApplicationClass app = ApplicationClass.getInstance();
    /**
     * extractVideoFrames adds the same bitmaps to both lists in the same order.
     * encodeBoomerangBytes reverses this one and appends it to videoFrames to get a
     * forward-then-backward sequence.
     */
    public ArrayList<Bitmap> reversedFrames = new ArrayList<>();
    public ArrayList<Bitmap> videoFrames = new ArrayList<>();
    /**
     * Registered with the native image library in onCreate. It opens the requested name from the
     * APK assets and returns null when the asset cannot be opened, which the native side receives
     * as a missing image.
     */
    public CGENativeLibrary.LoadImageCallback imageLoadCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {
            // Load image from assets
            Log.i("libCGE_java", "Loading file: " + name);
            AssetManager am = getAssets();
            InputStream is;

            try {
                is = am.open(name);
            } catch (IOException e) {
                Log.e("libCGE_java", "Can not open file " + name);
                return null;
            }

            // Decodes the whole asset stream into one bitmap for the native side.
            return BitmapFactory.decodeStream(is);
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            // Bitmap can be recycled or cached now
            Log.i("libCGE_java", "Loading bitmap over, you can choose to recycle or cache");
            // The bitmap is recycled once the native side reports loading is over, so no Java code
            // may draw or reuse it after this call.
            bmp.recycle();
        }
    };
    /**
     * Created on the first verifyRecordingDuration call and reused by later polls, so repeated
     * checks of the same join do not stack dialogs.
     */
    public KProgressHUD loadingDialog = null;
    /**
     * Completion flags for the two players in the dute preview dialog. The play icon comes back
     * only when both are set, and both are cleared at that moment.
     */
    public boolean video1Finished = false;
    public boolean video2Finished = false;

    /**
     * Registers a finished video with MediaStore by inserting a row holding its MIME type and
     * _data path, then broadcasts a media-scan request for the same file URI. The camera listener
     * calls it when recording ends and again when the video result arrives.
     */
    public static void exportMp4ToGallery(Context context, String str) {
        ContentValues contentValues = new ContentValues(2);
        contentValues.put("mime_type", "video/mp4");
        contentValues.put("_data", str);
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + str)));
        Log.e("CHAKIng", "exportMp4ToGallery");
    }

    /**
     * Asks the media scanner to index one file by broadcasting its file URI. Nothing is inserted
     * into MediaStore directly.
     */
    public static void scanMediaFile(Context context, String str) {
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(new File(str)));
        context.sendBroadcast(intent);
    }

    /**
     * Public Pictures folder on shared storage, used for capture paths built by createImagePath.
     */
    public static File getPicturesDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /**
     * Public Movies folder on shared storage, used by createVideoPath.
     */
    public static File getMoviesDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
    }

    /**
     * Names have one-second resolution from the timestamp pattern, so two calls within the same
     * second return the same path.
     */
    public static String createImagePath() {
        return getPicturesDir().getAbsolutePath() + "/" + new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "cameraRecorder.png";
    }

    public static ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    /**
     * Same naming as createImagePath with an .mp4 suffix, so it shares the one-second collision
     * window.
     */
    public static String createVideoPath() {
        return getMoviesDir().getAbsolutePath() + "/" + new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "cameraRecorder.mp4";
    }

    /**
     * Uses System.nanoTime for the name. createMoviePath("mp4") yields Movies/<nanoseconds>.mp4,
     * so the argument is the extension without its dot.
     */
    public static String createMoviePath(String str) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + System.nanoTime() + "." + str;
    }

    /**
     * Shows a determinate, non-cancellable pie dialog with a maximum of 101 and stores it in the
     * static progressDialog. The slideshow progress callback can then update it, and its success
     * or failure branch dismisses it.
     */
    public static void showImageProgressDialog(Activity activity) {
        progressDialog = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.PIE_DETERMINATE)
                .setLabel(activity.getString(R.string.KProgressHUD_waiting))
                .setDetailsLabel(activity.getString(R.string.kprogress_blanding_phototovideo))
                .setMaxProgress(101)
                .setWindowColor(activity.getResources().getColor(R.color.colorPrimaryloder))
                .setCancellable(false);
        progressDialog.show();
    }

    /**
     * i / 2 is integer division, so the value is truncated before Math.round sees it. 7 gives 6, 8
     * gives 8 and -3 gives -2. exportTestVideo uses it to keep scaled width and height even.
     */
    public static int roundToEven(int i) {
        return Math.round(i / 2) * 2;
    }

    /**
     * Static bridges let classes outside this activity open the dute preview dialog, set the
     * current clip path or trigger finishRecording on a given instance, since those members are
     * private or instance-bound.
     */
    public static void showPreviewDialogOf(RecordingActivity activity, int side, String pathTop, String pathBottom) {
        activity.showPreviewDialog(side, pathTop, pathBottom);
    }

    public static void setCurrentVideoPath(RecordingActivity activity, String path) {
        activity.currentVideoPath = path;
    }

    public static void finishRecordingOf(RecordingActivity activity) {
        activity.finishRecording();
    }

    public static void setSelectedPaths(ArrayList<String> arrayList) {
        selectedPaths = arrayList;
    }

    /**
     * Builds the nine mode labels in pager order: 0 boomerang, 1 text, 2 photo, 3 video, 4 clips,
     * 5 dute, 6 pics, 7 grids, 8 face. The switch in onPageSelected assumes these positions, so
     * inserting or reordering a label means renumbering the cases.
     */
    private void setupButtonPager() {
        ButtonItemFragment item1 = new ButtonItemFragment(getString(R.string.Boom), 0);
        ButtonItemFragment item2 = new ButtonItemFragment(getString(R.string.vp_text), 1);
        ButtonItemFragment item3 = new ButtonItemFragment(getString(R.string.vp_photp), 2);
        ButtonItemFragment item4 = new ButtonItemFragment(getString(R.string.vp_video), 3);
        ButtonItemFragment item5 = new ButtonItemFragment(getString(R.string.vp_clips), 4);
        ButtonItemFragment item6 = new ButtonItemFragment(getString(R.string.vp_dute), 5);
        ButtonItemFragment item7 = new ButtonItemFragment(getString(R.string.vp_pics), 6);
        ButtonItemFragment item8 = new ButtonItemFragment(getString(R.string.vp_grids), 7);
        ButtonItemFragment item9 = new ButtonItemFragment(getString(R.string.vp_face), 8);

        List<ButtonItemFragment> fragments = new ArrayList<>();
        fragments.add(item1);
        fragments.add(item2);
        fragments.add(item3);
        fragments.add(item4);
        fragments.add(item5);
        fragments.add(item6);
        fragments.add(item7);
        fragments.add(item8);
        fragments.add(item9);

        ItemPagerAdapter adapter = new ItemPagerAdapter(getSupportFragmentManager(), fragments);
        buttonPager.setAdapter(adapter);
        // Starts on position 3, the video mode, which matches the initial isVideoMode value of
        // true.
        buttonPager.setCurrentItem(3, true);
        // Side padding lets the neighbouring labels peek in on both sides. On a 1080 px wide
        // screen, 1080 / 4.2 gives 257 px per side, or 251 px with the ja language code.
        if (AppSettings.getLanguageCode().equals("ja")) {
            buttonPager.setPadding((int) (VideoEditorUtils.getScreenWidth() / 4.3f), 0, (int) (VideoEditorUtils.getScreenWidth() / 4.3f), 0);
        } else {
            buttonPager.setPadding((int) (VideoEditorUtils.getScreenWidth() / 4.2f), 0, (int) (VideoEditorUtils.getScreenWidth() / 4.2f), 0);
        }

        buttonPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Each selection first undoes whichever mode the still-set flags describe (label
            // colours, panels, camera settings), then the switch turns on the mode at the new
            // position. The undo part must run first, because the switch overwrites the flags it
            // reads.
            @Override
            public void onPageSelected(int i) {
                vibrateShort();
                if (item2.nameView != null) {
                    item2.nameView.setTextColor(Color.WHITE);
                }
                if (item4.nameView != null) {
                    item4.nameView.setTextColor(Color.WHITE);
                }

                // All mode panels are hidden here; the switch shows again only the panel that the
                // new position needs.
                textStoryFrame.setVisibility(View.GONE);
                picsFrame.setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.pics_selectSwitch)).setVisibility(View.GONE);
                gridsFrame.setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.pics_selectSwitch)).setVisibility(View.GONE);

                // Leaving dute mode tears down both pane cameras and players, then reopens the
                // main camera that case 5 closed. Any exception is only logged so the rest of the
                // reset still runs.
                if (isDuteMode) {
                    try {
                        duteFragmentTop.cameraView.destroy();
                        duteFragmentBottom.cameraView.destroy();
                        duteFragmentTop.releaseCamera();
                        duteFragmentBottom.releaseVideo();
                        duteFragmentTop.onDestroyView();
                        duteFragmentBottom.onDestroyView();
                        cameraView.open();
                    } catch (Exception e) {
                        Log.e("EXCEPTION", "" + e.getMessage());
                    }
                    // Re-enables the pick and record buttons that case 5 dimmed on entry to dute
                    // mode.
                    ToolIconBinder.enableView(videoPickButton);
                    ToolIconBinder.enableView(recordButton);
                }
                duteFragmentFrame.setVisibility(View.GONE);
                timerSpinner.setVisibility(View.VISIBLE);
                flashButton.setVisibility(View.VISIBLE);
                ((RelativeLayout) findViewById(R.id.dute_tools1)).setVisibility(View.GONE);
                ((RelativeLayout) findViewById(R.id.dute_tools2)).setVisibility(View.GONE);
                recordControlsLayout.setVisibility(View.VISIBLE);
                // The flip button doubles as the text-story background preview, so its square
                // shape and camera-flip icon are restored for every mode; case 1 rounds it again.
                clearPreviewShape();
                flipButton.setImageResource(R.mipmap.ic_flip);

                VideoEditorUtils.isTextMode = false;
                // Leaving boomerang restores the timer, done button, flash, countdown spinner and
                // preview frames that case 0 hid, and swaps the progress bar back out.
                if (isBoomerangMode) {
                    if (item1.nameView != null) {
                        item1.nameView.setTextColor(Color.WHITE);
                    }
                    isBoomerangMode = false;
                    timerSpinner.setVisibility(View.VISIBLE);
                    flashButton.setVisibility(View.VISIBLE);
                    boomerangProgress.setVisibility(View.GONE);
                    doneButton.setVisibility(View.VISIBLE);
                    timerText.setVisibility(View.VISIBLE);
                    findViewById(R.id.priviiewtopFrame).setVisibility(View.VISIBLE);
                    findViewById(R.id.priviiewBottomFrame).setVisibility(View.VISIBLE);
                }
                if (!isVideoMode) {
                    if (item3.nameView != null) {
                        item3.nameView.setTextColor(Color.WHITE);
                    }
                    findViewById(R.id.priviiewtopFrame).setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.VISIBLE);
                } else {
                    if (item4.nameView != null) {
                        item4.nameView.setTextColor(Color.WHITE);
                    }
                    // Leaving plain video mode restores full-size snapshots; the new mode may
                    // shrink them again below.
                    cameraView.setSnapshotMaxWidth(cameraView.getWidth());
                    cameraView.setSnapshotMaxHeight(cameraView.getHeight());
                }
                // Leaving clips mode switches the timer back to minute:second text, shows the
                // preview frames again and hides the music picker.
                if (isClipsMode) {
                    if (item5.nameView != null) {
                        item5.nameView.setTextColor(Color.WHITE);
                    }
                    findViewById(R.id.priviiewtopFrame).setVisibility(View.VISIBLE);
                    findViewById(R.id.priviiewBottomFrame).setVisibility(View.VISIBLE);
                    addMusicLayout.setVisibility(View.GONE);
                    timerSpinner.setVisibility(View.VISIBLE);
                    flashButton.setVisibility(View.VISIBLE);
                    isClipsMode = false;
                    Stopwatch.setShowSecondsOnly(false);
                    timerText.setText("00:00");
                    cameraView.setSnapshotMaxWidth(cameraView.getWidth());
                    cameraView.setSnapshotMaxHeight(cameraView.getHeight());
                }
                if (isPicsMode) {
                    if (item7.nameView != null) {
                        item7.nameView.setTextColor(Color.WHITE);
                    }
                    isPicsMode = false;
                }
                if (isDuteMode) {
                    if (item6.nameView != null) {
                        item6.nameView.setTextColor(Color.WHITE);
                    }
                    isDuteMode = false;
                }
                if (isGridsMode) {
                    if (item8.nameView != null) {
                        item8.nameView.setTextColor(Color.WHITE);
                    }
                    isGridsMode = false;
                }
                // Face mode forces the front camera, so leaving it switches back to the back
                // camera and hides the face overlay.
                if (isFaceMode) {
                    if (item9.nameView != null) {
                        item9.nameView.setTextColor(Color.WHITE);
                    }

                    isFaceMode = false;
                    cameraView.setFacing(Facing.BACK);
                    facePreviewView.setVisibility(View.GONE);
                }

                switch (i) {
                    case 0:
                        if (item1.nameView != null) {
                            item1.nameView.setTextColor(getResources().getColor(R.color.colorPrimary));
                        }
                        isVideoMode = false;
                        isBoomerangMode = true;
                        timerText.setVisibility(View.GONE);
                        doneButton.setVisibility(View.GONE);
                        boomerangProgress.setVisibility(View.VISIBLE);
                        recordButton.setImageResource(R.mipmap.ic_boomerang);
                        findViewById(R.id.priviiewtopFrame).setVisibility(View.GONE);
                        findViewById(R.id.priviiewBottomFrame).setVisibility(View.GONE);
                        // Resets the countdown spinner to its first option (off, 0 s) and hides it
                        // along with the flash toggle, so the take starts right after the button's
                        // countdown finishes.
                        timerSpinner.setSelection(0);
                        timerSpinner.setVisibility(View.GONE);
                        flashButton.setVisibility(View.GONE);

                        // Video snapshots in boomerang, video and clips modes are capped at two
                        // thirds of the view size; a 1080 x 1920 view gives 720 x 1280. Boomerang
                        // also records without audio.
                        cameraView.setMode(Mode.VIDEO);
                        cameraView.setAudio(Audio.OFF);
                        cameraView.setSnapshotMaxWidth((int) (cameraView.getWidth() / 1.5));
                        cameraView.setSnapshotMaxHeight((int) (cameraView.getHeight() / 1.5));
                        break;
                    case 1:
                        if (item2.nameView != null) {
                            item2.nameView.setTextColor(getResources().getColor(R.color.colorPrimary));
                        }
                        textStoryFrame.setVisibility(View.VISIBLE);
                        recordControlsLayout.setVisibility(View.GONE);
                        // Puts the stored background preview on the flip button and sets the
                        // static text-mode flag that the done and flip buttons test.
                        loadBackgroundPreview();
                        VideoEditorUtils.isTextMode = true;
                        timerText.setVisibility(View.GONE);
                        break;
                    case 2:
                        if (item3.nameView != null) {
                            item3.nameView.setTextColor(getResources().getColor(R.color.colorPrimary));
                        }
                        isVideoMode = false;
                        recordButton.setImageResource(R.mipmap.ic_img_capture);
                        timerText.setVisibility(View.GONE);
                        doneButton.setVisibility(View.GONE);
                        // Photo mode keeps snapshots at full view size. toggleRecording then falls
                        // into its final branch and takes a picture.
                        cameraView.setMode(Mode.PICTURE);

                        cameraView.setSnapshotMaxWidth(cameraView.getWidth());
                        cameraView.setSnapshotMaxHeight(cameraView.getHeight());
                        break;
                    case 3:
                        if (item4.nameView != null) {
                            item4.nameView.setTextColor(getResources().getColor(R.color.colorPrimary));
                        }
                        isVideoMode = true;
                        recordButton.setImageResource(R.mipmap.ic_start);
                        timerText.setVisibility(View.VISIBLE);

                        cameraView.setMode(Mode.VIDEO);
                        cameraView.setAudio(Audio.STEREO);
                        Stopwatch.setShowSecondsOnly(false);
                        timerText.setText("00:00");
                        cameraView.setSnapshotMaxWidth((int) (cameraView.getWidth() / 1.5));
                        cameraView.setSnapshotMaxHeight((int) (cameraView.getHeight() / 1.5));
                        break;
                    case 4:
                        if (item5.nameView != null) {
                            item5.nameView.setTextColor(getResources().getColor(R.color.colorPrimary));
                        }
                        isVideoMode = false;
                        isClipsMode = true;
                        // Clips mode shows seconds only ("00"). The record button then starts and
                        // pauses segments instead of a single take.
                        Stopwatch.setShowSecondsOnly(true);
                        timerText.setText("00");
                        recordButton.setImageResource(R.mipmap.ic_clips);
                        findViewById(R.id.priviiewtopFrame).setVisibility(View.GONE);
                        findViewById(R.id.priviiewBottomFrame).setVisibility(View.GONE);
                        timerSpinner.setSelection(0);
                        timerSpinner.setVisibility(View.GONE);
                        flashButton.setVisibility(View.GONE);
                        addMusicLayout.setVisibility(View.VISIBLE);
                        timerText.setVisibility(View.VISIBLE);
                        cameraView.setMode(Mode.VIDEO);
                        cameraView.setAudio(Audio.STEREO);
                        cameraView.setSnapshotMaxWidth((int) (cameraView.getWidth() / 1.5));
                        cameraView.setSnapshotMaxHeight((int) (cameraView.getHeight() / 1.5));
                        break;
                    case 5:
                        isDuteMode = true;
                        isVideoMode = false;
                        // Closes the main camera before the two pane fragments open their own.
                        // onPause and onResume skip the main camera while isDuteMode is true.
                        cameraView.close();
                        timerSpinner.setVisibility(View.GONE);
                        flashButton.setVisibility(View.GONE);
                        duteFragmentFrame.setVisibility(View.VISIBLE);
                        setupDuteFragments();
                        recordButton.setImageResource(R.mipmap.ic_start);
                        timerText.setVisibility(View.GONE);
                        ToolIconBinder.dimView(videoPickButton);
                        ToolIconBinder.dimView(recordButton);
                        ((RelativeLayout) findViewById(R.id.dute_tools1)).setVisibility(View.VISIBLE);
                        ((RelativeLayout) findViewById(R.id.dute_tools2)).setVisibility(View.VISIBLE);
                        if (item6.nameView != null) {
                            item6.nameView.setTextColor(getResources().getColor(R.color.colorPrimary));
                        }
                        break;
                    case 6:
                        isPicsMode = true;
                        isVideoMode = false;
                        picsFrame.setVisibility(View.VISIBLE);
                        // Highlights the Template or Shapes tab button to match the fragment's
                        // current tab before the panel becomes visible.
                        updateTemplateButtons(picsFragment);
                        ((LinearLayout) findViewById(R.id.pics_selectSwitch)).setVisibility(View.VISIBLE);
                        recordControlsLayout.setVisibility(View.GONE);
                        timerText.setVisibility(View.GONE);
                        if (item7.nameView != null) {
                            item7.nameView.setTextColor(getResources().getColor(R.color.colorPrimary));
                        }
                        break;
                    case 7:
                        isGridsMode = true;
                        isVideoMode = false;
                        gridsFrame.setVisibility(View.VISIBLE);
                        updateTemplateButtons(gridsFragment);
                        ((LinearLayout) findViewById(R.id.pics_selectSwitch)).setVisibility(View.VISIBLE);
                        recordControlsLayout.setVisibility(View.GONE);
                        timerText.setVisibility(View.GONE);
                        if (item8.nameView != null) {
                            item8.nameView.setTextColor(getResources().getColor(R.color.colorPrimary));
                        }
                        break;

                    case 8:
                        isFaceMode = true;
                        isVideoMode = false;
                        if (item9.nameView != null) {
                            item9.nameView.setTextColor(getResources().getColor(R.color.colorPrimary));
                        }
                        // Face mode switches to the front camera and picture mode; onPictureTaken
                        // routes its capture to the face preview screen.
                        cameraView.setFacing(Facing.FRONT);
                        recordButton.setImageResource(R.mipmap.ic_img_capture);
                        timerText.setVisibility(View.GONE);
                        doneButton.setVisibility(View.GONE);
                        facePreviewView.setVisibility(View.VISIBLE);
                        cameraView.setMode(Mode.PICTURE);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Acts on the mode flags in this order: video, clips, boomerang, dute, and otherwise takes a
     * picture. Only one flag should be true at a time, which setupButtonPager maintains. The
     * record button's countdown calls this when it finishes.
     */
    private void toggleRecording() {

        if (isVideoMode) {
            if (!isRecording) {
                // limitReached is cleared for each new take so the one-time limit toast can appear
                // again.
                limitReached = false;
                recordingTimer.setOnTickListener(new Stopwatch.OnTickListener() {
                    @Override
                    @RequiresApi(api = 24)
                    public void onTick(Stopwatch timer) {

                        int seconds = (int) ((Stopwatch.elapsedMillis / 1000L) % 60L);
                        if (!limitReached && seconds == maxRecordSeconds) {
                            limitReached = true;
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(appContext, getString(R.string.recoding_maxlimmittoast), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
                flipButton.setEnabled(false);
                timerSpinner.setEnabled(false);
                videoPickButton.setEnabled(false);
                recordButton.setImageResource(R.mipmap.ic_stop);
                isRecording = true;
                // Takes are written under appDir, which is created on demand. The timestamped name
                // has one-second resolution.
                if (!VideoEditorUtils.appDir.exists()) {
                    VideoEditorUtils.appDir.mkdirs();
                }
                String timeStamp = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());
                currentVideoPath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + timeStamp + "_" + "cameraRecorder.mp4";
                // The stopwatch is started from onVideoRecordingStart, not here; here it is only
                // resumed when an earlier take left it paused.
                cameraView.takeVideoSnapshot(new File(currentVideoPath));

                if (recordingTimer.isPaused()) {
                    recordingTimer.resume();
                }

            } else {
                Log.d("SECAND", "" + recordingTimer.getElapsedTime());
                // A take must run longer than 3000 ms of stopwatch time before it can be stopped;
                // a shorter press only shows a toast and recording continues. Disabling the record
                // button blocks further presses until finishRecording moves to the next screen.
                if (recordingTimer.getElapsedTime() > 3000) {
                    flipButton.setEnabled(true);
                    timerSpinner.setEnabled(true);
                    recordButton.setEnabled(false);

                    finishRecording();
                } else {
                    Toast.makeText(appContext, getString(R.string.minimum_recoding_Sec), Toast.LENGTH_SHORT).show();
                }
            }

        } else if (isClipsMode) {
            // The tick listener is replaced on every press. Once the seconds value passes
            // maxClipSeconds, the segment is closed, and after 500 ms its file is polled and the
            // segments are joined.
            recordingTimer.setOnTickListener(new Stopwatch.OnTickListener() {
                @Override
                @RequiresApi(api = 24)
                public void onTick(Stopwatch timer) {
                    int seconds = (int) ((Stopwatch.elapsedMillis / 1000L) % 60L);

                    if (seconds > maxClipSeconds) {
                        pauseRecording();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                verifyRecordingDuration();
                            }
                        }, 500);
                    }
                }

            });
            if (!isRecording) {
                // Backing music starts and pauses with each segment, so the track position follows
                // the total recorded time.
                if (hasMusic) {
                    if (musicPlayer != null) {
                        musicPlayer.start();
                    }
                }

                flipButton.setEnabled(false);
                videoPickButton.setEnabled(false);
                timerSpinner.setEnabled(false);
                recordButton.setImageResource(R.mipmap.ic_pause_clip);
                isRecording = true;
                if (!VideoEditorUtils.appDir.exists()) {
                    VideoEditorUtils.appDir.mkdirs();
                }

                String timeStamp = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());
                // Each segment gets its own tempclips file; pauseRecording appends the path to
                // clipPaths when the segment closes.
                currentVideoPath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + timeStamp + "_" + "tempclips.mp4";
                cameraView.takeVideoSnapshot(new File(currentVideoPath));
                if (recordingTimer.isPaused()) {
                    recordingTimer.resume();

                }

                // The segmented bar animates only while a segment records; pauseRecording pauses
                // it and adds a divider.
                segmentedProgress.start();
            } else {
                if (hasMusic) {
                    if (musicPlayer != null) {
                        musicPlayer.pause();
                    }
                }
                flipButton.setEnabled(true);
                videoPickButton.setEnabled(true);
                timerSpinner.setEnabled(true);
                pauseRecording();
            }
        } else if (isBoomerangMode) {
            // The boomerang tick listener drives the progress bar with elapsed milliseconds
            // against boomerangMaxMillis as its maximum.
            recordingTimer.setOnTickListener(new Stopwatch.OnTickListener() {
                @Override
                @RequiresApi(api = 24)
                public void onTick(Stopwatch timer) {
                    Log.e("TIMERRR", "" + Stopwatch.elapsedMillis);
                    boomerangProgress.setMax(boomerangMaxMillis);
                    boomerangProgress.setProgress((int) Stopwatch.elapsedMillis);
                    // Past 2000 ms the take ends itself: the camera stops, the stopwatch pauses
                    // and a spinner appears. checkDurationAndExportOf then polls the file until it
                    // reports a duration before makeBoomerang runs.
                    if (Stopwatch.elapsedMillis > boomerangMaxMillis) {
                        Log.e("TIMERRR", "stop " + Stopwatch.elapsedMillis);
                        flipButton.setEnabled(true);
                        timerSpinner.setEnabled(true);
                        isRecording = false;
                        cameraView.stopVideo();

                        if (timer.isStarted() && !timer.isPaused()) {
                            timer.pause();
                        }

                        KProgressHUD progressDialog = KProgressHUD.create(appContext)
                                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                .setLabel(getString(R.string.KProgressHUD_waiting))
                                .setDetailsLabel(getString(R.string.KProgressHUD_mackboom))
                                .setWindowColor(getResources().getColor(R.color.colorPrimaryloder))
                                .setCancellable(false)
                                .show();
                        checkDurationAndExportOf(progressDialog);
                    }
                }
            });
            if (!isRecording) {
                flipButton.setEnabled(false);
                videoPickButton.setEnabled(false);
                timerSpinner.setEnabled(false);

                isRecording = true;

                if (!VideoEditorUtils.appDir.exists()) {
                    VideoEditorUtils.appDir.mkdirs();
                }

                String timeStamp = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());
                currentVideoPath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + timeStamp + "_" + "tempboomrang.mp4";
                cameraView.takeVideoSnapshot(new File(currentVideoPath));
                if (recordingTimer.isPaused()) {
                    recordingTimer.resume();

                }

            } else {
                // A second press during a boomerang take only re-enables the controls; the take
                // still ends through the tick listener.
                flipButton.setEnabled(true);
                videoPickButton.setEnabled(true);
                timerSpinner.setEnabled(true);
            }
        } else if (isDuteMode) {
            // Marks the active pane as having content and toggles its recording. If the other pane
            // shows a preview, it plays while this pane records and pauses when recording stops,
            // keeping both panes in step.
            if (activeDuteSide == 1) {
                topDuteReady = true;
                duteFragmentTop.toggleRecording();
                if (duteFragmentBottom.isPreviewVisible()) {
                    if (duteFragmentTop.recording) {
                        duteFragmentBottom.resumePlayback();
                        duteFragmentBottom.cameraView.bringToFront();
                    } else {
                        duteFragmentBottom.pausePlayback();
                    }
                }

            } else {
                bottomDuteReady = true;
                duteFragmentBottom.toggleRecording();
                if (duteFragmentTop.isPreviewShowing()) {
                    if (duteFragmentBottom.isRecording) {
                        duteFragmentTop.resumePreview();
                    } else {
                        duteFragmentTop.pausePreview();
                    }
                }

            }
            // The pane tools (backspace, done, gallery) are usable only while neither pane is
            // recording.
            if (!duteFragmentTop.recording && !duteFragmentBottom.isRecording) {
                ToolIconBinder.enableView(backspaceButton);
                ToolIconBinder.enableView(duteDoneButton);
                ToolIconBinder.enableView(duteGalleryButton);

            } else {
                ToolIconBinder.dimView(backspaceButton);
                ToolIconBinder.dimView(duteDoneButton);
                ToolIconBinder.dimView(duteGalleryButton);
            }

            // The done button is tinted with the primary colour only when both panes have content;
            // the done handler checks the same two flags.
            if (topDuteReady && bottomDuteReady) {
                doneButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            } else {
                doneButton.setBackgroundColor(getResources().getColor(R.color.button_bg));
            }

            // After each press the record button is dimmed for one second, which spaces out start
            // and stop toggles on the pane fragments.
            ToolIconBinder.dimView(recordButton);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToolIconBinder.enableView(recordButton);
                }
            }, 1000);

        } else {
            // Photo and face modes take a snapshot; onPictureTaken hands the result on and
            // restores the capture icon.
            recordButton.setImageResource(R.mipmap.ic_img_click);
            cameraView.takePictureSnapshot();
        }

    }

    /**
     * Square corners, no stroke and centre-inside scaling: the plain camera-flip appearance used
     * outside text mode.
     */
    private void clearPreviewShape() {
        flipButton.setStrokeWidth(0.0F);
        flipButton.setShapeAppearanceModel(flipButton.getShapeAppearanceModel().toBuilder().setAllCorners(CornerFamily.ROUNDED, 0.0F).build());
        flipButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Corner size 20 with centre-crop, so a gradient or background image fills the rounded preview
     * in text mode.
     */
    private void roundPreviewShape() {
        flipButton.setShapeAppearanceModel(flipButton.getShapeAppearanceModel().toBuilder().setAllCorners(CornerFamily.ROUNDED, 20.0F).build());
        flipButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Clears the mode flags and the static selections at startup, because static fields keep their
     * values across instances of this activity. The shared bitmap cache list is emptied in place
     * rather than replaced.
     */
    private void resetState() {
        VideoEditorUtils.isEnabled = true;
        isVideoMode = Boolean.TRUE;
        isClipsMode = false;
        isPicsMode = false;
        Stopwatch.setShowSecondsOnly(false);
        VideoEditorUtils.isLoaded = false;
        selectedPaths.clear();
        ArrayList<Bitmap> bitmaps = VideoEditorUtils.bitmapCache;
        if (bitmaps != null) {
            bitmaps.clear();
        }
    }

    /**
     * Creates only the last folder level of the destination (mkdir, not mkdirs) and extracts on an
     * AsyncTask; UnzipTask.onPostExecute updates the preview when it is done.
     */
    public void unzipBackground(String str, String str2) {
        Log.e("StoreActivity", "mo14637a(String str) called  str = " + str);
        Log.e("StoreActivity", "StorezipFileLocation = " + str);
        File file = new File(str2);
        if (!file.exists()) {
            file.mkdir();
        }
        new UnzipTask().execute(new String[]{str, str2});
    }

    /**
     * Spins until ImageCreatorService reports its images ready, then writes an ffmpeg concat list
     * with a file line and a duration line per image and renders an H.264 slideshow with a silent
     * audio input. The calling thread is held for the whole wait.
     */
    public void exportVideoFromImages() {
        System.currentTimeMillis();
        while (!ImageCreatorService.imagesReady) {
            // Busy waiting
        }
        // Length is zoomLevel seconds per image minus one second. Ten images at zoom level 2.0
        // give 19.0, which goes to -t so the output is cut there.
        totalDuration = app.getZoomLevel() * VideoEditorUtils.pendingList.size() - 1.0F;
        Log.d("checkMake", "" + totalDuration);
        File file2 = new File(VideoEditorUtils.tempDir, "video.txt");
        // The old list is deleted first because appendToVideoListFile only ever appends.
        file2.delete();
        for (int i = 0; i < VideoEditorUtils.pendingList.size(); i++) {
            String s = VideoEditorUtils.pendingList.get(i);
            appendToVideoListFile(String.format("file '%s'", s));
            // Entries 0, 22, 44 and so on get a duration ten times the others. With getZoomLevel()
            // + minScale = 3.0, those entries last 1.0 s and the rest 0.1 s.
            if (i % 22 == 0) {
                appendToVideoListFile("duration " + (app.getZoomLevel() + app.minScale) / 3.0F);
            } else {
                appendToVideoListFile("duration " + (app.getZoomLevel() + app.minScale) / 30.0F);
            }
        }

        outputPath = new File(VideoEditorUtils.tempVideoDir, VideoEditorUtils.createTempVideoName()).getAbsolutePath();
        String absolutePath = file2.getAbsolutePath();

        // The concat demuxer with -safe 0 accepts absolute paths in the list. The dummy.opus input
        // supplies an audio stream, and the video is encoded with libx264 ultrafast in yuv420p
        // with two audio channels.
        String[] cmd = {
                "-f", "concat", "-safe", "0", "-i", absolutePath, "-i",
                VideoEditorUtils.muteSoundDir.getAbsolutePath() + "/dummy.opus",
                "-strict", "experimental", "-t",
                String.valueOf(totalDuration),
                "-c:v", "libx264", "-preset", "ultrafast",
                "-pix_fmt", "yuv420p", "-ac", "2",
                outputPath};
        String str23 = "";
        // The loop bound 21 equals the array length, so every entry is joined with a trailing
        // space into the single string FfmpegRunner takes.
        for (int i = 0; i < 21; i++) {
            String s = cmd[i];
            str23 += s + " ";
        }
        Log.d("FIRE_CMD", "" + str23);

        // The long argument is totalDuration times 100 000, so 19.0 s gives 1 900 000.
        FfmpegRunner.execute(str23, (long) (totalDuration * 100000.0F), new FfmpegCallback() {
            @Override
            public void onSuccess() {
                // Success closes the dialog, opens the slideshow in ImgVideoEditActivity, finishes
                // this activity and any live Img_EditActivity, then deletes the temp files and
                // empties the pending list.
                Log.e("ffmpeg", "onSuccess()   ==> ");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Intent intent = new Intent(appContext, ImgVideoEditActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Video_PATH", outputPath);
                startActivity(intent);
                finish();

                if (Img_EditActivity.liveActivity != null) {
                    Img_EditActivity.liveActivity.finish();
                }
                VideoEditorUtils.deleteTempFilesAsync();
                VideoEditorUtils.pendingList.clear();
            }

            @Override
            public void onFailure() {
                // Failure also empties the pending list and deletes the temp files, so a retry has
                // to generate the images again.
                Log.e("ffmpeg", "onFail()   ==> ");
                VideoEditorUtils.pendingList.clear();
                VideoEditorUtils.deleteTempFilesAsync();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onProgress(final float progress) {
                Log.e("ffmpeg", "onprograss()   ==> ");
                // Progress is posted to the main looper before the dialog is touched. A fraction
                // of 0.42 becomes 42, and values of 100 or more are not shown, so the bar stays
                // below its maximum of 101 until dismissal.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        int progressPercent = (int) (progress * 100.0F);
                        if (progressPercent >= 0 || progressPercent <= 100) {
                            if (progressDialog != null && progressPercent < 100) {
                                progressDialog.setProgress(progressPercent);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Appends one line to tempDir/video.txt, creating the folder and the file when missing. The
     * writer is opened and closed on every call, so the file only grows until
     * exportVideoFromImages deletes it. An IO error is printed and that line is lost.
     */
    public void appendToVideoListFile(String str) {
        if (!VideoEditorUtils.tempDir.exists()) {
            VideoEditorUtils.tempDir.mkdirs();
        }
        File file = new File(VideoEditorUtils.tempDir, "video.txt");
        StringBuilder sb = new StringBuilder();
        sb.append("File append ");
        sb.append(str);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true));
            bufferedWriter.append(str);
            bufferedWriter.newLine();
            bufferedWriter.close();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Uses the screen's horizontal physical dpi, not the density bucket; at an xdpi of 480, 10 dp
     * gives 30 px.
     */
    public int dpToPixels(int i) {
        return Math.round(((float) i) * (getResources().getDisplayMetrics().xdpi / 160.0f));
    }

    /**
     * Also points backgroundDir and backgroundZip at their cache locations as a side effect. It
     * returns the Background folder's entries sorted by name, or null when that folder does not
     * exist. The flip handler's index arithmetic relies on this stable order.
     */
    public File[] listBackgroundFiles() {
        backgroundDir = new File(getCacheDir(), getResources().getString(R.string.background));
        backgroundZip = new File(backgroundDir.getAbsolutePath() + "/Background.zip");
        File[] listFiles = new File(backgroundDir.getAbsolutePath() + "/Background").listFiles();
        if (listFiles != null && listFiles.length > 1) {
            Arrays.sort(listFiles, new Comparator<File>() {
                @Override
                public int compare(File file, File file2) {
                    return file.getName().compareTo(file2.getName());
                }
            });
        }
        return listFiles;
    }

    public void extractVideoFrames() {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(sourcePath);
        // A MediaPlayer is created only to read the length in milliseconds; the frames come from
        // the retriever.
        int duration = MediaPlayer.create(getBaseContext(), Uri.parse(sourcePath)).getDuration();
        // Samples one frame every 125 ms. Clips over 2 s use only their last 2 s: a 5000 ms clip
        // gives 3000, 3125 … 4875, 16 frames. Shorter clips run from 125 ms to the end: a 1000 ms
        // clip gives 7 frames.
        if (duration > 2000) {
            for (int i = duration - 2000; i < duration; i += 125) {
                // Each position is converted from milliseconds to the microseconds the retriever
                // expects, and the same bitmap goes into both lists.
                Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime(TimeUnit.MICROSECONDS.convert((long) i, TimeUnit.MILLISECONDS), 3);
                videoFrames.add(frameAtTime);
                reversedFrames.add(frameAtTime);
            }
        } else {
            for (int i2 = 125; i2 < duration; i2 += 125) {
                Bitmap frameAtTime2 = mediaMetadataRetriever.getFrameAtTime(TimeUnit.MICROSECONDS.convert((long) i2, TimeUnit.MILLISECONDS), 3);
                videoFrames.add(frameAtTime2);
                reversedFrames.add(frameAtTime2);
            }
        }
    }

    /**
     * Side 1 exports the second pane's media and any other side the first pane's: a single
     * finished file when one exists, otherwise the raw segment list. In the second case the
     * fragment's own list object is passed to VideoExporter.joinClips.
     */
    public void startDuteExport(String outputFile, int side) {
        ArrayList<String> clips = new ArrayList<>();
        if (side == 1) {
            if (duteFragmentBottom.hasRecorded) {
                clips.add(duteFragmentBottom.resultPath);
            } else {
                clips = duteFragmentBottom.segmentPaths;
            }
        } else {
            if (duteFragmentTop.isPreviewing) {
                clips.add(duteFragmentTop.previewPath);
            } else {
                clips = duteFragmentTop.segmentPaths;
            }
        }

        VideoExporter.joinClips(activityInstance, clips, new RecordingCallback(this, side, outputFile));
    }

    /**
     * Builds an animated GIF in memory with frames played forward then backward. Sixteen sampled
     * frames give 32 GIF frames with a 100 ms delay each. Both frame lists are changed in place by
     * this call.
     */
    public byte[] encodeBoomerangBytes() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(bos);
        encoder.setFrameRate(25.0F);
        encoder.setDelay(100);

        Collections.reverse(reversedFrames);
        videoFrames.addAll(reversedFrames);

        for (Bitmap frame : videoFrames) {
            encoder.addFrame(frame);
        }

        encoder.finish();
        return bos.toByteArray();
    }

    public void flash(View view) {

        // Toggles only between torch and off, swapping the icon to match the new state.
        if (cameraView.getFlash() == Flash.TORCH) {
            ((ImageView) findViewById(R.id.btn_flash)).setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_2));
            cameraView.setFlash(Flash.OFF);

        } else {
            ((ImageView) findViewById(R.id.btn_flash)).setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_1));
            cameraView.setFlash(Flash.TORCH);

        }
    }

    /**
     * Reads one frame through a file descriptor and returns its width when type is "width", its
     * height for any other string. Any failure, including a missing frame, returns 0. The
     * retriever and stream are released in finally.
     */
    public int getVideoDimension(File mediaFile, String type) {
        MediaMetadataRetriever mmr = null;
        FileInputStream inputStream = null;
        int videoWidth = 0;
        try {
            mmr = new MediaMetadataRetriever();
            inputStream = new FileInputStream(mediaFile.getAbsolutePath());
            mmr.setDataSource(inputStream.getFD());

            Bitmap bmp = mmr.getFrameAtTime();
            if (type.equals("width")) {
                videoWidth = bmp.getWidth();
            } else {
                videoWidth = bmp.getHeight();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (mmr != null) {
                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return videoWidth;
    }

    /**
     * With two or more segments, writes video_right.txt with one concat line per clip in record
     * order and stream-copies them into a new jointclipsRecorder file, reporting through
     * VideoStatusListener. With one or no segment, currentVideoPath already names the last take,
     * so it goes straight to muxing music or to finishRecording.
     */
    public void joinClipsAndExport(KProgressHUD hudDialog) {

        if (hasMusic) {
            if (musicPlayer != null) {
                // Backing music stops here; redoWithSong reads the trimmed track file, not this
                // player.
                musicPlayer.stop();
            }
        }
        if (clipPaths.size() > 1) {
            File file2 = new File(getExternalFilesDir(null), "video_right.txt");
            // The list is deleted before writing because appendRightVideoEntry only appends.
            if (file2.exists()) {
                file2.delete();
            }
            for (int i = 0; i < clipPaths.size(); i++) {
                String s = clipPaths.get(i);
                appendRightVideoEntry(String.format("file '%s'", s));
            }

            file2 = new File(getExternalFilesDir(null), "video_right.txt");
            String timeStamp = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());
            currentVideoPath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + timeStamp + "_" + "jointclipsRecorder.mp4";

            // -c copy joins the segments without re-encoding, and the joined file becomes the new
            // currentVideoPath.
            String[] cmd = new String[]{
                    "-f", "concat", "-safe", "0", "-i", file2.getAbsolutePath(),
                    "-c", "copy",
                    currentVideoPath
            };

            String str23 = "";
            for (String s : cmd) {
                str23 += s + " ";
            }
            Log.d("FIRE_CMD", "" + str23);
            // The long argument is 30 000 000, independent of the clip lengths.
            FfmpegRunner.execute(str23, 30 * 1000000L, new VideoStatusListener(this, hudDialog));
        } else {
            if (hasMusic) {
                // A single segment with music goes to redoWithSong, which muxes the track and then
                // calls finishRecording itself.
                redoWithSong(hudDialog);
            } else {
                finishRecording();
            }
        }
    }

    /**
     * Assigns the static instance references first so helpers called later in this method can use
     * them. cameraView is looked up only after setupButtonPager and setupTimerSpinner, so neither
     * may touch it synchronously. The page listener is attached after setCurrentItem, so the
     * initial selection does not run it.
     */
    public void initViews() {
        instance = this;
        activityInstance = this;
        appContext = this;
        getSupportActionBar().hide();

        timerText = (TextView) findViewById(R.id.txtTimer);
        flipButton = (ShapeableImageView) findViewById(R.id.btnCamera_flip);
        videoPickButton = (ImageButton) findViewById(R.id.ibtnVideoPick);
        countdownButton = (ImageButton) findViewById(R.id.gostbutton);
        countdownButton.setVisibility(View.GONE);

        // resetState runs before the stopwatch and the mode views are set up, so static state from
        // an earlier visit is cleared first.
        resetState();

        initRecordingTimer();
        createBackgroundDrawables();
        recordButton = (ImageButton) findViewById(R.id.ibtnRecording);
        blockTouchButton = (ImageButton) findViewById(R.id.blocktouch_btn);
        timerSpinner = (Spinner) findViewById(R.id.btn_timer);
        flashButton = (ImageView) findViewById(R.id.btn_flash);
        countdownText = (TextView) findViewById(R.id.counttime);
        buttonPager = (ViewPager) findViewById(R.id.button_pager);
        addMusicLayout = (LinearLayout) findViewById(R.id.btn_addmusic);
        musicTitleText = (TextView) findViewById(R.id.musictitle);
        textStoryFrame = (FrameLayout) findViewById(R.id.textStory_frame);
        picsFrame = (FrameLayout) findViewById(R.id.pics_frame);
        gridsFrame = (FrameLayout) findViewById(R.id.Grids_frame);
        duteFragmentFrame = (RelativeLayout) findViewById(R.id.dute_fragmentFrame);
        centerShim = findViewById(R.id.centerShim);
        duteHolderTop = (FrameLayout) findViewById(R.id.your_duteholder1);
        duteHolderBottom = (FrameLayout) findViewById(R.id.your_duteholder2);
        recordControlsLayout = (LinearLayout) findViewById(R.id.recodbtn_frame);
        boomerangProgress = (ProgressBar) findViewById(R.id.pgr_boomereng);
        doneButton = (ImageButton) findViewById(R.id.ibtnDone);
        facePreviewView = (ImageView) findViewById(R.id.facePreview_frame);
        flipButton.setEnabled(true);
        timerSpinner.setEnabled(true);
        timerSpinner.setEnabled(true);
        videoPickButton.setEnabled(true);
        recordButton.setEnabled(true);
        musicTitleText.setSelected(true);
        // Pane fragments for text, pics and grids are attached up front and only shown or hidden
        // by the page listener.
        setupTextStoryFragment();
        setupPicsFragment();
        setupGridsFragment();
        setupTemplateButtons();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        setupSegmentedProgress();
        setupButtonPager();

        setupTimerSpinner();

        cameraView = (CameraView) findViewById(R.id.camera);

        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraClosed() {
                super.onCameraClosed();
            }

            @Override
            public void onCameraOpened(@NonNull CameraOptions cameraOptions) {
                Log.e("CAMERAVIEWWW", "onCameraOpened");
                super.onCameraOpened(cameraOptions);
            }

            // Pictures go to the next screen through static fields rather than the intent: face
            // mode to Face_Ai_Preview, every other picture mode to Img_EditActivity. This activity
            // then finishes.
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                recordButton.setImageResource(R.mipmap.ic_img_capture);
                if (isFaceMode) {
                    Face_Ai_Preview.bitmapLoader = result;
                    Intent intent = new Intent(appContext, Face_Ai_Preview.class);
                    intent.putExtra("EVENT", "RECODING");
                    startActivity(intent);
                    finish();
                } else {
                    Img_EditActivity.imageLoader = result;
                    Intent intent = new Intent(appContext, Img_EditActivity.class);
                    intent.putExtra("EVENT", "RECODING");
                    startActivity(intent);
                    finish();
                }

            }

            @Override
            public void onVideoRecordingEnd() {
                super.onVideoRecordingEnd();
                // Registers the take with the gallery when recording ends; onVideoTaken registers
                // the result file as well.
                exportMp4ToGallery(getApplicationContext(), currentVideoPath);
            }

            @Override
            public void onVideoRecordingStart() {
                super.onVideoRecordingStart();
                // The stopwatch is started only on the first real recording start. Later takes
                // resume it from toggleRecording, so elapsed time adds up across clips segments.
                if (!recordingTimer.isStarted()) {
                    recordingTimer.start();
                }
                // Tints the done button once footage exists.
                doneButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }

            @Override
            public void onVideoTaken(@NonNull VideoResult result) {
                super.onVideoTaken(result);
                exportMp4ToGallery(getApplicationContext(), result.getFile().getAbsolutePath());
            }
        });

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countdownButton.setVisibility(View.VISIBLE);
                // A new CountDownTimer is made per press, lasting countdownSeconds × 1000 ms with
                // a tick each second. Each tick shows blockTouchButton and the current count;
                // onFinish hides both and calls toggleRecording. With the spinner on off (0 s),
                // onFinish runs at once.
                countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000L) {
                    @Override
                    public void onFinish() {
                        countdownText.setVisibility(View.GONE);
                        blockTouchButton.setVisibility(View.GONE);
                        toggleRecording();
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        blockTouchButton.setVisibility(View.VISIBLE);
                        countdownText.setText(String.valueOf(countdownSeconds));
                        countdownSeconds--;
                    }

                }.start();
            }
        });

        findViewById(R.id.ibtnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the stopwatch if it was started, then finishes; onDestroy empties the dute
                // and template video folders.
                if (recordingTimer != null && recordingTimer.isStarted()) {
                    recordingTimer.stop();
                }
                RecordingActivity.this.finish();
            }
        });

        findViewById(R.id.ibtnVideoPick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Video, clips and boomerang modes open a single-video picker. Every other mode
                // opens a single-image picker and clears isLoaded, so handlePickedMedia treats the
                // pick as a fresh selection.
                if (isVideoMode) {
                    openImagePicker("video");
                    DefaultImageLoader.videoMode = true;
                } else if (isClipsMode) {
                    openImagePicker("video");
                    DefaultImageLoader.videoMode = true;
                } else if (isBoomerangMode) {
                    openImagePicker("video");
                    DefaultImageLoader.videoMode = true;
                } else {
                    VideoEditorUtils.isLoaded = false;
                    openImagePicker("img");
                    DefaultImageLoader.videoMode = false;
                }
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The done button finishes whichever mode is active. The checks are separate ifs,
                // so more than one block can run on the same press.
                if (VideoEditorUtils.isTextMode) {
                    textStoryFragment.saveStory();
                }

                if (isPicsMode) {
                    // Pics mode needs at least three selected images (size greater than 2). The
                    // static progress dialog is shown before ImageCreatorService is started with
                    // the current theme name.
                    if (selectedPaths.size() > 2) {
                        showImageProgressDialog(activityInstance);
                        Intent intent = new Intent(ApplicationClass.getInstance(), ImageCreatorService.class);
                        intent.putExtra("selected_theme", ApplicationClass.getInstance().getThemeName());
                        intent.putExtra("IS_fromeTo", "RecordingActivity");
                        startService(intent);
                    } else {
                        Toast.makeText(appContext, getResources().getString(R.string.image_select_limit), Toast.LENGTH_SHORT).show();
                    }

                }
                // Both panes must have content. A pane still recording is stopped; if neither pane
                // is in image mode the order dialog opens, otherwise the export runs at once with
                // MODE_UNSET.
                if (isDuteMode && topDuteReady && bottomDuteReady) {
                    if (duteFragmentTop.recording) {
                        duteFragmentTop.stopRecording();
                    }
                    if (duteFragmentBottom.isRecording) {
                        duteFragmentBottom.stopRecording();
                    }
                    if (!duteFragmentTop.imageMode && !duteFragmentBottom.isImageMode) {
                        showVideoTypeDialog();
                    } else {
                        exportDute(VideoExporter.MODE_UNSET);
                    }
                }

                // Plain video needs more than 3000 ms, as with the record button. In clips mode
                // the current segment is closed and its file is polled after 1 s before joining.
                if (isRecording) {
                    if (isClipsMode) {
                        pauseRecording();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                verifyRecordingDuration();
                            }
                        }, 1000);

                    } else if (recordingTimer.getElapsedTime() > 3000) {
                        finishRecording();
                    } else {
                        Toast.makeText(appContext, getString(R.string.minimum_recoding_Sec), Toast.LENGTH_SHORT).show();
                    }

                } else if (isClipsMode && clipPaths.size() != 0) {
                    // Clips that are not recording but already have segments start the duration
                    // check and join at once.
                    verifyRecordingDuration();
                }

            }
        });

        addMusicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // musicSelected is cleared before launching, so a return without a pick leaves the
                // current track untouched in onActivityResult.
                Intent intent = new Intent(appContext, MusicActivity.class);
                RecordingActivity.this.startActivityForResult(intent, musicRequestCode);
                musicSelected = false;
            }
        });

        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In text mode each press shows the next background on the flip button and in the
                // story fragment: slots 0 to 6 are the gradients and slot 7 onward the downloaded
                // files. With 3 files, presses show gradients 0–6 and files 0–2, then the press at
                // slot 10 only resets the index to 0 and changes nothing on screen.
                if (VideoEditorUtils.isTextMode) {
                    roundPreviewShape();
                    backgroundFiles = listBackgroundFiles();
                    if (backgroundFiles != null && backgroundFiles.length > 0) {

                        // The story text loses its own background so the chosen gradient or image
                        // behind it shows through.
                        if (backgroundIndex < backgroundDrawables.size()) {
                            GradientDrawable background = backgroundDrawables.get(backgroundIndex);
                            flipButton.setImageDrawable(background);
                            if (TextStoryFragment.backgroundView != null) {
                                TextStoryFragment.storyText.setBackgroundColor(Color.TRANSPARENT);
                                TextStoryFragment.backgroundView.setImageDrawable(TextStoryFragment.backgroundDrawables.get(backgroundIndex));
                            }
                            previousBackgroundIndex = backgroundIndex;
                            backgroundIndex++;
                        } else {
                            if (backgroundIndex < backgroundFiles.length + backgroundDrawables.size()) {
                                // Files sit after the gradients in the index, so slot 8 with seven
                                // gradients maps to backgroundFiles[1].
                                Bitmap backgroundBitmap = BitmapFactory.decodeFile(backgroundFiles[backgroundIndex - backgroundDrawables.size()].getAbsolutePath());
                                flipButton.setImageBitmap(backgroundBitmap);
                                if (TextStoryFragment.backgroundView != null) {
                                    TextStoryFragment.storyText.setBackgroundColor(Color.TRANSPARENT);
                                    TextStoryFragment.backgroundView.setImageBitmap(backgroundBitmap);
                                }
                                previousBackgroundIndex = backgroundIndex;
                                backgroundIndex++;
                            } else {
                                backgroundIndex = 0;
                            }
                        }
                    } else if (VideoEditorUtils.checkConnection(RecordingActivity.this, true)) {
                        // With no downloaded backgrounds, and only when checkConnection reports a
                        // connection, the zip is fetched into the cache folder; DownloadTask's
                        // post step unzips it.
                        backgroundDir = new File(RecordingActivity.this.getCacheDir(), RecordingActivity.this.getResources().getString(R.string.background));
                        backgroundZip = new File(backgroundDir.getAbsolutePath() + "/Background.zip");
                        if (!backgroundDir.exists()) {
                            backgroundDir.mkdirs();
                        }
                        new DownloadTask(appContext).execute(new String[]{VideoEditorUtils.posterDataUrl});
                    }

                } else if (isDuteMode) {
                    // In dute mode flip toggles only the active pane's camera between back and
                    // front.
                    if (activeDuteSide == 1) {

                        if (duteFragmentTop.cameraView.getFacing() == Facing.BACK) {
                            duteFragmentTop.cameraView.setFacing(Facing.FRONT);

                        } else {

                            duteFragmentTop.cameraView.setFacing(Facing.BACK);
                        }
                    } else {

                        if (duteFragmentBottom.cameraView.getFacing() == Facing.BACK) {
                            duteFragmentBottom.cameraView.setFacing(Facing.FRONT);

                        } else {

                            duteFragmentBottom.cameraView.setFacing(Facing.BACK);
                        }
                    }
                } else {
                    // In every other mode flip toggles the main camera between back and front.
                    if (cameraView.getFacing() == Facing.BACK) {
                        cameraView.setFacing(Facing.FRONT);

                    } else {

                        cameraView.setFacing(Facing.BACK);
                    }
                }
            }
        });
    }

    public interface BitmapCallback {
        void onResult(Bitmap image);
    }

    public class BitmapTask extends AsyncTask<String, String, Bitmap> {
        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Bitmap doInBackground(String... urls) {
            return null;
        }
    }

    /**
     * Downloads the URL in strArr[0] into backgroundZip behind a determinate dialog.
     * doInBackground returns null on success and an error text otherwise; onPostExecute uses that
     * to decide whether to unzip.
     */
    public class DownloadTask extends AsyncTask<String, Integer, String> {
        public KProgressHUD progressDialog;
        public Context context;

        public DownloadTask(Context context1) {
            context = context1;
        }

        @Override
        public String doInBackground(String... strArr) {
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            HttpURLConnection httpURLConnection = null;
            try {
                httpURLConnection = (HttpURLConnection) new URL(strArr[0]).openConnection();
                httpURLConnection.connect();
                // A non-200 response returns its code and message as text and writes nothing.
                if (httpURLConnection.getResponseCode() != 200) {
                    return "Server returned HTTP " + httpURLConnection.getResponseCode() + " " + httpURLConnection.getResponseMessage();
                }
                int contentLength = httpURLConnection.getContentLength();
                inputStream = httpURLConnection.getInputStream();
                fileOutputStream = new FileOutputStream(backgroundZip);
                byte[] bArr = new byte[4096];
                // j counts bytes written so far. With a known length of 400 000 bytes and j at 100
                // 000, progress is 25; an unknown length (-1) skips progress updates.
                long j = 0;
                while (true) {
                    int read = inputStream.read(bArr);
                    // End of stream is the success path; the finally block closes both streams and
                    // disconnects.
                    if (read == -1) {
                        return null;
                    }
                    // A cancelled task stops between chunks and returns null.
                    if (isCancelled()) {
                        inputStream.close();
                        return null;
                    }
                    j += (long) read;
                    if (contentLength > 0) {
                        publishProgress(new Integer[]{(int) ((100 * j) / contentLength)});
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
            } catch (Exception e) {
                return e.toString();
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ignored) {
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
        }

        @Override
        public void onPostExecute(String str) {
            // Unzipping runs only when doInBackground returned no error text; the connection is
            // checked again.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (str == null && VideoEditorUtils.checkConnection(RecordingActivity.this, true)) {
                String bgUnzipDirPath = (backgroundDir.getAbsolutePath() + "/Background/");
                unzipBackground(backgroundZip.getAbsolutePath(), bgUnzipDirPath);
            }
        }

        @Override
        public void onProgressUpdate(Integer... numArr) {
            super.onProgressUpdate(numArr);
            progressDialog.setProgress(numArr[0]);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.PIE_DETERMINATE)
                    .setLabel(getString(R.string.KProgressHUD_waiting))
                    .setDetailsLabel(getString(R.string.downloading))
                    .setCancellable(false)
                    .setMaxProgress(100)
                    .show();

            // appDir is created here so later recording and export paths have a parent folder.
            if (!VideoEditorUtils.appDir.exists()) {
                VideoEditorUtils.appDir.mkdirs();
            }

        }
    }

    /**
     * Extracts strArr[0] into strArr[1] entry by entry with an 8 KB buffer. It returns FALSE only
     * when the zip cannot be opened or closed; an IO error during extraction is logged and TRUE is
     * returned for whatever was written.
     */
    public class UnzipTask extends AsyncTask<String, Integer, Boolean> {
        public UnzipTask() {
        }

        private void ensureDirectory(File file) {
            if (!file.exists() && !file.mkdirs()) {
                throw new RuntimeException("Can not create dir " + file);
            }
        }

        @Override
        public Boolean doInBackground(String... strArr) {
            String str = "StoreActivity";
            Log.e(str, "doInBackground called str = " + strArr[0]);
            String str2 = strArr[0];
            String str3 = strArr[1];
            Log.e(str, "filePath = " + str2);
            Log.e(str, "destinationPath = " + str3);
            File file = new File(str2);
            File file2 = new File(str3);
            ZipInputStream zipInputStream;
            try {
                zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
            } catch (FileNotFoundException e) {
                Log.d("UNzip", "zic_erorr");
                e.printStackTrace();
                return Boolean.FALSE;
            }
            try {
                byte[] bArr = new byte[8192];
                while (true) {
                    ZipEntry nextEntry = zipInputStream.getNextEntry();
                    if (nextEntry == null) {
                        break;
                    }
                    File file3 = new File(file2, nextEntry.getName());
                    // skip entries that would land outside the destination folder
                    if (!file3.getCanonicalPath().startsWith(file2.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    // A folder entry creates itself and a file entry creates its parent, so
                    // archives without explicit folder entries still extract.
                    File parentFile = nextEntry.isDirectory() ? file3 : file3.getParentFile();
                    if (!parentFile.isDirectory() && !parentFile.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " + parentFile.getAbsolutePath());
                    }
                    if (nextEntry.isDirectory()) {
                        continue;
                    }
                    // Each entry's bytes are copied until the zip stream reports the end of that
                    // entry, and the output file is closed even on error.
                    FileOutputStream fileOutputStream = new FileOutputStream(file3);
                    try {
                        while (true) {
                            int read = zipInputStream.read(bArr);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(bArr, 0, read);
                        }
                    } finally {
                        Log.d("UNzip", "zic_erorrclose");
                        fileOutputStream.close();
                    }
                }
            } catch (FileNotFoundException e2) {
                Log.d("UNzip", "zic_erorr1");
                e2.printStackTrace();
            } catch (IOException e3) {
                Log.d("UNzip", "zic_erorr2");
                e3.printStackTrace();
            } finally {
                try {
                    zipInputStream.close();
                } catch (IOException e4) {
                    Log.d("UNzip", "zic_erorrfinal");
                    e4.printStackTrace();
                    return Boolean.FALSE;
                }
            }
            return Boolean.TRUE;
        }

        /**
         * Success shows the first gradient on the flip button; the refreshed file list is not
         * stored, since the flip handler lists the files again on each press. Failure finishes the
         * activity.
         */
        @Override
        public void onPostExecute(Boolean bool) {
            Log.e("StoreActivity", "onPostExecute unzip result = " + bool);
            if (bool) {
                Drawable backgroundColor = backgroundDrawables.get(0);
                flipButton.setImageDrawable(backgroundColor);
                listBackgroundFiles();
            } else {
                finish();
            }
        }

        @Override
        public void onProgressUpdate(Integer... numArr) {
            super.onProgressUpdate(numArr);
            Log.e("StoreActivity", "unzip  values[0] = " + numArr[0]);
            int round = numArr[0].intValue() / 3;
        }
    }

    @Override
    public void onBackPressed() {
        // Music stops on any back press, even when the press only closes the text tools.
        if (musicPlayer != null) {
            musicPlayer.stop();
        }
        // A visible text-story tool panel slides out instead of leaving the screen.
        if (textStoryFragment != null && textStoryFragment.toolsFrame.getVisibility() == View.VISIBLE) {
            VideoEditorUtils.slideOutView(getApplicationContext(), textStoryFragment.toolsFrame);
        } else {
            if (recordingTimer != null && recordingTimer.isStarted()) {
                recordingTimer.stop();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Empties the dute video and video template folders each time the activity is destroyed;
        // an IO error there is only printed.
        super.onDestroy();
        if (musicPlayer != null) {
            musicPlayer.stop();
        }
        try {
            FileUtils.cleanDirectory(VideoEditorUtils.videoDir);
            FileUtils.cleanDirectory(VideoEditorUtils.videoTemplateDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Outside dute mode the camera closes and any pending countdown is cancelled. A clips segment
     * in progress is closed so its path is kept in clipPaths. Dute panes manage their own cameras.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!isDuteMode) {
            cameraView.close();
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (isClipsMode && isRecording) {
                if (hasMusic) {
                    if (musicPlayer != null) {
                        musicPlayer.pause();
                    }
                }

                flipButton.setEnabled(true);
                videoPickButton.setEnabled(true);
                timerSpinner.setEnabled(true);
                pauseRecording();
            }
        }
    }

    /**
     * Reopens and reconfigures the main camera on each resume, except in dute mode where the panes
     * own the cameras.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isDuteMode) {
            setupCamera();
        }
    }

    /**
     * Sets hasMusic and prepares the player synchronously on the calling thread. The clips
     * recording toggles start and pause it; it is not started here.
     */
    public void playMusic(String a) {
        hasMusic = true;

        musicPlayer = new MediaPlayer();
        musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            musicPlayer.setDataSource(a);
            musicPlayer.prepare();
            musicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    musicPlayer.seekTo((int) recordingTimer.getElapsedTime());
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The bar length is maxClipSeconds in milliseconds (30 000 by default), and it starts paused
     * until the first segment records.
     */
    private void setupSegmentedProgress() {
        segmentedProgress = (SegmentedProgressBar) findViewById(R.id.progress_barSegmented);
        segmentedProgress.setDuration(maxClipSeconds * 1000);
        segmentedProgress.setDividerColor(Color.WHITE);
        segmentedProgress.setDividerEnabled(true);
        segmentedProgress.setDividerWidth(4.0F);
        int[] colors = {Color.parseColor("#F05858"), Color.parseColor("#FFFF5722"), Color.parseColor("#F05858")};
        segmentedProgress.setShader(colors);
        segmentedProgress.pause();
    }

    /**
     * A new Stopwatch drives timerText; updateSegmentProgress calls this again to throw away
     * elapsed time.
     */
    private void initRecordingTimer() {
        recordingTimer = new Stopwatch();
        recordingTimer.setDebugMode(true);
        recordingTimer.setTextView(timerText);
        recordingTimer.setClockDelay(1 * 60);
    }

    /**
     * Maps pinch to zoom and tap to focus, opens the camera, and after 300 ms caps snapshot size
     * at two thirds of the view, so a 1080 x 1920 view gives 720 x 1280.
     */
    private void setupCamera() {
        cameraView.mapGesture(Gesture.PINCH, GestureAction.ZOOM);
        cameraView.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS);

        cameraView.open();
        cameraView.setVideoBitRate(cameraView.getVideoBitRate() / 500);
        Handler boos = new Handler();
        boos.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraView.setSnapshotMaxWidth((int) (cameraView.getWidth() / 1.5));
                cameraView.setSnapshotMaxHeight((int) (cameraView.getHeight() / 1.5));
            }
        }, 300);
    }

    /**
     * Takes the new limit from the trimmed track's length. If more is already recorded than the
     * limit allows (limit 15 s, 20 000 ms recorded), all segments are dropped and the timer and
     * bar are rebuilt; otherwise the bar is redrawn against the new limit.
     */
    private void updateSegmentProgress() {
        maxClipSeconds = Music_trimer.maxSelectSeconds;
        int progress = (int) recordingTimer.getElapsedTime();
        if (progress > maxClipSeconds * 1000) {
            clipPaths.clear();
            initRecordingTimer();
            timerText.setText("00");
            recordButton.setImageResource(R.mipmap.ic_start);
            if (segmentedProgress != null) {
                segmentedProgress.reset();
            }
            setupSegmentedProgress();

        } else {
            segmentedProgress.setProgress(maxClipSeconds * 1000, (int) recordingTimer.getElapsedTime());
        }
    }

    /**
     * Polls every 100 ms on the main thread until the last segment file reports a non-zero
     * duration, then joins the segments through joinClipsAndExport.
     */
    private void verifyRecordingDuration() {
        if (loadingDialog == null) {
            loadingDialog = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.KProgressHUD_waiting))
                    .setDetailsLabel(getString(R.string.kprogrress_macking_clips))
                    .setWindowColor(this.getResources().getColor(R.color.colorPrimaryloder))
                    .setCancellable(false)
                    .show();
        }

        Runnable r = new Runnable() {
            @Override
            public void run() {
                String timeInmillisec = null;
                long duration = 0;
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(appContext, Uri.fromFile(new File(currentVideoPath)));
                    timeInmillisec = retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_DURATION);

                } catch (Exception ex) {
                    Log.e("CATCH", "RECODINGACTIVITY_chekfileerror" + ex.getMessage());
                }

                // A missing or unreadable duration leaves it at 0, which sends the poll round
                // again.
                if (timeInmillisec != null) {
                    duration = Long.parseLong(timeInmillisec);
                }
                if (timeInmillisec != null && duration != 0) {
                    Log.d("timeInMillisec", "(if):-" + duration);
                    joinClipsAndExport(loadingDialog);
                } else {
                    // the recorded file is not finalized yet, check again
                    Log.d("timeInMillisec", ":-" + duration);
                    verifyRecordingDuration();
                }
            }

        };
        // adds runnable to the message queue & launches it.
        new Handler().postDelayed(r, 100);
    }

    /**
     * Four options in spinner order: off (0), 3, 5 and 10 seconds. Selecting one copies its
     * seconds into countdownSeconds.
     */
    private void setupTimerSpinner() {
        timerOptions = new ArrayList<>();
        timerOptions.add(new TimerOption("off", R.drawable.time_off, 0));
        timerOptions.add(new TimerOption("3s", R.drawable.time_3s, 3));
        timerOptions.add(new TimerOption("5s", R.drawable.time_5s, 5));
        timerOptions.add(new TimerOption("10s", R.drawable.time_10s, 10));

        TimerSpinnerAdapter adapter = new TimerSpinnerAdapter(appContext, timerOptions);
        timerSpinner.setAdapter(adapter);

        timerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TimerOption selectedOption = timerOptions.get(position);
                countdownSeconds = selectedOption.getSeconds();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Appends one concat line to the app's external files video_right.txt, creating the file when
     * missing; IO errors are printed and the line is lost.
     */
    public void appendRightVideoEntry(String videoPath) {
        File videoFile = new File(getExternalFilesDir(null), "video_right.txt");

        Log.d("FFMPEG", "File append " + videoPath);

        if (!videoFile.exists()) {
            try {
                videoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(videoFile, true));
            writer.append(videoPath);
            writer.newLine();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles each request code in turn. The blocks are separate ifs, so the image picker and
     * music checks at the end run for every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == videoPickRequestCode) {
            if (resultCode == RESULT_OK) {
                // A picked video is turned into a file path and, if the file exists, opened in
                // VideoTrimmerActivity as a selection, finishing this screen with no transition
                // animation.
                Uri getdata = data.getData();
                String path = getPathFromUri(getdata);

                if (path != null) {
                    if (new File(path).exists()) {
                        Intent intent = new Intent(appContext, VideoTrimmerActivity.class);
                        intent.putExtra("status", "select");
                        intent.putExtra("IsFrome", "videopriview");
                        intent.putExtra("EXTRA_PATH", path);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(0, 0);

                    } else {
                        Toast.makeText(appContext, R.string.select_propervideo, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if (requestCode == exportRequestCode && resultCode == RESULT_OK && data != null) {
            // The export result only reports the stored path in a toast.
            String videoPath = data.getExtras().getString("INTENT_VIDEO_FILE");
            Toast.makeText(appContext, getString(R.string.video_store) + videoPath, Toast.LENGTH_LONG).show();
        }

        if (requestCode == imagesPickRequestCode && resultCode == Activity.RESULT_OK) {
            // A multi-select result arrives as ClipData: every path is appended to selectedPaths
            // and the slideshow service starts. A single result opens the image editor instead.
            if (data.getClipData() != null) {
                int count = data.getClipData().getItemCount();
                for (int i = 0; i < count; i++) {

                    Uri imageUri = data.getClipData().getItemAt(i).getUri();
                    selectedPaths.add(getPathFromUri(imageUri));
                }
                showImageProgressDialog(activityInstance);
                Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
                intent.putExtra("selected_theme", ApplicationClass.getInstance().getThemeName());
                intent.putExtra("IS_fromeTo", "RecordingActivity");
                startService(intent);
            } else if (data.getData() != null) {

                Uri getdata = data.getData();
                String path = getPathFromUri(getdata);
                Intent intent = new Intent(appContext, Img_EditActivity.class);
                intent.putExtra("Img_PATH", path);
                intent.putExtra("EVENT", "gallery");
                startActivity(intent);
                finish();

            }
        }
        if (requestCode == gridRequestCode && resultCode == -1212) {

            // Appends every returned path to selectedPaths, then starts the slideshow service the
            // same way the pics flow does.
            ArrayList<String> result = data.getStringArrayListExtra("KEY_DATA_RESULT");
            int size = result.size();
            for (int i = 0; i < size; i++) {
                selectedPaths.add(result.get(i));
            }
            showImageProgressDialog(activityInstance);
            Intent intent = new Intent(ApplicationClass.getInstance(), ImageCreatorService.class);
            intent.putExtra("selected_theme", ApplicationClass.getInstance().getThemeName());
            intent.putExtra("IS_fromeTo", "RecordingActivity");
            startService(intent);

        }

        if (requestCode == gridPickerRequestCode && resultCode == -1212) {

            String result = data.getStringExtra("KEY_DATA_RESULT");
            int resultType = data.getIntExtra("KEY_DATA_TYPE", GridPickerActivity.TYPE_VIDEO);

            // After 800 ms the picked media goes to the active pane as an image or video. That
            // pane's ready flag is set either way, and the pane tools are dimmed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activeDuteSide == 1) {
                        topDuteReady = true;
                        if (resultType == GridPickerActivity.TYPE_IMAGE) {
                            duteFragmentTop.onImageCaptured(result);
                        } else {
                            duteFragmentTop.onVideoCaptured(result);
                        }
                    } else {
                        bottomDuteReady = true;
                        if (resultType == GridPickerActivity.TYPE_IMAGE) {
                            duteFragmentBottom.setImageResult(result);
                        } else {
                            duteFragmentBottom.setVideoResult(result);
                        }
                    }
                    if (topDuteReady && bottomDuteReady) {
                        doneButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    }
                    ToolIconBinder.dimView(recordButton);
                    ToolIconBinder.dimView(duteDoneButton);
                    ToolIconBinder.dimView(duteGalleryButton);
                }
            }, 800);

        }

        // Picker results have priority; music is checked only when the picker did not claim the
        // result.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            selectedMedia = (ArrayList<Image>) ImagePicker.getImages(data);
            handlePickedMedia(selectedMedia);
        } else if (requestCode == musicRequestCode) {
            // A chosen track updates the title, re-limits the clip length to the track, and loads
            // the trimmed file for playback.
            if (musicSelected) {
                musicTitleText.setText(Music_trimer.musicTitle);
                updateSegmentProgress();
                playMusic(Music_trimer.resultPath);
            }
        }

    }

    /**
     * Maps a picked URI to a file path. External-storage ids like "primary:DCIM/a.mp4" are split
     * at ':' and the rest is joined onto this app's external files folder. Download ids are looked
     * up in the public downloads provider. Media ids like "video:42" pick the images, video or
     * audio table and query _id 42.
     */
    @TargetApi(19)
    private String getPathFromUri(Uri uri) {
        Uri contentUri = null;
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(this, uri)) {
            if (isExternalStorageDocument(uri)) {
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return getApplicationContext().getExternalFilesDir("") + "/" + split[1];
                }
            } else {
                if (isDownloadsDocument(uri)) {
                    String documentId = DocumentsContract.getDocumentId(uri);
                    return getDataColumn(this, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId)), null, null);
                }
                if (isMediaDocument(uri)) {
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    String type = split[0];
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    return getDataColumn(this, contentUri, "_id=?", new String[]{split[1]});
                }
            }
        } else {
            // Non-document content URIs query _data directly and file URIs return their path;
            // anything unmatched returns an empty string.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return getDataColumn(this, uri, null, null);
            }
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        return "";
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
     * Returns null when the query has no rows, and an empty string when the column is null or the
     * query throws. The cursor is closed in finally on every path.
     */
    private String getDataColumn(Context context, Uri uri, String str, String[] strArr) {
        String[] strArr2 = {"_data"};
        Cursor cursor = null;
        try {
            // For this app's own provider on API 24 and up, a path is rebuilt from the display
            // name under external files DCIM, or under internal files when storage is not mounted,
            // instead of reading _data.
            if (Build.VERSION.SDK_INT > 23 && uri.toString().contains(getString(R.string.app_provider))) {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("_display_name");
                    if (cursor.getString(columnIndex) != null) {
                        File file = "mounted".equals(Environment.getExternalStorageState()) ? new File(getApplicationContext().getExternalFilesDir("") + "/DCIM/", cursor.getString(columnIndex)) : new File(context.getFilesDir(), cursor.getString(columnIndex));
                        return file.getAbsolutePath();
                    }
                    return "";
                }
                return null;
            }
            cursor = context.getContentResolver().query(uri, strArr2, str, strArr, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_data");
                if (cursor.getString(columnIndexOrThrow) != null) {
                    return cursor.getString(columnIndexOrThrow);
                }
                return "";
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Creates fresh pane fragments (DuetFragment first, DuetRecordFragment second) in their
     * holders and binds the pane tool buttons. It runs on entering dute mode and again after each
     * shape change, replacing the old fragments.
     */
    private void setupDuteFragments() {
        backspaceButton = (ImageButton) findViewById(R.id.btn_backspace);
        duteDoneButton = (ImageButton) findViewById(R.id.btn_dutedone);
        duteGalleryButton = (ImageButton) findViewById(R.id.btn_dutegallery);
        duteShapesButton = (ImageButton) findViewById(R.id.btn_duteShapes);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        duteFragmentTop = new DuetFragment((RecordingActivity) activityInstance);
        duteFragmentTop.setListener(new DuetFragment.DuetListener() {
            // Tapping the first pane makes it active: the second pane's camera closes, its
            // recording stops and its raw segments are finished. Then the buttons are dimmed if
            // the first pane already shows a preview, or enabled with the start or resume icon.
            @Override
            public void onAction() {
                if (activeDuteSide != 1) {
                    activeDuteSide = 1;
                    duteFragmentBottom.closeCamera();
                    if (duteFragmentBottom.isRecording) {
                        duteFragmentBottom.stopRecording();
                    }
                    if (!duteFragmentBottom.hasRecorded && duteFragmentBottom.segmentPaths.size() > 0) {
                        duteFragmentBottom.finishRecording();
                    }
                    if (duteFragmentTop.isPreviewing) {
                        ToolIconBinder.dimView(recordButton);
                        ToolIconBinder.dimView(duteDoneButton);
                        ToolIconBinder.dimView(duteGalleryButton);
                    } else {
                        ToolIconBinder.enableView(recordButton);
                        ToolIconBinder.enableView(duteDoneButton);
                        ToolIconBinder.enableView(duteGalleryButton);

                        if (duteFragmentTop.firstRun) {
                            recordButton.setImageResource(R.mipmap.ic_start);
                        } else {
                            recordButton.setImageResource(R.mipmap.ic_play_clip);
                        }
                    }
                }
            }
        });
        transaction.replace(R.id.your_duteholder1, duteFragmentTop);
        transaction.commit();

        FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
        duteFragmentBottom = new DuetRecordFragment((RecordingActivity) activityInstance);
        duteFragmentBottom.setRecordListener(new DuetRecordFragment.RecordListener() {
            @Override
            public void onSelected() {
                // Mirror of the first pane's listener: the first pane's camera stops, its
                // recording ends and its segments are merged before the second pane becomes
                // active.
                if (activeDuteSide != 2) {
                    activeDuteSide = 2;
                    duteFragmentTop.stopCamera();
                    if (duteFragmentTop.recording) {
                        duteFragmentTop.stopRecording();
                    }
                    if (!duteFragmentTop.isPreviewing && duteFragmentTop.segmentPaths.size() > 0) {
                        duteFragmentTop.mergeSegments();
                    }
                    if (duteFragmentBottom.hasRecorded) {
                        ToolIconBinder.dimView(recordButton);
                        ToolIconBinder.dimView(duteDoneButton);
                        ToolIconBinder.dimView(duteGalleryButton);
                    } else {
                        ToolIconBinder.enableView(recordButton);
                        ToolIconBinder.enableView(duteDoneButton);
                        ToolIconBinder.enableView(duteGalleryButton);
                        if (duteFragmentBottom.isIdle) {
                            recordButton.setImageResource(R.mipmap.ic_start);
                        } else {
                            recordButton.setImageResource(R.mipmap.ic_play_clip);
                        }
                    }
                }
            }
        });
        transaction2.replace(R.id.your_duteholder2, duteFragmentBottom);
        transaction2.commit();

        // Clears the active pane and its ready flag; the other pane's preview rewinds to 0 so both
        // restart together.
        backspaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activeDuteSide == 1) {
                    topDuteReady = false;
                    duteFragmentTop.reset();
                    if (duteFragmentBottom.isPreviewVisible()) {
                        duteFragmentBottom.seekPlayback(0L);
                        duteFragmentBottom.playbackCompleted = false;
                    }
                } else {
                    bottomDuteReady = false;
                    duteFragmentBottom.reset();
                    if (duteFragmentTop.isPreviewShowing()) {
                        duteFragmentTop.seekTo(0L);
                        duteFragmentTop.videoCompleted = false;
                    }
                }
                // The done tint is recomputed because one pane has just lost its content.
                if (topDuteReady && bottomDuteReady) {
                    doneButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    doneButton.setBackgroundColor(getResources().getColor(R.color.button_bg));
                }
            }
        });
        // Finishes the active pane's raw segments into one result.
        duteDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activeDuteSide == 1) {
                    duteFragmentTop.mergeSegments();
                } else {
                    duteFragmentBottom.finishRecording();
                }
            }
        });
        // Opens the grid picker for one item; the image or video menu appears only while neither
        // pane is in image mode. The pick comes back under gridPickerRequestCode.
        duteGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iBtn = new Intent(instance, GridPickerActivity.class);
                iBtn.putExtra("KEY_MEDIASELCTEDTYPE", GridPickerActivity.TYPE_VIDEO);
                iBtn.putExtra("KEY_LIMIT_MAX_IMAGE", 1);
                iBtn.putExtra("KEY_ISFOR", "DUTEVIDEO");
                if (!duteFragmentTop.imageMode && !duteFragmentBottom.isImageMode) {
                    GridPickerActivity.showMediaTypeMenu = true;
                } else {
                    GridPickerActivity.showMediaTypeMenu = false;
                }
                instance.startActivityForResult(iBtn, gridPickerRequestCode);
            }
        });
        duteShapesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // && binds tighter than ||: the shape dialog opens directly when both lists are
                // null or both are empty, and asks for confirmation when either pane has segments.
                if (duteFragmentTop.segmentPaths == null && duteFragmentBottom.segmentPaths == null
                        || duteFragmentTop.segmentPaths.size() <= 0 && duteFragmentBottom.segmentPaths.size() <= 0) {
                    showShapeDialog();
                } else {
                    ConfirmDialog confirmDialog = new ConfirmDialog(RecordingActivity.this);
                    confirmDialog.show(getString(R.string.dute_shap_dailog_title), getString(R.string.dute_shaps_remove_msg));
                    confirmDialog.setOnConfirm(new ConfirmDialog.ClickListener() {
                        @Override
                        public void onClick() {
                            showShapeDialog();
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.setOnCancel(new ConfirmDialog.ClickListener() {
                        @Override
                        public void onClick() {
                            confirmDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * The grids, pics and text fragments are each created once and placed in their frame with a
     * replace transaction.
     */
    private void setupGridsFragment() {
        gridsFragment = new TemplateSelectFragment(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.Grids_frame, gridsFragment);
        transaction.commit();
    }

    private void setupPicsFragment() {
        picsFragment = new PicsSelectFragment(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.pics_frame, picsFragment);
        transaction.commit();
    }

    private void setupTextStoryFragment() {
        textStoryFragment = new TextStoryFragment(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.textStory_frame, textStoryFragment);
        transaction.commit();
    }

    /**
     * Two tab buttons shared by pics and grids modes; isPicsMode picks which fragment receives the
     * tab change.
     */
    private void setupTemplateButtons() {
        templateButton = (Button) findViewById(R.id.btn_template);
        shapesButton = (Button) findViewById(R.id.btn_shapes);

        templateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templateButton.setBackground(getResources().getDrawable(R.drawable.shadow_bg));
                shapesButton.setBackgroundColor(getResources().getColor(R.color.transparent));
                if (isPicsMode) {
                    picsFragment.showTemplateFrame();
                } else {
                    gridsFragment.showTemplateList();
                }
            }
        });
        shapesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shapesButton.setBackground(getResources().getDrawable(R.drawable.shadow_bg));
                templateButton.setBackgroundColor(getResources().getColor(R.color.transparent));
                if (isPicsMode) {
                    picsFragment.showPicsList();
                } else {
                    gridsFragment.showPuzzleList();
                }
            }
        });
    }

    /**
     * A currentTab of 1 highlights Template, any other value highlights Shapes.
     */
    private void updateTemplateButtons(Fragment fragment) {
        if (fragment instanceof PicsSelectFragment) {
            if (picsFragment.currentTab == 1) {
                templateButton.setBackground(getResources().getDrawable(R.drawable.shadow_bg));
                shapesButton.setBackgroundColor(getResources().getColor(R.color.transparent));
            } else {
                shapesButton.setBackground(getResources().getDrawable(R.drawable.shadow_bg));
                templateButton.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        } else if (gridsFragment.currentTab == 1) {
            templateButton.setBackground(getResources().getDrawable(R.drawable.shadow_bg));
            shapesButton.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            shapesButton.setBackground(getResources().getDrawable(R.drawable.shadow_bg));
            templateButton.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Picking a shape discards both panes, resets the 30 s limits and ready flags, repositions the
     * holders and builds new fragments, so both panes start empty.
     */
    private void showShapeDialog() {
        Dialog dialog = new Dialog(activityInstance);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dute_shapspopup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(-2, -2);
        lp.copyFrom(dialog.getWindow().getAttributes());
        dialog.getWindow().setAttributes(lp);
        ImageView shape1 = (ImageView) dialog.findViewById(R.id.shape_1);
        ImageView shape2 = (ImageView) dialog.findViewById(R.id.shape_2);
        ImageView shape3 = (ImageView) dialog.findViewById(R.id.shape_3);
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.closebutton);
        View.OnClickListener shapeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shape1.equals(view)) {
                    duteShape = 1;
                } else if (shape2.equals(view)) {
                    duteShape = 2;
                } else if (shape3.equals(view)) {
                    duteShape = 3;
                }
                // The old pane camera and player are released before new fragments replace them in
                // the same holders.
                if (duteFragmentTop != null && duteFragmentBottom != null) {
                    duteFragmentTop.releaseCamera();
                    duteFragmentBottom.releaseVideo();
                    duteFragmentTop.onDestroyView();
                    duteFragmentBottom.onDestroyView();
                }
                topMaxDuration = 30000;
                bottomMaxDuration = 30000;
                topDuteReady = false;
                bottomDuteReady = false;
                doneButton.setBackgroundColor(getResources().getColor(R.color.button_bg));
                applyDuteShape(duteShape, duteHolderTop, duteHolderBottom, centerShim);
                setupDuteFragments();
                dialog.dismiss();
            }
        };
        shape1.setOnClickListener(shapeListener);
        shape2.setOnClickListener(shapeListener);
        shape3.setOnClickListener(shapeListener);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shape 1 places the holders left and right of the centre shim, shape 2 above and below it,
     * and any other value overlays a small second pane on the first. The shapes button icon
     * follows the choice.
     */
    private void applyDuteShape(int shape, View firstHolder, View secondHolder, View shim) {
        if (shape == 1) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.LEFT_OF, shim.getId());
            firstHolder.setLayoutParams(lp);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp2.addRule(RelativeLayout.RIGHT_OF, shim.getId());
            secondHolder.setLayoutParams(lp2);
            duteShapesButton.setImageResource(R.mipmap.dute_icon);
        } else if (shape == 2) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, shim.getId());
            firstHolder.setLayoutParams(lp);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp2.addRule(RelativeLayout.ALIGN_TOP, shim.getId());
            secondHolder.setLayoutParams(lp2);
            duteShapesButton.setImageResource(R.mipmap.dute_shap2);
        } else {
            firstHolder.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            // wait for the first holder to be laid out before sizing the second one
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shape 3 sizes the second pane to a third of the first pane's width
                            // and half its height once laid out: a 1080 x 1920 first pane gives
                            // 360 x 960, pinned at the top right.
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                    (int) (firstHolder.getWidth() / 3.0F),
                                    (int) (firstHolder.getHeight() / 2.0F));
                            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            lp.addRule(RelativeLayout.RIGHT_OF, shim.getId());
                            secondHolder.setLayoutParams(lp);
                        }
                    });
                }
            }, 200);
            duteShapesButton.setImageResource(R.mipmap.dute_shap3);
        }
    }

    /**
     * Labels and artwork follow duteShape. The first option maps to MODE_UNSET, the second to
     * MODE_FIRST and the third to MODE_SECOND, and any choice starts the export and closes the
     * dialog.
     */
    private void showVideoTypeDialog() {
        Dialog dialog = new Dialog(activityInstance);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dute_videotypepopup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(-2, -2);
        lp.copyFrom(dialog.getWindow().getAttributes());
        dialog.getWindow().setAttributes(lp);
        ImageView type1 = (ImageView) dialog.findViewById(R.id.type_1);
        ImageView type2 = (ImageView) dialog.findViewById(R.id.type_2);
        ImageView type3 = (ImageView) dialog.findViewById(R.id.type_3);
        TextView text1 = (TextView) dialog.findViewById(R.id.tv_1);
        TextView text2 = (TextView) dialog.findViewById(R.id.tv_2);
        TextView text3 = (TextView) dialog.findViewById(R.id.tv_3);
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.closebutton);
        if (duteShape == 1) {
            type1.setImageResource(R.mipmap.dute1_both);
            type2.setImageResource(R.mipmap.dute1_left_right);
            type3.setImageResource(R.mipmap.dute1_right_left);
            text1.setText(R.string.both);
            text2.setText(R.string.left_first);
            text3.setText(R.string.right_first);
        } else if (duteShape == 2) {
            type1.setImageResource(R.mipmap.dute2_both);
            type2.setImageResource(R.mipmap.dute2_left_right);
            type3.setImageResource(R.mipmap.dute2_right_left);
            text1.setText(R.string.both);
            text2.setText(R.string.top_first);
            text3.setText(R.string.bottom_first);
        } else {
            type1.setImageResource(R.mipmap.dute3_both);
            type2.setImageResource(R.mipmap.dute3_left_right);
            type3.setImageResource(R.mipmap.dute3_right_left);
            text1.setText(R.string.both);
            text2.setText(R.string.big_first);
            text3.setText(R.string.small_first);
        }
        View.OnClickListener typeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type1.equals(view)) {
                    duteExportMode = VideoExporter.MODE_UNSET;
                } else if (type2.equals(view)) {
                    duteExportMode = VideoExporter.MODE_FIRST;
                } else if (type3.equals(view)) {
                    duteExportMode = VideoExporter.MODE_SECOND;
                }
                exportDute(duteExportMode);
                dialog.dismiss();
            }
        };
        type1.setOnClickListener(typeListener);
        type2.setOnClickListener(typeListener);
        type3.setOnClickListener(typeListener);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows a non-cancellable spinner and gives both panes, the shape and the mode to
     * VideoExporter. Failure is posted to the main looper before the toast; success opens
     * VideoEditActivity with the result path and finishes.
     */
    private void exportDute(int mode) {
        KProgressHUD hudDialog = KProgressHUD.create(appContext)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.KProgressHUD_waiting))
                .setDetailsLabel(getString(R.string.kpro_making_dute))
                .setWindowColor(getResources().getColor(R.color.colorPrimaryloder))
                .setCancellable(false)
                .show();
        new VideoExporter(activityInstance, duteFragmentTop, duteFragmentBottom, duteShape, mode).exportVideo(hudDialog, new VideoExporter.ExportListener() {
            @Override
            public void onFailure() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, "dute Fail", Toast.LENGTH_SHORT).show();
                        hudDialog.dismiss();
                    }
                });
            }

            @Override
            public void onSuccess(String path) {
                Intent intent = new Intent(appContext, VideoEditActivity.class);
                intent.putExtra("TRIM_PATH", path);
                startActivity(intent);
                finish();
                hudDialog.dismiss();
            }
        });
    }

    /**
     * Vibrates for 100 ms. VibrationEffect exists from API 26; older devices use the plain
     * millisecond call.
     */
    private void vibrateShort() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(100);
        }
    }

    /**
     * Seven gradients in a fixed order. Their count sets where downloaded files begin in the
     * background index (slot 7), so adding one shifts every file slot.
     */
    private void createBackgroundDrawables() {
        GradientDrawable backgroundDrawable1 = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.parseColor("#E91E63"), Color.parseColor("#FF5722"), Color.parseColor("#9C27B0")});
        GradientDrawable backgroundDrawable2 = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.GRAY, Color.GRAY});
        GradientDrawable backgroundDrawable3 = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.LTGRAY, Color.LTGRAY});
        GradientDrawable backgroundDrawable4 = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.parseColor("#CF37CF"), Color.parseColor("#E45D8C"), Color.parseColor("#CA6C36")});
        GradientDrawable backgroundDrawable5 = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.parseColor("#6556CC"), Color.parseColor("#129BEA")});
        GradientDrawable backgroundDrawable6 = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.parseColor("#70C230"), Color.parseColor("#129BEA")});
        GradientDrawable backgroundDrawable7 = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.GREEN, Color.YELLOW, Color.BLUE});

        backgroundDrawables.add(backgroundDrawable1);
        backgroundDrawables.add(backgroundDrawable2);
        backgroundDrawables.add(backgroundDrawable3);
        backgroundDrawables.add(backgroundDrawable4);
        backgroundDrawables.add(backgroundDrawable5);
        backgroundDrawables.add(backgroundDrawable6);
        backgroundDrawables.add(backgroundDrawable7);
    }

    /**
     * Shows the slot chosen last (previousBackgroundIndex), or the download placeholder while no
     * background files exist.
     */
    private void loadBackgroundPreview() {
        backgroundFiles = listBackgroundFiles();
        roundPreviewShape();

        if (backgroundFiles != null && backgroundFiles.length > 0) {
            if (previousBackgroundIndex < backgroundDrawables.size()) {
                GradientDrawable backgroundColor = backgroundDrawables.get(previousBackgroundIndex);
                flipButton.setImageDrawable(backgroundColor);
            } else if (backgroundFiles != null) {
                String path = backgroundFiles[previousBackgroundIndex - backgroundDrawables.size()].getAbsolutePath();
                Drawable.createFromPath(path);
                Bitmap myBitmap = BitmapFactory.decodeFile(path);
                flipButton.setImageBitmap(myBitmap);
            }
        } else {
            flipButton.setImageDrawable(getResources().getDrawable(R.drawable.download_bg));
        }
    }

    private void showPreviewDialog(int i, String pathTop, String pathBottom) {
        String pathA, pathB;
        // i == 1 keeps the first pane's path on the first player and the second pane's on the
        // second; any other value swaps them.
        if (i == 1) {
            pathA = pathTop;
            pathB = pathBottom;
        } else {
            pathA = pathBottom;
            pathB = pathTop;
        }

        Dialog dialog = new Dialog(activityInstance);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Shape 3 uses the overlay layout; the other shapes share one layout whose orientation is
        // set below.
        if (duteShape == 3) {
            dialog.setContentView(R.layout.videopopup_overly);
        } else {
            dialog.setContentView(R.layout.videopopup);
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(300, 300);
        lp.copyFrom(dialog.getWindow().getAttributes());
        dialog.getWindow().setAttributes(lp);
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.closebutton);
        ImageView playButtonLayout = (ImageView) dialog.findViewById(R.id.plaubutton);
        RelativeLayout relativeFrame1 = (RelativeLayout) dialog.findViewById(R.id.dailog_frame1);
        RelativeLayout relativeFrame2 = (RelativeLayout) dialog.findViewById(R.id.dailog_frame2);
        dialog.findViewById(R.id.dailog_centerShim);
        if (duteShape != 3) {
            LinearLayout scaleFrame = (LinearLayout) dialog.findViewById(R.id.frame_dailogepreview);
            // Shape 1 lays the two previews out horizontally and shape 2 vertically, matching the
            // pane layout.
            if (duteShape == 1) {
                scaleFrame.setOrientation(LinearLayout.HORIZONTAL);
            } else {
                scaleFrame.setOrientation(LinearLayout.VERTICAL);
            }
        } else {
            relativeFrame1.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The second frame is 1/2.5 of the first, so 1000 x 2000 gives 400 x
                            // 800. Its top margin is pulled up by the second pane's preview height
                            // minus twice VideoEditorUtils.dpToPixels of 4 dp.
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                    (int) (relativeFrame1.getWidth() / 2.5f),
                                    (int) (relativeFrame1.getHeight() / 2.5f));
                            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                            int left = duteFragmentBottom.previewScreen.getHeight() - VideoEditorUtils.dpToPixels(getResources(), 4) * 2;
                            lp.setMargins(0, -left, 0, 4);
                            lp.addRule(RelativeLayout.RIGHT_OF, centerShim.getId());
                            relativeFrame2.setLayoutParams(lp);
                        }
                    });
                }
            }, 200);
        }
        dialog.show();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ImageView imageView = (ImageView) dialog.findViewById(R.id.surface_imgview);
        ImageView imageView2 = (ImageView) dialog.findViewById(R.id.surface_imgview2);
        final VideoView mediaPlayer = (VideoView) dialog.findViewById(R.id.surface_view);
        // If the first pane is in image mode, its image is shown from previewPath instead of
        // pathA; otherwise pathA plays at once, muted when that pane is muted.
        if (pathA != null) {
            if (duteFragmentTop.imageMode) {
                mediaPlayer.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageURI(Uri.fromFile(new File(duteFragmentTop.previewPath)));
            } else {
                mediaPlayer.setVisibility(View.VISIBLE);
                mediaPlayer.setVideoURI(Uri.parse(pathA));
                mediaPlayer.start();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        if (duteFragmentTop.muted) {
                            VideoEditorUtils.setPlayerVolume(player, 0);
                        }
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer1) {
                        // The play icon returns only after both videos have ended (a side that
                        // plays no video counts as ended); the flags are then cleared for the next
                        // play.
                        video1Finished = true;
                        if (video1Finished && (video2Finished || dialog.findViewById(R.id.surface_view2).getVisibility() != View.VISIBLE)) {
                            video1Finished = false;
                            video2Finished = false;

                            playButtonLayout.setImageDrawable(getResources().getDrawable(R.mipmap.ic_play));
                        }
                    }
                });
            }
        } else {
            mediaPlayer.setVisibility(View.GONE);
        }

        final VideoView mediaPlayer2 = (VideoView) dialog.findViewById(R.id.surface_view2);
        // Same as the first player for the second pane, using resultPath for an image and muting
        // when the second pane is muted.
        if (pathB != null) {
            if (duteFragmentBottom.isImageMode) {
                mediaPlayer2.setVisibility(View.GONE);
                imageView2.setVisibility(View.VISIBLE);
                imageView2.setImageURI(Uri.fromFile(new File(duteFragmentBottom.resultPath)));
            } else {
                mediaPlayer2.setVisibility(View.VISIBLE);
                mediaPlayer2.setVideoURI(Uri.parse(pathB));
                mediaPlayer2.start();
                mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        if (duteFragmentBottom.muted) {
                            VideoEditorUtils.setPlayerVolume(player, 0);
                        }
                    }
                });
                mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer1) {
                        video2Finished = true;
                        if ((video1Finished || mediaPlayer.getVisibility() != View.VISIBLE) && video2Finished) {
                            video1Finished = false;
                            video2Finished = false;

                            playButtonLayout.setImageDrawable(getResources().getDrawable(R.mipmap.ic_play));
                        }
                    }
                });
            }
        } else {
            mediaPlayer2.setVisibility(View.GONE);
        }

        String finalPathA = pathA;
        String finalPathB = pathB;
        // With both paths, a press pauses both players if either is playing; otherwise it restarts
        // only those whose completion flag is unset. With one path, it toggles that single player.
        playButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalPathA != null && finalPathB != null) {
                    if (mediaPlayer.isPlaying() || mediaPlayer2.isPlaying()) {
                        mediaPlayer.pause();
                        mediaPlayer2.pause();
                        playButtonLayout.setImageDrawable(getResources().getDrawable(R.mipmap.ic_play));
                    } else {
                        if (!video1Finished) {
                            mediaPlayer.start();
                        }
                        if (!video2Finished) {
                            mediaPlayer2.start();
                        }

                        playButtonLayout.setImageDrawable(getResources().getDrawable(R.drawable.blank));
                    }
                } else {
                    VideoView singleVideoView = mediaPlayer;
                    if (finalPathA == null) {
                        singleVideoView = mediaPlayer2;
                    }
                    if (singleVideoView.isPlaying()) {
                        singleVideoView.pause();
                        playButtonLayout.setImageDrawable(getResources().getDrawable(R.mipmap.ic_play));
                    } else {
                        singleVideoView.start();
                        playButtonLayout.setImageDrawable(getResources().getDrawable(R.drawable.blank));
                    }
                }
            }
        });
    }

    /**
     * Re-encodes the current take at two thirds size with each side rounded down to even (1000 x
     * 1777 gives 666 x 1184) at CRF 28; ImageStatusListener receives the result.
     */
    private void exportTestVideo(KProgressHUD hudDialog) {

        String inputPath1 = currentVideoPath;
        String timeStamp = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());
        String outputFile = VideoEditorUtils.appDir.getAbsolutePath() + "/" + timeStamp + "_" + "testing.mp4";

        int imgWidth = getVideoDimension(new File(inputPath1), "width");
        int imgHeight = getVideoDimension(new File(inputPath1), "height");
        String cmd = "-i " + inputPath1 + " -vf scale=" + roundToEven((int) (imgWidth / 1.5F)) + ":" + roundToEven((int) (imgHeight / 1.5F))
                + " -crf 28 " + outputFile;

        FfmpegRunner.execute(cmd, 30 * 1000000L, new ImageStatusListener(this, hudDialog, outputFile));
    }

    /**
     * Makes the boomerang: the clip and its reverse are concatenated, repeated with loop=2:250,
     * duplicate frames dropped, sped up 1.8 times, set to 15 fps, scaled to 420x822 and cut at 6
     * s. The dummy.opus input adds a silent track. currentVideoPath moves to the new file and
     * posterPath keeps the source path.
     */
    private void makeBoomerang(KProgressHUD hudDialog) {

        String oldPath = currentVideoPath;
        String timeStamp = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());
        currentVideoPath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + timeStamp + "_" + "BoomrangeRecorder.mp4";

        String[] cmd = {"-i", oldPath,
                "-i", VideoEditorUtils.muteSoundDir.getAbsolutePath() + "/dummy.opus",
                "-s", "420x822",
                "-filter_complex", "[0]reverse[r];[0][r]concat,loop=2:250,mpdecimate,setpts=PTS/1.8,fps=15",
                "-t", "6",
                currentVideoPath,
        };

        String str23 = "";
        for (String s : cmd) {
            str23 += s + " ";
        }

        Log.d("FIRE_CMD", "boomaring:- " + str23);
        VideoEditorUtils.posterPath = "" + oldPath;
        FfmpegRunner.execute(str23, 30 * 1000000L, new FfmpegCallback() {
            // Success opens ClipsEditActivity with the boomerang and the "boom" marker; failure
            // only closes the dialog.
            @Override
            public void onSuccess() {

                Log.d("StatusCheck_Image", "onSuccess");
                if (hudDialog.isShowing()) {
                    hudDialog.dismiss();
                }
                Intent intent = new Intent(appContext, ClipsEditActivity.class);
                intent.putExtra("TRIM_PATH", currentVideoPath);
                intent.putExtra("isfrome", "boom");
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure() {

                Log.d("StatusCheck_Image", "onFailure");
                if (hudDialog.isShowing()) {
                    hudDialog.dismiss();
                }

            }

            @Override
            public void onProgress(final float progress) {
                Log.d("StatusCheck_Image", "progress : " + (int) (progress * 100.0F));
            }
        });

    }

    /**
     * Same polling as verifyRecordingDuration: every 100 ms until the boomerang take reports a
     * non-zero duration, then makeBoomerang.
     */
    private void checkDurationAndExportOf(KProgressHUD mPDialog) {

        Runnable r = new Runnable() {
            @Override
            public void run() {
                String timeInmillisec = null;
                long duration = 0;
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(appContext, Uri.fromFile(new File(currentVideoPath)));
                    timeInmillisec = retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_DURATION);

                } catch (Exception ex) {
                    Log.e("CATCH", "RECODINGACTIVITY_chekfileerror" + ex.getMessage());
                }

                if (timeInmillisec != null) {
                    duration = Long.parseLong(timeInmillisec);
                }
                if (timeInmillisec != null && duration != 0) {
                    Log.d("timeInMillisec", "(if):-" + duration);
                    makeBoomerang(mPDialog);
                } else {
                    Log.d("timeInMillisec", ":-" + duration);
                    checkDurationAndExportOf(mPDialog);
                }
            }

        };
        // adds runnable to the message queue & launches it.
        new Handler().postDelayed(r, 100);
    }

    /**
     * Muxes the trimmed music under the clip: video from the clip, audio from
     * Music_trimer.resultPath, both stream-copied and cut to the clip's whole seconds (12 345 ms
     * gives -t 12). A length under one second returns without running ffmpeg; a read failure
     * closes the dialog.
     */
    public void redoWithSong(KProgressHUD hudDialog) {
        if (hasMusic) {
            Log.e("RECODINGCLIPS", "redoing with song");
            String oldPath = currentVideoPath;
            long duration;
            String timeinmillisec;
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(oldPath);
                duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000L;
                timeinmillisec = "" + duration;

                Log.d("timeeee", timeinmillisec);

                if (duration == 0 || timeinmillisec == "") {
                    return;
                }
            } catch (Exception ex) {
                // Any read failure closes the progress dialog and stops here.
                if (hudDialog.isShowing()) {
                    hudDialog.dismiss();
                }
                Log.d("AUDIOJOINT", "e " + ex);
                Log.d("AUDIOJOINT", "" + ex.getMessage());
                return;
            }

            String timeStamp = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());
            currentVideoPath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + timeStamp + "_" + "clipsRecorder.mp4";

            String[] cmd = {"-i", oldPath,
                    "-i", Music_trimer.resultPath,
                    "-map 0:v -map 1:a -c:v copy -c:a copy",
                    "-t", timeinmillisec,
                    currentVideoPath};

            String str23 = "";

            for (String s : cmd) {
                str23 += s + " ";
            }
            Log.d("FIRE_CMD", "" + str23);

            // The long argument is the length times 1 000 000. Success posts to the main looper to
            // close the dialog and calls finishRecording, which passes on the new
            // currentVideoPath.
            FfmpegRunner.execute(str23, duration * 1000000L, new FfmpegCallback() {
                @Override
                public void onSuccess() {

                    Log.d("StatusCheck_Image", "onSuccess");

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (hudDialog.isShowing()) {
                                hudDialog.dismiss();
                            }
                            Log.e("RECODINGCLIPS", "redoing with song");

                            finishRecording();
                        }
                    });
                }

                @Override
                public void onFailure() {

                    Log.d("StatusCheck_Image", "onFailure");
                    if (hudDialog.isShowing()) {
                        hudDialog.dismiss();
                    }
                }

                @Override
                public void onProgress(final float progress) {
                    Log.d("StatusCheck_Image", "progress : " + (int) (progress * 100.0F));
                }
            });
        }
    }

    /**
     * Stops the camera and the stopwatch. After 1 s it opens ClipsEditActivity in clips mode or
     * VideoTrimmerActivity otherwise, passing currentVideoPath, and finishes this screen.
     */
    private void finishRecording() {
        recordButton.setImageResource(R.mipmap.ic_start);
        isRecording = false;
        cameraView.stopVideo();
        if (recordingTimer.isStarted() && !recordingTimer.isPaused()) {
            recordingTimer.pause();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isClipsMode) {
                    Intent ci = new Intent(appContext, ClipsEditActivity.class);
                    ci.putExtra("TRIM_PATH", currentVideoPath);
                    startActivity(ci);
                    finish();
                } else {
                    Intent ci = new Intent(appContext, VideoTrimmerActivity.class);
                    ci.putExtra("status", "recording");
                    if (isClipsMode) {
                        ci.putExtra("IsFrome", "clipspriview");
                    } else {
                        ci.putExtra("IsFrome", "videopriview");
                    }
                    ci.putExtra("EXTRA_PATH", currentVideoPath);
                    startActivity(ci);
                    VideoEditorUtils.isEnabled = true;
                    finish();
                }
            }
        }, 1000);
    }

    private void openImagePicker(String str) {
        createImagePicker(str).start();
    }

    /**
     * Opens a multi-select image picker for the pics flow.
     */
    public void openPicsPicker() {
        openImagePicker("pics");
        DefaultImageLoader.videoMode = false;
    }

    /**
     * "video" opens a single-video picker and "img" a single-image picker, each limited to one
     * item; any other string gives multi-select with no limit. Items already in selectedMedia are
     * pre-selected.
     */
    private ImagePicker createImagePicker(String str) {
        ImagePicker h = ImagePicker.create(this)
                .theme(R.style.img_pickTheme)
                .folderMode(true)
                .toolbarArrowColor(-1)
                .toolbarFolderTitle(getString(R.string.Imgpiker_folder))
                .toolbarImageTitle(getString(R.string.imgpicker_teptostart))
                .toolbarDoneButtonText(getString(R.string.img_picker_done));
        if (str.equals("video")) {
            h.onlyVideo(true);
            h.limit(1);
        } else if (str.equals("img")) {
            h.limit(1);
        }

        ImagePickerComponentHolder.getInstance().setImageLoader(new DefaultImageLoader());
        if (str.equals("video")) {
            h.single();
        } else if (str.equals("img")) {
            h.single();
        } else {
            h.multi();
        }
        h.origin(selectedMedia);
        return h.showCamera(false).imageDirectory("Camera").imageFullDirectory(getApplicationContext().getExternalFilesDir("").getPath());
    }

    /**
     * Closes the current clips segment: it marks a divider on the bar, stores the path in
     * clipPaths, stops the camera and stopwatch, and blocks the record button for 700 ms.
     */
    private void pauseRecording() {
        recordButton.setImageResource(R.mipmap.ic_play_clip);
        segmentedProgress.pause();
        segmentedProgress.addSegment();
        clipPaths.add(currentVideoPath);
        isRecording = false;
        cameraView.stopVideo();
        if (recordingTimer.isStarted() && !recordingTimer.isPaused()) {
            recordingTimer.pause();
        }
        recordButton.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recordButton.setEnabled(true);
            }
        }, 700);

    }

    /**
     * Sends picker results by mode. Video, clips and boomerang modes trim the first picked video
     * with their own IsFrome marker. Image modes either add to a running pics selection (isLoaded)
     * or start afresh: one image opens the face cropper or image editor, several start the
     * slideshow service, none shows a toast.
     */
    private void handlePickedMedia(List<Image> imageItems) {
        if (imageItems == null) {
            return;
        }
        if (isVideoMode) {

            String path = imageItems.get(0).getPath();
            if (path != null) {
                if (new File(path).exists()) {
                    Intent intent = new Intent(appContext, VideoTrimmerActivity.class);
                    intent.putExtra("status", "select");
                    intent.putExtra("IsFrome", "videopriview");
                    intent.putExtra("EXTRA_PATH", path);
                    startActivity(intent);
                    VideoEditorUtils.isEnabled = false;
                    finish();
                    overridePendingTransition(0, 0);

                } else {
                    Toast.makeText(appContext, getString(R.string.select_propervideo), Toast.LENGTH_LONG).show();
                }
            }
        } else if (isClipsMode) {
            String path = imageItems.get(0).getPath();
            if (path != null) {
                if (new File(path).exists()) {
                    Intent intent = new Intent(appContext, VideoTrimmerActivity.class);
                    intent.putExtra("status", "select");
                    intent.putExtra("IsFrome", "clipspriview");
                    intent.putExtra("EXTRA_PATH", path);
                    startActivity(intent);
                    VideoEditorUtils.isEnabled = false;
                    finish();
                    overridePendingTransition(0, 0);

                } else {
                    Toast.makeText(appContext, getString(R.string.select_propervideo), Toast.LENGTH_LONG).show();
                }
            }
        } else if (isBoomerangMode) {
            String path = imageItems.get(0).getPath();
            if (path != null) {
                if (new File(path).exists()) {
                    Intent intent = new Intent(appContext, VideoTrimmerActivity.class);
                    intent.putExtra("status", "select");
                    intent.putExtra("IsFrome", "BoomrengView");
                    intent.putExtra("EXTRA_PATH", path);
                    startActivity(intent);
                    VideoEditorUtils.isEnabled = false;
                    finish();
                    overridePendingTransition(0, 0);

                } else {
                    Toast.makeText(appContext, getString(R.string.select_propervideo), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // A running selection only adds paths and refreshes the pics fragment; nothing is
            // launched.
            if (VideoEditorUtils.isLoaded) {
                VideoEditorUtils.isLoaded = false;
                int size = imageItems.size();
                for (int i = 0; i < size; i++) {
                    selectedPaths.add(imageItems.get(i).getPath());
                }
                picsFragment.updateSelection(selectedPaths);
            } else {
                selectedPaths.clear();
                if (imageItems.size() <= 1) {
                    if (imageItems.size() <= 0) {
                        Toast.makeText(activityInstance, getResources().getString(R.string.ef_error_null_cursor), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String path = imageItems.get(0).getPath();
                    if (isFaceMode) {
                        Intent intent = new Intent(appContext, FaceCrop_activity.class);
                        intent.putExtra("Img_PATH", path);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(appContext, Img_EditActivity.class);
                        intent.putExtra("Img_PATH", path);
                        intent.putExtra("EVENT", "gallery");
                        startActivity(intent);
                        finish();
                    }
                } else {
                    int size = imageItems.size();
                    for (int j = 0; j < size; j++) {
                        selectedPaths.add(imageItems.get(j).getPath());
                    }
                    showImageProgressDialog(activityInstance);
                    Intent intent = new Intent(ApplicationClass.getInstance(), ImageCreatorService.class);
                    intent.putExtra("selected_theme", ApplicationClass.getInstance().getThemeName());
                    intent.putExtra("IS_fromeTo", "RecordingActivity");
                    startService(intent);
                }
            }
        }
    }

    /**
     * The layout and language come first so initViews finds the views and strings; the native
     * image callback is registered after initViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording);
        VideoEditorUtils.setAppLanguage(this, AppSettings.getLanguageCode());

        VideoEditorUtils.stickerUrl = "";
        VideoEditorUtils.stickerName = "";
        initViews();
        CGENativeLibrary.setLoadImageCallback(imageLoadCallback, null);
        // On API 30 and up the working folders are moved under the cache folder before the assets
        // are copied into them.
        if (Build.VERSION.SDK_INT >= 30) {
            VideoEditorUtils.appDir = new File(getCacheDir() + "/.Video_Editing1");
            VideoEditorUtils.videoDir = new File(getCacheDir() + "/.Video_Editing/duteVideos");
            VideoEditorUtils.imageEditDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), ".Imgly_edit");
            VideoEditorUtils.muteSoundDir = new File(VideoEditorUtils.appDir.getAbsoluteFile() + "/.mutesound");
            VideoEditorUtils.videoTemplateDir = new File(VideoEditorUtils.appDir.getAbsoluteFile() + "/.videoTemplate");
            VideoEditorUtils.faceTemplateDir = new File(VideoEditorUtils.appDir.getAbsoluteFile() + "/.FaceTemplate");
            VideoEditorUtils.imageTemplateDir = new File(VideoEditorUtils.appDir.getAbsoluteFile() + "/.IMgTemplate");
            VideoEditorUtils.tempDir = new File(VideoEditorUtils.appDir, ".temp");
            VideoEditorUtils.tempVideoDir = new File(VideoEditorUtils.appDir, ".temp_video");
        }
        // Copied once the folders are final, so the silent track lands where the commands read it.
        VideoEditorUtils.copyAssetToCache(this);
    }
}
