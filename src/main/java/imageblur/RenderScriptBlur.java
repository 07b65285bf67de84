package imageblur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;

import androidx.annotation.FloatRange;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.annotation.IntRange;
import androidx.renderscript.ScriptIntrinsicBlur;

import java.lang.ref.WeakReference;

public class RenderScriptBlur {

    // Constants
    public static final int MIN_RADIUS = 0;
    /**
     * The default radius is also the top of the range accepted by setRadius.
     */
    public static final int DEFAULT_RADIUS = 25;
    public static final int DEFAULT_DOWNSAMPLE = 1;
    /**
     * The default max size is also the top of the range accepted by setMaxSize.
     */
    public static final int DEFAULT_MAX_SIZE = 800;

    /**
     * Factory
     */
    public static RenderScriptBlur create(Context context) {
        return new RenderScriptBlur(context);
    }

    public int radius;
    public float maxSize;
    public Context context;

    /**
     * Defaults go through the setters, so both fields are set before any blur runs.
     */
    public RenderScriptBlur(Context context) {
        this.context = context;
        setRadius(DEFAULT_RADIUS);
        setMaxSize(DEFAULT_MAX_SIZE);
    }

    /**
     * Getters
     */
    public int getRadius() {
        return radius;
    }

    public float getMaxSize() {
        return maxSize;
    }

    /**
     * Blur an image from a Resource directly into an ImageView.
     *
     * This convenience method manages the background task of the image processing
     * and the setting of the result to your UI.
     *
     * @param imageResId R.drawable Resource ID of the image to blur
     * @param target ImageView which will be populated when complete.
     */
    @UiThread
    public void blurResourceInto(int imageResId, ImageView target) {
        // Decoding and blurring happen in the background; the view is set only on completion, and
        // only if it still exists.
        new ResourceTask(target).execute(imageResId);
    }

    /**
     * Blur a Bitmap asynchronously and set it directly into an ImageView.
     *
     * This convenience method manages the background task of the image processing
     * and the setting of the result to your UI.
     *
     * @param bitmap Bitmap to process
     * @param target ImageView which will be populated when complete.
     */
    @UiThread
    public void blurBitmapInto(Bitmap bitmap, ImageView target) {
        new BitmapTask(target).execute(bitmap);
    }

    /**
     * Blur a Drawable asynchronously and set it directly into an ImageView.
     *
     * This convenience method manages the background task of the image processing
     * and the setting of the result to your UI.
     *
     * @param drawable Drawable to process
     * @param target ImageView which will be populated when complete.
     */
    @UiThread
    public void blurDrawableInto(Drawable drawable, ImageView target) {
        // The drawable must be a BitmapDrawable; any other type throws ClassCastException here, on
        // the calling thread.
        new BitmapTask(target).execute(((BitmapDrawable) drawable).getBitmap());
    }

    /**
     * Blur a resource image synchronously.
     *
     * @param imageResId R.drawable Resource ID of the image to blur
     * @return Bitmap blurred bitmap
     */
    @WorkerThread
    public Bitmap blurResource(int imageResId) {
        return blurBitmap(BitmapFactory.decodeResource(context.getResources(),
                imageResId));
    }

    /**
     * Blur a bitmap synchronously.
     *
     * @param bitmap Bitmap to process
     * @return Bitmap blurred bitmap
     */
    @WorkerThread
    public Bitmap blurBitmap(Bitmap bitmap) {

        RenderScript rs = RenderScript.create(context);

        // Scale bitmap to max image size before consuming it
        if (getMaxSize() > 0) {
            bitmap = scaleBitmap(bitmap);
        }

        // Create another bitmap that will hold the results of the filter.
        Bitmap blurredBitmap = Bitmap.createBitmap(
                bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // Allocate memory for Renderscript to work with
        Allocation input = Allocation.createFromBitmap(rs,
                bitmap,
                Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT
        );
        // The output bitmap was created with the same dimensions as the possibly rescaled input.
        Allocation output = Allocation.createFromBitmap(rs, blurredBitmap);

        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, input.getElement());
        // Passed through unchanged; setRadius does not clamp, and its range annotation is only a
        // lint hint.
        script.setRadius(getRadius());

        // Set the blur script's input to input.
        script.setInput(input);
        // Run the blur script into output.
        script.forEach(output);

        // Copy the output to the blurred bitmap passed back
        output.copyTo(blurredBitmap);

        rs.destroy();
        // The result has the rescaled dimensions, not those of the bitmap passed in.
        return blurredBitmap;
    }

