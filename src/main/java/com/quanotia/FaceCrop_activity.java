/*
 * Lets the user pan and zoom an image, then captures exactly what the zoom view displays as a
 * bitmap for Face_Ai_Preview. onCreate loads the file at Img_PATH into a ZoomageView and, half a
 * second later, sizes the overlay image to match that view. btn_done runs CropTask, which shows a
 * non-cancellable progress overlay and draws the zoom view into a bitmap on the UI thread. It then
 * hands the bitmap to Face_Ai_Preview through its static sourceBitmap field and finishes.
 */
package com.quanotia;

import app.video.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jsibbold.zoomage.ZoomageView;

import androidx.appcompat.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;

import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;

import java.io.File;
import java.util.ArrayList;

public class FaceCrop_activity extends AppCompatActivity {

    public ZoomageView zoomImage;
    public ImageView overlayImage;

    /**
     * The capture is posted to the UI thread before doInBackground returns, and onPostExecute is
     * queued on that same thread afterwards, so croppedBitmap is set before it is read; the
     * returned null is ignored.
     */
    public class CropTask extends AsyncTask<Bitmap, Bitmap, Bitmap> {
        public Bitmap croppedBitmap;
        public ArrayList<Bitmap> bitmaps = new ArrayList<>();
        public KProgressHUD progressHud;

        public Bitmap doInBackground(Bitmap... params) {
            runOnUiThread(new Runnable() {
                public void run() {
                    croppedBitmap = FaceCrop_activity.this.createBitmapFromView(FaceCrop_activity.this.zoomImage);
                }
            });
            return null;
        }

        public void onPostExecute(Bitmap faceBitmap) {
            this.progressHud.dismiss();
            Face_Ai_Preview.sourceBitmap = this.croppedBitmap;
            Intent callWAIntent = new Intent(FaceCrop_activity.this, Face_Ai_Preview.class);
            callWAIntent.putExtra("EVENT", "FaceCROP");
            callWAIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            FaceCrop_activity.this.startActivity(callWAIntent);
            FaceCrop_activity.this.finish();
        }

        public void onPreExecute() {
            this.progressHud = KProgressHUD.create(FaceCrop_activity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(FaceCrop_activity.this.getString(R.string.KProgressHUD_waiting)).setDetailsLabel(FaceCrop_activity.this.getString(R.string.loading)).setWindowColor(FaceCrop_activity.this.getResources().getColor(R.color.colorPrimaryloder)).setCancellable(false).show();
        }
    }

    /**
     * Bitmap matches the view's current size; a view with zero width or height makes createBitmap
     * throw IllegalArgumentException.
     */
    public Bitmap createBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(returnedBitmap));
        return returnedBitmap;
    }

    public void btn_close(View v) {
        onBackPressed();
    }

    public void btn_done(View v) {
        // The task takes no input, so an empty array is passed.
        new CropTask().execute(new Bitmap[0]);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_crop_activity);
        getSupportActionBar().hide();
        VideoEditorUtils.setAppLanguage(this, AppSettings.getLanguageCode());
        this.zoomImage = findViewById(R.id.image_preview);
        this.overlayImage = findViewById(R.id.overlayView);
        this.zoomImage.setZoomable(true);
        this.zoomImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.zoomImage.setDoubleTapToZoom(true);
        this.zoomImage.setClickListner(new ZoomageView.ClickListener() {
            @Override
            public void onImageClick() {
                zoomImage.resetZoom();
            }
        });
        // Img_PATH must be present; a null extra makes the File constructor throw
        // NullPointerException.
        this.zoomImage.setImageURI(Uri.fromFile(new File(getIntent().getStringExtra("Img_PATH"))));
        // The 500 ms delay gives the zoom view time to be laid out, so its width and height are
        // known when copied to the overlay.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) FaceCrop_activity.this.overlayImage.getLayoutParams();
                layoutParams.width = FaceCrop_activity.this.zoomImage.getWidth();
                layoutParams.height = FaceCrop_activity.this.zoomImage.getHeight();
                FaceCrop_activity.this.overlayImage.setLayoutParams(layoutParams);
            }
        }, 500);
    }
}
