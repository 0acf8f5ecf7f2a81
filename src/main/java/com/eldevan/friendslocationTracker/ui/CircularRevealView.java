/*
 * reveal and hide both go through circle, which sets the colour, makes the view visible and builds
 * a circular reveal animator centred on (x, y). coverRadius supplies the radius that reaches the
 * farthest corner. hide also adds its own end listener, after the caller's, that sets the view
 * INVISIBLE.
 */
package com.eldevan.friendslocationTracker.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * A plain colour that appears or disappears as a growing or shrinking circle around a point given
 * in the view's own coordinates.
 */
public class CircularRevealView extends View {

    public CircularRevealView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Grows the colour from startRadius until it covers the whole view, which then stays visible.
     */
    public void reveal(int x, int y, int color, int startRadius, long duration, Animator.AnimatorListener listener) {
        // The caller's listener gets the usual animator callbacks, and the view is left VISIBLE
        // afterwards.
        circle(x, y, color, startRadius, coverRadius(x, y), duration, listener).start();
    }

    /**
     * Shrinks the colour from the whole view down to endRadius, then hides the view.
     */
    public void hide(int x, int y, int color, int endRadius, long duration, Animator.AnimatorListener listener) {
        // Starts from the covering radius, so the first frame shows the full colour.
        Animator animator = circle(x, y, color, coverRadius(x, y), endRadius, duration, listener);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(INVISIBLE);
            }
        });
        animator.start();
    }

    private Animator circle(int x, int y, int color, float from, float to, long duration, Animator.AnimatorListener listener) {
        setBackgroundColor(color);
        // The view is made visible first, before the animator is built.
        setVisibility(VISIBLE);
        Animator animator = ViewAnimationUtils.createCircularReveal(this, x, y, from, to);
        animator.setDuration(duration);
        if (listener != null) animator.addListener(listener);
        return animator;
    }

    /**
     * Distance from (x, y) to the farthest corner.
     */
    private float coverRadius(int x, int y) {
        // Uses the current size, so before layout both width and height are 0. Example: for width
        // 100, height 200 and point (30, 50), max(30, 70) = 70 and max(50, 150) = 150, so the
        // radius is about 165.5.
        return (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y));
    }
}
