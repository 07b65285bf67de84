/*
 * Lists face templates in a RecyclerView, labelling each row with the template string and a
 * 1-based number and drawing the same face bitmap in every row. A tap stores the row as
 * selectedPosition, reports that item's face resource id to the listener and rebinds every row.
 * onBindViewHolder then moves the red rounded frame to the new row.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.video.R;
import app.video.task.FaceItem;

import java.util.List;

public class FaceAdapter extends RecyclerView.Adapter<FaceAdapter.FaceHolder> {

    public Activity activity;
    public List<FaceItem> items;
    public OnFaceSelectListener listener;
    public Bitmap faceBitmap;
    /**
     * Row that gets the red frame; it starts at 0, so the first shown row is highlighted before
     * any tap.
     */
    public int selectedPosition=0;

    public interface OnFaceSelectListener {
        void onItemSelected(int resId);
    }

    /**
     * The list passed in is changed in place, so the caller's list loses its first entry too; an
     * empty list makes remove(0) throw IndexOutOfBoundsException.
     */
    public FaceAdapter(Activity activity, Bitmap faceBitmap, List<FaceItem> items, OnFaceSelectListener listener) {
        this.activity = activity;
        this.faceBitmap=faceBitmap;
        this.items = items;
        // the first entry of the list is not shown
        this.items.remove(0);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull FaceHolder holder, final int position) {
        String title = activity.getResources().getString(R.string.template);
        holder.categoryText.setText(title + " " + (position + 1));
        if (position == selectedPosition)
            holder.frame.setBackground(activity.getResources().getDrawable(R.drawable.red_round_corner));
        else
            holder.frame.setBackground(null);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions count after the constructor's removal: tapping row 2 reports the face
                // id of what was index 3 in the caller's original list.
                selectedPosition = position;
                listener.onItemSelected(items.get(selectedPosition).getFaceResId());
                // Rebinds every row, so the old selection loses its frame and the new one gains
                // it.
                FaceAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public FaceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.faces_adater, null, false);
        return new FaceHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FaceHolder extends RecyclerView.ViewHolder {

        public ImageView faceImage;
        public TextView categoryText;
        public LinearLayout frame;

        public FaceHolder(@NonNull View itemView) {
            super(itemView);
            faceImage = itemView.findViewById(R.id.iv_face);
            categoryText = itemView.findViewById(R.id.tv_category);
            frame = itemView.findViewById(R.id.ll_frame);
            // The bitmap is set once, when the holder is created, and not in onBindViewHolder, so
            // every row shows the same image however holders are recycled.
            faceImage.setImageBitmap(faceBitmap);
        }
    }

}
