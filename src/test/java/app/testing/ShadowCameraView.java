/*
 * Robolectric shadow that replaces CameraView's device calls with three fields: opened, the
 * pending video file and the recording's start time. Every callback goes through dispatch, which
 * copies the view's listener list at call time and posts the calls to the main looper, so tests
 * see them only once the looper runs. takeVideo and takePicture fall through to their snapshot
 * forms, so both paths behave the same.
 */
package app.testing;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.size.Size;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Host aid, not the app's code: a plain stand-in for CameraView's device side, since these machines have no camera.
 * The camera opens at once; a video recording lasts from takeVideo to stopVideo on the main looper's clock and
 * stopVideo writes a test pattern with a tone of that length (Debian's ffmpeg) into the file; a picture is a JPEG
 * test pattern of the view's size. Listeners are called on the main looper, as the library dispatches them.
 */
@Implements(CameraView.class)
public class ShadowCameraView extends ShadowViewGroup {

    @RealObject
    private CameraView view;
    private boolean opened;
    private File videoFile;
    private long videoStart;

    @Implementation
    protected void open() {
        // A second open dispatches nothing, so onCameraOpened fires once per open and close cycle.
        if (opened) return;
        opened = true;
        // The options object is an anonymous subclass with no members of its own.
        dispatch(l -> l.onCameraOpened(new CameraOptions() {
        }));
    }

    @Implementation
    protected void close() {
        if (!opened) return;
        opened = false;
        dispatch(CameraListener::onCameraClosed);
    }

    @Implementation
    protected void destroy() {
        // destroy only closes, so the same view can be opened again afterwards.
        close();
    }

    @Implementation
    protected boolean isOpened() {
        return opened;
    }

    @Implementation
    protected void takeVideo(File file) {
        takeVideoSnapshot(file);
    }

    @Implementation
    protected void takeVideoSnapshot(File file) {
        // Ignored while the camera is closed or a recording is already running; a non-null
        // videoFile serves as the recording flag.
        if (!opened || videoFile != null) return;
        videoFile = file;
        videoStart = SystemClock.uptimeMillis();
        dispatch(CameraListener::onVideoRecordingStart);
    }

    @Implementation
    protected void stopVideo() {
        if (videoFile == null) return;
        File file = videoFile;
        // Cleared before encoding, so even if makeVideo throws, the shadow is ready for a new
        // recording.
        videoFile = null;
        try {
            // Length is the uptimeMillis difference in seconds; e.g. 2500 ms between takeVideo and
            // stopVideo gives a 2.5-second file.
            AppTestSupport.makeVideo(file, (SystemClock.uptimeMillis() - videoStart) / 1000.0, width(), height());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The Stub carries the file and size into the VideoResult constructor; both objects are
        // made through ReflectionHelpers.callConstructor.
        VideoResult.Stub stub = ReflectionHelpers.callConstructor(VideoResult.Stub.class);
        stub.file = file;
        stub.size = new Size(width(), height());
        VideoResult result = ReflectionHelpers.callConstructor(VideoResult.class, ClassParameter.from(VideoResult.Stub.class, stub));
        // onVideoRecordingEnd is posted before onVideoTaken, and posts run in order, so listeners
        // see the end first.
        dispatch(CameraListener::onVideoRecordingEnd);
        dispatch(l -> l.onVideoTaken(result));
    }

    @Implementation
    protected void takePicture() {
        takePictureSnapshot();
    }

    @Implementation
    protected void takePictureSnapshot() {
        if (!opened) return;
        PictureResult.Stub stub = ReflectionHelpers.callConstructor(PictureResult.Stub.class);
        stub.size = new Size(width(), height());
        stub.format = PictureFormat.JPEG;
        // The JPEG bytes are ffmpeg's standard output: one mjpeg frame written through image2pipe
        // to "-".
        stub.data = ffmpeg("-f", "lavfi", "-i", "testsrc=size=" + width() + "x" + height(), "-frames:v", "1",
                "-f", "image2pipe", "-c:v", "mjpeg", "-");
        PictureResult result = ReflectionHelpers.callConstructor(PictureResult.class, ClassParameter.from(PictureResult.Stub.class, stub));
        dispatch(l -> l.onPictureTaken(result));
    }

    private int width() {
        // Rounds down to an even number, e.g. 321 becomes 320, because H.264 in yuv420p needs even
        // dimensions.
        return view.getWidth() / 2 * 2;
    }

    private int height() {
        return view.getHeight() / 2 * 2;
    }

    private void dispatch(Consumer<CameraListener> call) {
        // Copying the list now means listeners added or removed before the post runs do not change
        // who is called; mListeners is read by its field name.
        List<CameraListener> listeners = new ArrayList<>(ReflectionHelpers.<List<CameraListener>>getField(view, "mListeners"));
        new Handler(Looper.getMainLooper()).post(() -> listeners.forEach(call));
    }

    private static byte[] ffmpeg(String... args) {
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-v", "error"));
        command.addAll(List.of(args));
        try {
            // Error output is discarded, so a failure message names only the command.
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            byte[] out = process.getInputStream().readAllBytes();
            if (process.waitFor() != 0) throw new IllegalStateException("ffmpeg failed: " + command);
            return out;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
