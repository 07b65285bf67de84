package ui.sticker;

import app.video.model.StickerCategory;

import java.util.ArrayList;

/**
 * Receives the full category list and the index that was tapped.
 */
public interface CategorySelectListener {
        public void onCategorySelected(ArrayList<StickerCategory> stickerCategories, int index);
}
