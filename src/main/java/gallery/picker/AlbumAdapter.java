/*
 * Fills a three-column grid of albums: each cell shows the entry's title and a Glide thumbnail
 * loaded from the file path held in its description, inside a square whose side is computed once
 * in the constructor from the display width. Views are recycled through a holder kept in the view
 * tag, and a tap reports the cell's position to the listener given to setListener, if one is set.
 */
package gallery.picker;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.editor.R;
import app.editor.model.MediaEntry;
import gallery.picker.listener.AlbumSelectListener;
import app.video.util.VideoEditorUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends ArrayAdapter<MediaEntry> {
    public Context context;
    public int layoutResId;
    public ArrayList<MediaEntry> items;
    public int itemWidth = 0;
    public AlbumSelectListener listener;

    public AlbumAdapter(Context _context, int _layoutResId, ArrayList<MediaEntry> _items) {
        super(_context, _layoutResId, _items);
        this.layoutResId = _layoutResId;
        this.context = _context;
        this.items = _items;

        // The context is cast to Activity here and in getView, so the adapter must be built with
        // an Activity. If dpToPixels returns 240 for the 80 dp of two gaps, a 1080-pixel-wide
        // display gives (1080 - 240) / 3 = 280 pixels per cell.
        DisplayMetrics displayMetrics = getDisplayMetrics((Activity) context);
        int numberColumn = 3;
        itemWidth = (displayMetrics.widthPixels - VideoEditorUtils.dpToPixels(context.getResources(), 40 * (numberColumn - 1))) / numberColumn;
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills the metrics of the window's default display; the constructor reads only
        // widthPixels.
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public void setListener(AlbumSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int viewPosition, View convertView, ViewGroup parent) {
        // View
        AlbumViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflate View
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutResId, parent, false);

            // View holder
            viewHolder = new AlbumViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.text_view_name_album);
            viewHolder.albumImage = (ImageView) convertView.findViewById(R.id.image_view_album);
            viewHolder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.relative_layout_root);

            // Save holder
            convertView.setTag(viewHolder);
        } else {
            // A recycled view already carries its holder, so the lookups by id run once per
            // inflated view.
            viewHolder = (AlbumViewHolder) convertView.getTag();
        }

        // UI
        final MediaEntry item = items.get(viewPosition);
        viewHolder.nameText.setText(item.getTitle());
        Glide.with(context).load(new File(item.getDescription())).placeholder(R.drawable.ef_image_placeholder).into(viewHolder.albumImage);
        // The click listener is set again on every bind so a recycled view reports its current
        // position rather than the one it was first bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAlbumSelected(viewPosition);
                }
            }
        });

        // Layout
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        // Fresh params on each bind keep the root a square of itemWidth pixels.
        viewHolder.rootLayout.setLayoutParams(lp);

        return convertView;
    }

    public static class AlbumViewHolder {
        public TextView nameText;
        public ImageView albumImage;
        public RelativeLayout rootLayout;
    }
}
