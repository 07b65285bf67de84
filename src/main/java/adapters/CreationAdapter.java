/*
 * Shows a list of files as image thumbnails. The constructor reverses the caller's list in place,
 * so the last file in it appears first. Every file is loaded into its thumbnail with Glide. A type
 * icon is shown only for files whose extension is not .png, .jpg or .jpeg. A click on a cell's
 * card is passed to the ItemClickListener given to setOnItemClickListener, along with the position
 * that was bound to that cell.
 */
package adapters;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Collections;
import java.util.List;

import just.caller.imagey_app.R;

/**
 * Adapter to show the user's saved creations, newest first
 *
 */
public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.CreationHolder> {

    /**
     * Stays null until setOnItemClickListener is called, and card clicks are ignored until then.
     */
    public ItemClickListener listener;
    /**
     * This is the same list object the caller passed in, so later changes made through either
     * reference are seen by both.
     */
    public List<File> files;
    public Activity activity;

    public interface ItemClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * constructor to initialize the values
     *
     * @param activity context
     */
    public CreationAdapter(Activity activity, List<File> files) {
        this.activity = activity;
        this.files = files;
        // Collections.reverse changes the caller's list itself. For example, [a, b, c] becomes [c,
        // b, a], so position 0 binds c.
        Collections.reverse(files);
    }

    @NonNull
    @Override
    public CreationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each cell view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_my_creation, parent, false);
        return new CreationHolder(view);
    }

    /**
     * method to set listener for item click
     *
     * @param listener callback for item clicks
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull CreationHolder holder, final int position) {
        String filePath = files.get(position).getAbsolutePath();
        // A path with no dot gets an empty extension; the match is
        // case-sensitive, so ".PNG" is treated as not an image.
        int dot = filePath.lastIndexOf(".");
        String ext = dot >= 0 ? filePath.substring(dot) : "";
        // Both branches load the file the same way, and only the icon's visibility differs. For
        // example, "clip.mp4" yields ".mp4", so the icon is shown.
        if (ext.equals(".png") || ext.equals(".jpg") || ext.equals(".jpeg")) {
            Glide.with(activity).asBitmap().load(Uri.fromFile(new File(filePath))).into(holder.thumbnail);
            holder.typeIcon.setVisibility(View.GONE);
        } else {
            Glide.with(activity).asBitmap().load(Uri.fromFile(new File(filePath))).into(holder.thumbnail);
            holder.typeIcon.setVisibility(View.VISIBLE);
        }
        // The position is captured when this holder is bound and passed to the listener on click.
        holder.card.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, v);
            }
        });
    }


    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * class to initialize view items
     */
    public static class CreationHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView thumbnail, typeIcon;
        public CardView card;

        public CreationHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and then reused on every bind.
            thumbnail = itemView.findViewById(R.id.imgProfile);
            typeIcon = itemView.findViewById(R.id.imgVideoPreview);
            card = itemView.findViewById(R.id.cardProfile);
        }
    }
}
