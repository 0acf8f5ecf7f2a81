/* Stand-in for Play Services' GoogleApiClient: on-device services need no connection, so connect()
 * only reports onConnected (on the main looper); the Context serves the location API. */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private boolean connecting;
    private boolean connected;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        connecting = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            // A disconnect before the post runs cancels the report.
            if (connecting) {
                connected = true;
                for (ConnectionCallbacks c : callbacks) c.onConnected(null);
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        /**
         * Never called in this stub, unlike Play Services, which calls it when the connection to
         * its service is lost.
         */
        void onConnectionSuspended(int cause);
    }

    /** Never called: connecting cannot fail here. */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /** The callers connect and disconnect in onStart/onStop themselves. */
        public Builder enableAutoManage(Activity activity, OnConnectionFailedListener listener) {
            // The activity and listener are ignored in this stub, unlike Play Services, which
            // connects and disconnects the client with the activity's lifecycle.
            return this;
        }

        /** Every service is available without being named. */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks c) {
            callbacks.add(c);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            // The listener is dropped in this stub, unlike Play Services, which calls it when
            // connecting fails.
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }
}
