package com.solleria.headphonetools.items;

import app.json.Stored;

/**
 * One point of a measured response: the volume at a given frequency.
 */
public class Measurement {
    @Stored
    public double frequency;
    @Stored
    public double volume;

    @Override
    public final String toString() {
        return "Measurement{" +
                "frequency=" + frequency +
                ", volume=" + volume +
                '}';
    }
}
