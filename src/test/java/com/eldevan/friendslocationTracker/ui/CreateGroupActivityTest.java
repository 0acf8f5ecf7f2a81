/*
 * Tests CreateGroupActivity against the BackendServer and holds helpers that AddtoGroupPageTest
 * shares. open builds a screen with the name and email extras, submit types a group name and
 * clicks, assertRefused waits for the server's refusal toast, and assertOnMap waits for the map
 * intent and checks what was stored and sent. existing registers a group through RetrofitApi
 * before a screen tries to reuse or join it. Group names take a System.nanoTime suffix so each run
 * uses a fresh name.
 */
package com.eldevan.friendslocationTracker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.eldevan.friendslocationTracker.AppHost;
import com.eldevan.friendslocationTracker.R;
import com.eldevan.friendslocationTracker.model.GroupInfoModel;
import com.eldevan.friendslocationTracker.model.GroupModel;
import com.eldevan.friendslocationTracker.api.RetrofitApi;
import com.eldevan.friendslocationTracker.util.PreferenceStore;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CreateGroupActivityTest {

    /** Opens the screen as GroupSelectionPage does, with the name and email extras. */
    static <T extends Activity> T open(Class<T> type, String name, String email) throws Exception {
        // The backend starts first, so the URL properties are set before the screen is created.
        AppHost.serve();
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("name", name).putExtra("email", email)).setup().get();
    }

    /** Types the group name and taps the screen's button. */
    static void submit(Activity a, String group) {
        ((EditText) a.findViewById(R.id.editgroupname)).setText(group);
        a.findViewById(R.id.createbtn).performClick();
    }

    /** Waits for the server's toast, which must leave the user on the screen with nothing stored. */
    static void assertRefused(Activity a, String message) throws Exception {
        // The toast text is the server's own message, and polling allows for the network round
        // trip.
        assertTrue(AppHost.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A dialog must have been shown for the request and must be closed once the refusal
        // arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Another second of looper time gives any delayed navigation its chance, so the checks
        // below that nothing happened are meaningful.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(a).getNextStartedActivity());
        // A refused request must leave no group name saved.
        assertNull(PreferenceStore.getString(a, "key_group_name"));
    }

    /** Waits for the map (160 ms into the reveal) and checks what the group's step stored and sent. */
    static GroupInfoModel assertOnMap(Activity a, String group, String name, String email) throws Exception {
        assertTrue(AppHost.waitFor(() -> {
            // Each round advances the looper clock by 20 ms, so the delayed start, 160 ms into the
            // reveal, is reached. idle() alone would not move time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return shadowOf(a).peekNextStartedActivity() != null;
        }, 10000));
        // peek leaves the intent queued for startNext below.
        Intent map = shadowOf(a).peekNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Both flags must be set, so the map starts a fresh task and the sign-up screens are
        // cleared from it.
        assertEquals(clear, map.getFlags() & clear);
        GroupInfoModel info = (GroupInfoModel) map.getSerializableExtra("extra_group_info_model");
        assertEquals(group, info.getGroupName());
        assertTrue(info.getMembers().stream().anyMatch(m -> email.equals(m.getEmail()) && name.equals(m.getName())));
        assertEquals(group, PreferenceStore.getString(a, "key_group_name"));
        assertEquals(email, PreferenceStore.getString(a, "key_user_email"));
        assertEquals(name, PreferenceStore.getString(a, "key_cuser_name"));
        // The last group info is stored as JSON, and its member count must match the one sent in
        // the intent.
        GroupInfoModel last = new Gson().fromJson(PreferenceStore.getString(a, "key_last_group_info"), GroupInfoModel.class);
        assertEquals(info.getMembers().size(), last.getMembers().size());
        assertTrue(a.isFinishing());
        // Takes the intent peeked above and checks that it builds a MapActivity.
        assertTrue(AppHost.startNext(a) instanceof MapActivity);
        return info;
    }

    /** Registers a group through the app's API call, as another user would. */
    static void existing(String group) throws Exception {
        GroupModel g = new GroupModel();
        g.setGroupName(group);
        g.setUserName("Owner");
        g.setGroupEmail("owner@example.org");
        AppHost.serve();
        // isResult must be true, so the group really exists before a test reuses or joins its
        // name.
        assertTrue(RetrofitApi.createGroup(g).execute().body().isResult());
    }

    @Test
    public void createsGroupAndOpensMap() throws Exception {
        String group = "Hikers " + System.nanoTime();
        CreateGroupActivity a = open(CreateGroupActivity.class, "Ann", "ann@example.org");
        submit(a, group);
        // A new group has only its creator as a member.
        assertEquals(1, assertOnMap(a, group, "Ann", "ann@example.org").getMembers().size());
    }

    @Test
    public void emptyOrTakenNameStaysOnScreen() throws Exception {
        String group = "Taken " + System.nanoTime();
        existing(group);
        CreateGroupActivity a = open(CreateGroupActivity.class, "Ann", "ann@example.org");
        submit(a, "");
        // An empty name is refused on the field itself before any request, so no dialog has been
        // shown yet.
        assertEquals("Enter Group Name", FirstTimeActivityTest.error(a, R.id.input_layout_createGroup));
        assertNull(ShadowDialog.getLatestDialog());
        submit(a, group);
        // The taken name does go to the server, which refuses it.
        assertRefused(a, "Group name already exists");
    }
}
