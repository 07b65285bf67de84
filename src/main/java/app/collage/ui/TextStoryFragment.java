/*
 * Edits a text story card. The user types into an EditText over a background, cycles or picks
 * fonts and colors, sizes the text with a vertical seek bar, and picks a background image,
 * gradient or plain color. onCreateView binds the views and fills the gradient, preset color and
 * text color lists that the tool panels use. onClick opens the sliding tools panel and wires the
 * background grid. saveStory renders the story frame to a PNG, registers it with the media
 * scanner, stores its path in VideoEditorUtils and finishes the host activity. Several fields are
 * static, so the most recently created view replaces them.
 */
package app.collage.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.video.R;
import app.adapter.ColorPickerAdapter;
import e.d0.adapters.BackgroundAdapter;
import e.d0.adapters.FontAdapter;
import app.video.util.VideoEditorUtils;

import com.quanotia.view.VerticalSeekBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class TextStoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so it points to the EditText of the most recently created view; saveStory and every
     * listener act through it.
     */
    public static EditText storyText;
    private Activity activity;

    /**
     * Gradient backgrounds, shown in the background grid after the image files. The list is static
     * and is cleared and refilled by each onCreateView.
     */
    public static ArrayList<GradientDrawable> backgroundDrawables = new ArrayList<>();
    ArrayList<Integer> presetColors = new ArrayList<>();

    /**
     * fontIndex is the next font the font button applies; colorIndex is the next preset color the
     * color button applies.
     */
    int fontIndex = 0, colorIndex = 0;

    RelativeLayout storyFrame;
    public static ImageView backgroundView;
    Button fontButton;
    ImageButton colorButton;

    /**
     * Colors from the textstorycolorarray resource. The text color picker uses them, and they also
     * form the last section of the background grid.
     */
    public static int[] textColors;
    RecyclerView fontColorList;
    VerticalSeekBar sizeSeekBar;

    /**
     * Asset paths under fonts1/, ready for Typeface.createFromAsset. The array stays null if the
     * asset listing throws.
     */
    String[] fontFiles;
    /**
     * Background images from the cache, listed each time the color tool opens. They come first in
     * the background grid.
     */
    File[] backgroundFiles;
    File cacheDir;
    File backgroundZip;

    GridView fontGrid, colorGrid;
    LinearLayout fontsLayout, colorsLayout;
    public RelativeLayout toolsFrame;
    TextView toolsText;
    ImageView closeArrow;
    ImageButton colorToolButton, fontToolButton;

    public TextStoryFragment() {
    }

    public TextStoryFragment(Activity activity) {

        this.activity = activity;
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        final View view = inflater.inflate(R.layout.text_story, container, false);


        storyText = (EditText) view.findViewById(R.id.storytext);
        storyFrame = (RelativeLayout) view.findViewById(R.id.story_frame);
        backgroundView = (ImageView) view.findViewById(R.id.iv_background);
        fontButton = (Button) view.findViewById(R.id.chnage_font);
        colorButton = (ImageButton) view.findViewById(R.id.chnage_color);
        sizeSeekBar = (VerticalSeekBar) view.findViewById(R.id.fint_sizeseekBar);
        fontColorList = (RecyclerView) view.findViewById(R.id.rv_fontscolors);
        fontGrid = (GridView) view.findViewById(R.id.gridFont);
        colorGrid = (GridView) view.findViewById(R.id.gridTextColor);
        closeArrow = (ImageView) view.findViewById(R.id.close_arrow);
        toolsFrame = (RelativeLayout) view.findViewById(R.id.toolsframe);
        colorToolButton = (ImageButton) view.findViewById(R.id.btn_changecolor);
        fontToolButton = (ImageButton) view.findViewById(R.id.btn_changefont);
        colorsLayout = (LinearLayout) view.findViewById(R.id.llTextColor);
        fontsLayout = (LinearLayout) view.findViewById(R.id.llFonts);
        toolsText = (TextView) view.findViewById(R.id.tools_text);

        // These run after the views are bound because setupTextColors fills fontColorList.
        initBackgroundDrawables();
        initPresetColors();
        setupTextColors();
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // The progress value is used directly as the text size in scaled pixels, so
                // progress 0 gives size 0.
                storyText.setTextSize(progress);
            }
        });

        try {

            // list returns bare file names, so each gets the folder prefixed to form a full asset
            // path.
            fontFiles = requireActivity().getAssets().list("fonts1");
            if (fontFiles != null) {
                for (int i = 0; i < fontFiles.length; i++) {
                    fontFiles[i] = "fonts1/" + fontFiles[i];
                }
            }


        } catch (Exception e) {
            Log.e("CATCH_Testfragment", e.getMessage() + "");
        }


        fontGrid.setAdapter(new FontAdapter(fontFiles, requireContext(), true));
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Derives a display name from the path. Example: "fonts1/Open_Sans-Bold.ttf"
                // becomes "fonts1/Open_Sans-Bold" after the dot split, "fonts1/Open_Sans" after
                // the dash split, "Open_Sans" without the prefix, and finally "Open Sans".
                fontButton.setText(fontFiles[i].split("\\.")[0].split("-")[0].replace("fonts1/", "").replace("_", " "));

                // Storing the pick means the next font button tap applies this same font again and
                // then moves on.
                fontIndex = i;
                storyText.setTypeface(Typeface.createFromAsset(requireContext().getAssets(), fontFiles[i]));

                VideoEditorUtils.slideOutView(requireContext(), toolsFrame);

            }
        });


        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button applies the font at fontIndex and then advances the index, wrapping
                // to 0. With three fonts, successive taps apply fonts 0, 1, 2, 0.
                final String name = fontFiles[fontIndex].split("\\.")[0].split("-")[0].replace("fonts1/", "").replace("_", " ");
                fontButton.setText(name);

                Typeface typeface = Typeface.createFromAsset(requireContext().getAssets(), fontFiles[fontIndex]);
                storyText.setTypeface(typeface);

                fontIndex++;
                if (fontIndex >= fontFiles.length)
                    fontIndex = 0;
            }
        });


        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Works like the font button, but over the 12 preset colors; the button takes on
                // the color it just applied.
                colorButton.setBackgroundColor(presetColors.get(colorIndex));
                storyText.setTextColor(presetColors.get(colorIndex));

                colorIndex++;
                if (colorIndex >= presetColors.size())
                    colorIndex = 0;

            }
        });

        closeArrow.setOnClickListener(this);
        fontToolButton.setOnClickListener(this);
        colorToolButton.setOnClickListener(this);

        return view;

    }


    /**
     * Builds the gradients in the order the background grid shows them, and grid positions depend
     * on that order. The list is static, so it is cleared before refilling. Seven gradients end up
     * in it.
     */
    private void initBackgroundDrawables(){

        // From Top left -> Bottom Right
        GradientDrawable gd1 = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[] {Color.parseColor("#E91E63"), Color.parseColor("#FF5722"), Color.parseColor("#9C27B0")});

        GradientDrawable gd2 = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[] {Color.GRAY, Color.GRAY});

        GradientDrawable gd3 = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[] {Color.LTGRAY, Color.LTGRAY});

        GradientDrawable gd4 = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[] {Color.parseColor("#CF37CF"), Color.parseColor("#E45D8C"), Color.parseColor("#CA6C36")});

        GradientDrawable gd5 = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[] {Color.parseColor("#CF37CF"), Color.parseColor("#E45D8C"), Color.parseColor("#CA6C36")});

        GradientDrawable gd6 = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[] {Color.parseColor("#6556CC"), Color.parseColor("#129BEA")});

        GradientDrawable gd7 = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[] {Color.parseColor("#70C230"), Color.parseColor("#129BEA")});

        GradientDrawable gd8 = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.GREEN, Color.YELLOW, Color.BLUE});
        backgroundDrawables.clear();
        backgroundDrawables.add(gd1);
        backgroundDrawables.add(gd2);
        backgroundDrawables.add(gd3);
        backgroundDrawables.add(gd5);
        backgroundDrawables.add(gd6);
        backgroundDrawables.add(gd7);
        backgroundDrawables.add(gd8);
    }

    /**
     * Preset colors in the order the color button cycles through them. YELLOW appears twice, so it
     * comes up twice per cycle.
     */
    private void initPresetColors(){

        presetColors.add(Color.WHITE);
        presetColors.add(Color.BLACK);
        presetColors.add(Color.BLUE);
        presetColors.add(Color.LTGRAY);
        presetColors.add(Color.GRAY);
        presetColors.add(Color.YELLOW);
        presetColors.add(Color.CYAN);
        presetColors.add(Color.MAGENTA);
        presetColors.add(Color.YELLOW);
        presetColors.add(Color.DKGRAY);
        presetColors.add(Color.GREEN);
        presetColors.add(Color.RED);

    }

    /**
     * Tells the media scanner about the new file so gallery apps can list it. The broadcast is
     * sent through the hosting activity.
     */
    private void scanMediaFile(String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(filePath);

        Uri contentUri = Uri.fromFile(f);
        scanIntent.setData(contentUri);
        requireActivity().sendBroadcast(scanIntent);
    }


    /**
     * Renders a view into a new ARGB_8888 bitmap of its current size. The view must already be
     * laid out, because Bitmap.createBitmap rejects a zero width or height.
     */
    public static Bitmap captureView(View view)
    {
        // Create the Bitmap
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);

        // Create Canvas to draw on it
        Canvas canvas = new Canvas(bmp);
        // When the view has no background, the bitmap is first filled white, so transparent parts
        // of the view come out white in the image.
        final Drawable background = view.getBackground();
        if (background != null)
            background.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);

        view.draw(canvas);
        return bmp;
    }

    /**
     * Reads the color array resource into textColors, where entries that are not colors become 0,
     * and shows them in a horizontal picker. A picked color sets both the hint and the text color,
     * so an empty field previews it too.
     */
    private void setupTextColors() {

        TypedArray ta = requireActivity().getResources().obtainTypedArray(R.array.textstorycolorarray);
        textColors = new int[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            textColors[i] = ta.getColor(i, 0);
        }
        // A TypedArray must be recycled after use.
        ta.recycle();

        ColorPickerAdapter textColorAdapter = new ColorPickerAdapter(textColors, requireActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        fontColorList.setLayoutManager(layoutManager);
        fontColorList.setAdapter(textColorAdapter);
        textColorAdapter.setOnColorSelectedListener(new ColorPickerAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                storyText.setHintTextColor(color);
                storyText.setTextColor(color);
            }
        });
    }

    /**
     * Lists the images in the Background folder inside a cache subfolder named by a string
     * resource, and returns null when that folder does not exist. Sorting by name keeps the grid
     * order, and the indexes the click handler relies on, the same between openings.
     */
    public File[] loadBackgroundFiles() {

        cacheDir = new File(requireContext().getCacheDir(), requireContext().getString(R.string.background));
        backgroundZip = new File(cacheDir.getAbsolutePath() + "/Background.zip");

        File[] backgroundFiles = new File(cacheDir.getAbsolutePath() + "/Background").listFiles();

        if (backgroundFiles != null && backgroundFiles.length > 1)
            Arrays.sort(backgroundFiles, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return f1.getName().compareTo(f2.getName());
                }
            });

        return backgroundFiles;

    }



    /**
     * Removes the cursor and selection so they are not drawn, then writes the frame as a PNG into
     * VideoEditorUtils.imageEditDir under a name built from the current time. On success it
     * records the file and closes the activity. If the write fails, it restores editing and
     * returns with the activity still open.
     */
    public void saveStory() {
        storyText.setTextIsSelectable(false);
        storyText.setCursorVisible(false);
        // Setting the text to its own plain string drops spans, such as the input method's
        // composing underline, so they do not show in the image.
        storyText.setText(storyText.getText().toString());

        Bitmap bitmap = captureView(storyFrame);
        // The name follows the pattern yyyyMM_dd-HHmmss plus "_StoryImg.png", so two saves within
        // the same second share a name.
        String fileName = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_StoryImg.png";
        File imageDir = VideoEditorUtils.imageEditDir;
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        File file = new File(imageDir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 85 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
            out.flush();
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            storyText.setTextIsSelectable(true);
            storyText.setCursorVisible(true);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            storyText.setTextIsSelectable(true);
            storyText.setCursorVisible(true);
            return;
        }
        // Runs only when writing succeeded, so the path points to the saved file.
        scanMediaFile(file.getAbsolutePath());

        // These statics carry the result: a fixed label and the absolute path of the saved PNG.
        VideoEditorUtils.stickerUrl = "Text Story";
        VideoEditorUtils.stickerName = file.getAbsolutePath();

        storyText.setTextIsSelectable(true);
        storyText.setCursorVisible(true);
        // Uses the activity currently hosting this fragment.
        requireActivity().finish();

    }


    /**
     * Handles the three tool buttons. The font and color tools slide the panel in only when it is
     * hidden and then show their own section, so switching tools while the panel is open leaves it
     * in place.
     */
    @Override
    public void onClick(View view) {

        if (view == closeArrow) {
            VideoEditorUtils.slideOutView(requireContext(), toolsFrame);
        } else if (view == fontToolButton) {
            if (toolsFrame.getVisibility() == View.GONE) {
                VideoEditorUtils.slideInView(requireContext(), toolsFrame);
            }
            colorsLayout.setVisibility(View.GONE);
            fontsLayout.setVisibility(View.VISIBLE);
            toolsText.setText(R.string.select_font);
        } else if (view == colorToolButton) {
            if (toolsFrame.getVisibility() == View.GONE) {
                VideoEditorUtils.slideInView(requireContext(), toolsFrame);
            }
            colorsLayout.setVisibility(View.VISIBLE);
            fontsLayout.setVisibility(View.GONE);
            toolsText.setText(R.string.background_color);

            // The files are re-listed and a new adapter built each time the color tool opens, so
            // newly cached images appear.
            backgroundFiles = loadBackgroundFiles();
            colorGrid.setAdapter(new BackgroundAdapter(textColors, backgroundDrawables, backgroundFiles, requireContext()));

        // Grid positions hold the image files first, then the gradients, then textColors. With 3
        // files, positions 0-2 load an image, 3-9 pick gradients 0-6, and position 10 picks
        // textColors[0].
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                int backgroundDrawableCount = 0;
                if (backgroundFiles!=null && backgroundFiles.length>0) {
                    backgroundDrawableCount = backgroundFiles.length;
                }

                // The image goes into backgroundView, and the text background is made transparent
                // so the image shows through.
                if (backgroundFiles != null && i < backgroundFiles.length) {
                    Bitmap bitmap = BitmapFactory.decodeFile(backgroundFiles[i].getAbsolutePath());
                    storyText.setBackgroundColor(Color.TRANSPARENT);
                    backgroundView.setImageBitmap(bitmap);
                } else if (i < backgroundDrawables.size() + backgroundDrawableCount) {
                    // A gradient replaces the EditText background; backgroundView keeps whatever
                    // image it had.
                    storyText.setBackground(backgroundDrawables.get(i - backgroundDrawableCount));
                } else {
                    // A plain color resets the image to the blank drawable and colors the EditText
                    // background.
                    backgroundView.setImageDrawable(requireContext().getDrawable(R.drawable.whiteblank));
                    storyText.setBackgroundColor(textColors[i - (backgroundDrawableCount + backgroundDrawables.size())]);
                }

                VideoEditorUtils.slideOutView(requireContext(), toolsFrame);
            }
        });

        }
    }


}
