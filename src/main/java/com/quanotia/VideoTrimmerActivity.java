/*
 * Screen where the user trims a video given by path and then passes the result to one of several
 * next steps. onCreate reads the source path and mode extras, measures the source frame size and
 * sets the trim limits on the DeepVideoTrimmer, which reports back through onVideoSelected or
 * onCancel. onVideoSelected picks a route: return the trimmed file to the caller (resized when a
 * recording screen is live), build a boomerang, compress a large selection, or go straight to
 * openNextScreen. The ffmpeg routes run asynchronously and come back through BoomerangCallback and
 * CompressCallback, which close the progress dialog and call openNextScreen.
 */
package com.quanotia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import ffmpeg.FfmpegRunner;

import com.quanotia.videotrim.DeepVideoTrimmer;
import com.quanotia.videotrim.view.RangeSeekBarView;

import app.video.R;
import app.ui.base.BaseActivity;
import app.ui.base.slider.OnVideoSelectedListener;
import app.ui.icons.VideoExporter;
import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoTrimmerActivity extends BaseActivity implements OnVideoSelectedListener {

    /**
     * Set in onCreate to the newest instance; used as the Context for the dute preview resize.
     */
    public static Activity currentActivity;
    /**
     * Pixel size of a decoded frame of the source, filled in onCreate. It is 0 when no frame could
     * be read, which keeps the compression branch from running.
     */
    public int videoHeight = 0;
    public int videoWidth = 0;
    public DeepVideoTrimmer videoTrimmer;
    public TextView sizeLabel;
    public RangeSeekBarView rangeSeekBar;
    public TextView croppingMessage;
    /**
     * Source path from EXTRA_PATH; this file is deleted after a trim of a recording.
     */
    public String PATH = "";
    /**
     * Mode extra: BoomrengView, dutepriview and clipspriview change the trim limits, the route in
     * onVideoSelected and the next screen.
     */
    public String IsFrome = "";
    /**
     * Status extra: select turns on the size check that may compress, and recording together with
     * the trim action deletes the source.
     */
    public String status = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getSupportActionBar().hide();
        currentActivity = this;
        setContentView(R.layout.activity_video_trim);
        Intent intent = getIntent();
        VideoEditorUtils.setAppLanguage(this, AppSettings.getLanguageCode());
        videoTrimmer = (DeepVideoTrimmer) findViewById(R.id.timeLine);
        croppingMessage = (TextView) findViewById(R.id.tvCroppingMessage);
        if (intent != null) {
            PATH = getIntent().getExtras().getString("EXTRA_PATH");
            IsFrome = getIntent().getStringExtra("IsFrome");
            status = getIntent().getStringExtra("status");
        }
        // Each call opens the file and decodes a frame again, so the source is read twice.
        videoWidth = getVideoDimension(new File(PATH), "width");
        videoHeight = getVideoDimension(new File(PATH), "height");
        Log.d("CheckVideoSize", "Original  width " + VideoEditorUtils.pageSize + " height " + VideoEditorUtils.pageIndex);
        videoTrimmer = findViewById(R.id.timeLine);
        rangeSeekBar = findViewById(R.id.timeLineBar);
        sizeLabel = findViewById(R.id.textSize);
        croppingMessage =  findViewById(R.id.tvCroppingMessage);
        if (videoTrimmer != null && PATH != null) {
            // Boomerang mode allows 2 to 2.3, dute preview allows 3 to 30, and every other mode
            // allows 3 to 300.
            if (IsFrome.equals("BoomrengView")) {
                videoTrimmer.setMaxDuration(2.3f);
                videoTrimmer.setminDuration(2);
            } else if (IsFrome.equals("dutepriview")) {
                videoTrimmer.setMaxDuration(30f);
                videoTrimmer.setminDuration(3);
            } else {
                videoTrimmer.setMaxDuration(300f);
                videoTrimmer.setminDuration(3);
            }
            // This activity receives the trimmer's onVideoSelected and onCancel calls.
            videoTrimmer.setOnTrimVideoListener(this);
            videoTrimmer.setVideoURI(Uri.parse(PATH));
            return;
        }
        // Reached only when the trimmer view or the path is missing; the screen stays open and
        // only shows a toast.
        showLongToast(getString(R.string.toast_cannot_retrieve_selected_video));
    }

    @Override
    public void onVideoSelected(final Uri uri, final String action) {
        // Posted to the main looper because every route finishes the activity, starts an activity
        // or shows a dialog.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (IsFrome.equals("dutepriview")) {
                    // With no live RecordingActivity, the trimmed path goes back unchanged.
                    // Otherwise it is first resized with that screen's dute shape, side and
                    // fragment settings. Either way the caller gets result code -1515 with the
                    // path under KEY_DATA_TRImeRESULT, and this screen finishes.
                    if (RecordingActivity.instance == null) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("KEY_DATA_TRImeRESULT", uri.getPath());
                        setResult(-1515, mIntent);
                        finish();
                    } else {
                        VideoExporter.resizeVideo(currentActivity, uri.getPath(), RecordingActivity.instance.duteShape, RecordingActivity.instance.activeDuteSide, RecordingActivity.instance.duteFragmentTop, RecordingActivity.instance.duteFragmentBottom, new VideoExporter.ExportListener() {
                            @Override
                            public void onFailure() {

                            }

                            @Override
                            public void onSuccess(String path) {
                                Intent intent = new Intent();
                                intent.putExtra("KEY_DATA_TRImeRESULT", path);
                                setResult(-1515, intent);
                                finish();
                            }


                        });
                    }
                } else if (IsFrome.equals("BoomrengView")) {
                    runBoomerang(VideoTrimmerActivity.this, uri.getPath(), action);
                } else if (status.equals("select")) {

                    // Compresses when either side reaches the limit, so 1080x1920 is compressed
                    // and 720x1280 opens directly.
                    if (videoWidth >= 1080 || videoHeight >= 1920) {
                        runCompression(VideoTrimmerActivity.this, uri.getPath(), action);
                    } else {
                        openNextScreen(uri.getPath(), action);
                    }
                } else {
                    openNextScreen(uri.getPath(), action);
                }
            }
        });
    }

    @Override
    public void onCancel() {
        // Releases the trimmer before finishing; runOnUiThread runs the hide at once when already
        // on the UI thread.
        videoTrimmer.destroy();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                croppingMessage.setVisibility(View.GONE);
            }
        });
        finish();
    }

    /**
     * Common exit for every route except dute preview. It hides the cropping message, pauses
     * playback, may delete the source, then starts the next editor with TRIM_PATH and finishes.
     * CompressCallback.onFailure also calls it, with the uncompressed input path.
     */
    public void openNextScreen(String trimPathComple, String action) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                croppingMessage.setVisibility(View.GONE);
            }
        });
        if (videoTrimmer != null) {
            VideoView mVideoView = videoTrimmer.videoView;
            if (mVideoView != null) {
                mVideoView.pause();
            }
        }
        // For a trim of a recording, the file at PATH is removed and only the trimmed copy at
        // trimPathComple moves on.
        if (action.equals("trim") && getIntent().getStringExtra("status").equals("recording")) {
            new File(this.PATH).delete();
        }
        // Clip preview and boomerang modes go to ClipsEditActivity; every other mode goes to
        // VideoEditActivity.
        if (IsFrome.equals("clipspriview")) {
            Intent intent = new Intent(VideoTrimmerActivity.this, ClipsEditActivity.class);
            intent.putExtra("TRIM_PATH", trimPathComple);
            intent.setFlags(536870912);
            startActivity(intent);
            finish();
        } else if (IsFrome.equals("BoomrengView")) {
            Intent intent = new Intent(VideoTrimmerActivity.this, ClipsEditActivity.class);
            intent.putExtra("TRIM_PATH", trimPathComple);
            intent.setFlags(536870912);
            startActivity(intent);
            finish();

        } else {
            Intent intent = new Intent(VideoTrimmerActivity.this, VideoEditActivity.class);
            intent.putExtra("TRIM_PATH", trimPathComple);
            intent.setFlags(536870912);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Decodes a frame with getFrameAtTime and reads the size of that bitmap. A side of width
     * returns the width and any other value returns the height. Any exception is printed and the
     * method falls through to return 0.
     */
    public int getVideoDimension(File file, String side) {

        MediaMetadataRetriever mediaMetadataRetriever = null;
        FileInputStream inputStream = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            inputStream = new FileInputStream(file.getAbsolutePath());
            // The retriever reads through the stream's descriptor, so the stream and the retriever
            // are both closed only in finally, after the frame is taken.
            mediaMetadataRetriever.setDataSource(inputStream.getFD());
            Bitmap videoFrame = mediaMetadataRetriever.getFrameAtTime();
            int videoWidth = videoFrame.getWidth();
            int videoHeight = videoFrame.getHeight();
            if (side.equals("width"))
                return videoWidth;
            else
                return videoHeight;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException ex) {
            // Also catches the NullPointerException raised when getFrameAtTime yields no bitmap.
            ex.printStackTrace();
        } finally {
            // release sits in its own try because it is declared to throw IOException.
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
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
        return 0;
    }

    /**
     * Static entry points called from the anonymous Runnable in onVideoSelected; they forward to
     * the private instance methods.
     */
    public static void runCompression(VideoTrimmerActivity videoTrimmerActivity, String path, String action) {
        videoTrimmerActivity.compressVideo(path, action);
    }

    public static void runBoomerang(VideoTrimmerActivity videoTrimmerActivity, String path, String action) {
        videoTrimmerActivity.createBoomerang(path, action);
    }

    private void compressVideo(String videoPath, String action) {
        // Non-cancellable, so it stays up until CompressCallback dismisses it on success or
        // failure.
        final KProgressHUD progressDialog = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.KProgressHUD_waiting))
                .setDetailsLabel(getString(R.string.making_video))
                .setWindowColor(getResources().getColor(R.color.colorPrimaryloder))
                .setCancellable(false)
                .show();

        // Output goes to the app directory under a name built from the current time, down to the
        // second.
        String out_put = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_testing.mp4";
        String Destination = VideoEditorUtils.appDir.getAbsolutePath() + "/" + out_put;
        int setwidth;
        int setHieght;
        // Larger sources are scaled down by a bigger factor; sizes are kept even
        if (videoWidth < 2880 && videoHeight < 5120) {
            // Worked cases: 1080x1920 is divided by 1.5 to give 720x1280; 2160x3840 is divided by
            // 2 to give 1080x1920; 4320x7680 is divided by 3 to give 1440x2560.
            if (videoWidth < 1800 && videoHeight < 3200) {
                setwidth = roundToEven((int) (videoWidth / 1.5f));
                setHieght = roundToEven((int) (videoHeight / 1.5f));
            } else {
                setwidth = roundToEven((int) (videoWidth / 2f));
                setHieght = roundToEven((int) (videoHeight / 2f));
            }
        } else {
            setwidth = roundToEven((int) (videoWidth / 3f));
            setHieght = roundToEven((int) (videoHeight / 3f));
        }
        // The scale filter takes the even sizes computed above, and both paths are quoted inside
        // the single command string.
        String compressionComplexStr = "-i \"" + videoPath + "\" -vf scale=" + setwidth + ":" + setHieght + " -crf 28 \"" + Destination + "\"";
        // The callback also gets videoPath, so a failed job can continue with the original file.
        FfmpegRunner.execute(compressionComplexStr, 30000000L, new CompressCallback(this, progressDialog, Destination, action, videoPath));
    }

    private void createBoomerang(String videoPath, String action) {
        // Same non-cancellable dialog as compression; BoomerangCallback dismisses it.
        final KProgressHUD progressDialog = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(getString(R.string.KProgressHUD_waiting)).setDetailsLabel("Making Boomerang...").setWindowColor(getResources().getColor(R.color.colorPrimaryloder)).setCancellable(false).show();

        String out_put = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_Boomrange.mp4";
        String dest = VideoEditorUtils.appDir.getAbsolutePath() + "/" + out_put;

        // Forward clip followed by its reverse, looped, sped up and muted
        String[] complexCommand = new String[]{"-i", videoPath, "-i", VideoEditorUtils.muteSoundDir.getAbsolutePath() +
                "/dummy.opus", "-s", "420x822", "-filter_complex", "[0]reverse[r];[0][r]concat,loop=2:250,mpdecimate,setpts=PTS/1.8,fps=15",
                "-t", "6", "-an", dest};
        // Flattens the argument array into one string with every argument quoted and followed by a
        // space, so {"-i", "a.mp4"} becomes "-i" "a.mp4" with each part in quotes.
        String command = "";
        for (int i = 0; i < complexCommand.length; i++) {
            command += "\"" + complexCommand[i] + "\" ";
        }
        Log.d("FIRE_CMD", "boomaring:- " + command);

        // The source path is stored as posterPath before the job starts, so it is set even when
        // the job fails.
        VideoEditorUtils.posterPath = videoPath + "";

        // The output is a fixed 420x822 frame, cut at 6 seconds by -t, with audio dropped by -an;
        // on success, dest and action reach openNextScreen.
        FfmpegRunner.execute(command, 30000000L, new BoomerangCallback(this, progressDialog, dest, action));
    }

    /**
     * val / 2 is integer division done before Math.round, so a non-negative input always drops to
     * the even number at or below it: 719 gives 718, and 720 stays 720.
     */
    public static int roundToEven(int val) {
        return Math.round(val / 2) * 2;
    }
}
