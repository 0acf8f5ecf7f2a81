/*
 * Tests GroupSelectionPage's choice between creating and joining a group. Next must start
 * CreateGroupActivity or AddtoGroupPage with the name and email the page was given, and the two
 * radio buttons must show the current choice. The choice can be made through the radios or by
 * tapping the clickable phrases in the page's text.
 */
package com.eldevan.friendslocationTracker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldevan.friendslocationTracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GroupSelectionPageTest {

    /** Taps the linked phrase in the page's text. */
    private static void link(GroupSelectionPage p, String phrase) {
        TextView text = p.findViewById(R.id.my_custom_text);
        // Spans respond to taps only through LinkMovementMethod, so the text must use it.
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        Spanned s = (Spanned) text.getText();
        int i = s.toString().indexOf(phrase);
        ClickableSpan span = s.getSpans(i, i + phrase.length(), ClickableSpan.class)[0];
        // The span must end exactly where the phrase ends, so it covers that phrase and no longer
        // stretch. For example, "join group" found at index 10 needs a span ending at 20.
        assertEquals(i + phrase.length(), s.getSpanEnd(span));
        span.onClick(text);
    }

    /** Next opens the given screen with the name and email; the radios show the choice. */
    private static void next(GroupSelectionPage p, Class<?> type) {
        p.findViewById(R.id.btnnext).performClick();
        // The intent is consumed, so each call checks only the start from its own click.
        Intent i = shadowOf(p).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        assertEquals("Ann", i.getStringExtra("name"));
        assertEquals("ann@example.org", i.getStringExtra("email"));
        // Joining is expected exactly when AddtoGroupPage opens; every other screen means create
        // is checked.
        boolean join = type == AddtoGroupPage.class;
        assertEquals(join, ((RadioButton) p.findViewById(R.id.joincheck)).isChecked());
        assertEquals(!join, ((RadioButton) p.findViewById(R.id.cgcheck)).isChecked());
    }

    @Test
    public void radiosAndLinksPickNextScreen() {
        GroupSelectionPage p = Robolectric.buildActivity(GroupSelectionPage.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupSelectionPage.class)
                        .putExtra("name", "Ann").putExtra("email", "ann@example.org")).setup().get();
        // With no choice made, create is the default.
        next(p, CreateGroupActivity.class);
        p.findViewById(R.id.joincheck).performClick();
        next(p, AddtoGroupPage.class);
        p.findViewById(R.id.cgcheck).performClick();
        next(p, CreateGroupActivity.class);
        link(p, "join group");
        next(p, AddtoGroupPage.class);
        link(p, "create group");
        next(p, CreateGroupActivity.class);
    }
}
