/* Stand-in for the support library's ContextCompat: the framework's Context calls. */
package android.support.v4.content;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * These need API 23; the real ContextCompat falls back on older levels.
 */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        return context.getColorStateList(id);
    }
}
