/*
 * Callbacks a camera component uses to report its lifecycle and errors.
 */
package app.camera;

public interface CameraCallback {
    void onReady();
    void onError(Exception e);
    void onStart();
    void onStop();
    void onStatusChanged(boolean success);
}
