package com.quanotia;
import android.content.Context;
import android.content.Intent;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.tomerrosenfeld.customanalogclockview.CustomAnalogClock;
import com.quanotia.draw.DrawingView;
import com.quanotia.text.TextnewActivity;

import d.c.b.e_2;

import app.video.AppResources;
import app.video.ConfirmDialog;
import ui.sticker.StickerAdapter;
import ui.sticker.CategorySelectListener;
import ui.sticker.TextEditListener;
import ui.sticker.StickerSelectListener;
import e.w.a.g_2;
import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;
import app.video.util.BlurSettings;
import app.video.util.PlayerController;
import app.editor.model.StickerPrefs;
import app.filter.ColorAdjustValues;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.wysaid.nativePort.CGEImageHandler;
import org.wysaid.view.VideoPlayerGLSurfaceView;

public class VideoEditActivity extends e_2 implements View.OnClickListener, StickerSelectListener,
       TextEditListener, CategorySelectListener {
    public static  String videoPath = "";

    public static String originalVideoPath ="";
    public static  boolean isPlaying;
    public static Bitmap sourceBitmap;
    public static VideoEditActivity instance;

    public static int brightnessValue=50,contrastValue=50,saturationValue=50,clarity=50,shadows=50,highlights=50,exposure=50,gamma=50,
    blurValue=50,grainValue=50,fadeValue=50;

    public ImageButton btnDraw;
    public TextView dateExtraText;
    public ImageButton btnSlow;
    public ImageButton cropButton;
    public ImageButton btnRotate;
    public Context appContext;
    public ImageButton btnFrame;
    public ImageButton blurButton;
    public LinearLayout bottomPanel;
    public SeekBar adjustSeekBar;
    public ImageButton blurButton2;
    public File dateDir;
    public LinearLayout adjustPanel;
    public ImageButton btnAdjust;
    public LinearLayout adjustOptionLayout;
    public LinearLayout drawOptionsLayout;
    public File cacheFile;
    public LinearLayout audioPanel;
    public LinearLayout colorPanel;
    public RelativeLayout drawLayout;
    public PlayerController player;
    public ImageView playIcon;
    public ImageView blankOverlay;
    public ImageButton btnDownload;
    public CustomAnalogClock clockView;
    public ImageButton actionButton;
    public Runnable clockRunnable;
    public ImageButton backButton;
    public ImageView stickerThumb1;
    public g_2 progressDialog;
    public ImageView stickerThumb4;
    public DrawingView drawingView;
    public TextView captionText;
    public RecyclerView effectList;
    public StickerAdapter stickerAdapter;
    public LinearLayout bottomBar;
    public TextView hashtagText;
    public FrameLayout stickerContainer;
    public ImageView deleteIcon;
    public ImageView adjustIcon;
    public int videoWidth;
    public RecyclerView filterList;
    public int videoHeight;
    public ImageView frameImage;
    public MediaPlayer mediaPlayer;
    public VideoPlayerGLSurfaceView glView;
    public RelativeLayout bottomOverlay;
    public g_2 dialogHud;
    public long lastTimestamp;
    public ApplicationClass app;
    public TextView celsiusText;
    public ImageButton backButton2;
    public ImageButton btnMute;
    public TextView infoText;
    public ImageButton audioButton;
    public ImageButton textButton;
    public TextView locationText;
    public Boolean isMuted;
    public int filterIndex;
    public int selectedIndex3;
    public String dateState;
    public String locationState;
    public String celsiusState;
    public String hashtagState;
    public boolean filterApplied;
    public boolean noAudio;
    public String orientation;
    public String adjustType;
    public String filterBasePath;
    public int clockMode;
    public Handler clockHandler;

    /**
     * Builds filtered preview thumbnails from one video frame off the UI thread and then passes
     * them to the UI.
     */
    public class ThumbnailExtractTask extends AsyncTask<Void, Void, Void> {
        public Bitmap bitmap;
        public ThumbnailExtractTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
        @Override
        public void onPreExecute() {
        }
        @Override
        public Void doInBackground(Void... params) {
            // The shared thumbnail list is cleared and refilled on a worker thread and then handed
            // to applyBitmapList on the UI thread, so nothing else should read it while the task
            // is running.
            thumbnails.clear();
            Log.d("CheckCrash", "298  Before");
            // The source frame is scaled to 100x100 first, so every filter runs on a small preview
            // image rather than the full-size frame.
            thumbnails.addAll(createFilteredThumbnails(ThumbnailUtils.extractThumbnail(bitmap, 100, 100)));

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            Log.d("CheckCrash", "298  After");
            applyBitmapList(VideoEditActivity.this, thumbnails);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        B0().B();
        setContentView(AppResources.LayoutRes.activity_video_edit);


        app = ApplicationClass.getInstance();
        instance = this;
        VideoEditorUtils.setAppLanguage(this, AppSettings.getLanguage());
        // Color adjustments, blur and editor state are reset on every create, so a new session
        // never starts from the previous video's settings.
        ColorAdjustValues.resetAll();
        BlurSettings.reset();
        initEditorState();
        VideoEditorUtils.isDownloading=false;
        VideoEditorUtils.isPlaying=false;
        selectedIndex3=0;
        appContext = this;
        player = new PlayerController(this);

        Log.e("screenopen", "VideoEdit");
        // TRIM_PATH must be present in the launching intent; the File objects and thumbnail call
        // below use this path without checking it.
        originalVideoPath = getIntent().getStringExtra("TRIM_PATH");
        videoPath = originalVideoPath;
        // Each dimension is read separately from the same file, so each call opens it once.
        videoWidth = getVideoDimension(new File(videoPath), "width");
        videoHeight = getVideoDimension(new File(videoPath), "height");
        Log.e("SIZZZEVIDEO","videoWigth"+videoWidth);
        sourceBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);

        StickerPrefs.setLocationStickerReplace(0);
        StickerPrefs.setHashtagText("");
        createStickerDirectories();

        initAdjustControls();

        progressDialog = g_2.i(this).C(g_2.d_2.SPIN_INDETERMINATE).x(getString(AppResources.StringIds.KProgressHUD_waiting)).
                t(getString(AppResources.StringIds.preparing_img)).D(getResources().getColor(AppResources.ColorRes.colorPrimaryloder)).q(false).E();
        // Thumbnail extraction starts 300 ms after onCreate, once the layout set up below has been
        // built; the progress HUD built just above is dismissed with k() in the same callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                progressDialog.k();
                // sourceBitmap can be null when no thumbnail can be made from the video, so the
                // task gets whatever createVideoThumbnail returned.
                new ThumbnailExtractTask(sourceBitmap).execute();
                finishOverlay(VideoEditActivity.this);

            }
        }, 300);

        initViews2();
        setClickListeners();


    }



    @Override
    public void onDestroy() {
        super.onDestroy();


    }


    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onRemoveHold(View view){
        filterList.setVisibility(View.VISIBLE);
        deleteIcon.setVisibility(View.INVISIBLE);
    }
    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // Request code 1001 continues to confirmExit only when the first permission was granted
        // (result 0); denial is logged and nothing else happens.
        if (i == 1001) {
            if (iArr.length <= 0 || iArr[0] != 0) {
                Log.e("value", "Permission Denied, You cannot use local drive.");
            } else {
                confirmExit();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The player is set up again on every resume, so returning from crop, text or blur screens
        // reloads whatever videoPath holds at that moment.
        setupVideoPlayer(videoPath);
        Log.e("VideoRESumePAth",""+videoPath);
    }


    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {
        // Only stop is called here; the player object is kept, so setupVideoPlayer in onResume has
        // to prepare playback again.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        super.onStop();
    }



    @Override
    public void onTextFocusChanged(View view) {
        stickerContainer.bringToFront();
    }


    @Override
    public void onTextHoldAndMove(View view) {
        if (view instanceof TextView) {
            // A held TextView clears adjustIcon, so only image stickers stay targeted for
            // adjustment while being dragged toward the delete icon.
            adjustIcon = null;
        } else if (view instanceof ImageView) {
            adjustIcon = (ImageView) view;
        }
        Log.d("CheckSSSS","Click ");
        filterList.setVisibility(View.INVISIBLE);
        deleteIcon.setVisibility(View.VISIBLE);
        deleteIcon.bringToFront();
    }

    /**
     * Removing any text sticker clears all four sticker states and the location replace flag, not
     * just the state for the removed view.
     */
    @Override
    public void onTextRemoved(View view) {
        StickerPrefs.setLocationStickerReplace(0);
        dateState = "";
        locationState ="";
        celsiusState ="";
        hashtagState ="";
        stickerContainer.removeView(view);
    }

    public void onadjustButtonclick(View view) {
        resetAdjustColors();
        adjustPanel.setVisibility(View.VISIBLE);
        // Each adjust button sets adjustType and loads that setting's stored value into the shared
        // slider. Temperature reuses grainValue and Sharpness reuses fadeValue, so the slider
        // shows those stored values for these two buttons.
        if(view.getId() == AppResources.IdRes.adgust_bright){

            adjustType = "BRiGHT";

            adjustSeekBar.setProgress(brightnessValue);
            ((ImageView) findViewById(AppResources.IdRes.iv_adgust_bright)).setColorFilter(getResources().getColor(AppResources.ColorRes.colorPrimary));
            ((TextView) findViewById(AppResources.IdRes.tv_adgust_bright)).setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
        }else if(view.getId() == AppResources.IdRes.adgust_conrast){

            adjustType = "CONRAST";
            adjustSeekBar.setProgress(contrastValue);
            ((ImageView) findViewById(AppResources.IdRes.iv_adgust_conrast)).setColorFilter(getResources().getColor(AppResources.ColorRes.colorPrimary));
            ((TextView) findViewById(AppResources.IdRes.tv_adgust_conrast)).setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
        }else if(view.getId() == AppResources.IdRes.adgust_saturation){

            adjustType = "SATURATION";
            adjustSeekBar.setProgress(saturationValue);
            ((ImageView) findViewById(AppResources.IdRes.iv_adgust_saturation)).setColorFilter(getResources().getColor(AppResources.ColorRes.colorPrimary));
            ((TextView) findViewById(AppResources.IdRes.tv_adgust_saturation)).setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
        }else if(view.getId() == AppResources.IdRes.adgust_clarity){

            adjustType = "CLARITY";
            adjustSeekBar.setProgress(clarity);
            ((ImageView) findViewById(AppResources.IdRes.iv_adgust_clarity)).setColorFilter(getResources().getColor(AppResources.ColorRes.colorPrimary));
            ((TextView) findViewById(AppResources.IdRes.tv_adgust_clarity)).setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
        }else if(view.getId() == AppResources.IdRes.adgust_Shadows){

            adjustType = "SHADOWS";
            adjustSeekBar.setProgress(shadows);
            ((ImageView) findViewById(AppResources.IdRes.iv_adgust_Shadows)).setColorFilter(getResources().getColor(AppResources.ColorRes.colorPrimary));
            ((TextView) findViewById(AppResources.IdRes.tv_adgust_Shadows)).setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
        }else if(view.getId() == AppResources.IdRes.adgust_Highlights){

            adjustType = "adgust_Highlights";
            adjustSeekBar.setProgress(highlights);
            ((ImageView) findViewById(AppResources.IdRes.iv_adgust_Highlights)).setColorFilter(getResources().getColor(AppResources.ColorRes.colorPrimary));
            ((TextView) findViewById(AppResources.IdRes.tv_adgust_Highlights)).setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
        }else if(view.getId() == AppResources.IdRes.adgust_Exposure){

            adjustType = "adgust_Exposure";
            adjustSeekBar.setProgress(exposure);
            ((ImageView) findViewById(AppResources.IdRes.iv_adgust_Exposure)).setColorFilter(getResources().getColor(AppResources.ColorRes.colorPrimary));
            ((TextView) findViewById(AppResources.IdRes.tv_adgust_Exposure)).setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
        }else if(view.getId() == AppResources.IdRes.adgust_Gamma){

            adjustType = "adgust_Gamma";
            adjustSeekBar.setProgress(gamma);
            ((ImageView) findViewById(AppResources.IdRes.iv_adgust_Gamma)).setColorFilter(getResources().getColor(AppResources.ColorRes.colorPrimary));
            ((TextView) findViewById(AppResources.IdRes.tv_adgust_Gamma)).setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
        }else if(view.getId() == AppResources.IdRes.adgust_Temperature){

            adjustType = "adgust_Temperature";
            adjustSeekBar.setProgress(grainValue);
            ((ImageView) findViewById(AppResources.IdRes.iv_adgust_Temperature)).setColorFilter(getResources().getColor(AppResources.ColorRes.colorPrimary));
            ((TextView) findViewById(AppResources.IdRes.tv_adgust_Temperature)).setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
        }else if(view.getId() == AppResources.IdRes.adgust_Sharpness){

            adjustType = "adgust_Sharpness";
            adjustSeekBar.setProgress(fadeValue);
            ((ImageView) findViewById(AppResources.IdRes.iv_adgust_Sharpness)).setColorFilter(getResources().getColor(AppResources.ColorRes.colorPrimary));
            ((TextView) findViewById(AppResources.IdRes.tv_adgust_Sharpness)).setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
        }else if (view.getId() == AppResources.IdRes.adgust_reset) {


            // The reset button puts every value back to the neutral midpoint of 50 and reapplies
            // only the chosen base filter, which drops every adjustment from the preview.
            brightnessValue = 50;
            contrastValue = 50;
            saturationValue = 50;
            clarity = 50;

            shadows = 50;
            highlights = 50;
            exposure = 50;
            gamma = 50;
            blurValue = 50;
            grainValue = 50;
            fadeValue = 50;

            adjustSeekBar.setProgress(50);

            adjustPanel.setVisibility(View.GONE);
            ColorAdjustValues.resetAll();
            // filterIndex must be a valid index into filterCommands.
            glView.setFilterWithConfig("" + VideoEditorUtils.filterCommands[filterIndex]);
            filterBasePath = "";

        }


    }

    @Override
    public void onClick(View view) {
        // Tool icons are re-tinted first, and only the tapped tool is then highlighted in the
        // primary color.
        tintToolIcons();

        // This check is separate from the else-if chain below, so it runs on its own and matches
        // no other button.
        if (view == backButton2) {
            showExitDialog();

        }

        if (view == btnSlow) {
            colorPanel.setVisibility(View.GONE);
            bottomOverlay.setVisibility(View.GONE);
            btnSlow.setColorFilter(getResources().getColor(AppResources.ColorRes.colorPrimary));
            PopupWindow popup = createSpeedPopup();
            getViewBounds(view);
            // The fixed offsets of -170 and -350 pixels place the speed popup above and to the
            // left of the button.
            popup.showAsDropDown(view, -170, -350);

        } else if (view == cropButton) {
            VideoEditorUtils.fadeView(cropButton);
            colorPanel.setVisibility(View.GONE);
            bottomOverlay.setVisibility(View.GONE);

            Intent intent = new Intent(this, CropVideoActivity.class);
            intent.putExtra("isfrome", "VideoEdit");
            intent.putExtra("orientation",orientation);

            startActivityForResult(intent, 167);
        } else if (view == btnRotate) {

            colorPanel.setVisibility(View.GONE);
            bottomOverlay.setVisibility(View.GONE);
            btnRotate.setColorFilter(getResources().getColor(AppResources.ColorRes.colorPrimary));
            rotateVideo();


        } else if (view == blurButton2) {
            colorPanel.setVisibility(View.GONE);
            bottomOverlay.setVisibility(View.GONE);
            VideoEditorUtils.fadeView(blurButton2);
            // When blur has already been applied, opening the blur screen again needs confirmation
            // first, because of what the crop_willremove_video message warns about.
            if (BlurSettings.applied) {
                ConfirmDialog dialog = new ConfirmDialog(this);

                dialog.show(getString(AppResources.StringIds.video_blure_title), getString(AppResources.StringIds.crop_willremove_video));
                dialog.setOnPositiveClick(new ConfirmDialog.ButtonListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                        launchVideoBlur(VideoEditActivity.this);
                    }
                });
                dialog.setOnNegativeClick(new ConfirmDialog.ButtonListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();

                    }
                });
            } else {
                openVideoBlur();
            }

        } else if (view == btnMute) {

            // The muted state cannot change when the video has no sound track or no player exists
            // yet.
            if (noAudio) {
                Toast.makeText(app, getString(AppResources.StringIds.video_nosound), Toast.LENGTH_SHORT).show();
                return;
            }

            if (mediaPlayer == null) {
                return;
            }
            // isMuted is a Boolean object, so it must be set before the first tap or unboxing it
            // here throws.
            if (!isMuted) {
                isMuted = Boolean.TRUE;
                VideoEditorUtils.isPlaying = true;
                setMusicVolume(0);
                btnMute.setColorFilter(getResources().getColor(AppResources.ColorRes.colorPrimary));

            } else {
                isMuted = Boolean.FALSE;
                VideoEditorUtils.isPlaying = false;
                // Unmuting passes 200 to setMusicVolume.
                setMusicVolume(200);
                btnMute.setColorFilter(getResources().getColor(AppResources.ColorRes.white));

            }

        } else if (view == audioButton) {

            colorPanel.setVisibility(View.GONE);
            if (audioPanel.getVisibility() == View.GONE) {
                pausePlayback();
                playIcon.setVisibility(View.VISIBLE);
                playIcon.setBackgroundResource(AppResources.DrawableIds2.ic_play);
                VideoEditorUtils.slideInViewHideList(getApplicationContext(), audioPanel, filterList);
                audioButton.setColorFilter(getResources().getColor(AppResources.ColorRes.colorPrimary));
            } else {
                VideoEditorUtils.slideOutViewShowList(getApplicationContext(), audioPanel, filterList);
            }

        } else if (view == textButton) {
            colorPanel.setVisibility(View.GONE);
            bottomOverlay.setVisibility(View.GONE);
            VideoEditorUtils.fadeView(textButton);
            pausePlayback();
            Intent intent = new Intent(this, TextnewActivity.class);
            intent.putExtra("PATH", ""+videoPath);
            intent.putExtra("isImage", "video");
            startActivityForResult(intent, 5555);
        }
        else if (view == btnDraw) {
            VideoEditorUtils.fadeView(btnDraw);
            pausePlayback();
            findViewById(AppResources.IdRes.top_toolframe).setVisibility(View.GONE);

            findViewById(AppResources.IdRes.bottom_tools).setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
            blankOverlay.setImageDrawable(getResources().getDrawable(AppResources.DrawableIds.blank));
            colorPanel.setVisibility(View.GONE);
            bottomOverlay.setVisibility(View.GONE);

            drawOptionsLayout.setVisibility(View.VISIBLE);
            drawLayout.setVisibility(View.VISIBLE);
            drawingView.setVisibility(View.VISIBLE);
            drawingView.bringToFront();
            blankOverlay.bringToFront();
            btnMute.setVisibility(View.GONE);

        }
        else if (view == btnAdjust) {
            colorPanel.setVisibility(View.GONE);
            bottomOverlay.setVisibility(View.GONE);
            VideoEditorUtils.fadeView( btnAdjust);
            adjustOptionLayout.setVisibility(View.VISIBLE);

            drawLayout.setVisibility(View.VISIBLE);
            findViewById(AppResources.IdRes.top_toolframe).setVisibility(View.GONE);

            findViewById(AppResources.IdRes.bottom_tools).setVisibility(View.GONE);
            findViewById(AppResources.IdRes.main_undo_iv).setVisibility(View.GONE);
            findViewById(AppResources.IdRes.main_redo_iv).setVisibility(View.GONE);

        } else if (view == btnFrame) {


            if (audioPanel.getVisibility() == View.VISIBLE) {

                audioButton.setColorFilter(getResources().getColor(AppResources.ColorRes.white));
                VideoEditorUtils.slideOutViewShowList(getApplicationContext(), audioPanel, filterList);
            }

            if (colorPanel.getVisibility() == View.GONE) {
                btnFrame.setColorFilter(getResources().getColor(AppResources.ColorRes.colorPrimary));
                colorPanel.setVisibility(View.VISIBLE);
                bottomOverlay.setVisibility(View.GONE);
            } else {

                colorPanel.setVisibility(View.GONE);
            }

        } else if (view == blurButton) {

            if (bottomOverlay.getVisibility() == View.GONE) {
                blurButton.setColorFilter(getResources().getColor(AppResources.ColorRes.colorPrimary));
                bottomOverlay.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.GONE);
            } else {
                bottomOverlay.setVisibility(View.GONE);
            }

        } else if (view == btnDownload) {
            // A frame overlay is saved as an image before export, so it is on disk when export
            // runs.
            if (frameImage.getDrawable() != null) {
                saveCurrentFrame();
            }
            // The download and action buttons follow the same steps and differ only in the
            // isPlaying value they set.
            isPlaying = true;
            pausePlayback();
            // When a filter has been applied, the video goes through the filter task first;
            // otherwise it is exported as is.
            if (filterApplied) {
                startFilterTask(videoPath);
            }
            else {
                exportVideo();
            }
        } else if (view == actionButton) {

            if (frameImage.getDrawable() != null) {
                saveCurrentFrame();
            }

            isPlaying = false;
            pausePlayback();
            if (filterApplied) {
                startFilterTask(videoPath);
            }
            else {
                exportVideo();

            }

        } else if (view == backButton) {
            audioButton.setColorFilter(getResources().getColor(AppResources.ColorRes.white));
            VideoEditorUtils.slideOutViewShowList(getApplicationContext(), audioPanel, filterList);

        }
    }

    public Bitmap captureViewBitmap2(View addTextLayout) {
        // Match-parent layout parameters are set, but the bitmap size comes from the last measured
        // size; a view that has never been measured gives 0 and createBitmap throws.
        addTextLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        Bitmap textbitmap = Bitmap.createBitmap(addTextLayout.getMeasuredWidth(),
                addTextLayout.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textbitmap);
        addTextLayout.draw(canvas);
        return textbitmap;
    }

    public void saveBitmap(Bitmap bitmap,String name) {


        // The file is overwritten on each save. Errors are only logged, and the clock handling
        // below still runs when writing fails.
        File mPath = new File(dateDir.getAbsolutePath(), name + ".png");

        try {
            if (mPath.exists()) {
                mPath.delete();
            }

            // If compress throws, the stream is not closed.
            FileOutputStream fos = new FileOutputStream(mPath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Date stickers keep the clock refresh running; anything else stops it
        if(name.equals("date1")){
            clockMode = 1;
        // clockHandler and clockRunnable must already be set before any date sticker is saved.
        clockHandler.postDelayed(clockRunnable, 100);
        }
        else if(name.equals("date2")){
            clockMode =2;
            clockHandler.postDelayed(clockRunnable, 100);
        }
        else{
            // Clearing with null removes every pending callback and message on this handler, not
            // only the clock runnable.
            clockHandler.removeCallbacksAndMessages(null);
        }
    }
    /**
     * Renders the input through every configured filter and returns the results as preview
     * thumbnails. Runs on the background thread of ThumbnailExtractTask.
     */
    public List<Bitmap> createFilteredThumbnails(Bitmap input) {
        List<Bitmap> filteredList = new ArrayList<>();
        // The effect context is entered with k() before any filter work and left with l() once the
        // loop ends; if a filter call throws, l() is skipped, so keep both calls paired.
        final o.i.c.e_2 effectContext = o.i.c.e_2.a();
        effectContext.k();
        CGEImageHandler handler = new CGEImageHandler();
        handler.initWithBitmap(input);
        // Produces exactly one bitmap per entry of filterCommands, in the same order, so position
        // i in the result lines up with filter index i used elsewhere (for example
        // filterCommands[filterIndex]).
        for(int i = 0; i < VideoEditorUtils.filterCommands.length; i++){
            String config = VideoEditorUtils.filterCommands[i];
            handler.setFilterWithConfig(config);
            handler.processFilters();
            Bitmap out = handler.getResultBitmap();
            filteredList.add(out);
        }
        effectContext.l();
        return filteredList;
    }



    public float interpolate(int value, float min, float max) {
        // Maps a 0–100 slider value linearly into [min, max]; e.g. value 50 with min -1 and max 1
        // gives -1 + 2 * 50 / 100 = 0, the midpoint. Values outside 0–100 are not clamped and
        // extrapolate past the range.
        return min + (max - min) * value / 100f;
    }
}
