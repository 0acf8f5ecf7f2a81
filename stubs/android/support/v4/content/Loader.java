/* Stand-in for the support library's Loader: holds the framework Loader that does the work. */
package android.support.v4.content;

/**
 * None of the real Loader's methods, such as forceLoad, exist here.
 */
public class Loader<D> {

    /** The framework loader. */
    public final android.content.Loader<D> loader;

    public Loader(android.content.Loader<D> loader) {
        this.loader = loader;
    }
}
