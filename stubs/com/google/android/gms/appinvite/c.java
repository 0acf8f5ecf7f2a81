/* Stand-in for Play Services' AppInviteInvitationResult (obfuscated c): a() status, b() intent. */
package com.google.android.gms.appinvite;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class c {
    private final Status status;
    private final Intent intent;

    c(Status status, Intent intent) {
        this.status = status;
        this.intent = intent;
    }

    public Status a() {
        return status;
    }

    public Intent b() {
        return intent;
    }
}
