/* Stand-in for the multidex library's MultiDex: API 21+ loads every dex itself. */
package android.support.multidex;

import android.content.Context;

/**
 * Does nothing at any API level, while the real MultiDex loads secondary dex files below API 21.
 */
public final class MultiDex {

    /** Nothing to do on API 21+. */
    public static void install(Context context) {
    }
}
