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
import e.a0.a.v;
import e.b.a.b_2;
import e.b.a.d_2;

import java.util.List;

/**
 * Splits items into text rows and media cards by whether the item's text starts with "text"; the
 * same test picks both the view type and the bind branch, so the two must change together.
 */
public class MediaItemAdapter extends d_2 {
    public final v imageLoader;
    public final List<MediaItem> items;
    public static final int TYPE_CARD = 0;
    public static final int TYPE_TEXT = 1;

    /**
     * Holder for Text
     */
    public class MediaTextHolder extends b_2 {
        public final TextView textView;

        public MediaTextHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv);
        }
    }

    /**
     * Holder for a media card
     */
    public class MediaCardHolder extends b_2 {
        public final ImageView volumeButton;
        public final TextView textView;
        public final ImageView playbackButton;
        public final ProgressBar progressBar;
        /**
         * Per-holder mute choice; false on a new holder, and re-applied each time l0 runs so the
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

        @Override
        public void c0() {
            super.c0();
            playbackButton.setImageResource(R.drawable.exo_icon_play);
        }

        /**
         * Shows the pause icon, hides the load spinner and applies the stored mute choice, calling
         * b0 when muted and k0 otherwise.
         */
        @Override
        public void l0() {
            super.l0();
            playbackButton.setImageResource(R.drawable.exo_icon_pause);
            progressBar.setVisibility(View.GONE);
            if (muted) {
                b0();
                volumeButton.setImageResource(R.drawable.ic_mute);
            } else {
                k0();
                volumeButton.setImageResource(R.drawable.ic_unmute);
            }
        }
    }

    public MediaItemAdapter(List<MediaItem> items, v imageLoader) {
        this.items = items;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        MediaItem item = items.get(position);
        // A null item text throws here; any text beginning with "text", such as "textual", is
        // treated as a text row.
        if (item.getText().startsWith("text")) {
            return TYPE_TEXT;
        }
        return TYPE_CARD;
    }

    @Override
    public b_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TEXT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_text, parent, false);
            return new MediaTextHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_card, parent, false);
            return new MediaCardHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final b_2 holder, final int position) {
        MediaItem item = items.get(position);

        // Must match getItemViewType, or the holder cast below fails with a ClassCastException.
        if(item.getText().startsWith("text")){
            ((MediaTextHolder)holder).textView.setText(items.get(position).getText());

        }else {
            final MediaCardHolder videoHolder = (MediaCardHolder) holder;
            videoHolder.textView.setText(items.get(position).getText());
            holder.f0(items.get(position).getPath());
            holder.i0(items.get(position).getThumbnail());
            // The image loader only runs for a non-null, non-empty path; otherwise the holder
            // keeps whatever image it had.
            if (items.get(position).getPath() != null && !items.get(position).getPath().isEmpty()) {
                imageLoader.v(holder.V())
                        .c(Bitmap.Config.RGB_565)
                        .l(holder.T());
            }

            holder.g0(true);

            // Listeners are set again on every bind, so a recycled holder never keeps the click
            // handler of an earlier position.
            videoHolder.playbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.a0()) {
                        holder.c0();
                        holder.h0(true);
                    } else {
                        holder.d0();
                        holder.h0(false);
                    }
                }
            });

            videoHolder.volumeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the stored mute flag after switching, so the icon shows the new state:
                    // muted now shows ic_mute.
                    if (((MediaCardHolder) holder).muted) {
                        holder.k0();
                        ((MediaCardHolder) holder).volumeButton.setImageResource(R.drawable.ic_unmute);

                    } else {
                        holder.b0();
                        ((MediaCardHolder) holder).volumeButton.setImageResource(R.drawable.ic_mute);
                    }
                    ((MediaCardHolder) holder).muted = !((MediaCardHolder) holder).muted;
                }
            });


            // With no thumbnail the playback controls and spinner are hidden; the else branch
            // leaves the spinner as it was.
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
