/* Stand-in for the support library's AppCompatActivity (obfuscated name c): a framework Activity
 * whose action bar, loader manager and fragment manager are the framework's. */
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v4.b.z;
import android.support.v7.widget.Toolbar;

public class c extends Activity {

    /** The support action bar: the framework one, wrapped (null inside when there is none). */
    public ActionBar g() {
        return new ActionBar(getActionBar());
    }

    /** The loader manager, handing on to the framework's. */
    public z f() {
        return new z(getLoaderManager());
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
