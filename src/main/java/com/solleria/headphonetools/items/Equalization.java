/*
 * Models an equalizer preset as a list of EqBar bands plus metadata, converted to JSON by Gson
 * with only @Expose fields, so headphone and isMarkedForUpload never appear in the JSON. Each bar
 * keeps two levels: savedLevel is the base and currentLevel the applied one. correctForHeadphone
 * derives currentLevel from the headphone's corrected profile plus savedLevel, resetEq and fixEq
 * copy saved into current, and fixLevels copies current into saved. getCopy, getUsrCopy and
 * getCleanForUpload each build a new preset with new bars, carrying different subsets of the
 * metadata.
 */
package com.solleria.headphonetools.items;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.solleria.headphonetools.R;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;

import app.music.DeviceUtils;

public class Equalization {

    @Expose
    public List<EqBar> barList = new ArrayList<>();
    @Expose
    public int child;
    @Expose
    public boolean hasParent;
    @Expose
    public int parent;
    public Headphone headphone;
    @Expose
    public String name;
    @Expose
    public String onlineName;
    @Expose
    public boolean isCurrent;
    @Expose
    public boolean isPredef;
    @Expose
    public boolean isDownloaded;
    @Expose
    public boolean isCorrected = false;
    @Expose
    public int version;
    @Expose
    public boolean manuallyAdjusted;
    @Expose
    public boolean useWithAutogenre;
    @Expose
    public String originalMD5;
    @Expose
    public boolean isUserBind = false;
    public boolean isMarkedForUpload = false;
    @Expose
    public boolean hasTransformedToPercLevel;

