/*
 * Shows a row of bitmap thumbnails in which the selected one is fully opaque and the rest are at
 * 30 percent alpha. Tapping a thumbnail makes it the selection, redraws every row and passes its
 * bitmap to the listener. selectedPosition starts at 0, so the first thumbnail appears selected
 * before any tap.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.editor.R;

import java.util.ArrayList;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {

    public ArrayList<Bitmap> bitmaps;
    public OnThumbnailClickListener listener;
    public int selectedPosition = 0;
    public Context context;

    public ThumbnailAdapter(Context context, ArrayList<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        this.context = context;
    }

    public OnThumbnailClickListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbnailViewHolder holder, int position) {
        holder.thumbnailView.setImageBitmap(bitmaps.get(position));

        if (position == selectedPosition) {
            holder.itemView.setAlpha(1f);
        } else {
            holder.itemView.setAlpha(0.3f);
        }

        holder.itemView.setOnClickListener(v -> {
            selectedPosition = position;
            // Rebinding all rows dims the old selection and brightens the new one in one pass; the
            // listener is called afterwards and must be set before the first tap.
            notifyDataSetChanged();
            listener.onThumbnailClick(bitmaps.get(position));
        });
    }

    @NonNull
    @Override
    public ThumbnailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.thumbnails, null, false);
        return new ThumbnailViewHolder(itemView);
    }

    public void setListener(OnThumbnailClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnailView;

        public ThumbnailViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.iv_thumbs);
        }
    }

    public interface OnThumbnailClickListener {
        public void onThumbnailClick(Bitmap bitmap);
    }
}
