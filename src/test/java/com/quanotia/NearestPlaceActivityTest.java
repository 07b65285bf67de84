/*
 * Tests NearestPlaceActivity with the device position, the geocoder's answer and the places search
 * all under control. The location comes from the shadow LocationManager, the addresses from the
 * KnownPlace shadow named in @Config, and the search results from StandInServer. One test follows
 * the success path through to six sticker files, one makes the search fail, and one turns location
 * off to check the settings dialog.
 */
package com.quanotia;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Collections;
import java.util.Locale;

import app.testing.AppTestSupport;
import app.video.R;
import app.video.util.VideoEditorUtils;
import server.StandInServer;

import static com.quanotia.VideoEditActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Places near the device come from the places search; a tapped place becomes six PNG stickers (result -3). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = VideoEditActivityTest.KnownPlace.class)
public class NearestPlaceActivityTest {

    /**
     * Once per class, so network calls go to StandInServer.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.useStandInServer();
    }

    @Before
    public void folders() {
        // Before each test: the test folders are set up, and fine location is granted so the
        // screen may request location updates.
        VideoEditActivityTest.useTestFolders();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The device stands at a place the geocoder names "Central Park". */
    private void atCentralPark() {
        // Turns GPS on and simulates a fix, which the shadow keeps as the last known location and
        // reports to listeners already registered.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.39);
        here.setLongitude(-122.08);
        shadowOf(lm).simulateLocation(here);
        Address address = new Address(Locale.US);
        address.setFeatureName("Central Park");
        // KnownPlace answers address lookups with this single address, and its feature name is the
        // text the places search is made with.
        VideoEditActivityTest.KnownPlace.addresses = Collections.singletonList(address);
    }

    @Test
    public void nearbyPlacesAreListedAndATappedOneBecomesStickers() throws Exception {
        atCentralPark();
        // Kept as a controller so the activity can be destroyed at the end.
        org.robolectric.android.controller.ActivityController<NearestPlaceActivity> controller = Robolectric.buildActivity(NearestPlaceActivity.class).setup();
        NearestPlaceActivity places = controller.get();
        // The search answer comes back on a network thread, so waitFor polls until the list is
        // set.
        assertTrue(waitFor(() -> places.places != null, 10));

        assertEquals(2, places.places.size()); // "Central Park" and "Hyde Park" match the query
        assertEquals("Central Park", places.places.get(0).getTitle());
        // Tapping the first place ends the screen with result code -3.
        VideoEditActivityTest.tapItem(places.recyclerView, 0);
        assertEquals(-3, shadowOf(places).getResultCode());
        assertTrue(places.isFinishing());
        File dir = new File(VideoEditorUtils.appDir, places.getString(R.string.location_sticker));
        // Each of the six names must be a PNG with more than 50 opaque pixels, so an image left
        // fully transparent fails.
        for (int name : new int[]{R.string.location1, R.string.location2, R.string.location3, R.string.location4, R.string.location5, R.string.location6}) {
            assertTrue(places.getString(name), VideoEditActivityTest.opaquePixels(new File(dir, places.getString(name) + ".png")) > 50);
        }
        // the closed screen no longer takes location updates
        controller.pause().stop().destroy();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // After destroy, no location listener remains registered with the LocationManager.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void failedSearchLeavesTheListEmpty() throws Exception {
        atCentralPark();
        // Makes StandInServer fail requests to this path. The path is removed in finally, so later
        // tests search normally even when an assertion here fails.
        StandInServer.failing.add("/maps/api/place/textsearch/json");
        try {
            NearestPlaceActivity places = Robolectric.buildActivity(NearestPlaceActivity.class).setup().get();
            // The progress bar is hidden once the search attempt is over.
            assertTrue(waitFor(() -> places.progressBar.getVisibility() == View.GONE, 10));

            // The request was still sent, with a query that starts with the geocoded name.
            assertTrue(StandInServer.requests.stream().anyMatch(r -> r.startsWith("GET /maps/api/place/textsearch/json?query=Central")));
            // After the failure, neither a list nor an adapter is set.
            assertNull(places.places);
            assertNull(places.recyclerView.getAdapter());
        } finally {
            StandInServer.failing.remove("/maps/api/place/textsearch/json");
        }
    }

    @Test
    public void withLocationOffTheSettingsAreOfferedAndNothingIsSearched() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Turns location off for the whole device.
        shadowOf(lm).setLocationEnabled(false);
        int before = StandInServer.requests.size();
        NearestPlaceActivity places = Robolectric.buildActivity(NearestPlaceActivity.class).setup().get();
        // Lets the screen react before the newest dialog is read.
        VideoEditActivityTest.settle(1);

        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button opens the system's location settings.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        VideoEditActivityTest.settle(1);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(places).getNextStartedActivity().getAction());
        // The request count is unchanged: with location off, no search was made.
        assertEquals(before, StandInServer.requests.size());
    }
}
