package com.quanotia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.quanotia.draw.DrawingView;
import com.quanotia.text.TextnewActivity;

import app.video.ConfirmDialog;
import app.video.R;
import ui.sticker.CategorySelectListener;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import app.video.task.FrameResponse;
import app.video.util.BlurSettings;
import app.video.util.VideoEditorUtils;

import ffmpeg.FfmpegCallback;
import ffmpeg.FfmpegRunner;

import d.c.b.e_2;

import e.w.a.g_2;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ClipsEditActivity extends e_2 implements
         View.OnClickListener,
        StickerSelectListener, TextEditListener, CategorySelectListener {

    public static String videoPath = "";
    public static String lastOutputPath = "";
    public static boolean isEditing;
    public ImageButton backButton;
    public TextView durationText;
    public ImageButton backButton2;
    public ImageButton btnCrop;
    public ImageButton audioButton;
    public ImageButton btnFrame;
    public ImageButton btnEffect;
    public TextView labelAdjust;
    public ImageButton blurButton;
    public ImageButton btnAdjust;
    public Context appContext;
    public LinearLayout drawOptionsLayout;
    public LinearLayout bottomStickerLayout;
    public LinearLayout frameCardLayout;
    public LinearLayout adjustOptionLayout;
    public RelativeLayout drawingLayout;
    public LinearLayout dateStickerBlue;
    public RelativeLayout layoutTools;
    public ImageView previewImage;
    public File locationStickerDir;
    public ImageView imageOverlay;
    public File filteredFile;
    public ImageButton btnDownload;
    public File hashtagStickerDir;
    public ImageButton btnDone;
    public ImageButton btnShare;
    public RelativeLayout bitmapContainer;
    public ImageView placeholderImage;
    public DrawingView drawingView;
    public RelativeLayout emptyStateLayout;
    public ImageButton btnFrameBack;
    public TextView hashtagText;
    public RecyclerView frameCategoryList;
    public LinearLayout celsiusCloudLayout;
    public FrameLayout stickerContainer;
    public ImageView deleteIcon;
    public LinearLayout bottomLayout2;
    public TextView celsiusText;
    public RecyclerView filterList;
    public int videoWidth;
    public int videoHeight;
    public MediaPlayer mediaPlayer;
    public ImageView frameImage;
    public RecyclerView frameList;
    public g_2 editor;
    public RelativeLayout filterLayout;
    public ImageButton backButton3;
    public long durationSeconds;
    public ImageButton btnClose;
    public ImageButton btnPreviewAlt;
    public ApplicationClass app;
    public ImageButton btnGallery;
    public Boolean hasChanges;
    public String videoUri;
    public String lastPath;
    public String effectType;
    public String ptsFactor;
    public String audioTempo;
    public float ratio;
    public String effectName;
    public File stickerDir;
    public File stickerFile;
    public int retryCount;
    public boolean isLoading;
    public int rotationDegrees;
    public String orientation;
    public ArrayList<FrameResponse.FrameItem> effectItems;
    public int serverPort;
    public Boolean adjustTouched;
    public int rotationCount;
    public boolean firstLaunch;

    public void saveStickerImage(Bitmap bitmap, String str) {
        this.filteredFile = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.celsius_sticker));
        if (!this.filteredFile.exists()) {
            this.filteredFile.mkdirs();
        }
        File file = new File(this.filteredFile.getAbsolutePath(), str + ".png");
        try {
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        setupCategories();
    }

    public void extractZipFile(String str, String str2, String str3) {
        Log.e("StoreActivity", "mo14637a(String str) called  str = " + str);
        Log.e("StoreActivity", "StorezipFileLocation = " + str);
        File file = new File(str2);
        if (!file.exists()) {
            file.mkdir();
        }
        new UnzipTask(str3).execute(new String[]{str, str2});
    }

    // Renders the view and scales it to four times the stored size, filling and centring it.
    public Bitmap captureViewBitmap(View view) {
        // Forces the view to fill its parent before capture, but the bitmap is sized from the last
        // measured width and height, so the view must already have been laid out. A zero measured
        // size makes Bitmap.createBitmap throw.
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Bitmap createBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(createBitmap));
        // Both fields must hold plain decimal integers, or Integer.valueOf throws
        // NumberFormatException. They give the output size before the fourfold scale.
        int intValue = Integer.valueOf(lastPath).intValue();
        int intValue2 = Integer.valueOf(effectType).intValue();

        int i = intValue * 4;
        int i2 = intValue2 * 4;
        float f = (float)i;
        float width = (float) createBitmap.getWidth();
        float f2 = (float)i2;
        float height = (float) createBitmap.getHeight();
        // Uses the larger of the two scale factors, so the capture covers the whole target and
        // overflow is cropped evenly on both sides. For example, with a 270 by 480 base the target
        // is 1080 by 1920. A 540 by 900 capture gives factors of 2.0 and about 2.133, so 2.133 is
        // used and the capture is drawn at 1152 by 1920.
        float max = Math.max(f / width, f2 / height);
        float width2 = ((float) createBitmap.getWidth()) * max;
        float height2 = max * ((float) createBitmap.getHeight());
        // Centring offsets can be negative. In the example above, x is (1080 - 1152) / 2 = -36 and
        // y is 0, so 36 pixels are cut from each side.
        float f3 = (f - width2) / 2.0f;
        float f4 = (f2 - height2) / 2.0f;
        RectF rectF = new RectF(f3, f4, width2 + f3, height2 + f4);
        // Keeps the capture's pixel config, which is ARGB_8888 from the first bitmap, so
        // transparency in the view survives the rescale.
        Bitmap createBitmap2 = Bitmap.createBitmap( i,  i2, createBitmap.getConfig());
        new Canvas(createBitmap2).drawBitmap(createBitmap, null, rectF, null);
        return createBitmap2;
    }

    /**
     * Builds the speed chooser. Each option sets ptsFactor, audioTempo and ratio together, and
     * these three must stay in step so that the values read later describe the same speed. The
     * popup wraps its content (-2) and is focusable, so a touch outside dismisses it.
     */
    public PopupWindow createSpeedPopup() {
        final PopupWindow popupWindow = new PopupWindow(this);
        View inflate = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_speed, null);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setWidth(-2);
        popupWindow.setHeight(-2);
        popupWindow.setContentView(inflate);

        final TextView textView = (TextView) inflate.findViewById(R.id.haf_x);
        final TextView textView2 = (TextView) inflate.findViewById(R.id.x);
        final TextView textView3 = (TextView) inflate.findViewById(R.id.onex);
        final TextView textView4 = (TextView) inflate.findViewById(R.id.onexx);
        final TextView textView5 = (TextView) inflate.findViewById(R.id.onexxx);
        final TextView textView6 = (TextView) inflate.findViewById(R.id.onexxxx);
        // Marks the current choice before any listener is attached, so the popup opens showing the
        // speed already in force.
        highlightSpeedOptions(textView, textView2, textView3, textView4, textView5, textView6);
        
        // Dismissal restores the white tint that onClick sets to colorPrimary when it opens this
        // popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ClipsEditActivity.getBackButton(ClipsEditActivity.this).setColorFilter(ClipsEditActivity.this.getResources().getColor(R.color.white));
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetSpeedOptions(textView, textView2, textView3, textView4, textView5, textView6);
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                ptsFactor = "2.0";
                audioTempo = "0.5";
                // The slowest option is the only one whose ratio (0.25) differs from its
                // audioTempo (0.5). In every other option ratio equals audioTempo.
                ratio = 0.25f;
                setSpeedRatio(0.25f);
            }
        });

        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetSpeedOptions(textView, textView2, textView3, textView4, textView5, textView6);
                textView2.setTextColor(getResources().getColor(R.color.colorPrimary));
                ptsFactor = "1.6";
                audioTempo = "0.65";
                ratio = 0.65f;
                setSpeedRatio(0.65f);
            }
        });

        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetSpeedOptions(textView, textView2, textView3, textView4, textView5, textView6);
                textView3.setTextColor(getResources().getColor(R.color.colorPrimary));
                // The 1.0 option leaves timing and tempo unchanged.
                ptsFactor = "1.0";
                audioTempo = "1.0";
                ratio = 1.0f;
                setSpeedRatio(1.0f);
            }
        });
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetSpeedOptions(textView, textView2, textView3, textView4, textView5, textView6);
                textView4.setTextColor(getResources().getColor(R.color.colorPrimary));
                ptsFactor = "0.75";
                audioTempo = "1.4";
                ratio = 1.4f;
                setSpeedRatio(1.4f);
            }
        });

        textView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetSpeedOptions(textView, textView2, textView3, textView4, textView5, textView6);
                textView5.setTextColor(getResources().getColor(R.color.colorPrimary));
                ptsFactor = "0.65";
                audioTempo = "1.6";
                ratio = 1.6f;
                setSpeedRatio(1.6f);
            }
        });

        textView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetSpeedOptions(textView, textView2, textView3, textView4, textView5, textView6);
                textView6.setTextColor(getResources().getColor(R.color.colorPrimary));
                ptsFactor = "0.5";
                audioTempo = "2.0";
                ratio = 2.0f;
                setSpeedRatio(2.0f);
            }
        });

        return popupWindow;
    }

    @Override
    public void onHoldStateChanged(boolean z) {
        Log.d("CheckSSSS", "" + z);
        this.deleteIcon.bringToFront();
        if (z) {
            this.deleteIcon.setBackgroundResource(R.drawable.delete_bg);
            this.deleteIcon.setImageResource(R.drawable.delete_open);
            if (this.firstLaunch) {
                this.firstLaunch = false;
                vibrateOnce();
            }
            return;
        }
        this.firstLaunch = true;
        this.deleteIcon.setBackgroundResource(R.drawable.delete_bg);
        this.deleteIcon.setImageResource(R.drawable.delete_close);
    }

    /**
     * Makes a new file with the audio replaced by the dummy opus track. apad pads that track and
     * -shortest ends output at the shorter stream, so the result keeps the video's length. The
     * progress dialog is not cancelable, q(false), and is dismissed in both callbacks.
     */
    public void muteVideoAudio() {
        final g_2 i = g_2.i(this).C(g_2.d_2.SPIN_INDETERMINATE).x(getString(R.string.KProgressHUD_waiting)).t(getString(R.string.prepare_for_editing)).D(getResources().getColor(R.color.colorPrimaryloder)).q(false).E();
        FfmpegRunner ffmpegRunner = null;
        if (!VideoEditorUtils.appDir.exists()) {
            VideoEditorUtils.appDir.mkdirs();
        }
        // The timestamp prefix keeps repeated runs from overwriting one another, at one-second
        // resolution.
        String str = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_changeaudio.mp4";
        final String str2 = VideoEditorUtils.appDir.getAbsolutePath() + "/" + str;
        // "-af apad" is a single element, so the option and its value are joined by the space-join
        // below rather than passed as separate arguments. The joined command ends with a trailing
        // space.
        String[] strArr = {"-i", videoPath, "-i", VideoEditorUtils.muteSoundDir.getAbsolutePath() + "/dummy.opus", "-af apad", "-shortest", str2};
        String str3 = "";
        for (String str4 : strArr) {
            str3 = str3 + str4 + " ";
        }
        ffmpegRunner.runCommand(str3, 10000000L, new FfmpegCallback() {
            @Override
            public void onSuccess() {
                // The shared static paths are updated and the dialog dismissed on the UI thread.
                // Later edits then read the muted file as their source.
                runOnUiThread(() -> {
                    Log.e("muteffmpeg", "onSuccess()   ==> ");
                    videoPath = str2;
                    lastOutputPath = str2;
                    i.k();
                });
            }

            @Override
            public void onFailure() {
                Log.e("muteffmpeg", "onFailure()   ==> ");
                i.k();
            }

            @Override
            public void onProgress(float f) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        tintIconsWhite();
        PopupWindow popupWindow;
        if (view == backButton3) {
            showExitDialog();
        }

        if (view == backButton2) {
            frameCardLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            backButton2.setColorFilter(getResources().getColor(R.color.colorPrimary));
             popupWindow = createSpeedPopup();
            // These offsets place the speed popup up and to the left of the anchor button.
            popupWindow.showAsDropDown(view, -170, -350);
        } else if (view == btnCrop) {
            frameCardLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            VideoEditorUtils.selectTool(btnCrop);
            Intent intent = new Intent(this, CropVideoActivity.class);
            intent.putExtra("isfrome", "ClipsEdit");
            intent.putExtra("orientation", this.orientation);
            // Request code 167 is matched in onActivityResult with RESULT_OK, which reloads the
            // cropped video and resets rotation.
            startActivityForResult(intent, 167);
        } else if (view == audioButton) {
            frameCardLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            audioButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
            rotateClockwise();
        } else if (view == blurButton) {
            frameCardLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            VideoEditorUtils.selectTool(blurButton);
            // When blur is already applied, the user must confirm first, because the dialog warns
            // that the current blur will be removed. Otherwise the blur tool opens directly.
            if (BlurSettings.enabled) {
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setTitleAndMessage(getString(R.string.video_blure_title), getString(R.string.crop_willremove_video));
                dialog.setPositiveAction(new ConfirmDialog.ActionCallback() {
                    @Override
                    public void onAction() {
                        dialog.dismiss();
                        ClipsEditActivity.resetBlur(ClipsEditActivity.this);
                    }
                });
                dialog.setNegativeAction(new ConfirmDialog.ActionCallback() {
                    @Override
                    public void onAction() {
                        dialog.dismiss();
                    }
                });
            } else {
                openVideoBlur();
            }
        } else if (view == btnClose) {
            // The sound toggle is refused while loading and ignored until a player exists.
            // hasChanges acts as the mute flag here: true means the volume is set to 0, and false
            // restores it to 200.
            if (isLoading) {
                Toast.makeText(this.app, getString(R.string.video_nosound), Toast.LENGTH_SHORT).show();
            } else if (this.mediaPlayer != null) {
                if (!this.hasChanges) {
                    this.hasChanges = Boolean.valueOf(true);
                    VideoEditorUtils.isPlaying = true;
                    setMusicVolume(0);
                    btnClose.setColorFilter(getResources().getColor(R.color.colorPrimary));
                } else {
                    this.hasChanges = Boolean.valueOf(false);
                    VideoEditorUtils.isPlaying = false;
                    setMusicVolume(200);
                    btnClose.setColorFilter(getResources().getColor(R.color.white));
                }
            }
        } else if (view == this.btnPreviewAlt) {
            frameCardLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            // The sticker panel toggles. Opening it pauses playback and shows the play overlay, so
            // the video is not running behind the panel.
            if (bottomStickerLayout.getVisibility() == View.GONE) {
                btnPreviewAlt.setColorFilter(getResources().getColor(R.color.colorPrimary));
                pauseVideo();
                previewImage.setVisibility(View.VISIBLE);
                previewImage.setBackgroundResource(R.mipmap.ic_play);
                VideoEditorUtils.showPanel(getApplicationContext(), bottomStickerLayout, filterList);
                return;
            }
            btnPreviewAlt.setColorFilter(getResources().getColor(R.color.white));
            VideoEditorUtils.hidePanel(getApplicationContext(), bottomStickerLayout, filterList);
        } else if (view == btnGallery) {
            frameCardLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            VideoEditorUtils.selectTool(btnGallery);
            pauseVideo();
            Intent intent2 = new Intent(this, TextnewActivity.class);
            intent2.putExtra("PATH", "" + videoPath);
            intent2.putExtra("isImage", "video");
            startActivityForResult(intent2, 5555);
        } else if (view == backButton) {
            VideoEditorUtils.selectTool(backButton);
            pauseVideo();
            ((RelativeLayout) findViewById(R.id.top_toolframe)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.bottom_tools)).setVisibility(View.GONE);
            imageOverlay.setImageDrawable(getResources().getDrawable(R.drawable.blank));
            frameCardLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            drawOptionsLayout.setVisibility(View.VISIBLE);
            // Drawing mode hides both toolbars and the bottom bar and disables the tool layout.
            // The drawing view and overlay are brought to the front so touches reach the canvas.
            layoutTools.setEnabled(false);
            drawingLayout.setVisibility(View.VISIBLE);
            drawingView.setVisibility(View.VISIBLE);
            drawingView.bringToFront();
            imageOverlay.bringToFront();
            bottomLayout2.setVisibility(View.GONE);
        } else if (view == btnAdjust) {
            frameCardLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            VideoEditorUtils.selectTool(btnAdjust);
            adjustOptionLayout.setVisibility(View.VISIBLE);
            drawingLayout.setVisibility(View.VISIBLE);
            ((RelativeLayout) findViewById(R.id.top_toolframe)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.bottom_tools)).setVisibility(View.GONE);
            findViewById(R.id.main_undo_iv).setVisibility(View.GONE);
            findViewById(R.id.main_redo_iv).setVisibility(View.GONE);
        } else if (view == btnFrame) {
            if (frameCardLayout.getVisibility() == View.GONE) {
                btnFrame.setColorFilter(getResources().getColor(R.color.colorPrimary));
                frameCardLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                return;
            }
            btnFrame.setColorFilter(getResources().getColor(R.color.white));
            frameCardLayout.setVisibility(View.GONE);
        } else if (view == btnEffect) {
            if (filterLayout.getVisibility() == View.GONE) {
                btnEffect.setColorFilter(getResources().getColor(R.color.colorPrimary));
                filterLayout.setVisibility(View.VISIBLE);
                frameCardLayout.setVisibility(View.GONE);
                return;
            }
            filterLayout.setVisibility(View.GONE);
        } else if (view == btnDownload) {
            // The download and done buttons differ only in isEditing, true for download and false
            // for done. A chosen frame is saved before export so it is included. The filter pass
            // runs first only when adjustments were touched.
            if (frameImage.getDrawable() != null) {
                saveFrameBitmap();
            }
            isEditing = true;
            pauseVideo();
            if (adjustTouched) {
                processFilterVideo(videoPath);
            } else {
                prepareUpload();
            }
        } else {
            if (view == btnDone) {
                if (frameImage.getDrawable() != null) {
                    saveFrameBitmap();
                }
                isEditing = false;
                pauseVideo();
                if (adjustTouched) {
                    processFilterVideo(videoPath);
                } else {
                    prepareUpload();
                }
            } else if (view == btnShare) {
                btnPreviewAlt.setColorFilter(getResources().getColor(R.color.white));
                VideoEditorUtils.hidePanel(getApplicationContext(), bottomStickerLayout, filterList);
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        String str;
        StringBuilder sb;
        super.onActivityResult(i, i2, intent);
        if (i == 5555) {
            // Downloading is flagged for any return from the text screen, even when no sticker
            // came back.
            VideoEditorUtils.isDownloading = true;
            if (i2 == -2) {
                Log.e("ImageTo", "-2");

                String absolutePath = new File(this.locationStickerDir.getAbsolutePath(), getResources().getString(R.string.TextSticker) + ".png").getAbsolutePath();
                addSticker(absolutePath, "TextSticker");
            }
        }
        if (i2 == -7 && i == 7001) {
            ClipsEditActivity.this.rotationCount = 0;
        }
        if (i2 == -1 && i == 167) {
            this.videoWidth = getVideoDimension(new File(videoPath), "width");
            this.videoHeight = getVideoDimension(new File(videoPath), "height");
            initVideoView(videoPath);
            ClipsEditActivity.this.rotationDegrees = 0;
            ClipsEditActivity.this.rotationCount = 0;
            // The frame list is refreshed after a 300 ms delay so it runs after initVideoView has
            // rebuilt the player for the cropped file.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ClipsEditActivity clipsEditActivity = ClipsEditActivity.this;
                    ClipsEditActivity.refreshFrameList(clipsEditActivity, clipsEditActivity.effectItems);
                }
            }, 300);
            this.btnFrameBack.setVisibility(View.GONE);
            this.frameList.setVisibility(View.GONE);
            this.frameCategoryList.setVisibility(View.VISIBLE);
            try {
                // Resets the frame overlay to a blank image at the new video size, so a frame
                // chosen before cropping does not stay at the old dimensions.
                this.frameImage.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.blank), this.videoWidth, this.videoHeight, false));
            } catch (Exception e) {
                str = "FRAME";
                sb = new StringBuilder();
                sb.append("");
                sb.append(e.getMessage());
                Log.e(str, sb.toString());
            }
        }
        if (i2 == -777 && i == 777) {
            ClipsEditActivity.this.btnClose.setColorFilter(ClipsEditActivity.this.getResources().getColor(R.color.white));
            ClipsEditActivity.this.isLoading = false;
            ClipsEditActivity.this.initVideoView(ClipsEditActivity.videoPath);
        }
        if (i == 12) {
            VideoEditorUtils.isDownloading = true;
            if (i2 == -3) {
                String absolutePath2 = new File(this.locationStickerDir.getAbsolutePath(), getResources().getString(R.string.location1) + ".png").getAbsolutePath();
                addSticker(absolutePath2, "location");
            }
        }
        if (i == 1501) {
            VideoEditorUtils.isDownloading = true;

            if (i2 == -4005) {
                String absolutePath3 = new File(this.hashtagStickerDir.getAbsolutePath(), getResources().getString(R.string.hashtag1) + ".png").getAbsolutePath();
                addSticker(absolutePath3, "hashtag");
            }
        }
        // The music result is applied only when the trimmer left a non-empty path. Any exception
        // while replacing the track is swallowed, and then the sound icon and loading flag are
        // left unchanged.
        try {
            if (i == 9001 && Music_trimer.resultPath != null && !Music_trimer.resultPath.equals("")) {
                this.videoUri = Music_trimer.resultPath;
                replaceAudioTrack(this.videoUri);
                ClipsEditActivity.this.btnClose.setColorFilter(ClipsEditActivity.this.getResources().getColor(R.color.white));
                ClipsEditActivity.this.isLoading = false;
            }
        } catch (Exception unused) {
        }
        if (i == 4001) {
            // The picker check waits 1.5 seconds after the result arrives.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ClipsEditActivity.checkAndOpenPicker(ClipsEditActivity.this);
                }
            }, 1500);
        }
        // serverPort is compared with the request code here, so it must hold the request code used
        // to launch the thumbnail picker.
        if (i == ClipsEditActivity.this.serverPort) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    File file;
                    // A result with the "Thumb_From_VIDEO" type carries a video URI and a
                    // microsecond position, and the frame is extracted from it. Any other type
                    // carries a ready gallery file path.
                    if (intent.getStringExtra("selected_type").equals("Thumb_From_VIDEO")) {
                        Uri uri = (Uri) intent.getParcelableExtra("org.buffer.android.thumby.EXTRA_URI");
                        long longExtra = intent.getLongExtra("org.buffer.android.thumby.EXTRA_THUMBNAIL_POSITION", 0);
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(uri.getPath());
                        mediaMetadataRetriever.setDataSource(appContext, uri);
                        // Option 3 is MediaMetadataRetriever.OPTION_CLOSEST, which returns the
                        // exact frame at the position rather than the nearest key frame.
                        Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime(longExtra, 3);
                        // A fixed file name, so each new thumbnail replaces the previous one.
                        file = new File(VideoEditorUtils.imageEditDir.getAbsolutePath(), "thumbnailss.png");
                        try {
                            if (file.exists()) {
                                file.delete();
                            }
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            frameAtTime.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            fileOutputStream.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        file = new File(intent.getStringExtra("Thumb_Gallery_Path"));
                    }
                    // The result is handed back through static fields in VideoEditorUtils before
                    // finishing. Callers read the video path from stickerName and the thumbnail
                    // path from stickerCategory.
                    VideoEditorUtils.stickerUrl = "Clips Video";
                    VideoEditorUtils.stickerName = videoPath;
                    VideoEditorUtils.stickerCategory = file.getAbsolutePath();
                    finish();
                }
            });
        }
    }
}
