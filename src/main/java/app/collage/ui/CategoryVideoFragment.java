/*
 * Shows a two-column grid of videos for one category, fetched page by page from the remote API.
 * onCreateView restores the category from the arguments and requests page 1. loadCategoryVideos
 * builds a fresh list and adapter, and the adapter's load-more callback then drives
 * loadMoreVideos, which appends further pages to the same list. Both loaders share videos and
 * adCount and insert an ad placeholder after every sixth video. Both hide the list when the
 * request or its parsing fails.
 */
package app.collage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.video.R;
import app.network.ApiFactory;
import app.templates.VideoListAdapter;
import app.video.model.CategoryResponse;
import app.video.model.VideoItem;
import app.video.model.VideoListResponse;
import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryVideoFragment extends Fragment {

    RecyclerView videoList;

    /**
     * Holds the last page response received; each load overwrites it.
     */
    VideoListResponse categoryResponse;

    private VideoListAdapter adapter;

    private CategoryResponse.CategoryItem category;

    private ProgressBar progressBar;

    /**
     * Real videos plus ad placeholders, in display order. The first load builds it and each later
     * page grows it.
     */
    private ArrayList<VideoItem> videos = new ArrayList<>();

    /**
     * Only the first request uses this value; later page numbers come from the adapter's load-more
     * callback.
     */
    private int page = 1;

    /**
     * Number of ad placeholders in videos, so that videos.size() - adCount gives the count of real
     * videos for the ad spacing of later pages.
     */
    private int adCount = 0;

    public CategoryVideoFragment() {
    }

    /** The category also travels in the arguments, so a fragment that the system re-creates keeps it. */
    public CategoryVideoFragment(CategoryResponse.CategoryItem category) {

        this.category = category;
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        setArguments(args);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        if (getArguments() != null) {
            // Reading the arguments covers both the constructor path and a re-created fragment.
            // With the no-argument constructor the category stays null and nothing is loaded.
            category = (CategoryResponse.CategoryItem) getArguments().getSerializable("category");
        }
        View view = inflater.inflate(R.layout.templatevideo_fragment, container, false);
        videoList = (RecyclerView) view.findViewById(R.id.rv_all_videos);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar_loadData);

        // Without a category id there is nothing to request, so the list stays empty and the
        // progress bar is never shown.
        if (category != null && category.getId() != null)
            loadCategoryVideos(category.getId().toString(), page + "");

        return view;
    }

    /**
     * Requests one page asynchronously and, when it arrives, replaces the list, adapter and layout
     * manager entirely. Calling it again therefore restarts from the given page rather than
     * appending.
     */
    public void loadCategoryVideos(String categoryId, String pageNumber){

        progressBar.setVisibility(View.VISIBLE);

        try {

            // The call targets the fallback host and the lyrical videos path. If building it
            // throws, the outer catch only logs, and the progress bar stays visible.
            Call<VideoListResponse> catVideoCall = ApiFactory.createApiService(VideoEditorUtils.apiHostFallback).getCatVideo(VideoEditorUtils.lyricalVideosPath, categoryId, pageNumber);
            catVideoCall.enqueue(new Callback<VideoListResponse>() {
                @Override
                public void onResponse(@NonNull Call<VideoListResponse> call, @NonNull Response<VideoListResponse> response) {

                    try {

                        videoList.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);

                        // Retrofit gives a null body for an unsuccessful HTTP response, so getData
                        // below then throws and the catch hides the list.
                        categoryResponse = response.body();


                        videoList.setVisibility(View.VISIBLE);
                        // videos and adCount are reset together so a repeated first load starts
                        // its ad spacing from zero.
                        videos = new ArrayList<>();
                        adCount = 0;

                        // count is the 1-based position of the current video on this page, and a
                        // placeholder follows each video whose count is a multiple of 6. With 14
                        // videos, placeholders go after the 6th and 12th, giving 16 items and
                        // adCount 2.
                        int count = 1;
                        for (VideoItem singleVideo : categoryResponse.getData().getVideos()) {

                            videos.add(singleVideo);

                            if (!AppSettings.isAdsDisabled()) {

                                // Premium users get no placeholders. The continue also skips the
                                // ++count below.
                                if (AppSettings.isPremium()) {
                                    continue;
                                } else {
                                    if (count % 6 == 0) {
                                        // A blank VideoItem with its selected flag set stands for
                                        // an ad slot.
                                        VideoItem adView = new VideoItem();
                                        adView.setSelected(true);
                                        videos.add(adView);
                                        adCount++;
                                    }
                                }

                            } else {

                                if (AppSettings.isPremium()) {
                                    continue;
                                } else if (AppSettings.isAdsDisabled()) {
                                    continue;
                                } else {
                                    if (count % 6 == 0) {
                                        VideoItem adView = new VideoItem();
                                        adView.setSelected(true);
                                        videos.add(adView);
                                        adCount++;
                                    }
                                }

                            }


                            ++count;
                        }

                        // A new adapter and layout manager are created on every first load.
                        adapter = new VideoListAdapter(requireActivity(), videos);

                        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(),2);

                        // view type 10 takes the whole row
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                if (adapter.getItemViewType(position) == 10) {
                                    return 2;
                                }
                                return 1;
                            }
                        });


                        videoList.setLayoutManager(gridLayoutManager);

                        videoList.setAdapter(adapter);// set adapter on recyclerview

                        // The adapter supplies the page number to fetch next. The category id
                        // comes from the field, so the field must still be set when the callback
                        // fires.
                        adapter.setLoadMoreListener(new VideoListAdapter.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore(int page) {
                                loadMoreVideos(category.getId().toString(), "" + page);
                            }
                        });

                        // A null next page tells the adapter to stop asking for more.
                        if (categoryResponse.getData().getNextPage() != null)
                            adapter.setHasMoreItems(true);
                        else
                            adapter.setHasMoreItems(false);

                    }catch (Exception ex){

                        videoList.setVisibility(View.GONE);
                    }


                }

                @Override
                public void onFailure(Call<VideoListResponse> call, Throwable t) {
                    videoList.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            });


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Fetches a further page and appends it to videos, keeping the ad spacing continuous across
     * pages. Unlike the first load, it keeps the existing adapter and only hands it the grown
     * list.
     */
    public void loadMoreVideos(String categoryId, String pageNumber){

        progressBar.setVisibility(View.VISIBLE);

        try {

            Call<VideoListResponse> catVideoCall = ApiFactory.createApiService(VideoEditorUtils.apiHostFallback).getCatVideo(VideoEditorUtils.lyricalVideosPath, categoryId, pageNumber);
            catVideoCall.enqueue(new Callback<VideoListResponse>() {
                @Override
                public void onResponse(@NonNull Call<VideoListResponse> call, @NonNull Response<VideoListResponse> response) {

                    try{

                        videoList.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);

                        categoryResponse = response.body();

                        // Resumes the 1-based position where the previous page stopped. Example:
                        // 14 real videos so far (16 items, adCount 2) gives 14 % 6 + 1 = 3. The
                        // 15th video overall then has count 3, and the next placeholder follows
                        // the 18th video.
                        int count = (videos.size() - adCount)%6 + 1; // initialize with 1 for mod 6 condition

                        for (VideoItem singleVideo : categoryResponse.getData().getVideos()) {

                            videos.add(singleVideo);

                            if (!AppSettings.isAdsDisabled()) {

                                if (AppSettings.isPremium()) {
                                    continue;
                                } else {
                                    if (count % 6 == 0) {
                                        VideoItem adView = new VideoItem();
                                        adView.setSelected(true);
                                        videos.add(adView);
                                        adCount++;
                                    }
                                }

                            } else {

                                if (AppSettings.isPremium()) {
                                    continue;
                                } else if (AppSettings.isAdsDisabled()) {
                                    continue;
                                } else {
                                    if (count % 6 == 0) {
                                        VideoItem adView = new VideoItem();
                                        adView.setSelected(true);
                                        videos.add(adView);
                                        adCount++;
                                    }
                                }

                            }
                            ++count;
                        }

                        // setItems receives the whole accumulated list, not just the new page.
                        if (adapter != null)
                            adapter.setItems(videos);

                        if (categoryResponse.getData().getNextPage() != null)
                            adapter.setHasMoreItems(true);
                        else
                            adapter.setHasMoreItems(false);

                    }catch (Exception e){

                        // Any failure while appending hides the whole list, including pages that
                        // were already shown.
                        videoList.setVisibility(View.GONE);

                    }

                }

                @Override
                public void onFailure(Call<VideoListResponse> call, Throwable t) {
                    // On a network failure the list is hidden and the spinner stopped; no retry is
                    // made.
                    videoList.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            });


        }catch (Exception e){
            e.printStackTrace();
        }


    }

}
