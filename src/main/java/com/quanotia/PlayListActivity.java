/*
 * Plays one local video, whose path comes from the "trim" intent extra, in a loop through
 * ExoPlayer shown by a GPUPlayerView inside the movie wrapper layout. Before playback it decodes a
 * frame and stores its width and height in VideoEditorUtils' static pageSize and pageIndex fields.
 * The player and view are built in onCreate, torn down in onPause and rebuilt in onResume once
 * released. Touching the root layout toggles playWhenReady.
 */
package com.quanotia;

import com.video.R;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.daasuu.gpuv.player.GPUPlayerView;
import com.daasuu.gpuv.player.PlayerScaleType;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;
import com.quanotia.widget.MovieWrapperView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PlayListActivity extends AppCompatActivity {

    public GPUPlayerView playerView;
    public SimpleExoPlayer player;
    /**
     * Empty only until onCreate reads the "trim" extra, which must be present because new
     * File(null) throws NullPointerException.
     */
    public String videoPath = "";
    public LinearLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_list);
        rootLayout = (LinearLayout) findViewById(R.id.llytMain);
        videoPath = getIntent().getStringExtra("trim");
        // Width goes into pageSize and height into pageIndex. Each call opens the file and decodes
        // a frame again, and yields 0 if that fails.
        VideoEditorUtils.pageSize = getVideoDimension(new File(videoPath), "width");
        VideoEditorUtils.pageIndex = getVideoDimension(new File(videoPath), "height");
        VideoEditorUtils.setAppLanguage(this, AppSettings.getLanguageCode());
        Log.d("CheckVideoSize", "Output  width " + VideoEditorUtils.pageSize + " height " + VideoEditorUtils.pageIndex);

        initPlayer();
        initPlayerView();
        // Tapping the layout toggles play / pause
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The player is null between onPause and onResume, so touches in that window do
                // nothing.
                if (getPlayer(PlayListActivity.this) != null) {
                    if (getPlayer(PlayListActivity.this).getPlayWhenReady()) {
                        getPlayer(PlayListActivity.this).setPlayWhenReady(false);
                    } else {
                        getPlayer(PlayListActivity.this).setPlayWhenReady(true);
                    }
                }
                // Returning false leaves the event unconsumed, so the layout's own handling still
                // sees it.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static SimpleExoPlayer getPlayer(PlayListActivity playListActivity) {
        return playListActivity.player;
    }

    private MediaSource createMediaSource(Uri uri) {
        return new ProgressiveMediaSource.Factory(new DefaultHttpDataSourceFactory("ua"), new DefaultExtractorsFactory()).createMediaSource(uri);
    }


    /**
     * Uses playerView as the sign that setup is live. It pauses the GL view, removes it from the
     * wrapper, and then stops and releases the player. Nulling both fields is what makes onResume
     * rebuild them.
     */
    private void releasePlayer() {
        if (playerView == null) {
            return;
        }
        playerView.onPause();
        MovieWrapperView layout_movie_wrapper = (MovieWrapperView) findViewById(R.id.layout_movie_wrapper);
        layout_movie_wrapper.removeAllViews();
        playerView = null;
        player.stop();
        player.release();
        player = null;
    }


    /**
     * Must run after initPlayer, since it binds whatever player is current. The view is resumed
     * last so rendering starts once it is attached and scaled.
     */
    private void initPlayerView() {
        playerView = new GPUPlayerView(this);
        playerView.setSimpleExoPlayer(player);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        playerView.setLayoutParams(params);

        MovieWrapperView layout_movie_wrapper = findViewById(R.id.layout_movie_wrapper);
        layout_movie_wrapper.addView(playerView);
        // Landscape or square video fits the width and portrait uses no resize. For example,
        // 1920x1080 gives RESIZE_FIT_WIDTH and 720x1280 gives RESIZE_NONE. If both reads fail, 0
        // >= 0 picks RESIZE_FIT_WIDTH.
        if (getVideoDimension(new File(videoPath), "width") >= getVideoDimension(new File(videoPath), "height")) {
            playerView.setPlayerScaleType(PlayerScaleType.RESIZE_FIT_WIDTH);
        } else {
            playerView.setPlayerScaleType(PlayerScaleType.RESIZE_NONE);
        }

        playerView.onResume();
    }

    private void initPlayer() {


        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "yourApplicationName"), bandwidthMeter);
        // The data source factory reads the local path parsed as a Uri; the bandwidth meter goes
        // to that factory, not to the player.
        ProgressiveMediaSource priorityMediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoPath));
        // Create a player instance.
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        // The source is prepared and playback starts as soon as it is ready, with no user action.
        player.prepare(priorityMediaSource);
        player.setPlayWhenReady(true);
        // Repeat mode one loops the single item.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
    }


    /**
     * Decodes a frame through a file descriptor and returns its pixel width for "width", or its
     * height for any other property string. Every failure is printed and leaves the result at 0.
     * The retriever is released before the stream is closed, because it reads from that stream's
     * descriptor.
     */
    public int getVideoDimension(File videofile, String property) {

        MediaMetadataRetriever mediaMetadataRetriever = null;
        FileInputStream inputStream = null;
        int value = 0;

        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            inputStream = new FileInputStream(videofile.getAbsolutePath());
            mediaMetadataRetriever.setDataSource(inputStream.getFD());

            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
            if (property.equals("width")) {
                value = bitmap.getWidth();
            } else {
                value = bitmap.getHeight();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return value;
    }

    @Override
    public void onPause() {
        super.onPause();
        releasePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, when the player already exists, so this check
        // stops a second player being built. After onPause both are rebuilt in the same order as
        // in onCreate.
        if (player == null) {
            initPlayer();
            initPlayerView();
        }
    }
}
