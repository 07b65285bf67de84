/*
 * Lists theme pieces in a grid where a null entry marks a native ad slot and every other entry
 * shows its frame image as a rounded square thumbnail a third of the screen wide. Tapping a
 * thumbnail stores that piece as the application's current theme, passes its string form to
 * saveTheme, and opens the grid image picker for a result in the hosting RecordingActivity.
 * setItems replaces the list without notifying the adapter, so callers refresh the view
 * themselves.
 */
package app.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.quanotia.ApplicationClass;
import com.quanotia.RecordingActivity;
import com.quanotia.other.ImgPiker.GridPickerActivity;

import androidx.annotation.NonNull;

import app.ads.AdManager;
import app.editor.R;
import app.video.theme.PieceType;
import app.video.util.VideoEditorUtils;

import java.util.ArrayList;

public class PickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<PieceType> items;
    /**
     * The two view types only need to differ: getItemViewType returns one of them and
     * onCreateViewHolder branches on the same value.
     */
    public final int VIEW_TYPE_ITEM = 20;
    public static final int VIEW_TYPE_AD = 10;

    public ApplicationClass app = ApplicationClass.getInstance();
    public int position = 0, spanCount = 1;

    public OnAddPhotosListener listener;

    public void setItems(ArrayList<PieceType> items) {
        this.items = items;
    }

    public RecordingActivity activity;

    public PickerAdapter(RecordingActivity activity, ArrayList<PieceType> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is how callers reserve an ad slot, so the list may mix PieceType values and
        // nulls.
        return items.get(position) == null ? VIEW_TYPE_AD : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_AD) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // An ad is loaded only into an empty container, so a recycled ad holder that already
            // has children is not loaded again.
            if (adViewHolder.adContainer.getChildCount() == 0) {
                AdManager.loadNativeAd(activity, adViewHolder.adContainer);
            }
        } else {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            // The thumbnail is loaded with no disk cache and skipping the memory cache.
            Glide.with(activity).load(items.get(position).getFrameImage()).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true).into(photoHolder.photoView);
            photoHolder.photoView.setOnClickListener(v -> {
                // The click reads the piece at the bound position, stores it on the shared
                // application object, and passes its toString value to saveTheme.
                app.currentTheme = items.get(position);
                app.saveTheme(app.currentTheme.toString());

                // The extras request image-only selection, a limit of 10 images and the
                // "THEMVIDEO" purpose; the result returns to the activity under request code 1212.
                Intent i = new Intent(activity, GridPickerActivity.class);
                i.putExtra("KEY_MEDIASELCTEDTYPE", GridPickerActivity.TYPE_IMAGE);
                i.putExtra("KEY_LIMIT_MAX_IMAGE", 10);
                i.putExtra("KEY_ISFOR", "THEMVIDEO");
                activity.startActivityForResult(i, 1212);
            });

            // Square params of one third of the screen width are set on every bind; on a
            // 1080-pixel-wide screen each cell is 360 by 360 pixels.
            photoHolder.itemView.setLayoutParams(new LinearLayout.LayoutParams(VideoEditorUtils.getScreenWidth() / 3,
                    VideoEditorUtils.getScreenWidth() / 3));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad rows inflate native_bottom and all others inflate item_pics, so the holder type
        // always matches the cast in onBindViewHolder.
        if (viewType == VIEW_TYPE_AD) {
            return new AdViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.native_bottom, parent, false));
        } else {
            return new PhotoViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_pics, parent, false));
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.native_ad);
        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public ShapeableImageView photoView;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_pic);
            // The current shape model is copied with all corners rounded to 10 pixels, once per
            // holder rather than on each bind.
            photoView.setShapeAppearanceModel(photoView.getShapeAppearanceModel()
                    .toBuilder()
                    .setAllCorners(CornerFamily.ROUNDED, 10f)
                    .build());
        }
    }

    public static interface OnAddPhotosListener {
        public void onAddPhotos();
    }
}
