/*
 * Turns the two stored settings into a fused-location request and reads them fresh on every call.
 */
package com.eldevan.friendslocationTracker.services;

import android.content.Context;

import com.eldevan.friendslocationTracker.util.PreferenceStore;
import com.google.android.gms.location.LocationRequest;

/**
 * Builds location requests from the settings screen's choices.
 */
public class LocationTracker {

    /**
     * Interval in ms (default 5 minutes) and priority (default 100, high accuracy) as stored by
     * SettingsActivity.
     */
    public static LocationRequest createLocationRequest(Context context) {
        return LocationRequest.create()
                .setInterval(PreferenceStore.getLong(context, "key_location_interval", 300000))
                .setPriority((int) PreferenceStore.getLong(context, "key_location_accuracy", LocationRequest.PRIORITY_HIGH_ACCURACY));
    }
}
