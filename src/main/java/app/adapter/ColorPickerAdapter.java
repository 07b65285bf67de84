/*
 * Shows a fixed array of color ints as a RecyclerView list where each row is an ImageView tinted
 * with its color. Tapping a row passes that color int to the listener set through
 * setOnColorSelectedListener. Rows are inflated with the activity's layout inflater, and the item
 * count is the array length.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.editor.R;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder> {
    public OnColorSelectedListener listener;
    public int[] colors;
    public Activity activity;

    public ColorPickerAdapter(int[] colors, Activity activity) {
        this.colors = colors;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        // setColorFilter tints the image with the raw color int, so each row's look comes from its
        // array entry rather than from the layout.
        holder.colorView.setColorFilter(colors[position]);
        holder.colorView.setOnClickListener(v -> {
            // The listener field is read at click time, so it must be set before the first tap;
            // setting it later takes effect without rebinding.
            listener.onColorSelected(colors[position]);
        });
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.color_layout, parent, false);
        return new ColorViewHolder(view);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public interface OnColorSelectedListener {
        public void onColorSelected(int color);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        public ImageView colorView;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color_change);
        }
    }
}
