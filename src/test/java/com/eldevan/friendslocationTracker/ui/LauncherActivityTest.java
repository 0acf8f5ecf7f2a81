/*
 * Checks where the splash screen sends the user by calling AppHost.launch with an optional link,
 * then looking at the activity it lands on and that activity's "inform" extra. State is set up
 * beforehand through PreferenceStore (accept_policy and key_user_email) and by inserting rows into
 * the history content provider, whose old rows the launcher deletes.
 */
package com.eldevan.friendslocationTracker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldevan.friendslocationTracker.AppHost;
import com.eldevan.friendslocationTracker.provider.history.HistoryContract;
import com.eldevan.friendslocationTracker.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Routing of the splash screen after its 3 s wait (the fresh-install case is tested elsewhere). */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Inserts one history row through the content provider: a fixed place with the given timestamp
     * in epoch milliseconds.
     */
    private void addHistory(long date) {
        ContentValues v = new ContentValues();
        v.put("latitude", "1.5");
        v.put("longitude", "2.5");
        v.put("address", "Somewhere");
        v.put("date", date);
        app.getContentResolver().insert(HistoryContract.contentUri, v);
    }

    /** Accepted policy: no email -> first screen, email -> map; history over 24 h old is dropped. */
    @Test
    public void routesWithoutLinkAndDropsOldHistory() throws Exception {
        long now = System.currentTimeMillis();
        // The rows are 25 h and 23 h old, on either side of the 24 h cut-off, so exactly one must
        // survive: the 23 h row, identified by its date.
        addHistory(now - 25 * 3600_000L);
        addHistory(now - 23 * 3600_000L);
        PreferenceStore.putBoolean(app, "accept_policy", true);
        // The policy is accepted but no email is stored, so the launch lands on the first-time
        // screen.
        assertEquals(FirstTimeActivity.class, AppHost.launch(null).getClass());
        try (Cursor c = app.getContentResolver().query(HistoryContract.contentUri, new String[]{"date"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(now - 23 * 3600_000L, c.getLong(0));
        }
        PreferenceStore.putString(app, "key_user_email", "ann@example.com");
        assertEquals(MapActivity.class, AppHost.launch(null).getClass());
    }

    /** An invite link gives its decoded parameters to the invite screen, or to the privacy screen first. */
    @Test
    public void routesInviteLink() throws Exception {
        // %20 in the query must be decoded to a space in the map value ("Team A").
        String link = "https://mira.example/mira?groupname=Team%20A&pname=P";
        Map<String, String> expected = new HashMap<>();
        expected.put("groupname", "Team A");
        expected.put("pname", "P");
        // The policy is not yet accepted, so the privacy screen comes first and carries the map,
        // which it passes on when Accept is tapped.
        Activity privacy = AppHost.launch(link);
        assertEquals(MyPrivacyActivity.class, privacy.getClass());
        assertEquals(expected, privacy.getIntent().getSerializableExtra("inform"));
        PreferenceStore.putBoolean(app, "accept_policy", true);
        Activity invite = AppHost.launch(link);
        assertEquals(InviteActivity.class, invite.getClass());
        assertEquals(expected, invite.getIntent().getSerializableExtra("inform"));
        // A link without parameters carries no map.
        Activity bare = AppHost.launch("https://mira.example/mira");
        // Even with the policy accepted, a link with no query lands on the privacy screen, with no
        // inform extra.
        assertEquals(MyPrivacyActivity.class, bare.getClass());
        assertNull(bare.getIntent().getSerializableExtra("inform"));
    }
}
