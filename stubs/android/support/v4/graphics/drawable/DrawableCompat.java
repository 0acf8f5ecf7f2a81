/* Stand-in for the support library's DrawableCompat: the framework's Drawable calls. */
package android.support.v4.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Calls framework methods unchecked; the real DrawableCompat skips or emulates them below their
 * API level.
 */
public final class DrawableCompat {

    public static boolean isAutoMirrored(Drawable d) {
        return d.isAutoMirrored();
    }

    public static void jumpToCurrentState(Drawable d) {
        d.jumpToCurrentState();
    }

    public static void setAutoMirrored(Drawable d, boolean mirrored) {
        d.setAutoMirrored(mirrored);
    }

    public static void setHotspot(Drawable d, float x, float y) {
        d.setHotspot(x, y);
    }

    public static void setHotspotBounds(Drawable d, int left, int top, int right, int bottom) {
        d.setHotspotBounds(left, top, right, bottom);
    }

    public static void setTint(Drawable d, int tint) {
        d.setTint(tint);
    }

    public static void setTintList(Drawable d, ColorStateList tint) {
        d.setTintList(tint);
    }

    public static void setTintMode(Drawable d, PorterDuff.Mode mode) {
        d.setTintMode(mode);
    }
}
