/* Stand-in for Play Services' SettingsApi: succeeds when every provider the requests need is
 * enabled, otherwise asks for a resolution through the system location settings screen. */
package com.google.android.gms.location;

import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApi {
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        LocationManager manager = LocationServices.manager(client);
        boolean enabled = true;
        // Only the providers the requests map to are checked in this stub, unlike Play Services,
        // which can also report SETTINGS_CHANGE_UNAVAILABLE, a code never produced here.
        for (LocationRequest r : request.requests) enabled &= manager.isProviderEnabled(r.provider());
        Status status = enabled ? new Status(LocationSettingsStatusCodes.SUCCESS, "SUCCESS", null)
                : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "RESOLUTION_REQUIRED",
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        return new PendingResult<>(client, new LocationSettingsResult(status));
    }
}
