/*
 * Starts SplashScreen with the billing bind intent routed to a BillingStandIn. Once the main
 * looper has run, it checks that billing's answer cleared both purchase flags and that both
 * interstitial loads were attempted. After a further two seconds of looper time it expects
 * MainActivity to have started and the splash to be finishing. The purchase flags are first set to
 * the opposite of the expected result, so the false assertions show that billing's answer was
 * applied.
 */
package just.caller.imagey_app;

import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.BillingStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ads.AdManager;
import app.video.util.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the splash asks billing (which reports no purchase) and the ad networks, then moves on to Home. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void billingReportsNotPremiumAdsAreAskedForAndHomeFollows() {
        // Robolectric resolves bindService for this exact action and package to the given
        // component and binder, so the app's billing connection reaches BillingStandIn.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "BillingService"), new BillingStandIn());
        // flags left from an earlier run; billing's answer decides them now
        AppSettings.setSubscribed(true);
        AppSettings.setInAppPurchased(true);
        // The three ad fields are reset to their not-yet-requested state, so the checks below
        // reflect only requests made by this splash.
        AdManager.interstitialAd = null;
        AdManager.interstitialHandle = null;
        AdManager.interstitialFailed = false;

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Runs only the tasks already due; the looper clock does not move, so work the splash
        // delays waits for the later idle.
        ShadowLooper.idleMainLooper();
        assertFalse(AppSettings.isSubscribed());
        assertFalse(AppSettings.isInAppPurchased());
        assertNotNull("the Facebook interstitial was asked for", AdManager.interstitialAd);
        assertTrue("the Google interstitial was asked for and declined", AdManager.interstitialFailed);

        // Advances the looper clock by two seconds and runs the delayed tasks that fall due, which
        // must include the move to home.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
