/* Stand-in for the support library's AppCompatDrawableManager (obfuscated name m): drawables come
 * from the framework. */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class m {

    private static final m b = new m();

    /** The shared instance. */
    public static m a() {
        return b;
    }

    /** The drawable of a resource, with the context's theme. */
    public Drawable a(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
