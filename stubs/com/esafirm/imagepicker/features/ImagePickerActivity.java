/*
 * Stand-in for the image picker library's screen (not served). Lists the files in the folder the caller named
 * (imageFullDirectory; DCIM when none), videos for onlyVideo and pictures otherwise, sorted by name. A tap picks the
 * file at once in single mode or toggles it in multi mode (up to the limit); Done answers RESULT_OK with the picks.
 */
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.esafirm.imagepicker.features.imageloader.ImageType;
import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ImagePickerActivity extends Activity {
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mkv", "webm", "mov");
    private static final List<String> PICTURE = Arrays.asList("jpg", "jpeg", "png", "webp", "gif", "bmp");

    public final ArrayList<Image> images = new ArrayList<>();
    public final ArrayList<Image> selected = new ArrayList<>();
    public GridView gridView;
    private boolean single;
    private int limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        single = intent.getBooleanExtra(ImagePicker.EXTRA_SINGLE, false);
        limit = intent.getIntExtra(ImagePicker.EXTRA_LIMIT, 0);
        String folder = intent.getStringExtra(ImagePicker.EXTRA_FOLDER);
        File dir = folder != null ? new File(folder) : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        List<String> types = intent.getBooleanExtra(ImagePicker.EXTRA_VIDEO, false) ? VIDEO : PICTURE;
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                String name = f.getName();
                String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
                if (f.isFile() && types.contains(ext)) images.add(new Image(images.size(), name, f.getAbsolutePath()));
            }
        }
        ArrayList<Image> origin = intent.getParcelableArrayListExtra(ImagePicker.EXTRA_SELECTED);
        if (origin != null) {
            for (Image o : origin) for (Image i : images) if (i.getPath().equals(o.getPath())) selected.add(i);
        }

        // The screen has only a title, a Done button and a grid of files; the library's picker can
        // also offer a camera tile and a folder view.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(intent.getStringExtra(ImagePicker.EXTRA_TITLE));
        Button done = new Button(this);
        String doneText = intent.getStringExtra(ImagePicker.EXTRA_DONE);
        done.setText(doneText != null ? doneText : "Done");
        done.setOnClickListener(v -> finishPicking());
        gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> onItemPicked(images.get(position)));
        root.addView(title);
        root.addView(done);
        root.addView(gridView, new LinearLayout.LayoutParams(-1, -1));
        setContentView(root);
    }

    public void onItemPicked(Image image) {
        if (single) {
            selected.clear();
            selected.add(image);
            finishPicking();
        } else if (selected.contains(image)) {
            selected.remove(image);
        } else if (limit > 0 && selected.size() >= limit) {
            Toast.makeText(this, "Limit " + limit, Toast.LENGTH_SHORT).show();
        } else {
            selected.add(image);
        }
        adapter.notifyDataSetChanged();
    }

    public void finishPicking() {
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(ImagePicker.EXTRA_IMAGES, selected));
        finish();
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout item = new LinearLayout(ImagePickerActivity.this);
            item.setOrientation(LinearLayout.VERTICAL);
            ImageView thumb = new ImageView(ImagePickerActivity.this);
            TextView name = new TextView(ImagePickerActivity.this);
            Image image = images.get(position);
            name.setText(image.getName());
            item.addView(thumb, new LinearLayout.LayoutParams(-1, 200));
            item.addView(name);
            item.setBackgroundColor(selected.contains(image) ? Color.CYAN : Color.TRANSPARENT);
            ImagePickerComponentHolder.getInstance().getImageLoader().loadImage(image, thumb, ImageType.GALLERY);
            return item;
        }
    };
}
