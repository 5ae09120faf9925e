/*
 * Headphone measurement profile holding preamp and loudness values, a list of Measurement points
 * and a name, all exposed to Gson. sanitize passes each number through DeviceUtils.finiteOrZero in
 * place, and copy builds an independent instance with new Measurement objects.
 */
package com.solleria.headphonetools.items;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;

import app.music.DeviceUtils;

public class HPProfile {
    @Expose public double preampDb;
    @Expose public double loudnessDb;
    @Expose public ArrayList<Measurement> measurements;
    @Expose public String profileName;

    /**
     * Requires measurements to be non-null; a null list throws NullPointerException when the loop
     * starts.
     */
    public final void sanitize() {
        preampDb = DeviceUtils.finiteOrZero(preampDb);
        loudnessDb = DeviceUtils.finiteOrZero(loudnessDb);

        for (Object measurement : measurements) {
            Measurement msr = (Measurement) measurement;
            msr.frequency = DeviceUtils.finiteOrZero(msr.frequency);
            msr.volume = DeviceUtils.finiteOrZero(msr.volume);
        }

        String[] tempString = new String[1];
        tempString[0] = profileName;

        for (int i = 0; i < 1; i++) {
            String s = tempString[i];

        }
    }

    /**
     * The copy's measurements stays null when the source's is null, and a null profileName becomes
     * the string "null" through the + "" concatenation.
     */
    public final HPProfile copy() {
        HPProfile copy = new HPProfile();
        copy.preampDb = preampDb + 0.0;
        copy.loudnessDb = loudnessDb + 0.0;
        if (measurements != null) {
            copy.measurements = new ArrayList<>();

            for (Object measurement : measurements) {
                Measurement originalMeasurement = (Measurement) measurement;
                Measurement newMeasurement = new Measurement();
                newMeasurement.frequency = originalMeasurement.frequency + 0.0;
                newMeasurement.volume = originalMeasurement.volume + 0.0;
                copy.measurements.add(newMeasurement);
            }
        }

        copy.profileName = profileName + "";
        return copy;
    }
}
