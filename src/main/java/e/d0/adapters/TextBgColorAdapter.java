/*
 * Shows text-background choices as swatches, one per entry in colors. Position 0 shows a
 * transparent-background drawable, and every later position is the shared image tinted with its
 * colour. Each getView call inflates a new row and throws an AssertionError if the layout inflater
 * service is unavailable.
 */
package e.d0.adapters;

import e.d0.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;


public class TextBgColorAdapter extends BaseAdapter {

    public int[] colors;
    public Activity activity;
    public LayoutInflater inflater;

    public TextBgColorAdapter(int[] colors, Activity activity) {
        super();
        this.colors = colors;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return this.colors.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflate = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflate == null) {
            throw new AssertionError();
        } else {
            convertView = inflate.inflate(R.layout.item_bgcolor, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imgBg);
        // colors[0] is counted by getCount but never drawn, so a selection at position 0 means the
        // transparent image rather than colors[0].
        if (position == 0) {
            imageView.setImageResource(R.drawable.transperent_textbg);
        } else {
            imageView.setColorFilter(this.colors[position]);
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        imageView.requestLayout();
        return convertView;
    }
}
