/*
 * Goes from SettingActivity's language row into LanguageActivity for a result, taps the Hindi row,
 * and hands the result back to the settings screen to check its label and the saved preference.
 * Then it sets the device qualifiers and default locale to US English and starts SplashScreen,
 * whose resources must come up in Hindi. The JVM default locale is kept and restored around the
 * test because it is global.
 */
package just.caller.imagey_app;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;
import java.util.Locale;

import app.video.util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings -> Language: the chosen language is saved, -22 goes back, and the next start runs under its locale. */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    private Locale before;

    @Before
    public void keepLocale() {
        before = Locale.getDefault();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    @Test
    public void chosenLanguageIsSavedReturnedAndAppliedAtNextStart() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.txtLanguages).performClick();
        shadowOf(settings).getNextStartedActivity();
        IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        // The request keeps the intent that is reused both to start LanguageActivity and to route
        // the result back.
        assertEquals(LanguageActivity.class.getName(), request.intent.getComponent().getClassName());

        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, request.intent).setup().get();
        RecyclerView list = language.languageList;
        // The list is measured and laid out so it creates its rows before getChildAt is used.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The row position is the code's index in languages_code. This holds only while the rows
        // follow that array's order and the row lies within the 1920 px.
        int hindi = Arrays.asList(language.getResources().getStringArray(R.array.languages_code)).indexOf("hi");
        list.getChildAt(hindi).findViewById(R.id.txtLang).performClick();

        assertEquals(-22, shadowOf(language).getResultCode());
        assertTrue(language.isFinishing());
        assertEquals("hi", PrefsHelper.getLanguage(language));
        // Only the result code is delivered and the data is null, so the label must come from the
        // saved choice.
        shadowOf(settings).receiveResult(request.intent, shadowOf(language).getResultCode(), null);
        assertEquals(settings.getString(R.string.hindi), settings.languageText.getText().toString());

        // the next start comes up in the device's language until the app applies the saved one
        RuntimeEnvironment.setQualifiers("en-rUS");
        Locale.setDefault(Locale.US);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals("hi", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