    /**
     * Blur a Drawable synchronously.
     *
     * @param drawable Drawable to process (must be a BitmapDrawable)
     * @return Bitmap result of processing
     */
    @WorkerThread
    public Bitmap blurDrawable(Drawable drawable) {
        // Throws ClassCastException if the drawable is not a BitmapDrawable.
        return blurBitmap(((BitmapDrawable) drawable).getBitmap());
    }

    /**
     * Scale a resource image synchronously so its larger side matches the max size.
     *
     * @param imageResId R.drawable Resource ID of image to scale
     * @return Bitmap scaled image
     */
    @WorkerThread
    public Bitmap scaleResource(int imageResId) {
        return scaleBitmap(BitmapFactory.decodeResource(context.getResources(),
                imageResId));
    }

    /**
     * Scale an image synchronously so its larger side matches the max size.
     *
     * @param bitmap Bitmap image to scale
     * @return Bitmap scaled image
     */
    @WorkerThread
    public Bitmap scaleBitmap(Bitmap bitmap) {
        // The longer side becomes maxSize. Example: 1600x1200 at 800 gives min(0.5, 0.667) = 0.5,
        // so 800x600. A 400x200 image gives 2, so it grows to 800x400.
        float scale = Math.min(getMaxSize() / bitmap.getWidth(), getMaxSize() / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * Set the radius of the blur.
     *
     * Supported range 0 < radius <= 25
     *
     * @param radius the radius of the blur.
     * @return this RenderScriptBlur object
     */
    public RenderScriptBlur setRadius(@IntRange(from = MIN_RADIUS + 1, to = 25) int radius) {
        // No clamping happens here; values outside 1..25 reach the blur script unchanged.
        this.radius = radius;
        return this;
    }

    /**
     * Set the maximum size allowed for the re-scaled image to be used as input for
     * the blur filter. The maximum size is based on the largest width or height.
     *
     * @param maxSize maximum width or height of the re-sized image.
     * @return this RenderScriptBlur object
     */
    public RenderScriptBlur setMaxSize(@FloatRange(from = 0, to = 800) float maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /**
     * ImageViewTask
     *
     * Simple Async Task to get out of the UI thread
     */
    public abstract class ImageViewTask<T> extends AsyncTask<T, Void, Bitmap> {
        /**
         * A weak reference, so a pending task does not keep the view, and its activity, alive.
         */
        public final WeakReference<ImageView> imageViewRef;

        public ImageViewTask(ImageView imageView) {
            imageViewRef = new WeakReference<>(imageView);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // A null result leaves the view unchanged, as does a view that has already been
            // collected.
            if (imageViewRef != null && bitmap != null) {
                ImageView imageView = imageViewRef.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Resource Task
     */
    public class ResourceTask extends ImageViewTask<Integer> {
        public ResourceTask(ImageView imageView) {
            super(imageView);
        }

        @Override
        public Bitmap doInBackground(Integer... params) {
            // Only the first argument is used; any extras are ignored.
            return blurResource(params[0]);
        }
    }

    /**
     * Bitmap Task
     */
    public class BitmapTask extends ImageViewTask<Bitmap> {
        public BitmapTask(ImageView imageView) {
            super(imageView);
        }

        @Override
        public Bitmap doInBackground(Bitmap... params) {
            return blurBitmap(params[0]);
        }
    }
}
