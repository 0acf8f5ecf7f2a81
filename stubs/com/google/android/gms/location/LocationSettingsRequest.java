/* Stand-in for Play Services' LocationSettingsRequest: the location requests to check. */
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public class LocationSettingsRequest {
    final List<LocationRequest> requests = new ArrayList<>();

    public static class Builder {
        private final LocationSettingsRequest request = new LocationSettingsRequest();

        public Builder addLocationRequest(LocationRequest r) {
            request.requests.add(r);
            return this;
        }

        /** Only changes the wording of the real dialog; the settings screen has none. */
        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return request;
        }
    }
}
