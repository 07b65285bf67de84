/* Stand-in for mp4parser (isoparser), which is not served: a movie is read with ffprobe and written with ffmpeg (stream copy), so cropping a track cuts the file for real. Only the members the code calls. */
package com.googlecode.mp4parser.authoring.tracks;

import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.TrackMetaData;

import java.util.stream.LongStream;

public class AppendTrack implements Track {
    public final Track[] tracks;

    public AppendTrack(Track... tracks) {
        this.tracks = tracks;
    }

    @Override
    public long[] getSyncSamples() {
        return tracks[0].getSyncSamples();
    }

    @Override
    public long[] getSampleDurations() {
        LongStream all = LongStream.empty();
        for (Track t : tracks) all = LongStream.concat(all, LongStream.of(t.getSampleDurations()));
        return all.toArray();
    }

    @Override
    public TrackMetaData getTrackMetaData() { return tracks[0].getTrackMetaData(); }

    @Override
    public String getHandler() { return tracks[0].getHandler(); }
}
