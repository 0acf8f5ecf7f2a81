package com.google.android.gms.common.api;

/* Stand-in for Play Services' Api: a token naming a service a GoogleApiClient is built with. */
public final class Api {
}
