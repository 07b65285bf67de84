/*
 * Callback through which the image grid passes the tapped media entry.
 */
package gallery.picker.listener;

import app.editor.model.MediaEntry;

public interface ImageSelectListener {
    public void onImageSelected(MediaEntry imageEntry);
}
