/* Stand-in for Play Services' AdRequest, built by AdRequest.Builder. */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    final List<String> testDevices = new ArrayList<>();

    public static class Builder {
        private final AdRequest request = new AdRequest();

        public Builder addTestDevice(String device) {
            request.testDevices.add(device);
            return this;
        }

        public AdRequest build() {
            // Always this object; the real builder builds anew.
            return request;
        }
    }
}
