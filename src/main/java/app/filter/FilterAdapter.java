/*
 * Shows one preview bitmap and one label per filter in a RecyclerView and tracks a single selected
 * row. The row count comes from VideoEditorUtils.filterCommands. Images come from the supplied
 * bitmaps list and labels from VideoEditorUtils.filterResIds at the same position, so both need at
 * least that many entries. A tap stores the position, tells the listener, then rebinds every row
 * so that only the new selection is highlighted.
 */
package app.filter;

import app.R;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.video.util.VideoEditorUtils;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    public Activity activity;
    public OnFilterSelectedListener listener;
    /**
     * A value of -1 means no row is highlighted until the first tap.
     */
    public int selectedIndex = -1;
    public ArrayList<Bitmap>  bitmaps ;
    public FilterAdapter(Activity activity, ArrayList<Bitmap> bitmaps, OnFilterSelectedListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.bitmaps  = bitmaps;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder filterViewHolder, final int i) {
        filterViewHolder.image.setImageBitmap(bitmaps.get(i));
        filterViewHolder.label.setText(activity.getResources().getText(VideoEditorUtils.filterResIds[i]));
        if (i == selectedIndex) {
            filterViewHolder.frame.setBackground(activity.getResources().getDrawable(R.drawable.red_round_corner));
        } else {
            // A recycled row may still carry an earlier highlight, so it is cleared here.
            filterViewHolder.frame.setBackground(null);
        }

        // The handler captures the position from this bind, and the full refresh after a tap
        // rebinds it.
        filterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = i;
                listener.onFilterSelected(i);
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view is inflated without a parent, so its root layout params are not applied.
        return new FilterViewHolder(activity.getLayoutInflater().inflate(R.layout.filter_item_layout, null, false));
    }

    @Override
    public int getItemCount() {
        return VideoEditorUtils.filterCommands.length;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView label;
        public LinearLayout frame;
        public FilterViewHolder(@NonNull View view) {
            super(view);
            image     = view.findViewById(R.id.filterimg);
            frame     = view.findViewById(R.id.ll_frame);
            label     = view.findViewById(R.id.filter_text);
        }
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(int i);
    }
}
