/*
 * Holds one measured point as a frequency and a volume, the two values Gson reads and writes for
 * it.
 */
package com.solleria.headphonetools.items;

import com.google.gson.annotations.Expose;

public class Measurement {
    @Expose
    public double frequency;
    @Expose
    public double volume;

    /**
     * Prints both values, for example Measurement{frequency=1000.0, volume=-3.5}.
     */
    @Override
    public final String toString() {
        return "Measurement{" +
                "frequency=" + frequency +
                ", volume=" + volume +
                '}';
    }
}
