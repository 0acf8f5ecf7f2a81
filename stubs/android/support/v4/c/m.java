/* Stand-in for the support library's Loader (obfuscated name m): holds the framework Loader
 * that does the work. */
package android.support.v4.c;

import android.content.Loader;

public class m<D> {

    /** The framework loader. */
    public final Loader<D> a;

    public m(Loader<D> loader) {
        a = loader;
    }
}
