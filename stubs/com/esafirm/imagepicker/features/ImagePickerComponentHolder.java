/* Stand-in for the image picker library (not served; e.p.a.d.l_2): holds the thumbnail loader the picker screen uses. */
package com.esafirm.imagepicker.features;

import com.esafirm.imagepicker.features.imageloader.DefaultImageLoader;
import com.esafirm.imagepicker.features.imageloader.ImageLoader;

public class ImagePickerComponentHolder {
    private static final ImagePickerComponentHolder INSTANCE = new ImagePickerComponentHolder();
    private ImageLoader imageLoader = new DefaultImageLoader();

    public static ImagePickerComponentHolder getInstance() {
        return INSTANCE;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }
}
