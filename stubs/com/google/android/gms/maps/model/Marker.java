/* Stand-in for Play Services' Marker: keeps its options; its info window is shown by its map. */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final GoogleMap map;
    private LatLng position;
    private String title, snippet;
    private BitmapDescriptor icon;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
    }

    /**
     * Setters only store values; nothing is redrawn, unlike Play Services, which updates the shown
     * marker.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
