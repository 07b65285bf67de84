/*
 * Stand-in for EpMedia's listener (VideoHandle, not served): the same three calls as the project's
 * ffmpeg.FfmpegCallback, which it extends so that EpEditor can hand it straight to the runner.
 */
package VideoHandle;

import ffmpeg.FfmpegCallback;

public interface OnEditorListener extends FfmpegCallback {
}
