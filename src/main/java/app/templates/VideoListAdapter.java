/*
 * Lists video items in a RecyclerView, mixing native ad rows with video rows and driving paging.
 * Items whose selected flag is true become ad rows. Every other item shows a cleaned title and a
 * thumbnail from the remote host, and a tap opens the list activity with the full list and the
 * tapped position. Binding the last row asks the load-more listener for the next page. Callers
 * replace the list through setItems and update hasMoreItems after each page arrives.
 */
package app.templates;

import app.main.R;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.video.model.VideoItem;

import com.quanotia.VideoTemplateMaker.NV_VideoListActivity;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two view-type codes must match between getItemViewType and onCreateViewHolder, or a
     * holder would be cast to the wrong class.
     */
    public static final int VIEW_TYPE_AD = 10;
    public final int videoViewType = 20;
    public ArrayList<VideoItem> items;
    public Activity activity;

    public VideoListAdapter(Activity activity, ArrayList<VideoItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setItems(ArrayList<VideoItem> newItems) {
        this.items = newItems;
        notifyDataSetChanged();
    }

    /**
     * Increased before each request, so the first load-more asks for page 2.
     */
    public int currentPage = 1;
    public boolean hasMoreItems = false;
    /**
     * Item count at the most recent page request; -1 means no request has been made yet.
     */
    private int requestedAtCount = -1;

    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page);
    }

    public OnLoadMoreListener loadMoreListener;

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's selected flag alone decides whether a row is an ad or a video.
        if (items.get(position).getSelected()) {
            return VIEW_TYPE_AD;
        } else {
            return videoViewType;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Binding the last row while more items exist moves to the next page and asks for it. A
        // rebind of that row before the list grows does not ask again. It must
        // be set whenever hasMoreItems is true.
        if (position == getItemCount() - 1 && hasMoreItems && requestedAtCount != getItemCount()) {
            requestedAtCount = getItemCount();
            currentPage++;
            loadMoreListener.onLoadMore(currentPage);
        }

        int viewType = getItemViewType(position);

        if (viewType == VIEW_TYPE_AD) {
            NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;
            // An ad is loaded only into an empty container, so rebinding a recycled ad row that
            // already holds one doesn't load another.
            if (adHolder.adContainer.getChildCount() == 0) {
                AdManager.loadNativeAd(activity, adHolder.adContainer);
            }
        } else if (viewType == videoViewType) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;

            // Cleans the raw title: digits are removed, underscores become spaces, and "boo" is
            // cut out. For example, "boo_party_2" becomes " party " before formatTitle and the
            // trim.
            String title = items.get(position).getTitle().trim().replaceAll("[0-9]", "").replace("_", " ").replace("boo", "");
            String videoName = Utils.formatTitle(title).trim();
            String removeV = removeSuffix(videoName, 1);

            videoHolder.nameText.setText(removeV);

            // The thumbnail URL is the host prefix plus the item's thumb path. When the item has
            // no thumb, an empty path is loaded instead, with bg_card as the placeholder.
            String path = app.network.HostSettings.videoThumbHost;
            if (items.get(position).getVideoThumb() != null) {
                path = path + items.get(position).getVideoThumb();
            } else {
                path = "";
            }
            com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> dr = com.bumptech.glide.Glide.with(activity).load(path).placeholder(R.drawable.bg_card);
            dr.into(videoHolder.thumbnail);
            videoHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks the network first; when offline, a toast is shown and nothing is
                    // opened.
                    if (!Utils.isNetworkAvailable(activity)) {
                        Toast.makeText(activity, "Please Connect to Internet.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (items.get(position) != null) {
                        // Sends the whole item list as "mdata" plus the position captured at bind
                        // time, so the next screen can page through every item.
                        activity.startActivity(new Intent(activity, NV_VideoListActivity.class).putExtra("mdata", items).putExtra("position", position));
                        return;
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the ad code gets a video holder.
        if (viewType == VIEW_TYPE_AD) {
            return new NativeAdViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.native_bottom, parent, false));
        } else {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video, parent, false));
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameText;
        public FrameLayout adContainer;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.video_thumb);
            nameText = itemView.findViewById(R.id.video_name);
            adContainer = itemView.findViewById(R.id.native_ad);
        }
    }

    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout adContainer;

        public NativeAdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.native_ad);
        }
    }

    /**
     * Takes the word after the last space; with no space, the whole name is that word. If the word
     * is "v" in any case, the last length characters are cut: "Birthday V" with length 1 becomes
     * "Birthday ", keeping the space, and a bare "v" becomes "".
     */
    public static String removeSuffix(String name, int length) {
        String endword = name.substring(name.lastIndexOf(" ") + 1);

        return endword.trim().toLowerCase().equals("v") ? name.substring(0, name.length() - length) : name;
    }
}
