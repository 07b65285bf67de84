package app.collage.ui;

import android.widget.Toast;

import app.ui.icons.VideoExporter;

/**
 * Export callbacks for the duet screen that pass the dismissal and messages on to the host
 * fragment.
 */
public class ColorPickerListener  implements VideoExporter.ExportListener {
    @Override
    public void onDismissed() {
        // Dismissing the export returns the host to its camera.
        host.openCamera();
    }

    @Override
    public void showMessage(String msg) {
        host.recordingActivity.showToast(msg, Toast.LENGTH_LONG);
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
