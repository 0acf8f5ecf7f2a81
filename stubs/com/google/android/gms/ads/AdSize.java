/* Stand-in for Play Services' AdSize. The size the app uses keeps its obfuscated name g, since
 * nothing shows which named size it is: here a full-width banner, 50 dp high. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize g = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
