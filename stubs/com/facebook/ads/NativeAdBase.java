/* Stand-in for Facebook Audience Network (not rebuilt here): no ad ever loads; a load reports failure to the listener it was given. */
package com.facebook.ads;

import android.content.Context;

/**
 * Every accessor here gives null or false, and loadAd only posts NO_FILL to its listener, unlike
 * Audience Network, which requests an ad.
 */
public abstract class NativeAdBase implements Ad {
    public NativeAdBase(Context context, String placementId) {
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        if (config.listener != null) AudienceNetworkAds.post(() -> config.listener.onError(this, AdError.NO_FILL));
    }

    public boolean isAdLoaded() { return false; }

    public String getAdvertiserName() { return null; }

    public String getAdBodyText() { return null; }

    public String getAdSocialContext() { return null; }

    public String getAdCallToAction() { return null; }

    public boolean hasCallToAction() { return false; }

    public String getSponsoredTranslation() { return null; }

    public void unregisterView() {}

    @Override
    public void destroy() {}

    public static class NativeLoadAdConfig {
        NativeAdListener listener;
    }

    public static class NativeAdLoadConfigBuilder {
        private final NativeLoadAdConfig config = new NativeLoadAdConfig();

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            config.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return config;
        }
    }
}
