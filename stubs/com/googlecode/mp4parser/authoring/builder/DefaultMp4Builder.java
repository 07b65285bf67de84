/* Stand-in for mp4parser (isoparser), which is not served: a movie is read with ffprobe and written with ffmpeg (stream copy), so cropping a track cuts the file for real. Only the members the code calls. */
package com.googlecode.mp4parser.authoring.builder;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.FileTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DefaultMp4Builder {

    public Container build(Movie movie) {
        return channel -> {
            List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-y", "-v", "error"));
            List<String> maps = new ArrayList<>();
            int input = 0;
            for (Track track : movie.getTracks()) {
                int from = 0, to = -1;
                while (!(track instanceof FileTrack)) {
                    if (track instanceof CroppedTrack) {
                        CroppedTrack c = (CroppedTrack) track;
                        from += c.fromSample;
                        to = from + (c.toSample - c.fromSample);
                        track = c.origin;
                    } else if (track instanceof AppendTrack && ((AppendTrack) track).tracks.length == 1) {
                        track = ((AppendTrack) track).tracks[0];
                    } else {
                        throw new IOException("This stand-in writes single or cropped tracks only");
                    }
                }
                FileTrack ft = (FileTrack) track;
                long[] d = ft.getSampleDurations();
                double scale = ft.getTrackMetaData().getTimescale();
                cmd.addAll(List.of("-ss", seconds(sum(d, 0, from) / scale)));
                if (to >= 0) cmd.addAll(List.of("-to", seconds(sum(d, 0, to) / scale)));
                cmd.addAll(List.of("-i", ft.file.getAbsolutePath()));
                maps.addAll(List.of("-map", input++ + ":" + ft.streamIndex));
            }
            File out = File.createTempFile("mp4builder", ".mp4");
            cmd.addAll(maps);
            cmd.addAll(List.of("-c", "copy", "-f", "mp4", out.getAbsolutePath()));
            try {
                Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
                byte[] log = p.getInputStream().readAllBytes();
                if (p.waitFor() != 0) throw new IOException("ffmpeg failed: " + new String(log));
                try (FileChannel in = FileChannel.open(out.toPath(), StandardOpenOption.READ)) {
                    ByteBuffer buf = ByteBuffer.allocate(1 << 16);
                    while (in.read(buf) > 0) {
                        buf.flip();
                        while (buf.hasRemaining()) channel.write(buf);
                        buf.clear();
                    }
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            } finally {
                Files.deleteIfExists(out.toPath());
            }
        };
    }

    private static long sum(long[] d, int from, int to) {
        long s = 0;
        for (int i = from; i < to && i < d.length; i++) s += d[i];
        return s;
    }

    private static String seconds(double s) {
        return String.format(Locale.US, "%.6f", s);
    }
}
