/*
 * Drives one Camera2 preview from a dedicated looper thread. run() prepares the looper, builds the
 * CameraHandler that all camera callbacks arrive on, and then reports onReady; openCamera may be
 * called only after that. Opening the device leads to startPreview when a surface is set, which
 * configures a session and starts the repeating preview request. focus later edits that same
 * request builder, and closeCamera and release tear down session, device and surface in that
 * order.
 */
package app.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Looper;
import android.view.Surface;

import java.util.Collections;

/**
 * Camera2 controller that runs on its own looper thread: run() prepares the looper and the
 * CameraHandler that takes the commands; the preview goes to surface.
 */
public class CameraController implements Runnable {
    public final CameraManager manager;
    public final CameraCallback callback;
    public Surface surface;
    /**
     * Built inside run() after Looper.prepare(), so it stays null until the looper thread has
     * started; openCamera, startPreview and focus all pass it as the callback handler.
     */
    public CameraHandler handler;
    public CameraDevice device;
    public CameraCaptureSession session;
    /**
     * The single preview request builder: startPreview creates it and focus mutates it in place,
     * so the regions and AF mode that focus sets stay in every later repeating request.
     */
    public CaptureRequest.Builder request;
    public String cameraId;
    /**
     * Volatile because it is written on the camera thread and meant to be read from others; true
     * from onOpened until closeCamera runs or the looper exits.
     */
    public volatile boolean isRunning;
    public int previewWidth, previewHeight;

    public CameraController(Context context, Surface surface, CameraCallback callback) {
        this.manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        this.surface = surface;
        this.callback = callback;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new CameraHandler(this);
        // Signals that handler exists, which is the earliest point at which openCamera may be
        // called.
        callback.onReady();
        // Blocks here processing messages until the looper is quit; only then does isRunning drop
        // to false.
        Looper.loop();
        isRunning = false;
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void openCamera() throws CameraAccessException {
        for (String id : manager.getCameraIdList()) {
            Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            // cameraId is taken by the first listed id while it is still null and is replaced by
            // every back-facing id. Cameras listed front then back end on the back one; with no
            // back camera the first id stays. A null LENS_FACING never replaces it.
            if (cameraId == null || (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK)) {
                cameraId = id;
            }
        }
        // Reached only when the camera list is empty; the error goes to the callback instead of
        // being thrown.
        if (cameraId == null) {
            callback.onError(new CameraAccessException(CameraAccessException.CAMERA_ERROR, "no camera"));
            return;
        }
        manager.openCamera(cameraId, new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice camera) {
                // onOpened runs through handler; the device is stored before the preview starts so
                // that startPreview can use it.
                device = camera;
                isRunning = true;
                callback.onStart();
                // Without a surface the device is left open with no session, and startPreview must
                // be called once a surface is set.
                if (surface != null) {
                    startPreview();
                }
            }

            @Override
            public void onDisconnected(CameraDevice camera) {
                // Disconnection closes session and device without calling onError; onStop still
                // fires.
                closeCamera();
            }

            @Override
            public void onError(CameraDevice camera, int error) {
                closeCamera();
                callback.onError(new CameraAccessException(CameraAccessException.CAMERA_ERROR, "camera error " + error));
            }
        }, handler);
    }

    public void startPreview() {
        try {
            // Needs device open and surface non-null. The surface is both the request target and
            // the only session output, since Camera2 requires every target to be among the session
            // outputs.
            request = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            request.addTarget(surface);
            device.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession s) {
                    session = s;
                    try {
                        // Repeats preview frames until the session closes or focus replaces the
                        // request; onStatusChanged(true) follows only if this call succeeds.
                        s.setRepeatingRequest(request.build(), null, handler);
                        callback.onStatusChanged(true);
                    } catch (CameraAccessException e) {
                        callback.onError(e);
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession s) {
                    // session stays null here, so focus keeps returning early.
                    callback.onStatusChanged(false);
                }
            }, handler);
        } catch (CameraAccessException e) {
            callback.onError(e);
        }
    }

    /**
     * Focuses and meters on the touched point of a preview of the given size.
     */
    public void focus(float x, float y, int width, int height) throws CameraAccessException {
        // Does nothing before a session is configured, and rejects a zero or negative preview size
        // that would divide by zero below.
        if (session == null || width <= 0 || height <= 0) {
            return;
        }
        Rect active = manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // Maps the touch from preview pixels to sensor active-array pixels: x=540 on a 1080-wide
        // preview with a 4000-wide array gives cx=2000.
        int cx = (int) (x / width * active.width()), cy = (int) (y / height * active.height());
        // Half the side of a square region, a tenth of the shorter array side. A 4000x3000 array
        // gives 300, so the region spans 1700..2300 around cx=2000, clamped to the array edges
        // near a border.
        int half = Math.min(active.width(), active.height()) / 10;
        MeteringRectangle[] area = {new MeteringRectangle(new Rect(Math.max(cx - half, 0), Math.max(cy - half, 0),
                Math.min(cx + half, active.width()), Math.min(cy + half, active.height())), MeteringRectangle.METERING_WEIGHT_MAX)};
        // Auto-focus and auto-exposure share the same region at full weight.
        request.set(CaptureRequest.CONTROL_AF_REGIONS, area);
        request.set(CaptureRequest.CONTROL_AE_REGIONS, area);
        request.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
        request.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
        // The START trigger goes out in a single capture, so the focus scan is started only once.
        session.capture(request.build(), null, handler);
        // Resetting to IDLE before restoring the repeating request keeps later preview frames from
        // restarting the scan.
        request.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        session.setRepeatingRequest(request.build(), null, handler);
    }

    public void closeCamera() {
        // The session is closed before its device. Both are nulled, so repeated calls do nothing
        // more and focus stops at its null check.
        if (session != null) {
            session.close();
            session = null;
        }
        if (device != null) {
            device.close();
            device = null;
            // onStop fires only when a device was actually open.
            callback.onStop();
        }
        isRunning = false;
    }

    public void release() {
        closeCamera();
        // With the surface dropped, a later open leaves the device without a preview until a
        // surface is assigned again.
        surface = null;
    }
}
