/* Stand-in for Play Services' PendingResult: holds a ready result and hands it to the callback on
 * the main looper, unless its client is disconnected by then (the call is cancelled). */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {
    private final GoogleApiClient client;
    private final R result;

    public PendingResult(GoogleApiClient client, R result) {
        this.client = client;
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (client.isConnected()) callback.onResult(result);
        });
    }
}
