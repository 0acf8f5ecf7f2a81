/* Stand-in for the multidex library's MultiDexApplication: a plain Application on API 21+. */
package android.support.multidex;

import android.app.Application;

/**
 * No attachBaseContext override, so nothing here calls MultiDex.install, unlike the real class.
 */
public class MultiDexApplication extends Application {
}
