/* Stand-in for Google Mobile Ads (not rebuilt here): no ad ever loads; every load reports failure to the listener passed. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Reports completion with an empty status; the SDK's status lists each adapter's state.
        if (listener != null) post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /** Callbacks come later on the main thread, as from the real SDK. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
