/*
 * Stand-in for GPUVideo's filtered mp4 export (not served): a plain pass-through. The GL filter is
 * not applied; start() copies the source to the destination unchanged with the project's ffmpeg
 * runner, so the next screen gets a playable file.
 */
package com.daasuu.gpuv.composer;

import com.daasuu.gpuv.egl.filter.GlFilter;

import ffmpeg.FfmpegCallback;
import ffmpeg.FfmpegRunner;

public class GPUMp4Composer {

    public interface Listener {
        void onProgress(double progress);

        void onCompleted();

        void onCanceled();

        void onFailed(Exception exception);
    }

    private final String srcPath;
    private final String destPath;
    private Listener listener;

    public GPUMp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    /**
     * The fill mode is ignored, unlike GPUVideo, which fits or crops the frame by it.
     */
    public GPUMp4Composer fillMode(FillMode fillMode) {
        return this;
    }

    public GPUMp4Composer filter(GlFilter filter) {
        return this;
    }

    public GPUMp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public GPUMp4Composer start() {
        FfmpegRunner.execute("-i " + srcPath + " -c copy " + destPath, 0, new FfmpegCallback() {
            @Override
            public void onSuccess() {
                if (listener == null) return;
                listener.onProgress(1d);
                listener.onCompleted();
            }

            @Override
            public void onFailure() {
                if (listener != null) listener.onFailed(new Exception("ffmpeg failed for " + srcPath));
            }

            @Override
            public void onProgress(float progress) {
                if (listener != null) listener.onProgress(progress);
            }
        });
        return this;
    }
}
