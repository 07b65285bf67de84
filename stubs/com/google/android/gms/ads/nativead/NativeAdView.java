/* Stand-in for Google Mobile Ads (not rebuilt here): no ad ever loads; every load reports failure to the listener passed. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headlineView, bodyView, callToActionView, iconView, priceView, starRatingView, storeView, advertiserView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the view; the SDK keeps it as the ad's media view.
     */
    public void setMediaView(MediaView v) {}

    public void setHeadlineView(View v) { headlineView = v; }

    public View getHeadlineView() { return headlineView; }

    public void setBodyView(View v) { bodyView = v; }

    public View getBodyView() { return bodyView; }

    public void setCallToActionView(View v) { callToActionView = v; }

    public View getCallToActionView() { return callToActionView; }

    public void setIconView(View v) { iconView = v; }

    public View getIconView() { return iconView; }

    public void setPriceView(View v) { priceView = v; }

    public View getPriceView() { return priceView; }

    public void setStarRatingView(View v) { starRatingView = v; }

    public View getStarRatingView() { return starRatingView; }

    public void setStoreView(View v) { storeView = v; }

    public View getStoreView() { return storeView; }

    public void setAdvertiserView(View v) { advertiserView = v; }

    public View getAdvertiserView() { return advertiserView; }

    /**
     * Only stores the ad; the SDK also binds it to the registered views for clicks and
     * impressions.
     */
    public void setNativeAd(NativeAd ad) { nativeAd = ad; }
}
