/* Stand-in for Play Services' Api: a token naming a service a GoogleApiClient is built with. */
package com.google.android.gms.common.api;

public final class Api {
}
