/*
 * Lets the user type one hashtag, mirrors it live into six preview fields that each get their own
 * fixed colour gradient, and on Done renders six frame views to PNG sticker files under the app
 * directory. onCreate wires the views, seeds the text from StickerPrefs, and registers a one-shot
 * layout listener that stores the measured height of the typing field. A TextWatcher on that field
 * keeps a leading "#", resizes all seven fields to fit the text, and copies the text into the
 * previews. The Done button saves the tag text to StickerPrefs, writes the six images and finishes
 * the activity with a result code.
 */
package com.quanotia;

import app.video.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.autofit.et.lib.AutoFitEditText;

import app.editor.model.StickerPrefs;
import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;

import androidx.appcompat.app.AppCompatActivity;


import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HashTagActivity extends AppCompatActivity {
    /**
     * defaultTagEdit is the only field the user types into, and tagEdit1 to tagEdit6 receive
     * copies of its text. hintEdit shows either the saved tag or a half-transparent placeholder.
     */
    public AutoFitEditText defaultTagEdit, tagEdit1, tagEdit2, tagEdit3, tagEdit4, tagEdit5, tagEdit6, hintEdit;
    /**
     * tagFrame1 to tagFrame6 are the views that get drawn into the saved PNGs. defaultTextLayout
     * is shown while the typed text is empty and hidden otherwise.
     */
    public RelativeLayout defaultTextLayout, tagFrame1, tagFrame2, tagFrame3, tagFrame4, tagFrame5, tagFrame6;
    /**
     * Filled once by the layout listener in onCreate. measuredHeight stays 0 until the first
     * layout pass has run.
     */
    public int measuredWidth = 0, measuredHeight = 0;
    /**
     * Reassigned on every saveStickerImage call.
     */
    public File stickerDir;

    /**
     * Draws the view into a new ARGB_8888 bitmap sized from its last measure pass. The new layout
     * params only take effect at the next layout, so they do not change this drawing.
     * Bitmap.createBitmap throws if the measured width or height is 0, so the view must already be
     * laid out.
     */
    public Bitmap createViewBitmap(View myView) {
        myView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bitmap returnedBitmap = Bitmap.createBitmap(myView.getMeasuredWidth(),
                myView.getMeasuredHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        myView.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Writes to appDir/<hashtag_sticker string>/<image_name>.png, creating the folder on first use
     * and deleting any older file of the same name. The quality value 100 has no effect for
     * lossless PNG. I/O errors are only printed, so the caller carries on as if the save worked.
     */
    public void saveStickerImage(Bitmap finalBitmap, String image_name) {
        stickerDir = new File(VideoEditorUtils.appDir.getAbsolutePath(),
                getResources().getString(R.string.hashtag_sticker));
        if (!stickerDir.exists()) {
            stickerDir.mkdirs();
        }
        File file = new File(stickerDir.getAbsolutePath(), image_name + ".png");
        try {
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void applyHintGradient() {
        int colors[] = new int[2];
        colors[0] = Color.parseColor("#DB792E");
        colors[1] = Color.parseColor("#B12AC2");
        float[] colorpercent = {0, 1};
        // The gradient runs diagonally from the top-left to the bottom-right corner, using
        // hintEdit's size at the moment of the call. It has to be rebuilt whenever the hint text
        // or size changes.
        LinearGradient gradient = new LinearGradient(0, 0, hintEdit.getWidth(), hintEdit.getHeight(), colors, colorpercent, Shader.TileMode.CLAMP);
        hintEdit.getPaint().setShader(gradient);
    }

    /**
     * Any failure to reach the input method service is printed and ignored.
     */
    public void showKeyboard() {
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hash_tag);
        getSupportActionBar().hide();
        VideoEditorUtils.setAppLanguage(HashTagActivity.this, AppSettings.getLanguageCode());

        defaultTagEdit = (AutoFitEditText) findViewById(R.id.edtHashtag_default);
        tagEdit1 = (AutoFitEditText) findViewById(R.id.edtHashtag_1);
        tagEdit2 = (AutoFitEditText) findViewById(R.id.edtHashtag_2);
        tagEdit3 = (AutoFitEditText) findViewById(R.id.edtHashtag_3);
        tagEdit4 = (AutoFitEditText) findViewById(R.id.edtHashtag_4);
        tagEdit5 = (AutoFitEditText) findViewById(R.id.edtHashtag_5);
        tagEdit6 = (AutoFitEditText) findViewById(R.id.edtHashtag_6);

        tagFrame1 = (RelativeLayout) findViewById(R.id.edtHashtag_1_frame);
        tagFrame2 = (RelativeLayout) findViewById(R.id.edtHashtag_2_frame);
        tagFrame3 = (RelativeLayout) findViewById(R.id.edtHashtag_3_frame);
        tagFrame4 = (RelativeLayout) findViewById(R.id.edtHashtag_4_frame);
        tagFrame5 = (RelativeLayout) findViewById(R.id.edtHashtag_5_frame);
        tagFrame6 = (RelativeLayout) findViewById(R.id.edtHashtag_6_frame);

        hintEdit = (AutoFitEditText) findViewById(R.id.edtHashtag_hintAndDefault);
        defaultTextLayout = (RelativeLayout) findViewById(R.id.rl_default_text);
        // The saved text is stored without its "#", so one is added here.
        defaultTagEdit.setText("#" + StickerPrefs.getHashtagText());
        // A real saved tag such as "SUMMER" is shown as "#SUMMER" at full alpha. An empty saved
        // value, or one that is just "#", falls back to the hashtag string resource at half alpha.
        if (!StickerPrefs.getHashtagText().equals("#") && !StickerPrefs.getHashtagText().equals("")) {
            hintEdit.setText("#" + StickerPrefs.getHashtagText());
            hintEdit.setAlpha(1f);
            applyHintGradient();
        } else {
            hintEdit.setText(R.string.hashtag);
            hintEdit.setAlpha(0.5f);
            applyHintGradient();
        }

        ViewTreeObserver vto = defaultTagEdit.getViewTreeObserver();
        // Removes itself on the first call so the heights are pinned only once. Copying the typing
        // field's measured height to every field keeps the previews and the hint the same height
        // as the field being typed in.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                defaultTagEdit.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = defaultTagEdit.getMeasuredWidth();
                int height = defaultTagEdit.getMeasuredHeight();
                measuredWidth = width;
                measuredHeight = height;
                defaultTagEdit.setHeight(measuredHeight);
                tagEdit1.setHeight(measuredHeight);
                tagEdit2.setHeight(measuredHeight);
                tagEdit3.setHeight(measuredHeight);
                tagEdit4.setHeight(measuredHeight);
                tagEdit5.setHeight(measuredHeight);
                tagEdit6.setHeight(measuredHeight);
                hintEdit.setHeight(measuredHeight);
                Log.d("CheckIIDIDIDI", String.valueOf(width));
            }
        });
        // Caps input at 34 characters, counting the "#", and forces upper case as the user types.
        defaultTagEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(34), new InputFilter.AllCaps()});
        showKeyboard();
        defaultTagEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("CheckEdittextClick", "edtHashtag_default beforeTextChanged" + s.toString());
            }
            @Override
            public void afterTextChanged(Editable editable) {
                Log.d("CheckEdittextClick", "edtHashtag1_editable " + editable.toString());

                // Clearing the field brings back the "#HASHTAG" placeholder at half alpha, with
                // its gradient rebuilt.
                if (editable.toString().equals("")) {
                    hintEdit.setText("#HASHTAG");
                    defaultTextLayout.setVisibility(View.VISIBLE);
                    hintEdit.setAlpha(0.5f);
                    applyHintGradient();
                } else {
                    // Moves the "#" to the front: "AB" becomes "#AB" and "A#B" becomes "#AB". The
                    // setText call runs this watcher again, and because the new text starts with
                    // "#", that second pass stops here. The cursor is then put back at the end.
                    if (!editable.toString().startsWith("#")) {
                        String etext = editable.toString().replace("#", "");
                        defaultTagEdit.setText("#" + etext);
                        defaultTagEdit.setSelection(defaultTagEdit.getText().length());
                    }
                }
                // The target width is the text's pixel width plus 100 px. It is used only if it is
                // smaller than the screen width minus 60. For example, 400 px of text on a 1080 px
                // screen gives 500, which is below 1020, so all seven fields become 500 wide. Text
                // 1000 px wide gives 1100, so the widths keep their earlier values.
                float px_width_edittext = defaultTagEdit.getPaint().measureText(editable.toString());
                Log.d("CheckIIDIDIDI", String.valueOf(px_width_edittext));
                int calculate_margin = 100;
                int wssss = (int) px_width_edittext + calculate_margin;
                Log.d("CheckIIDIDIDI", "wssss " + wssss);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int deviceWidth = displayMetrics.widthPixels;
                Log.d("CheckIIDIDIDI", "Device " + deviceWidth);
                int margin_width_pixels = 60;
                if (deviceWidth - margin_width_pixels > wssss) {
                    defaultTagEdit.setWidth(wssss);
                    tagEdit1.setWidth(wssss);
                    tagEdit2.setWidth(wssss);
                    tagEdit3.setWidth(wssss);
                    tagEdit4.setWidth(wssss);
                    tagEdit5.setWidth(wssss);
                    tagEdit6.setWidth(wssss);

                    // The heights are set again to the stored layout height along with the new
                    // width.
                    defaultTagEdit.setHeight(measuredHeight);
                    tagEdit1.setHeight(measuredHeight);
                    tagEdit2.setHeight(measuredHeight);
                    tagEdit3.setHeight(measuredHeight);
                    tagEdit4.setHeight(measuredHeight);
                    tagEdit5.setHeight(measuredHeight);
                    tagEdit6.setHeight(measuredHeight);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("CheckEdittextClick", "edtHashtag_default onTextChanged " + s.toString());
                // Empty text shows the placeholder layout; the typing field stays visible so more
                // text can still be typed.
                if (!s.toString().equals("")) {
                    defaultTextLayout.setVisibility(View.GONE);
                    defaultTagEdit.setVisibility(View.VISIBLE);
                } else {
                    defaultTextLayout.setVisibility(View.VISIBLE);
                    defaultTagEdit.setVisibility(View.VISIBLE);
                }
                // Every gradient spans defaultTagEdit's current size and is rebuilt on each
                // change. defaultTagEdit and tagEdit1 share this first one, and no shader is set
                // on tagEdit2 here.
                int colors[] = new int[2];
                colors[0] = Color.parseColor("#DB792E");
                colors[1] = Color.parseColor("#B12AC2");
                float[] colorpercent = {0, 1};
                LinearGradient gradient = new LinearGradient(0, 0, defaultTagEdit.getWidth(), defaultTagEdit.getHeight(), colors, colorpercent, Shader.TileMode.CLAMP);
                defaultTagEdit.getPaint().setShader(gradient);
                tagEdit1.getPaint().setShader(gradient);

                int colorss1[] = new int[3];
                colorss1[0] = Color.parseColor("#82C051");
                colorss1[1] = Color.parseColor("#3997EE");
                colorss1[2] = Color.parseColor("#000000");
                float[] colorpercentss2 = new float[]{0, 1, 2};
                LinearGradient gradientss2 = new LinearGradient(0, 0, defaultTagEdit.getWidth(), defaultTagEdit.getHeight(), colorss1, colorpercentss2, Shader.TileMode.CLAMP);
                tagEdit3.getPaint().setShader(gradientss2);

                int colors2[] = new int[2];
                colors2[0] = Color.parseColor("#F12711");
                colors2[1] = Color.parseColor("#F5AF19");
                float[] percent2 = {0, 1};
                LinearGradient gradient2 = new LinearGradient(0, 0, defaultTagEdit.getWidth(), defaultTagEdit.getHeight(), colors2, percent2, Shader.TileMode.CLAMP);
                tagEdit4.getPaint().setShader(gradient2);

                int colors3[] = new int[3];
                colors3[0] = Color.parseColor("#12C2E9");
                colors3[1] = Color.parseColor("#C471ED");
                colors3[2] = Color.parseColor("#F64F59");
                float[] percent3 = new float[]{0, 1, 2};
                LinearGradient gradient3 = new LinearGradient(0, 0, defaultTagEdit.getWidth(), defaultTagEdit.getHeight(), colors3, percent3, Shader.TileMode.CLAMP);
                tagEdit5.getPaint().setShader(gradient3);

                int colors4[] = new int[2];
                colors4[0] = Color.parseColor("#8E2DE2");
                colors4[1] = Color.parseColor("#0991d7");
                float[] percent4 = {0, 1};
                LinearGradient gradient4 = new LinearGradient(0, 0, defaultTagEdit.getWidth(), defaultTagEdit.getHeight(), colors4, percent4, Shader.TileMode.CLAMP);
                tagEdit6.getPaint().setShader(gradient4);
                // Each of the six previews gets the same text. Their frames are what the Done
                // button renders.
                tagEdit1.setText(s.toString());
                tagEdit2.setText(s.toString());
                tagEdit3.setText(s.toString());
                tagEdit4.setText(s.toString());
                tagEdit5.setText(s.toString());
                tagEdit6.setText(s.toString());

            }
        });
        defaultTagEdit.requestFocus();

        // Done renders and saves only when the tag differs from the saved one. In every case it
        // finishes the activity.
        Button btnHashTagDone = (Button) findViewById(R.id.btnHashTagDone);
        btnHashTagDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Nothing is saved if the text equals the saved tag with "#" in front, is
                    // empty, or is only "#". In those cases only the keyboard toggle and finish
                    // below run.
                    if (defaultTagEdit.getText().toString().equals("#" + StickerPrefs.getHashtagText())
                            || defaultTagEdit.getText().toString().equals("")
                            || defaultTagEdit.getText().toString().equals("#")) {
                    } else {
                        // tagEdit1 mirrors the typing field, so "#SUMMER" is stored as "SUMMER".
                        StickerPrefs.setHashtagText(tagEdit1.getText().toString().replace("#", ""));

                        Log.d("Checkckkcck", "610 " + tagEdit1.getWidth() + "  " +
                                tagEdit1.getHeight());

                        // Each frame is drawn and written under its own resource-string file name,
                        // replacing the file from any earlier save.
                        Bitmap b1 = createViewBitmap(tagFrame1);
                        saveStickerImage(b1, getResources().getString(R.string.hashtag1));

                        Bitmap b2 = createViewBitmap(tagFrame2);
                        saveStickerImage(b2, getResources().getString(R.string.hashtag2));

                        Bitmap b3 = createViewBitmap(tagFrame3);
                        saveStickerImage(b3, getResources().getString(R.string.hashtag3));

                        Bitmap b4 = createViewBitmap(tagFrame4);
                        saveStickerImage(b4, getResources().getString(R.string.hashtag4));

                        Bitmap b5 = createViewBitmap(tagFrame5);
                        saveStickerImage(b5, getResources().getString(R.string.hashtag5));

                        Bitmap b6 = createViewBitmap(tagFrame6);
                        saveStickerImage(b6, getResources().getString(R.string.hashtag6));

                        // The caller receives result code -4005 only on this saving path.
                        setResult(-4005);
                        finish();
                    }

                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }//end of catch
            }
        });
    }
}
