/*
 * Shows the editor's current bitmap in a CropImageView and, on the crop button or the Done menu
 * item, writes the cropped bitmap back into Img_EditActivity.currentBitmap. It then sets
 * EditState.cropApplied and returns result -5005. Reset reloads the image from the path passed in
 * the intent, turned by the given quarter-turn count. If blur has been applied, reset first asks
 * for confirmation, and a confirmed reset makes the next save clear EditState.blurApplied.
 */
package com.quanotia;

import app.video.R;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.isseiaoki.simplecropview.CropImageView;

import app.video.util.EditState;
import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.core.ConfirmDialog;

import com.bumptech.glide.Glide;

import java.util.Objects;

public class ImgCrop_Activity extends AppCompatActivity {

    /**
     * Holds the bitmap taken from the editor at start, or the one decoded by loadImage.
     */
    public Bitmap source;
    public CropImageView cropImageView;
    /**
     * Comes from the "imagecrop" intent extra and is read only by loadImage.
     */
    public String imagePath = "";
    public int ORIENTATION = 0;
    /**
     * Becomes true only after the user confirms a reset while blur was applied.
     */
    public boolean IS_BLUR_ACCEPTED = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imgcrop);

        VideoEditorUtils.setAppLanguage(ImgCrop_Activity.this, AppSettings.getLanguageCode());
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(getString(R.string.crop_img_title));
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        imagePath = getIntent().getStringExtra("imagecrop");
        ORIENTATION = getIntent().getIntExtra("imageorantation", 0);

        // Starting from the editor's in-memory bitmap means earlier edits show up here.
        source = Img_EditActivity.currentBitmap;
        cropImageView.setImageBitmap(source);
        Button btncrop_img = (Button) findViewById(R.id.btncrop_img);
        btncrop_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCrop();
            }
        });
    }

    private void loadImage() {
        // The rotated cases need imagePath to decode to a bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        source = bitmap;

        // 1, 2 and 3 are quarter turns clockwise; anything else is loaded as is
        switch (ORIENTATION) {
            case 0:
                // Glide loads into the view asynchronously, and source keeps the unrotated decoded
                // bitmap.
                Glide.with(this).load(imagePath).into(cropImageView);
                break;
            case 1:
                source = rotateBitmap(bitmap, 90);
                cropImageView.setImageBitmap(source);
                break;
            case 2:
                source = rotateBitmap(bitmap, 180);
                cropImageView.setImageBitmap(source);
                break;
            case 3:
                source = rotateBitmap(bitmap, 270);
                cropImageView.setImageBitmap(source);
                break;
            default:
                Glide.with(this).load(imagePath).into(cropImageView);
                break;
        }
    }

    public static void reloadImage(ImgCrop_Activity myActivity) {
        myActivity.loadImage();
    }

    /**
     * Rotates about the origin with bilinear filtering. For 90 and 270 degrees the width and
     * height swap, so 400x300 becomes 300x400.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // recreate the new Bitmap and set it back
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    /**
     * The crop replaces the editor's shared bitmap directly, so the editor sees it once this
     * activity finishes.
     */
    public void saveCrop() {
        if (IS_BLUR_ACCEPTED) {
            EditState.blurApplied = false;
        }
        EditState.cropApplied = true;
        Img_EditActivity.currentBitmap = cropImageView.getCroppedBitmap();
        setResult(-5005);
        finish();
    }

    /**
     * Reloading would drop the blurred pixels, so when blur is applied the user must confirm
     * first. Cancel leaves both the image and the flags unchanged.
     */
    public void btnreset(View view) {
        if (EditState.blurApplied) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.show(getString(R.string.image_crop), getString(R.string.crop_and_blur));
            dialog.setOnConfirm(new ConfirmDialog.ClickListener() {
                @Override
                public void onClick() {
                    reloadImage(ImgCrop_Activity.this);
                    IS_BLUR_ACCEPTED = true;
                    dialog.dismiss();
                }
            });
            dialog.setOnCancel(new ConfirmDialog.ClickListener() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                }
            });
        } else {
            loadImage();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.image_crop_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home behaves as back and saves nothing, while the Done menu item saves the same way as
        // the crop button.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.menu_done) {
            saveCrop();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
