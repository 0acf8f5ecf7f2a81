/*
 * Drives the invitation flow under Robolectric: the privacy screen, the invite screen, the screen
 * that joins a group by email and name, and the map's invite button that shares a shortened link.
 * Each screen is built by start() with an "inform" map of group name and inviter name as an intent
 * extra, which the screens pass on to each other. Shadows then report which activity was started
 * next and with which extras. The two network tests call AppHost.serve() first so the real
 * Retrofit calls reach a local backend, and wait with idle() or AppHost.waitFor while the
 * callbacks arrive. Preferences written through PreferenceStore show whether a join succeeded.
 */
package com.eldevan.friendslocationTracker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.eldevan.friendslocationTracker.AppHost;
import com.eldevan.friendslocationTracker.R;
import com.eldevan.friendslocationTracker.api.RetrofitApi;
import com.eldevan.friendslocationTracker.model.GroupInfoModel;
import com.eldevan.friendslocationTracker.model.GroupModel;
import com.eldevan.friendslocationTracker.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** The invitation screens: privacy, invite, joining by link, sharing an invite from the map. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    /**
     * Application context shared by every intent built here and by every PreferenceStore read or
     * write, so the tests see the same preferences the activities write.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds the invite map in the shape the launcher makes from a link: the group under
     * "groupname" and a fixed inviter under "pname". It is a HashMap so it can travel as a
     * Serializable extra. A fresh map with the same group equals one read back by
     * getSerializableExtra, which is how the tests check that the invite was passed on unchanged.
     */
    private static HashMap<String, String> inform(String group) {
        HashMap<String, String> map = new HashMap<>();
        map.put("groupname", group);
        map.put("pname", "Pat");
        return map;
    }

    /**
     * setup() creates, starts and resumes the activity. A null inform still puts the extra, but
     * with a null value, which the screens treat as no invite, as the Accept-without-invite case
     * below shows.
     */
    private <T extends Activity> T start(Class<T> type, HashMap<String, String> inform) {
        return Robolectric.buildActivity(type, new Intent(app, type).putExtra("inform", inform)).setup().get();
    }

    /**
     * Advances the main looper's clock by ms, running every delayed post that falls due in that
     * window, such as button animations and delayed activity starts.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void privacyLinkAndAccept() throws Exception {
        MyPrivacyActivity privacy = start(MyPrivacyActivity.class, null);
        TextView text = privacy.findViewById(R.id.my_privacy_text);
        Spanned spanned = (Spanned) text.getText();
        // The policy text must hold exactly one clickable span, and its range must cover exactly
        // "Privacy Policy.", so a span over extra text or a missing span fails here.
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals("Privacy Policy.", spanned.subSequence(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])).toString());
        spans[0].onClick(text);
        // Clicking the span starts the web page; AppHost.startNext builds that next activity so
        // its action bar and WebView can be inspected.
        Activity web = AppHost.startNext(privacy);
        assertEquals(WebviewData.class, web.getClass());
        assertEquals("Privacy Policy!", web.getActionBar().getTitle());
        assertTrue((web.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // getLastLoadData returns the HTML last passed to loadData, so the policy page is checked
        // as built in the app, with the app name filled in.
        String html = shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadData().data;
        assertTrue(html.contains("Welcome to " + web.getString(R.string.app_name)));
        // The home item must be consumed (true) and must finish the page, so the up arrow returns
        // to the privacy screen.
        assertTrue(web.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(web.isFinishing());

        // Accept with no invite stores accept_policy, moves on to FirstTimeActivity and finishes
        // the privacy screen, so Back cannot return to it.
        privacy.findViewById(R.id.accept).performClick();
        assertTrue(PreferenceStore.getBoolean(app, "accept_policy", false));
        assertEquals(FirstTimeActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(privacy.isFinishing());
        // With an invite, Accept passes it on to the invite screen.
        privacy = start(MyPrivacyActivity.class, inform("G"));
        privacy.findViewById(R.id.accept).performClick();
        Intent next = shadowOf(privacy).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(inform("G"), next.getSerializableExtra("inform"));
    }

    @Test
    public void inviteAcceptDeny() {
        InviteActivity invite = start(InviteActivity.class, inform("G"));
        // AppHost.texts gathers the text shown on screen; the inviter name from the map must
        // appear in the sentence.
        assertTrue(AppHost.texts(invite).contains("This invitation has been sent by Pat."));
        invite.findViewById(R.id.acceptInvite).performClick();
        Intent next = shadowOf(invite).getNextStartedActivity();
        assertEquals(InviteFirstActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(inform("G"), next.getSerializableExtra("inform"));
        // Deny only finishes the invite screen.
        invite.findViewById(R.id.btn_deny).performClick();
        assertTrue(invite.isFinishing());
        // Without an invite, Accept only shows an error.
        invite = start(InviteActivity.class, null);
        invite.findViewById(R.id.acceptInvite).performClick();
        assertEquals("Something went wrong,try again", ShadowToast.getTextOfLatestToast());
        // A null next activity proves that the error path started nothing.
        assertNull(shadowOf(invite).getNextStartedActivity());
    }

    /**
     * Fills email and name, then taps Next. The two idles advance the clock 1.5 s in all, so the
     * delayed work posted by the tap has run before the caller waits for the server's reply.
     */
    private InviteFirstActivity join(String group) {
        InviteFirstActivity a = start(InviteFirstActivity.class, inform(group));
        ((EditText) a.findViewById(R.id.editmail)).setText("joe@example.com");
        ((EditText) a.findViewById(R.id.editname)).setText("Joe");
        a.findViewById(R.id.btnnext).performClick();
        idle(500);
        idle(1000);
        return a;
    }

    @Test
    public void inviteFirstJoinsGroup() throws Exception {
        // Starts the local backend. The nanoTime suffix gives each run a new group name, so groups
        // left by earlier runs never clash.
        AppHost.serve();
        String group = "Inv" + System.nanoTime();
        // The "No" prefix names a group that is never created, so the server refuses the join.
        InviteFirstActivity refused = join("No" + group);
        assertTrue(AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals("Group not found", ShadowToast.getTextOfLatestToast());
        View button = refused.findViewById(R.id.btnnext);
        // After a refusal the Next button is back, visible and at scale 1, the progress layout is
        // hidden and no email is stored, so the user can try again.
        assertTrue(button.getVisibility() == View.VISIBLE && button.getScaleX() == 1);
        assertEquals(View.INVISIBLE, refused.findViewById(R.id.progress_layout).getVisibility());
        assertNull(PreferenceStore.getString(app, "key_user_email"));

        GroupModel g = new GroupModel();
        g.setGroupName(group);
        g.setGroupEmail("pat@example.com");
        g.setUserName("Pat");
        // Creates the group directly over Retrofit with one member, so the join below makes two
        // members.
        assertTrue(RetrofitApi.createGroup(g).execute().body().isResult());
        InviteFirstActivity a = join(group);
        // The email is stored only when the join succeeds. The 160 ms idle then lets the delayed
        // start of the map run.
        assertTrue(AppHost.waitFor(() -> PreferenceStore.getString(app, "key_user_email") != null, 10000));
        idle(160);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
        GroupInfoModel info = (GroupInfoModel) next.getSerializableExtra("extra_group_info_model");
        assertEquals(group, info.getGroupName());
        assertEquals(2, info.getMembers().size());
        assertEquals("joe@example.com", PreferenceStore.getString(app, "key_user_email"));
        assertEquals(group, PreferenceStore.getString(app, "key_group_name"));
        assertEquals("Joe", PreferenceStore.getString(app, "key_cuser_name"));
        // The whole group info is cached as a string. MapActivityTest shows the map falling back
        // to this cache when a call fails.
        assertTrue(PreferenceStore.getString(app, "key_last_group_info").contains(group));
        assertTrue(a.isFinishing());
    }

    @Test
    public void mapSharesShortInviteLink() throws Exception {
        // The server is kept so its shortLinks map can be read by reflection.
        BackendServer server = AppHost.serve();
        PreferenceStore.putString(app, "key_group_name", "Fam");
        PreferenceStore.putString(app, "key_cuser_name", "Ann");
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        idle(1000); // the menu animation ends by asking for location permission
        while (shadowOf(map).getNextStartedActivity() != null) ;
        View button = map.findViewById(R.id.invitemenu);
        button.performClick();
        // Waits up to 20 s for the short-link call and the chooser. peek does not consume the
        // intent, so getNextStartedActivity below still returns it.
        assertTrue(AppHost.waitFor(() -> shadowOf(map).peekNextStartedActivity() != null, 20000));
        Intent chooser = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Ann has requested"));
        // The short link is taken as the last line of the shared text.
        String shortLink = text.substring(text.lastIndexOf('\n') + 1);
        Map<String, String> links = ReflectionHelpers.getField(server, "shortLinks");
        // shortLinks maps each long link to the short link it was given. This reverse lookup finds
        // the long link, whose "link" parameter must carry the group and user names from
        // preferences.
        String longLink = links.entrySet().stream().filter(e -> e.getValue().equals(shortLink)).findFirst().get().getKey();
        assertEquals("https://mira.example/mira?groupname=Fam&pname=Ann", Uri.parse(longLink).getQueryParameter("link"));

        String url = System.getProperty("shortlinks.url");
        // A port that was just opened and closed refuses connections, so the short-link call
        // fails. The finally block restores the old URL for later tests.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("shortlinks.url", "http://127.0.0.1:" + closed.getLocalPort() + "/v1/shortLinks");
        try {
            button.performClick();
            assertTrue(AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 60000));
        } finally {
            System.setProperty("shortlinks.url", url);
        }
        // On failure an error toast is shown and no chooser is started.
        assertEquals("Something went wrong...try again.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(map).getNextStartedActivity());
    }
}
