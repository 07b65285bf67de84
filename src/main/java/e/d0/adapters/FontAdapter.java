/*
 * Lists font asset paths and draws each row's text in its own typeface, loaded from the app
 * assets. When showName is set, the text is replaced with a readable name taken from the path. A
 * new row is inflated on every getView call.
 */
package e.d0.adapters;

import e.d0.R;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;


public class FontAdapter extends BaseAdapter {

    public String[] fonts;
    public Context context;
    public LayoutInflater inflater;
    public boolean showName;

    public FontAdapter(String[] fonts, Context context, boolean showName) {
        this.fonts = fonts;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.showName = showName;
    }

    @Override
    public int getCount() {
        return this.fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflate = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflate == null) {
            // Without the inflater service, the caller's recycled view, possibly null, is returned
            // unchanged.
            return convertView;
        } else {
            convertView = inflate.inflate(R.layout.item_font1, null);
        }
        ((TextView) convertView.findViewById(R.id.txtFont)).setTypeface(Typeface.createFromAsset(this.context.getAssets(), fonts[position]));
        if (this.showName) {
            // Keeps the text before the first dot and first hyphen, strips the folder prefix and
            // turns underscores into spaces, so "fonts1/Open_Sans-Bold.ttf" becomes "Open Sans".
            String fontName = this.fonts[position].split("\\.")[0].split("-")[0].replace("fonts1/", "").replace("_", " ");
            ((TextView) convertView.findViewById(R.id.txtFont)).setText(fontName);
        }
        return convertView;
    }
}
