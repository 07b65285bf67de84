/* Stand-in for Facebook Audience Network (not rebuilt here): no ad ever loads; a load reports failure to the listener it was given. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    /**
     * Does nothing, where the SDK starts itself up here.
     */
    public static void initialize(Context context) {
    }

    /** Callbacks come later on the main thread, as from the real SDK. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
