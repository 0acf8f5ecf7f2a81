/* Stand-in for Play Services' AppInviteInvitationResult. */
package com.google.android.gms.appinvite;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class AppInviteInvitationResult {
    private final Status status;
    private final Intent intent;

    AppInviteInvitationResult(Status status, Intent intent) {
        this.status = status;
        this.intent = intent;
    }

    public Status getStatus() {
        return status;
    }

    public Intent getInvitationIntent() {
        return intent;
    }
}
