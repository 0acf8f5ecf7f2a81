/* Stand-in for Play Services' AppInviteReferral. */
package com.google.android.gms.appinvite;

import android.content.Intent;

public class AppInviteReferral {
    /** The intent's data. */
    public static String getDeepLink(Intent intent) {
        return intent.getDataString();
    }
}
