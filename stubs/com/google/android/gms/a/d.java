/* Stand-in for Play Services' app indexing Thing (obfuscated d), built by d.a_2. */
package com.google.android.gms.a;

import android.net.Uri;

public class d {
    private String name;
    private String description;
    private Uri url;

    @Override
    public String toString() {
        return name + " (" + description + ") " + url;
    }

    public static class a_2 {
        private final d thing = new d();

        /** Name. */
        public a_2 c(String name) {
            thing.name = name;
            return this;
        }

        /** Description. */
        public a_2 d(String description) {
            thing.description = description;
            return this;
        }

        /** URL. */
        public a_2 b(Uri url) {
            thing.url = url;
            return this;
        }

        public d b() {
            return thing;
        }
    }
}
