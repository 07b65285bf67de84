/* Stand-in for Facebook Audience Network (not rebuilt here): no ad ever loads; a load reports failure to the listener it was given. */
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {}

    /** The failure is posted, so a listener set right after this call still hears it. */
    public void loadAds() {
        AudienceNetworkAds.post(() -> {
            if (listener != null) listener.onAdError(AdError.NO_FILL);
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() { return false; }

    /** No ads were loaded. */
    public NativeAd nextNativeAd() { return null; }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }
}
