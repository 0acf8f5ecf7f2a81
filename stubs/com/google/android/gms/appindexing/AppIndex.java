/* Stand-in for Play Services' AppIndex: API is the API token, AppIndexApi the indexing API (an
 * instance of this class), which only logs the actions it is given. */
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public class AppIndex {
    public static final Api API = new Api();
    public static final AppIndex AppIndexApi = new AppIndex();

    /**
     * Only logs and returns nothing in this stub, unlike Play Services, whose start returns a
     * PendingResult of Status.
     */
    public void start(GoogleApiClient client, Action action) {
        Log.i("AppIndex", "start " + action);
    }

    public void end(GoogleApiClient client, Action action) {
        Log.i("AppIndex", "end " + action);
    }
}
