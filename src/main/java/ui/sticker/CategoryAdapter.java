/*
 * Shows sticker categories as icons in a RecyclerView and highlights the one at selectedIndex. The
 * category whose id is "0" shows a bundled drawable, and every other icon is fetched by Glide from
 * VideoEditorUtils.baseUrl joined with a slash to the category's icon path. A tap moves the
 * highlight, rebinds all rows, then passes the full list and the tapped index to the listener,
 * which must be set with setListener before any row is tapped.
 */
package ui.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.R;
import app.video.model.StickerCategory;
import app.video.util.VideoEditorUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    public Context context;
    public ArrayList<StickerCategory> categories;
    /**
     * Because this starts at 0, the first category is highlighted before any tap.
     */
    public int selectedIndex = 0;
    public CategorySelectListener listener;

    public CategorySelectListener getListener() {
        return listener;
    }


    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;

        public LinearLayout itemLayout;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.ivSticker);
            itemLayout = itemView.findViewById(R.id.ll_sticker);
        }
    }

    public CategoryAdapter(Context context, ArrayList<StickerCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_category_stickers_raw, viewGroup, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        // Both branches set a background, so a recycled row never keeps the highlight of a row it
        // showed before.
        if (selectedIndex == position) {
            holder.itemLayout.setBackground(context.getResources().getDrawable(R.drawable.select_cate));
        } else {
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
        }

        if (categories.get(position).getId().equals("0")) {
            Glide.with(context).load(R.drawable.custom_new).into(holder.iconView);
        } else {
            Glide.with(context).load(VideoEditorUtils.baseUrl + "/" + categories.get(position).getIcon()).into(holder.iconView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The background is decided only while binding, so rebinding every row both clears
                // the old highlight and draws the new one.
                selectedIndex = position;
                notifyDataSetChanged();
                listener.onCategorySelected(categories, position);
            }
        });
    }

    public void setListener(CategorySelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

}
