/*
 * Stand-in for EpMedia's EpEditor (VideoHandle, not served): hands the ffmpeg command to the
 * project's own runner (ffmpeg.FfmpegRunner), which runs the machine's ffmpeg.
 */
package VideoHandle;

import ffmpeg.FfmpegRunner;

public class EpEditor {

    public static void execCmd(String cmd, long duration, OnEditorListener listener) {
        FfmpegRunner.execute(cmd, duration, listener);
    }
}
