/* Stand-in for Play Services' FusedLocationProviderApi: registers each listener with the
 * LocationManager provider its request maps to; fixes arrive on the main looper. */
package com.google.android.gms.location;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> relays = new HashMap<>();

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationListener relay = listener::onLocationChanged;
        relays.put(listener, relay);
        // Fixes always arrive on the main looper and nothing is returned in this stub, unlike Play
        // Services, which uses the calling thread's looper and returns a PendingResult.
        LocationServices.manager(client).requestLocationUpdates(request.provider(), request.getInterval(), 0, relay, Looper.getMainLooper());
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener relay = relays.remove(listener);
        if (relay != null) LocationServices.manager(client).removeUpdates(relay);
    }
}
