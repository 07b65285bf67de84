/*
 * Callback receiving a tapped sticker's path and a tag naming its kind.
 */
package ui.sticker;

public interface StickerSelectListener {
        public void onStickerSelected(String stickerPath, String mode);
}
