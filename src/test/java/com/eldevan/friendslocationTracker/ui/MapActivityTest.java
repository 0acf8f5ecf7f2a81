/*
 * Exercises the map screen under Robolectric. The shadow location manager feeds GPS fixes, and
 * reflection reads the map fragment's internal state: its markers list, cameraPosition, and each
 * marker's icon and position. open() stores the user in preferences the way the group screens do
 * and builds the activity. located() also grants the location permission and delivers a first fix.
 * Permission answers and GPS-settings results are injected in the form the system returns them.
 * Backend tests create groups and locations through RetrofitApi against AppHost.serve() before
 * opening the map, then poll with AppHost.waitFor while the callbacks arrive.
 */
package com.eldevan.friendslocationTracker.ui;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.eldevan.friendslocationTracker.AppHost;
import com.eldevan.friendslocationTracker.R;
import com.eldevan.friendslocationTracker.api.RetrofitApi;
import com.eldevan.friendslocationTracker.model.GroupInfoModel;
import com.eldevan.friendslocationTracker.model.GroupModel;
import com.eldevan.friendslocationTracker.model.LocationModel;
import com.eldevan.friendslocationTracker.model.MemberModel;
import com.eldevan.friendslocationTracker.services.LocationService;
import com.eldevan.friendslocationTracker.util.PreferenceStore;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The map screen (issue 6): start-up chain, members on map and list, refresh, walkthrough, back. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * The user's own email; the marker and the list row for this email are styled as "(You)".
     */
    private static final String ME = "me@x.org";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Stores the user as the group screens do, opens the map and lets the menu animation end. */
    private MapActivity open(String group, GroupInfoModel extra) {
        PreferenceStore.putString(app, "key_user_email", ME);
        PreferenceStore.putString(app, "key_group_name", group);
        PreferenceStore.putString(app, "key_cuser_name", "Me");
        // A null extra means the map has no group info to start with and must load its members
        // another way.
        Intent intent = new Intent(app, MapActivity.class).putExtra("extra_group_info_model", extra);
        MapActivity a = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        // Idling 1 s lets the menu animation finish. Since its end triggers the permission check,
        // open() returns after that check has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return a;
    }

    /** Opens the map with the permission granted and gives it its first fix at 10,20. */
    private MapActivity located(String group, GroupInfoModel extra) {
        // Granting before open() lets the start-up chain skip the prompt and go straight to
        // location updates.
        shadowOf(app).grantPermissions(FINE);
        MapActivity a = open(group, extra);
        fix(10, 20);
        return a;
    }

    /** A GPS fix, one update interval (5 minutes) after the last. */
    private void fix(double lat, double lng) {
        // Moves the clock forward one update interval before each fix, so the fix falls a full
        // interval after the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        // Stamps the fix with the current elapsed realtime, so it is dated now and not at time
        // zero.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        l.setLatitude(lat);
        l.setLongitude(lng);
        shadowOf(lm()).simulateLocation(l);
        idle();
    }

    private LocationManager lm() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    private static Object map(Activity a) {
        // The fragment's "map" field stands in for what is drawn. Its markers and cameraPosition
        // fields are what the assertions inspect.
        return ReflectionHelpers.getField(a.getFragmentManager().findFragmentById(R.id.map), "map");
    }

    private static <T> T field(Object o, String name) {
        return ReflectionHelpers.getField(o, name);
    }

    private static List<Marker> markers(Activity a) {
        return field(map(a), "markers");
    }

    private static Marker marker(Activity a, String name) {
        // Titles are HTML such as "<font color=#0000FF>Me (You)</font>", so the name is matched
        // right after a '>'. Returns null when no member of that name has a marker.
        for (Marker m : markers(a)) if (m.getTitle().contains(">" + name)) return m;
        return null;
    }

    private static void assertAt(LatLng p, double lat, double lng) {
        assertEquals(lat, p.latitude, 1e-9);
        assertEquals(lng, p.longitude, 1e-9);
    }

    private static void assertIcon(Marker m, int res) {
        // Reads the resource id held by the marker's icon descriptor and compares it with the
        // expected drawable.
        assertEquals(res, (int) field(field(m, "icon"), "resourceId"));
    }

    private static LocationModel loc(String email, double lat, double lng, String address) {
        LocationModel l = new LocationModel();
        l.setEmail(email);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAddress(address);
        // Each location is dated now, so the rows show a date rather than the "No Date"
        // placeholder.
        l.setDate(System.currentTimeMillis());
        return l;
    }

    private static MemberModel member(String name, String email, LocationModel l) {
        MemberModel m = new MemberModel();
        m.setName(name);
        m.setEmail(email);
        m.setLocationModel(l);
        return m;
    }

    private static GroupModel group(String group, String user, String email) {
        GroupModel g = new GroupModel();
        g.setGroupName(group);
        g.setUserName(user);
        g.setGroupEmail(email);
        return g;
    }

    private static View row(Activity a, int i, int id) {
        // Child i of the RecyclerView is the i-th row laid out, and the view is looked up inside
        // that row.
        return ((android.view.ViewGroup) a.findViewById(R.id.recycler)).getChildAt(i).findViewById(id);
    }

    /** The info window shown in the map's view: title and snippet. */
    private static String window(Activity a) {
        View v = a.getFragmentManager().findFragmentById(R.id.map).getView();
        return ((TextView) v.findViewById(R.id.tv_title)).getText() + "\n" + ((TextView) v.findViewById(R.id.tv_address)).getText();
    }

    /** Answers the permission request as the system does. */
    private static void answer(Activity a, int result) {
        // These are the two extras the platform returns for a permission request. Dispatching them
        // under "@android:requestPermissions:" with request code 100 makes Activity hand them to
        // onRequestPermissionsResult. A result of 0 means granted and -1 means denied.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {FINE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result});
        shadowOf(a).internalCallDispatchActivityResult("@android:requestPermissions:", 100, Activity.RESULT_OK, data);
        idle();
    }

    private static String text(Activity a, int i, int id) {
        return ((TextView) row(a, i, id)).getText().toString();
    }

    @Test
    public void permissionIsAskedUntilGrantedThenUpdatesStart() {
        MapActivity a = open("perm", null);
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.PermissionsRequest first = sa.getLastRequestedPermission();
        assertEquals(100, first.requestCode);
        assertArrayEquals(new String[] {FINE}, first.requestedPermissions);
        // Asking also stores true in preferences under the permission's name.
        assertTrue(PreferenceStore.getBoolean(app, FINE, false));
        // An interrupted prompt (empty results) is a cancellation: nothing happens.
        a.onRequestPermissionsResult(100, new String[0], new int[0]);
        // assertSame proves that no new request was made after the empty, cancelled answer.
        assertSame(first, sa.getLastRequestedPermission());
        // Denied with a rationale due: asked again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, true);
        answer(a, -1);
        assertNotSame(first, sa.getLastRequestedPermission());
        // Denied, asked before and no rationale due: the dialog leading to the app's settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, false);
        answer(a, -1);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission Required", shadowOf(d).getTitle());
        click(d.getButton(BUTTON_POSITIVE));
        Intent settings = sa.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Sending the user to the app's settings starts no tracking service.
        assertNull(shadowOf(app).getNextStartedService());
        // Granted: the client connects, the settings check passes, the service and updates start.
        shadowOf(app).grantPermissions(FINE);
        answer(a, 0);
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        fix(10, 20);
        // The first fix centres the camera on it at zoom 15.
        CameraPosition camera = field(map(a), "cameraPosition");
        assertAt(camera.target, 10, 20);
        assertEquals(15, camera.zoom, 0);
    }

    @Test
    public void disabledGpsNeedsTheResolutionBeforeUpdatesStart() {
        // With GPS off, the settings check fails. The activity then starts the location-source
        // settings for a result with request code 1003 instead of starting updates.
        shadowOf(lm()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(app).grantPermissions(FINE);
        MapActivity a = open("gps", null);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1003, r.requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, r.intent.getAction());
        // A cancelled result only asks for confirmation and starts nothing.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Are you Sure ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(lm()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Updates begin only after the provider is on and RESULT_OK comes back.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        idle();
        assertNotNull(shadowOf(app).getNextStartedService());
        fix(10, 20);
        assertNotNull(field(map(a), "cameraPosition"));
    }

    @Test
    public void intentGroupShowsOnMapAndList() {
        GroupInfoModel g = new GroupInfoModel();
        // Two members have locations and two do not. The user's marker is placed at the fix, not
        // at a stored location, so there are three markers: Ann, Cy and the user.
        g.setMembers(new ArrayList<>(Arrays.asList(member("Ann", "ann@x.org", loc(null, 11, 21, "Ann St")),
                member("Bob", "bob@x.org", null), member("Me", ME, null), member("Cy", "cy@x.org", loc(null, 12, 22, "Cy Rd")))));
        MapActivity a = located("intent", g);
        // One marker per member with a location; the user's at the fix, in blue with ic_me.
        assertEquals(3, markers(a).size());
        Marker me = marker(a, "Me");
        assertEquals("<font color=#0000FF>Me (You)</font>", me.getTitle());
        assertIcon(me, R.drawable.ic_me);
        assertAt(field(me, "position"), 10, 20);
        assertIcon(marker(a, "Ann"), R.drawable.ic_other);
        assertAt(field(marker(a, "Ann"), "position"), 11, 21);
        // The list: the user first, then the others in order, placeholders without a location.
        assertEquals("Me (You)", text(a, 0, R.id.tvName));
        // The row order is the user, then Ann, Bob and Cy. Row 2 is Bob, who has no location, so
        // he gets both placeholders.
        assertEquals(Color.BLUE, ((TextView) row(a, 0, R.id.tvName)).getCurrentTextColor());
        assertEquals("Ann", text(a, 1, R.id.tvName));
        assertEquals("Location not available", text(a, 2, R.id.tvLocation));
        assertEquals("No Date", text(a, 2, R.id.tvDate));
        // Tapping an address or an icon shows that member's info window and centres on them.
        click(row(a, 3, R.id.tvLocation));
        // The info window lists the name, email and address, each on its own line; anything after
        // the address is not checked.
        assertTrue(window(a).startsWith("Cy\ncy@x.org\nCy Rd\n"));
        click(row(a, 1, R.id.ivLocation));
        assertTrue(window(a).startsWith("Ann\nann@x.org\nAnn St\n"));
        CameraPosition camera = field(map(a), "cameraPosition");
        assertAt(camera.target, 11, 21);
        assertEquals(15, camera.zoom, 0);
        // Later fixes move only the user's marker.
        fix(13, 23);
        // me is the same Marker object fetched earlier, so the fix moves the existing marker in
        // place rather than replacing it.
        assertAt(field(me, "position"), 13, 23);
        assertAt(field(marker(a, "Ann"), "position"), 11, 21);
    }

    @Test
    public void membersComeFromTheBackendRefreshAndFallBackToTheLastGroup() throws Exception {
        AppHost.serve();
        String name = "map" + System.nanoTime();
        // The user creates the group and Ann joins it. Only the user has a stored location (1,2),
        // so exactly one marker appears at first.
        RetrofitApi.createGroup(group(name, "Me", ME)).execute();
        RetrofitApi.joinGroup(group(name, "Ann", "ann@x.org")).execute();
        RetrofitApi.updateLocation(loc(ME, 1, 2, "Home")).execute();
        MapActivity a = located(name, null);
        assertTrue(AppHost.waitFor(() -> !markers(a).isEmpty(), 10000));
        // The user's stored location gets the restyled marker, not the fix.
        Marker me = marker(a, "Me");
        assertEquals(1, markers(a).size());
        assertIcon(me, R.drawable.ic_me);
        assertAt(field(me, "position"), 1, 2);
        assertTrue(me.getSnippet().startsWith(ME + "\nHome\n"));
        assertEquals("Me (You)", text(a, 0, R.id.tvName));
        // The walkthrough: invite, settings, refresh, then gone.
        View root = a.findViewById(R.id.ins_rootlayout);
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ins_settinglayout).getVisibility());
        click(a.findViewById(R.id.ins_invite));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ins_settinglayout).getVisibility());
        click(a.findViewById(R.id.ins_settings));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ins_refreshlayout).getVisibility());
        click(a.findViewById(R.id.ins_refresh));
        assertEquals(View.GONE, root.getVisibility());
        // Refresh shows Ann's new location; the walkthrough stays away.
        RetrofitApi.updateLocation(loc("ann@x.org", 3, 4, "Park")).execute();
        // Refresh fetches the members again, so Ann now has a marker at her new location.
        click(a.findViewById(R.id.refreshmenu));
        assertTrue(AppHost.waitFor(() -> marker(a, "Ann") != null, 10000));
        assertAt(field(marker(a, "Ann"), "position"), 3, 4);
        assertEquals(View.GONE, root.getVisibility());
        // Next time a failing call falls back to the group last loaded; no walkthrough.
        RetrofitApi.updateLocation(loc("ann@x.org", 7, 8, "Far")).execute();
        String url = System.getProperty("api.url");
        // try-with-resources closes the socket before the map is opened, so the call to that port
        // is refused. The finally block restores the real URL.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/post/");
        }
        MapActivity b;
        try {
            b = located(name, null);
            assertTrue(AppHost.waitFor(() -> !markers(b).isEmpty(), 10000));
        } finally {
            System.setProperty("api.url", url);
        }
        assertEquals("Something went wrong,try again", ShadowToast.getTextOfLatestToast());
        // The group cached by the last successful load is used, so Ann shows at 3,4, not at the
        // 7,8 written to the server afterwards.
        assertAt(field(marker(b, "Ann"), "position"), 3, 4);
        assertEquals(View.GONE, b.findViewById(R.id.ins_rootlayout).getVisibility());
        // A refresh before the map is ready (no permission yet) fills the list only.
        shadowOf(app).denyPermissions(FINE);
        MapActivity c = open(name, null);
        click(c.findViewById(R.id.refreshmenu));
        // Without the permission the map is not ready, yet refresh still fills the list with both
        // members.
        assertTrue(AppHost.waitFor(() -> ((android.view.ViewGroup) c.findViewById(R.id.recycler)).getChildCount() == 2, 10000));
    }

    /** Leaving the map stops the location updates its grant started. */
    @Test
    public void locationUpdatesEndWithTheMap() {
        shadowOf(app).grantPermissions(FINE);
        ActivityController<MapActivity> c = Robolectric.buildActivity(MapActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Granting leads to exactly one registered listener, and destroying the activity must
        // remove it.
        assertEquals(1, shadowOf(lm()).getLocationUpdateListeners().size());
        c.pause().stop().destroy();
        assertTrue(shadowOf(lm()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void backAsksForARating() {
        MapActivity a = open("back", null);
        a.onBackPressed();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Neutral closes the dialog and keeps the map. Negative opens the store listing for this
        // package without finishing. Only positive finishes the activity.
        click(d.getButton(BUTTON_NEUTRAL));
        assertFalse(d.isShowing() || a.isFinishing());
        a.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE));
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE));
        assertTrue(a.isFinishing());
    }
}
