/*
 * Lists area entries whose rows show a title, a subtitle and six framed copies of the title.
 * Tapping a row renders each of the six frames to an ARGB_8888 bitmap and writes them as PNG files
 * named by the location1 to location6 string resources into the location_sticker folder under the
 * app directory. It then increments the stored location-sticker replace counter and finishes the
 * activity with result code -3. fitBitmap is a standalone center-crop helper.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.editor.R;
import app.editor.data.AreaInfo;
import app.editor.model.StickerPrefs;
import app.video.util.VideoEditorUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class StickerAreaAdapter extends RecyclerView.Adapter<StickerAreaAdapter.StickerAreaViewHolder> {

    public Activity activity;
    public ArrayList<AreaInfo> items;
    /**
     * A working copy of the StickerPrefs counter; it is reloaded from the preference before each
     * increment, so its earlier value never matters.
     */
    public int clickCount = 0;

    public StickerAreaAdapter(Activity activity, ArrayList<AreaInfo> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull StickerAreaViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.titleView.setText(items.get(position).getTitle());
        holder.subtitleView.setText(items.get(position).getSubtitle());
        // All six location labels get the same title, so the six frames carry the same text and
        // differ only in what their layouts define around it.
        holder.location1Text.setText(items.get(position).getTitle());
        holder.location2Text.setText(items.get(position).getTitle());
        holder.location3Text.setText(items.get(position).getTitle());
        holder.location4Text.setText(items.get(position).getTitle());
        holder.location5Text.setText(items.get(position).getTitle());
        holder.location6Text.setText(items.get(position).getTitle());
        holder.itemView.setOnClickListener(v -> {
            // Frames are captured and written one at a time in order one to six; a failed write is
            // only printed and does not stop the later frames.
            Bitmap bitmap1 = viewToBitmap(holder.frame1);
            saveBitmapPng(bitmap1, activity.getResources().getString(R.string.location1));
            Bitmap bitmap2 = viewToBitmap(holder.frame2);
            saveBitmapPngAlt(bitmap2, activity.getResources().getString(R.string.location2));
            Bitmap bitmap3 = viewToBitmap(holder.frame3);
            saveBitmapPngSecond(bitmap3, activity.getResources().getString(R.string.location3));
            Bitmap bitmap4 = viewToBitmap(holder.frame4);
            saveBitmapPngSecond(bitmap4, activity.getResources().getString(R.string.location4));
            Bitmap bitmap5 = viewToBitmap(holder.frame5);
            saveBitmapPngSecond(bitmap5, activity.getResources().getString(R.string.location5));
            Bitmap bitmap6 = viewToBitmap(holder.frame6);
            saveBitmapPngSecond(bitmap6, activity.getResources().getString(R.string.location6));
            // The counter is read fresh and written back plus one, so two taps starting from n
            // store n+1 and then n+2.
            clickCount = StickerPrefs.getLocationStickerReplace();
            StickerPrefs.setLocationStickerReplace(++clickCount);
            // Setting result -3 before finish lets the calling activity recognise this outcome
            // when it receives the result.
            activity.setResult(-3);
            activity.finish();
        });
    }

    /**
     * Center-crops original to exactly newWidth by newHeight: it scales by the larger ratio so the
     * image covers the target, centers it, and lets the overflow fall outside the canvas. For a
     * 200x100 image into 100x100 the ratios are 0.5 and 1, so the scale is 1 and the drawn rect is
     * 200x100 at left -50, keeping the middle 100 pixels.
     */
    public Bitmap fitBitmap(Bitmap original, int newWidth, int newHeight) {
        float widthRatio = (float) newWidth / original.getWidth();
        float heightRatio = (float) newHeight / original.getHeight();
        float scaleFactor = Math.max(widthRatio, heightRatio);
        float newWidth2 = original.getWidth() * scaleFactor;
        float newHeight2 = original.getHeight() * scaleFactor;
        float newLeft = (newWidth - newWidth2) / 2;
        float newTop = (newHeight - newHeight2) / 2;
        RectF destRect = new RectF(newLeft, newTop, newLeft + newWidth2, newTop + newHeight2);
        // The output keeps the original's bitmap config, and the null source rect draws the whole
        // original into destRect.
        Bitmap croppedBitmap = Bitmap.createBitmap(newWidth, newHeight, original.getConfig());
        Canvas canvas = new Canvas(croppedBitmap);
        canvas.drawBitmap(original, null, destRect, null);
        return croppedBitmap;
    }

    /**
     * Draws a view at its current measured size onto a canvas backed by a new ARGB_8888 bitmap;
     * the view must already be measured, since createBitmap rejects a zero width or height.
     */
    public Bitmap viewToBitmap(View view) {
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The MATCH_PARENT params only request a new layout pass, so the bitmap size still comes
        // from the last measure.
        view.setLayoutParams(params);
        final Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes b as a PNG named picName.png in the location_sticker folder under
     * VideoEditorUtils.appDir. It creates the folder first and deletes any older file of that
     * name, so each tap replaces the previous image.
     */
    public void saveBitmapPng(Bitmap b, String picName) {
        File mediaDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), activity.getResources().getString(R.string.location_sticker));
        if (!mediaDir.exists()) {
            mediaDir.mkdirs();
        }
        File file = new File(mediaDir.getAbsolutePath(), picName + ".png");
        try {
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 100 does not change the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as saveBitmapPng: folder creation, removal of the old file and a PNG write, with
     * exceptions printed rather than thrown.
     */
    public void saveBitmapPngAlt(Bitmap b, String picName) {
        File mediaDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), activity.getResources().getString(R.string.location_sticker));
        if (!mediaDir.exists()) {
            mediaDir.mkdirs();
        }
        File file = new File(mediaDir.getAbsolutePath(), picName + ".png");
        try {
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same effect as saveBitmapPng; frames three to six are all written through this method, each
     * under its own location string resource.
     */
    public void saveBitmapPngSecond(Bitmap b, String picName) {
        File mediaStorageDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), activity.getResources().getString(R.string.location_sticker));
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        File file = new File(mediaStorageDir.getAbsolutePath(), picName + ".png");
        try {
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public StickerAreaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StickerAreaViewHolder(LayoutInflater.from(activity).inflate(R.layout.cell_nearest_area, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class StickerAreaViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView subtitleView;

        public TextView location1Text;
        public TextView location2Text;
        public TextView location3Text;
        public TextView location4Text;
        public TextView location5Text;
        public TextView location6Text;

        public RelativeLayout frame1;
        public RelativeLayout frame2;
        public RelativeLayout frame3;
        public RelativeLayout frame4;
        public RelativeLayout frame5;
        public RelativeLayout frame6;

        /**
         * The title, subtitle, six labels and the six frames around them are looked up once per
         * holder; the frames are what viewToBitmap captures on click.
         */
        public StickerAreaViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txtMain);
            subtitleView = itemView.findViewById(R.id.txtSub);
            location1Text = itemView.findViewById(R.id.txtLocation1);
            location2Text = itemView.findViewById(R.id.txtLocation2);
            location3Text = itemView.findViewById(R.id.txtLocation3);
            location4Text = itemView.findViewById(R.id.txtLocation4);
            location5Text = itemView.findViewById(R.id.txtLocation5);
            location6Text = itemView.findViewById(R.id.txtLocation6);
            frame1 = itemView.findViewById(R.id.txtLocation1_frame);
            frame2 = itemView.findViewById(R.id.txtLocation2_frame);
            frame3 = itemView.findViewById(R.id.txtLocation3_frame);
            frame4 = itemView.findViewById(R.id.txtLocation4_frame);
            frame5 = itemView.findViewById(R.id.txtLocation5_frame);
            frame6 = itemView.findViewById(R.id.txtLocation6_frame);
        }
    }
}
