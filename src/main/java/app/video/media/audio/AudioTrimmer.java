/*
 * Cuts a time window out of an audio file by running ffmpeg on it. open() accepts only an existing
 * file whose extension is in SUPPORTED. init() then checks that the file is readable. process()
 * asks the listener once with progress 1.0 and records the answer, and trim() refuses to run
 * unless that answer allowed it. The calls must come in this order, since loaded stays false until
 * process() has run.
 */
package app.video.media.audio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import ffmpeg.FfmpegRunner;

/**
 * Cuts a window out of an audio file with the ffmpeg runner. open() checks the file, init() and
 * process() load it (reporting to the listener, which may stop the load by returning false), and
 * trim() writes the window; the output format follows the output file's extension.
 */
public class AudioTrimmer {

    public interface ProgressListener {
        /** Returns false to stop loading. */
        boolean onProgress(double progress);
    }

    public static class TrimException extends Exception {
        public TrimException(String message) {
            super(message);
        }
    }

    /**
     * Compared with the lower-cased text after the last dot of the file name.
     */
    private static final String[] SUPPORTED = {"mp3", "wav", "aac", "m4a", "mp4", "ogg", "opus", "amr", "3gp", "flac"};

    private final File file;
    private final ProgressListener listener;
    private boolean loaded;

    private AudioTrimmer(File file, ProgressListener listener) {
        this.file = file;
        this.listener = listener;
    }

    public static AudioTrimmer open(String path, ProgressListener listener) throws IOException, TrimException {
        File f = new File(path);
        if (!f.exists()) throw new FileNotFoundException(path);
        String name = f.getName().toLowerCase();
        // A name without a dot gives lastIndexOf = -1, so ext is the whole name, e.g. "track",
        // which matches nothing here.
        String ext = name.substring(name.lastIndexOf('.') + 1);
        for (String s : SUPPORTED) {
            if (s.equals(ext)) return new AudioTrimmer(f, listener);
        }
        throw new TrimException("Unsupported audio type: " + path);
    }

    public void init() throws IOException {
        if (!file.canRead()) throw new IOException("Cannot read " + file);
    }

    public void process() throws IOException {
        // A null listener counts as consent. Otherwise the listener's return value decides.
        loaded = listener == null || listener.onProgress(1d);
    }

    public void trim(File out, int startSecond, int durationSeconds) throws IOException, TrimException {
        if (!loaded) throw new TrimException("Loading was stopped: " + file);
        // Negative starts are raised to 0, e.g. -5 becomes "-ss 0". The quotes keep paths with
        // spaces intact, and -vn drops any video stream. A false result from executeSync becomes
        // an IOException.
        if (!FfmpegRunner.executeSync("-ss " + Math.max(0, startSecond) + " -t " + durationSeconds + " -i \""
                + file.getAbsolutePath() + "\" -vn \"" + out.getAbsolutePath() + "\"")) {
            throw new IOException("Cannot trim " + file + " to " + out);
        }
    }
}
