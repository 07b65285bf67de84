/*
 * Fills a three-column grid of images, each cell a square whose side is computed once in the
 * constructor from the display width, with the image loaded by Glide from the path string in the
 * entry's description. Views are recycled through a holder kept in the view tag. The image and its
 * overlay view are sized when a view is inflated, and a tap hands the whole MediaEntry to the
 * listener given to setListener, if one is set.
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

import app.editor.R;
import app.editor.model.MediaEntry;
import gallery.picker.listener.ImageSelectListener;
import app.video.util.VideoEditorUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GridAdapter extends ArrayAdapter<MediaEntry> {
    public Context context;
    public int layoutResId;
    public ArrayList<MediaEntry> items;
    public int itemWidth = 0;
    public ImageSelectListener listener;

    public GridAdapter(Context _context, int _layoutResId, ArrayList<MediaEntry> _items) {
        super(_context, _layoutResId, _items);
        this.layoutResId = _layoutResId;
        this.context = _context;
        this.items = _items;

        DisplayMetrics displayMetrics = getDisplayMetrics((Activity) context);
        int numberColumn = 3;
        // Two 40 dp gaps are taken off the display width and the rest is split three ways, so 240
        // pixels of gap on a 1080-pixel display gives 280-pixel cells. Because of the cast, the
        // context must be an Activity.
        itemWidth = (displayMetrics.widthPixels - VideoEditorUtils.dpToPixels(context.getResources(), 40 * (numberColumn - 1))) / numberColumn;
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public void setListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int viewPosition, View convertView, ViewGroup parent) {
        // View
        GridViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflate View
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutResId, parent, false);

            // View holder
            viewHolder = new GridViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageItem);
            viewHolder.clickImage = (ImageView) convertView.findViewById(R.id.click);
            viewHolder.layoutRoot = (RelativeLayout) convertView.findViewById(R.id.layoutRoot);

            // These sizes are set only when a view is inflated, and recycled views keep them, so
            // they match only while itemWidth is left unchanged after construction.
            viewHolder.layoutRoot.getLayoutParams().height = itemWidth;
            viewHolder.imageView.getLayoutParams().width = itemWidth;
            viewHolder.imageView.getLayoutParams().height = itemWidth;
            viewHolder.clickImage.getLayoutParams().width = itemWidth;
            viewHolder.clickImage.getLayoutParams().height = itemWidth;
            // Save holder
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder) convertView.getTag();
        }
        final MediaEntry item = items.get(viewPosition);

        Glide.with(context).load(item.getDescription()).placeholder(R.drawable.ef_image_placeholder).into(viewHolder.imageView);

        // The listener is rebound on every call so the captured item matches the entry this
        // recycled view now shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageSelected(item);
                }
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        // Replacing the root's params on every bind overrides the height set at inflation with a
        // fresh itemWidth square.
        viewHolder.layoutRoot.setLayoutParams(lp);

        return convertView;
    }

    public static class GridViewHolder {
        public ImageView imageView;
        public ImageView clickImage;
        public RelativeLayout layoutRoot;
    }
}
