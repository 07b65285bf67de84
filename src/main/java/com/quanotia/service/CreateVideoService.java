/*
 * Writes an ffmpeg concat list from the frame paths in VideoEditorUtils.pendingList and encodes
 * those frames into an H.264 MP4 in tempVideoDir, on the IntentService worker thread.
 * onHandleIntent fetches the application instance and calls renderVideo. renderVideo waits for
 * ImageCreatorService.imagesReady, rebuilds video.txt through appendLine, then runs FfmpegRunner
 * with one space-joined command string. The callback dismisses RecordingActivity's progress
 * dialog; on success it also opens ImgVideoEditActivity with the output path. Both outcomes clear
 * pendingList and delete temp files, state that is static and shared with ImageCreatorService.
 */
package com.quanotia.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import ffmpeg.FfmpegCallback;
import ffmpeg.FfmpegRunner;

import com.quanotia.ApplicationClass;
import com.quanotia.ImgVideoEditActivity;
import com.quanotia.Img_EditActivity;
import com.quanotia.RecordingActivity;

import androidx.annotation.Nullable;

import app.video.util.VideoEditorUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CreateVideoService extends IntentService {
    public String outputPath;
    /**
     * Opens video.txt in append mode on every call and writes the line plus a newline, creating
     * tempDir and the file first if needed; IO errors are only printed, so a failed write silently
     * drops that line.
     */
    public static void appendLine(String line) {
        if (!VideoEditorUtils.tempDir.exists()) {
            VideoEditorUtils.tempDir.mkdirs();
        }
        File textFile = new File(VideoEditorUtils.tempDir,"video.txt");
        new StringBuilder().append("File append ").append(line);
        if (!textFile.exists()) {
            try {
                textFile.createNewFile();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        try
        {
            BufferedWriter buf = new BufferedWriter(new FileWriter(
                    textFile, true));
            buf.append(line);
            buf.newLine();
            buf.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void renderVideo()
    {
        long startTime=System.currentTimeMillis();
        // Spins on the static flag, which ImageCreatorService sets only after every frame file is
        // written and listed, so the concat list built below is complete.
        while(!ImageCreatorService.imagesReady){}// Wait until images are created
        float delayValue;
        // Seconds passed to ffmpeg's -t, e.g. zoom level 2 with 44 listed frames gives 2*44-1 =
        // 87.
        totalDuration = (app.getZoomLevel() * VideoEditorUtils.pendingList.size()) - 1;
        File textFile = new File(VideoEditorUtils.tempDir, "video.txt");
        // The file is appended to by appendLine, so deleting it first keeps entries from an
        // earlier run out of this list.
        textFile.delete();

        // The first frame of every transition is held ten times longer than the others
        for(int i=0;i<VideoEditorUtils.pendingList.size();i++){
            // Concat demuxer syntax: each "file" line is followed by the "duration" that applies
            // to it, so the order of these two calls matters.
            appendLine(String.format("file '%s'",VideoEditorUtils.pendingList.get(i)));
            if(i%22==0)
            {
                // E.g. zoom level 2 and minScale 1 give 3, so this frame lasts 1.0 while the
                // others last 0.1.
                delayValue= app.getZoomLevel()+app.minScale;
                appendLine("duration " +delayValue/3);
            }
            else
            {
                delayValue= app.getZoomLevel()+app.minScale;
                appendLine("duration " +delayValue/30);
            }
        }

        File dir = VideoEditorUtils.tempVideoDir;
        File output = new File(dir, tempVideoName());
        outputPath = output.getAbsolutePath();
        String txtPath=textFile.getAbsolutePath();
        String command[] = {"-f", "concat", "-safe", "0", "-i", textFile.getAbsolutePath(), "-strict", "experimental", "-t", String.valueOf(totalDuration),"-c:v","libx264","-preset","ultrafast","-pix_fmt", "yuv420p","-ac","2" ,outputPath};
        String test="";
        // Joins all 19 command elements into one space-separated string, because
        // FfmpegRunner.execute takes a string rather than an array.
        for(int i=0;i<19;i++)
        {
            test=test+command[i]+" ";
        }
        // The second argument scales totalDuration by 100000, e.g. 87 becomes 8700000.
        FfmpegRunner.execute( test, (long) (totalDuration * 100000), new FfmpegCallback() {
            @Override
            public void onSuccess() {
                Log.e("ffmpeg","onSuccess()   ==> ");

                if (RecordingActivity.progressDialog != null && RecordingActivity.progressDialog.isShowing()) {
                    RecordingActivity.progressDialog.dismiss();
                }

                Intent intent = new Intent(CreateVideoService.this,ImgVideoEditActivity.class);
                // The activity is started from a service context, which Android allows only with
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Video_PATH",outputPath);

                startActivity(intent);


                if(Img_EditActivity.liveActivity != null){
                    Img_EditActivity.liveActivity.finish();
                }

                VideoEditorUtils.deleteTempFilesAsync();
                VideoEditorUtils.pendingList.clear();
                stopSelf();

            }

            @Override
            public void onFailure() {
                Log.e("ffmpeg","onFailure()   ==> ");
                VideoEditorUtils.deleteTempFilesAsync();
                VideoEditorUtils.pendingList.clear();
                if (RecordingActivity.progressDialog != null && RecordingActivity.progressDialog.isShowing()) {
                    RecordingActivity.progressDialog.dismiss();
                }
                stopSelf();
            }

            @Override
            public void onProgress(float v) {
                Log.e("ffmpeg","onprograss()   ==> ");
                // Callback value is a fraction, e.g. 0.42 becomes 42; 100 is never pushed, so the
                // dialog is left to be dismissed in onSuccess.
                int progress=(int)(v*100);
                if (progress >= 0 || progress <= 100 ) {
                    if (RecordingActivity.progressDialog != null && progress < 100) {
                        RecordingActivity.progressDialog.setProgress(progress);
                    }
                }

            }
        });
    }

    /**
     * Locale.ENGLISH keeps the month abbreviation in English whatever the device language; two
     * calls within the same second produce the same name.
     */
    private String tempVideoName() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH);
        return "tempvideo_" + sdf.format(new Date()) + ".mp4";
    }



    /**
     * Assigned in onHandleIntent before renderVideo reads zoom level and minScale from it.
     */
    public ApplicationClass app;
    /**
     * Set by renderVideo and read again when sizing the FfmpegRunner call.
     */
    public float totalDuration;

    // Uses the class name as the name of the worker thread.
    public CreateVideoService() {
        this(CreateVideoService.class.getName());
    }

    public CreateVideoService(String name) {
        super(name);
    }

    /**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        // The output file is created in this directory, so it must exist before ffmpeg runs.
        if (!VideoEditorUtils.tempVideoDir.exists()) {
            VideoEditorUtils.tempVideoDir.mkdirs();
        }

        app = ApplicationClass.getInstance();
        renderVideo();
    }
}
