// Replacement for the AllAttentionHere auto-play video list library (not served): adapter base
// whose recycled rows release their players.
package com.allattentionhere.autoplayvideos;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AAH_VideosAdapter extends RecyclerView.Adapter<AAH_CustomViewHolder> {
    @Override
    public void onViewRecycled(AAH_CustomViewHolder holder) {
        super.onViewRecycled(holder);
        holder.stopVideo();
    }
}
