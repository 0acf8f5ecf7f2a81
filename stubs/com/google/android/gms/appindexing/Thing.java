/* Stand-in for Play Services' app indexing Thing, built by Thing.Builder. */
package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * Unlike Play Services, whose build() makes a new Thing, this returns one shared instance.
 */
public class Thing {
    private String name;
    private String description;
    private Uri url;

    @Override
    public String toString() {
        return name + " (" + description + ") " + url;
    }

    public static class Builder {
        private final Thing thing = new Thing();

        public Builder setName(String name) {
            thing.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            thing.description = description;
            return this;
        }

        public Builder setUrl(Uri url) {
            thing.url = url;
            return this;
        }

        public Thing build() {
            return thing;
        }
    }
}
