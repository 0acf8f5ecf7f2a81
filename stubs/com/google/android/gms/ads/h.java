/* Stand-in for Play Services' InterstitialAd (obfuscated h): a load reaches no network and reports
 * loaded on the main looper; showing opens a plain dialog reading "Ad" whose dismissal reports
 * closed. */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class h {
    private final Context context;
    private String unitId;
    private a_2 listener;
    private boolean loaded;

    public h(Context context) {
        this.context = context;
    }

    /** Ad unit id. */
    public void a(String unitId) {
        this.unitId = unitId;
    }

    /** Load. */
    public void a(c_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) listener.b();
        });
    }

    /** Listener. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Show; the ad is used up. */
    public void b() {
        loaded = false;
        TextView text = new TextView(context);
        text.setText("Ad");
        text.setGravity(Gravity.CENTER);
        text.setMinHeight(200);
        Dialog dialog = new Dialog(context);
        dialog.setTitle(unitId);
        dialog.setContentView(text);
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.a();
        });
        dialog.show();
    }
}
