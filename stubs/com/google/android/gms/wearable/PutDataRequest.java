// Stand-in for Play services' Wearable PutDataRequest, not available: it keeps the path and the
// DataMap it was made from.
package com.google.android.gms.wearable;

import android.net.Uri;

public final class PutDataRequest {
    private final String path;
    public final DataMap dataMap;

    PutDataRequest(String path, DataMap dataMap) {
        this.path = path;
        this.dataMap = dataMap;
    }

    public Uri getUri() {
        return new Uri.Builder().scheme("wear").path(path).build();
    }
}
