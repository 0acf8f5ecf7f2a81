/*
 * Robolectric tests for the two support classes. One checks that AppCompatResources turns a colour
 * resource into a list and loads the same bitmap as the framework. The other drives
 * DrawableWrapper and checks three things: calls reach the wrapped drawable, invalidations come
 * back through the wrapper to its callback, and swapping the wrapped drawable moves that link.
 */
package android.support.v7;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.graphics.drawable.DrawableWrapper;

import com.eldevan.friendslocationTracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SupportClassesTest {

    /** Keeps the tint it gets and the drawable it must invalidate. */
    static class Plain extends ColorDrawable implements Drawable.Callback {
        ColorStateList tint;
        Drawable invalidated;

        Plain() {
            super(Color.BLACK);
        }

        /**
         * Records the list instead of applying it, so the test can read what
         * DrawableCompat.setTint passed on.
         */
        @Override
        public void setTintList(ColorStateList t) {
            tint = t;
        }

        @Override
        public void invalidateDrawable(Drawable who) {
            // Used as the wrapper's callback, so who is the drawable that asked to be invalidated.
            invalidated = who;
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
        }
    }

    @Test
    public void resourcesGiveColourListsAndDrawables() {
        Context context = RuntimeEnvironment.getApplication();
        ColorStateList list = AppCompatResources.getColorStateList(context, R.color.colorAccent);
        assertEquals(0xFFD84315, list.getDefaultColor());
        Bitmap me = ((BitmapDrawable) AppCompatResources.getDrawable(context, R.drawable.ic_me)).getBitmap();
        // sameAs compares size, config and pixels, so both loads must give identical bitmaps.
        assertTrue(me.sameAs(((BitmapDrawable) context.getDrawable(R.drawable.ic_me)).getBitmap()));
    }

    @Test
    public void wrapperPassesCallsOnAndInvalidationsBack() {
        Plain inner = new Plain(), next = new Plain(), host = new Plain();
        DrawableWrapper wrapper = new DrawableWrapper(inner);
        // host stands in for a view and receives the wrapper's invalidations.
        wrapper.setCallback(host);
        wrapper.setBounds(1, 2, 30, 40);
        int[] pressed = {android.R.attr.state_pressed};
        wrapper.setState(pressed);
        wrapper.setLevel(5);
        wrapper.setAlpha(128);
        // setTint reaches inner as a list through DrawableCompat, which is why the list's default
        // colour is checked.
        wrapper.setTint(Color.BLUE);
        assertEquals(new Rect(1, 2, 30, 40), inner.getBounds());
        assertArrayEquals(pressed, inner.getState());
        assertEquals(5, inner.getLevel());
        assertEquals(128, inner.getAlpha());
        assertEquals(Color.BLUE, inner.tint.getDefaultColor());
        // inner calls its callback, the wrapper, and the wrapper's invalidateDrawable invalidates
        // itself, which calls host with the wrapper.
        inner.invalidateSelf();
        assertSame(wrapper, host.invalidated);

        assertSame(inner, wrapper.getWrappedDrawable());
        wrapper.setWrappedDrawable(next);
        assertSame(next, wrapper.getWrappedDrawable());
        // Cleared so that the next assertions see only what happens after the swap.
        host.invalidated = null;
        // The swap set inner's callback to null, so this invalidation no longer reaches host.
        inner.invalidateSelf();
        assertNull(host.invalidated);
        next.invalidateSelf();
        assertSame(wrapper, host.invalidated);
    }
}
