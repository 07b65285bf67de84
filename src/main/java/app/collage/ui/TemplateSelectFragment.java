/*
 * Offers two ways to start a collage: a grid of local puzzle layouts from PieceLibrary and a paged
 * grid of templates fetched from the server. A tap on either stores the choice in a static field,
 * selectedPiece or selectedTemplate, and launches an editor activity with requestCode; a RESULT_OK
 * answer finishes the recording activity. loadTemplates fetches page 1 and builds the template
 * adapter and its listeners. The adapter's load-more callback then calls loadTemplatesForCategory,
 * which appends later pages to the same templates list. Both loaders insert null ad slots, and the
 * server's next page URL decides whether more pages are offered.
 */
package app.collage.ui;

import app.collage.R;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotia.CollageMakerActivity;
import com.quanotia.RecordingActivity;
import com.quanotia.TemplateMaker.TemplateActivity;

import androidx.annotation.Nullable;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;
import app.adapter.PuzzleAdapter;
import app.adapter.TemplateAdapter;
import app.network.ApiFactory;
import app.template.model.PagedResponse;
import app.template.model.Template;
import app.video.collage.PieceLibrary;
import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 模板选择页Fragment
 */
public class TemplateSelectFragment extends Fragment {

    public RecyclerView puzzleList, templateList;
    public ProgressBar loadingBar;
    public TemplateAdapter templateAdapter;
    public View rootView;
    /**
     * Static, so the choice stays reachable after this fragment instance is gone and is shared by
     * all instances; each tap overwrites it.
     */
    public static Template selectedTemplate;
    public static PuzzleLayout selectedPiece;
    public Button templateButton, shapesButton;

    /**
     * Both launches use this code; onActivityResult compares against it through this.requestCode
     * because its own parameter has the same name.
     */
    public final int requestCode = 1007;
    public int currentTab = 1;//1-template list, 2-puzzle list
    /**
     * Backs the template adapter, with null entries as ad slots. loadTemplates replaces it and
     * builds a new adapter on it, and later pages append to it, so the adapter and this field must
     * keep referring to the same list.
     */
    public List<Template> templates = new ArrayList<>();
    public RecordingActivity recordingActivity;
    /**
     * Counts the null ad slots that loadTemplates adds to the first page.
     */
    public int templateCount = 0;

    public TemplateSelectFragment() {
    }

    public TemplateSelectFragment(RecordingActivity recordingActivity) {
        this.recordingActivity = recordingActivity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (recordingActivity == null && context instanceof RecordingActivity) {
            recordingActivity = (RecordingActivity) context;
        }
    }

    /**
     * Fills the three-column puzzle grid with every layout from PieceLibrary, passing null as
     * setData's second argument.
     */
    private void setupPuzzleList() {
        puzzleList = rootView.findViewById(R.id.puzzle_list);
        puzzleList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        PuzzleAdapter puzzleAdapter = new PuzzleAdapter();
        puzzleList.setAdapter(puzzleAdapter);
        puzzleAdapter.setData(PieceLibrary.getAllLayouts(), null);
        puzzleAdapter.setListener(new PuzzleAdapter.OnPuzzleClickListener() {
            @Override
            public void onPuzzleClick(PuzzleLayout piece, int themeId) {
                selectedPiece = piece;
                Intent intent = new Intent(getActivity(), CollageMakerActivity.class);
                // The "type" extra is 0 when the piece is a SlantPuzzleLayout and 1 for anything else.
                if (piece instanceof SlantPuzzleLayout) {
                    intent.putExtra("type", 0);
                } else {
                    intent.putExtra("type", 1);
                }
                // piece_size is the layout's area count, and theme_id is the id the adapter passed
                // along with the click.
                intent.putExtra("piece_size", piece.getAreaCount());
                intent.putExtra("theme_id", themeId);
                startActivityForResult(intent, requestCode);
            }
        });
    }

    /**
     * Asks Picasso to load each listed drawable as RGB_565 with no target, bypassing the memory
     * cache.
     */
    private void prefetchAddImage() {
        int[] drawable = {
                R.drawable.add_img,
        };
        for (int drawableResId : drawable) {
            Picasso.with(getContext())
                    .load(drawableResId)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .config(Bitmap.Config.RGB_565)
                    .fetch();
        }
    }

