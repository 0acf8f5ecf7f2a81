package com.google.android.gms.ads;

/* Stand-in for Play Services' AdListener (obfuscated a_2): a() closed, a(int) failed, b() loaded. */
public abstract class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }
}
