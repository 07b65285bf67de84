/*
 * Shows a collage picker with two grids: puzzle layouts from PieceLibrary and templates fetched
 * from the server. onCreate inflates the layout, applies the saved language and builds the puzzle
 * grid. It then prefetches one drawable, starts the template request and wires the two tab buttons
 * that swap which grid is visible. Picking a layout stores it in the static selectedPuzzle and
 * opens CollageMakerActivity with its type, piece count and theme, then closes this screen.
 * Picking a template fills the static selectedTemplate from that item and opens TemplateActivity.
 * Both statics keep the last choice until the next pick overwrites them.
 */
package com.quanotia;

import app.video.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotia.Api.ApiService;
import com.quanotia.TemplateMaker.TemplateActivity;

import app.ui.base.BaseActivity;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;
import app.adapter.PuzzleAdapter;
import app.adapter.TemplateAdapter;
import app.network.ApiFactory;
import app.video.collage.PieceLibrary;
import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;
import app.template.model.Template;
import app.template.model.PagedResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class collgesecetActivity extends BaseActivity {
    /**
     * The intent carries only type, size and theme, so the layout object itself is handed on
     * through this static field.
     */
    public static PuzzleLayout selectedPuzzle;
    public static Template selectedTemplate;
    /**
     * Stays null until a template response with a non-null list arrives, which is why the tab
     * handlers check it before use.
     */
    public RecyclerView templateList;
    public Button templateButton;
    public Button shapesButton;
    public RecyclerView puzzleList;

    private void setupPuzzleList() {
        puzzleList = (RecyclerView) findViewById(R.id.puzzle_list);
        // Three columns. The adapter gets every layout from PieceLibrary and null as its second
        // argument.
        puzzleList.setLayoutManager(new GridLayoutManager(this, 3));
        PuzzleAdapter adapter = new PuzzleAdapter();
        puzzleList.setAdapter(adapter);
        adapter.setData(PieceLibrary.getAllLayouts(), null);
        adapter.setListener(new PuzzleAdapter.OnPuzzleClickListener() {
            @Override
            public void onPuzzleClick(PuzzleLayout piece, int themeId) {
                selectedPuzzle = piece;
                Intent intent = new Intent(collgesecetActivity.this, CollageMakerActivity.class);
                // Type 0 marks a SlantPuzzleLayout and 1 any other layout; the receiving screen sees only
                // this number plus size and theme.
                if (piece instanceof SlantPuzzleLayout) {
                    intent.putExtra("type", 0);
                } else {
                    intent.putExtra("type", 1);
                }
                intent.putExtra("piece_size", piece.getAreaCount());
                intent.putExtra("theme_id", themeId);
                startActivity(intent);
                // finish drops this picker from the back stack, so backing out of the collage
                // editor does not return here.
                finish();
            }
        });

        ImageView btnCancel = (ImageView) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    // Prefetches the add-image drawable without caching it
    private void preloadAddImage() {
        // Held in an array so more drawables can join the prefetch loop. RGB_565 decodes at two
        // bytes per pixel instead of four for ARGB_8888.
        int[] drawables = new int[]{
                R.drawable.add_img
        };
        for (int i = 0; i < drawables.length; i++) {
            Picasso.with(this)
                    .load(drawables[i])
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .config(Bitmap.Config.RGB_565)
                    .fetch();
        }
    }

    public void loadTemplates() {
        // The HUD cannot be cancelled by the user, so it stays up until one of the two callbacks
        // below dismisses it.
        final KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.KProgressHUD_waiting))
                .setDetailsLabel(getString(R.string.loading))
                .setWindowColor(getResources().getColor(R.color.colorPrimaryloder))
                .setCancellable(false);

        hud.show();
        // The service is built on the fallback host and the list path is passed as the @Url. On
        // Android, Retrofit delivers enqueue callbacks on the main thread, which lets them touch
        // views.
        ApiService api = ApiFactory.createApiService(VideoEditorUtils.apiHostFallback);
        api.getTemplateData(VideoEditorUtils.instaListPath).enqueue(new Callback<PagedResponse>() {
            @Override
            public void onResponse(Call<PagedResponse> call, Response<PagedResponse> response) {
                hud.dismiss();
                // An HTTP error status yields a null body, so that case only dismisses the HUD and
                // shows neither a message nor a list.
                if (response != null && response.body() != null) {
                    PagedResponse responsStatus = response.body();
                    List<Template> list = responsStatus.getData();
                    if (list != null) {
                        // The template grid is looked up and filled only here, so templateList
                        // remains null after a failure or a null list.
                        templateList = (RecyclerView) findViewById(R.id.template_list);
                        templateList.setLayoutManager(new GridLayoutManager(collgesecetActivity.this, 3));
                        final TemplateAdapter templateAdapter = new TemplateAdapter(collgesecetActivity.this, list);
                        templateList.setAdapter(templateAdapter);
                        templateAdapter.setItemClickListener(new TemplateAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Built anew on each tap from the images, backgrounds and texts of
                                // list entry position, so tapping the third cell reads
                                // list.get(2).
                                selectedTemplate = new Template();
                                selectedTemplate.setImages(list.get(position).getImages());
                                selectedTemplate.setBackgrounds(list.get(position).getBackgrounds());
                                selectedTemplate.setTexts(list.get(position).getTexts());
                                startActivity(new Intent(collgesecetActivity.this, TemplateActivity.class));
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<PagedResponse> call, Throwable t) {
                hud.dismiss();
                // Only transport failures such as no connection reach this method; HTTP error
                // statuses arrive in onResponse instead.
                Toast.makeText(collgesecetActivity.this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Reads the Imageslist.json asset into a buffer sized by available() and decodes it as UTF-8.
     * On an IOException it prints the trace and returns null, so a caller must handle null.
     */
    public String readImagesList() {
        String json_string;
        try {
            InputStream inputStream = getAssets().open("Imageslist.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            json_string = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json_string;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collge_select);
        // Runs before loadTemplates, which reads its HUD labels with getString.
        VideoEditorUtils.setAppLanguage(this, AppSettings.getLanguageCode());
        templateButton = (Button) findViewById(R.id.btn_template);
        shapesButton = (Button) findViewById(R.id.btn_shapes);
        setupPuzzleList();
        preloadAddImage();

        loadTemplates();

        templateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // puzzleList is always set by now, so the puzzle grid is hidden here. The template
                // grid is shown only if the response has already created it.
                templateButton.setBackground(getResources().getDrawable(R.drawable.shadow_bg));
                shapesButton.setBackgroundColor(getResources().getColor(R.color.transparent));
                if (puzzleList != null) {
                    puzzleList.setVisibility(View.GONE);
                    if (templateList != null)
                        templateList.setVisibility(View.VISIBLE);
                }
            }
        });

        shapesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shapesButton.setBackground(getResources().getDrawable(R.drawable.shadow_bg));
                templateButton.setBackgroundColor(getResources().getColor(R.color.transparent));
                // Both visibility changes depend on templateList existing, so before the templates
                // load this handler changes only the button styles.
                if (templateList != null) {
                    if (puzzleList != null) puzzleList.setVisibility(View.VISIBLE);
                    templateList.setVisibility(View.GONE);
                }
            }
        });
    }
}
