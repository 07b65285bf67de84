/*
 * Shows category names in a RecyclerView and marks one selected row with an indicator view. A tap
 * on a row stores that row's position as selected, then hands the position and the whole category
 * list to the registered listener. The list is held by reference, so the row count always follows
 * its current size.
 */
package app.templates;

import app.main.R;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.video.model.CategoryResponse;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Not copied: changes made by the caller show up after the next notify.
     */
    public List<CategoryResponse.CategoryItem> categories;
    public OnCategoryClickListener listener;
    public Context context;

    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Starts at 0, so the first row is marked before any tap.
     */
    public int selectedPosition = 0;

    public interface OnCategoryClickListener {
        void onCategoryClick(int position, List<CategoryResponse.CategoryItem> categories);
    }


    public CategoryAdapter(Context context, List<CategoryResponse.CategoryItem> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        CategoryResponse.CategoryItem category = categories.get(position);
        holder.titleText.setText(category.getCategoryName());
        // Shows the indicator only on the row matching selectedPosition and hides it on every
        // other row, so recycled rows don't keep a stale mark.
        if (selectedPosition == position) {
            holder.selectionIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.selectionIndicator.setVisibility(View.GONE);
        }

        // A new click handler is attached on every bind, capturing the position from that bind.
        // setListener must be called before any tap, because the listener is used without a null
        // check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;

                listener.onCategoryClick(position, categories);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView catImage;
        public TextView titleText;
        public View selectionIndicator;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            catImage = itemView.findViewById(R.id.cat_img);
            titleText = itemView.findViewById(R.id.cat_title);
            // Each holder looks up its views once when created, so binding doesn't have to search
            // the view tree again.
            selectionIndicator = itemView.findViewById(R.id.view);
        }
    }
}
