// Stand-in for Play services' Wearable DataApi, not available: there is no watch to sync with, so
// each data item put is kept in putItems (what the watch would receive), newest last.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DataApi {
    public final List<PutDataRequest> putItems = new CopyOnWriteArrayList<>();

    public interface DataItemResult {
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        putItems.add(request);
        return new PendingResult<DataItemResult>(new DataItemResult() {
        });
    }
}
