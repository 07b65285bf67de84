/*
 * Callback through which the album grid reports the tapped cell's position.
 */
package gallery.picker.listener;

public interface AlbumSelectListener {
    public void onAlbumSelected(int position);
}
