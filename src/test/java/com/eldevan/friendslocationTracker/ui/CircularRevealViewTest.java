/*
 * Checks CircularRevealView's reveal and hide on the view from CreateGroupActivity's layout, using
 * one listener that records each animation's class, its duration and the view's background colour
 * at start, then each end.
 */
package com.eldevan.friendslocationTracker.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.eldevan.friendslocationTracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CircularRevealViewTest {

    /** Reveal and hide each run a circular reveal of the colour; only hide leaves the view hidden. */
    @Test
    public void revealAndHideRunCircularReveals() {
        // Taking the view from a set-up activity means it is attached and laid out, which a
        // circular reveal requires.
        CircularRevealView v = Robolectric.buildActivity(CreateGroupActivity.class).setup().get().findViewById(R.id.reveal);
        List<String> seen = new ArrayList<>();
        Animator.AnimatorListener listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator a) {
                seen.add(a.getClass().getSimpleName() + " " + a.getDuration() + " " + ((ColorDrawable) v.getBackground()).getColor());
            }

            @Override
            public void onAnimationEnd(Animator a) {
                seen.add("end");
            }
        };
        // The recorded duration of 370 matches the sixth argument.
        v.reveal(10, 20, Color.RED, 5, 370, listener);
        // 400 ms of looper time covers the 370 ms animation, so its end is recorded before hide
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, v.getVisibility());
        v.hide(10, 20, Color.BLUE, 0, 400, listener);
        // 500 ms covers the 400 ms hide, after which the view must be INVISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, v.getVisibility());
        // The colour is read when each animation starts, so it shows that the colour was applied
        // before the animation began.
        assertEquals(List.of("RevealAnimator 370 " + Color.RED, "end", "RevealAnimator 400 " + Color.BLUE, "end"), seen);
    }
}
