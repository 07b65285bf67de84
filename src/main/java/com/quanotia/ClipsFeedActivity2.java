/*
 * Shows a vertically paging feed of video clips, filled first from a stored list and then from the
 * network. onCreate reads the clip list that feedCache keeps under FAV_IMAGES. If it has entries,
 * they are bound at once with playback set up, and a refresh runs without the progress overlay.
 * Otherwise the overlay is shown and loadClips(true) fetches. Each successful response is written
 * back under the same key and passed to bindClips, which turns clips into MediaItem entries with
 * absolute URLs and installs a new adapter. Videos are stopped on pause and stop unless
 * MainActivity.predownloadEnabled is set.
 */
package com.quanotia;

import app.video.R;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allattentionhere.autoplayvideos.AAH_CustomRecyclerView;

import app.adapter.ClipsFeedAdapter;
import app.video.model.MediaItem;
import app.network.ApiFactory;
import app.video.task.ClipsResponse;
import app.video.task.ClipsResponse.ClipItem;
import app.video.util.PlayerController;
import app.video.util.VideoEditorUtils;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.appcompat.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClipsFeedActivity2 extends AppCompatActivity {
    /**
     * Key shared by onCreate's read and loadClips' write, so a fetched list becomes the starting
     * list on the next launch.
     */
    private static final String FAV_IMAGES = "Fav_Images" ;
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static Activity currentActivity ;
    public AAH_CustomRecyclerView clipsRecyclerView ;
    public PlayerController feedCache ;
    public KProgressHUD progressHud;
    public LinearLayoutManager layoutManager ;
    /**
     * Starts at -1, which no computed page reaches, so the first onScrolled call replaces it.
     */
    public int lastScrollPage = -1;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        currentActivity = this ;
        feedCache = new PlayerController(this);
        clipsRecyclerView = (AAH_CustomRecyclerView) findViewById(R.id.rv_home);
        // Built here but only shown when no stored clips exist; not cancellable, so only the
        // network callbacks dismiss it.
        progressHud = KProgressHUD.create( this ).setStyle( KProgressHUD.Style.SPIN_INDETERMINATE )
                .setLabel( getString(R.string.KProgressHUD_waiting))
                .setDetailsLabel(getString(R.string.loading))
                .setWindowColor( getResources().getColor(R.color.colorPrimaryloder))
                .setCancellable(false);

        layoutManager = new LinearLayoutManager(this);
        // May be null or empty on first use; both cases fall through to the network path below.
        List<ClipItem> catchedClips = feedCache.getList(FAV_IMAGES, ClipItem.class);
        clipsRecyclerView.setLayoutManager(layoutManager);
        clipsRecyclerView.setHasFixedSize(false);
        // Snaps the list so a single clip settles in view after each fling.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(clipsRecyclerView);
        clipsRecyclerView . addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Calculate the new scroll offset in page units (view height)
                int currentPage = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();

                // Check if the user has scrolled far enough to count as a new page
                if (currentPage != lastScrollPage) {
                    // With a 1000 px tall list scrolled 2500 px, integer division gives page 2,
                    // and the field changes only when that number moves.
                    lastScrollPage = currentPage;
                }
            }
        });

        // Stored-list path: bind with playback set up, then refresh with latest=false so rebinding
        // skips the player setup; the return keeps the overlay hidden.
        if (catchedClips != null && catchedClips.size() != 0) {
            bindClips(catchedClips ,true);
            loadClips(false);
            return;
        }
        progressHud.show();
        loadClips(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // When predownloading is enabled, playback is not stopped here or in onStop.
        if (!MainActivity.predownloadEnabled){
            clipsRecyclerView.stopVideos();}
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!MainActivity.predownloadEnabled){
            clipsRecyclerView.stopVideos();}
    }

    /**
     * A null list leaves the current adapter in place. Each call builds a new adapter and a new
     * LinearLayoutManager, replacing the one set in onCreate. A clip path "p.mp4" with base B
     * becomes "B/p.mp4", and the thumbnail is built the same way.
     */
    private void bindClips(List<ClipItem> clipItems , boolean playBackEnabled) {
        List<MediaItem> mediaItemList = new ArrayList<MediaItem>();
        if(clipItems != null) {
            Picasso imageLoader = Picasso.with(this);
            Iterator it = clipItems.iterator();
            while (it.hasNext()) {
                ClipItem item = (ClipItem) it.next();
                mediaItemList.add(new MediaItem(VideoEditorUtils.mediaBaseUrl + "/" + item.getPath(), VideoEditorUtils.mediaBaseUrl + "/" + item.getThumb(), item.getTitle()));
            }
            ClipsFeedAdapter feedAdapter = new ClipsFeedAdapter(mediaItemList, imageLoader);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            clipsRecyclerView.setLayoutManager(manager);
            clipsRecyclerView.setAdapter(feedAdapter);
            feedAdapter.notifyDataSetChanged();

            // Playback setup: only the first visible video plays, it must be fully visible, and
            // nothing is pre-downloaded.
            if (playBackEnabled) {
                clipsRecyclerView.setActivity(this);
                clipsRecyclerView.setItemAnimator(new DefaultItemAnimator());
                clipsRecyclerView.setPlayOnlyFirstVideo(true);// false = auto play all visible videos at once
                clipsRecyclerView.setCheckForMp4(false);
                clipsRecyclerView.setDownloadPath(Environment.getExternalStorageDirectory() + "/.MyVideo");
                clipsRecyclerView.setDownloadVideos(false);// turn off pre-loading
                clipsRecyclerView.setVisiblePercent(100f); // percentage of View that must be visible to start playing
                // Scrolling one pixel down and back triggers the view's scroll handling, so the
                // first video can start without a user scroll.
                clipsRecyclerView.smoothScrollBy(0, 1);
                clipsRecyclerView.smoothScrollBy(0, -1);
            }
        }
    }

    /**
     * latest is passed to bindClips as playBackEnabled.
     */
    public void loadClips(boolean latest) {
        ApiFactory.createApiService(VideoEditorUtils.apiHostFallback).getClipsDATA(VideoEditorUtils.tiktokListPath)
                .enqueue(new Callback<ClipsResponse>() {
                    @Override
                    public void onFailure(Call<ClipsResponse> call, Throwable t) {
                        // On failure the stored list and the current adapter are left as they
                        // were.
                        Toast.makeText(ClipsFeedActivity2.this, getString(R.string.nointernet_msg), Toast.LENGTH_SHORT).show();
                        if (progressHud.isShowing()) {
                            progressHud.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Call<ClipsResponse> call, Response<ClipsResponse> response) {
                        if (progressHud.isShowing()) {
                            progressHud.dismiss();
                        }
                        // A non-success response has no body, so only the overlay dismissal above
                        // takes effect; a good list is stored before it is bound.
                        if (response != null && response.body() != null) {
                            List<ClipItem> loadedClips = response.body().getClips();
                            feedCache.putList(FAV_IMAGES, loadedClips);
                            bindClips(loadedClips ,latest);
                        }
                    }
                });
    }
}
