/*
 * Loads the feed list from the fallback host, turns each entry into a media item with full URLs
 * and shows them one per page in an auto-playing list, with a spinner until the request ends.
 */
package com.quanotia;

import app.video.R;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.allattentionhere.autoplayvideos.AAH_CustomRecyclerView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;

import app.adapter.MediaItemAdapter;
import app.network.ApiFactory;
import app.video.model.MediaItem;
import app.video.task.ClipsResponse.ClipItem;
import app.video.task.FeedResponse;
import app.video.util.VideoEditorUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Feed of the media users uploaded, played in the same auto-play list as the clips feed.
 */
public class FeedActivity extends AppCompatActivity {
    public AAH_CustomRecyclerView feedRecyclerView;
    public KProgressHUD progressHud;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        feedRecyclerView = findViewById(R.id.rv_home);
        feedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Snaps scrolling to one item per page.
        new PagerSnapHelper().attachToRecyclerView(feedRecyclerView);
        feedRecyclerView.setActivity(this);
        // Only the first fully visible item plays, and videos are not downloaded before playing.
        feedRecyclerView.setPlayOnlyFirstVideo(true);
        feedRecyclerView.setCheckForMp4(false);
        feedRecyclerView.setDownloadVideos(false);
        feedRecyclerView.setVisiblePercent(100f);
        // The spinner cannot be cancelled, so both callbacks must dismiss it.
        progressHud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.KProgressHUD_waiting))
                .setDetailsLabel(getString(R.string.loading))
                .setCancellable(false)
                .show();
        loadFeed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground.
        feedRecyclerView.stopVideos();
    }

    public void loadFeed() {
        // Uses apiHostFallback, unlike the face and music screens, which use apiHost.
        ApiFactory.createApiService(VideoEditorUtils.apiHostFallback).getFeedDATA(VideoEditorUtils.feedListPath)
                .enqueue(new Callback<FeedResponse>() {
                    @Override
                    public void onResponse(Call<FeedResponse> call, Response<FeedResponse> response) {
                        progressHud.dismiss();
                        // A null body or data keeps the list empty; an empty data list binds an
                        // empty adapter.
                        if (response.body() != null && response.body().getData() != null) {
                            bindFeed(response.body().getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<FeedResponse> call, Throwable t) {
                        progressHud.dismiss();
                        Toast.makeText(FeedActivity.this, getString(R.string.nointernet_msg), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void bindFeed(List<ClipItem> feedItems) {
        List<MediaItem> mediaItems = new ArrayList<>();
        for (ClipItem item : feedItems) {
            // Path and thumbnail are relative, so each is joined to mediaBaseUrl with a slash:
            // base B and path p give B/p.
            mediaItems.add(new MediaItem(VideoEditorUtils.mediaBaseUrl + "/" + item.getPath(), VideoEditorUtils.mediaBaseUrl + "/" + item.getThumb(), item.getTitle()));
        }
        feedRecyclerView.setAdapter(new MediaItemAdapter(mediaItems, Picasso.with(this)));
        // The same one-pixel nudge as the clips feed, so the first visible video starts.
        feedRecyclerView.smoothScrollBy(0, 1);
        feedRecyclerView.smoothScrollBy(0, -1);
    }
}
