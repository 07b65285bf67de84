/*
 * Static helpers for Robolectric tests: server setup, a polling wait, and media files made and
 * measured by the ffmpeg and ffprobe command-line programs. Every media helper goes through the
 * private run method, which returns standard output and turns a nonzero exit into an IOException
 * carrying standard error. The programs must be on the PATH, and each generator passes -y so an
 * existing file is overwritten.
 */
package app.testing;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.network.HostSettings;
import server.StandInServer;

/** What the tests share: the stand-in server the app is pointed at, a wait that runs the main looper, and media made with ffmpeg. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the stand-in server (once) and points the app's hosts at it; the application applies it at start. */
    public static void useStandInServer() throws Exception {
        int port = StandInServer.start();
        // The base URL is the loopback address plus the port that start returned, and the property
        // is set before apply is called.
        System.setProperty(HostSettings.SERVER_PROPERTY, "http://127.0.0.1:" + port);
        HostSettings.apply();
    }

    /** Runs the main looper until the condition holds, for at most the given seconds. */
    public static boolean waitUntil(BooleanSupplier condition, int seconds) throws InterruptedException {
        // The deadline is wall-clock time; seconds is widened to long before the multiply, so
        // large values cannot overflow int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // Runs the main looper's due tasks, so work posted to the main thread can change the
            // condition between checks.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The 20 ms pause lets background threads progress; a 10-second limit allows at most
            // about 500 checks.
            Thread.sleep(20);
        }
        // One last check after the deadline, so a condition met during the final pause still
        // counts.
        return condition.getAsBoolean();
    }

    /** FileProvider keeps each authority's roots in a static cache; a fresh process (and test) starts without it. */
    public static void forgetFileProviderRoots() {
        try {
            // The private static field sCache is read by its name; if the library has no such
            // field, the exception surfaces as an AssertionError.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** An mp4 (h264 test pattern with a 440 Hz tone) of the given length and size. */
    public static File makeVideo(File file, double seconds, int width, int height) throws Exception {
        // Two lavfi inputs, a test pattern at 25 fps and a 440 Hz sine, are encoded as H.264 in
        // yuv420p with AAC audio. -shortest ends at the shorter stream, so both run for about the
        // given seconds.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height + ":rate=25:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", file.getPath());
        return file;
    }

    /** A tone of the given length; the container follows the file's extension (mp3, m4a, ...). */
    public static File makeAudio(File file, int seconds) throws Exception {
        // The sine is fixed at 330 Hz, the frequency the tests look for as music.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=frequency=330:duration=" + seconds, file.getPath());
        return file;
    }

    /** A picture of one colour; the format follows the extension (png, jpg). */
    public static File makeImage(File file, int width, int height, String colour) throws Exception {
        // -frames:v 1 keeps a single frame, since the color source otherwise runs without end.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=" + colour + ":size=" + width + "x" + height, "-frames:v", "1",
                file.getPath());
        return file;
    }

    /** Duration in seconds, as ffprobe reads it. */
    public static double duration(File file) throws Exception {
        // csv=p=0 prints the bare number without a section name, so trimming and parsing leave the
        // seconds; e.g. 5.000000 becomes 5.0.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                file.getPath()).trim());
    }

    /** "WIDTHxHEIGHT" of the first video stream, as ffprobe reads it. */
    public static String videoSize(File file) throws Exception {
        // nw=1:nk=1 drops section wrappers and keys, printing width and height on separate lines;
        // e.g. 320 and 240 are joined into 320x240.
        String[] size = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=width,height",
                "-of", "default=nw=1:nk=1", file.getPath()).trim().split("\\s+");
        return size[0] + "x" + size[1];
    }

    /** The codec types of the file's streams, e.g. [video, audio]. */
    public static List<String> streams(File file) throws Exception {
        // One codec type per stream in file order; copying into an ArrayList gives a list the
        // caller can grow.
        return new ArrayList<>(Arrays.asList(run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of",
                "default=nw=1:nk=1", file.getPath()).trim().split("\\s+")));
    }

    private static String run(String... command) throws IOException, InterruptedException {
        // Standard error is kept apart so that standard output holds only the program's answer.
        Process process = new ProcessBuilder(command).redirectErrorStream(false).start();
        byte[] out = process.getInputStream().readAllBytes();
        byte[] err = process.getErrorStream().readAllBytes();
        // The exit code is checked only after both streams have been read to their end.
        if (process.waitFor() != 0) {
            throw new IOException(String.join(" ", command) + " failed: " + new String(err, StandardCharsets.UTF_8));
        }
        return new String(out, StandardCharsets.UTF_8);
    }
}
