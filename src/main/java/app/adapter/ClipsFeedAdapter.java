/*
 * Feeds a RecyclerView of mixed rows from MediaItem objects through the autoplay video adapter
 * base class: items whose text starts with "text" become text rows, and all others become video
 * cards inflated from clipsfeed_view. getItemViewType and onBindViewHolder apply the same prefix
 * test, so the holder built for a position is the one that bind casts to. Each card gets its URLs,
 * looping and two click listeners at bind time. The holder's muted flag carries the volume choice
 * into videoStarted.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.video.R;
import app.video.model.MediaItem;
import com.allattentionhere.autoplayvideos.AAH_CustomViewHolder;
import com.allattentionhere.autoplayvideos.AAH_VideosAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ClipsFeedAdapter extends AAH_VideosAdapter {
    public final Picasso imageLoader;
    public final List<MediaItem> items;
    public static final int TYPE_CARD = 0;
    public static final int TYPE_TEXT = 1;

    /**
     * Holder for Text
     */
    public class ClipsTextHolder extends AAH_CustomViewHolder {
        public final TextView textView;

        public ClipsTextHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv);
        }
    }

    /**
     * Holder for a media card
     */
    public class ClipsCardHolder extends AAH_CustomViewHolder {
        public final ImageView volumeButton;
        public final TextView textView;
        public final ImageView playbackButton;
        public final ProgressBar progressBar;
        public FrameLayout feedFrame;
        /**
         * False on a new holder and never reset in onBindViewHolder, so a recycled holder keeps
         * the mute choice made on the item it showed before.
         */
        public boolean muted;

        public ClipsCardHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv);
            volumeButton = view.findViewById(R.id.img_vol);
            playbackButton = view.findViewById(R.id.img_playback);
            progressBar = view.findViewById(R.id.videoLoadProgress);
            feedFrame = view.findViewById(R.id.feedframe);
        }

        /**
         * Pauses through the base class first, then shows the play icon, so every pause that goes
         * through this method updates the button.
         */
        @Override
        public void pauseVideo() {
            super.pauseVideo();
            playbackButton.setImageResource(R.drawable.exo_icon_play);
        }

        /**
         * A blank drawable replaces the button image, so a playing card shows no playback icon.
         * The spinner is then hidden and the stored mute choice is applied with its icon, so a
         * choice made before playback began still holds.
         */
        @Override
        public void videoStarted() {
            super.videoStarted();
            playbackButton.setImageResource(R.drawable.blank);

            progressBar.setVisibility(View.GONE);
            if (muted) {
                muteVideo();
                volumeButton.setImageResource(R.drawable.ic_mute);
            } else {
                unmuteVideo();
                volumeButton.setImageResource(R.drawable.ic_unmute);
            }
        }
    }

    public ClipsFeedAdapter(List<MediaItem> items, Picasso imageLoader) {
        this.items = items;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Case-sensitive prefix test: "text intro" gives TYPE_TEXT, while "Text intro" or "my text"
     * give TYPE_CARD; startsWith throws if getText returns null.
     */
    @Override
    public int getItemViewType(int position) {
        MediaItem item = items.get(position);
        if (item.getText().startsWith("text")) {
            return TYPE_TEXT;
        }
        return TYPE_CARD;
    }

    @Override
    public AAH_CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TEXT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_text, parent, false);
            return new ClipsTextHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clipsfeed_view, parent, false);
            return new ClipsCardHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final AAH_CustomViewHolder holder, final int position) {
        MediaItem item = items.get(position);

        // Must stay the same test as in getItemViewType; if the two differ, the casts below meet
        // the wrong holder class and throw ClassCastException.
        if(item.getText().startsWith("text")){
            ((ClipsTextHolder)holder).textView.setText(items.get(position).getText());

        }else {
            final ClipsCardHolder videoHolder = (ClipsCardHolder) holder;
            videoHolder.textView.setText(items.get(position).getText());
            holder.setVideoUrl(items.get(position).getPath());
            holder.setImageUrl(items.get(position).getThumbnail());
            // Loads the image only when the thumbnail is non-null and non-empty.
            if (items.get(position).getThumbnail() != null && !items.get(position).getThumbnail().isEmpty()) {
                // RGB_565 decodes with no alpha at two bytes per pixel, half the memory of
                // ARGB_8888.
                imageLoader.load(holder.getImageUrl())
                        .config(Bitmap.Config.RGB_565)
                        .into(holder.getAAH_ImageView());
            }

            holder.setLooping(true);

            // Reads isPlaying at tap time, so the one button both pauses and resumes, and records
            // the new state with setPaused each time.
            videoHolder.playbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.isPlaying()) {
                        holder.pauseVideo();
                        holder.setPaused(true);
                    } else {
                        holder.playVideo();
                        holder.setPaused(false);
                    }
                }
            });

            videoHolder.volumeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Acts on the current flag and flips it last: on a new holder (muted false)
                    // the first tap mutes the video, shows the mute icon and sets muted to true.
                    if (((ClipsCardHolder) holder).muted) {
                        holder.unmuteVideo();
                        ((ClipsCardHolder) holder).volumeButton.setImageResource(R.drawable.ic_unmute);

                    } else {
                        holder.muteVideo();
                        ((ClipsCardHolder) holder).volumeButton.setImageResource(R.drawable.ic_mute);
                    }
                    ((ClipsCardHolder) holder).muted = !((ClipsCardHolder) holder).muted;
                }
            });


            // Only null hides the controls; an empty thumbnail skips the image load above yet
            // leaves both buttons visible. Both branches set visibility because holders are
            // recycled.
            if (items.get(position).getThumbnail() == null) {
                videoHolder.volumeButton.setVisibility(View.GONE);
                videoHolder.playbackButton.setVisibility(View.GONE);
                videoHolder.progressBar.setVisibility(View.GONE);
            } else {
                videoHolder.volumeButton.setVisibility(View.VISIBLE);
                videoHolder.playbackButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
