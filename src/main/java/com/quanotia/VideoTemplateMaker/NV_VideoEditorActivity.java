/*
 * Declares the click callback that image lists use to report which image was tapped, by its view
 * and list position.
 */
package com.quanotia.VideoTemplateMaker;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The template video editor; its callers (ImageListAdapter) use only its image-click callback type.
 */
public class NV_VideoEditorActivity extends AppCompatActivity {

    public interface OnImageClickListener {
        void onImageClick(View view, int position);
    }
}
