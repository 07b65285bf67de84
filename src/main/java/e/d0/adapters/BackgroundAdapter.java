/*
 * Builds background swatches over one combined index space: image files first, then gradient
 * drawables, then solid colours. getCount adds up the three sources and treats a null file array
 * as empty. getView maps each position back to its source. Files and gradients are loaded into the
 * row's ImageView through Glide, and plain colours tint the same layout with a colour filter.
 */
package e.d0.adapters;

import e.d0.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;


import java.io.File;
import java.util.ArrayList;

public class BackgroundAdapter extends BaseAdapter {


    public Context context;
    public int[] colors;
    public ArrayList<GradientDrawable> drawables;
    public LayoutInflater inflater;
    public File[] files;
    public ImageView imageView;

    public BackgroundAdapter(int[] colors, ArrayList<GradientDrawable> drawables, File[] files, Context context) {
        super();
        this.colors = colors;
        this.context = context;
        this.drawables = drawables;
        this.files = files;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (this.files == null) {
            // With no files, positions start directly at the first gradient.
            return this.drawables.size() + this.colors.length;
        }
        return (this.drawables.size() + this.colors.length) + this.files.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    @SuppressLint({"ViewHolder", "InflateParams"})
    public View getView(int i, View convertView, ViewGroup parent) {
        // i2 counts the leading file positions; with 2 files and 3 gradients, positions 0-1 are
        // files, 2-4 gradients, and 5 onward read colors[i - 5].
        int i2 = 0;
        if (this.inflater == null) {
                throw new AssertionError();
            }
            convertView = this.inflater.inflate(R.layout.item_color1, null);

            // This field is overwritten on every call, so it holds the most recently built row's
            // image.
            this.imageView = (ImageView) convertView.findViewById(R.id.imgColor);
            if (this.files != null && this.files.length > 0) {
                i2 = this.files.length;
            }
            if (i < i2) {
                com.bumptech.glide.Glide.with(this.context).load(this.files[i].getAbsolutePath()).into(this.imageView);
            } else if (i < this.drawables.size() + i2) {
                com.bumptech.glide.Glide.with(this.context).load(this.drawables.get(i - i2)).into(this.imageView);
            } else {
                this.imageView.setColorFilter(this.colors[(i - i2) - this.drawables.size()]);
            }
            return convertView;

    }
}
