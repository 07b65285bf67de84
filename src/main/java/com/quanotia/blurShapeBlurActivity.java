/*
 * Lets the user blur a photo and choose, through a preset shape or freehand drawing, which region
 * shows the blurred or the sharp image, then returns the finished bitmap to the calling editor.
 * onCreate decodes the image from the intent path and corrects its orientation. After a one-second
 * delay, prepareBitmap builds a full-size sharp copy and a radius-25 RenderScript blur into the
 * static sourceBitmap and blurredBitmap, which touchImage and composeResult both read. Picking a
 * shape calls applyShape to load the mask into touchImage. Dragging the blur seek bar updates a
 * small preview, and releasing it reblurs the full bitmap in BlurTask. Done either captures the
 * on-screen frame (freehand mode) or composes the shape mask over the base bitmap, stores the
 * result in Img_EditActivity.currentBitmap and finishes with result code -6005.
 */
package com.quanotia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.quanotia.draw.DrawingView;
import com.quanotia.view.ShapeLayout;
import com.quanotia.view.bluTouchImageView;

import app.R;
import app.video.ShapeItem;
import app.adapter.ShapeAdapter;
import app.video.util.AppSettings;
import app.video.util.SaveFlags;
import app.video.util.VideoEditorUtils;

import imageblur.RenderScriptBlur;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Several fields are static so that static helpers such as composeResult can reach the view and
 * bitmaps without an instance. They hold whatever the latest onCreate or prepareBitmap stored.
 */
public class blurShapeBlurActivity extends AppCompatActivity {

    public DrawingView drawingLayout;
    public ImageView blurredImage;
    public ImageView actualImage;
    public Bitmap image;
    public String imagePath;

    public int strokeSize = 30;// stroke width of the drawing layout
    public LinearLayout strokeControlFrame;//frame holding the stroke size controls
    public FrameLayout drawingFrame;
    public SeekBar blurSeekBar, strokeSeekBar;
    public TextView radiusLabel;
    public Handler handler;
    /**
     * View width assumed for landscape images when composeResult maps the shape onto the full
     * bitmap.
     */
    public static int referenceWidth = 1080;
    /**
     * Extra quarter turns read from the intent: 1, 2 and 3 rotate by 90, 180 and 270 degrees in
     * applyOrientation, and any other value leaves the image as is.
     */
    public int imageOrientation;

    public static bluTouchImageView touchImage;
    /**
     * Sharp ARGB_8888 copy of the prepared image, used as the unblurred base.
     */
    public static Bitmap sourceBitmap;
    /**
     * Blurred copy of sourceBitmap, first at radius 25, then replaced by BlurTask each time the
     * slider is released.
     */
    public static Bitmap blurredBitmap;
    /**
     * Set to shorter side / 1024 only when that side is under 1024, for example 768 gives 0.75;
     * otherwise it stays 1.
     */
    public float scale = 1;
    /**
     * Size of the prepared bitmap, and therefore of every mask bitmap made from it.
     */
    public static int bitmapWidth, bitmapHeight;
    public Runnable runnable;
    public ArrayList<ShapeItem> shapeItems;
    public RecyclerView recyclerView;
    public ShapeAdapter adapter;
    public ShapeLayout shapeLayout;
    /**
     * Output folder for saved results, built in onCreate.
     */
    public String quanoTiaDir;


    /**
     * Starts with an empty list so setupShapeList can append entries in adapter order.
     */
    public blurShapeBlurActivity() {
        shapeItems = new ArrayList<>();
    }

    /**
     * Blurs the orientation-corrected image into actualImage for the quick preview. The size
     * argument is passed as the max size, and both callers pass 800, so dragging does not blur the
     * full bitmap.
     */
    private void loadBlurPreview(int radius, int size) {
        RenderScriptBlur.create(this)
                .setMaxSize(size)
                .setRadius(radius)
                .blurBitmapInto(image, actualImage);
    }

