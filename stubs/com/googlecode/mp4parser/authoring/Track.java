/* Stand-in for mp4parser (isoparser), which is not served: a movie is read with ffprobe and written with ffmpeg (stream copy), so cropping a track cuts the file for real. Only the members the code calls. */
package com.googlecode.mp4parser.authoring;

public interface Track {
    /** 1-based numbers of the sync (key) samples, or null when every sample is one. */
    long[] getSyncSamples();

    long[] getSampleDurations();

    TrackMetaData getTrackMetaData();

    String getHandler();
}
