/*
 * Stand-in for CGE's video filter export (libCGE, not served): a plain pass-through. The filter is
 * not applied; the input video is copied unchanged (audio dropped when mute) to the output by the
 * project's ffmpeg runner, so the next screen gets a playable file. Blocks like the original.
 */
package org.wysaid.nativePort;

import android.graphics.Bitmap;

import ffmpeg.FfmpegRunner;

public class CGEFFmpegNativeLibrary {

    public static boolean generateVideoWithFilter(String outputFilename, String inputFilename, String filterConfig,
                                                  float filterIntensity, Bitmap blendImage,
                                                  CGENativeLibrary.TextureBlendMode blendMode, float blendIntensity,
                                                  boolean mute) {
        // The blend image, blend mode and both intensities are ignored too; CGE blends that image
        // into every frame.
        return FfmpegRunner.executeSync("-i " + inputFilename + " -c copy" + (mute ? " -an " : " ") + outputFilename);
    }
}
