/*
 * Shows frame items in a RecyclerView, one row per list entry. Each row loads the item's image
 * from a URL built on VideoEditorUtils.IMAGE_BASE_URL, shows the shared bitmap as its thumbnail,
 * and shows the item's name. Taps are reported by adapter position to the OnThemeClickListener
 * given at construction. The list is kept by reference, so the row count follows the list's
 * current size.
 */
package app.adapter;

import app.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;


import app.video.task.FrameResponse;

import app.video.util.VideoEditorUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

@SuppressLint("WrongConstant")
public class ThemeAdapter3 extends RecyclerView.Adapter<ThemeAdapter3.ThemeViewHolder> {
    public Activity activity;
    public ArrayList<FrameResponse.FrameItem> items;
    public Bitmap placeholderBitmap;
    public OnThemeClickListener listener;

    public ThemeAdapter3(Activity activity, ArrayList<FrameResponse.FrameItem> items, Bitmap placeholderBitmap, OnThemeClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.items = items;
        this.placeholderBitmap = placeholderBitmap;
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        return new ThemeViewHolder(activity.getLayoutInflater().inflate(R.layout.movie_theme_items, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, final int position) {

        // An imageUrl of "a.png" is requested as IMAGE_BASE_URL followed by "/a.png".
        Glide.with(activity)
                .load(VideoEditorUtils.IMAGE_BASE_URL + "/" + items.get(position).getImageUrl())
                .into(holder.frameImage);

        // Every row gets the same placeholderBitmap; the launcher background drawable shows until
        // Glide delivers it.
        Glide.with(activity)
                .load(placeholderBitmap)
                .placeholder(activity.getDrawable(R.drawable.ic_launcher_background))
                .into(holder.thumbImage);

        holder.themeNameText.setVisibility(View.VISIBLE);
        // Concatenating with "" turns a null name into the text "null" instead of passing null to
        // setText.
        holder.themeNameText.setText("" + items.get(position).getName());

        holder.clickableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be non-null, or the tap throws a NullPointerException.
                listener.onThemeClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // items must be non-null; an empty list shows no rows.
        return items.size();
    }

    /**
     * Finds the row's four child views once per inflated row, so binding does no view lookups.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder {

        public ImageView frameImage, thumbImage;
        public View clickableView;
        public TextView themeNameText;

        public ThemeViewHolder(@NonNull View itemView) {
            super(itemView);

            frameImage = (ImageView) itemView.findViewById(R.id.ivframe);
            thumbImage = (ImageView) itemView.findViewById(R.id.imgThumb);
            themeNameText = (TextView) itemView.findViewById(R.id.tvThemeName);
            clickableView = (View) itemView.findViewById(R.id.clickableView);
        }
    }

    public interface OnThemeClickListener {
        void onThemeClick(int pos);
    }
}
