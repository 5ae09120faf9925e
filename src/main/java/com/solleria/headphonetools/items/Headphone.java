/*
 * Models one headphone record: its identity fields, a measured frequency response (profile), a
 * profile equalization derived from that response, and a list of equalizations, with Gson reading
 * and writing only the @Expose fields. Profile equalizations are built by DetailEqualizerHelper
 * through two shared fields: the profile is copied into tempProfile before generation, the
 * helper's result is read from tempProfileEq and copied into profileEqualization, and both temp
 * fields are then cleared. getCorrectedProfile matches the bar count to the global EqualizerBands
 * and applies each band's gain to a fresh copy. migrateToPercentualLevels rebuilds the profile
 * equalization and the default equalizations. getSimplifiedProfile averages measurements per bar,
 * scales the averages to 0–100 and caches the result.
 */
package com.solleria.headphonetools.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.GsonBuilder;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.audio.equalizer.AudioEffectsController;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.equalizer.EqualizerBand;
import app.equalizer.EqualizerBands;
import app.headphone.detail.DetailEqualizerHelper;
import com.google.gson.annotations.Expose;
import app.music.DeviceUtils;

public class Headphone {
    @Expose
    public String brand;
    @Expose
    public String model;
    @Expose
    public String type;
    @Expose
    public String connection;
    @Expose
    public double impedance;
    @Expose
    public int version;
    @Expose
    public int edits;

    //Equalization extras
    @Expose
    public int selectedEqualization;
    @Expose
    public List<Equalization> equalizations;

    @Expose
    public String icon;
    @Expose
    public String id;

    @Expose
    public String amplifier;
    @Expose
    public double burnInTime;

    //For online database
    @Expose
    public String onlineName;
    @Expose
    public boolean isDownloaded;
    @Expose
    public String originalMD5;

    //Profile
    @Expose
    public HPProfile profile;
    /**
     * Built from profile by DetailEqualizerHelper; its hasTransformedToPercLevel flag decides
     * whether migrateToPercentualLevels regenerates it or only corrects it.
     */
    @Expose
    public Equalization profileEqualization;

    //Not stored on database
    public boolean isMarkedForUpload = false;
    /**
     * Output slot filled by the DetailEqualizerHelper generate calls; callers copy it into
     * profileEqualization and then set it back to null.
     */
    public Equalization tempProfileEq;
    /**
     * Input copy of profile, set just before generateProfileEq and cleared right after it.
     */
    public HPProfile tempProfile;
    /**
     * Cache for getSimplifiedProfile; while it is non-null that method returns it unchanged.
     */
    private float[][] simpleProfile = null;

    /**
     * Starts with an empty, non-null equalization list, so loops over equalizations need no null
     * check.
     */
    public Headphone() {
        equalizations = new ArrayList<>();
    }

    /**
     * Stores the given list itself, so later changes to it through either reference are seen by
     * both; id, icon and other fields keep their defaults.
     */
    public Headphone(String brand, String model, String type, String connection, double impedance,
                     HPProfile profile, Equalization profileEq, List<Equalization> equalizations) {
        this.brand = brand;
        this.model = model;
        this.type = type;
        this.connection = connection;
        this.impedance = impedance;
        this.profile = profile;
        this.equalizations = equalizations;
        this.profileEqualization = profileEq;
    }

    /**
     * Unlike correct(), this dereferences profile and profileEqualization without null checks, so
     * both must be set.
     */
    private void checkAndCorrectAllValues() {
        String[] values = {this.brand, this.model, this.type, this.connection, this.amplifier};
        for (String value : values) {
            if (value == null) value = "";
        }

        this.impedance = DeviceUtils.finiteOrZero(impedance);
        this.profile.sanitize();
        this.profileEqualization.checkAndCorrectEqualization();
        for (Equalization equalization : equalizations) {
            equalization.checkAndCorrectEqualization();
        }
    }

    /**
     * Keeps only user-bound equalizations and null entries, removing every equalization whose
     * isUserBind is false.
     */
    public void clearDefaulEqs() {
        ArrayList<Equalization> equalizationArrayList = new ArrayList<>();
        equalizationArrayList.addAll(this.equalizations);
        // Iterating over a copy lets remove() change the real list without a
        // ConcurrentModificationException.
        for (Equalization default_eq : equalizationArrayList) {
            if (default_eq != null && !default_eq.isUserBind) {
                this.equalizations.remove(default_eq);
            }
        }
    }

