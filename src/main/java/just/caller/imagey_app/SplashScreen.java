/*
 * Launch screen that starts the billing helpers and both ad SDKs, preloads Google and Facebook
 * interstitials, and then hands off to MainActivity after a fixed delay. Billing and ad networks
 * are initialized before the interstitial loads are requested. onResume applies the saved language
 * before setting the title, so the title follows the user's choice.
 */
package just.caller.imagey_app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.ads.AudienceNetworkAds;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdManager;
import app.billing.InAppPurchaseHelper;
import app.billing.SubscriptionPurchaseHelper;
import app.video.util.PrefsHelper;
import app.video.util.VideoEditorUtils;
import com.google.android.gms.ads.MobileAds;

public class SplashScreen extends AppCompatActivity {

    public static final String TAG = "SplashScreen";
    public AppCompatTextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // init billing helper
         SubscriptionPurchaseHelper.initSubscriptionBilling(this);
         InAppPurchaseHelper.initInAppBilling(this);

         /**
          * Init ad network
          */
         AudienceNetworkAds.initialize(this);
         // The completion callback is empty, so the interstitial loads below are requested without
         // waiting for initialization to finish.
         MobileAds.initialize(this, initializationStatus -> {
             // nothing to do here
         });
         AdManager.loadGoogleInterstitial(this);
         AdManager.loadFacebookInterstitial(this);

        titleText = findViewById(R.id.txtTitle);

        // Waits 2 * 1000 = 2000 ms, then opens MainActivity and calls finish, so pressing back
        // from the main screen does not return to the splash.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                startActivity(new Intent(SplashScreen.this, MainActivity.class));
                finish();
            }
        }, 2 * 1000);
    }

    @Override
    public void onResume() {
        super.onResume();

        VideoEditorUtils.setAppLanguage(this, PrefsHelper.getLanguage(this));

        // titleText is assigned in onCreate, which runs before onResume, and the locale set on the
        // line above decides which translation is shown.
        titleText.setText(getResources().getString(R.string.enhancing_your_photography));
    }
}
