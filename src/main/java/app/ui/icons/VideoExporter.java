/*
 * Turns the clips of a duet into finished video files by building FFmpeg command strings and
 * running them through FfmpegRunner. An instance holds the two clip screens, the layout mode and
 * the play order. exportVideo stores the listener and starts a chain: joinFirstClip and then
 * joinSecondClip each reduce one clip to a single file path, concatenating recorded segments
 * through a list file when there are several, and encodeResult builds the final filter command
 * from those two paths. Each FFmpeg step reports through an FfmpegCallback, and the next step is
 * posted to the main looper from its success callback, so the path fields are filled before they
 * are read. Static helpers join any list of clips and fit one video into a padded frame.
 */
package app.ui.icons;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ffmpeg.FfmpegCallback;
import ffmpeg.FfmpegRunner;

import app.ui.R;
import app.collage.ui.DuetFragment;
import app.collage.ui.DuetRecordFragment;
import app.video.util.VideoEditorUtils;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Holds per-export state that the chained steps pass through fields rather than parameters:
 * firstVideoPath and secondVideoPath are written by the two join steps, outputPath by
 * encodeResult, and buildFfmpegCommand reads all three together with the clip screens, layoutMode
 * and order.
 */
public class VideoExporter {

    /**
     * Chooses the case in each switch of buildFfmpegCommand. A value outside 1 to 3 matches no
     * case, and the method then returns an empty command string.
     */
    public int layoutMode = 1; // 1: side-by-side, 2: stack, 3: overlay
    /**
     * Source of the first clip's segmentPaths, previewPath, isPreviewing and muted flags and its
     * on-screen recordScreen, whose size sets the output scale.
     */
    public DuetFragment firstClip;
    /**
     * Source of the second clip's segmentPaths, resultPath, hasRecorded, isImageMode and muted
     * flags and its recordScreen.
     */
    public DuetRecordFragment secondClip;
    /**
     * Set by encodeResult to a timestamped file in VideoEditorUtils.appDir. buildFfmpegCommand
     * appends it as the last argument, so it must be assigned before the command is built.
     */
    public String outputPath;
    public Context context;
    /**
     * Values compared against order. With MODE_FIRST the second clip waits until the first has
     * played, and with MODE_SECOND the first waits for the second. Any other value, MODE_UNSET
     * included, starts both clips together.
     */
    public static int MODE_UNSET = 0;
    public static int MODE_FIRST = 1;
    public static int MODE_SECOND = 2;
    /**
     * Compared against MODE_FIRST and MODE_SECOND to decide which clip, if any, gets a start delay
     * in the final command.
     */
    public int order;
    /**
     * Single-file path for the first clip, set by joinFirstClip to a new concatenated file, the
     * preview file or the only segment.
     */
    public String firstVideoPath;
    /**
     * Single-file path for the second clip, set by joinSecondClip to a new concatenated file, the
     * only segment or resultPath.
     */
    public String secondVideoPath;
    /**
     * Only stores its arguments; no path and no listener is set here, so exportVideo must be
     * called to run the export.
     */
    public VideoExporter(Context context, DuetFragment firstClip, DuetRecordFragment secondClip, int layoutMode, int order) {
        this.context = context;
        this.firstClip = firstClip;
        this.secondClip = secondClip;
        this.layoutMode = layoutMode;
        this.order = order;

    }

    /**
     * Appends one line to dute_done.txt in the app-specific external files directory. The file is
     * opened in append mode and closed on every call, so a list is built up by repeated calls, and
     * old lines stay unless the caller deletes the file first, as joinClips does. An IOException
     * only prints a stack trace, so that line is dropped and the caller is not told.
     */
    public static void appendToDoneList(Context context , String text) {
        File file = new File(context.getExternalFilesDir(null), "dute_done.txt");
        Log.d("FFMPEG", "File append " + text);
        // A failed createNewFile is only logged; FileWriter below still tries to open the file and
        // falls into the second catch if it cannot.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedWriter writer = null;
        try {
            // true opens the file for appending, which keeps the lines written by earlier calls.
            writer = new BufferedWriter(new FileWriter(file, true));

            writer.append(text);
            writer.newLine();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Result callback for every export path; onSuccess receives the path of the produced file.
     * Success calls and encodeResult's failure are posted to the main looper, while the failures
     * of the concat and resize steps call onFailure directly on the thread the FfmpegCallback
     * arrives on, and joinClips' one-clip and empty cases call it on the caller's thread.
     */
    public interface ExportListener {
        void onSuccess(String outputPath);
        void onFailure();
    }

    /**
     * Set by exportVideo before the chain starts; the join steps read it when they fail, and
     * encodeResult reads it on both outcomes.
     */
    public ExportListener listener;

    /**
     * Last step of the chain: names the output file, builds the combined command from the two
     * resolved clip paths and runs it, then dismisses the dialog and notifies the listener on
     * either outcome.
     */
    private void encodeResult(KProgressHUD dialog) {

        // The pattern gives year and month, then day and time to the second, so two exports
        // started within the same second get the same file name.
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());
        String imageFileName = timeStamp + "finaldutevideo.mp4";
        // Must come before buildFfmpegCommand, which ends every non-empty command with outputPath.
        outputPath = VideoEditorUtils.appDir.getAbsolutePath() + "/" + imageFileName;

        String command = buildFfmpegCommand();
        Log.e("DUteACTIONCMD", "no mute");
        Log.e("DUteACTIONCMDD", "_>>>>>>" + command);
        // Both paths post to the main looper before touching the dialog and listener,
        // because the callback may arrive on another thread.
        FfmpegRunner.execute(command, 30000000, new FfmpegCallback() {
            @Override
            public void onSuccess() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        listener.onSuccess(outputPath);
                        Log.e("CHEKBOOMRANGE", "onSuccess");
                    }
                });
            }

