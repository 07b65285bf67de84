/*
 * Plugs a Glide-based loader into the image picker so each picked image is shown in grayscale with
 * a cross-fade.
 */
package app.image.filter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.esafirm.imagepicker.features.imageloader.ImageLoader;
import com.esafirm.imagepicker.features.imageloader.ImageType;
import com.esafirm.imagepicker.model.Image;

public class GrayscaleImageLoader implements ImageLoader {
    /**
     * One shared options object is applied to every load, so all requests carry the same
     * transformation and cache identity.
     */
    final static public RequestOptions requestOptions = new RequestOptions()
            .transform(new GrayscaleTransformation());

    @Override
    public void loadImage(Image itemToLoad, ImageView imageWidget, ImageType loadOption) {
        // Loading by path as a bitmap lets the bitmap transformation run; the load option argument
        // is not consulted.
        Glide
                .with(imageWidget)
                .asBitmap()
                .load(itemToLoad.getPath())
                .transition(BitmapTransitionOptions.withCrossFade())
                .apply(requestOptions)
                .into(imageWidget);
    }
}
