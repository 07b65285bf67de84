/* Stand-in for Facebook Audience Network (not rebuilt here): no ad ever loads; a load reports failure to the listener it was given. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Empty; the SDK wires up clicks and impressions here.
     */
    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickableViews) {}
}
