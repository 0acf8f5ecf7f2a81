package android.support.v7.d.a;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.annotation.RestrictTo;

/**
 * 包装一个 Drawable
 **/
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class a_2 extends Drawable implements Drawable.Callback {

    /**
     * Most overrides dereference this without a null check, so a drawable must be set before the
     * wrapper is drawn or measured.
     */
    private Drawable a;

    public a_2(Drawable drawable) {
        a(drawable);
    }


    /**
     * 设置被包装的 Drawable，并把自己设为它的 Callback
     */
    public void a(Drawable drawable) {
        // Detach the previous drawable so its invalidations no longer reach this wrapper.
        if (a != null) {
            a.setCallback(null);
        }
        this.a = drawable;
        if (drawable != null) {
            // With this wrapper as callback, the wrapped drawable's invalidate and schedule
            // requests are re-issued through this wrapper's own callback.
            a.setCallback(this);
        }
    }

    public Drawable b() {
        return a;
    }


    @Override
    public void draw(Canvas canvas) {
        a.draw(canvas);
    }


    @Override
    public int getChangingConfigurations() {
        return a.getChangingConfigurations();
    }

    @Override
    public Drawable getCurrent() {
        return a.getCurrent();
    }

    @Override
    public int getIntrinsicHeight() {
        return a.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return a.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        return a.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return a.getMinimumWidth();
    }

    @Override
    public int getOpacity() {
        return a.getOpacity();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return a.getPadding(padding);
    }

    /**
     * State is forwarded to the wrapped drawable and never stored in the wrapper, so it is read
     * back from there.
     */
    @Override
    public int[] getState() {
        return a.getState();
    }

    @Override
    public Region getTransparentRegion() {
        return a.getTransparentRegion();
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
        return android.support.v4.d.a.a_2.b(a);
    }

    @Override
    public boolean isStateful() {
        return a.isStateful();
    }

    @Override
    public void jumpToCurrentState() {
        android.support.v4.d.a.a_2.a(a);
    }

    /**
     * Keeps the wrapped drawable's bounds identical to the wrapper's, so it draws into the same
     * rectangle.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        a.setBounds(bounds);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Returns the wrapped drawable's result, so a redraw happens only when its level actually
        // changed.
        return a.setLevel(level);
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        a.setAlpha(alpha);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        android.support.v4.d.a.a_2.a(a, mirrored);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        a.setChangingConfigurations(configs);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        a.setColorFilter(cf);
    }

    @Override
    public void setDither(boolean dither) {
        a.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        a.setFilterBitmap(filter);
    }

    @Override
    public void setHotspot(float x, float y) {
        android.support.v4.d.a.a_2.a(a, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        android.support.v4.d.a.a_2.a(a, left, top, right, bottom);
    }

    @Override
    public boolean setState(int[] stateSet) {
        return a.setState(stateSet);
    }

    @Override
    public void setTint(int tint) {
        android.support.v4.d.a.a_2.a(a, tint);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        android.support.v4.d.a.a_2.a(a, tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        android.support.v4.d.a.a_2.a(a, tintMode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return super.setVisible(visible, restart) || a.setVisible(visible, restart);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }


}
