package app.collage.ui;

import android.widget.Toast;

import app.ui.icons.VideoExporter;

/**
 * Export callbacks for the duet screen that pass the dismissal and messages on to the host
 * fragment.
 */
public class ColorPickerListener  implements VideoExporter.ExportListener {
    @Override
    public void onFailure() {
        // A failed join returns the host to its camera.
        host.openCamera();
    }

    @Override
    public void onSuccess(String msg) {
        Toast.makeText(host.recordingActivity, msg, Toast.LENGTH_LONG).show();
    }

    public final DuetFragment host;

    /**
     * Constructor for the listener
     *
     * @param host The parent fragment
     */
    public ColorPickerListener(DuetFragment host) {
        this.host = host;
    }


}
