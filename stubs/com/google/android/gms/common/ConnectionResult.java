package com.google.android.gms.common;

/* Stand-in for Play Services' ConnectionResult: the stand-in client never fails to connect, so
 * nothing is carried. */
public class ConnectionResult {
}
