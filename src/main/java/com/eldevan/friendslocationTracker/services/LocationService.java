/*
 * Runs in the background, connects to the fused location provider and asks for updates using
 * LocationTracker's settings. For each fix it fills a LocationModel, reverse-geocodes the address,
 * inserts the fix into the history provider and posts it to the server with Retrofit. Updates are
 * requested when the client connects and again on every start command. The static running flag
 * lets startIfNotRunning skip a start while an instance exists; onDestroy clears the flag and
 * removes the updates.
 */
package com.eldevan.friendslocationTracker.services;

import android.Manifest;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.eldevan.friendslocationTracker.api.RetrofitApi;
import com.eldevan.friendslocationTracker.model.BaseResponseModel;
import com.eldevan.friendslocationTracker.model.LocationModel;
import com.eldevan.friendslocationTracker.provider.history.HistoryContract;
import com.eldevan.friendslocationTracker.util.AppUtils;
import com.eldevan.friendslocationTracker.util.PreferenceStore;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tracks the user in the background: each fix is stored in the history and sent to the group.
 */
public class LocationService extends Service implements GoogleApiClient.ConnectionCallbacks, LocationListener {
    private static final String TAG = LocationService.class.getName();
    /**
     * Static, so it covers the whole process; set in onCreate and cleared in onDestroy.
     */
    private static boolean running;
    private GoogleApiClient apiClient;

    public static void startIfNotRunning(Context context) {
        // Does nothing while an instance exists, so a running service gets no extra onStartCommand
        // and no fresh request.
        if (!running) context.startService(new Intent(context, LocationService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .build();
        // connect returns before the connection is made; updates are first requested from
        // onConnected.
        apiClient.connect();
    }

    /**
     * Every start re-requests updates (replacing the previous request), so a changed interval or
     * accuracy applies.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Before the first connection nothing is requested here; onConnected does it instead.
        if (apiClient.isConnected()) requestUpdates();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    private void requestUpdates() {
        // Requests nothing unless fine or coarse location has been granted; this method never asks
        // the user for permission itself.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return;
        // This service is the listener, so fixes arrive in onLocationChanged.
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, LocationTracker.createLocationRequest(this), this);
    }

    @Override
    public void onConnected(Bundle bundle) {
        requestUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onLocationChanged(Location location) {
        LocationModel model = new LocationModel();
        model.setLatitude(location.getLatitude());
        model.setLongitude(location.getLongitude());
        model.setDate(System.currentTimeMillis());
        // The stored user email marks the fix as this member's.
        model.setEmail(PreferenceStore.getString(this, "key_user_email"));
        try {
            // On IOException the address stays null, and the fix is still stored and sent.
            model.setAddress(AppUtils.getAddressFromModel(this, model));
        } catch (IOException ignored) {
        }
        ContentValues values = new ContentValues();
        // Coordinates are stored as text to match the TEXT columns in HistoryDatabaseHelper.
        values.put(HistoryContract.LATITUDE, String.valueOf(model.getLatitude()));
        values.put(HistoryContract.LONGITUDE, String.valueOf(model.getLongitude()));
        values.put(HistoryContract.ADDRESS, model.getAddress());
        values.put(HistoryContract.DATE, model.getDate());
        // Goes through the provider, so observers of the history uri are notified.
        getContentResolver().insert(HistoryContract.contentUri, values);
        // Runs asynchronously; the reply or the failure is only logged, and nothing is retried.
        RetrofitApi.updateLocation(model).enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                // Retrofit leaves body() null for unsuccessful codes, so the message part is then
                // empty.
                Log.d(TAG, "updateLocation: " + response.code() + " " + (response.body() == null ? "" : response.body().getMessage()));
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                Log.e(TAG, "updateLocation: " + t);
            }
        });
    }

    @Override
    public void onDestroy() {
        running = false;
        // Updates are removed only while connected; disconnect follows in either case.
        if (apiClient.isConnected()) LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        apiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
