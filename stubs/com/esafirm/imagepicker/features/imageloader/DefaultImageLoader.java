/*
 * Stand-in for the image picker library (not served; e.p.a.d.z.a_2): loads thumbnails with Glide; videoMode (set by
 * the callers before a video pick) asks Glide for the first frame.
 */
package com.esafirm.imagepicker.features.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.esafirm.imagepicker.model.Image;

public class DefaultImageLoader implements ImageLoader {
    public static boolean videoMode;

    @Override
    public void loadImage(Image image, ImageView imageView, ImageType imageType) {
        // Ignores imageType; the library's loader picks its placeholder by it.
        Glide.with(imageView).load(image.getPath())
                .apply(videoMode ? RequestOptions.frameOf(0) : new RequestOptions()).into(imageView);
    }
}
