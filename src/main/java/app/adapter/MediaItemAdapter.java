/*
 * Builds a video feed for an autoplay RecyclerView from MediaItem objects: items whose text starts
 * with "text" become plain rows from single_text, and all others become single_card video cards.
 * onCreateViewHolder picks the holder by view type, and onBindViewHolder repeats the same test
 * before casting, so both must change together. Card binding fills the caption, video URL and
 * thumbnail, turns on looping, wires the play and volume buttons, and shows or hides the controls
 * by thumbnail. The holder callbacks pauseVideo and videoStarted keep the button icons in step
 * with playback.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.video.R;
import app.video.model.MediaItem;
import com.allattentionhere.autoplayvideos.AAH_CustomViewHolder;
import com.allattentionhere.autoplayvideos.AAH_VideosAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MediaItemAdapter extends AAH_VideosAdapter {
    public final Picasso imageLoader;
    public final List<MediaItem> items;
    /**
     * Only TYPE_TEXT is tested in onCreateViewHolder, so any other view type value yields a card
     * holder.
     */
    public static final int TYPE_CARD = 0;
    public static final int TYPE_TEXT = 1;

    /**
     * Holder for Text
     */
    public class MediaTextHolder extends AAH_CustomViewHolder {
        public final TextView textView;

        public MediaTextHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv);
        }
    }

    /**
     * Holder for a media card
     */
    public class MediaCardHolder extends AAH_CustomViewHolder {
        public final ImageView volumeButton;
        public final TextView textView;
        public final ImageView playbackButton;
        public final ProgressBar progressBar;
        /**
         * Per-holder mute choice; false on a new holder, and re-applied each time videoStarted runs so the
         * volume state and icon stay in step.
         */
        public boolean muted;

        public MediaCardHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv);
            volumeButton = view.findViewById(R.id.img_vol);
            playbackButton = view.findViewById(R.id.img_playback);
            progressBar = view.findViewById(R.id.videoLoadProgress);
        }

        /**
         * Pauses through the base class, then shows the play icon, so the button offers play while
         * the video is stopped.
         */
        @Override
        public void pauseVideo() {
            super.pauseVideo();
            playbackButton.setImageResource(R.drawable.exo_icon_play);
        }

        /**
         * Shows the pause icon, hides the load spinner and applies the stored mute choice, calling
         * muteVideo when muted and unmuteVideo otherwise.
         */
        @Override
        public void videoStarted() {
            super.videoStarted();
            playbackButton.setImageResource(R.drawable.exo_icon_pause);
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

    public MediaItemAdapter(List<MediaItem> items, Picasso imageLoader) {
        this.items = items;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Case-sensitive prefix test: "text 1" is a text row, while "Text 1" and "subtext" are cards;
     * startsWith throws if getText returns null.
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
            return new MediaTextHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_card, parent, false);
            return new MediaCardHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final AAH_CustomViewHolder holder, final int position) {
        MediaItem item = items.get(position);

        if(item.getText().startsWith("text")){
            ((MediaTextHolder)holder).textView.setText(items.get(position).getText());

        }else {
            // The cast holds because getItemViewType applied the same prefix test; a mismatch
            // would throw ClassCastException.
            final MediaCardHolder videoHolder = (MediaCardHolder) holder;
            videoHolder.textView.setText(items.get(position).getText());
            holder.setVideoUrl(items.get(position).getPath());
            holder.setImageUrl(items.get(position).getThumbnail());
            // The image loader only runs for a non-null, non-empty thumbnail URL; otherwise the holder
            // keeps whatever image it had.
            if (items.get(position).getThumbnail() != null && !items.get(position).getThumbnail().isEmpty()) {
                // Picasso decodes into RGB_565, at two bytes per pixel with no alpha, half the
                // memory of ARGB_8888.
                imageLoader.load(holder.getImageUrl())
                        .config(Bitmap.Config.RGB_565)
                        .into(holder.getAAH_ImageView());
            }

            // Set on every bind, so a recycled holder loops whatever item it showed before.
            holder.setLooping(true);

            // Reads isPlaying at tap time, so one button both pauses and resumes; setPaused
            // records the new state next to each call.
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

            // Acts on the current flag first and flips it last, so the first tap on a new holder
            // (muted false) mutes the video, shows the mute icon and sets muted to true.
            videoHolder.volumeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((MediaCardHolder) holder).muted) {
                        holder.unmuteVideo();
                        ((MediaCardHolder) holder).volumeButton.setImageResource(R.drawable.ic_unmute);

                    } else {
                        holder.muteVideo();
                        ((MediaCardHolder) holder).volumeButton.setImageResource(R.drawable.ic_mute);
                    }
                    ((MediaCardHolder) holder).muted = !((MediaCardHolder) holder).muted;
                }
            });


            // Both branches set visibility because holders are recycled; without the VISIBLE
            // branch, a card reused after a null-thumbnail item would keep its buttons hidden.
            // Only null counts here, so an empty string still shows both buttons although no image
            // was loaded.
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
