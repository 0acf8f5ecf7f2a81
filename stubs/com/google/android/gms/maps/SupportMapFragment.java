/* Stand-in for Play Services' SupportMapFragment: a framework fragment whose view is a plain
 * FrameLayout (no map is drawn); it holds the one GoogleMap and shows its info window. */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap(this);
    /** Callbacks waiting for the view to exist. */
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        deliver();
    }

    /** Gives the map to the callback on the main looper, once the view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (getView() != null) {
            deliver();
        }
    }

    private void deliver() {
        new Handler(Looper.getMainLooper()).post(() -> {
            while (!pending.isEmpty()) {
                pending.remove(0).onMapReady(map);
            }
        });
    }
}
