/*
 * Presents another Drawable as itself. Drawing, sizing, state, level, alpha, tint, filters and
 * hotspots are forwarded to the wrapped drawable, some through DrawableCompat helpers. In the
 * other direction, the wrapper registers as the wrapped drawable's callback and re-raises its
 * invalidate, schedule and unschedule requests as its own, so whatever hosts the wrapper sees
 * them. setWrappedDrawable swaps the target and moves the callback registration with it.
 */
package android.support.v7.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.annotation.RestrictTo;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * 包装一个 Drawable
 **/
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DrawableWrapper extends Drawable implements Drawable.Callback {

    /**
     * Most overrides dereference this without a null check, so a drawable must be set before the
     * wrapper is drawn or measured.
     */
    private Drawable wrapped;

    /**
     * Goes through setWrappedDrawable so the callback link is made from the start.
     */
    public DrawableWrapper(Drawable drawable) {
        setWrappedDrawable(drawable);
    }


    /**
     * 设置被包装的 Drawable，并把自己设为它的 Callback
     */
    public void setWrappedDrawable(Drawable drawable) {
        // Detach the previous drawable so its invalidations no longer reach this wrapper.
        if (wrapped != null) {
            wrapped.setCallback(null);
        }
        this.wrapped = drawable;
        if (drawable != null) {
            // With this wrapper as callback, the wrapped drawable's invalidate and schedule
            // requests are re-issued through this wrapper's own callback.
            wrapped.setCallback(this);
        }
    }

    public Drawable getWrappedDrawable() {
        return wrapped;
    }


    @Override
    public void draw(Canvas canvas) {
        // The wrapper paints nothing of its own. Where it draws follows from onBoundsChange having
        // copied the wrapper's bounds.
        wrapped.draw(canvas);
    }


    @Override
    public int getChangingConfigurations() {
        return wrapped.getChangingConfigurations();
    }

    @Override
    public Drawable getCurrent() {
        // Returns the wrapped drawable's current drawable, not the wrapper itself.
        return wrapped.getCurrent();
    }

    @Override
    public int getIntrinsicHeight() {
        return wrapped.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return wrapped.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        return wrapped.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return wrapped.getMinimumWidth();
    }

    @Override
    public int getOpacity() {
        return wrapped.getOpacity();
    }

    @Override
    public boolean getPadding(Rect padding) {
        // Fills padding from the wrapped drawable and returns whether it has any.
        return wrapped.getPadding(padding);
    }

    /**
     * State is forwarded to the wrapped drawable and never stored in the wrapper, so it is read
     * back from there.
     */
    @Override
    public int[] getState() {
        return wrapped.getState();
    }

    @Override
    public Region getTransparentRegion() {
        return wrapped.getTransparentRegion();
    }

    /**
     * who is ignored. Any invalidation of the wrapped drawable invalidates the whole wrapper.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public boolean isAutoMirrored() {
        // Calls of this kind go through DrawableCompat, which handles framework versions that lack
        // the method.
        return DrawableCompat.isAutoMirrored(wrapped);
    }

    @Override
    public boolean isStateful() {
        return wrapped.isStateful();
    }

    @Override
    public void jumpToCurrentState() {
        DrawableCompat.jumpToCurrentState(wrapped);
    }

    /**
     * Keeps the wrapped drawable's bounds identical to the wrapper's, so it draws into the same
     * rectangle.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        wrapped.setBounds(bounds);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Returns the wrapped drawable's result, so a redraw happens only when its level actually
        // changed.
        return wrapped.setLevel(level);
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // who is dropped; the runnable is scheduled through the wrapper's own callback, with the
        // wrapper as the drawable.
        scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha is not kept in the wrapper; the test reads it back from the wrapped drawable.
        wrapped.setAlpha(alpha);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        DrawableCompat.setAutoMirrored(wrapped, mirrored);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        wrapped.setChangingConfigurations(configs);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        wrapped.setColorFilter(cf);
    }

    @Override
    public void setDither(boolean dither) {
        wrapped.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        wrapped.setFilterBitmap(filter);
    }

    @Override
    public void setHotspot(float x, float y) {
        DrawableCompat.setHotspot(wrapped, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(wrapped, left, top, right, bottom);
    }

    @Override
    public boolean setState(int[] stateSet) {
        // Overrides setState itself rather than onStateChange. It returns whether the wrapped
        // drawable changed in response to stateSet.
        return wrapped.setState(stateSet);
    }

    @Override
    public void setTint(int tint) {
        DrawableCompat.setTint(wrapped, tint);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        DrawableCompat.setTintList(wrapped, tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(wrapped, tintMode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return super.setVisible(visible, restart) || wrapped.setVisible(visible, restart);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        // Like scheduleDrawable, it ignores who and acts on the wrapper.
        unscheduleSelf(what);
    }


}
