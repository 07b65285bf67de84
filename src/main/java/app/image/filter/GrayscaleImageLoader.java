package app.image.filter;

import android.widget.ImageView;

import e.g.a.v.i_2;
import e.p.a.d.z.c_2;

/**
 * Loads an item's image into the widget drawn in grayscale by way of the shared requestOptions.
 */
public class GrayscaleImageLoader implements e.p.a.d.z.b_2 {
    /**
     * Built once and shared by every load, so all loads use the same transformation instance.
     */
    final static public i_2 requestOptions = new i_2()
            .V0(new GrayscaleTransformation());

    @Override
    public void a(e.p.a.g.b_2 itemToLoad, ImageView imageWidget, c_2 loadOption) {
        e.g.a.b_2
                .F(imageWidget)
                .u()
                .q(itemToLoad.c())
                .W1(e.g.a.r.r.d.i_2.n())
                .b(requestOptions)
                .A1(imageWidget);
    }
}
