package just.caller.imagey_app;

import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.testing.AppTestSupport;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback goes to the feedback API and is stored there; an empty message is refused before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class GiveFeedBackActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.useStandInServer();
    }

    private GiveFeedBackActivity fill(String subject, String message) {
        GiveFeedBackActivity activity = Robolectric.buildActivity(GiveFeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edSubject)).setText(subject);
        ((EditText) activity.findViewById(R.id.edMessageDetails)).setText(message);
        return activity;
    }

    @Test
    public void feedbackIsStoredByTheServerAndTheScreenCloses() throws Exception {
        // Feedback entries from earlier tests stay in the static list, so the check is on growth
        // from this count.
        int before = StandInServer.feedback.size();
        GiveFeedBackActivity activity = fill("Crop", "The crop screen is slow");
        activity.findViewById(R.id.btnSubmit).performClick();

        assertTrue(AppTestSupport.waitUntil(activity::isFinishing, 10));
        assertEquals(before + 1, StandInServer.feedback.size());
        // The entry at index before is the one this submission added.
        assertTrue(StandInServer.feedback.get(before).containsValue("The crop screen is slow"));
        assertEquals(activity.getString(R.string.send_feed_back_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyMessageIsRefusedAndNothingIsSent() throws Exception {
        int before = StandInServer.requests.size();
        GiveFeedBackActivity activity = fill("Crop", "");
        activity.findViewById(R.id.btnSubmit).performClick();
        // The condition never holds, so this only waits out the limit, giving a request sent in
        // the background time to reach the server before the count is compared.
        AppTestSupport.waitUntil(() -> false, 1);

        assertEquals(activity.getString(R.string.please_enter_message_details), ShadowToast.getTextOfLatestToast());
        assertEquals(before, StandInServer.requests.size());
        assertFalse(activity.isFinishing());
    }
}
