/*
 * Tests the location history screen. With no rows, the empty text shows and the list is gone. Once
 * two rows are inserted through the history content provider, the list shows them newest first
 * with address, coordinates and relative time. Clicking a row opens HistoryViewMap with those
 * values, which places one marker and points the camera there at zoom 15. The map's state is read
 * by reflection from its fields map, markers, position and cameraPosition.
 */
package com.eldevan.friendslocationTracker.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Application;
import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevan.friendslocationTracker.AppHost;
import com.eldevan.friendslocationTracker.R;
import com.eldevan.friendslocationTracker.provider.history.HistoryContract;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * One hour in milliseconds, used to age the inserted rows.
     */
    private static final long HOUR = 3600000;
    private final Application app = RuntimeEnvironment.getApplication();

    private void insert(String lat, String lng, String address, long date) {
        ContentValues v = new ContentValues();
        v.put(HistoryContract.LATITUDE, lat);
        v.put(HistoryContract.LONGITUDE, lng);
        v.put(HistoryContract.ADDRESS, address);
        v.put(HistoryContract.DATE, date);
        // The insert goes through the content resolver, and the open history screen is expected to
        // show the new rows without being rebuilt.
        app.getContentResolver().insert(HistoryContract.contentUri, v);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsRowsNewestFirstAndShowsOneOnTheMap() throws Exception {
        LocationHistory history = Robolectric.buildActivity(LocationHistory.class).setup().get();
        TextView empty = history.findViewById(R.id.tvEmptyview);
        ViewGroup list = history.findViewById(R.id.recycle_view);
        // The screen loads asynchronously, so the empty view is waited for.
        assertTrue(AppHost.waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000));
        assertEquals("No More History/Not yet Found", empty.getText().toString());
        assertEquals(View.GONE, list.getVisibility());

        long now = System.currentTimeMillis();
        insert("40.5", "-73.25", "Old Street", now - 3 * HOUR);
        // The row from two hours ago is newer than the one from three hours ago, so it must come
        // first.
        insert("48.5", "2.25", "New Street", now - 2 * HOUR);
        assertTrue(AppHost.waitFor(() -> list.getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, empty.getVisibility());
        View first = list.getChildAt(0);
        // A row two hours old shows its date as "2 hours ago".
        assertEquals("New Street|48.5,2.25|2 hours ago",
                text(first, R.id.tvAddress) + "|" + text(first, R.id.tvLocation) + "|" + text(first, R.id.tvDate));
        assertEquals("Old Street", text(list.getChildAt(1), R.id.tvAddress));

        first.performClick();
        // peek leaves the intent queued for startNext. The date extra already holds the relative
        // text.
        var open = shadowOf(history).peekNextStartedActivity();
        assertEquals("48.5,2.25 New Street 2 hours ago", open.getDoubleExtra("lattitude", 0) + ","
                + open.getDoubleExtra("longitude", 0) + " " + open.getStringExtra("address") + " " + open.getStringExtra("date"));

        HistoryViewMap map = (HistoryViewMap) AppHost.startNext(history);
        // Waits for the marker's text to appear in the view tree before the map is read.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(map).contains("Your position !"), 5000));
        String shown = AppHost.texts(map);
        assertTrue(shown, shown.contains("New Street") && shown.contains("2 hours ago"));
        Object googleMap = getField(map, "map");
        List<?> markers = getField(googleMap, "markers");
        assertEquals(1, markers.size());
        LatLng at = getField(markers.get(0), "position");
        CameraPosition camera = getField(googleMap, "cameraPosition");
        // Marker and camera target must both sit at the row's coordinates, with zoom 15.
        assertEquals("48.5,2.25 48.5,2.25 15.0", at.latitude + "," + at.longitude + " "
                + camera.target.latitude + "," + camera.target.longitude + " " + camera.zoom);
    }
}
