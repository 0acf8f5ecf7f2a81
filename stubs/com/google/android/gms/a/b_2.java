/* Stand-in for Play Services' AppIndex (obfuscated b_2): a is the API token, c the indexing API
 * (an instance of this class), which only logs the actions it is given. */
package com.google.android.gms.a;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public class b_2 {
    public static final Api a = new Api();
    public static final b_2 c = new b_2();

    /** Start of the action. */
    public void a(GoogleApiClient client, a_2 action) {
        Log.i("AppIndex", "start " + action);
    }

    /** End of the action. */
    public void b(GoogleApiClient client, a_2 action) {
        Log.i("AppIndex", "end " + action);
    }
}
