/* Stand-in for Play Services' AdView (obfuscated e_2): reaches no network; a load shows a grey
 * placeholder reading "Ad" and reports it loaded on the main looper. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class e_2 extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private d_2 size;
    private String unitId;
    private a_2 listener;

    public e_2(Context context) {
        super(context);
    }

    public void setAdSize(d_2 size) {
        this.size = size;
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    /** Load. */
    public void a(c_2 request) {
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        int height = (int) (size.heightDp * getResources().getDisplayMetrics().density);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        setContentDescription(unitId);
        handler.post(() -> {
            if (listener != null) listener.b();
        });
    }

    /** Resume: nothing refreshes, so nothing to restart. */
    public void a() {
    }

    /** Pause. */
    public void b() {
    }

    /** Destroy: drops the placeholder and any pending report. */
    public void c() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        removeAllViews();
    }
}
