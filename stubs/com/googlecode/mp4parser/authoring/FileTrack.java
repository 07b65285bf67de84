/* Stand-in for mp4parser (isoparser), which is not served: a movie is read with ffprobe and written with ffmpeg (stream copy), so cropping a track cuts the file for real. Only the members the code calls. */
package com.googlecode.mp4parser.authoring;

import java.io.File;

/** One stream of a file as ffprobe lists it: its sample durations and key samples, in decode order. */
public class FileTrack implements Track {
    public final File file;
    public final int streamIndex;
    private final String handler;
    private final long[] durations;
    private final long[] syncSamples;
    private final TrackMetaData metaData = new TrackMetaData();

    public FileTrack(File file, int streamIndex, String handler, long timescale, long[] durations, long[] syncSamples) {
        this.file = file;
        this.streamIndex = streamIndex;
        this.handler = handler;
        this.durations = durations;
        this.syncSamples = syncSamples;
        metaData.setTimescale(timescale);
    }

    @Override
    public long[] getSyncSamples() { return syncSamples; }

    @Override
    public long[] getSampleDurations() { return durations; }

    @Override
    public TrackMetaData getTrackMetaData() { return metaData; }

    @Override
    public String getHandler() { return handler; }
}
