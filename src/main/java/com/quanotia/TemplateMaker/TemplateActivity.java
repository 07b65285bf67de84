/*
 * Builds an editable picture from a template. After layout settles, it scales the template's image
 * slots, backgrounds and text boxes from a 1080 by 1920 reference into the on-screen container.
 * Backgrounds load through Glide and fonts come from disk or a download, while a progress dialog
 * waits on shared counters. Tapping an image slot opens a picker whose result is decoded,
 * downscaled and orientation-corrected off the UI thread. Tapping a text box opens a tools panel
 * whose choices are applied on confirm. The done button renders the container to a half-size PNG,
 * asks the media scanner to index it and opens the image editor with its path.
 */
package com.quanotia.TemplateMaker;

import app.editor.R;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.autofit.et.lib.AutoFitEditText;
import com.quanotia.Img_EditActivity;
import com.quanotia.RecordingActivity;
import com.jsibbold.zoomage.ZoomageView;
import com.quanotia.other.ImgPiker.GridPickerActivity;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;

import e.d0.adapters.FontAdapter;
import e.d0.adapters.TextColorAdapter;
import app.collage.ui.TemplateSelectFragment;
import ui.sticker.TextEditListener;
import ui.sticker.TextTouchListener;
import app.template.model.BackgroundItem;
import app.template.model.ImageItem;
import app.template.model.Template;
import app.template.model.TextItem;
import app.video.util.VideoEditorUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TemplateActivity extends AppCompatActivity implements TextEditListener, View.OnClickListener {
    /**
     * Request code for the single-image picker launched from an image slot; onActivityResult only
     * handles a picked image when both this code and the picker's own result code match.
     */
    public static final int REQUEST_MEDIA = 1;
    /**
     * Paired with RESULT_TEXT_SAVED in onActivityResult, where the TEXT_EDIT_KEY extra replaces
     * the text of the currently selected text box.
     */
    public static final int REQUEST_TEXT_EDIT = 2;

    /**
     * Filled from the same color resource array by both grid setup methods, so the second call
     * overwrites the first with identical values and both grids index into one shared array.
     */
    public static int textColorPalette[];
    public static final String TEXT_EDIT_KEY = "TEXT_EDIT_KEY";
    public static final int RESULT_TEXT_SAVED = -2;
    //fonts
    public File fontDir;
    /**
     * Asset paths, each prefixed with "fonts1/" in onCreate so the font grid can pass an entry
     * straight to Typeface.createFromAsset.
     */
    public String[] fonts;
    /**
     * Read once from the selection fragment's static field; when it is null, populateTemplate
     * returns without adding any views.
     */
    public Template tempdata;
    public FrameLayout stickerContainer;
    public TextTouchListener touchListener;
    /**
     * Target of the text tools panel, set when a text box is clicked; the panel's done handler
     * writes into it.
     */
    public TextView selectedTextView;
    /**
     * Slot that receives the picked photo, set before the picker starts and read again in
     * BitmapLoadTask.onPostExecute.
     */
    public ZoomageView selectedImageView;

    public TextView tools_text;
    public ImageView done_textEdit;

    public EditText edText;

    public GridView gridFont;
    public GridView gridTextColor;
    public GridView gridbgColor;

    public LinearLayout toolsframe;

    public LinearLayout llTextColor;
    public LinearLayout llBGColor;
    public LinearLayout llFonts;

    /**
     * Null and -1 mean "nothing chosen", and the done handler then keeps the text box's current
     * font or color. Because opaque white is the int -1, a white palette entry is treated the same
     * as no choice.
     */
    public String selectedFont = null;
    public int selectedTextColor = -1;
    public int selectedBgColor = -1;

    public KProgressHUD dialog;

    /**
     * Set by either Glide callback. Together with progressNo (fonts finished, whether cached or
     * downloaded) and totalNo (the number of text items), it decides when a font download may
     * dismiss the shared dialog.
     */
    public boolean isImageLoaded = false;
    public int progressNo = 0;
    public int totalNo = 0;
    public int max = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        getSupportActionBar().hide();

        // The template must already be chosen in the selection fragment before this activity
        // starts.
        tempdata = TemplateSelectFragment.selectedTemplate;

        // Downloaded fonts are cached in a subfolder of the save directory, so loadTextFont can
        // reuse a file on later visits.
        fontDir = new File(getSaveDirectory(), getResources().getString(R.string.Font));
        if (!fontDir.exists()) {
            fontDir.mkdirs();
        }

        touchListener = new TextTouchListener(this);
        stickerContainer = findViewById(R.id.flSticker);

        // The first delay gives the container time to be laid out so getHeight is real. A
        // container taller than 1920 px is clamped to 1080 by 1920. The second delay lets that new
        // size take effect before populateTemplate reads the width and height it scales everything
        // by.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (stickerContainer.getHeight() > 1920) {
                    // LinearLayout parameters are used, so the container's parent must be a
                    // LinearLayout for this resize to apply.
                    android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(1080, 1920);
                    stickerContainer.setLayoutParams(params);

                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        populateTemplate();
                    }
                }, 150);
            }
        }, 150);


        edText = findViewById(R.id.edText);

        gridFont = findViewById(R.id.gridFont);
        gridTextColor = findViewById(R.id.gridTextColor);
        gridbgColor = findViewById(R.id.gridbgColor);

        toolsframe = findViewById(R.id.toolsframe);

        llTextColor = findViewById(R.id.llTextColor);
        llBGColor = findViewById(R.id.llBGColor);
        llFonts = findViewById(R.id.llFonts);

        tools_text = findViewById(R.id.tools_text);
        done_textEdit = findViewById(R.id.done_textEdit);

        try {
            // The list is read before setupFontGrid runs, because the font adapter and click
            // handler index this array; if listing throws, fonts stays null.
            fonts = getAssets().list("fonts1");

            if (fonts != null) {
                for (int i = 0; i < fonts.length; i++) {
                    fonts[i] = (String) "fonts1/" + fonts[i];
                }
            }

        } catch (Exception e) {
            Log.e("CATCH_Testfragment", "" + e.getMessage());
        }

        // Building the grids only prepares previews; nothing reaches a text box until
        // done_textEdit is pressed.
        setupTextColorGrid();
        setupBgColorGrid();
        setupFontGrid();

        findViewById(R.id.txtFont).setOnClickListener(this);
        findViewById(R.id.txtColor).setOnClickListener(this);
        findViewById(R.id.txtBg).setOnClickListener(this);

        findViewById(R.id.ibtnTCancel).setOnClickListener(this);
        findViewById(R.id.ibtnTDone).setOnClickListener(this);

        done_textEdit.setOnClickListener(this);
    }

    /**
     * A tap paints the preview field's background and records the color; the selected text box
     * changes only on confirm.
     */
    private void setupBgColorGrid() {
        TypedArray arr = getResources().obtainTypedArray(R.array.textstorycolorarray);
        textColorPalette = new int[arr.length()];
        for (int i = 0; i < arr.length(); i++) {
            int color = arr.getColor(i, 0);
            textColorPalette[i] = color;
        }
        arr.recycle();
        TextColorAdapter textColorAdapter = new TextColorAdapter(textColorPalette, this);
        gridbgColor.setAdapter(textColorAdapter);
        gridbgColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                edText.setBackgroundColor(textColorPalette[position]);
                selectedBgColor = textColorPalette[position];
            }
        });
    }

    /**
     * A tap sets both the hint and the text color of the preview field, so an empty field also
     * shows the chosen color.
     */
    private void setupTextColorGrid() {
        TypedArray arr = getResources().obtainTypedArray(R.array.textstorycolorarray);
        textColorPalette = new int[arr.length()];
        for (int i = 0; i < arr.length(); i++) {
            int color = arr.getColor(i, 0);
            textColorPalette[i] = color;
        }
        arr.recycle();
        TextColorAdapter textColorAdapter = new TextColorAdapter(textColorPalette, this);
        gridTextColor.setAdapter(textColorAdapter);
        gridTextColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                edText.setHintTextColor(textColorPalette[position]);
                edText.setTextColor(textColorPalette[position]);
                selectedTextColor = textColorPalette[position];
            }
        });
    }

    private void setupFontGrid() {
        FontAdapter fontAdapter = new FontAdapter(fonts, this, true);
        gridFont.setAdapter(fontAdapter);
        gridFont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] split = fonts[position].split("\\.");
                String get_name = split[0].split("-")[0].replace("fonts1/", "").replace("_", " ");
                // The typeface is rebuilt from the asset on each tap; only the path is kept for
                // the confirm step.
                edText.setTypeface(Typeface.createFromAsset(getAssets(), fonts[position]));
                selectedFont = fonts[position];
            }
        });
    }

    /**
     * Children are added in a fixed order: image slots, then backgrounds, then text boxes. Because
     * a FrameLayout draws later children on top, backgrounds cover the image slots and the text
     * sits above everything.
     */
    private void populateTemplate() {
        if (tempdata == null) return;

        // INFO : Add Image to FrameLayout ...
        for (int i = 0; i < tempdata.getImages().size(); i++) {
            ImageItem image = tempdata.getImages().get(i);
            ZoomageView imageView = createImageView(image.getWidth(), image.getHeight(), image.getX(), image.getY(), image.getUrl(), i);

            stickerContainer.addView(imageView);
        }

        // INFO : Add background to FrameLayout ...
        for (int i = 0; i < tempdata.getBackgrounds().size(); i++) {
            BackgroundItem background = tempdata.getBackgrounds().get(i);
            ImageView backgroundview = new ImageView(this);

            int containerwidth = stickerContainer.getWidth();
            int containerheight = stickerContainer.getHeight();
            // Backgrounds are scaled but get no margins, so they sit at the top-left corner. For
            // example, a 540 by 960 container and a background of 1080 by 1920 give a view of 540
            // by 960.
            int width = (containerwidth * background.getWidth()) / 1080;
            int height = (containerheight * background.getHeight()) / 1920;

            backgroundview.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            // At most one waiting dialog is created while another is showing; the Glide callbacks
            // or the last font download dismiss it.
            if (dialog == null || !dialog.isShowing())
                dialog = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.KProgressHUD_waiting))
                    .setWindowColor(getResources().getColor(R.color.colorPrimaryloder))
                    .setCancellable(false).show();
            Glide.with(this)
                    .load(background.getUrl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A failed background still counts as loaded. The activity then shows
                            // the no-internet message and closes, since the template cannot be
                            // completed.
                            isImageLoaded = true;
                            // The dialog is closed here only if every font has already finished;
                            // otherwise FontDownloadTask.onPostExecute closes it when the last
                            // font arrives.
                            if (progressNo >= totalNo) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            Toast.makeText(TemplateActivity.this, getString(R.string.nointernet_msg), Toast.LENGTH_SHORT).show();
                            finish();
                            // Returning false lets Glide go on and handle the target itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            isImageLoaded = true;
                            if (progressNo >= totalNo) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            // Returning false lets Glide place the loaded drawable into
                            // backgroundview.
                            return false;
                        }
                    })
                    .into(backgroundview);

            backgroundview.setScaleType(ImageView.ScaleType.CENTER_CROP);

            stickerContainer.addView(backgroundview);
        }

        // INFO : Add Text to FrameLayout ...
        for (int i = 0; i < tempdata.getTexts().size(); i++) {
            // Assigned on every pass with the same value, the number of text items; with no texts
            // it stays 0, so any background callback may close the dialog.
            totalNo = tempdata.getTexts().size();
            TextItem textItem = tempdata.getTexts().get(i);
            TextView textView = createTextView(textItem);

            stickerContainer.addView(textView);
        }
    }

    /**
     * Converts the item's reference-space box to container pixels. For example, in a 540 by 960
     * container, x 216 and width 540 become a 108 px margin and a 270 px width. The view itself is
     * an auto-fitting edit field.
     */
    public TextView createTextView(final TextItem textItem) {

        int containerwidth = stickerContainer.getWidth();
        int containerheight = stickerContainer.getHeight();

        int width = (containerwidth * textItem.getWidth()) / 1080;
        int height = (containerheight * textItem.getHeight()) / 1920;

        int x = (containerwidth * textItem.getX()) / 1080;
        int y = (containerheight * textItem.getY()) / 1920;


        final AutoFitEditText textView = new AutoFitEditText(this);

        // The position comes from the top and left margins inside the FrameLayout, while the size
        // is fixed afterwards with setWidth and setHeight.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(x, y, 0, 0);
        textView.setLayoutParams(layoutParams);

        textView.setGravity(Gravity.CENTER);

        textView.setWidth(width);
        textView.setHeight(height);
        // The font size scales with the container width only. For example, size 60 in a 540 px
        // wide container gives 30. The value is applied in PX units, so the screen density does
        // not scale it again.
        float txtsize = (float) ((float) (textItem.getFontSize() * containerwidth) / 1080);
        textView.setText(textItem.getText());

        // The typeface may arrive later if the font has to be downloaded first.
        loadTextFont(textView, textItem);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // template's color strings must be in a form Android accepts.
        textView.setTextColor(Color.parseColor(textItem.getFontColor()));
        textView.setBackgroundColor(Color.parseColor(textItem.getFontBg()));

        textView.setOnTouchListener(touchListener);
        // A click makes this the edit target, copies its text into the panel's field and slides
        // the tools panel in.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTextView = textView;
                edText.setText(selectedTextView.getText());
                VideoEditorUtils.slideInView(TemplateActivity.this, toolsframe);
            }
        });
        return textView;
    }

    /**
     * Uses the same reference-to-container scaling as the text boxes. For example, in a 540 px
     * wide container, x 540 becomes a 270 px margin. The slot starts as a gray placeholder and is
     * not zoomable.
     */
    public ZoomageView createImageView(int width, int height, int x, int y, String url, final int index) {

        int containerwidth = stickerContainer.getWidth();
        int containerheight = stickerContainer.getHeight();

        Log.e("FRSMEWW1", "---------------------------");
        Log.e("FRSMEWW1", "width : " + containerwidth + " height : " + containerheight);

        width = (containerwidth * width) / 1080;
        height = (containerheight * height) / 1920;

        Log.e("FRSMEWW1", "width : " + width + " height : " + height);

        x = (containerwidth * x) / 1080;
        y = (containerheight * y) / 1920;

        Log.e("FRSMEWW1", "x : " + x + " y : " + y);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.setMargins(x, y, 0, 0);

        final ZoomageView imageView = new ZoomageView(this);
        // Zoom is enabled only once a real photo replaces the placeholder in BitmapLoadTask.
        imageView.setZoomable(false);
        imageView.setAnimateOnReset(true);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.gray_img));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Each slot remembers itself as the target before the picker starts, so the result lands
        // in the slot that was tapped.
        imageView.setClickListner(new ZoomageView.ClickListener() {
            @Override
            public void onImageClick() {
                selectedImageView = imageView;
                Intent mediaPickerIntent = new Intent(TemplateActivity.this, GridPickerActivity.class);
                mediaPickerIntent.putExtra("KEY_MEDIASELCTEDTYPE", GridPickerActivity.TYPE_IMAGE);
                mediaPickerIntent.putExtra("KEY_LIMIT_MAX_IMAGE", 1);
                mediaPickerIntent.putExtra("KEY_ISFOR", "TEMPLATE_SCREEN");
                GridPickerActivity.showMediaTypeMenu = false;
                startActivityForResult(mediaPickerIntent, REQUEST_MEDIA);
            }
        });

        return imageView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1212 is the picker's result code for a picked image
        if (requestCode == REQUEST_MEDIA && resultCode == -1212) {

            // Only the first returned path is used, matching the picker's limit of one image; this
            // branch expects data to carry the list.
            ArrayList<String> paths = data.getStringArrayListExtra("KEY_DATA_RESULT");

            String imagePath = paths.get(0);

            BitmapLoadTask loadTask = new BitmapLoadTask(imagePath);
            loadTask.execute();
        }

        if (requestCode == REQUEST_TEXT_EDIT && resultCode == RESULT_TEXT_SAVED) {
            if (data == null) {
                return;
            }

            String txt = data.getStringExtra(TEXT_EDIT_KEY);
            selectedTextView.setText(txt);
        }
    }

    /**
     * Decodes and corrects the picked file on a worker thread while a dialog blocks input. The
     * result is kept in the bitmap field, and doInBackground returns null, so onPostExecute reads
     * this.bitmap rather than its parameter.
     */
    public class BitmapLoadTask extends AsyncTask<Bitmap, Bitmap, Bitmap> {

        public String imagePath;
        public Bitmap bitmap;

        public KProgressHUD loadingDialog;

        public BitmapLoadTask(String imagePath) {
            this.imagePath = imagePath;
        }

        @Override
        public void onPreExecute() {
            loadingDialog = KProgressHUD.create(TemplateActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.KProgressHUD_waiting))
                    .setDetailsLabel(getString(R.string.loading))
                    .setWindowColor(getResources().getColor(R.color.colorPrimaryloder))
                    .setCancellable(false).show();
        }

        @Override
        public Bitmap doInBackground(Bitmap... bitmaps) {
            try {
                // decodeFile returns null for a file it cannot decode; orientation fixing is then
                // skipped and the slot receives a null bitmap.
                bitmap = BitmapFactory.decodeFile(imagePath);
                if (bitmap != null)
                    bitmap = fixOrientation(bitmap, imagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            loadingDialog.dismiss();
            selectedImageView.setImageBitmap(this.bitmap);
            selectedImageView.setZoomable(true);
            selectedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        }
    }

    /**
     * Reads the EXIF orientation tag, with 1 (normal) as the default, and shrinks the bitmap
     * before any rotation so the matrix copy works on fewer pixels. Values 2 and 4 are mirrored,
     * 3, 6 and 8 are rotated by 180, 90 and 270 degrees, and 5 and 7 pass through unchanged.
     */
    public Bitmap fixOrientation(Bitmap bitmap, String path) throws IOException {

        ExifInterface ef = null;
        int orientation;

        ef = new ExifInterface(path);

        orientation = ef.getAttributeInt("Orientation", 1);

        bitmap = downscaleBitmap(bitmap);


        switch (orientation) {
            case 1:
                break;
            case 2:
                bitmap = flipBitmap(bitmap, true, false);
                break;
            case 3:
                bitmap = rotateBitmap(bitmap, 180);
                break;
            case 4:
                bitmap = flipBitmap(bitmap, false, true);
                break;
            case 5:
                break;
            case 6:
                bitmap = rotateBitmap(bitmap, 90);
                break;
            case 7:
                break;
            case 8:
                bitmap = rotateBitmap(bitmap, 270);
                break;
            default:
                break;
        }
        return bitmap;
    }

    /**
     * Applies the first divisor whose threshold the width or height exceeds. For example, 4000 by
     * 3000 misses the first test but exceeds 2880 in width, so it becomes 1000 by 750. Images of
     * at most 1080 by 1920 are returned as they are.
     */
    private Bitmap downscaleBitmap(Bitmap bitmap) {

        if (bitmap.getWidth() > 4320 || bitmap.getHeight() > 7680) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 6, bitmap.getHeight() / 6, true);
        } else if (bitmap.getWidth() > 2880 || bitmap.getHeight() > 5120) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4, true);
        } else if (bitmap.getWidth() > 1800 || bitmap.getHeight() > 3200) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 3, bitmap.getHeight() / 3, true);
        } else if (bitmap.getWidth() > 1080 || bitmap.getHeight() > 1920) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
        }

        return bitmap;
    }

    /**
     * The filtered matrix copy computes new bounds, so a 90 or 270 degree turn swaps the width and
     * height.
     */
    public static Bitmap rotateBitmap(Bitmap bmp, float rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    public static Bitmap flipBitmap(Bitmap source, boolean xFlip, boolean yFlip) {
        Matrix matrix = new Matrix();
        // A scale of -1 on an axis mirrors along it; createBitmap moves the result back into
        // positive space.
        matrix.preScale(xFlip ? -1 : 1, yFlip ? -1 : 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Back first closes an open text tools panel and leaves the activity only when the panel is
     * hidden.
     */
    @Override
    public void onBackPressed() {
        if (toolsframe.getVisibility() == View.VISIBLE) {
            VideoEditorUtils.slideOutView(this, toolsframe);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The text listener callbacks have no behavior in this screen.
     */
    @Override
    public void onRemoveHold(View view) {
    }

    @Override
    public void onTextRemoved(View view) {

    }

    @Override
    public void onHoldStateChanged(boolean hold) {
    }

    @Override
    public void onTextHoldAndMove(View view) {

    }

    @Override
    public void onTextFocusChanged(View view) {

    }

    /**
     * Dispatches every click here. The confirm icon is matched by reference and the other controls
     * by id, so each tap runs at most one of these blocks.
     */
    @Override
    public void onClick(View view) {
        if (view == done_textEdit) {
            // An empty field is rejected with a hint, so a text box is never blanked.
            if (!edText.getText().toString().equals("")) {
                selectedTextView.setText(edText.getText().toString());
                // The text box takes the preview field's current pixel size along with its text.
                selectedTextView.setWidth(edText.getWidth());
                selectedTextView.setHeight(edText.getHeight());
                if (selectedTextColor != -1)
                    selectedTextView.setTextColor(selectedTextColor);
                if (selectedBgColor != -1)
                    selectedTextView.setBackgroundColor(selectedBgColor);
                if (selectedFont != null)
                    selectedTextView.setTypeface(Typeface.createFromAsset(getAssets(), selectedFont));
                VideoEditorUtils.slideOutView(this, toolsframe);
            } else {
                Toast.makeText(this, getResources().getString(R.string.type_something), Toast.LENGTH_SHORT).show();
            }
        }

        if (view.getId() == R.id.txtFont) {
            llTextColor.setVisibility(View.GONE);
            llBGColor.setVisibility(View.GONE);
            llFonts.setVisibility(View.VISIBLE);
            tools_text.setText(R.string.select_font);
        }

        if (view.getId() == R.id.txtColor) {
            llFonts.setVisibility(View.GONE);
            llBGColor.setVisibility(View.GONE);
            llTextColor.setVisibility(View.VISIBLE);
            tools_text.setText(R.string.select_font_color);
        }

        if (view.getId() == R.id.txtBg) {
            llTextColor.setVisibility(View.GONE);
            llFonts.setVisibility(View.GONE);
            llBGColor.setVisibility(View.VISIBLE);
            tools_text.setText(R.string.select_font_background);
        }

        // The dialog is shown first, and the capture is posted 100 ms later so it can appear
        // before the capture and PNG write block the UI thread.
        if (view.getId() == R.id.ibtnTDone) {
            dialog = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.KProgressHUD_waiting))
                    .setDetailsLabel(getString(R.string.preparing_grid))
                    .setWindowColor(getResources().getColor(R.color.colorPrimaryloder))
                    .setCancellable(false).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Bitmap bitmap = captureView(stickerContainer);


                    // The name has second resolution, so two saves within the same second write to
                    // the same file.
                    final String time = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());

                    String fileName = time + "_Template_Img.png";
                    File srcFile = getSaveDirectory();

                    if (!srcFile.exists()) {
                        srcFile.mkdirs();
                    }

                    File mediaFile = new File(srcFile, fileName);

                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(mediaFile);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 85/*ignored for PNG*/, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        // The half-size capture is only needed for the file, so it is recycled
                        // once written.
                        bitmap.recycle();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // On a write failure the dialog closes and the user stays on this screen.
                        dialog.dismiss();
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        return;
                    }
                    // Indexing is requested only after the stream is closed, so the scanner sees
                    // the complete file.
                    scanMediaFile(mediaFile.getAbsolutePath());
                    dialog.dismiss();

                    Intent mediaPickerIntent = new Intent(TemplateActivity.this, Img_EditActivity.class);
                    mediaPickerIntent.putExtra("Img_PATH", mediaFile.getAbsolutePath());
                    mediaPickerIntent.putExtra("EVENT", "2");
                    startActivity(mediaPickerIntent);
                    // The recording screen's stored instance is finished too, so going back from
                    // the editor skips both screens.
                    RecordingActivity.activityInstance.finish();
                    finish();
                }
            }, 100);


        }

        if (view.getId() == R.id.ibtnTCancel) {
            finish();
        }
    }

    /**
     * Uses the media scanner broadcast with a file URI, so the saved image can appear in gallery
     * apps.
     */
    private void scanMediaFile(String filePath) {
        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        sendBroadcast(scanIntent);
    }

    /**
     * The view must already be laid out, because createBitmap rejects a zero width or height. The
     * view's background, or white when it has none, is drawn under its children. The result is
     * halved, so a 1080 by 1920 container gives 540 by 960.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
        return bitmap;
    }

    /**
     * Returns the shared template image folder and creates it on demand, so callers may write into
     * it directly.
     */
    public File getSaveDirectory() {
        File saveDir = VideoEditorUtils.imageTemplateDir;
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        return saveDir;
    }

    public int dpToPx(int dp) {
        // Uses the physical horizontal dpi rather than the density bucket. For example, with an
        // xdpi of 320 the factor is 2, so 10 dp becomes 20 px.
        return Math.round(dp * (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public int pxToDp(int px) {
        return Math.round(px / (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Renders the view at its measured size, then draws it centered into a bitmap four times the
     * requested size, scaling it to cover the bitmap completely. For example, a 100 by 200 view
     * with a target of 50 by 50 draws at 200 by 400 with a -100 vertical offset, keeping the
     * middle.
     */
    public Bitmap cropToFill(View srcBmp, int width, int height) {
        // This replaces the view's layout parameters with RelativeLayout ones; the measured size
        // used next is whatever the last measure pass produced.
        srcBmp.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bitmap srcBmp_ = Bitmap.createBitmap(srcBmp.getMeasuredWidth(), srcBmp.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(srcBmp_);
        srcBmp.draw(c);

        width = width * 4;
        height = height * 4;

        float o_height = srcBmp_.getHeight(), o_width = srcBmp_.getWidth();

        float r_width = width / o_width;
        float r_height = height / o_height;

        float factor = Math.max(r_width, r_height);

        float n_width = factor * o_width;
        float n_height = factor * o_height;

        float center_horizontal = (width - n_width) / 2;
        float center_vertical = (height - n_height) / 2;

        RectF rect = new RectF(center_horizontal, center_vertical, n_width + center_horizontal, n_height + center_vertical);

        Bitmap dstBmp = Bitmap.createBitmap(width, height, srcBmp_.getConfig());
        Canvas canvas = new Canvas(dstBmp);
        canvas.drawBitmap(srcBmp_, null, rect, null);

        return dstBmp;
    }

    /**
     * Downloads one font file for one text box, then applies it on the UI thread. Each run counts
     * toward progressNo whether or not the download worked.
     */
    public class FontDownloadTask extends AsyncTask<String, Integer, String> {

        public Context context;
        public File myFile;
        public AutoFitEditText textView;

        public FontDownloadTask(Context context, File file, AutoFitEditText textView) {
            this.context = context;
            this.myFile = file;
            this.textView = textView;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Creates the app folder before the download; the target file itself lives in fontDir,
            // which onCreate already created.
            if (!VideoEditorUtils.appDir.exists()) {
                VideoEditorUtils.appDir.mkdirs();
            }
        }

        @Override
        public String doInBackground(String... params) {// this is run in worker thread (background)
            try {

                URL url = new URL(params[0]);
                URLConnection conn = url.openConnection();
                conn.connect();

                // getContentLength returns -1 when the server sends no length; the value only
                // feeds the progress percentage below.
                int length = conn.getContentLength();

                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                OutputStream output = new FileOutputStream(myFile);

                byte data[] = new byte[1024];
                long totalRead = 0;
                int read;
                while ((read = input.read(data)) != -1) {
                    totalRead += read;
                    // For example, 50 bytes read of 200 publishes 25; onProgressUpdate does
                    // nothing with it.
                    publishProgress((int) (totalRead * 100 / length));
                    output.write(data, 0, read);
                }

                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
                // Any failure deletes the partial file, so loadTextFont's exists check never
                // mistakes it for a cached font.
                myFile.delete();
            }

            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {// runs in the UI thread
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(String result) {// runs in UI thread (receives doInBackground's return value)
            // The shared dialog closes only after the last text's font has finished and a
            // background callback has fired.
            progressNo++;
            if (progressNo >= totalNo && isImageLoaded) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            // A failed download leaves no file, and the text box keeps its default typeface.
            if (myFile.exists()) {
                Typeface font = Typeface.createFromFile(myFile);
                textView.setTypeface(font);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the children on destroy drops the references to their views and bitmaps.
        stickerContainer.removeAllViews();
        System.gc();
    }

    /**
     * The cache key is the URL's last path segment; for example, ".../fonts/abc.ttf" is stored as
     * fontDir/abc.ttf. A cached font is applied at once and counted; otherwise a download is
     * started. Two fonts with the same file name from different URLs share one cache entry.
     */
    private void loadTextFont(final AutoFitEditText editText, final TextItem item) {

        String fontUrl = item.getFontStyle();
        String fileName = fontUrl.substring(fontUrl.lastIndexOf('/') + 1);

        File myFile = new File(fontDir.getAbsolutePath() + "/" + fileName);

        if (myFile.exists()) {
            Typeface font = Typeface.createFromFile(myFile);
            editText.setTypeface(font);
            progressNo++;

        } else {
            new FontDownloadTask(this, myFile, editText).execute(item.getFontStyle());
        }
    }
}
