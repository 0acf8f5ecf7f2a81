/*
 * Drives LocationService end to end under Robolectric against the BackendServer. A user is
 * registered in a group, the service is started and fed simulated fixes, and the test checks both
 * the row written to the history content provider and the location the backend then reports for
 * the member. A Geocoder shadow returns one fixed address, so the stored and sent text can be
 * compared exactly. A boot broadcast with a changed accuracy preference must move updates off GPS,
 * and a destroyed service must be startable again.
 */
package com.eldevan.friendslocationTracker.services;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.eldevan.friendslocationTracker.AppHost;
import com.eldevan.friendslocationTracker.api.RetrofitApi;
import com.eldevan.friendslocationTracker.model.GroupModel;
import com.eldevan.friendslocationTracker.model.LocationModel;
import com.eldevan.friendslocationTracker.provider.history.HistoryContract;
import com.eldevan.friendslocationTracker.provider.history.HistoryCursor;
import com.eldevan.friendslocationTracker.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationServiceTest.Geo.class)
public class LocationServiceTest {

    /** A geocoder that knows one street, or (found false) nothing. */
    @Implements(Geocoder.class)
    public static class Geo {
        /**
         * Static and never reset by the shadow itself, so each test sets it before use.
         */
        public static boolean found = true;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // The coordinates and max are ignored. A found result has three address lines, which
            // the test expects to see joined by ", " after the coordinates.
            Address a = new Address(Locale.US);
            a.setAddressLine(0, "1 Main St");
            a.setAddressLine(1, "Springfield");
            a.setAddressLine(2, "USA");
            return found ? List.of(a) : List.of();
        }
    }

    /** Where the backend has the member of the group. */
    private static LocationModel where(String group) {
        try {
            // Returns the first member's location. Any failure along the chain (call error,
            // missing body or members) gives null, so waitFor can keep polling.
            return RetrofitApi.getMembers(group).execute().body().getMembers().get(0).getLocationModel();
        } catch (Exception e) {
            return null;
        }
    }

    /** Creates the group with that member, or adds the member to it. */
    public static void member(String group, String name, String email) throws Exception {
        GroupModel g = new GroupModel();
        g.setGroupName(group);
        g.setUserName(name);
        g.setGroupEmail(email);
        // Both responses are ignored; the test relies on the later backend read to see the member.
        RetrofitApi.createGroup(g).execute();
        RetrofitApi.joinGroup(g).execute();
    }

    /**
     * Only the provider and coordinates are set; every other field keeps Location's default.
     */
    public static Location fix(String provider, double lat, double lng) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }

    @Test
    public void eachFixIsStoredAndSentWithTheChosenRequest() throws Exception {
        AppHost.serve();
        Geo.found = true;
        Application app = RuntimeEnvironment.getApplication();
        member("lsGroup", "Lou", "ls@example.org");
        PreferenceStore.putString(app, "key_user_email", "ls@example.org");
        // 600000 ms, expected below as the interval of the GPS request.
        PreferenceStore.putLong(app, "key_location_interval", 600000);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        LocationService.startIfNotRunning(app);
        var service = Robolectric.buildService(LocationService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        AppHost.waitFor(() -> true, 0);
        // With the service created, a second request must start nothing.
        LocationService.startIfNotRunning(app);
        assertNull(shadowOf(app).getNextStartedService());

        var lm = shadowOf(app.getSystemService(LocationManager.class));
        // The interval preference set above reaches the GPS request.
        assertEquals(600000, lm.getLocationRequests(GPS_PROVIDER).get(0).getIntervalMillis());
        lm.simulateLocation(fix(GPS_PROVIDER, 48.5, 2.25));
        AppHost.waitFor(() -> true, 0);
        // One simulated fix must yield exactly one history row.
        Cursor c = app.getContentResolver().query(HistoryContract.contentUri, null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        HistoryCursor row = new HistoryCursor(c);
        String here = "48.5,2.25 1 Main St, Springfield, USA";
        assertEquals(here, row.getLatitude() + "," + row.getLongitude() + " " + row.getAddress());
        // The stored date must be within five seconds of now.
        assertTrue(Math.abs(row.getDate() - System.currentTimeMillis()) < 5000);
        // The upload runs asynchronously, so the backend is polled for up to ten seconds.
        assertTrue(AppHost.waitFor(() -> where("lsGroup") != null, 10000));
        var sent = where("lsGroup");
        assertEquals(here, sent.getLatitude() + "," + sent.getLongitude() + " " + sent.getAddress());

        // Low power: BootReceiver's restart on boot moves the request to the network provider.
        PreferenceStore.putLong(app, "key_location_accuracy", 104);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHost.waitFor(() -> true, 0);
        // The boot broadcast must lead to a new service start. Its intent is delivered below to
        // the same service instance as start command 2.
        Intent restart = shadowOf(app).getNextStartedService();
        assertNotNull(restart);
        service.withIntent(restart).startCommand(0, 2);
        // After the restart no listener remains on the GPS provider.
        assertTrue(lm.getLocationUpdateListeners(GPS_PROVIDER).isEmpty());
        lm.simulateLocation(fix(NETWORK_PROVIDER, 10.5, 20.5));
        // A network fix reaching the backend with latitude 10.5 shows that updates now come from
        // the network provider.
        assertTrue(AppHost.waitFor(() -> where("lsGroup").getLatitude() == 10.5, 10000));

        service.destroy();
        // After destroy, the same call must start the service again.
        LocationService.startIfNotRunning(app);
        assertNotNull(shadowOf(app).getNextStartedService());
    }
}
