/*
 * Holds one list row's video player, cover image and progress bar, looked up once when the row is
 * created so the adapter can rebind without searching again.
 */
package app.player.ui;

import app.video.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;


public class VideoItemViewHolder extends RecyclerView.ViewHolder {

	public final VideoPlayerView playerView;
	public final ImageView coverImage;
	public final ProgressBar progressBar;

	public VideoItemViewHolder(final View view) {
		super(view);

		// The casts require the row layout to use these exact view types under these ids.
		this.playerView = (VideoPlayerView) view.findViewById(R.id.player);
		this.coverImage = (ImageView) view.findViewById(R.id.cover);
		this.progressBar = (ProgressBar) view.findViewById(R.id.progress_);
	}
}
