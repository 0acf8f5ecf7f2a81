/* Stand-in for Play Services' AppInviteReferral (obfuscated d). */
package com.google.android.gms.appinvite;

import android.content.Intent;

public class d {
    /** The deep link: the intent's data. */
    public static String b(Intent intent) {
        return intent.getDataString();
    }
}
