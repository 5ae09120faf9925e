/*
 * One equalizer band: its frequency, the level currently applied, and the saved level that
 * Equalization resets to and adds corrections onto; toString leaves out savedLevel.
 */
package com.solleria.headphonetools.items;

import com.google.gson.annotations.Expose;

public class EqBar {
    @Expose public double eqFrequency;
    @Expose public double currentLevel;
    @Expose public double savedLevel;

    public EqBar() {
    }

    @Override
    public final String toString() {
        return "EqBar{" +
                "eqFrequency=" + eqFrequency +
                ", current level=" + currentLevel +
                '}';
    }
}