    public void loadTemplates() {
        loadingBar.setVisibility(View.VISIBLE);
        // Always requests page 1, given as a string; later pages go through
        // loadTemplatesForCategory.
        Call<PagedResponse> call = ApiFactory.createApiService(VideoEditorUtils.baseUrl).getTemplateData(VideoEditorUtils.templateKey, "1");
        call.enqueue(new Callback<PagedResponse>() {
            @Override
            public void onFailure(Call<PagedResponse> call, Throwable t) {
                // getResources throws once the fragment is detached, so the failure path is
                // guarded and the error is only logged.
                try {
                    loadingBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getResources().getString(R.string.nointernet_msg), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Log.e("TAG", "onFailure: " + e.getMessage());
                }
            }

            @Override
            public void onResponse(Call<PagedResponse> call, Response<PagedResponse> response) {
                loadingBar.setVisibility(View.GONE);
                if (response != null && response.body() != null) {
                    // A new list and a zeroed counter make a repeated call start over rather than
                    // append.
                    templates = new ArrayList<>();
                    templateCount = 0;
                    List<Template> categories = response.body().getData();
                    if (categories != null) {
                        // With ads shown, count numbers the templates from 1 and a null follows
                        // each sixth. For example, 14 templates give nulls after the 6th and 12th,
                        // 16 entries in all, and templateCount 2. Premium or ad-free settings add
                        // none.
                        int count = 1;
                        // a null entry after every sixth template is a full-width ad slot
                        for (Template template : categories) {
                            templates.add(template);
                            if (!AppSettings.isAdFree()) {
                                if (AppSettings.isPremium()) {
                                    continue;
                                }
                                if (count % 6 == 0) {
                                    templates.add(null);
                                    templateCount++;
                                }
                            } else {
                                if (AppSettings.isPremium() || AppSettings.isAdFree()) {
                                    continue;
                                }
                                if (count % 6 == 0) {
                                    templates.add(null);
                                    templateCount++;
                                }
                            }
                            count++;
                        }
                        // templateList is found only here, so it stays null until the first page
                        // arrives, and the tab methods skip it before then.
                        templateList = rootView.findViewById(R.id.template_list);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
                        templateList.setLayoutManager(gridLayoutManager);
                        templateAdapter = new TemplateAdapter(getActivity(), templates);
                        templateList.setAdapter(templateAdapter);

                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                // Items whose view type is 10 take all three columns; every other
                                // item takes one.
                                if (templateAdapter.getItemViewType(position) == 10) {
                                    return 3;
                                }
                                return 1;
                            }
                        });

                        templateAdapter.setItemClickListener(new TemplateAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // A new Template is built carrying only the images,
                                // backgrounds and texts of the tapped entry. The position is
                                // expected to point at a real template, because the null ad slots
                                // would throw here.
                                selectedTemplate = new Template();
                                selectedTemplate.setImages(templates.get(position).getImages());
                                selectedTemplate.setBackgrounds(templates.get(position).getBackgrounds());
                                selectedTemplate.setTexts(templates.get(position).getTexts());
                                Intent intent = new Intent(getContext(), TemplateActivity.class);
                                startActivityForResult(intent, requestCode);
                            }
                        });

                        // The adapter supplies the number of the page to fetch next.
                        templateAdapter.setLoadMoreListener(new TemplateAdapter.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore(int pageCount) {
                                loadTemplatesForCategory("" + pageCount);
                            }
                        });

                        // A non-null next page URL keeps load-more enabled; on the last page it is
                        // turned off.
                        if (response.body().getNextPageUrl() != null) {
                            templateAdapter.setHasMore(true);
                        } else {
                            templateAdapter.setHasMore(false);
                        }

                    }
                }
            }
        });
    }

    /**
     * Appends one more page to templates and notifies the existing adapter, so loadTemplates must
     * already have built templateAdapter.
     */
    public void loadTemplatesForCategory(String pageNumber) {
        loadingBar.setVisibility(View.VISIBLE);
        Call<PagedResponse> call = ApiFactory.createApiService(VideoEditorUtils.baseUrl).getTemplateData(VideoEditorUtils.templateKey, pageNumber);
        call.enqueue(new Callback<PagedResponse>() {
            @Override
            public void onFailure(Call<PagedResponse> call, Throwable t) {
                loadingBar.setVisibility(View.GONE);
                // A fragment that the user has left has no context for the message.
                if (isAdded())
                    Toast.makeText(getContext(), getString(R.string.nointernet_msg), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<PagedResponse> call, Response<PagedResponse> response) {
                loadingBar.setVisibility(View.GONE);
                if (response != null && response.body() != null) {
                    List<Template> categories = response.body().getData();
                    if (categories != null) {
                        // The list size before appending is the adapter position where the new
                        // items start.
                        int startPosition = templates.size();
                        int count = 1;
                        // count restarts at 1 for every page, so ad slots follow the 6th, 12th and
                        // later templates of this page, not of the whole list.
                        for (Template template : categories) {
                            templates.add(template);
                            if (!AppSettings.isAdFree()) {
                                if (AppSettings.isPremium()) {
                                    continue;
                                }
                                if (count % 6 == 0) {
                                    templates.add(null);
                                }
                            } else {
                                if (AppSettings.isPremium() || AppSettings.isAdFree()) {
                                    continue;
                                }
                                if (count % 6 == 0) {
                                    templates.add(null);
                                }
                            }
                            count++;
                        }
                        templateAdapter.notifyItemRangeInserted(startPosition, count);
                        if (response.body().getNextPageUrl() != null) {
                            templateAdapter.setHasMore(true);
                        } else {
                            templateAdapter.setHasMore(false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The recording activity is finished only when the launched editor reports success.
        // onAttach sets recordingActivity when the system re-creates this fragment.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            recordingActivity.finish();
        }
    }

    /**
     * puzzleList is hidden whenever it exists, and templateList is shown only if the first page
     * has also created it.
     */
    public void showTemplateList() {
        currentTab = 1;
        if (puzzleList != null) {
            puzzleList.setVisibility(View.GONE);
            if (templateList != null)
                templateList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Until the first template page has created templateList, this only sets currentTab.
     */
    public void showPuzzleList() {
        currentTab = 2;
        if (templateList != null) {
            if (puzzleList != null)
                puzzleList.setVisibility(View.VISIBLE);
            templateList.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept because the puzzle setup and the later template callbacks look up views
        // in it.
        rootView = inflater.inflate(R.layout.activity_collge_select, container, false);

        templateButton = rootView.findViewById(R.id.btn_template);
        shapesButton = rootView.findViewById(R.id.btn_shapes);

        // loadingBar is found before loadTemplates runs, because that method shows it at once.
        loadingBar = rootView.findViewById(R.id.progressBar_loadData);
        setupPuzzleList();
        prefetchAddImage();
        loadTemplates();

        templateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        shapesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        return rootView;
    }
}
