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
import e.a0.a.v;
import e.b.a.b_2;
import e.b.a.d_2;

import java.util.List;

/**
 * Same layout as MediaItemAdapter, but cards use clipsfeed_view and hide the playback icon while
 * playing.
 */
public class ClipsFeedAdapter extends d_2 {
    public final v imageLoader;
    public final List<MediaItem> items;
    public static final int TYPE_CARD = 0;
    public static final int TYPE_TEXT = 1;

    /**
     * Holder for Text
     */
    public class ClipsTextHolder extends b_2 {
        public final TextView textView;

        public ClipsTextHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv);
        }
    }

    /**
     * Holder for a media card
     */
    public class ClipsCardHolder extends b_2 {
        public final ImageView volumeButton;
        public final TextView textView;
        public final ImageView playbackButton;
        public final ProgressBar progressBar;
        public FrameLayout feedFrame;
        public boolean muted;

        public ClipsCardHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv);
            volumeButton = view.findViewById(R.id.img_vol);
            playbackButton = view.findViewById(R.id.img_playback);
            progressBar = view.findViewById(R.id.videoLoadProgress);
            feedFrame = view.findViewById(R.id.feedframe);
        }

        @Override
        public void c0() {
            super.c0();
            playbackButton.setImageResource(R.drawable.exo_icon_play);
        }

        /**
         * While playing, the playback button shows a blank drawable rather than a pause icon.
         */
        @Override
        public void l0() {
            super.l0();
            playbackButton.setImageResource(R.drawable.blank);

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

    public ClipsFeedAdapter(List<MediaItem> items, v imageLoader) {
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
        // A null item text throws here; rows whose text starts with "text" get the text layout.
        if (item.getText().startsWith("text")) {
            return TYPE_TEXT;
        }
        return TYPE_CARD;
    }

    @Override
    public b_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TEXT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_text, parent, false);
            return new ClipsTextHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clipsfeed_view, parent, false);
            return new ClipsCardHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final b_2 holder, final int position) {
        MediaItem item = items.get(position);

        // Must agree with getItemViewType, or the cast to ClipsCardHolder fails.
        if(item.getText().startsWith("text")){
            ((ClipsTextHolder)holder).textView.setText(items.get(position).getText());

        }else {
            final ClipsCardHolder videoHolder = (ClipsCardHolder) holder;
            videoHolder.textView.setText(items.get(position).getText());
            holder.f0(items.get(position).getPath());
            holder.i0(items.get(position).getThumbnail());
            // Loads the image only when the path is non-null and non-empty.
            if (items.get(position).getPath() != null && !items.get(position).getPath().isEmpty()) {
                imageLoader.v(holder.V())
                        .c(Bitmap.Config.RGB_565)
                        .l(holder.T());
            }

            holder.g0(true);

            // Bound again on each bind, so a recycled holder takes the current item's handler.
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
                    // The mute flag lives on the holder and is flipped after each tap.
                    if (((ClipsCardHolder) holder).muted) {
                        holder.k0();
                        ((ClipsCardHolder) holder).volumeButton.setImageResource(R.drawable.ic_unmute);

                    } else {
                        holder.b0();
                        ((ClipsCardHolder) holder).volumeButton.setImageResource(R.drawable.ic_mute);
                    }
                    ((ClipsCardHolder) holder).muted = !((ClipsCardHolder) holder).muted;
                }
            });


            // Items with no thumbnail hide all playback controls.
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
