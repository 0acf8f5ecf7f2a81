/* Stand-in for the support library's AppCompatActivity: a framework Activity whose action bar,
 * loader manager and fragment manager are the framework's. */
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    /** The framework action bar, wrapped (null inside when there is none). */
    public ActionBar getSupportActionBar() {
        // Never null, unlike the real getSupportActionBar, which gives null without an action bar;
        // calls on this one then do nothing.
        return new ActionBar(getActionBar());
    }

    /** Hands on to the framework's loader manager. */
    public LoaderManager getSupportLoaderManager() {
        return new LoaderManager(getLoaderManager());
    }

    /** Makes the toolbar the action bar; the theme must have no window action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** Fragments are framework fragments. */
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
