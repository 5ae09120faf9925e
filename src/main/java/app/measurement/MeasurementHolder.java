/*
 * Carries one k4_2 reference, fixed at construction, in a public final field.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.k4_2;

public final class MeasurementHolder {
    public final k4_2 measurement;

    public MeasurementHolder(k4_2 measurement) {
        this.measurement = measurement;
    }
}
