/*
 * Lets the user choose a window of up to 30 seconds from an audio track, plays that window in a
 * loop, then cuts it to a new file and hands the result back. onCreate reads intent extras into
 * static fields and builds the MediaPlayer. Its prepared callback starts playback and the
 * countdown timer, then builds a horizontal strip of wave images; the strip's scroll offset sets
 * startSecond. The done button runs TrimAudioTask off the main thread. selectTrack then writes
 * resultPath, musicTitle and RecordingActivity.musicSelected, uploading the file first unless the
 * track is "online".
 */
package com.quanotia;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;
import com.quanotia.view.SgmentProgressBar.SegmentedProgressBar;

import app.video.R;
import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;
import app.network.ApiFactory;
import app.video.media.audio.AudioTrimmer;
import app.timer.CountdownTimer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Music_trimer extends AppCompatActivity {

    public CameraView cameraView;
    /**
     * Compared with "online": that value locks the title field and skips the upload in
     * selectTrack; any other value sends the trimmed file through uploadMusic2.
     */
    public static String musicType;
    public static String musicPath;
    public static String musicImageUrl;
    public static String musicTitle;
    public ImageView musicImageView;
    /**
     * Set to the trimmed file's path just before this activity finishes, either in selectTrack or
     * in the upload callback.
     */
    public static String resultPath;
    public EditText titleEditText;
    public TextView durationTextView;
    public MediaPlayer mediaPlayer;
    public CountdownTimer countDownTimer;
    /**
     * Millisecond position shown in durationTextView; startTimer seeds it and each tick advances
     * it by 1000.
     */
    public int elapsedMillis;
    public SegmentedProgressBar segmentedProgressBar;
    public HorizontalScrollView scrollView;
    public LinearLayout scrollFrame;
    public LinearLayout selectView;
    /**
     * First second of the selected window; used for seeking, for looping and as the trim start.
     */
    public int startSecond = 0;
    public int totalSeconds;
    /**
     * Seconds actually covered by the window; the scroll listener shrinks it when the window runs
     * past the track end, and btn_Done requires at least 3.
     */
    public static int maxSelectSeconds = 30;
    public TextView startTimeView;
    public float scrollPosition;
    /**
     * Width of the scroll strip minus its three one-third-screen spacer views, measured one second
     * after setup; it divides scroll offsets into percentages.
     */
    public int scrollContentWidth;
    public float selectViewX;
    public TextView endTimeView;


    @Override
    @RequiresApi(api = VERSION_CODES.M)
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_music_trim);

        getSupportActionBar().hide();
        VideoEditorUtils.setAppLanguage(Music_trimer.this, AppSettings.getLanguageCode());

        scrollView = findViewById(R.id.scrollview);
        scrollFrame = findViewById(R.id.scrollFrame);
        selectView = findViewById(R.id.selectview);
        musicImageView = findViewById(R.id.music_img);
        titleEditText = findViewById(R.id.music_title);
        durationTextView = findViewById(R.id.musicduration);
        startTimeView = findViewById(R.id.start_time);
        endTimeView = findViewById(R.id.end_time);

        musicType = getIntent().getStringExtra("MUSICTYPE");
        musicPath = getIntent().getStringExtra("MUSICPATH");
        musicTitle = getIntent().getStringExtra("MUSICTITLE");
        musicImageUrl = getIntent().getStringExtra("MUSICIMG");

        // Being static, the value survives from an earlier instance of this screen, so it is reset
        // to the full window here.
        maxSelectSeconds = 30;

        Glide.with(this).load(musicImageUrl).placeholder(getResources().getDrawable(R.drawable.musicicon)).into(musicImageView);
        titleEditText.setSelected(true);
        if (musicType.equals("online")) {
            musicTitle = getIntent().getStringExtra("MUSICTITLE");
            titleEditText.setText(musicTitle);
            titleEditText.setEnabled(false);
        } else {
            titleEditText.setEnabled(true);
        }

        // Runs last because its prepared callback uses the views and extras loaded above.
        setupMediaPlayer(musicPath);
    }

    /**
     * Cancels any previous timer so only one instance advances elapsedMillis, then counts a 30000
     * ms span in 1000 ms ticks starting from startPoint.
     */
    public void startTimer(int startPoint) {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancelTicks();
        }
        elapsedMillis = startPoint;
        this.countDownTimer = new CountdownTimer(30000, 1000, false) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label shows the value before the increment, so startPoint 15000 first
                // displays "00:15", then "00:16" on the next tick.
                durationTextView.setText(formatTimeFor(Music_trimer.this, elapsedMillis));
                Log.d("TIMERR!!", "" + millisUntilFinished);
                elapsedMillis += 1000;

            }

            @Override
            public void onFinish() {
                // Loop the selected 30 second window
                startTimer((startSecond * 1000));
                mediaPlayer.seekTo((int) (startSecond * 1000));
                segmentedProgressBar.reset();
                segmentedProgressBar.start();

                Log.d("TIMERR", "finish");
            }
        }.start();

        countDownTimer.resume();
    }

    /**
     * Player, progress bar and timer are paused together so the label stays in step with the
     * audio.
     */
    public void pausePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            segmentedProgressBar.pause();
            countDownTimer.pause();
        }
    }

    public void resumePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            segmentedProgressBar.start();
            countDownTimer.resume();
        }

    }

    public void btn_Done(View view) {
        // For example, a start at 100 s in a 102-second track leaves maxSelectSeconds at 2, so
        // only the range message is shown.
        if (maxSelectSeconds >= 3) {
            if (titleEditText.getText().toString().equals("")) {
                Toast.makeText(this, getString(R.string.enter_track), Toast.LENGTH_SHORT).show();
            } else {
                trimAndSave();
            }
        } else {
            Toast.makeText(this, getString(R.string.audio_select_range_msg), Toast.LENGTH_SHORT).show();
        }

    }

    public void btn_close(View view) {
        finish();
    }

    private void selectTrack(String str) {

        // Online tracks are accepted directly; other tracks are uploaded and accepted only when
        // the request completes.
        if (musicType.equals("online")) {
            resultPath = str;
            musicTitle = titleEditText.getText().toString();
            RecordingActivity.musicSelected = true;
            MusicActivity.instance.finish();
            finish();
        } else {
            uploadMusic2(str);
        }

    }

    private void uploadMusic2(String musicPath) {
        // The spinner is not cancellable, so the screen stays blocked until one of the callbacks
        // dismisses it.
        KProgressHUD progressDialog = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.KProgressHUD_waiting))
                .setDetailsLabel("Upload Music...")
                .setWindowColor(getResources().getColor(R.color.colorPrimaryloder))
                .setCancellable(false);
        progressDialog.show();
        File url = new File(musicPath);
        RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), url);
        MultipartBody.Part audio = MultipartBody.Part.createFormData("audio", url.getName(), fileReqBody);
        RequestBody musicTitle = RequestBody.create(MediaType.parse("multipart/form-data"), titleEditText.getText().toString() + "");
        // The duration part is always sent as "30", whatever maxSelectSeconds is.
        RequestBody musicDuration = RequestBody.create(MediaType.parse("multipart/form-data"), "30");
        Log.e("musicRespoans", "ok");
        ApiFactory.createApiService(VideoEditorUtils.apiHostFallback).uploadMusic(VideoEditorUtils.uploadAudioPath,musicTitle,musicDuration,audio
        ).enqueue(new Callback<ResponseBody>(){
            // On failure the spinner is dismissed and the screen stays open, so the user can press
            // done again.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Log.e("musicRespoans", "fff");
            }
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody>  response) {
                Log.e("musicRespoans", "sss");
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Music_trimer.resultPath = musicPath;
                Music_trimer.musicTitle = titleEditText.getText().toString();
                RecordingActivity.musicSelected = true;
                MusicActivity.instance.finish();
                finish();

            }
        });

    }

    @RequiresApi(api = VERSION_CODES.M)
    private void setupScrollFrame() {

        // Called from the player's prepared callback, so the progress bar setup is posted to the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupProgressBar();
            }
        });

        // Delayed by one second so the strip children added below have been laid out before their
        // width is read; until then scrollContentWidth stays 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("SCROLL_getWidth", scrollFrame.getWidth() + "");
                Log.e("SCROLL_point", selectView.getX() + "");
                scrollContentWidth = scrollFrame.getWidth() - ((VideoEditorUtils.getScreenWidth() / 3) * 3);
                selectViewX = selectView.getX();

            }
        }, 1000);

        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Maps the scroll position to the selected start and end seconds
                Log.e("SCROLL_1", scrollX + "");
                // Example with a 120-second track on a 1080 px screen: four 360 px images give
                // scrollContentWidth 1440, so 12 px equal one second. With selectViewX 360 and
                // scrollX 720, the position is 1080, which is 75 %, or 90 s; startSecond becomes
                // 60 and the end label shows 90.
                scrollPosition = scrollX + selectViewX;
                float parcentStart = (100 * scrollPosition) / scrollContentWidth;
                float secStart = (totalSeconds * parcentStart) / 100;
                Log.e("STARTParcent", parcentStart + "");
                Log.e("ENDSEC", secStart + "");
                segmentedProgressBar.reset();
                segmentedProgressBar.start();
                startSecond = (int) secStart - 30;
                startTimeView.setText(formatTimeFor(Music_trimer.this, startSecond * 1000) + "s");
                // If the window end is past the track, the end label shows the track length and
                // maxSelectSeconds is reduced to what remains.
                if ((int) secStart * 1000 > mediaPlayer.getDuration()) {
                    endTimeView.setText(formatTimeFor(Music_trimer.this, mediaPlayer.getDuration()) + "s");
                    maxSelectSeconds=(mediaPlayer.getDuration()/1000)-startSecond ;
                } else {
                    endTimeView.setText(formatTimeFor(Music_trimer.this, (int) secStart * 1000) + "s");
                    maxSelectSeconds=((int) secStart)-startSecond;
                }
                // Every scroll event restarts the timer and seeks the player, so playback always
                // restarts at the new window start.
                startTimer((startSecond * 1000));
                mediaPlayer.seekTo((int) (startSecond * 1000));

            }
        });
        // A leading spacer one third of the screen wide; each full 30 seconds of audio gets an
        // image of the same width.
        int widthPX = VideoEditorUtils.getScreenWidth() / 3;
        int heightPX = ViewGroup.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams controlViewParams = new RelativeLayout.LayoutParams(VideoEditorUtils.getScreenWidth() / 3, heightPX);
        View first = new View(this);
        first.setLayoutParams(controlViewParams);
        scrollFrame.addView(first);


        // One wave image per 30 seconds, plus a partial one for the remainder
        int mainPX = totalSeconds / 30;
        int subPX = totalSeconds % 30;
        for (int i = 0; i < mainPX; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(controlViewParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            imageView.setAlpha(0.3f);

            imageView.setImageResource(R.drawable.ic_wave);
            scrollFrame.addView(imageView);
        }
        // The percentage is an integer division before the float conversion: subPX 10 gives 33, so
        // a 360 px third yields a 118 px partial image.
        float parcentSub = (100 * subPX) / 30;
        int subWidth = (int) (widthPX * parcentSub) / 100;
        // When there is no remainder, subWidth is 0 and no partial image is added.
        if (subWidth != 0) {
            RelativeLayout.LayoutParams controlViewParamsSub = new RelativeLayout.LayoutParams(subWidth, heightPX);
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(controlViewParamsSub);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(R.drawable.ic_wave);
            imageView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            imageView.setAlpha(0.3f);

            scrollFrame.addView(imageView);
        }

        // Two trailing spacers, together with the leading one, make up the three thirds subtracted
        // in scrollContentWidth.
        View last = new View(this);
        last.setLayoutParams(controlViewParams);
        View last2 = new View(this);
        last2.setLayoutParams(controlViewParams);
        scrollFrame.addView(last);
        scrollFrame.addView(last2);

    }

    private void setupProgressBar() {
        this.segmentedProgressBar = findViewById(R.id.progress_barSegmented);
        // The 30000 ms duration matches the timer span, so the bar fills once per loop of the
        // window.
        this.segmentedProgressBar.setDuration(30000);
        this.segmentedProgressBar.setDividerColor(Color.WHITE);
        this.segmentedProgressBar.setDividerEnabled(true);
        this.segmentedProgressBar.setDividerWidth(4.0f);
        this.segmentedProgressBar.setShader(new int[]{Color.parseColor("#DF5B31"), Color.parseColor("#DF5B31"), Color.parseColor("#DF5B31")});
        this.segmentedProgressBar.start();
    }

    /**
     * Opened again on every onResume and closed in onPause and onDestroy.
     */
    private void setupCamera() {
        this.cameraView = findViewById(R.id.camera_privew);
        this.cameraView.mapGesture(Gesture.PINCH, GestureAction.ZOOM);
        this.cameraView.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS);
        this.cameraView.open();
    }

    @RequiresApi(api = VERSION_CODES.M)
    private void setupMediaPlayer(String musicPath) {
        this.mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // MediaPlayer.create returns an already prepared player for the URI, or null if it cannot
        // be created.
        mediaPlayer = MediaPlayer.create(this, Uri.parse(musicPath));
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // Whole seconds, truncated: 125400 ms gives 125, which sets the number of wave
                // images in setupScrollFrame.
                totalSeconds = mediaPlayer.getDuration() / 1000;
                Log.d("STARTVIDEO", "" + mediaPlayer.getDuration() / 1000);
                mediaPlayer.start();
                startTimer(0);

                setupScrollFrame();

            }
        });
        // If the track ends before the timer does, playback loops back to startSecond in the same
        // way as the timer's onFinish.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                startTimer((startSecond * 1000));
                mediaPlayer.seekTo((int) (startSecond * 1000));
                mediaPlayer.start();
                segmentedProgressBar.reset();
                segmentedProgressBar.start();

            }
        });
    }

    private String formatMillis(int milliseconds) {
        // Prints minutes within the hour and seconds within the minute, dropping hours: 3725000 ms
        // becomes 62 minutes, so it prints "02:05".
        return String.format("%02d:%02d", new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toMinutes((long) milliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours((long) milliseconds))), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds((long) milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) milliseconds)))});
    }

    @Override
    public void onResume() {
        super.onResume();
        setupCamera();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.pause();
        }
        if (this.cameraView != null) {
            this.cameraView.close();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the player, then releasePlayer frees it and clears the field so later null checks
        // skip it.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
        }
        releasePlayer();
        if (this.countDownTimer != null) {
            this.countDownTimer.cancelTicks();
        }
        if (this.cameraView != null) {
            this.cameraView.close();
        }

    }

    private void releasePlayer() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    public void trimAndSave() {
        String str = musicPath;
        // Output name is a timestamp with "_trim_audio.mp3" in the app directory; the trim length
        // is fixed at 30 seconds.
        String audioOutPath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_trim_audio.mp3";
        new TrimAudioTask(str, audioOutPath, 30).execute(new Void[0]);
    }

    /**
     * Shows a blocking spinner, trims on a background thread, then passes the new file to
     * selectTrack on the UI thread.
     */
    public class TrimAudioTask extends AsyncTask<Void, Void, Void> {
        public String inputPath;
        public String outputPath;
        public KProgressHUD progressDialog;
        public int durationSeconds;

        public TrimAudioTask(String orignal, String output, int seconds) {
            this.inputPath = orignal;
            this.outputPath = output;
            this.durationSeconds = seconds;
        }

        @Override
        public void onPreExecute() {
            this.progressDialog = KProgressHUD.create(Music_trimer.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.KProgressHUD_waiting))
                    .setDetailsLabel(getString(R.string.preparing_your_audio))
                    .setWindowColor(getResources().getColor(R.color.colorPrimaryloder))
                    .setCancellable(false);
            this.progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            AudioTrimmer.ProgressListener audioLoadedListener = new AudioTrimmer.ProgressListener() {
                @Override
                public boolean onProgress(double progress) {
                    // Returns true on every progress report during loading.
                    boolean isStop = true;
                    return isStop;
                }
            };
            try {
                // open, init, process and trim are called in this order; trim cuts durationSeconds
                // seconds starting at the current startSecond.
                AudioTrimmer sound = AudioTrimmer.open(this.inputPath, audioLoadedListener);
                sound.init();
                sound.process();
                // I/O and trim exceptions are logged and clear outputPath, so onPostExecute hands
                // nothing on in that case.
                sound.trim(new File(this.outputPath), startSecond, this.durationSeconds);
            } catch (IOException e) {
                e.printStackTrace();
                this.outputPath = null;
            } catch (AudioTrimmer.TrimException e2) {
                e2.printStackTrace();
                this.outputPath = null;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voids) {
            super.onPostExecute(voids);
            // Dismisses only when the dialog exists and is still showing.
            if (!(this.progressDialog == null || !this.progressDialog.isShowing() || this.progressDialog == null)) {
                this.progressDialog.dismiss();
            }
            if (this.outputPath != null) {
                Music_trimer.callOnPathReady(Music_trimer.this, this.outputPath);
            }
        }
    }

    public void on_cardClick(View view) {
        onBackPressed();
    }

    /**
     * Toggles between pausing and resuming the player, progress bar and timer together.
     */
    public void screen_click(View view) {
        if (mediaPlayer.isPlaying()) {
            pausePlayback();
            return;
        }
        resumePlayback();
    }

    /**
     * Static wrappers that forward to the private methods of the given instance.
     */
    public static void callInitProgressBar(Music_trimer music_trimer) {
        music_trimer.setupProgressBar();
    }

    public static String formatTimeFor(Music_trimer music_trimer, int i) {
        return music_trimer.formatMillis(i);
    }

    public static void callSetupScrollFrame(Music_trimer music_trimer) {
        music_trimer.setupScrollFrame();
    }

    public static void callOnPathReady(Music_trimer music_trimer, String str) {
        music_trimer.selectTrack(str);
    }
}
