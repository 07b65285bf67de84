/*
 * Builds a picker screen with two alternative panes. One is a three-column grid of every
 * PieceType, with null ad slots mixed in; the other is a template area whose category strip and
 * ViewPager are filled from a network call. onCreateView fills pieces, wires the grid and starts
 * loadCategories. The response creates the category adapter and, through setupPager, the pager.
 * Each side's listener moves the other, so the tapped category and the shown page stay in step.
 * showTemplateFrame and showPicsList switch panes and record the choice in currentTab.
 */
package app.collage.ui;

import app.collage.R;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.quanotia.RecordingActivity;

import app.templates.CategoryAdapter;
import app.video.model.CategoryResponse;
import app.adapter.PickerAdapter;
import app.network.ApiFactory;
import app.video.theme.PieceType;
import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 图片选择页 Fragment
 */
public class PicsSelectFragment extends Fragment {

    public Activity activity;
    public RecyclerView picsList;
    public CategoryAdapter categoryAdapter;
    public RecordingActivity recordingActivity;
    /**
     * Holds one entry per PieceType plus null entries that mark ad slots; the grid adapter is
     * given this same list.
     */
    public ArrayList<PieceType> pieces = new ArrayList<PieceType>();
    public PickerAdapter picsAdapter;
    public RecyclerView categoryList = null;
    public RecyclerView spareList = null;
    public LinearLayout templateFrame;
    public ViewPager templatePager;
    /**
     * 1 while the template frame is shown, 2 while the pics grid is shown.
     */
    public int currentTab = 1;

    /**
     * Used when the fragment is created in code; the no-argument constructor serves system
     * re-creation, after which onAttach fills recordingActivity.
     */
    public PicsSelectFragment(RecordingActivity recordingActivity) {
        this.recordingActivity = recordingActivity;
    }

    public PicsSelectFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (recordingActivity == null && context instanceof RecordingActivity) {
            recordingActivity = (RecordingActivity) context;
        }
    }

    /**
     * A progress HUD is built and dismissed when the category request succeeds or fails. It is
     * only dismissed if isShowing() reports it as showing.
     */
    private void loadCategories() {
        KProgressHUD hud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.KProgressHUD_waiting))
                .setDetailsLabel(getString(R.string.loading))
                .setWindowColor(getResources().getColor(R.color.colorPrimaryloder))
                .setCancellable(false);
        // The category request carries the category key and the current app language; its callback
        // runs later, after onCreateView has found categoryList and templatePager.
        Call<CategoryResponse> call = ApiFactory.createApiService(VideoEditorUtils.baseUrl).getAllCategory(
                VideoEditorUtils.categoryKey,
                AppSettings.getLanguage());
        call.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(@NonNull Call<CategoryResponse> call, @NonNull Response<CategoryResponse> response) {
                CategoryResponse mCategoryResponse = response.body();

                if (hud != null && hud.isShowing()) {
                    hud.dismiss();
                }
                // A missing or empty body only dismisses the HUD, and the category strip and pager
                // get no adapters.
                if (mCategoryResponse != null && mCategoryResponse.getData() != null && !mCategoryResponse.getData().isEmpty()) {

                    categoryAdapter = new CategoryAdapter(getContext(), mCategoryResponse.getData());
                    // A one-row grid scrolling horizontally, so the categories sit in a single
                    // strip.
                    categoryList.setLayoutManager(new GridLayoutManager(getContext(), 1, LinearLayoutManager.HORIZONTAL, false));
                    categoryList.setAdapter(categoryAdapter);
                    setupPager(mCategoryResponse.getData());

                    categoryAdapter.setListener(new CategoryAdapter.OnCategoryClickListener() {
                        @Override
                        public void onCategoryClick(int position, List<CategoryResponse.CategoryItem> mCategoryList) {
                            if (templatePager != null) {
                                // When the page changes, the pager fires onPageSelected in
                                // setupPager, which moves the adapter's selectedPosition to match.
                                templatePager.setCurrentItem(position, true);
                            }
                            categoryAdapter.notifyDataSetChanged();
                        }
                    });


                }

            }

            @Override
            public void onFailure(@NonNull Call<CategoryResponse> call, @NonNull Throwable t) {
                if (hud != null && hud.isShowing()) {
                    hud.dismiss();
                }
            }
        });
    }

    /**
     * The pager uses the recording activity's fragment manager; onAttach sets recordingActivity
     * when the system re-creates this fragment. Any failure is only printed.
     */
    private void setupPager(List<CategoryResponse.CategoryItem> dataList) {
        try {
            app.adapter.FragmentPagerAdapter adapter = new app.adapter.FragmentPagerAdapter(recordingActivity.getSupportFragmentManager(), dataList);
            templatePager.setAdapter(adapter);
            templatePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the category strip highlighting the page the user reached by swiping.
                    if (categoryAdapter != null) {
                        categoryAdapter.selectedPosition = position;
                        categoryAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills pieces anew, so a re-created view lists each entry once.
     */
    public void fillPieces() {
        pieces.clear();
        // With ads shown, adCount numbers the pieces from 1 and a null follows each piece whose
        // number is a multiple of 9. For example, 20 pieces give nulls after the 9th and 18th, 22
        // entries in all. Premium or ad-free settings add no nulls.
        int adCount = 1;
        List<PieceType> typeConstants = new ArrayList<PieceType>(Arrays.asList(PieceType.values()));
        // a null entry after every ninth piece is a full-width ad slot
        for (PieceType type : typeConstants) {
            pieces.add(type);
            if (!AppSettings.isAdFree()) {
                if (AppSettings.isPremium()) {
                    continue;
                }
                if (adCount % 9 == 0) {
                    pieces.add(null);
                }
            } else {
                if (AppSettings.isPremium() || AppSettings.isAdFree()) {
                    continue;
                }
                if (adCount % 9 == 0) {
                    pieces.add(null);
                }
            }
            adCount++;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View picsSelect = inflater.inflate(R.layout.pics_select, container, false);
        picsList = picsSelect.findViewById(R.id.rv_pics_select);
        templateFrame = picsSelect.findViewById(R.id.Template_frame);
        // Pieces are filled before the adapter is built, so the adapter already has the full list
        // when it first binds.
        fillPieces();
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        picsList.setLayoutManager(gridLayoutManager);
        // The adapter receives the recording activity.
        picsAdapter = new PickerAdapter(recordingActivity, pieces);
        picsList.setAdapter(picsAdapter);

        // Items whose view type is 10 span all three columns; every other item takes one cell.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (picsAdapter.getItemViewType(position) == 10) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });

        // Both views are looked up before loadCategories is called, because its callback uses
        // them.
        categoryList = picsSelect.findViewById(R.id.rv_all_category);
        templatePager = picsSelect.findViewById(R.id.VideoTemplate_pager);

        loadCategories();

        return picsSelect;
    }

    public void updateSelection(ArrayList<String> mSelectPaths) {

    }


    /**
     * The null checks let this run before onCreateView, in which case only currentTab changes.
     */
    public void showTemplateFrame() {
        currentTab = 1;
        if (templateFrame != null) {
            templateFrame.setVisibility(View.VISIBLE);
        }
        if (picsList != null) {
            picsList.setVisibility(View.GONE);
        }
    }

    public void showPicsList() {
        currentTab = 2;
        if (templateFrame != null) {
            templateFrame.setVisibility(View.GONE);
        }
        if (picsList != null) {
            picsList.setVisibility(View.VISIBLE);
        }
    }

}
