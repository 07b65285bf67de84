/*
 * Clicks each Settings row on a fresh SettingActivity and inspects what it launched. Share must
 * wrap a plain-text send in a chooser, and the text must contain the app's store address; rate
 * must open the market details Uri. About, privacy and terms must each open their own screen,
 * which is then built so that the URL its web view last loaded can be compared, and feedback must
 * open GiveFeedBackActivity.
 */
package just.caller.imagey_app;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share/rate and about/privacy/terms: each Settings row starts what its code names. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static Intent click(SettingActivity settings, int row) {
        settings.findViewById(row).performClick();
        // Drains the for-result record as well, so the plain queue and the for-result queue stay
        // aligned across several clicks on the same activity.
        shadowOf(settings).getNextStartedActivityForResult();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void shareTextAndRateInTheStore() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent chooser = click(settings, R.id.txtShareApp);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The check uses contains rather than equals: only the app's store address must appear,
        // and the text around it is free to change.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=just.caller.imagey_app"));

        Intent rate = click(settings, R.id.txtRate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Unlike share, rate goes straight to ACTION_VIEW with no chooser.
        assertEquals("market://details?id=just.caller.imagey_app", rate.getDataString());
    }

    private static String loaded(Intent open, Class<? extends Activity> screen) {
        assertEquals(screen.getName(), open.getComponent().getClassName());
        // The launched intent is handed to the new screen so that any extras on it reach that
        // screen; setup runs create through resume before the URL is read.
        Activity page = Robolectric.buildActivity(screen, open).setup().get();
        // getLastLoadedUrl only records loadUrl calls on the shadow web view, so no page is
        // fetched; the cast assumes that R.id.webview is a WebView in all three layouts.
        return shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void aboutPrivacyAndTermsLoadTheirPages() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("https://www.app-home.example", loaded(click(settings, R.id.txtAboutApp), AboutAppActivity.class));
        assertEquals("https://photo-app.example/privacy", loaded(click(settings, R.id.txtPP), PrivacyPolicyActivity.class));
        assertEquals("https://photo-app.example/term-of-use", loaded(click(settings, R.id.txtTT), TermConditionActivity.class));
        // For feedback, the test only checks which screen opens; that screen is not built here.
        assertEquals(GiveFeedBackActivity.class.getName(), click(settings, R.id.txtFB).getComponent().getClassName());
    }
}
