/*
 * Shows templates in a paged grid where null entries are native ad slots and all other entries are
 * thumbnail cells loaded with Glide from the CDN base URL plus each template's thumbnail path.
 * Binding the last row while hasMore is true increments pageIndex and asks the load-more listener
 * for that page. The grown list comes back through setTemplates, and setHasMore decides whether
 * another page is requested. Cell taps report the adapter position to the item click listener.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;

import androidx.annotation.NonNull;

import app.ads.AdManager;
import app.editor.R;
import app.template.model.Template;
import app.video.util.VideoEditorUtils;

import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public List<Template> templates;
    public final int VIEW_TYPE_TEMPLATE = 20;
    public static final int VIEW_TYPE_AD = 10;
    /**
     * pageIndex starts at 1, so the first load-more request asks for page 2.
     */
    public int pageIndex = 1;
    public boolean hasMore = false;
    public OnItemClickListener itemClickListener;
    public OnLoadMoreListener loadMoreListener;

    public void setTemplates(List<Template> templates) {
        this.templates = templates;
        notifyDataSetChanged();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public TemplateAdapter(Activity activity, List<Template> templates) {
        this.templates = templates;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public int getItemViewType(int position) {
        return templates.get(position) == null ? VIEW_TYPE_AD : VIEW_TYPE_TEMPLATE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each bind of the last row while hasMore is true raises pageIndex before the request, so
        // binding it twice asks for pages 2 and then 3. hasMore is the only guard, and
        // loadMoreListener must be set whenever hasMore is true.
        if (position == getItemCount() - 1 && hasMore) {
            loadMoreListener.onLoadMore(++pageIndex);
        }
        if (getItemViewType(position) == VIEW_TYPE_AD) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // An ad is loaded only into an empty container, so a recycled ad holder that already
            // has children is not reloaded.
            if (adViewHolder.adContainer.getChildCount() == 0) {
                AdManager.loadNativeAd(activity, adViewHolder.adContainer);
            }
        } else {
            TemplateViewHolder templateHolder = (TemplateViewHolder) holder;
            // The cell is a third of the screen width by a third of the screen height, so a 1080
            // by 2400 screen gives 360 by 800 pixels.
            templateHolder.templatesLayout.setLayoutParams(new LinearLayout.LayoutParams(VideoEditorUtils.getScreenWidth() / 3,
                    VideoEditorUtils.getScreenHeight() / 3));
            RequestBuilder<android.graphics.drawable.Drawable> requestBuilder;
            // The URL is cdnUrl, a slash, then getThumbnailUrl, so thumbnail values are paths
            // relative to the CDN base; the placeholder shows until the image arrives.
            requestBuilder = Glide.with(activity)
                    .load(VideoEditorUtils.cdnUrl + "/" + templates.get(position).getThumbnailUrl())
                    .placeholder(activity.getResources().getDrawable(R.drawable.ef_image_placeholder));
            requestBuilder.into(templateHolder.imageView);
            templateHolder.templatesLayout.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // The position reported counts ad slots, so a listener that maps it back to a
                    // template must index the same list, nulls included.
                    itemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_AD) {
            return new AdViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.native_bottom, parent, false));
        } else {
            return new TemplateViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.template_item, parent, false));
        }
    }

    public static class TemplateViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout templatesLayout;
        public ShapeableImageView imageView;

        public TemplateViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_pic);
            templatesLayout = itemView.findViewById(R.id.ll_templates);
            // All corners are rounded to 10 pixels, once per holder rather than on each bind.
            imageView.setShapeAppearanceModel(imageView.getShapeAppearanceModel()
                    .toBuilder()
                    .setAllCorners(CornerFamily.ROUNDED, 10f)
                    .build());
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.native_ad);
        }
    }

    public interface OnLoadMoreListener {
        public void onLoadMore(int pageIndex);
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
