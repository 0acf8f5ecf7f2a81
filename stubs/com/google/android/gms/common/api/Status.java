/* Stand-in for Play Services' Status: a code, a message and, for a code that needs the user, the
 * Intent resolving it. */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class Status {
    private final int code;
    private final String message;
    private final Intent resolution;

    public Status(int code, String message, Intent resolution) {
        this.code = code;
        this.message = message;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return code;
    }

    public String getStatusMessage() {
        return message;
    }

    public boolean isSuccess() {
        // Only code 0 counts as success in this stub, unlike Play Services, which also treats
        // negative codes as success.
        return code == 0;
    }

    /** Starts the resolution; the answer comes back to the activity's onActivityResult. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution != null) activity.startActivityForResult(resolution, requestCode);
    }
}
