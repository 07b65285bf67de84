/*
 * Callback interface that reports a selected position as an int.
 */
package app.adapter;

public interface OnPositionSelectedListener {
    public void onPositionSelected(int position);
}
