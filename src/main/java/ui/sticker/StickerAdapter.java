/*
 * Shows sticker images in one of two modes: in "normal" mode the items come from the files array,
 * otherwise from the paths list, and the bind, the click handler and getItemCount all pick the
 * same source. Each cell is a square a quarter of the screen width across, and images bypass
 * Glide's caches. In normal mode a tap reports the file's path. In the other mode the first four
 * positions either tag the path for the listener or start another activity for a result, which
 * goes to the host activity rather than to this adapter.
 */
package ui.sticker;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotia.HashTagActivity;
import com.quanotia.NearestPlaceActivity;

import app.editor.R;
import app.video.util.VideoEditorUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    public Activity activity;
    public File[] files;
    /**
     * This is compared with equals in every bind, click and count, so it must not be null.
     */
    public String mode;
    public StickerSelectListener listener;
    public ArrayList<String> paths;

    public StickerSelectListener getListener() {
        return listener;
    }


    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public LinearLayout itemLayout;


        public StickerViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.ivSticker);
            itemLayout = itemView.findViewById(R.id.ll_sticker);
        }
    }

    public StickerAdapter(Activity activity, ArrayList<String> paths, File[] files, String mode) {
        this.activity = activity;
        this.files = files;
        this.mode = mode;
        this.paths = paths;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(activity).inflate(R.layout.layout_stickers_raw, viewGroup, false);
        return new StickerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, final int position) {
        if (mode.equals("normal")) {
            holder.iconView.setBackground(null);
            // With disk and memory caching both off, each bind reads the file again, so a file
            // rewritten at the same path shows its new content. If getScreenWidth returns 1080,
            // the cell is 270 by 270 pixels.
            Glide.with(activity).load(new File(files[position].getAbsolutePath())).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.iconView);
            holder.itemLayout.setLayoutParams(new LinearLayout.LayoutParams(VideoEditorUtils.getScreenWidth() / 4, VideoEditorUtils.getScreenWidth() / 4));
        } else {
            holder.iconView.setBackground(null);
            Glide.with(activity).load(new File(paths.get(position))).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.iconView);
            holder.itemLayout.setLayoutParams(new LinearLayout.LayoutParams(VideoEditorUtils.getScreenWidth() / 4, VideoEditorUtils.getScreenWidth() / 4));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode.equals("normal")) {
                    listener.onStickerSelected(files[position].getAbsolutePath(), mode);
                } else {
                    // Position 0 is reported with the tag "date" instead of the mode. Position 1
                    // never reaches the listener; it opens NearestPlaceActivity with request code
                    // 12.
                    if (position == 0) {
                        listener.onStickerSelected(paths.get(position), "date");
                    } else if (position == 1) {
                        Intent intent = new Intent(activity, NearestPlaceActivity.class);
                        activity.startActivityForResult(intent, 12);
                    } else if (position == 2) {
                        // At positions 2 and 3, a file named after the hashtag_default string plus
                        // ".png" opens HashTagActivity with request code 1501. Any other file is
                        // reported, tagged "celsius" at 2 and "normal" at 3.
                        if (new File(paths.get(position)).getName().equals(activity.getResources().getString(R.string.hashtag_default) + ".png")) {
                            Intent intent = new Intent(activity, HashTagActivity.class);
                            activity.startActivityForResult(intent, 1501);
                        } else {
                            listener.onStickerSelected(paths.get(position), "celsius");

                        }
                    } else if (position == 3) {
                        if (new File(paths.get(position)).getName().equals(activity.getResources().getString(R.string.hashtag_default) + ".png")) {
                            Intent intent = new Intent(activity, HashTagActivity.class);
                            activity.startActivityForResult(intent, 1501);
                        } else {
                            listener.onStickerSelected(paths.get(position), "normal");

                        }
                    } else {
                        listener.onStickerSelected(paths.get(position), "normal");
                    }
                }
            }
        });

    }


    public void setListener(StickerSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count must come from the same source onBindViewHolder indexes, or binding would read
        // past the end of the other collection.
        if (mode.equals("normal")) {
            return files.length;
        } else {
            return paths.size();
        }
    }

}
