package com.solleria.headphonetools.items;

import serialization.Serialized;

public class EqBar {
    @Serialized public double eqFrequency;
    @Serialized public double currentLevel;
    @Serialized public double savedLevel;

    /**
     * A new bar has all three values at 0.0.
     */
    public EqBar() {
    }

    @Override
    public final String toString() {
        // savedLevel is left out of this text.
        return "EqBar{" +
                "eqFrequency=" + eqFrequency +
                ", current level=" + currentLevel +
                '}';
    }
}
