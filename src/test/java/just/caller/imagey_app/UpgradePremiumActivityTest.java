/*
 * Opens UpgradePremiumActivity from Settings with the billing bind intent routed to a
 * BillingStandIn. Once the looper has run, both SKU checkers must hold a billing service. The test
 * then clicks both purchase buttons and expects no activity to start and every premium flag to
 * stay false. The static billingService fields are cleared first, so the not-null checks can only
 * pass through this screen's own binding.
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

import app.billing.InAppSkuChecker;
import app.billing.SubscriptionSkuChecker;
import app.video.util.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Settings -> Go premium: both purchases go to billing, which grants nothing, so premium stays off. */
@RunWith(RobolectricTestRunner.class)
public class UpgradePremiumActivityTest {

    @Test
    public void purchaseIsNotGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "BillingService"), new BillingStandIn());
        InAppSkuChecker.billingService = null;
        SubscriptionSkuChecker.billingService = null;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.txtUpgradePremium).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(UpgradePremiumActivity.class.getName(), open.getComponent().getClassName());
        // Pops the for-result record too; the plain record above already gave the intent used to
        // build the premium screen.
        shadowOf(settings).getNextStartedActivityForResult();

        // Built from the launched intent rather than a new one, so any extras that Settings put on
        // it reach the screen.
        UpgradePremiumActivity premium = Robolectric.buildActivity(UpgradePremiumActivity.class, open).setup().get();
        // Runs the queued main-thread work, which the not-null checks below depend on.
        ShadowLooper.idleMainLooper();
        assertNotNull("billing is reached", InAppSkuChecker.billingService);
        assertNotNull(SubscriptionSkuChecker.billingService);

        // tv_SubscribeNow and tv_Subscription are the two purchase buttons; both are clicked
        // before a single idle, so their queued work runs together.
        premium.findViewById(R.id.tv_SubscribeNow).performClick();
        premium.findViewById(R.id.tv_Subscription).performClick();
        ShadowLooper.idleMainLooper();
        assertNull("no purchase screen", shadowOf(premium).getNextStartedActivity());
        assertFalse(AppSettings.isInAppPurchased());
        assertFalse(AppSettings.isSubscribed());
        assertFalse(AppSettings.isPremium());
    }
}
