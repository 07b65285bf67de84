/*
 * execute splits the command and runs it on a daemon worker from a shared pool. It posts each
 * progress report and then exactly one result to the main looper, in that order. executeSync does
 * the same work on the calling thread with no progress. run reads the merged output one line at a
 * time, keeps its last 4000 characters for the error log and turns each time stamp into a fraction
 * of the expected duration.
 */
package ffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the ffmpeg commands the app builds with the ffmpeg program of the machine (system property
 * "ffmpeg.path", default "ffmpeg" on the PATH), through ProcessBuilder with no shell. The command
 * string is the argument array joined by spaces, so it is split on whitespace again; a part in
 * double quotes, such as a path with spaces, stays one argument. Each command
 * runs on a worker thread; progress (from ffmpeg's "time=" against the expected duration in
 * microseconds), success (exit code 0) and failure are reported on the main looper.
 */
public class FfmpegRunner {

    private static final String TAG = "FfmpegRunner";
    /**
     * A quoted part is returned without its quotes, an empty pair gives an empty argument, and
     * quotes inside a bare word stay as they are.
     */
    private static final Pattern ARGUMENT = Pattern.compile("\"([^\"]*)\"|(\\S+)");
    /**
     * Matches ffmpeg's time=HH:MM:SS.ss status: 00:01:02.50 is 62.5 seconds.
     */
    private static final Pattern TIME = Pattern.compile("time=\\s*(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ffmpeg");
        // Daemon threads do not keep the process's JVM alive on their own.
        t.setDaemon(true);
        return t;
    });

    public static void execute(String command, long durationUs, FfmpegCallback callback) {
        final String[] args = split(command);
        final Handler main = new Handler(Looper.getMainLooper());
        WORKERS.execute(() -> {
            // Each report is posted on its own, so the main thread sees them in order and before
            // the result.
            boolean ok = run(args, durationUs, progress -> main.post(() -> callback.onProgress(progress)));
            main.post(ok ? callback::onSuccess : callback::onFailure);
        });
    }

    /** Runs one command on the calling thread and tells whether ffmpeg finished with exit code 0. */
    public static boolean executeSync(String command) {
        // A duration of zero turns off progress parsing.
        return run(split(command), 0, null);
    }

    static String[] split(String command) {
        List<String> args = new ArrayList<>();
        Matcher m = ARGUMENT.matcher(command);
        while (m.find()) {
            // group(1) is set only for a quoted part: -i "a b.mp4" -t 5 gives -i, a b.mp4, -t and
            // 5.
            args.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        return args.toArray(new String[0]);
    }

    interface Progress {
        void report(float progress);
    }

    private static boolean run(String[] args, long durationUs, Progress progress) {
        List<String> cmd = new ArrayList<>();
        cmd.add(System.getProperty("ffmpeg.path", "ffmpeg"));
        // -y: an output name that already exists (same second) is overwritten, as the callers expect.
        cmd.addAll(Arrays.asList("-y", "-nostdin", "-hide_banner"));
        cmd.addAll(Arrays.asList(args));
        Log.d(TAG, "run: " + String.join(" ", cmd));
        StringBuilder tail = new StringBuilder();
        try {
            Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            // Closing stdin at once, together with -nostdin, keeps ffmpeg from waiting for
            // keyboard input.
            process.getOutputStream().close();
            InputStream in = process.getInputStream();
            StringBuilder line = new StringBuilder();
            int c;
            // Output is read byte by byte because ffmpeg ends its status updates with a carriage
            // return rather than a newline; either one ends a line here, and the empty lines from
            // CRLF pairs are skipped.
            while ((c = in.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                if (line.length() == 0) continue;
                String text = line.toString();
                line.setLength(0);
                tail.append(text).append('\n');
                // Only the last 4000 characters are kept, so long runs do not keep growing memory.
                if (tail.length() > 4000) tail.delete(0, tail.length() - 4000);
                Matcher m = TIME.matcher(text);
                if (progress != null && durationUs > 0 && m.find()) {
                    // Example: 00:00:15.00 against 30 000 000 µs reports 0.5; times past the
                    // duration report 1.
                    double us = (Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                            + Double.parseDouble(m.group(3))) * 1000000d;
                    progress.report((float) Math.min(1d, us / durationUs));
                }
            }
            // The output is read to its end before waiting, so a full pipe never blocks ffmpeg.
            int code = process.waitFor();
            if (code != 0) Log.e(TAG, "exit " + code + " for " + String.join(" ", cmd) + "\n" + tail);
            return code == 0;
        } catch (IOException e) {
            Log.e(TAG, "cannot run " + cmd.get(0), e);
            return false;
        } catch (InterruptedException e) {
            // Restores the interrupt flag that was cleared when waitFor was interrupted, then
            // reports failure.
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
