/*
 * Receives the chosen video's Uri and path, or a notice that the choice was cancelled.
 */
package app.ui.base.slider;

import android.net.Uri;

public interface OnVideoSelectedListener {
    void onVideoSelected(Uri uri, String path);
    void onCancel();
}
