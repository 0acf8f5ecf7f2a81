/* Stand-in for Play Services' BitmapDescriptor: keeps the drawable resource id. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
