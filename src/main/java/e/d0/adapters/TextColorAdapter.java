/*
 * Shows each entry of colors as a swatch: it inflates the colour-item layout and tints its image
 * with that colour, so positions match the array one to one. Rows are not recycled, and a missing
 * inflater service throws an AssertionError.
 */
package e.d0.adapters;

import e.d0.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;


public class TextColorAdapter extends BaseAdapter {

    public Context context;
    public int[] colors;
    public LayoutInflater inflater;

    public TextColorAdapter(int[] colors, Context context) {
        super();
        this.colors = colors;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflate = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflate == null) {
            throw new AssertionError();
        } else {
            view = inflate.inflate(R.layout.item_color1, null);
        }
        ((ImageView) view.findViewById(R.id.imgColor)).setColorFilter(this.colors[i]);
        return view;
    }
}
