/*
 * Mutable holder for one location fix, built field by field in LocationService before it is stored
 * and sent.
 */
package com.eldevan.friendslocationTracker.model;

import java.io.Serializable;

/**
 * One location fix; date is in milliseconds since the epoch, and email names the member whose fix
 * it is when it is sent with updateLocation.
 */
public class LocationModel implements Serializable {
    private double latitude;
    private double longitude;
    /**
     * Stays null when reverse geocoding throws IOException in LocationService, because the setter
     * is then skipped.
     */
    private String address;
    /**
     * Set from System.currentTimeMillis() when the fix arrives, not from the Location's own time.
     */
    private long date;
    private String email;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public long getDate() {
        return date;
    }

    public String getEmail() {
        return email;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