    /**
     * Returns a clean profile for upload the database (When adding a new profile)
     */
    public Headphone getCleanForUpload(Context context) {
        // The id is emptied so the upload copy carries no local identifier.
        Headphone profileCleaned = new Headphone();
        profileCleaned.id = "";
        profileCleaned.brand = this.brand;
        profileCleaned.model = this.model;
        profileCleaned.type = this.type;
        profileCleaned.connection = this.connection;
        profileCleaned.impedance = this.impedance;
        profileCleaned.amplifier = this.amplifier;


        // A profile object is always present; it stays empty when there are no measurements.
        profileCleaned.profile = new HPProfile();
        if (profile != null && profile.measurements != null) {
            profileCleaned.profile.preampDb = this.profile.preampDb;
            profileCleaned.profile.loudnessDb = this.profile.loudnessDb;
            profileCleaned.profile.measurements = new ArrayList<>();
            // New Measurement objects are made, so the upload copy shares no measurement with this
            // headphone.
            for (Measurement measurement : profile.measurements) {
                Measurement newMeasurement = new Measurement();
                newMeasurement.frequency = measurement.frequency;
                newMeasurement.volume = measurement.volume;

                profileCleaned.profile.measurements.add(newMeasurement);
            }
            profileCleaned.profile.profileName = this.profile.profileName;
        }
        // Requires a non-null profileEqualization.
        profileCleaned.profileEqualization = this.profileEqualization.getCleanForUpload(context);
        profileCleaned.icon = this.icon;
        // With brand "A", model "B" and amplifier "X", this gives "A B", then a space, the
        // measured_by string, a space and "X"; a null or empty amplifier leaves "A B".
        String onlineName = this.brand + " " + this.model;
        if (this.amplifier != null && !this.amplifier.equals("")) {
            onlineName += " " + context.getString(R.string.measured_by) + " " + this.amplifier;
        }

        profileCleaned.onlineName = onlineName;

        return profileCleaned;
    }

    /**
     * Replaces non-finite impedance and burn-in values with zero and corrects every equalization.
     */
    public void correct() {
        this.impedance = DeviceUtils.finiteOrZero(this.impedance);

        for (Equalization equalization : equalizations) {
            equalization.checkAndCorrectEqualization();

        }

        this.burnInTime = DeviceUtils.finiteOrZero(burnInTime);

        /*****Profile**************/
        if (this.profile != null) {
            // profileEqualization is corrected only when profile is set, and must then be
            // non-null.
            this.profile.sanitize();
            this.profileEqualization.checkAndCorrectEqualization();
        }
    }

