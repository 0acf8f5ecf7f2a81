/* Stand-in for the support library's DrawableCompat (obfuscated name a_2): the framework's
 * Drawable calls. */
package android.support.v4.d.a;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class a_2 {

    /** isAutoMirrored */
    public static boolean b(Drawable d) {
        return d.isAutoMirrored();
    }

    /** jumpToCurrentState */
    public static void a(Drawable d) {
        d.jumpToCurrentState();
    }

    /** setAutoMirrored */
    public static void a(Drawable d, boolean mirrored) {
        d.setAutoMirrored(mirrored);
    }

    /** setHotspot */
    public static void a(Drawable d, float x, float y) {
        d.setHotspot(x, y);
    }

    /** setHotspotBounds */
    public static void a(Drawable d, int left, int top, int right, int bottom) {
        d.setHotspotBounds(left, top, right, bottom);
    }

    /** setTint */
    public static void a(Drawable d, int tint) {
        d.setTint(tint);
    }

    /** setTintList */
    public static void a(Drawable d, ColorStateList tint) {
        d.setTintList(tint);
    }

    /** setTintMode */
    public static void a(Drawable d, PorterDuff.Mode mode) {
        d.setTintMode(mode);
    }
}
