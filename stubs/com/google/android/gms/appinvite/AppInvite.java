/* Stand-in for Play Services' AppInvite: API is the API token, AppInviteApi the invitation API (an
 * instance of this class). An invitation is the link that opened the app: a VIEW intent with
 * data. */
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class AppInvite {
    public static final Api API = new Api();
    public static final AppInvite AppInviteApi = new AppInvite();

    /** The result holds the launching intent. */
    public PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client, Activity activity, boolean launchDeepLink) {
        // launchDeepLink is ignored in this stub, unlike Play Services, which launches the deep
        // link itself when it is true.
        Intent intent = activity.getIntent();
        boolean link = intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null;
        Status status = link ? new Status(0, "SUCCESS", null) : new Status(13, "no deep link", null);
        return new PendingResult<>(client, new AppInviteInvitationResult(status, intent));
    }
}
