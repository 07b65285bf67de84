/* Stand-in for Facebook Audience Network (not rebuilt here): no ad ever loads; a load reports failure to the listener it was given. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    /** Without a listener nobody hears the failure. */
    public void loadAd() {}

    public void loadAd(InterstitialLoadAdConfig config) {
        if (config.listener != null) AudienceNetworkAds.post(() -> config.listener.onError(this, AdError.NO_FILL));
    }

    public boolean isAdLoaded() { return false; }

    /** Nothing is loaded, so nothing is shown. */
    public boolean show() { return false; }

    @Override
    public void destroy() {}

    public static class InterstitialLoadAdConfig {
        InterstitialAdListener listener;
    }

    public static class InterstitialAdLoadConfigBuilder {
        private final InterstitialLoadAdConfig config = new InterstitialLoadAdConfig();

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            config.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return config;
        }
    }
}
