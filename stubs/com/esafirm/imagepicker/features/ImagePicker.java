/*
 * Stand-in for the image picker library (com.esafirm.imagepicker, not served; the obfuscated e.p.a.d.k_2). The builder
 * keeps the options the callers set and start() opens ImagePickerActivity for REQUEST_CODE; the screen lists the files
 * of the folder given by imageFullDirectory (videos for onlyVideo, else pictures) and answers with the chosen ones.
 */
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;

import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    public static final int REQUEST_CODE = 553;
    static final String EXTRA_FOLDER = "imagepicker.folder", EXTRA_VIDEO = "imagepicker.video",
            EXTRA_LIMIT = "imagepicker.limit", EXTRA_SINGLE = "imagepicker.single", EXTRA_SELECTED = "imagepicker.selected",
            EXTRA_TITLE = "imagepicker.title", EXTRA_DONE = "imagepicker.done", EXTRA_IMAGES = "selectedImages";

    private final Activity activity;
    private final Intent intent;

    private ImagePicker(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, ImagePickerActivity.class);
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    /**
     * Ignored; the library applies this style to its picker screen.
     */
    public ImagePicker theme(int theme) {
        return this;
    }

    /**
     * Ignored: the screen lists one folder's files, whereas the library's folder mode shows the
     * folders first.
     */
    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker toolbarArrowColor(int color) {
        return this;
    }

    public ImagePicker toolbarFolderTitle(String title) {
        intent.putExtra(EXTRA_TITLE, title);
        return this;
    }

    public ImagePicker toolbarImageTitle(String title) {
        return this;
    }

    public ImagePicker toolbarDoneButtonText(String text) {
        intent.putExtra(EXTRA_DONE, text);
        return this;
    }

    public ImagePicker onlyVideo(boolean onlyVideo) {
        intent.putExtra(EXTRA_VIDEO, onlyVideo);
        return this;
    }

    public ImagePicker limit(int limit) {
        intent.putExtra(EXTRA_LIMIT, limit);
        return this;
    }

    public ImagePicker single() {
        intent.putExtra(EXTRA_SINGLE, true);
        return this;
    }

    public ImagePicker multi() {
        intent.putExtra(EXTRA_SINGLE, false);
        return this;
    }

    public ImagePicker origin(ArrayList<Image> images) {
        intent.putParcelableArrayListExtra(EXTRA_SELECTED, images);
        return this;
    }

    /**
     * Ignored: no camera entry is offered, unlike the library, which adds one when this is true.
     */
    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker imageDirectory(String directory) {
        return this;
    }

    public ImagePicker imageFullDirectory(String path) {
        intent.putExtra(EXTRA_FOLDER, path);
        return this;
    }

    public void start() {
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null;
    }

    public static List<Image> getImages(Intent data) {
        return data == null ? null : data.<Image>getParcelableArrayListExtra(EXTRA_IMAGES);
    }
}
