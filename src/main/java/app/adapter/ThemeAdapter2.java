/*
 * Shows every PieceType value as a theme tile with its frame image, plus a check box visible only
 * on the application's current theme. Tapping a different tile does the following: it clears
 * VideoEditorUtils.pendingList, stores and saves the new theme on the ApplicationClass singleton,
 * shows the image progress dialog and starts ImageCreatorService with the theme name.
 * notifyDataSetChanged then rebinds all tiles so the check mark moves. Tapping the current theme
 * does nothing.
 */
package app.adapter;

import app.video.R;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotia.ApplicationClass;
import com.quanotia.ImgVideoEditActivity;
import com.quanotia.RecordingActivity;
import com.quanotia.service.ImageCreatorService;


import app.video.util.VideoEditorUtils;

import app.video.theme.PieceType;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;

public class ThemeAdapter2 extends RecyclerView.Adapter<ThemeAdapter2.ThemeViewHolder> {

    public ImgVideoEditActivity activity;
    public ArrayList<PieceType> themes;
    public LayoutInflater inflater;
    public ApplicationClass app;

    public ThemeAdapter2(ImgVideoEditActivity activity) {
        this.app = ApplicationClass.getInstance();
        this.activity = activity;
        // A copy of the enum values in declaration order, so tile positions follow PieceType
        // order.
        themes = new ArrayList<PieceType>(Arrays.asList(PieceType.values()));
        inflater = LayoutInflater.from(activity);
    }

    public void resetTheme(String string) {
        new Thread() {

            @Override
            public void run() {
            }

        }.start();

    }

    public ArrayList<PieceType> getThemes() {
        return themes;
    }

    @Override
    public void onBindViewHolder(final ThemeViewHolder holder, final int pos) {
        final PieceType theme = themes.get(pos);
        Glide.with(app).load(theme.getFrameImage()).into(holder.frameView);

        // The thumbnail and name are hidden, so a tile shows only its frame image and, when
        // selected, the check box.
        holder.thumbView.setVisibility(View.GONE);
        holder.nameText.setSelected(true);
        holder.nameText.setText(theme.toString());
        holder.nameText.setVisibility(View.GONE);
        // Each bind recomputes the check from app.currentTheme, so after notifyDataSetChanged only
        // the newly chosen tile stays checked.
        holder.checkBox.setChecked(theme == app.currentTheme);

        if (holder.checkBox.isChecked()) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.clickableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the tapped theme with the application's current one; a tap on the
                // current theme skips the whole restart.
                if (themes.get(pos) != app.currentTheme) {
                    resetTheme(app.currentTheme.toString());
                    VideoEditorUtils.pendingList.clear();
                    app.currentTheme = themes.get(pos);
                    app.saveTheme(app.currentTheme.toString());
                    RecordingActivity.showImageProgressDialog(activity);
                    // The flag is cleared before the service starts, alongside emptying
                    // pendingList.
                    VideoEditorUtils.unusedFlag = false;

                    Intent i = new Intent(app, ImageCreatorService.class);
                    // The extras carry the saved theme name and the screen the request comes from.
                    i.putExtra("selected_theme", app.getThemeName());
                    i.putExtra("IS_fromeTo", "ImgVideoEditActivity");
                    app.startService(i);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeViewHolder(inflater.inflate(R.layout.movie_theme_items, parent, false));
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ImageView frameView;
        public ImageView thumbView;
        public TextView nameText;
        public View clickableView;
        public CheckBox checkBox;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cbSelect);
            frameView = (ImageView) itemView.findViewById(R.id.ivframe);
            thumbView = (ImageView) itemView.findViewById(R.id.imgThumb);
            nameText = (TextView) itemView.findViewById(R.id.tvThemeName);
            clickableView = itemView.findViewById(R.id.clickableView);
        }
    }
}
