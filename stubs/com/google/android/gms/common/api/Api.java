// Stand-in for Play services' Api (an API a GoogleApiClient is built with, e.g. Wearable.API), not available.
package com.google.android.gms.common.api;

public final class Api {
}
