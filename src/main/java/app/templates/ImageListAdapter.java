/*
 * Shows local image files as thumbnails loaded by Glide and reports taps to a listener supplied by
 * the editor activity. The row count comes from the itemCount argument, not from the length of
 * paths. Each tap passes the clicked view and its position to the listener.
 */
package app.templates;

import app.main.R;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotia.VideoTemplateMaker.NV_VideoEditorActivity;


import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;

import java.io.File;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {
    public Context context;
    /**
     * paths must hold at least this many entries, because binding reads paths[position] for every
     * position below it.
     */
    public int itemCount = 0;
    public String[] paths;
    public NV_VideoEditorActivity.OnImageClickListener clickListener;

    public ImageListAdapter(Context context, int itemCount, String[] paths, NV_VideoEditorActivity.OnImageClickListener clickListener) {
        this.context = context;
        this.itemCount = itemCount;
        this.paths = paths;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_img_list_, parent, false);
        return new ImageViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // The path is wrapped in a File, so Glide reads from local storage rather than a URL.
        Glide.with(context).load(new File(paths[position])).into(holder.thumbnail);
        // The lambda captures the position from this bind and passes it on with the clicked view.
        holder.thumbnail.setOnClickListener(v -> clickListener.onImageClick(v, position));
    }


    @Override
    public int getItemCount() {
        // Returns the count given to the constructor; it is not checked against paths.
        return itemCount;
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public ImageViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.gallery);
        }
    }
}
