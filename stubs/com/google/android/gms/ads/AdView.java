/* Stand-in for Play Services' AdView: reaches no network; a load shows a grey
 * placeholder reading "Ad" and reports it loaded on the main looper. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSize size;
    private String unitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        this.size = size;
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        // A missing ad size throws NullPointerException here and a missing unit id is accepted;
        // the real AdView throws IllegalStateException when either is unset.
        int height = (int) (size.heightDp * getResources().getDisplayMetrics().density);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        setContentDescription(unitId);
        handler.post(() -> {
            if (listener != null) listener.onAdLoaded();
        });
    }

    /** Nothing refreshes, so nothing to restart. */
    public void resume() {
    }

    public void pause() {
    }

    /** Drops the placeholder and any pending report. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        removeAllViews();
    }
}
