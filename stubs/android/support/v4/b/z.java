/* Stand-in for the support library's LoaderManager (obfuscated name z): hands on to the
 * framework LoaderManager, which runs the framework loader inside each m. */
package android.support.v4.b;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.support.v4.c.m;

public class z {

    private final LoaderManager a;

    public z(LoaderManager manager) {
        a = manager;
    }

    /** initLoader: makes (or reuses) loader id and reports its results to the callbacks. */
    public <D> void a(int id, Bundle args, final a_2<D> callbacks) {
        a.initLoader(id, args, new LoaderManager.LoaderCallbacks<D>() {
            private m<D> w;

            /** The wrapper for l; a retained loader gets a new one. */
            private m<D> w(Loader<D> l) {
                if (w == null || w.a != l) w = new m<>(l);
                return w;
            }

            @Override
            public Loader<D> onCreateLoader(int i, Bundle b) {
                w = callbacks.a(i, b);
                return w.a;
            }

            @Override
            public void onLoadFinished(Loader<D> l, D data) {
                callbacks.a(w(l), data);
            }

            @Override
            public void onLoaderReset(Loader<D> l) {
                callbacks.a(w(l));
            }
        });
    }

    /** LoaderCallbacks: create, finished, reset. */
    public interface a_2<D> {
        m<D> a(int id, Bundle args);

        void a(m<D> loader, D data);

        void a(m<D> loader);
    }
}
