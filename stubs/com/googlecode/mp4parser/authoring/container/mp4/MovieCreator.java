/* Stand-in for mp4parser (isoparser), which is not served: a movie is read with ffprobe and written with ffmpeg (stream copy), so cropping a track cuts the file for real. Only the members the code calls. */
package com.googlecode.mp4parser.authoring.container.mp4;

import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.FileTrack;
import com.googlecode.mp4parser.authoring.Movie;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MovieCreator {

    public static Movie build(DataSource source) throws IOException {
        File file = ((FileDataSourceImpl) source).getFile();
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=index,codec_type,time_base",
                "-show_entries", "packet=stream_index,duration,flags", "-of", "compact", file.getAbsolutePath())
                .redirectErrorStream(true).start();
        Map<Integer, String[]> streams = new LinkedHashMap<>();
        Map<Integer, List<long[]>> packets = new LinkedHashMap<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                Map<String, String> f = new LinkedHashMap<>();
                for (String part : line.split("\\|")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) f.put(part.substring(0, eq), part.substring(eq + 1));
                }
                if (line.startsWith("stream|")) {
                    streams.put(Integer.parseInt(f.get("index")), new String[]{f.get("codec_type"), f.get("time_base")});
                } else if (line.startsWith("packet|")) {
                    long duration = "N/A".equals(f.get("duration")) ? 0 : Long.parseLong(f.get("duration"));
                    long key = f.getOrDefault("flags", "").startsWith("K") ? 1 : 0;
                    packets.computeIfAbsent(Integer.parseInt(f.get("stream_index")), k -> new ArrayList<>()).add(new long[]{duration, key});
                }
            }
        }
        try {
            if (p.waitFor() != 0) throw new IOException("ffprobe could not read " + file);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        Movie movie = new Movie();
        for (Map.Entry<Integer, String[]> s : streams.entrySet()) {
            String type = s.getValue()[0];
            if (!"video".equals(type) && !"audio".equals(type)) continue;
            List<long[]> list = packets.getOrDefault(s.getKey(), new ArrayList<>());
            long[] durations = new long[list.size()];
            List<Long> syncs = new ArrayList<>();
            for (int i = 0; i < durations.length; i++) {
                durations[i] = list.get(i)[0];
                if (list.get(i)[1] == 1) syncs.add((long) i + 1);
            }
            long[] sync = null;
            if ("video".equals(type)) {
                sync = new long[syncs.size()];
                for (int i = 0; i < sync.length; i++) sync[i] = syncs.get(i);
            }
            String[] tb = s.getValue()[1].split("/");
            movie.addTrack(new FileTrack(file, s.getKey(), "video".equals(type) ? "vide" : "soun",
                    Long.parseLong(tb[1]) / Long.parseLong(tb[0]), durations, sync));
        }
        return movie;
    }
}
