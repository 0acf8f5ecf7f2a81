/*
 * Shows a splash layout for three seconds on a background thread, then asks App Invite on the UI
 * thread for a pending invitation. A deep link whose query parses into a map sends the user to the
 * invite screen, or to the privacy screen first if "accept_policy" is unset, with the map as
 * "inform". Without a deep link, the stored flags choose between privacy, first-time setup and the
 * map screen. Once the result has been handled the activity finishes. Old locations are deleted
 * through AppUtils right after the invitation is requested.
 */
package com.eldevan.friendslocationTracker.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.eldevan.friendslocationTracker.R;
import com.eldevan.friendslocationTracker.util.AppUtils;
import com.eldevan.friendslocationTracker.util.PreferenceStore;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;

public class LauncherActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {
    private GoogleApiClient apiClient;
    private static final String TAG = LauncherActivity.class.getName();

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onPermissionGranted(int requestId, String permission) {

    }

    /**
     * A denial immediately asks again for the same permission with the same request id.
     */
    @Override
    public void onPermissionDenied(int requestId, String permission) {
        requestPermission(requestId, permission);
    }


    /**
     * Uri.getQueryParameter returns null when the parameter is absent. The empty string comes back
     * only when parsing throws, and that exception is logged. Here the result is used only for
     * logging.
     */
    public static String getQueryParameter(String url, String params) {
        String string = "";
        try {
            Uri uri = Uri.parse(url);
            string = uri.getQueryParameter(params);
        } catch (Exception e) {
            Log.e(TAG, "getQueryString() " + e.getMessage());
        }
        return string;
    }

    /**
     * Splits the query on "&", then each pair at its first "=", URL-decoding both halves as UTF-8.
     * For example, "groupname=My%20Team&pname=Ann" gives {groupname="My Team", pname="Ann"}, and a
     * repeated key keeps its last value. A URL without a query, or a pair without "=", throws, and
     * the caller then treats the link as having no invite data.
     */
    public static HashMap<String, String> parseQuery(URL url) throws UnsupportedEncodingException {
        HashMap<String, String> hashMap = new HashMap<>();
        String query = url.getQuery();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            hashMap.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return hashMap;
    }

    // App indexing action describing this screen
    public Action getIndexApiAction() {
        Uri uri = Uri.parse("http://www.appsite.example/friends");
        Thing thing = new Thing.Builder()
                .setName("Friends Location Tracker")
                .setDescription("Find")
                .setUrl(uri)
                .build();
        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(thing)
                .setActionStatus("http://schema.org/CompletedActionStatus")
                .build();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashpage);
        // Auto-management ties the connection to this activity and reports failures to
        // onConnectionFailed.
        apiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(AppIndex.API)
                .addApi(AppInvite.API)
                .build();
        // Show the splash screen, then route according to the invitation deep link and stored state
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interruption just cuts the splash delay short.
                    Thread.sleep(3000);
                } catch (Exception e) {

                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An instance destroyed during the wait (recreated, say) leaves routing to
                        // its successor.
                        if (isDestroyed()) return;
                        // Passing false asks App Invite to return the invitation without launching
                        // the deep link itself.
                        AppInvite.AppInviteApi.getInvitation(apiClient, LauncherActivity.this, false)
                                .setResultCallback(new ResultCallback<AppInviteInvitationResult>() {
                                    @Override
                                    public void onResult(AppInviteInvitationResult invitationResult) {
                                        if (invitationResult.getStatus().isSuccess()) {
                                            String deepLink = AppInviteReferral.getDeepLink(invitationResult.getInvitationIntent());
                                            Log.e(TAG, "Alex onResult: " + deepLink);
                                            // This stays null when the deep link cannot be parsed,
                                            // and routing then falls through to the privacy screen
                                            // without invite data.
                                            HashMap<String, String> alreadyopen = null;
                                            try {
                                                alreadyopen = parseQuery(new URL(deepLink));
                                                Log.e(TAG, "Map value: " + alreadyopen);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Log.e(TAG, "parametere value: " + getQueryParameter(deepLink, "groupname") + "" + getQueryParameter(deepLink, "pname"));

                                            if (alreadyopen != null) {
                                                // An invited user who has not yet accepted the
                                                // policy goes to the privacy screen, which receives
                                                // the invite map as well.
                                                if (PreferenceStore.getBoolean(LauncherActivity.this, "accept_policy", false)) {
                                                    startActivity(new Intent(LauncherActivity.this, InviteActivity.class).putExtra("inform", alreadyopen));
                                                } else
                                                    startActivity(new Intent(LauncherActivity.this, MyPrivacyActivity.class).putExtra("invite", false).putExtra("inform", alreadyopen));
                                            } else {
                                                startActivity(new Intent(LauncherActivity.this, MyPrivacyActivity.class).putExtra("invite", false));

                                            }
                                        } else {
                                            Log.e(TAG, "getInvitation: no deep link found.");
                                            if (PreferenceStore.getBoolean(LauncherActivity.this, "accept_policy", false)) {
                                                // With no stored email the user has never joined a
                                                // group, so first-time setup opens. Otherwise the
                                                // map opens.
                                                if (PreferenceStore.getString(LauncherActivity.this, "key_user_email") == null) {
                                                    Log.e(TAG, "onPermissionGranted: " + PreferenceStore.getString(LauncherActivity.this, "key_user_email"));
                                                    startActivity(new Intent(LauncherActivity.this, FirstTimeActivity.class));
                                                } else
                                                    startActivity(new Intent(LauncherActivity.this, MapActivity.class));
                                            } else
                                                startActivity(new Intent(LauncherActivity.this, MyPrivacyActivity.class).putExtra("invite", false));

                                        }
                                        // Finishing stops the activity and disconnects apiClient,
                                        // so it waits for the result.
                                        finish();

                                    }
                                });
                        // This runs right after the invitation is requested, before its result
                        // arrives.
                        AppUtils.deleteOldLocations(LauncherActivity.this);
                    }
                });

            }
        }).

                

                start();
    }

    @Override
    public void onStart() {
        super.onStart();
        apiClient.connect();
        AppIndex.AppIndexApi.start(apiClient, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(apiClient, getIndexApiAction());
        apiClient.disconnect();
    }
}
