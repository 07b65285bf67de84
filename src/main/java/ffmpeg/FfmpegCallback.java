/*
 * Receives the outcome of one ffmpeg run: after any progress reports, exactly one of success or
 * failure follows.
 */
package ffmpeg;

/**
 * Result of one command handed to {@link FfmpegRunner}. All three calls arrive on the main looper;
 * progress is the fraction 0..1 of the duration the caller passed.
 */
public interface FfmpegCallback {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
