/*
 * Records the microphone as a voice-over while a muted video plays, then uses ffmpeg to put that
 * voice, and optionally trimmed music, into the video. onCreate sets up the preview. When
 * Music_trimer.resultPath is set, it also builds the volume dialog and a looping music player.
 * btn_voice starts, pauses and resumes the video, the recorder and the segmented progress bar
 * together. Either the video ending or doneVoice stops the recorder. With music, that shows the
 * volume dialog, whose done button merges; without music, a merge is scheduled 300 ms later.
 * mergeVideoWithAudio reads the shared audioPath, hasMusic and the two volume factor strings when
 * it builds the command. On success it hands the output path to ClipsEditActivity and finishes
 * with result -777.
 */
package com.quanotia;

import com.kaopiz.kprogresshud.KProgressHUD;
import app.video.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatSeekBar;

import ffmpeg.FfmpegCallback;
import ffmpeg.FfmpegRunner;

import com.quanotia.view.SgmentProgressBar.SegmentedProgressBar;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;
import com.bumptech.glide.Glide;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class VoiceRecodeActivity extends AppCompatActivity {

    public ImageView playImage;
    public ImageView thumbnail;
    public VideoView videoView;
    public MediaRecorder recorder;
    public ImageButton micButton;
    public String videoPath;
    public String audioPath;
    /**
     * True until the first mic press and set back to true by the dialog's reset button; btn_voice
     * picks the start branch or the pause/resume branch from it.
     */
    public boolean isIdle = true;
    /**
     * Set by onPause only when a recording was running, and cleared by onResume when it resumes
     * that recording.
     */
    public boolean pausedRecording = false;
    public SegmentedProgressBar progressBar;
    /**
     * Duration in milliseconds from the prepared video player; it stays zero until onPrepared runs
     * and is then passed to the progress bar.
     */
    public int videoDuration;
    public MediaPlayer videoPlayer;
    public MediaPlayer voicePlayer;
    public MediaPlayer musicPlayer;
    public int savedPosition;
    public AppCompatSeekBar voiceVolumeSeekBar;
    public String fromSource = "";
    public android.app.AlertDialog.Builder dialogBuilder;
    public android.app.AlertDialog volumeDialog;
    /**
     * Spliced as text straight into the ffmpeg volume filters; "1.0" keeps the input's gain.
     */
    public String voiceVolumeFactor = "1.0";
    public String musicVolumeFactor = "1.0";
    public KProgressHUD progressHud;
    public TextView musicVolumeText;
    public AppCompatSeekBar musicVolumeSeekBar;
    /**
     * Chooses between the dialog flow and an immediate merge, and between an amix command and a
     * plain stream-copy command.
     */
    public boolean hasMusic = false;
    public TextView voiceVolumeText;
    public Context context;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_recode);
        getSupportActionBar().hide();
        VideoEditorUtils.setAppLanguage(VoiceRecodeActivity.this,AppSettings.getLanguageCode());
        context=this;
        videoView = (VideoView) findViewById(R.id.videoView1);
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        playImage = (ImageView) findViewById(R.id.imgPlay);
        micButton = (ImageButton) findViewById(R.id.btn_mic);

        // This path is used as the preview URI, as the MediaMetadataRetriever source and as the
        // ffmpeg video input.
        videoPath = getIntent().getStringExtra("VideoParth");
        try {
            fromSource = getIntent().getStringExtra("isfrome");
        } catch (Exception e) {
            Log.d("ISFROMEERROR","" + e.getMessage());
        }

        Uri uri;
        // Only a "boom" source with a non-empty VideoEditorUtils.posterPath previews posterPath;
        // the merge still takes its video from videoPath.
        if (fromSource != null && fromSource.equals("boom")) {
            if (!VideoEditorUtils.posterPath.equals("")){
                uri = Uri.parse(VideoEditorUtils.posterPath);
            }else {
                uri = Uri.parse(videoPath);
            }
        } else {
            uri = Uri.parse(videoPath);
        }
        videoView.setMediaController(null);
        videoView.setVideoURI(uri);
        videoView.requestFocus();

        // The dialog and the looping music player are built up front, so they are ready as soon as
        // recording ends.
        if (Music_trimer.resultPath != null && !Music_trimer.resultPath.equals("")) {
            hasMusic = true;
            showVolumeDialog();
            prepareMusicPlayer();
        }

        Glide.with(getApplicationContext())
                .load("empty")
                .thumbnail(Glide.with(getApplicationContext()).load(videoPath))
                .into(thumbnail);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The player is kept so that btn_voice, pauseVideo and resumeVideo can control it
                // directly; it is muted because its audio track is replaced by the recording.
                videoPlayer=mediaPlayer;
                videoDuration = mediaPlayer.getDuration();
                mediaPlayer.setVolume(0,0);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // The end of the video ends the recording by the same steps as doneVoice, so a
                // take never runs past the video.
                stopRecording();
                if (hasMusic) {
                    prepareVoicePlayer(audioPath);
                    musicPlayer.start();
                    VideoEditorUtils.setPlayerVolume(musicPlayer,50);
                    volumeDialog.show();
                } else {
                    // The no-argument Handler posts to the main thread's looper, so the merge and
                    // its progress HUD start there 300 ms later.
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    mergeVideoWithAudio();
                                }
                            },
                            300);
                }
            }
        });
    }

    /**
     * API 24 is required because MediaRecorder.pause and resume exist only from that level.
     */
    @RequiresApi(api = 24)
    public void btn_voice(View view) {
        thumbnail.setVisibility(View.GONE);
        if (isIdle) {
            // The recorder is started before the video and the bar, so the voice begins no later
            // than the picture.
            startRecording2();
            setupProgressBar(videoDuration);
            videoView.start();
            playImage.setVisibility(View.GONE);
            isIdle = false;
            micButton.setImageDrawable(getResources().getDrawable(R.drawable.whitesqure));
        } else {
            // Whether the video is playing decides the toggle; the recorder and the progress bar
            // simply follow the video's state.
            if (videoPlayer.isPlaying()) {
                pauseVideo();
                micButton.setImageDrawable(getResources().getDrawable(R.drawable.ic__mic));
                if (recorder != null) {
                    recorder.pause();
                }
                if (progressBar != null) {
                    progressBar.pause();
                }
            } else {
                resumeVideo();
                micButton.setImageDrawable(getResources().getDrawable(R.drawable.whitesqure));
                if (recorder != null) {
                    recorder.resume();
                }
                if (progressBar != null) {
                    progressBar.start();
                }
            }
        }
    }

    /**
     * Shows a determinate HUD, reads the source duration, builds one of four ffmpeg commands and
     * runs it, then passes the result on or just dismisses the HUD.
     */
    private void mergeVideoWithAudio() {
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.PIE_DETERMINATE)
                .setLabel(getString(R.string.KProgressHUD_waiting))
                .setDetailsLabel(getString(R.string.loading))
                .setWindowColor(getResources().getColor(R.color.colorPrimaryloder))
                .setCancellable(false)
                .setMaxProgress(100)
                .show();

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        // The duration is in milliseconds and integer division truncates it; for example, 12750 ms
        // gives "12", so "-t 12" caps the output at 12 seconds.
        long durationFFMPEG = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        String videoTimeStamp = "" + (durationFFMPEG / 1000);
        String timeStamp = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());
        final String videoOutputName = timeStamp + "_videowithvoice.mp4";
        final String outputPath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + videoOutputName;
        String command;
        // In this branch the voice is given to ffmpeg through a concat list that names the
        // recording three times, so the voice repeats up to three times before "-t" trims the
        // output.
        if (fromSource != null && fromSource.equals("boom") && !VideoEditorUtils.posterPath.equals("")){

            String voice_recodeFile = "voice_recode.txt";
            File fl = new File(getExternalFilesDir(null), voice_recodeFile);
            // The list is deleted first because appendToFile only appends; otherwise entries from
            // earlier merges would pile up.
            if (fl.exists()) {
                fl.delete();
            }
            int n = 3;
            String docPaths = "";
            // Each pass appends one "file '<audioPath>'" line; docPaths ends up as the list's
            // absolute path, which is the same on every pass.
            for(int i = 0; i < n; i++) {
                appendToFile(String.format("file '%s'", audioPath));
                File file_recode = new File(getExternalFilesDir(null), voice_recodeFile);
                docPaths = file_recode.getAbsolutePath();

            }
            String[] commandss;
            if (hasMusic){
                // Input 0 is the video, 1 is the music and 2 is the concatenated voice; each audio
                // input is scaled by its factor, amix combines them into [a], and the video stream
                // is copied unchanged.
                String commandsss = "-i "+ videoPath +" -i "+ Music_trimer.resultPath +" -f concat -safe 0 -i "+ docPaths +" -filter_complex [1]volume="+ musicVolumeFactor +"[a1];[2]volume="+ voiceVolumeFactor +"[a2];[a1][a2]amix=inputs=2[a] -map 0:v -map [a] -c:v copy" +" -t " + videoTimeStamp +" " + outputPath;
                command = commandsss;
            }else {
                // The entries are joined by spaces, so entries holding several words, such as
                // "-safe 0", end up as separate words in the final string.
                commandss = new String[]{"-i", videoPath, "-f", "concat", "-safe 0", "-i", docPaths, "-map 0:v -map 1:a -c:v copy -c:a copy" , "-t", videoTimeStamp, outputPath};
                command = "";
                for (String tempCmd : commandss) {
                    command = command + tempCmd + " ";
                }
            }
        }else {
            if (hasMusic){
                String commandsss = "-i "+ videoPath +" -i "+ Music_trimer.resultPath +" -i "+ audioPath +" -filter_complex [1]volume="+ musicVolumeFactor +"[a1];[2]volume="+ voiceVolumeFactor +"[a2];[a1][a2]amix=inputs=2[a] -map 0:v -map [a] -c:v copy" +" -t " + videoTimeStamp +" " + outputPath;
                command = commandsss;
            }else {
                // The video is taken from input 0 and the voice from input 1, and both streams are
                // copied without re-encoding.
                final String[] commands = new String[]{"-i", videoPath, "-i", audioPath, "-map 0:v -map 1:a -c:v copy -c:a copy" , "-t", videoTimeStamp, outputPath};
                command = "";
                for (String tempCmd : commands) {
                    command = command + tempCmd + " ";
                }
            }
        }

        // The second argument is the duration in whole seconds times 1,000,000; for example, 12750
        // ms becomes 12 and then 12,000,000.
        FfmpegRunner.execute(command, TimeUnit.MILLISECONDS.toSeconds(durationFFMPEG) * 1000000L, new FfmpegCallback() {
            @Override
            public void onSuccess() {
                if (progressHud.isShowing() && progressHud != null) {
                    progressHud.dismiss();
                }
                // The output path is handed over through a static field, and the result code -777
                // tells the calling activity a new video is ready.
                ClipsEditActivity.videoPath=outputPath;
                setResult(-777);
                finish();
            }

            @Override
            public void onFailure() {
                Log.e("ffmpeg","onFailure()   ==> ");
                if (progressHud.isShowing() && progressHud != null) {
                    progressHud.dismiss();
                }
            }

            @Override
            public void onProgress(float progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress fraction is scaled to a percent, and values outside 0..100
                        // are dropped; for example, 1.05 gives 105, which is ignored.
                        int endValue = (int) (progress * 100);
                        if (0 <= endValue && endValue <= 100){
                            progressHud.setProgress((int) (progress * 100));
                        }
                    }
                });

            }
        });

    }

    /**
     * The view is looked up again on every call; the duration comes from the prepared player in
     * milliseconds, and start() begins filling the bar as the video starts.
     */
    private void setupProgressBar(int videoDuration) {
        progressBar = (SegmentedProgressBar) findViewById(R.id.progress_barSegmented);
        progressBar.setDuration(videoDuration);
        progressBar.setDividerColor(Color.WHITE);
        progressBar.setDividerEnabled(true);
        progressBar.setDividerWidth((float) 4);
        int[] arr = {Color.parseColor("#F05858"), Color.parseColor("#FFFF5722"), Color.parseColor("#F05858")};
        progressBar.setShader(arr);
        progressBar.start();
    }

    public void pauseVideo() {
        playImage.setVisibility(View.VISIBLE);
        // The null check covers a press before onPrepared has stored the player.
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    public void resumeVideo() {
        playImage.setVisibility(View.GONE);
        if (videoPlayer != null) {
            videoPlayer.start();
        }
    }

    /**
     * Every take writes to the same fixed testaudioosd.aac in appDir, so a new recording
     * overwrites the previous one; appDir is created first if it is missing.
     */
    private void startRecording2() {
        String fileNameOut = UUID.randomUUID().toString();
        File dir = new File(VideoEditorUtils.appDir.getAbsolutePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());
        String videoOutputName = timeStamp + "_videowithvoice";
        audioPath = VideoEditorUtils.appDir.getAbsolutePath() + "/testaudioosd" + ".aac";
        Log.i(MainActivity.class.getSimpleName(), audioPath);
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(audioPath);
        // The recorder uses AAC at a 44100 Hz sampling rate and a 705600 bit-per-second encoding
        // rate, in an MPEG_4 container.
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioEncodingBitRate(705600);
        recorder.setAudioSamplingRate(44100);
        // If prepare fails, the error is logged and the recorder is released and cleared, so
        // later pause and resume calls skip it.
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            Log.e(MainActivity.class.getSimpleName() + ":startRecording()", "prepare() failed");
            recorder.release();
            recorder = null;
        }
    }

    /**
     * The recorder is released and cleared, so a second call from completion or doneVoice does
     * nothing and later pause/resume calls skip it.
     */
    private void stopRecording() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public void close_button(View view) {
        onBackPressed();
    }

    /**
     * The same path runs when the video ends, so finishing early and finishing at the end merge
     * the same way.
     */
    public void doneVoice(View view) {
        stopRecording();
        if (hasMusic) {
            prepareVoicePlayer(audioPath);
            musicPlayer.start();
            VideoEditorUtils.setPlayerVolume(musicPlayer,50);
            volumeDialog.show();
        } else {
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            mergeVideoWithAudio();
                        }
                    },
                    300);
        }

    }

    /**
     * Built once in onCreate, the dialog is not cancelable; it is shown only after a recording
     * ends with music present.
     */
    private void showVolumeDialog() {
        dialogBuilder = new android.app.AlertDialog.Builder(this);
        final View view = getLayoutInflater().inflate(R.layout.popup_voice, null, false);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(false);
        Button done = (Button) view.findViewById(R.id.volume_done);
        Button reset = (Button) view.findViewById(R.id.volume_reset);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The merge reads voiceVolumeFactor and musicVolumeFactor at this moment, so the
                // slider positions at the press are what ffmpeg applies.
                mergeVideoWithAudio();
                if (voicePlayer!=null){
                    voicePlayer.pause();
                }
                if (musicPlayer!=null){
                    musicPlayer.pause();
                }
                volumeDialog.dismiss();
            }
        });
        // A stopped MediaPlayer must be prepared again before it can play, so the music player is
        // rebuilt here; the voice player is rebuilt on the next finish.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voicePlayer!=null){
                    voicePlayer.stop();
                }
                if (musicPlayer!=null){
                    musicPlayer.stop();
                }
                isIdle = true;
                if (progressBar!=null){
                    progressBar.reset();
                }
                micButton.setImageDrawable(getResources().getDrawable(R.drawable.ic__mic));
                // Rebinding sets both sliders back to 10; if a slider was lower, its listener
                // fires and the factors return to "1.0" for voice and "0.5" for music.
                Music_volume_seekbar_method(view);
                voice_volume_seekbar_method(view);
                hasMusic = true;
                prepareMusicPlayer();
                volumeDialog.dismiss();
            }
        });
        Music_volume_seekbar_method(view);
        voice_volume_seekbar_method(view);
        volumeDialog = dialogBuilder.create();
        volumeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    public void voice_volume_seekbar_method(View view) {
        voiceVolumeSeekBar = (AppCompatSeekBar) view.findViewById(R.id.voice_volume);
        voiceVolumeText = (TextView) view.findViewById(R.id.tv_Voice);
        // The slider covers 0..10 and starts at 10, so the voice begins at full volume.
        voiceVolumeSeekBar.setMax(10);
        voiceVolumeSeekBar.setProgress(10);
        voiceVolumeSeekBar.setVisibility(View.VISIBLE);
        voiceVolumeText.setVisibility(View.VISIBLE);
        voiceVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                voiceVolumeText.setText("Voice  Volume :" + progress);
                // For example, progress 7 gives "0.7" and a player volume of 70, while 10 gives
                // "1.0" and 100.
                if (progress == 10) {
                    voiceVolumeFactor = "1.0";
                } else {
                    voiceVolumeFactor = "0." + progress;
                }
                VideoEditorUtils.setPlayerVolume(voicePlayer,progress * 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void Music_volume_seekbar_method(View view) {
        musicVolumeSeekBar = (AppCompatSeekBar) view.findViewById(R.id.Music_volume);
        musicVolumeText = (TextView) view.findViewById(R.id.tv_Music);
        musicVolumeSeekBar.setVisibility(View.VISIBLE);
        musicVolumeText.setVisibility(View.VISIBLE);
        musicVolumeSeekBar.setMax(10);
        // setProgress runs before the listener is attached, so on the first build
        // musicVolumeFactor stays "1.0" until the slider moves.
        musicVolumeSeekBar.setProgress(10);
        musicVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d("MUSIC_RECODE",""+progress);
                musicVolumeText.setText(getString(R.string.music_volume) + progress);
                // The integer halving gives progress 10 a factor of "0.5" and a player volume of
                // 50, progress 7 gives "0.3" and 35, and progress 1 gives "0.0" and 5.
                musicVolumeFactor = "0." + progress/2;
                VideoEditorUtils.setPlayerVolume(musicPlayer,progress * 10 / 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Creates the list file when it is missing, then adds s as one line; I/O errors are only
     * printed, and the line is then lost.
     */
    public void appendToFile(String s) {
        String voice_recodeFile = "voice_recode.txt";
        File file = new File(getExternalFilesDir(null), voice_recodeFile);
        String logMessage = "File append " + s;
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            BufferedWriter buf = new BufferedWriter(new FileWriter(file, true)); // true sets append mode
            buf.append(s);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * prepare() is synchronous and the player loops; on failure the error is printed and
     * musicPlayer stays non-null but unprepared.
     */
    public void prepareMusicPlayer() {
        musicPlayer = new MediaPlayer();
        try {
            musicPlayer.setDataSource(Music_trimer.resultPath);
            musicPlayer.prepare();
            musicPlayer.setLooping(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the recorded voice synchronously and sets it to loop for the volume preview; errors
     * are printed and leave voicePlayer non-null.
     */
    public void prepareVoicePlayer(String url) {
        voicePlayer = new MediaPlayer();
        try {
            voicePlayer.setDataSource(url);
            voicePlayer.prepare();
            voicePlayer.setLooping(true);
            voicePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    voicePlayer.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any preview audio is stopped when the activity is destroyed.
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
        if (musicPlayer != null) {
            musicPlayer.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        playImage.setVisibility(View.VISIBLE);
        if (videoView != null) {
            // Only a live recording is marked and paused, so onResume resumes a take the user was
            // making and not one the user had paused.
            if (!isIdle && videoView.isPlaying()) {
                pausedRecording = true;
                micButton.setImageDrawable(getResources().getDrawable(R.drawable.ic__mic));
                // This code runs on every API level, so the recorder pause is guarded at runtime
                // by the level check.
                if (recorder != null && android.os.Build.VERSION.SDK_INT >= 24) {
                    recorder.pause();
                }
                if (progressBar != null) {
                    progressBar.pause();
                }
            }
            videoView.pause();
            savedPosition = videoView.getCurrentPosition();
        }
        // The preview players are paused only while the dialog is up, which is the only time they
        // play.
        if (volumeDialog != null && volumeDialog.isShowing()) {
            if (voicePlayer != null) {
                voicePlayer.pause();
            }
            if (musicPlayer != null) {
                musicPlayer.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        playImage.setVisibility(View.VISIBLE);
        // On return the play overlay and the thumbnail are shown again over the paused video.
        thumbnail.setVisibility(View.VISIBLE);
        if (volumeDialog != null && volumeDialog.isShowing()) {
            if (voicePlayer != null) {
                voicePlayer.start();
            }
            if (musicPlayer != null) {
                musicPlayer.start();
                // The music comes back at 50 here whatever the slider shows.
                VideoEditorUtils.setPlayerVolume(musicPlayer,50);
            }
        }
        // A recording that onPause paused goes on, with the video, where it stopped.
        if (pausedRecording && android.os.Build.VERSION.SDK_INT >= 24) {
            pausedRecording = false;
            // With isIdle false and the video paused, btn_voice takes its resume branch, which
            // restarts the video, the recorder and the bar together.
            btn_voice(micButton);
        }
    }
}