    /**
     * Returns a new Equalization with the profile bars, adjusted to the current band count and
     * each band's gain; profileEqualization itself gets only the bar padding or trimming.
     */
    public Equalization getCorrectedProfile() {
        if (profileEqualization == null) {
            // A missing profile equalization is regenerated and returned without the band gains
            // applied.
            migrateToPercentualLevels(false);
            return profileEqualization;
        }

        Equalization equalization = this.profileEqualization;


        int eqSize = equalization.barList.size();
        if (eqSize == 0) {
            /*No bars yet: generate the profile equalization, or a void one when there are no measurements*/
            if (profile == null || profile.measurements == null || profile.measurements.size() <= 0) {
                // Without measurements the helper builds a void profile equalization into
                // tempProfileEq.
                DetailEqualizerHelper.generateVoidProfileEq(this);
            } else {

                if (this.tempProfile == null) {
                    this.tempProfile = new HPProfile();
                }
                copyProfile(this.profile, this.tempProfile);


                DetailEqualizerHelper.generateProfileEq(this);
                this.tempProfile = null;
            }

            // eqSize still holds the pre-generation count of zero, so the band check below runs
            // against it.
            this.profileEqualization = this.tempProfileEq.getCopy();
            this.tempProfileEq = null;
        }
        int bandCount = EqualizerBands.bands.size();
        if (bandCount != eqSize) {
            // The global band list is reloaded whenever its size differs from the bar count.
            EqualizerBands.bands.clear();
            EqualizerBands.loadChangedPreferences();
            EqualizerBands.loadLastBand();
        }

        if (bandCount != eqSize) {
            if (bandCount > eqSize) {
                int offset = 1;
                while (EqualizerBands.bands.size() > profileEqualization.barList.size()) {
                    EqBar bar = new EqBar();
                    // New bars continue the center frequency table from the old bar count: with
                    // eqSize 5 the added bars get centerFrequencies[5], [6] and so on.
                    bar.eqFrequency = AudioEffectsController.centerFrequencies[eqSize + (offset - 1)];
                    bar.currentLevel = 0;
                    bar.savedLevel = 0;
                    profileEqualization.barList.add(bar);
                    offset++;
                }
            } else if (bandCount < eqSize) {
                // Extra bars are removed from the end until the bar count equals the band count.
                while (bandCount < this.profileEqualization.barList.size()) {
                    this.profileEqualization.barList.remove(this.profileEqualization.barList.size() - 1);
                }
            } else {
                throw new IllegalArgumentException("Values doesn't match profile bars: " + profileEqualization.barList + " vs " + bandCount);
            }
        }

        int i = 0;
        Equalization finalEq = new Equalization();
        for (EqBar savedBar : profileEqualization.barList) {
            EqBar finalBar = new EqBar();
            EqualizerBand matchedBand = null;
            // The band whose index equals the bar's position supplies that bar's gain.
            for (EqualizerBand equalizerBand : EqualizerBands.bands) {
                if (equalizerBand.index == i) {
                    matchedBand = equalizerBand;
                    break;
                }
            }

            double level;
            // With measurements the saved level is used, otherwise the current level; this choice
            // holds only when the band gain is zero.
            if (profile != null && profile.measurements != null && profile.measurements.size() != 0) {
                level = savedBar.savedLevel;
            } else {
                level = savedBar.currentLevel;
            }

            // A positive gain moves the saved level toward 100 by gain percent of the remaining
            // room, and a negative gain moves it toward 0 by a share of the level itself: with a
            // saved level of 20, a gain of 100 gives 100 and a gain of −100 gives 0.
            if (matchedBand.gain > 0) {
                level = (savedBar.savedLevel + (matchedBand.gain / 100 * (100 - savedBar.savedLevel)));
            } else if (matchedBand.gain < 0) {
                level = (savedBar.savedLevel + ((matchedBand.gain / 100) * savedBar.savedLevel));
            }


            // Levels above 100 are capped at 100.
            if (level >= 100) level = 100;
            if (level <= -100) level = 0;

            // Fresh bars keep the caller's copy separate from profileEqualization.
            finalBar.savedLevel = level;
            finalBar.currentLevel = level;
            finalBar.eqFrequency = savedBar.eqFrequency;
            finalEq.barList.add(finalBar);


            i++;
        }
        finalEq.name = profileEqualization.name;


        return finalEq;

    }


    /**
     * The measurement list is new, but it holds the same Measurement objects; a null source list
     * leaves the target's list untouched.
     */
    public static void copyProfile(HPProfile profile, HPProfile target) {
        target.preampDb = profile.preampDb;
        target.loudnessDb = profile.loudnessDb;

        if (profile.measurements != null) {
            target.measurements = new ArrayList<>();
            target.measurements.addAll(profile.measurements);
        }
        target.profileName = profile.profileName;
    }


    /**
     * Names come in list order, one per equalization, duplicates included.
     */
    public ArrayList<String> getEqualizationAsStringList() {
        ArrayList<String> strings = new ArrayList<>();
        for (Equalization eq : equalizations) {
            strings.add(eq.name);
        }
        return strings;
    }

