/*
 * Shows local music items in a RecyclerView and lets the user preview one row at a time with a
 * MediaPlayer, then pick it with a use button that reports to an OnItemUseListener. A row tap
 * shows the progress bar and posts a runnable. The runnable stops the row held in the static
 * currentHolder, then either stops this row if it is prepared or makes it current and starts a new
 * player. playingPosition keeps the use button on the previewing row when rows are rebound.
 * setOnUseListener must be called before any use button is pressed.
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


import app.video.task.MusicItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class LocalMusicAdapter extends RecyclerView.Adapter<LocalMusicAdapter.LocalMusicViewHolder>
{
	public static MediaPlayer previewPlayer;
	public Activity activity;
	public ArrayList<MusicItem> musics;
	public OnItemUseListener listener;
	/**
	 * Static, so every instance of this adapter shares it; this is what lets a tap on one row stop
	 * another row's preview.
	 */
	public static LocalMusicViewHolder currentHolder;

	public LocalMusicAdapter(Activity activity, ArrayList<MusicItem> musics)
	{
		super();
		this.activity = activity;
		this.musics = musics;
	}

	/**
	 * Adapter position of the previewing row, or -1 for none.
	 */
	public int playingPosition = -1;

	@Override
	public void onBindViewHolder(@NonNull final LocalMusicViewHolder holder, final int position)
	{
		final MusicItem music = musics.get(position);
		// The first letter of the name sits on a color picked at random from the rainbow array, so
		// the color can change on each rebind. An empty name makes substring throw; the catch logs
		// it and binding goes on with the duration.
		try
		{
			holder.thumbView.setVisibility(View.GONE);
			holder.labelText.setVisibility(View.VISIBLE);

			int[] colors = activity.getResources().getIntArray(R.array.rainbow);
			Random rand = new Random();
			int color = colors[rand.nextInt(colors.length)];
			holder.labelText.setBackgroundColor(color);
			holder.labelText.setText(music.getName().substring(0, 1));
			holder.nameText.setText(music.getName() + "");
		}
		catch (Exception e)
		{
			Log.d("LOCALMUSIC", "" + e.getMessage());
		}

		// The duration is in milliseconds; for 3,725,000 ms, hr is 1, min is 62 % 60 = 2 and sec
		// is 5,000 / 1000 = 5, giving "01:02:05".
		int dur = music.getDuration();
		int hr = dur / (60 * 60 * 1000);
		int min = (dur / (60 * 1000)) % 60;
		int sec = (dur % (60 * 1000)) / 1000;
		String durection = String.format("%02d:%02d:%02d", hr, min, sec);
		holder.durationText.setText(durection + "");

		holder.playButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_trans));

		// Rows are recycled, so both branches reset the progress bar, use button and icon; only
		// the row at playingPosition shows the use button and cover icon.
		if (playingPosition == position)
		{
			holder.progressBar.setVisibility(View.GONE);
			holder.useButton.setVisibility(View.VISIBLE);
			holder.playButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.music_cover));
		}
		else
		{
			holder.progressBar.setVisibility(View.GONE);
			holder.useButton.setVisibility(View.GONE);
			holder.playButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_trans));
		}

		holder.itemView.setOnClickListener(new LocalPreviewClickListener(this, holder, position, music));

		holder.useButton.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				stopPreview(currentHolder);
				listener.onUse(position, music.getPath(), music.getName());
			}
		});
	}

	@NonNull @Override public LocalMusicAdapter.LocalMusicViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
	{

		View view = activity.getLayoutInflater().inflate(R.layout.musiclist, viewGroup, false);
		return new LocalMusicAdapter.LocalMusicViewHolder(view);
	}

	/**
	 * Clears prepared so the next tap on this row starts a new preview; the player is only paused
	 * and stays on the holder until startPreview releases it.
	 */
	public void stopPreview(LocalMusicViewHolder holder)
	{
		Log.e("MEDDDDIYAAAPLAYER" , "oldGONE  :-");
		holder.progressBar.setVisibility(View.GONE);
		if (holder.player != null)
			holder.player.pause();
		holder.useButton.setVisibility(View.GONE);
		holder.playButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_trans));
		holder.prepared = false;
	}

	/**
	 * prepare() blocks until the source is ready or throws; an IOException is only printed and the
	 * listener is still registered. Playback, prepared and the use button are set only inside that
	 * callback.
	 */
	public void startPreview(final LocalMusicViewHolder holder, String previewUrl)
	{
		// Any earlier player held by this holder is released before it is replaced.
		if (holder.player != null)
			holder.player.release();
		holder.player = new MediaPlayer();
		holder.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try
		{
			holder.player.setDataSource(previewUrl);
			holder.player.prepare();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		holder.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override public void onPrepared(MediaPlayer mediaPlayer)
			{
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

	public void setOnUseListener(OnItemUseListener listener)
	{
		this.listener = listener;
	}

	@Override public int getItemCount()
	{
		return musics.size();
	}

	public interface OnItemUseListener
	{
		public void onUse(int index, String musicUrl, String name);
	}

	private class LocalPreviewClickListener implements View.OnClickListener
	{

		private final LocalMusicAdapter adapter;
		private final LocalMusicViewHolder holder;
		private final int position;
		private final MusicItem music;

		public LocalPreviewClickListener(LocalMusicAdapter adapter, LocalMusicViewHolder holder, int position, MusicItem music)
		{
			this.adapter = adapter;
			this.holder = holder;
			this.position = position;
			this.music = music;
		}

		@Override public void onClick(View view)
		{

			Log.e("MEDDDDIYAAAPLAYER", "VISIBLE  :-");
			holder.progressBar.setVisibility(View.VISIBLE);
			// Posting the work lets the click return first, so the progress bar can be drawn
			// before a player is stopped or started.
			new Handler().postDelayed(new LocalPreviewRunnable(this), 1);
		}

		class LocalPreviewRunnable implements Runnable
		{
			private final LocalPreviewClickListener clickListener;

			public LocalPreviewRunnable(LocalPreviewClickListener clickListener)
			{
				this.clickListener = clickListener;
			}

			@Override public void run()
			{
				// Stop whatever other row is currently previewing
				if (currentHolder != null)
				{
					if (currentHolder != clickListener.holder)
					{
						clickListener.adapter.stopPreview(currentHolder);
					}
				}
				// A prepared holder is already playing, so a second tap toggles it off and clears
				// playingPosition; otherwise this row becomes currentHolder and a new player is
				// started on the item's path.
				if (clickListener.holder.prepared)
				{
					clickListener.adapter.playingPosition = -1;
					clickListener.adapter.stopPreview(clickListener.holder);
				}
				else
				{
					currentHolder = clickListener.holder;
					clickListener.adapter.playingPosition = position;
					String musicUrl = clickListener.music.getPath();
					clickListener.adapter.startPreview(clickListener.holder, musicUrl);
				}
			}
		}
	}

	public class LocalMusicViewHolder extends RecyclerView.ViewHolder
	{
		public MediaPlayer player;
		public ImageView playButton;
		public TextView durationText;
		public ImageView thumbView;
		public TextView nameText;
		public Button useButton;
		public TextView labelText;
		public ProgressBar progressBar;
		/**
		 * Set by the prepared callback and cleared by stopPreview; the click runnable reads it to
		 * choose between stopping and starting.
		 */
		public boolean prepared = false;


		public LocalMusicViewHolder(@NonNull View itemView)
		{
			super(itemView);
			playButton = (ImageView) itemView.findViewById(R.id.btn_play_push);
			durationText = (TextView) itemView.findViewById(R.id.tv_durection);
			nameText = (TextView) itemView.findViewById(R.id.tv_musicname);
			thumbView = (ImageView) itemView.findViewById(R.id.iv_musicthumb);
			useButton = (Button) itemView.findViewById(R.id.btn_use_music);
			labelText = (TextView) itemView.findViewById(R.id.mymusic_lable);
			progressBar = (ProgressBar) itemView.findViewById(R.id.p_bar);
			nameText.setSelected(true);
		}
	}
}
