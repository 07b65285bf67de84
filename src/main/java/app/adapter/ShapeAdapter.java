/*
 * Shows a row of shape icons for the blur screen, tinting the one at selectedPosition with the
 * primary colour and the rest white. A tap only forwards its position to the activity's
 * onShapeSelected. The adapter never changes selectedPosition itself, so the highlight moves only
 * when that field is assigned from outside and the rows are rebound.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotia.blurShapeBlurActivity;

import androidx.annotation.NonNull;

import app.video.R;
import app.video.ShapeItem;

import java.util.ArrayList;

public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeHolder> {

    public blurShapeBlurActivity activity;
    public ArrayList<ShapeItem> shapes;
    /**
     * Starts at 0, so the first shape is tinted before any selection is made.
     */
    public int selectedPosition=0;

    public ShapeAdapter(blurShapeBlurActivity activity, ArrayList<ShapeItem> shapes) {
        this.activity = activity;
        this.shapes = shapes;
    }

    public class ShapeHolder extends RecyclerView.ViewHolder {
        public ImageView shapeImage;
        public LinearLayout shapeFrame;

        public ShapeHolder(@NonNull View itemView) {
            super(itemView);
            shapeImage = itemView.findViewById(R.id.shaps);
            shapeFrame = itemView.findViewById(R.id.shapitem_frame);

        }
    }

    @NonNull
    @Override
    public ShapeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.blur_shap_layout, parent, false);
        return new ShapeHolder(view);
    }

    @Override
    public int getItemCount() {
        return shapes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ShapeHolder holder, final int position) {

        holder.shapeImage.setImageResource(shapes.get(position).getIconRes());

        holder.shapeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onShapeSelected(position);
            }
        });

        // Both branches set a filter because holders are recycled; without the white branch, a
        // reused row would keep the primary tint.
        if (position==selectedPosition){
            holder.shapeImage.setColorFilter(activity.getResources().getColor(R.color.colorPrimary));
        }else {
            holder.shapeImage.setColorFilter(activity.getResources().getColor(R.color.white));
        }
    }
}
