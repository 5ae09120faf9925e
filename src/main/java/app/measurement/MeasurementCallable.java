/*
 * Defers building a measurement wrapper until call() runs, so the work can be handed to an
 * executor as a Callable.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.s7_2;
import com.google.android.gms.measurement.internal.e4_2;
import com.google.android.gms.measurement.internal.y3_2;

import java.util.concurrent.Callable;

public final class MeasurementCallable implements Callable {
    public final e4_2 service;
    public final String appId;

    public MeasurementCallable(e4_2 service, String appId) {
        this.service = service;
        this.appId = appId;
    }

    /**
     * Each call builds a fresh y3_2 from the stored service and appId and returns it wrapped in
     * s7_2, so nothing is shared between calls.
     */
    @Override
    public final Object call() {
        y3_2 measurement = new y3_2(service, appId);
        return new s7_2(measurement);
    }
}