            @Override
            public void onFailure() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        listener.onFailure();
                        Log.e("CHEKBOOMRANGE", "onFailure");
                    }
                });
            }

            @Override
            public void onProgress(float progress) {
                // progress is read as a fraction and logged as a whole percentage, so 0.5 logs as
                // 50.
                Log.d("CHEKBOOMRANGE", "progress : " + (int) (progress * 100));
            }
        });
    }

    /**
     * Reads the container duration with MediaMetadataRetriever and returns it as whole seconds,
     * not milliseconds. Any exception, such as an unreadable path or a missing duration
     * (Long.parseLong of null throws), returns 0, which later gives a zero start delay.
     */
    private long getDurationMs(String videoPath) {

        long durationMs = 0;

        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // METADATA_KEY_DURATION is in milliseconds, and the integer division truncates to
            // seconds: 12,345 ms gives 12.
            durationMs = Long.parseLong(time) / 1000;
            Log.d("timeeee", durationMs+"");
        } catch (Exception e) {
            durationMs = 0;
        }

        return durationMs;
    }



    /**
     * Concatenates the given clips, in list order, into one new file in VideoEditorUtils.videoDir
     * and reports its path. A non-cancellable progress HUD is shown first and is dismissed on
     * every outcome. With a single clip no FFmpeg run happens and that clip's own path is
     * returned; with an empty list onFailure is called.
     */
    public static void joinClips(Context context, ArrayList<String> videoclips, ExportListener listener) {
        KProgressHUD dialog = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(context.getString(R.string.KProgressHUD_waiting))
                .setDetailsLabel(context.getResources().getString(R.string.making_video))
                .setWindowColor(context.getResources().getColor(R.color.colorPrimaryloder))
                .setCancellable(false)
                .show();

        // Concatenation only runs for two or more clips.
        if (videoclips.size() > 1) {

            // Deleted first because appendToDoneList appends; without this, clips from an earlier
            // join would be concatenated again.
            File file = new File(context.getExternalFilesDir(null), "dute_done.txt");
            if (file.exists()) {
                file.delete();
            }
            for (int i = 0; i < videoclips.size(); i++) {
                // Each line uses the concat demuxer's file directive with the path in single
                // quotes, one line per clip in list order.
                appendToDoneList(context, String.format("file '%s'",videoclips.get(i)));
            }

            // Same file that appendToDoneList has just written.
            File listFile = new File(context.getExternalFilesDir(null), "dute_done.txt");
            String joinedPath;

            String timeStamp = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());

            String videoName = timeStamp + "__jointDute.mp4";

            // Created here because FFmpeg writes joinedPath into this directory.
            if (!VideoEditorUtils.videoDir.exists()) {
                VideoEditorUtils.videoDir.mkdirs();
            }

            joinedPath = VideoEditorUtils.videoDir.getAbsolutePath() + "/" + videoName;

            // -f concat reads the list as a concat script, -safe 0 lets it contain absolute paths,
            // and -c copy copies the streams without re-encoding, so the clips need matching
            // stream parameters for the joined file to play through.
            String[] cmdd = new String[]{"-f", "concat", "-safe", "0", "-i", listFile.getAbsolutePath(), "-c", "copy", joinedPath};
            String comm = "";
            // Joins the arguments with single spaces, leaving a trailing space; FfmpegRunner gets
            // one command string.
            for (int i = 0; i < cmdd.length; i++) {
                comm += cmdd[i] + " ";
            }
            Log.d("FIRE_CMD",comm+"");

            FfmpegRunner.execute(comm, 30000000, new FfmpegCallback() {
                @Override
                public void onSuccess() {
                    Log.d("StatusCheck_Image", "onSuccess");
                    // Success is handed to the main thread; isShowing keeps the dismiss from
                    // running on a dialog that is already gone.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            listener.onSuccess(joinedPath);
                        }
                    });

                }

                @Override
                public void onFailure() {
                    Log.d("StatusCheck_Image", "onFailure");
                    // Failure is reported straight from the callback, before the dialog is
                    // dismissed and without posting to the main thread.
                    listener.onFailure();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onProgress(float progress) {
                    Log.d("StatusCheck_Image", "progress : " + (int) (progress * 100));
                }
            });
        } else {
            // No FFmpeg run in this branch, so the dialog is closed at once.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (videoclips.size() > 0) {
                // The single clip is returned as is, not copied into videoDir.
                listener.onSuccess(videoclips.get(0));
            } else {
                listener.onFailure();

            }
        }

    }


    /**
     * First step of the export chain: puts one file path for the first clip in firstVideoPath,
     * then calls joinSecondClip. Several recorded segments are concatenated with stream copy into
     * a new file in videoDir; otherwise the preview file or the only segment is used with no
     * FFmpeg run.
     */
    private void joinFirstClip(KProgressHUD dialog) {


        // Segments are joined only when the clip is not previewing and has more than one; while
        // previewing, previewPath is used whatever the segment count.
        if (!firstClip.isPreviewing && firstClip.segmentPaths.size() > 1) {
            File fileright = new File(context.getExternalFilesDir(null), "video_right.txt");
            // Removed first because appendToRightList appends, so the list must start empty.
            if (fileright.exists()) {
                fileright.delete();
            }
            for (int i = 0; i < firstClip.segmentPaths.size(); i++) {
                appendToRightList(String.format("file '%s'", firstClip.segmentPaths.get(i)));
            }

            File listFile = new File(context.getExternalFilesDir(null), "video_right.txt");


            String timeStamp = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());
            String videoName = timeStamp + "__jointDute1.mp4";
            // Assigned before FFmpeg runs, so the path is ready when later steps read it.
            firstVideoPath = VideoEditorUtils.videoDir.getAbsolutePath() + "/" + videoName;

            String[] cmdd = new String[]{"-f", "concat", "-safe", "0", "-i", listFile.getAbsolutePath(), "-c", "copy", firstVideoPath};
            String comm = "";
            for (int i = 0; i < cmdd.length; i++) {
                comm += cmdd[i] + " ";
            }
            Log.d("FIRE_CMD",comm+"");

            FfmpegRunner.execute(comm, 30000000, new FfmpegCallback() {
                @Override
                public void onSuccess() {
                    Log.d("StatusCheck_Image", "onSuccess");
                    // joinSecondClip is posted only after this concat succeeds, so its rewrite of
                    // video_right.txt starts after this run has finished with the list.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            joinSecondClip(dialog);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    Log.d("StatusCheck_Image", "onFailure");
                    // The chain stops here: joinSecondClip and encodeResult are not run.
                    listener.onFailure();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onProgress(float progress) {
                    Log.d("StatusCheck_Image", "progress : " + (int) (progress * 100));
                }
            });
        } else {
            if (firstClip.isPreviewing) {
                firstVideoPath = firstClip.previewPath;
                joinSecondClip(dialog);
            } else {
                // Not previewing and at most one segment: the first segment is used directly; an
                // empty segmentPaths throws IndexOutOfBoundsException here.
                firstVideoPath = firstClip.segmentPaths.get(0);
                joinSecondClip(dialog);
            }
        }

    }

    /**
     * Second step: puts one file path for the second clip in secondVideoPath, then calls
     * encodeResult. It reuses video_right.txt, which works because it only runs after the first
     * clip's concat has finished or was skipped.
     */
    private void joinSecondClip(KProgressHUD dialog) {


        // Segments are concatenated only when hasRecorded is false and there are several; a clip
        // with hasRecorded true takes resultPath below.
        if (!secondClip.hasRecorded && secondClip.segmentPaths.size() > 1) {

            File fileright = new File(context.getExternalFilesDir(null), "video_right.txt");
            if (fileright.exists()) {
                fileright.delete();
            }
            for (int i = 0; i < secondClip.segmentPaths.size(); i++) {
                appendToRightList(String.format("file '%s'", secondClip.segmentPaths.get(i)));
            }

            File listFile = new File(context.getExternalFilesDir(null), "video_right.txt");


            String timeStamp = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());
            String videoName = timeStamp + "_jointDute2.mp4";

            // Named with a different suffix from the first join's output, so both joined files can
            // exist side by side.
            secondVideoPath = VideoEditorUtils.videoDir.getAbsolutePath() + "/" + videoName;

            String[] cmdd = new String[]{"-f", "concat", "-safe", "0", "-i", listFile.getAbsolutePath(), "-c", "copy", secondVideoPath};
            String comm = "";
            for (int i = 0; i < cmdd.length; i++) {
                comm += cmdd[i] + " ";
            }
            Log.d("FIRE_CMD",comm+"");

            FfmpegRunner.execute(comm, 30000000, new FfmpegCallback() {
                @Override
                public void onSuccess() {
                    Log.d("StatusCheck_Image", "onSuccess");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            // Runs on the main thread, so the final encode is started from there.
                            encodeResult(dialog);

                        }
                    });
                }

                @Override
                public void onFailure() {
                    Log.d("StatusCheck_Image", "onFailure");
                    // The chain stops here and encodeResult is not run.
                    listener.onFailure();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onProgress(float progress) {
                    Log.d("StatusCheck_Image", "progress : " + (int) (progress * 100));
                }
            });
        } else {
            // With hasRecorded false and not in image mode, the single segment is used, and an
            // empty list throws here; in every other case, image mode included, resultPath is
            // used.
            if (!secondClip.hasRecorded && !secondClip.isImageMode) {
                secondVideoPath = secondClip.segmentPaths.get(0);
                encodeResult(dialog);
            } else {
                secondVideoPath = secondClip.resultPath;
                encodeResult(dialog);
            }
        }

    }

    /**
     * Re-encodes one video so that its picture fits inside a target frame with its aspect ratio
     * kept, centred with padding, into a new timestamped file in videoDir, and reports that path.
     * fixes equal to 1 selects a fixed 588 by 1920 frame. Otherwise fragment equal to 1 takes the
     * first clip's screen size and any other value the second's, each rounded down to even. The
     * HUD is non-cancellable and is dismissed on both outcomes.
     */
    public static void resizeVideo(Context context,
            String videoInputPath ,
            int fixes,
            int fragment,
            DuetFragment firstClip,
            DuetRecordFragment secondClip,
            ExportListener listener
                                   ){
        KProgressHUD dialog = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(context.getString(R.string.KProgressHUD_waiting))
                .setDetailsLabel(context.getString(R.string.kpro_making_dute))
                .setWindowColor(context.getResources().getColor(R.color.colorPrimaryloder))
                .setCancellable(false)
                .show();

        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());
        String imageFileName = timeStamp + "_resizevideo.mp4";
        if (!VideoEditorUtils.videoDir.exists()) {
            VideoEditorUtils.videoDir.mkdirs();
        }
        String videoPath = VideoEditorUtils.videoDir.getAbsolutePath() + "/" + imageFileName;
        String width,height;
        // fixes equal to 1 ignores fragment and both clips.
        if (fixes==1){
            width="588";
            height="1920";
        }else{
        if (fragment==1){
            // The view's size in pixels becomes the target frame; getWidth and getHeight give 0
            // before the view is laid out, which would make the target 0.
            width = "" + evenSize(firstClip.recordScreen.getWidth());
            height = "" + evenSize(firstClip.recordScreen.getHeight());
        }else {
            width = "" + evenSize(secondClip.recordScreen.getWidth());
            height = "" + evenSize(secondClip.recordScreen.getHeight());
        }
        }


        // scale multiplies both sides by min(W/iw, H/ih), the largest factor that still fits, and
        // pad centres the result in W by H. With a 1080 by 1920 input and the 588 by 1920 frame,
        // the factor is min(0.544, 1), so the picture becomes about 588 by 1045 and is placed
        // about (1920-1045)/2 = 437 rows down. The \\, in the Java source becomes \, so FFmpeg
        // reads the comma inside min() as part of the expression, not as a filter separator. Only
        // the input path is quoted.
        String vvv="-i \""+videoInputPath+"\" -filter:v scale=iw*min("+width+"/iw\\,"+height+"/ih):ih*min("+width+"/iw\\,"+height+"/ih),pad="+width+":"+height+":("+width+"-iw*min("+width+"/iw\\,"+height+"/ih))/2:("+height+"-ih*min("+width+"/iw\\,"+height+"/ih))/2 "+videoPath;



        Log.d("FIRE_DuteCMD", vvv+"");
        FfmpegRunner.execute(vvv, 30000000, new FfmpegCallback() {
            @Override
            public void onSuccess() {
                Log.d("StatusCheck_Image", "onSuccess");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Reports the resized file; the input file is left in place.
                        listener.onSuccess(videoPath);
                    }
                });
            }

            @Override
            public void onFailure() {
                Log.d("StatusCheck_Image", "onFailure");
                // As in the join steps, failure is reported on the callback's thread before the
                // dialog is dismissed.
                listener.onFailure();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onProgress(float progress) {
                Log.d("StatusCheck_Image", "progress : " + (int) (progress * 100));
            }
        });
    }

    /**
     * Rounds a size down to an even number, which yuv420p output with libx264 requires. Because i
     * / 2 is integer division, Math.round gets a whole number and changes nothing: 1081 gives 540
     * * 2 = 1080, 1080 stays 1080, and a negative odd value moves toward zero.
     */
    public static int evenSize(int i) {
        return Math.round(i / 2) * 2;
    }


    /**
     * Builds the final argument string from firstVideoPath, secondVideoPath and outputPath,
     * choosing one of 36 templates by which clips are muted, layoutMode and order. Input 0 is
     * always the first clip and input 1 the second, each scaled to half its on-screen size. When
     * order names a clip, the other clip waits: its video is padded at the start with copies of
     * its first frame (tpad start_mode=clone) for the first-named clip's length in seconds, and in
     * most templates its audio is delayed by the same amount with adelay.
     */
    public String buildFfmpegCommand() {

        // Half of each screen dimension, rounded down to even: a 1080 by 1921 view gives 540 by
        // 960.
        String width1 = "" + evenSize(firstClip.recordScreen.getWidth() / 2);
        String height1 = "" + evenSize(firstClip.recordScreen.getHeight() / 2);
        String width2 = "" + evenSize(secondClip.recordScreen.getWidth() / 2);
        String height2 = "" + evenSize(secondClip.recordScreen.getHeight() / 2);

        // Both values are whole seconds from getDurationMs; a failed read gives 0 and so no delay.
        long durationMs1 = getDurationMs(this.firstVideoPath);
        long durationMs2 = getDurationMs(this.secondVideoPath);

        // at least one clip is muted
        if (firstClip.muted || secondClip.muted) {




            // no audio track
            if (firstClip.muted && secondClip.muted) {
                // Both muted: only the stacked or overlaid video is mapped, so the output has no
                // audio stream.
                switch (layoutMode) {
                    case 1:
                        if (order == MODE_FIRST) {
                            // The second clip shows its first frame frozen for durationMs1 seconds
                            // and then plays; hstack puts the first clip left and the second
                            // right. A 7 s first clip gives start_duration=7. hstack needs both
                            // inputs at the same height, so height1 and height2 must match.
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex [0:v]scale=" + width1 + ":" + height1 + "[0_scalled];[1:v]scale=" + width2 + ":" + height2 + "[1_scalled];[1_scalled]tpad=start_duration=" + durationMs1 + ":start_mode=clone[1_scalled];[0_scalled][1_scalled]hstack,format=yuv420p[v] "
                                    + "-map [v] -c:v libx264 -crf 28 -movflags faststart -ac 2 " + outputPath;
                        } else if (order == MODE_SECOND) {
                            // The first clip is the padded one here, held for the second clip's
                            // length.
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex [0:v]scale=" + width1 + ":" + height1 + "[0_scalled];[1:v]scale=" + width2 + ":" + height2 + "[1_scalled];[0_scalled]tpad=start_duration=" + durationMs2 + ":start_mode=clone[0_scalled];[0_scalled][1_scalled]hstack,format=yuv420p[v] "
                                    + "-map [v] -c:v libx264 -crf 28 -movflags faststart -ac 2 " + outputPath;
                        } else {
                            // No padding: both clips start together.
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex [0:v]scale=" + width1 + ":" + height1 + "[0_scalled];[1:v]scale=" + width2 + ":" + height2 + "[1_scalled];[0_scalled][1_scalled]hstack,format=yuv420p[v] "
                                    + "-map [v] -c:v libx264 -crf 28 -movflags faststart -ac 2 " + outputPath;
                        }
                    case 2:
                        if (order == MODE_FIRST) {
                            // vstack puts the first clip above the second and needs both inputs at
                            // the same width, so width1 and width2 must match.
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex [0:v]scale=" + width1 + ":" + height1 + "[0_scalled];[1:v]scale=" + width2 + ":" + height2 + "[1_scalled];[1_scalled]tpad=start_duration=" + durationMs1 + ":start_mode=clone[1_scalled];[0_scalled][1_scalled]vstack,format=yuv420p[v] "
                                    + "-map [v] -c:v libx264 -crf 28 -movflags faststart -ac 2 " + outputPath;
                        } else if (order == MODE_SECOND) {
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex [0:v]scale=" + width1 + ":" + height1 + "[0_scalled];[1:v]scale=" + width2 + ":" + height2 + "[1_scalled];[0_scalled]tpad=start_duration=" + durationMs2 + ":start_mode=clone[0_scalled];[0_scalled][1_scalled]vstack,format=yuv420p[v] "
                                    + "-map [v] -c:v libx264 -crf 28 -movflags faststart -ac 2 " + outputPath;
                        } else {
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex [0:v]scale=" + width1 + ":" + height1 + "[0_scalled];[1:v]scale=" + width2 + ":" + height2 + "[1_scalled];[0_scalled][1_scalled]vstack,format=yuv420p[v] "
                                    + "-map [v] -c:v libx264 -crf 28 -movflags faststart -ac 2 " + outputPath;

                        }
                    case 3:
                        if (order == MODE_FIRST) {
                            // Overlay mode maps only the video and passes no codec options, so
                            // FFmpeg picks the encoder for the output file itself.
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex "
                                    + "[0]scale=" + width1 + ":" + height1 + "[main_v]"// set first video as the main background
                                    + ";[1:v]scale=" + width2 + ":" + height2 + "[small_v]"// scale down second video
                                    + ";[small_v]tpad=start_duration=" + durationMs1 + ":start_mode=clone[small_v]"// delay second video by the first video's length
                                    + ";[main_v][small_v]overlay=main_w-(overlay_w):0[out]"// place small video on top right
                                    + " "
                                    + "-map [out] "
                                    + outputPath;
                        } else if (order == MODE_SECOND) {
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex "
                                    + "[0]scale=" + width1 + ":" + height1 + "[main_v]"// set first video as the main background
                                    + ";[1:v]scale=" + width2 + ":" + height2 + "[small_v]"// scale down second video
                                    + ";[main_v]tpad=start_duration=" + durationMs2 + ":start_mode=clone[main_v]"// delay first video by the second video's length
                                    + ";[main_v][small_v]overlay=main_w-(overlay_w):0[out]"// place small video on top right
                                    + " "
                                    + "-map [out] "
                                    + outputPath;
                        } else {
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex "
                                    + "[0]scale=" + width1 + ":" + height1 + "[main_v]"// set first video as the main background
                                    + ";[1:v]scale=" + width2 + ":" + height2 + "[small_v]"// scale down second video
                                    + ";[main_v][small_v]overlay=main_w-(overlay_w):0[out]"// place small video on top right
                                    + " "
                                    + "-map [out] "
                                    + outputPath;
                        }
                }


            } else if (firstClip.muted) { // only the second clip's audio
                // First muted: only input 1's audio is used. With MODE_FIRST in layouts 1 and 2
                // and in overlay, it is delayed by durationMs1 so it starts with the padded second
                // video; the s after the number makes adelay read it as seconds, the unit
                // getDurationMs returns. Several other templates pass it through volume=10, a
                // tenfold gain.
                switch (layoutMode) {
                    case 1:
                        if (order == MODE_FIRST) {
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex [0:v]scale=" + width1 + ":" + height1 + "[0_scalled];[1:v]scale=" + width2 + ":" + height2 + "[1_scalled];[1_scalled]tpad=start_duration=" + durationMs1 + ":start_mode=clone[1_scalled];[0_scalled][1_scalled]hstack,format=yuv420p[v];[1:a]adelay=" + durationMs1 + "s[a] "
                                    + "-map [v] -map [a] -c:v libx264 -crf 28 -movflags faststart -ac 2 " + outputPath;
                        } else if (order == MODE_SECOND) {
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex [0:v]scale=" + width1 + ":" + height1 + "[0_scalled];[1:v]scale=" + width2 + ":" + height2 + "[1_scalled];[0_scalled]tpad=start_duration=" + durationMs2 + ":start_mode=clone[0_scalled];[0_scalled][1_scalled]hstack,format=yuv420p[v];[1:a]volume=10[a] "
                                    + "-map [v] -map [a] -c:v libx264 -crf 28 -movflags faststart -ac 2 " + outputPath;
                        } else {
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex [0:v]scale=" + width1 + ":" + height1 + "[0_scalled];[1:v]scale=" + width2 + ":" + height2 + "[1_scalled];[0_scalled][1_scalled]hstack,format=yuv420p[v];[1:a]volume=10[a] "
                                    + "-map [v] -map [a] -c:v libx264 -crf 28 -movflags faststart -ac 2 " + outputPath;
                        }
                    case 2:
                        if (order == MODE_FIRST) {
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex [0:v]scale=" + width1 + ":" + height1 + "[0_scalled];[1:v]scale=" + width2 + ":" + height2 + "[1_scalled];[1_scalled]tpad=start_duration=" + durationMs1 + ":start_mode=clone[1_scalled];[0_scalled][1_scalled]vstack,format=yuv420p[v];[1:a]adelay=" + durationMs1 + "s[a] "
                                    + "-map [v] -map [a] -c:v libx264 -crf 28 -movflags faststart -ac 2 " + outputPath;
                        } else if (order == MODE_SECOND) {
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex [0:v]scale=" + width1 + ":" + height1 + "[0_scalled];[1:v]scale=" + width2 + ":" + height2 + "[1_scalled];[0_scalled]tpad=start_duration=" + durationMs2 + ":start_mode=clone[0_scalled];[0_scalled][1_scalled]vstack,format=yuv420p[v];[1:a]volume=10[a] "
                                    + "-map [v] -map [a] -c:v libx264 -crf 28 -movflags faststart -ac 2 " + outputPath;
                        } else {
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex [0:v]scale=" + width1 + ":" + height1 + "[0_scalled];[1:v]scale=" + width2 + ":" + height2 + "[1_scalled];[0_scalled][1_scalled]vstack,format=yuv420p[v];[1:a]volume=10[a] "
                                    + "-map [v] -map [a] -c:v libx264 -crf 28 -movflags faststart -ac 2 " + outputPath;
                        }

                    case 3:
                        if (order == MODE_FIRST) {
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex "
                                    + "[0]scale=" + width1 + ":" + height1 + "[main_v]"// set first video as the main background
                                    + ";[1:v]scale=" + width2 + ":" + height2 + "[small_v]"// scale down second video
                                    + ";[small_v]tpad=start_duration=" + durationMs1 + ":start_mode=clone[small_v]"// delay second video by the first video's length
                                    + ""
                                    + ";[main_v][small_v]overlay=main_w-(overlay_w):0[out]" + ";[1:a]adelay=" + durationMs1 + "s[a]"// place small video on top right
                                    + " "
                                    + "-map [out] -map [a] "
                                    + outputPath;
                        } else if (order == MODE_SECOND) {
                            // Here the audio is mapped straight from input 1 with -map 1:a,
                            // without a filter.
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex "
                                    + "[0]scale=" + width1 + ":" + height1 + "[main_v]"// set first video as the main background
                                    + ";[1:v]scale=" + width2 + ":" + height2 + "[small_v]"// scale down second video
                                    + ";[main_v]tpad=start_duration=" + durationMs2 + ":start_mode=clone[main_v]"// delay first video by the second video's length
                                    + ""
                                    + ";[main_v][small_v]overlay=main_w-(overlay_w):0[out] -map [out] " + "-map 1:a "
                                    + outputPath;
                        } else {
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex "
                                    + "[0]scale=" + width1 + ":" + height1 + "[main_v]"// set first video as the main background
                                    + ";[1:v]scale=" + width2 + ":" + height2 + "[small_v]"// scale down second video
                                    + ";[main_v][small_v]overlay=main_w-(overlay_w):0[out]"// place small video on top right
                                    + " "
                                    + "-map [out] " + "-map 1:a "
                                    + outputPath;
                        }
                }
            } else { // only the first clip's audio
                // Second muted: only input 0's audio is used. With MODE_SECOND it is delayed by
                // durationMs2 to start with the padded first video; in layouts 1 and 2 the other
                // orders pass it through volume=10, while in overlay they map 0:a unchanged.
                switch (layoutMode) {
                    case 1:
                        if (order == MODE_FIRST) {
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex [0:v]scale=" + width1 + ":" + height1 + "[0_scalled];[1:v]scale=" + width2 + ":" + height2 + "[1_scalled];[1_scalled]tpad=start_duration=" + durationMs1 + ":start_mode=clone[1_scalled];[0_scalled][1_scalled]hstack,format=yuv420p[v];[0:a]volume=10[a] "
                                    + "-map [v] -map [a] -c:v libx264 -crf 28 -movflags faststart -ac 2 " + outputPath;
                        } else if (order == MODE_SECOND) {
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex [0:v]scale=" + width1 + ":" + height1 + "[0_scalled];[1:v]scale=" + width2 + ":" + height2 + "[1_scalled];[0_scalled]tpad=start_duration=" + durationMs2 + ":start_mode=clone[0_scalled];[0_scalled][1_scalled]hstack,format=yuv420p[v];[0:a]adelay=" + durationMs2 + "s[a] "
                                    + "-map [v] -map [a] -c:v libx264 -crf 28 -movflags faststart -ac 2 " + outputPath;
                        } else {
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex [0:v]scale=" + width1 + ":" + height1 + "[0_scalled];[1:v]scale=" + width2 + ":" + height2 + "[1_scalled];[0_scalled][1_scalled]hstack,format=yuv420p[v];[0:a]volume=10[a] "
                                    + "-map [v] -map [a] -c:v libx264 -crf 28 -movflags faststart -ac 2 " + outputPath;
                        }
                    case 2:
                        if (order == MODE_FIRST) {
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex [0:v]scale=" + width1 + ":" + height1 + "[0_scalled];[1:v]scale=" + width2 + ":" + height2 + "[1_scalled];[1_scalled]tpad=start_duration=" + durationMs1 + ":start_mode=clone[1_scalled];[0_scalled][1_scalled]vstack,format=yuv420p[v];[0:a]volume=10[a] "
                                    + "-map [v] -map [a] -c:v libx264 -crf 28 -movflags faststart -ac 2 " + outputPath;
                        } else if (order == MODE_SECOND) {
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex [0:v]scale=" + width1 + ":" + height1 + "[0_scalled];[1:v]scale=" + width2 + ":" + height2 + "[1_scalled];[0_scalled]tpad=start_duration=" + durationMs2 + ":start_mode=clone[0_scalled];[0_scalled][1_scalled]vstack,format=yuv420p[v];[0:a]adelay=" + durationMs2 + "s[a] "
                                    + "-map [v] -map [a] -c:v libx264 -crf 28 -movflags faststart -ac 2 " + outputPath;
                        } else {
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex [0:v]scale=" + width1 + ":" + height1 + "[0_scalled];[1:v]scale=" + width2 + ":" + height2 + "[1_scalled];[0_scalled][1_scalled]vstack,format=yuv420p[v];[0:a]volume=10[a] "
                                    + "-map [v] -map [a] -c:v libx264 -crf 28 -movflags faststart -ac 2 " + outputPath;
                        }

                    case 3:
                        if (order == MODE_FIRST) {
                            // The audio map -map 0:a follows the filter graph in the same string
                            // piece, unfiltered.
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex "
                                    + "[0]scale=" + width1 + ":" + height1 + "[main_v]"// set first video as the main background
                                    + ";[1:v]scale=" + width2 + ":" + height2 + "[small_v]"// scale down second video
                                    + ";[small_v]tpad=start_duration=" + durationMs1 + ":start_mode=clone[small_v]"// delay second video by the first video's length
                                    + ""
                                    + ";[main_v][small_v]overlay=main_w-(overlay_w):0[out] -map [out] -map 0:a"// place small video on top right
                                    + " "
                                    + outputPath;
                        } else if (order == MODE_SECOND) {
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex "
                                    + "[0]scale=" + width1 + ":" + height1 + "[main_v]"// set first video as the main background
                                    + ";[1:v]scale=" + width2 + ":" + height2 + "[small_v]"// scale down second video
                                    + ";[main_v]tpad=start_duration=" + durationMs2 + ":start_mode=clone[main_v]"// delay first video by the second video's length
                                    + ""
                                    + ";[main_v][small_v]overlay=main_w-(overlay_w):0[out];[0:a]adelay=" + durationMs2 + "s[a] -map [out]" + " -map [a] "
                                    + outputPath;
                        } else {
                            return "-i " + firstVideoPath
                                    + " -i " + secondVideoPath
                                    + " -filter_complex "
                                    + "[0]scale=" + width1 + ":" + height1 + "[main_v]"// set first video as the main background
                                    + ";[1:v]scale=" + width2 + ":" + height2 + "[small_v]"// scale down second video
                                    + ";[main_v][small_v]overlay=main_w-(overlay_w):0[out]"// place small video on top right
                                    + " "
                                    + "-map [out]" + " -map 0:a "
                                    + outputPath;
                        }

                }

            }


        } else { // audio from both clips

            // Neither muted: with an order set, the waiting clip's audio is delayed and mixed with
            // the other through amix with two inputs. With no order both tracks start together and
            // amerge joins them into one stream carrying the channels of both.
            switch (layoutMode) {
                case 1:
                    if (order == MODE_FIRST) {
                        return "-i " + firstVideoPath
                                + " -i " + secondVideoPath
                                + " -filter_complex [0:v]scale=" + width1 + ":" + height1 + "[0_scalled];[1:v]scale=" + width2 + ":" + height2 + "[1_scalled];[1_scalled]tpad=start_duration=" + durationMs1 + ":start_mode=clone[1_scalled];[0_scalled][1_scalled]hstack,format=yuv420p[v];[1:a]adelay=" + durationMs1 + "s[a1];[0:a][a1]amix=inputs=2[a] "
                                + "-map [v] -map [a] -c:v libx264 -crf 28 -movflags faststart -ac 2 " + outputPath;
                    } else if (order == MODE_SECOND) {
                        return "-i " + firstVideoPath
                                + " -i " + secondVideoPath
                                + " -filter_complex [0:v]scale=" + width1 + ":" + height1 + "[0_scalled];[1:v]scale=" + width2 + ":" + height2 + "[1_scalled];[0_scalled]tpad=start_duration=" + durationMs2 + ":start_mode=clone[0_scalled];[0_scalled][1_scalled]hstack,format=yuv420p[v];[0:a]adelay=" + durationMs2 + "s[a1];[a1][1:a]amix=inputs=2[a] "
                                + "-map [v] -map [a] -c:v libx264 -crf 28 -movflags faststart -ac 2 " + outputPath;
                    } else {
                        // amerge stacks the channels of both inputs, and -ac 2 then folds the
                        // result down to two channels.
                        return "-i " + firstVideoPath
                                + " -i " + secondVideoPath
                                + " -filter_complex [0:v]scale=" + width1 + ":" + height1 + "[0_scalled];[1:v]scale=" + width2 + ":" + height2 + "[1_scalled];[0_scalled][1_scalled]hstack,format=yuv420p[v];[0:a][1:a]amerge[a] "
                                + "-map [v] -map [a] -c:v libx264 -crf 28 -movflags faststart -ac 2 " + outputPath;
                    }
                case 2:
                    if (order == MODE_FIRST) {
                        return "-i " + firstVideoPath
                                + " -i " + secondVideoPath
                                + " -filter_complex [0:v]scale=" + width1 + ":" + height1 + "[0_scalled];[1:v]scale=" + width2 + ":" + height2 + "[1_scalled];[1_scalled]tpad=start_duration=" + durationMs1 + ":start_mode=clone[1_scalled];[0_scalled][1_scalled]vstack,format=yuv420p[v];[1:a]adelay=" + durationMs1 + "s[a1];[0:a][a1]amix=inputs=2[a] "
                                + "-map [v] -map [a] -c:v libx264 -crf 28 -movflags faststart -ac 2 " + outputPath;
                    } else if (order == MODE_SECOND) {
                        return "-i " + firstVideoPath
                                + " -i " + secondVideoPath
                                + " -filter_complex [0:v]scale=" + width1 + ":" + height1 + "[0_scalled];[1:v]scale=" + width2 + ":" + height2 + "[1_scalled];[0_scalled]tpad=start_duration=" + durationMs2 + ":start_mode=clone[0_scalled];[0_scalled][1_scalled]vstack,format=yuv420p[v];[0:a]adelay=" + durationMs2 + "s[a1];[a1][1:a]amix=inputs=2[a] "
                                + "-map [v] -map [a] -c:v libx264 -crf 28 -movflags faststart -ac 2 " + outputPath;
                    } else {
                        return "-i " + firstVideoPath
                                + " -i " + secondVideoPath
                                + " -filter_complex [0:v]scale=" + width1 + ":" + height1 + "[0_scalled];[1:v]scale=" + width2 + ":" + height2 + "[1_scalled];[0_scalled][1_scalled]vstack,format=yuv420p[v];[0:a][1:a]amerge[a] "
                                + "-map [v] -map [a] -c:v libx264 -crf 28 -movflags faststart -ac 2 " + outputPath;
                    }

                case 3:
                    if (order == MODE_FIRST) {
                        // The audio chain sits in the same filter graph as the video chain, and
                        // its [a] output is mapped beside [out].
                        return "-i " + firstVideoPath
                                + " -i " + secondVideoPath
                                + " -filter_complex "
                                + "[0]scale=" + width1 + ":" + height1 + "[main_v]"// set first video as the main background
                                + ";[1:v]scale=" + width2 + ":" + height2 + "[small_v]"// scale down second video
                                + ";[small_v]tpad=start_duration=" + durationMs1 + ":start_mode=clone[small_v]"// delay second video by the first video's length
                                + ";[1:a]adelay=" + durationMs1 + "s[a1];[0:a][a1]amix=inputs=2[a]"
                                + ";[main_v][small_v]overlay=main_w-(overlay_w):0[out]"// place small video on top right
                                + " "
                                + "-map [out] -map [a] "
                                + outputPath;
                    } else if (order == MODE_SECOND) {
                        return "-i " + firstVideoPath
                                + " -i " + secondVideoPath
                                + " -filter_complex "
                                + "[0]scale=" + width1 + ":" + height1 + "[main_v]"// set first video as the main background
                                + ";[1:v]scale=" + width2 + ":" + height2 + "[small_v]"// scale down second video
                                + ";[main_v]tpad=start_duration=" + durationMs2 + ":start_mode=clone[main_v]"// delay first video by the second video's length
                                + ";[0:a]adelay=" + durationMs2 + "s[a1];[a1][1:a]amix=inputs=2[a]"
                                + ";[main_v][small_v]overlay=main_w-(overlay_w):0[out]"// place small video on top right
                                + " "
                                + "-map [out] -map [a] "
                                + outputPath;
                    } else {
                        // Unlike layouts 1 and 2, no -ac option follows amerge here, so the merged
                        // stream keeps the channels of both inputs.
                        return "-i " + firstVideoPath
                                + " -i " + secondVideoPath
                                + " -filter_complex "
                                + "[0]scale=" + width1 + ":" + height1 + "[main_v]"// set first video as the main background
                                + ";[1:v]scale=" + width2 + ":" + height2 + "[small_v]"// scale down second video
                                + ";[0:a][1:a]amerge[a]"
                                + ";[main_v][small_v]overlay=main_w-(overlay_w):0[out]"// place small video on top right
                                + " "
                                + "-map [out] -map [a] "
                                + outputPath;
                    }
            }

        }
        // Reached only when layoutMode matches no case, since every case returns in each order
        // branch.
        return "";
    }

    /**
     * Instance form of appendToDoneList that writes to video_right.txt through the stored context.
     * Both join steps build their concat lists with it, one line per call, and delete the file
     * beforehand so each list starts empty. IOExceptions are only printed.
     */
    public void appendToRightList(String text) {
        File file = new File(context.getExternalFilesDir(null), "video_right.txt");
        Log.d("FFMPEG", "File append " + text);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file, true));

            writer.append(text);
            writer.newLine();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for a two-clip export: stores the listener that the whole chain reports to, then
     * starts joinFirstClip. The dialog comes from the caller, and the chain dismisses it when
     * encodeResult finishes or when a concat step fails.
     */
    public void exportVideo (KProgressHUD dialog , ExportListener listener) {
        this.listener = listener;
        joinFirstClip(dialog);
    }

}