    public Equalization() {
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up in this
     * preset.
     */
    public Equalization(List<EqBar> barList, String name, boolean isCurrent, boolean isPredef, boolean isCorrected) {
        this.barList = barList;
        this.name = name;
        this.isCurrent = isCurrent;
        this.isPredef = isPredef;
        this.isCorrected = isCorrected;
    }

    public void checkAndCorrectEqualization() {
        // sanitize every value of every bar
        for (EqBar eqBar : barList) {
            eqBar.eqFrequency = DeviceUtils.finiteOrZero(eqBar.eqFrequency);
            eqBar.currentLevel = DeviceUtils.finiteOrZero(eqBar.currentLevel);
            eqBar.savedLevel = DeviceUtils.finiteOrZero(eqBar.savedLevel);
        }

        String[] bands = new String[]{name};

        int flags = DeviceUtils.FLAG_NONE;
        for (int i = 0; i < 1; i++) {
            String s = bands[i];

        }
    }

    /**
     * Adopts currentHeadphone only when this preset has no headphone yet; after that the preset
     * keeps its own headphone even if another is passed. If both are null, getCorrectedProfile is
     * called on null and the NullPointerException is thrown outside the try.
     */
    public Equalization correctForHeadphone(float exFactor, Headphone currentHeadphone) {
        if (headphone == null)
            headphone = currentHeadphone;

        Equalization targetEq = headphone.getCorrectedProfile();

        // go through each bar
        int size = barList.size();

        for (int i = 0; i < size; i++) {
            EqBar savedBar = barList.get(i);

            try {

                // Bars are paired by index. A null target profile, bar list or bar falls into the
                // catch; a target with fewer bars throws IndexOutOfBoundsException, which the
                // catch does not handle. Example: exFactor 20, target level 70, saved 40 gives 20
                // * 0.8 + 40 = 56; exFactor 100 leaves currentLevel equal to savedLevel.
                EqBar dbBar = targetEq.barList.get(i);

                // (target level - 50) * (1 - exFactor / 100) + saved level
                savedBar.currentLevel =
                        (dbBar.currentLevel
                                - 50.00) * (
                                1.0F - (exFactor / 100.0F)) + savedBar.savedLevel;

            } catch (NullPointerException npe) {
                // A new EqBar's level is 0.0, so the fallback is saved - 50 * (1 - exFactor /
                // 100); for example exFactor 0 and saved 40 give -10, which the clamp below raises
                // to 0.
                savedBar.currentLevel =
                        (new EqBar().currentLevel - 50.00)
                                * (1.0F - (exFactor / 100.0F)) + savedBar.savedLevel;
            }

            // Clamps to 0..100; for example target 90, saved 80 and exFactor 0 give 40 + 80 = 120,
            // stored as 100.
            if (savedBar.currentLevel >= (double) 100) {
                savedBar.currentLevel = (double) 100;
            }
            if (savedBar.currentLevel <= (double) 0) {
                savedBar.currentLevel = (double) 0;
            }
        }

        // Bars are changed in place and this preset is returned for chaining; isCorrected is left
        // as it was.
        return this;
    }

    /**
     * Builds a new preset whose bars use savedLevel for both levels, dropping any correction held
     * in currentLevel. onlineName reads "brand model: name", with the amp string and amplifier
     * inserted before the colon when amplifier is non-empty. A null headphone throws
     * NullPointerException, and the returned preset itself has no headphone.
     */
    public Equalization getCleanForUpload(Context context) {
        Equalization eq = new Equalization();

        //we only need the filter name and the eq representation
        for (EqBar eqBar : barList) {
            EqBar newEqB = new EqBar();
            newEqB.savedLevel = eqBar.savedLevel;
            newEqB.currentLevel = eqBar.savedLevel;
            newEqB.eqFrequency = eqBar.eqFrequency;
            eq.barList.add(newEqB);
        }

        eq.name = this.name;

        Headphone headphone = this.headphone;
        String onlineName = headphone.brand + " " + headphone.model;

        if (headphone.amplifier != null && !headphone.amplifier.equals("")) {
            onlineName += " " + context.getApplicationContext().getString(R.string.amp) + " " + headphone.amplifier;
        }
        eq.onlineName = onlineName + ": " + this.name;
        return eq;
    }

    /**
     * Gson uses the no-arg constructor, so JSON without barList keeps the empty list from the
     * field initializer.
     */
    public Equalization fromJson(String json) {


        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.excludeFieldsWithoutExposeAnnotation();

        return gsonBuilder.create().fromJson(json, Equalization.class);
    }


    public String toJson() {
        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.excludeFieldsWithoutExposeAnnotation();

        return gsonBuilder.create().toJson(this);
    }

    /**
     * Copies bars into new EqBar objects, plus child, hasParent, parent, name, isUserBind and
     * hasTransformedToPercLevel. Every other field, including headphone, isCurrent, isPredef,
     * isCorrected and version, takes its default. A null name becomes the string "null" through
     * the + "" concatenation.
     */
    public Equalization getCopy() {

        Equalization newEq = new Equalization();

        for (EqBar eqBar : barList) {
            EqBar newEqB = new EqBar();
            newEqB.eqFrequency = eqBar.eqFrequency + 1.0 - 1.0;
            newEqB.currentLevel = eqBar.currentLevel + 1.0 - 1.0;
            newEqB.savedLevel = eqBar.savedLevel + 1.0 - 1.0;
            newEq.barList.add(newEqB);
        }


        newEq.child = this.child;


        newEq.hasParent = this.hasParent;


        newEq.parent = this.parent;

        newEq.name = this.name + "";

        newEq.isUserBind = this.isUserBind;

        newEq.hasTransformedToPercLevel = this.hasTransformedToPercLevel;

        return newEq;
    }

    /**
     * Copies the bars with both levels unchanged, along with the name, and marks the copy
     * isUserBind; all other fields keep their defaults.
     */
    public Equalization getUsrCopy() {

        Equalization newEq = new Equalization();

        //we only need the filter name and the eq representation
        for (EqBar eqBar : barList) {
            EqBar newEqB = new EqBar();
            newEqB.eqFrequency = eqBar.eqFrequency;
            newEqB.currentLevel = eqBar.currentLevel;
            newEqB.savedLevel = eqBar.savedLevel;
            newEq.barList.add(newEqB);
        }
        newEq.name = this.name;
        newEq.isUserBind = true;


        return newEq;
    }

    /**
     * Discards any correction by copying savedLevel back into currentLevel and clearing
     * isCorrected; synchronized on this preset, so it cannot interleave with fixEq on the same
     * object.
     */
    public synchronized Equalization resetEq() {

        for (EqBar eqBar : barList) {
            eqBar.currentLevel = eqBar.savedLevel;
        }

        isCorrected = false;

        return this;
    }

    /**
     * Works in the opposite direction to resetEq: the applied levels become the new base, for
     * example saved 40 and current 56 leave both at 56, so a later correctForHeadphone adds onto
     * 56.
     */
    public Equalization fixLevels() {


        for (EqBar eqBar : barList) {
            eqBar.savedLevel = eqBar.currentLevel;
        }

        isCorrected = false;

        return this;
    }


    /**
     * Same effect as resetEq: current levels revert to saved and isCorrected is cleared.
     */
    public synchronized Equalization fixEq() {


        for (EqBar eqBar : barList) {
            eqBar.currentLevel = eqBar.savedLevel;
        }

        isCorrected = false;

        return this;
    }
}