    /**
     * Runs ScriptIntrinsicBlur over a mutable ARGB_8888 copy of src. ScriptIntrinsicBlur accepts
     * radii above 0 and up to 25; callers pass 25 or the slider value plus one (1 to 25).
     */
    public static Bitmap blurBitmap(Context context, Bitmap src, int radius) {
        // The input allocation reads from this bitmap, while the copy below is the writable target
        // the script fills.
        final Bitmap input = Bitmap.createBitmap(src);
        final Bitmap bluredbitmap = input.copy(Bitmap.Config.ARGB_8888, true);
        RenderScript rs = RenderScript.create(context);
        final ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, input);
        Allocation tmpOut = Allocation.createFromBitmap(rs, bluredbitmap);
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // Writes the script output back into the bitmap. Without it, the returned bitmap would
        // keep the unblurred pixels.
        tmpOut.copyTo(bluredbitmap);

        return bluredbitmap;
    }

    /**
     * List order is the adapter position that onShapeSelected receives, so index 0 must stay the
     * touch/freehand entry with zero resources.
     */
    private void setupShapeList() {
        shapeItems.add(new ShapeItem(R.drawable.shape_touch, 0, 0));
        shapeItems.add(new ShapeItem(R.drawable.shape_16, R.drawable.shape_blur_1, R.raw.shape_blur_1));
        shapeItems.add(new ShapeItem(R.drawable.shape_18, R.drawable.shape_blur_2, R.raw.shape_blur_2));
        shapeItems.add(new ShapeItem(R.drawable.shape_17, R.drawable.shape_blur_13, R.raw.shape_blur_13));
        shapeItems.add(new ShapeItem(R.drawable.shape_13, R.drawable.shape_blur_10, R.raw.shape_blur_10));
        shapeItems.add(new ShapeItem(R.drawable.shape_15, R.drawable.shape_blur_9,  R.raw.shape_blur_9));
        shapeItems.add(new ShapeItem(R.drawable.shape_14, R.drawable.shape_blur_14, R.raw.shape_blur_14));
        shapeItems.add(new ShapeItem(R.drawable.shape_12, R.drawable.shape_blur_11, R.raw.shape_blur_11));
        shapeItems.add(new ShapeItem(R.drawable.shape_11, R.drawable.shape_blur_12, R.raw.shape_blur_12));
        shapeItems.add(new ShapeItem(R.drawable.shape_1,  R.drawable.shape_blur_4,  R.raw.shape_blur_4));
        shapeItems.add(new ShapeItem(R.drawable.shape_10, R.drawable.shape_blur_8,  R.raw.shape_blur_8));
        shapeItems.add(new ShapeItem(R.drawable.shape_8,  R.drawable.shape_blur_6,  R.raw.shape_blur_6));
        shapeItems.add(new ShapeItem(R.drawable.shape_5,  R.drawable.shape_blur_16, R.raw.shape_blur_16));
        shapeItems.add(new ShapeItem(R.drawable.shape_2,  R.drawable.shape_blur_15, R.raw.shape_blur_15));
        shapeItems.add(new ShapeItem(R.drawable.shape_4,  R.drawable.shape_blur_3,  R.raw.shape_blur_3));
        shapeItems.add(new ShapeItem(R.drawable.shape_6,  R.drawable.shape_blur_5,  R.raw.shape_blur_5));
        shapeItems.add(new ShapeItem(R.drawable.shape_7,  R.drawable.shape_blur_19, R.raw.shape_blur_19));
        shapeItems.add(new ShapeItem(R.drawable.shape_3,  R.drawable.shape_blur_17, R.raw.shape_blur_17));
        shapeItems.add(new ShapeItem(R.drawable.shape_9,  R.drawable.shape_blur_7,  R.raw.shape_blur_7));
        // Span count 1 with horizontal orientation gives a single scrolling row of shapes.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        adapter = new ShapeAdapter(this, shapeItems);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Halves both sides once if the width exceeds 1080 or the height exceeds 1920. For example,
     * 4000x3000 becomes 2000x1500, which can still exceed those limits.
     */
    private Bitmap downscaleIfLarge(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > 1080 || height > 1920) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);

        }
        return bitmap;
    }

    /**
     * In freehand mode (drawing frame visible), the screen content is captured directly. Otherwise
     * the shape mask is composed onto the full bitmap and written to disk first.
     */
    private void saveAndFinish() {
        if(drawingFrame.getVisibility() == View.VISIBLE){
            // Captures main_frame exactly as displayed, strokes included, at view resolution
            // instead of bitmap resolution.
            Img_EditActivity.currentBitmap = captureView((FrameLayout)findViewById(R.id.main_frame));
            // -6005 is the result code this activity reports on success from both paths.
            setResult(-6005);
            finish();

        }else {
            saveImage();
        }

    }

    /**
     * A negative scale mirrors the pixels; createBitmap with the matrix shifts the result back
     * into positive coordinates, and filtering is on.
     */
    public static Bitmap flipBitmap(Bitmap src, boolean x, boolean y) {
        Matrix matrix = new Matrix();
        float sx = x ? -1 : 1;
        float sy = y ? -1 : 1;
        matrix.preScale(sx, sy);
        Bitmap destBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        return destBitmap;
    }

    /**
     * The base is the blurred copy once a shape has been applied (mask_shiftxy is set by
     * applyShape), otherwise the sharp copy. The shape is drawn into a fresh ALPHA_8 mask of
     * bitmap size, and that mask is painted over the base with maskPaint, whose shader supplies
     * the pixels inside the shape.
     */
    public static Bitmap composeResult(Context context) {
        Bitmap result;
        if (touchImage.mask_shiftxy)
            result = blurredBitmap.copy(Bitmap.Config.ARGB_8888, true);
        else
            result = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas resultCanvas = new Canvas(result);
        touchImage.maskBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ALPHA_8);
        Canvas og = new Canvas(touchImage.maskBitmap);
        Matrix matrix = new Matrix();
        // maps the shape from view coordinates onto the full-size bitmap
        float scale;
        // Landscape images scale against referenceWidth, portrait against the view height. For
        // example, a 2160-wide image gives 2160/1080 = 2.0, and a 1920-tall image in a 960-tall
        // view also gives 2.0.
        if (bitmapWidth > bitmapHeight) {
            scale = bitmapWidth / (float) referenceWidth;
        } else {
            scale = bitmapHeight / (float) touchImage.getHeight();
        }
        matrix.setScale(scale, scale);
        // The pivot is half the scaled shape width on both axes, because bitmapProgress is set to
        // the shape bitmap's width in applyShape.
        matrix.postRotate(touchImage.rotationDegrees, touchImage.bitmapProgress * scale / 2, touchImage.bitmapProgress * scale / 2);
        // Subtracting the image translation and dividing by its scale turns the view touch point
        // into bitmap coordinates. Indices 2/0 and 5/4 are the translate and scale slots of an
        // Android Matrix value array. Subtracting half the scaled width centres the shape on that
        // point.
        matrix.postTranslate((touchImage.MAIN_SHIFT.x - touchImage.matrixValues[2]) / touchImage.matrixValues[0] - touchImage.bitmapProgress * scale / 2, (touchImage.MAIN_SHIFT.y - touchImage.matrixValues[5]) / touchImage.matrixValues[4] - touchImage.bitmapProgress * scale / 2);
        og.drawBitmap(touchImage.bitmap, matrix, null);
        // Only pixels where the mask is opaque receive the shader's image.
        resultCanvas.drawBitmap(touchImage.maskBitmap, 0, 0, touchImage.maskPaint);

        return result;
    }

    /**
     * The view must already be laid out, because createBitmap throws for a zero width or height. A
     * missing background is replaced with white so transparent areas do not come out clear.
     */
    public static Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * For 90 and 270 degrees, the output swaps its sides, for example 1080x1920 becomes 1920x1080.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle){
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Applied in onCreate after the EXIF correction, so both rotations add up.
     */
    private Bitmap applyOrientation(int imageOrientation, Bitmap bitmap) {
        switch (imageOrientation) {
            case 1:
                bitmap = rotateBitmap(bitmap, 90f);
                break;
            case 2:
                bitmap = rotateBitmap(bitmap, 180);
                break;
            case 3:
                bitmap = rotateBitmap(bitmap, 270);
                break;
        }
        return bitmap;
    }

    /**
     * Sets the shared save flags before saving, so they are already updated when saveAndFinish
     * runs.
     */
    public void btn_Done(View view) {
        SaveFlags.pendingSave = false;
        SaveFlags.saveRequested = true;
        saveAndFinish();
    }

    /**
     * Leaves through normal back handling without setting a result or writing a file.
     */
    public void btn_close(View view) {
        onBackPressed();
    }



    /**
     * Glide delivers the bitmap at the size of image into the target, and all setup happens in the
     * callback.
     */
    public void prepareBitmap(Bitmap inputImage) {
        Glide.with(this)
                .asBitmap()
                .load(inputImage)
                .into(new SimpleTarget<Bitmap>(image.getWidth(), image.getHeight()) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Starts the shape anchor at (-5000,-5000), far outside any bitmap
                        // coordinate, until a shape is placed.
                        touchImage.MAIN_SHIFT = new PointF(-5000,-5000);
                        sourceBitmap = resource.copy(Bitmap.Config.ARGB_8888,true);
                        bitmapWidth = resource.getWidth();
                        bitmapHeight = resource.getHeight();
                        // Only the scale assignment depends on this check. The blur and view setup
                        // below always run.
                        int size = Math.min(bitmapWidth,bitmapHeight);
                        if (size < 1024)
                            scale = size/1024f;
                            // Radius 25 matches the slider's starting position at its top (24 +
                            // 1).
                            blurredBitmap = blurBitmap(getApplicationContext(), sourceBitmap, 25);
                            touchImage.setImageBitmap(blurredBitmap);
                            // A fresh mask the size of the bitmap. applyShape later builds
                            // maskCanvas on it, so this must run first.
                            touchImage.maskBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ALPHA_8);
                            touchImage.drag = false;
                            touchImage.initShapePaints();
                            touchImage.maskShape = -1;
                            touchImage.invalidate();

                    }
                });
    }

    /**
     * Reads the EXIF tag, downscales, then flips or rotates. A missing tag counts as NORMAL, and
     * the transpose and transverse values fall to the default and return the bitmap unchanged. An
     * unreadable path throws IOException, and onCreate then keeps the decoded image.
     */
    public Bitmap correctOrientation(Bitmap bitmap, String imgPath) throws IOException {
        ExifInterface exif = new ExifInterface(imgPath);
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        bitmap = downscaleIfLarge(bitmap);
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return flipBitmap(bitmap, true, false);
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return flipBitmap(bitmap, false, true);
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateBitmap(bitmap, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateBitmap(bitmap, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateBitmap(bitmap, 270);

            case ExifInterface.ORIENTATION_NORMAL:
            default:
                return bitmap;
        }
    }

    public void setupBlurSeekBar(){
        blurSeekBar = (AppCompatSeekBar) findViewById(R.id.blur_radius_seekbar);
        radiusLabel = findViewById(R.id.radius_label);
        blurSeekBar.setProgress(25);
        blurSeekBar.setProgress(24);
        // After these calls, the slider sits at progress 24 of max 24, so it starts full.
        blurSeekBar.setMax(24);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue;
                // Slider 0 to 24 maps to radius 1 to 25, which stays within ScriptIntrinsicBlur's
                // range when BlurTask reads loadedFile.
                touchImage.loadedFile = progresValue + 1 ;
                radiusLabel.setText(progresValue+"");
                // While dragging, only the 800-size preview is reblurred. At 0 the overlay is
                // hidden and the preview shows the original image.
                if (progress > 0) {
                    shapeLayout.setVisibility(View.VISIBLE);
                    updateBlurPreview(blurShapeBlurActivity.this,progress,800);
                } else {
                    shapeLayout.setVisibility(View.GONE);
                    getActualImage(blurShapeBlurActivity.this).setImageBitmap(image);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The full-size reblur runs once, off the main thread, when the finger lifts.
                new BlurTask().execute();
            }
        });
    }

    /**
     * Static bridge used by the listener to reach the instance preview method.
     */
    public static void updateBlurPreview(blurShapeBlurActivity activity, int radius, int size) {
        activity.loadBlurPreview(radius, size);
    }
    public static ImageView getActualImage(blurShapeBlurActivity activity) {
        return activity.actualImage;
    }

    /**
     * doInBackground replaces blurredBitmap at the slider's radius. onPostExecute, on the main
     * thread, rebuilds the shader and picks the base image: the blurred image with mainShader once
     * a shape is applied, otherwise the sharp image with the new blur as maskShader.
     */
    public class BlurTask extends AsyncTask< String,  Integer,  String> {
        @Override
        public String doInBackground(String... strings) {
            blurredBitmap = blurBitmap(getApplicationContext(), sourceBitmap, touchImage.loadedFile);
            return "this string is passed to onPostExecute";
        }
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // The shader must be rebuilt because it wraps the old bitmap object, and blurredBitmap
            // is now a new one. CLAMP repeats edge pixels beyond the bounds.
            touchImage.maskShader = new BitmapShader(blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            if(touchImage.mask_shiftxy) {
                touchImage.maskPaint.setShader(touchImage.mainShader);
                touchImage.setImageBitmap(blurredBitmap);
            }
            else{
                touchImage.maskPaint.setShader(touchImage.maskShader);
                touchImage.setImageBitmap(sourceBitmap);
            }
            touchImage.invalidate();
        }
        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * del is decoded twice: once as the drawable shape bitmap and once as an ALPHA_8 copy. icon is
     * stored as defaultShapeRes. Setting mask_shiftxy makes composeResult and BlurTask use the
     * blurred base. Size and rotation reset to the new shape's width and 0.
     */
    public void applyShape(int del, int icon) {
        touchImage.setImageResource(del);
        if(!touchImage.drag) {
            touchImage.drag = true;
        }
        touchImage.maskPaint.setShader(touchImage.mainShader);
        touchImage.setImageBitmap(blurredBitmap);
        touchImage.mask_shiftxy = true;
        touchImage.resetShapePosition();
        touchImage.bitmap = BitmapFactory.decodeResource(getResources(), del);
        touchImage.mask_ic_circle_bck = BitmapFactory.decodeResource(getResources(), del).copy(Bitmap.Config.ALPHA_8,true);
        touchImage.defaultShapeRes = icon;
        touchImage.bitmapProgress = touchImage.bitmap.getWidth();
        touchImage.rotationDegrees = 0;
        touchImage.maskCanvas = new Canvas(touchImage.maskBitmap);
        touchImage.invalidate();
    }


    /**
     * Names the file by the current time in milliseconds inside quanoTiaDir.
     */
    public void saveImage(){
        imagePath = quanoTiaDir +"/" + System.currentTimeMillis() + ".jpg";
        File file = new File(imagePath);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            Bitmap bitmap = composeResult(this);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            touchImage.destroyDrawingCache();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
        // The result is returned only if the file was written. When writing fails, the exception
        // is printed, the partial file is removed and the activity stays open.
        if (file.exists()) {
            // Decodes the written file so the returned bitmap matches what was saved.
            Img_EditActivity.currentBitmap = BitmapFactory.decodeFile(imagePath);
            setResult(-6005);
            finish();
        }
    }
    /**
     * Highlights the tapped item, then switches mode. Position 0 shows the drawing controls, which
     * makes saveAndFinish capture the screen. Any other position hides them, so saveAndFinish
     * composes the mask instead.
     */
    public void onShapeSelected(int position) {
        adapter.selectedPosition = position ;
        adapter.notifyDataSetChanged();
        // position 0 is free drawing, the others are preset shapes
        if (position==0){
            applyShape(R.drawable.ic_trans,0);
            shapeLayout.setMask(R.drawable.ic_trans);
            drawingFrame.setVisibility(View.VISIBLE);
            strokeControlFrame.setVisibility(View.VISIBLE);
            drawingLayout.setVisibility(View.VISIBLE);
        }else{
            // The shape resource becomes the mask bitmap, and the raw resource is passed as
            // applyShape's icon argument.
            applyShape(shapeItems.get(position).getShapeRes(), shapeItems.get(position).getRawRes());
            strokeControlFrame.setVisibility(View.GONE);
            drawingFrame.setVisibility(View.GONE);
            drawingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts at strokeSize 30. Every change updates the field and the drawing view's stroke width
     * immediately.
     */
    public void setupStrokeSeekBar(){
        strokeSeekBar = (AppCompatSeekBar) findViewById(R.id.strok_size_seekbar);
        strokeSeekBar.setProgress(strokeSize);
        strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                setStrokeSize(blurShapeBlurActivity.this,i);
                drawingLayout.setPaintStrokeWidth(getStrokeSize(blurShapeBlurActivity.this));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Returns the size it stored, so callers can chain it.
     */
    public static int setStrokeSize(blurShapeBlurActivity activity, int size) {
        activity.strokeSize = size;
        return size;
    }
    public static int getStrokeSize(blurShapeBlurActivity activity) {
        return activity.strokeSize;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shapblurimge);
        getSupportActionBar().hide();
        VideoEditorUtils.setAppLanguage(this, AppSettings.getLanguageCode());

        // Path and turn count come from the intent under these exact keys.
        imagePath = getIntent().getStringExtra("imagepath");
        imageOrientation = getIntent().getIntExtra("imageorantation",0);
        image = BitmapFactory.decodeFile(imagePath);
        try {
            image = correctOrientation(image, imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Extra rotation from the caller is added on top of the EXIF correction.
        image = applyOrientation(imageOrientation, image);

        StringBuilder stringBuilder = new StringBuilder();
        // API 30 and above write into the app cache dir, older versions into the external storage
        // root. The hidden .Video_Editing folder is created if absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            stringBuilder.append(getCacheDir());
        } else {
            stringBuilder.append(Environment.getExternalStorageDirectory());
        }
        quanoTiaDir = stringBuilder + "/.Video_Editing";
        new File(quanoTiaDir).mkdirs();
        touchImage = findViewById(R.id.imageView);
        recyclerView = findViewById(R.id.rvBlure);
        drawingLayout = findViewById(R.id.bluredrawing_view);
        strokeControlFrame = findViewById(R.id.strock_controllframe);
        drawingFrame = findViewById(R.id.FrameDrawing);
        actualImage = findViewById(R.id.actual_image);
        blurredImage = findViewById(R.id.blurred_image);
        shapeLayout = findViewById(R.id.shape_layout_overlay);
        shapeLayout.setTypeOfShape("bitmap");
        // blurredImage shows the unblurred image, and actualImage gets the radius-25 preview.
        blurredImage.setImageBitmap(image);
        loadBlurPreview(25, 800);

        KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.KProgressHUD_waiting))
                .setDetailsLabel(getString(R.string.preparing_img))
                .setWindowColor(getResources().getColor(R.color.colorPrimaryloder))
                .setCancellable(false).show();

        // prepareBitmap runs one second later while a non-cancellable HUD blocks input, so
        // touchImage has no bitmap until then.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               prepareBitmap(image);
                hud.dismiss();
            }
        }, 1000);

        // Needs recyclerView, which is looked up above.
        setupShapeList();
        setupBlurSeekBar();

        setupStrokeSeekBar();
        findViewById(R.id.main_undo_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawingLayout.undo();
            }
        });
        findViewById(R.id.main_redo_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawingLayout.redo();
            }
        });
    }


    @Override
    public void onDestroy() {
        // Drops the pending prepareBitmap callback so it cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }
}
