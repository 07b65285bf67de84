/* Stand-in for mp4parser (isoparser), which is not served: a movie is read with ffprobe and written with ffmpeg (stream copy), so cropping a track cuts the file for real. Only the members the code calls. */
package com.googlecode.mp4parser.authoring;

import java.util.ArrayList;
import java.util.List;

public class Movie {
    private List<Track> tracks = new ArrayList<>();

    public List<Track> getTracks() { return tracks; }

    public void setTracks(List<Track> tracks) { this.tracks = tracks; }

    public void addTrack(Track track) { tracks.add(track); }
}
