/* Stand-in for the support library's LoaderManager: hands on to the framework LoaderManager, which
 * runs the framework loader inside each support Loader. */
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;

public class LoaderManager {

    private final android.app.LoaderManager manager;

    public LoaderManager(android.app.LoaderManager manager) {
        this.manager = manager;
    }

    /** Makes (or reuses) loader id and reports its results to the callbacks. */
    public <D> void initLoader(int id, Bundle args, final LoaderCallbacks<D> callbacks) {
        manager.initLoader(id, args, new android.app.LoaderManager.LoaderCallbacks<D>() {
            private Loader<D> wrapper;

            /** The wrapper for loader; a retained loader gets a new one. */
            private Loader<D> wrapper(android.content.Loader<D> loader) {
                // A retained loader reaches a new callback object, so the callbacks get a fresh
                // wrapper rather than the Loader they made; the support library passes that same
                // Loader.
                if (wrapper == null || wrapper.loader != loader) wrapper = new Loader<>(loader);
                return wrapper;
            }

            @Override
            public android.content.Loader<D> onCreateLoader(int i, Bundle b) {
                wrapper = callbacks.onCreateLoader(i, b);
                return wrapper.loader;
            }

            @Override
            public void onLoadFinished(android.content.Loader<D> loader, D data) {
                callbacks.onLoadFinished(wrapper(loader), data);
            }

            @Override
            public void onLoaderReset(android.content.Loader<D> loader) {
                callbacks.onLoaderReset(wrapper(loader));
            }
        });
    }

    public interface LoaderCallbacks<D> {
        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }
}
