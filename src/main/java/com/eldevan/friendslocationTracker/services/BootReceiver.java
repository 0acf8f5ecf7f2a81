/*
 * Starts LocationService for any broadcast it receives; if the service is already running, the
 * call only triggers onStartCommand again.
 */
package com.eldevan.friendslocationTracker.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts LocationService on boot, and restarts it when SettingsActivity pauses so that changed
 * settings apply.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, LocationService.class));
    }
}