    /**
     * Decodes the Base64 icon into a Bitmap; BitmapFactory gives null when the bytes are not an
     * image.
     */
    public Bitmap getIconBitmap() {
        String _base64file = this.icon;

        Bitmap bitmap = null;

        System.gc();
        try {
            byte[] image = Base64.decode(_base64file, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        } catch (OutOfMemoryError error) {
            System.gc();
        }

        return bitmap;
    }

    public void migrateToPercentualLevels(boolean force) {
        // Regenerates when forced, when there is no profile equalization, or when it has not yet
        // been moved to percent levels; otherwise it only corrects bar counts.
        if (force || profileEqualization == null || !profileEqualization.hasTransformedToPercLevel) {

            /*****Profile**************/
            if (this.profile == null) {
                this.profile = new HPProfile();
            }
            if (tempProfile == null) {
                this.tempProfile = new HPProfile();
            }

            if (profile != null && profile.measurements != null && profile.measurements.size() > 0) {
                copyProfile(this.profile, this.tempProfile);

                DetailEqualizerHelper.generateProfileEq(this);
                this.tempProfile = null;
            } else {
                //No measurements: load the void profile equalization
                DetailEqualizerHelper.generateVoidProfileEq(this);
                // With no measurements the profile is dropped, so later checks treat the headphone
                // as unmeasured.
                this.profile = null;
            }

            this.profileEqualization = this.tempProfileEq.getCopy();
            this.tempProfileEq = null;
            // Default equalizations are loaded only after the new profile equalization is in
            // place.
            DetailEqualizerHelper.loadDefaultEqualizations(this);
        }else{
            // Only the bar padding or trimming on profileEqualization has an effect here; the
            // returned copy is discarded.
            getCorrectedProfile();
        }
        // The flag is set on both paths, so later calls without force take the correction path.
        profileEqualization.hasTransformedToPercLevel = true;

    }


    /**
     * Returns one [frequency, height] pair per bar, with heights scaled to 0–100.
     */
    public float[][] getSimplifiedProfile(Equalization equalization) {
        if (!equalizations.contains(equalization)) {
            throw new InvalidParameterException("This equalization don't belong to the headphone");
        }
        // Computed once: later calls return the first result even when they pass a different
        // equalization.
        if (simpleProfile == null) {
            simpleProfile = new float[equalization.barList.size()][2];

            ArrayList<Double> points = new ArrayList<>();
            int eSize = equalization.barList.size();
            double percentage = 50; // (50 of the octave each side)
            double[] barVolumes;

            ArrayList<Double> chuncks = new ArrayList<>();

            int startedPosition = 0;
            // Requires profile measurements, sorted by ascending frequency, because the scan below
            // resumes from a saved position.
            int profileSize = profile.measurements.size();
            for (short b = 0; b < eSize; b++) {
                chuncks.clear();
                EqBar bar = equalization.barList.get(b);
                double frequency = bar.eqFrequency;
                // The window spans 50% of the bar frequency on each side: a 1000 Hz bar averages
                // measurements from 500 to 1500 Hz.
                double size = frequency * percentage / 100;
                double startFrequency = frequency - (size);
                double maxFrequency = frequency + (size);

                int c = startedPosition;
                while (c < profileSize) {
                    Measurement measuredBar = profile.measurements.get(c);
                    if (measuredBar.frequency >= startFrequency && measuredBar.frequency <= maxFrequency) {
                        chuncks.add(measuredBar.volume);
                    } else if (measuredBar.frequency > maxFrequency) {
                        // Remembers the first measurement above this window so the next bar's scan
                        // starts there.
                        startedPosition = c;
                        break;
                    }
                    c++;

                }

                barVolumes = new double[chuncks.size()];
                for (int i = 0; i < barVolumes.length; i++) {
                    barVolumes[i] = chuncks.get(i);
                }


                double aux = 0;
                double auxSize = barVolumes.length;
                if (barVolumes.length > auxSize - 1) {
                    auxSize -= 1;
                }
                for (int i = 0; i < barVolumes.length; i++) {
                    aux += (barVolumes[i]);
                }

                // A bar with no measurement in its window keeps 0 instead of 0/0.
                if (barVolumes.length > 0) {
                    // The bar value is the mean volume inside its window.
                    aux = aux / barVolumes.length;
                }
                points.add(aux);


            }


            //Finalizing
            double maxY = Collections.max(points);
            double minY = Collections.min(points);
            double currentY = 0;
            double maxHeight = 100;

            double delta = maxY - minY;
            // When all averages are equal, every height is 0.
            double bNum = delta == 0 ? 0 : maxHeight / (delta);
            int i = 0;
            for (double y : points) {
                float value = (float) (((y - minY) * bNum) + currentY);
                simpleProfile[i] = new float[]{(float) equalization.barList.get(i).eqFrequency, value};
                i++;
            }


        }


        return simpleProfile;
    }


    public String toJson() {
        GsonBuilder gson = new GsonBuilder();
        gson.excludeFieldsWithoutExposeAnnotation();

        return gson.create().toJson(this);
    }

    /**
     * Returns a new instance built from the JSON and leaves this one unchanged.
     */
    public Headphone fromJson(String json) {
        GsonBuilder gson = new GsonBuilder();
        gson.excludeFieldsWithoutExposeAnnotation();

        return (Headphone) gson.create().fromJson(json, Headphone.class);
    }
}
