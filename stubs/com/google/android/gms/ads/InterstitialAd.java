/* Stand-in for Play Services' InterstitialAd: a load reaches no network and reports
 * loaded on the main looper; showing opens a plain dialog reading "Ad" whose dismissal reports
 * closed. */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAd {
    private final Context context;
    private String unitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** The ad is used up. */
    public void show() {
        // Shows the dialog even when nothing is loaded; the real InterstitialAd shows nothing
        // until a load has finished.
        loaded = false;
        TextView text = new TextView(context);
        text.setText("Ad");
        text.setGravity(Gravity.CENTER);
        text.setMinHeight(200);
        Dialog dialog = new Dialog(context);
        dialog.setTitle(unitId);
        dialog.setContentView(text);
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.onAdClosed();
        });
        dialog.show();
    }
}
