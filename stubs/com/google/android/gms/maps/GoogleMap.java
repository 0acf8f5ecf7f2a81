/* Stand-in for Play Services' GoogleMap: keeps markers, camera position and info-window adapter;
 * a shown info window is a view inside the map fragment's FrameLayout. */
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final SupportMapFragment fragment;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition;
    private InfoWindowAdapter infoWindowAdapter;
    /** The info window shown, or null. */
    private View infoWindow;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** Drops all markers and the shown info window. */
    public void clear() {
        markers.clear();
        show(null);
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.cameraPosition;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Used by Marker.showInfoWindow: the adapter's window, else its contents, else a plain text of
     * title and snippet, replacing the window shown.
     */
    public void showInfoWindow(Marker marker) {
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                // The contents view is shown bare in this stub, unlike Play Services, which wraps
                // getInfoContents' view in its default window frame.
                view = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (view == null && fragment.getView() != null) {
            TextView text = new TextView(fragment.getView().getContext());
            String snippet = marker.getSnippet();
            text.setText(marker.getTitle() + (snippet == null ? "" : "\n" + snippet));
            view = text;
        }
        show(view);
    }

    private void show(View view) {
        ViewGroup frame = (ViewGroup) fragment.getView();
        if (frame != null) {
            frame.removeView(infoWindow);
            if (view != null) {
                frame.addView(view);
            }
        }
        infoWindow = view;
    }
}
