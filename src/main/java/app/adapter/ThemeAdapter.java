/*
 * Lists theme image files in a RecyclerView, loading each file and one shared thumbnail bitmap
 * into its row with Glide. Rows whose path does not end in .png or .jpg are collapsed and their
 * file is deleted during binding. The array keeps the entry, so the item count and positions stay
 * the same. A tap on a row's clickable view reports its position and absolute path to the
 * listener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotia.view.ScaleCardLayout;

import app.video.R;
import com.bumptech.glide.Glide;

import java.io.File;

@SuppressLint("WrongConstant")
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeHolder> {

    public Activity activity;
    public int itemHeight, itemWidth;
    public File[] themeFiles;
    public LayoutInflater inflater;
    public OnThemeSelectListener listener;
    public Bitmap thumbnail;

    public interface OnThemeSelectListener {
        void onThemeSelected(int pos, String path);
    }

    public ThemeAdapter(Activity activity, File[] themeFiles, Bitmap thumbnail, int itemWidth, int itemHeight, OnThemeSelectListener listener) {
        this.activity = activity;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.themeFiles = themeFiles;
        inflater = LayoutInflater.from(activity);
        this.listener = listener;
        this.thumbnail = thumbnail;
    }

    /**
     * Returns the whole array length, the same value as getItemCount; temaId is not read.
     */
    public int getFileCount(int temaId) {
        return themeFiles.length;
    }

    public class ThemeHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public ImageView themeImage, thumbnailImage;
        public ScaleCardLayout cardLayout;
        public TextView nameText;
        public View clickableView;

        public ThemeHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cbSelect);
            themeImage = itemView.findViewById(R.id.ivframe);
            cardLayout = itemView.findViewById(R.id.itemframe);
            thumbnailImage = itemView.findViewById(R.id.imgThumb);
            nameText = itemView.findViewById(R.id.tvThemeName);
            clickableView = itemView.findViewById(R.id.clickableView);
        }
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeHolder(inflater.inflate(R.layout.movie_theme_items, parent, false));
    }

    @Override
    public void onBindViewHolder(ThemeHolder holder, final int position) {
        // The suffix test is case-sensitive: "sky.jpg" is shown, while "sky.JPG" or "sky.jpeg" is
        // hidden and deleted.
        if (themeFiles[position].getAbsolutePath().endsWith(".png") || themeFiles[position].getAbsolutePath().endsWith(".jpg")) {
            // Both views are made visible again here because holders are recycled; a holder that
            // last showed a non-image entry would otherwise stay collapsed.
            holder.cardLayout.setVisibility(View.VISIBLE);
            holder.itemView.setVisibility(View.VISIBLE);
            Glide.with(activity).load(themeFiles[position].getAbsolutePath()).into(holder.themeImage);
            Glide.with(activity).load(thumbnail).into(holder.thumbnailImage);
        } else {
            // files that are not images are hidden and deleted
            holder.cardLayout.setVisibility(View.GONE);
            holder.itemView.setVisibility(View.GONE);
            themeFiles[position].delete();
        }
        // The listener is set for every row, and the path is read from the array at tap time
        // rather than at bind time.
        holder.clickableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onThemeSelected(position, themeFiles[position].getAbsolutePath());
            }
        });
    }

    @Override
    public int getItemCount() {
        return themeFiles.length;
    }
}
