/*
 * Shows one recorded location on a map, with a marker and a custom info window that holds its
 * address and time. onCreate reads the coordinates, address and date from the intent and requests
 * the map asynchronously. onMapReady stores the map and calls setupMap, which depends on those
 * fields already being set.
 */
package com.eldevan.friendslocationTracker.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.eldevan.friendslocationTracker.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class HistoryViewMap extends BaseActivity implements OnMapReadyCallback {

    private SupportMapFragment mapFragment;
    private GoogleMap map;
    private String date, address;
    private Double latitude, longitude;

    /**
     * Computes 16 minus log2(scale / maxDistance). Because 1000 / 500 is integer division, this is
     * 16 - 1, so the method returns 15 after the int cast.
     */
    public static float getZoomLevel() {
        int scale = 1000;
        int maxDistance = 500;
        double zoom = 16 - Math.log(scale / maxDistance) / Math.log(2);
        return (int) zoom;
    }

    private void setupMap() {
        map.getUiSettings().a(true);
        map.getUiSettings().c(true);
        map.getUiSettings().b(true);
        map.getUiSettings().e(true);
        map.getUiSettings().d(true);
        // The marker title is the latitude as text and the snippet is the date. The custom adapter
        // below replaces what the info window shows.
        Marker marker = map.addMarker(
                new MarkerOptions().position(new LatLng(latitude, longitude)).title("" + latitude).snippet(date).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_me)));
        final CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(latitude, longitude)).zoom(getZoomLevel()).build();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View view = getLayoutInflater().inflate(
                        R.layout.mapcustominfowindow, null);
                TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_title.setText("Your position !");
                // The address and date are inserted into the HTML unchanged, so a missing extra
                // appears as the text null.
                tv_address.setText(Html.fromHtml("<b> Address : </b>" + address + "<br><b> Time  : </b>" + date));
                return view;
            }
        });
        // Opens the info window at once so the details show without a tap.
        marker.showInfoWindow();
    }

    @Override
    public void onMapReady(GoogleMap googleMapsObject) {
        map = googleMapsObject;
        setupMap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_view_map);
        setAdContainer(R.id.rootViewGroup);
        getSupportActionBar().setTitle("Location On Map");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        if (getIntent() != null) {
            // Missing coordinate extras default to 0, which places the marker at latitude 0,
            // longitude 0. The latitude is read from the key "lattitude".
            latitude = getIntent().getDoubleExtra("lattitude", 0);
            longitude = getIntent().getDoubleExtra("longitude", 0);
            address = getIntent().getStringExtra("address");
            date = getIntent().getStringExtra("date");
        }
    }
}
