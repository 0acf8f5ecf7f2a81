/* Stand-in for Play Services' AdRequest (obfuscated c_2), built by c_2.a_2. */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    final List<String> testDevices = new ArrayList<>();

    public static class a_2 {
        private final c_2 request = new c_2();

        /** Adds a test device. */
        public a_2 b(String device) {
            request.testDevices.add(device);
            return this;
        }

        public c_2 a() {
            return request;
        }
    }
}
