/*
 * Tests the settings screen: the interval and accuracy radio groups and the values they store, the
 * restart of tracking when the screen pauses, and the SOS button that emails the last known
 * location to every group member through the local backend's outbox. It also checks the ad and
 * progress dialogs and the app-indexing log lines. The Config installs LocationServiceTest.Geo as
 * a shadow; its static found flag decides whether reverse geocoding returns an address. Helpers
 * find radio buttons by id and buttons by their visible text.
 */
package com.eldevan.friendslocationTracker.ui;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.eldevan.friendslocationTracker.AppHost;
import com.eldevan.friendslocationTracker.R;
import com.eldevan.friendslocationTracker.services.LocationService;
import com.eldevan.friendslocationTracker.services.LocationServiceTest;
import com.eldevan.friendslocationTracker.services.LocationServiceTest.Geo;
import com.eldevan.friendslocationTracker.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Geo.class)
public class SettingsActivityTest {
    /**
     * The ids are in tap order, so the values passed to tap() follow the same order: lrg5, lrg15,
     * then lrg10.
     */
    private static final int[] INTERVALS = {R.id.lrg5, R.id.lrg15, R.id.lrg10};
    private static final int[] ACCURACIES = {R.id.arg_high, R.id.arg_bal, R.id.arg_low};

    /** Only radio id of the group is checked. */
    private static void checked(Activity a, int[] group, int id) {
        // Every radio in the group is checked, so a stray second checked button fails as well.
        for (int g : group) assertEquals(g == id, ((RadioButton) a.findViewById(g)).isChecked());
    }

    /** Taps each radio of the group in turn: it alone is checked and its value is stored. */
    private static void tap(Activity a, int[] group, String key, long... values) {
        for (int i = 0; i < group.length; i++) {
            a.findViewById(group[i]).performClick();
            checked(a, group, group[i]);
            assertEquals(values[i], PreferenceStore.getLong(a, key, 0));
        }
    }

    private static void click(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Takes the first view whose text matches, and throws if none does.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static ProgressDialog progress(Activity a) {
        // The activity's progressDialog field is read by reflection, so the tests can see whether
        // it is showing.
        return ReflectionHelpers.getField(a, "progressDialog");
    }

    @Test
    public void choicesAreShownStoredAndApplied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        var controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity a = controller.get();
        checked(a, INTERVALS, R.id.lrg5);
        checked(a, ACCURACIES, R.id.arg_high);
        // 300000, 900000 and 600000 ms are 5, 15 and 10 minutes, matching lrg5, lrg15 and lrg10.
        tap(a, INTERVALS, "key_location_interval", 300000, 900000, 600000);
        tap(a, ACCURACIES, "key_location_accuracy", 100, 102, 104);

        controller.pause(); // its broadcast reaches BootReceiver, which restarts tracking
        AppHost.waitFor(() -> true, 0);
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A new instance shows the stored choices, which are the last ones tapped: lrg10 and
        // arg_low.
        checked(again, INTERVALS, R.id.lrg10);
        checked(again, ACCURACIES, R.id.arg_low);
        click(again, "View history");
        assertEquals(LocationHistory.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sosMailsTheLastKnownLocationToTheGroup() throws Exception {
        var server = AppHost.serve();
        Application app = RuntimeEnvironment.getApplication();
        LocationServiceTest.member("sosGroup", "Sam", "sam@example.org");
        LocationServiceTest.member("sosGroup", "Kim", "kim@example.org");
        PreferenceStore.putString(app, "key_group_name", "sosGroup");
        PreferenceStore.putString(app, "key_cuser_name", "Sam");
        PreferenceStore.putString(app, "key_user_email", "sam@example.org");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // No provider has a last known location yet, so SOS sends no mail and shows no toast.
        int before = server.outbox.size();

        click(a, "Send SOS");
        AppHost.waitFor(() -> true, 300);
        assertEquals(before, server.outbox.size());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Taken from the first enabled provider that has one.
        var lm = shadowOf(app.getSystemService(LocationManager.class));
        lm.setProviderEnabled(GPS_PROVIDER, false);
        lm.setProviderEnabled(NETWORK_PROVIDER, true);
        // GPS is disabled, so its fix at 1,1 must be skipped in favour of the network fix at
        // 51.5,-0.125.
        lm.setLastKnownLocation(GPS_PROVIDER, LocationServiceTest.fix(GPS_PROVIDER, 1, 1));
        lm.setLastKnownLocation(NETWORK_PROVIDER, LocationServiceTest.fix(NETWORK_PROVIDER, 51.5, -0.125));
        // Runs once with the geocoder finding an address and once without; the address line
        // appears only in the first run.
        for (boolean found : new boolean[]{true, false}) {
            Geo.found = found;
            int n = server.outbox.size();
            ShadowToast.reset();
            click(a, "Send SOS");
            assertTrue(AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
            assertEquals("Location Shared Successfully", ShadowToast.getTextOfLatestToast());
            // Sends one mail per member, in the order the members joined.
            assertEquals(n + 2, server.outbox.size());
            assertEquals("sam@example.org kim@example.org", server.outbox.get(n).to() + " " + server.outbox.get(n + 1).to());
            String message = server.outbox.get(n).message();
            assertTrue(message, message.contains("Sam has sent an SOS alert")
                    && message.contains("Email: sam@example.org")
                    && message.contains("http://maps.google.com/maps?q=51.5,-0.125&iwloc=A"));
            assertEquals(found, message.contains("Address"));
            assertEquals(found, message.contains("Address: 1 Main St, Springfield, USA"));
        }
    }

    @Test
    public void adsShowWhenLoadedAndTheInterstitialClosesTheProgress() {
        // With create() only, the banner stays hidden until the activity is resumed and visible.
        var controller = Robolectric.buildActivity(SettingsActivity.class).create();
        SettingsActivity a = controller.get();
        var looper = shadowOf(Looper.getMainLooper());
        View banner = a.findViewById(R.id.rootViewGroup);
        assertEquals(View.GONE, banner.getVisibility());
        controller.start().resume().visible();
        looper.idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        var ad = ShadowDialog.getLatestDialog();
        // The ad and the progress dialog are separate dialogs, both showing; closing the ad also
        // closes the progress dialog.
        assertNotSame(progress(a), ad);
        assertTrue(ad.isShowing() && progress(a).isShowing());
        ad.dismiss();
        looper.idle();
        assertFalse(progress(a).isShowing());

        SettingsActivity b = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // With no ad dismissed, the progress dialog is still showing at 4.9 s and closed by 5 s.
        looper.idleFor(Duration.ofMillis(4900));
        assertTrue(progress(b).isShowing());
        looper.idleFor(Duration.ofMillis(100));
        assertFalse(progress(b).isShowing());
    }

    /** App indexing: a screen that makes the start and end calls starts and stops cleanly. */
    @Test
    public void indexingStartAndEndAreAccepted() {
        // The first-time screen logs a "start " line when set up and an "end " line when stopped,
        // under the AppIndex tag.
        Robolectric.buildActivity(FirstTimeActivity.class).setup().stop();
        var logs = ShadowLog.getLogsForTag("AppIndex");
        assertTrue(logs.get(0).msg.startsWith("start ") && logs.get(1).msg.startsWith("end "));
    }
}
