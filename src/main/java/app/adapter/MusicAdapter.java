/*
 * Lists music tracks in a RecyclerView and previews them with one MediaPlayer per row. isLocal
 * decides two things: whether a row shows a colored initial or a Glide thumbnail, and whether the
 * track path is joined to VideoEditorUtils.musicBasePath or used as it stands. A row tap shows the
 * progress bar and posts a runnable that stops the row in the static currentHolder. The runnable
 * then either stops this row if prepared, or makes it current and starts an asynchronous prepare.
 * playingPosition keeps the use button on the previewing row across rebinds, and the use button
 * passes index, path, name and thumbnail URL to OnMusicUseListener.
 */
package app.adapter;

import app.video.R;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.video.task.MusicTrack;

import app.video.util.VideoEditorUtils;


import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicViewHolder> {
	public static MediaPlayer previewPlayer;
	public Activity activity;
	public ArrayList<MusicTrack> musics;
	public OnMusicUseListener listener;
	/**
	 * Static, so it is shared by every MusicAdapter instance and lets one row's tap stop another's
	 * preview.
	 */
	public static MusicViewHolder currentHolder;
	/**
	 * Fixed at construction; when true, path "a.mp3" becomes musicBasePath + "/a.mp3" both for
	 * preview and for use.
	 */
	public boolean isLocal;

	public MusicAdapter(Activity activity, ArrayList<MusicTrack> musics, boolean isLocal) {
		super();
		this.activity = activity;
		this.musics = musics;
		this.isLocal = isLocal;
	}

	/**
	 * Position of the previewing row, or -1 when none is playing.
	 */
	public int playingPosition = -1;

	@Override
	public void onBindViewHolder(@NonNull final MusicViewHolder holder, final int position) {
		final MusicTrack music = musics.get(position);

		// Local rows show the first letter of the name on a random rainbow color; other rows load
		// the thumbnail URL with Glide, showing musicicon until it arrives.
		if (isLocal) {
			holder.thumbView.setVisibility(View.GONE);
			holder.labelText.setVisibility(View.VISIBLE);

			int[] colors = activity.getResources().getIntArray(R.array.rainbow);
			Random rand = new Random();
			int color = colors[rand.nextInt(colors.length)];

			holder.labelText.setBackgroundColor(color);
			holder.labelText.setText(music.getName().substring(0, 1));
		} else {
			holder.thumbView.setVisibility(View.VISIBLE);
			holder.labelText.setVisibility(View.GONE);
			Glide.with(activity).load(music.getThumbnail().getUrl()).placeholder(activity.getResources().getDrawable(R.drawable.musicicon)).into(holder.thumbView);
		}
		holder.nameText.setText(music.getName() + "");
		holder.playButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_trans));

		// Recycled views are reset in both branches, so only the row at playingPosition keeps the
		// use button and cover icon.
		if (playingPosition == position) {
			holder.progressBar.setVisibility(View.GONE);
			holder.useButton.setVisibility(View.VISIBLE);
			holder.playButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.music_cover));
		} else {
			holder.progressBar.setVisibility(View.GONE);
			holder.useButton.setVisibility(View.GONE);
			holder.playButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_trans));
		}

		holder.itemView.setOnClickListener(new PreviewClickListener(this, holder, position, music));

		holder.useButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				// The preview is stopped before the listener runs; the thumbnail URL is read for
				// local tracks as well as remote ones.
				stopPreview(currentHolder);
				if (isLocal) {
					listener.onUse(position, VideoEditorUtils.musicBasePath + "/" + music.getPath(), music.getName(), music.getThumbnail().getUrl());
				} else {
					listener.onUse(position, music.getPath(), music.getName(), music.getThumbnail().getUrl());
				}
			}
		});
	}

	@NonNull
	@Override
	public MusicAdapter.MusicViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

		View view = activity.getLayoutInflater().inflate(R.layout.musiclist, viewGroup, false);
		return new MusicAdapter.MusicViewHolder(view);
	}

	/**
	 * Releases the player and clears prepared, so the next tap on this row
	 * creates a new player.
	 */
	public void stopPreview(MusicViewHolder holder) {
		Log.e("MEDDDDIYAAAPLAYER", "oldGONE  :-");
		holder.progressBar.setVisibility(View.GONE);
		if (holder.player != null) {
			holder.player.release();
			holder.player = null;
		}
		holder.useButton.setVisibility(View.GONE);
		holder.playButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_trans));
		holder.prepared = false;
	}

	/**
	 * Any old player on the holder is released before the new one replaces it. An IOException from
	 * setDataSource is only printed, and the prepared listener is still set on the new player.
	 */
	public void startPreview(final MusicViewHolder holder, String previewUrl) {
		if (holder.player != null) {
			holder.player.release();
		}
		holder.player = new MediaPlayer();
		holder.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			holder.player.setDataSource(previewUrl);
			// prepareAsync() returns at once; the prepared callback is delivered on this thread later.
			// Playback and the UI update depend on that callback still firing after registration.
			holder.player.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}

		holder.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override public void onPrepared(MediaPlayer mediaPlayer) {
				Log.e("MEDDDDIYAAAPLAYER", "onPrepared  :-");
				holder.prepared = true;
				holder.player.start();
				Log.e("MEDDDDIYAAAPLAYER", "newGONE  :-");
				holder.progressBar.setVisibility(View.GONE);
				holder.useButton.setVisibility(View.VISIBLE);
				holder.playButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.music_cover));
			}
		});
	}

	public void setOnUseListener(OnMusicUseListener listener) {
		this.listener = listener;
	}

	@Override public int getItemCount() {
		return musics.size();
	}

	public interface OnMusicUseListener {
		public void onUse(int index, String musicUrl, String name, String thumbUrl);
	}

	private class PreviewClickListener implements View.OnClickListener {

		private final MusicAdapter adapter;
		private final MusicViewHolder holder;
		private final int position;
		private final MusicTrack track;

		public PreviewClickListener(MusicAdapter adapter, MusicViewHolder holder, int position, MusicTrack track) {
			this.adapter = adapter;
			this.holder = holder;
			this.position = position;
			this.track = track;
		}

		@Override public void onClick(View view) {

			Log.e("MEDDDDIYAAAPLAYER", "VISIBLE  :-");
			holder.progressBar.setVisibility(View.VISIBLE);
			// The delay of one millisecond lets the progress bar show before the preview
			// is started on the main thread.
			new Handler().postDelayed(new PreviewRunnable(this), 1);
		}

		class PreviewRunnable implements Runnable {

			private final PreviewClickListener clickListener;

			public PreviewRunnable(PreviewClickListener clickListener) {
				this.clickListener = clickListener;
			}

			@Override public void run() {
				// Stop whatever other row is currently previewing
				if (currentHolder != null)
				{
					if (currentHolder != clickListener.holder)
					{
						clickListener.adapter.stopPreview(currentHolder);
					}
				}
				// prepared turns true only once the callback has started playback, so tapping a
				// playing row again stops it and resets playingPosition to -1.
				if (clickListener.holder.prepared)
				{
					clickListener.adapter.playingPosition = -1;
					clickListener.adapter.stopPreview(clickListener.holder);
				} else {
					currentHolder = clickListener.holder;
					clickListener.adapter.playingPosition = position;

					// Same path rule as the use button: local tracks are resolved under
					// musicBasePath, other paths are used as given.
					String musicUrl = clickListener.adapter.isLocal ? VideoEditorUtils.musicBasePath + "/" + clickListener.track.getPath() : clickListener.track.getPath();
					clickListener.adapter.startPreview(clickListener.holder, musicUrl);
				}
			}
		}
	}

	public class MusicViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Created in startPreview and released and set to null by stopPreview.
		 */
		public MediaPlayer player;
		public ImageView playButton;
		public TextView durationText;
		public ImageView thumbView;
		public TextView nameText;
		public Button useButton;
		public TextView labelText;
		public ProgressBar progressBar;
		/**
		 * Set in the prepared callback and cleared by stopPreview.
		 */
		public boolean prepared = false;

		public MusicViewHolder(@NonNull View itemView) {
			super(itemView);
			playButton = itemView.findViewById(R.id.btn_play_push);
			durationText = itemView.findViewById(R.id.tv_durection);
			nameText = itemView.findViewById(R.id.tv_musicname);
			thumbView = itemView.findViewById(R.id.iv_musicthumb);
			useButton = itemView.findViewById(R.id.btn_use_music);
			labelText = itemView.findViewById(R.id.mymusic_lable);
			progressBar = itemView.findViewById(R.id.p_bar);
			nameText.setSelected(true);
		}
	}
}
