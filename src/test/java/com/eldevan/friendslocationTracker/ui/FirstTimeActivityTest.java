/*
 * Tests FirstTimeActivity's sign-up form. Invalid name or email puts an error on the matching
 * TextInputLayout and nothing moves on. Valid input logs an analytics event, shrinks the button
 * into a progress view, runs a reveal in the accent colour, then starts GroupSelectionPage for a
 * result; a cancelled result restores the form. Timing is driven by advancing the main looper's
 * clock.
 */
package com.eldevan.friendslocationTracker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldevan.friendslocationTracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FirstTimeActivityTest {

    /** The error line a TextInputLayout shows under its field, or null. */
    static String error(Activity a, int layout) {
        // Only direct children are scanned: the first visible TextView that is not an EditText is
        // taken as the error line, and with none the method returns null, which the tests read as
        // no error.
        ViewGroup group = a.findViewById(layout);
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && !(v instanceof EditText) && v.getVisibility() == View.VISIBLE) {
                return ((TextView) v).getText().toString();
            }
        }
        return null;
    }

    private static void submit(Activity a, String name, String email) {
        ((EditText) a.findViewById(R.id.editname)).setText(name);
        ((EditText) a.findViewById(R.id.editmail)).setText(email);
        a.findViewById(R.id.btnnext).performClick();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void badInputShowsErrorOnItsField() {
        FirstTimeActivity a = Robolectric.buildActivity(FirstTimeActivity.class).setup().get();
        // With both fields empty, each field gets its own message.
        submit(a, "", "");
        assertEquals("Please enter email address", error(a, R.id.input_layout_mail));
        assertEquals("Please enter name in the field", error(a, R.id.input_layout_username));
        // The email fails without an '@', while the name now passes and its error is cleared.
        submit(a, "Ann", "ann.example.org");
        assertEquals("Please enter  Valid email address", error(a, R.id.input_layout_mail));
        assertNull(error(a, R.id.input_layout_username));
        submit(a, "", "ann@example.org");
        assertNull(error(a, R.id.input_layout_mail));
        assertEquals("Please enter name in the field", error(a, R.id.input_layout_username));
        // Even after two seconds of looper time nothing was logged, the button keeps its scale and
        // nothing was started, so an error blocks the whole flow.
        idle(2000);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());
        assertEquals(1f, a.findViewById(R.id.btnnext).getScaleX(), 0);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void validInputAnimatesToGroupSelectionAndBack() {
        FirstTimeActivity a = Robolectric.buildActivity(FirstTimeActivity.class).setup().get();
        View button = a.findViewById(R.id.btnnext);
        View progress = a.findViewById(R.id.progress_layout);
        View reveal = a.findViewById(R.id.reveal);
        submit(a, "Ann", "ann@example.org");
        // The event is logged at once on click, before any animation time passes.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(l -> l.msg.startsWith("select_content") && l.msg.contains("ann@example.org")));
        idle(600);
        // By 600 ms the button has shrunk to a quarter of its width and been hidden, with the
        // progress view shown.
        assertEquals(0.25f, button.getScaleX(), 0.01);
        assertEquals(View.INVISIBLE, button.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        idle(1000);
        // By 1600 ms the reveal shows in colorAccent, yet nothing has been started.
        assertEquals(View.VISIBLE, reveal.getVisibility());
        assertEquals(ContextCompat.getColor(a, R.color.colorAccent), ((ColorDrawable) reveal.getBackground()).getColor());
        assertNull(shadowOf(a).peekNextStartedActivityForResult());
        idle(200);
        // The start falls between 1600 and 1800 ms after the click, and carries the name and
        // email.
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(576, next.requestCode);
        assertEquals(GroupSelectionPage.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("Ann", next.intent.getStringExtra("name"));
        assertEquals("ann@example.org", next.intent.getStringExtra("email"));
        // A cancelled result restores the button and hides the progress view at once. The reveal
        // hides only after its own animation, checked 700 ms later.
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(1f, button.getScaleX(), 0);
        assertEquals(View.INVISIBLE, progress.getVisibility());
        idle(700);
        assertEquals(View.INVISIBLE, reveal.getVisibility());
    }
}
