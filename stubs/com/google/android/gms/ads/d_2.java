package com.google.android.gms.ads;

/* Stand-in for Play Services' AdSize (obfuscated d_2): g is the full-width banner, 50 dp high. */
public class d_2 {
    public static final d_2 g = new d_2(50);

    final int heightDp;

    private d_2(int heightDp) {
        this.heightDp = heightDp;
    }
}
