/* Stand-in for mp4parser (isoparser), which is not served: a movie is read with ffprobe and written with ffmpeg (stream copy), so cropping a track cuts the file for real. Only the members the code calls. */
package com.googlecode.mp4parser.authoring.tracks;

import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.TrackMetaData;

import java.util.Arrays;

/** Samples fromSample (inclusive) to toSample (exclusive) of the origin track. */
public class CroppedTrack implements Track {
    public final Track origin;
    public final int fromSample;
    public final int toSample;

    public CroppedTrack(Track origin, long fromSample, long toSample) {
        this.origin = origin;
        this.fromSample = (int) fromSample;
        this.toSample = (int) toSample;
    }

    @Override
    public long[] getSyncSamples() {
        long[] sync = origin.getSyncSamples();
        if (sync == null) return null;
        return Arrays.stream(sync).filter(s -> s > fromSample && s <= toSample).map(s -> s - fromSample).toArray();
    }

    @Override
    public long[] getSampleDurations() {
        return Arrays.copyOfRange(origin.getSampleDurations(), fromSample, toSample);
    }

    @Override
    public TrackMetaData getTrackMetaData() { return origin.getTrackMetaData(); }

    @Override
    public String getHandler() { return origin.getHandler(); }
}
