package com.eldevan.friendslocationTracker.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.eldevan.friendslocationTracker.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.e;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.h;
import com.google.android.gms.maps.model.i;

/**
 * Shows one stored location with its address and time in an info window.
 */
public class HistoryViewMap extends BaseActivity implements e {

    private SupportMapFragment mapFragment;
    private com.google.android.gms.maps.c map;
    private String date, address;
    private Double latitude, longitude;

    /**
     * 1000 / 500 is integer division, giving 2; log2(2) is 1, so the zoom is 16 - 1 = 15, returned
     * as 15.0f.
     */
    public static float initBannerAd() {
        int scale = 1000;
        int maxDistance = 500;
        double zoom = 16 - Math.log(scale / maxDistance) / Math.log(2);
        return (int) zoom;
    }

    private void setupMap() {
        map.b().a(true);
        map.b().c(true);
        map.b().b(true);
        map.b().e(true);
        map.b().d(true);
        // The marker's title is the latitude as text; the date is the second string.
        h marker = map.a(
                new i().a(new LatLng(latitude, longitude)).a("" + latitude).b(date).a(com.google.android.gms.maps.model.b_2.a(R.drawable.ic_me)));
        // latitude and longitude are unboxed here, so they must be set before setupMap runs.
        final CameraPosition cameraPosition = new CameraPosition.a_2()
                .a(new LatLng(latitude, longitude)).a(initBannerAd()).a();
        map.a(com.google.android.gms.maps.b_2.a(cameraPosition));
        map.a(new com.google.android.gms.maps.c.a_2() {
            @Override
            public View a(h marker) {
                return null;
            }

            @Override
            public View b(h marker) {
                View view = getLayoutInflater().inflate(
                        R.layout.mapcustominfowindow, null);
                TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_title.setText("Your position !");
                // A missing address or date shows as the text "null".
                tv_address.setText(Html.fromHtml("<b> Address : </b>" + address + "<br><b> Time  : </b>" + date));
                return view;
            }
        });
        // Called on the marker after the info window adapter is set, so the custom layout is used.
        marker.c();
    }

    @Override
    public void a(com.google.android.gms.maps.c googleMapsObject) {
        // map must be assigned before setupMap, which uses it on every line.
        map = googleMapsObject;
        setupMap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_view_map);
        setAdContainer(R.id.rootViewGroup);
        g().a("Location On Map");
        g().a(true);
        mapFragment = (SupportMapFragment) e().a(R.id.map);
        mapFragment.a((e) this);
        if (getIntent() != null) {
            // A missing extra gives 0; the key is spelled "lattitude" and must match what senders
            // put.
            latitude = getIntent().getDoubleExtra("lattitude", 0);
            longitude = getIntent().getDoubleExtra("longitude", 0);
            address = getIntent().getStringExtra("address");
            date = getIntent().getStringExtra("date");
        }
    }
}
