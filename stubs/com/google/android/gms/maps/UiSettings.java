/* Stand-in for Play Services' UiSettings under its obfuscated method names: it only stores the
 * flags. */
package com.google.android.gms.maps;

public class UiSettings {

    private boolean zoomControlsEnabled, compassEnabled, myLocationButtonEnabled,
            mapToolbarEnabled, allGesturesEnabled;

    public void a(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void b(boolean enabled) {
        compassEnabled = enabled;
    }

    public void c(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void d(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void e(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
