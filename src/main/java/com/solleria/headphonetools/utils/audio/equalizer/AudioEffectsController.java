/*
 * Keeps four shared audio effects from HeadphonesEqualizer (an equalizer, BassBoost, Virtualizer
 * and a loudness effect) in step with stored settings, and maps 0..100 bar levels onto the
 * equalizer's band level range. Each set method stores the new value and starts a background task.
 * The task waits for the shared taskBusy flag, then either writes the value to an enabled effect
 * or calls the matching enable method, whose onFinish writes it. The apply methods write at once
 * and recreate an effect with its reset method when a call fails. The check methods test each
 * effect once and cache a success.
 */
package com.solleria.headphonetools.utils.audio.equalizer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;
import android.os.Build;

import com.solleria.headphonetools.items.EqBar;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import f8.EqPreset;
import app.equalizer.EqualizerBands;
import app.music.DeviceUtils;
import tasks.BackgroundTask;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;

public final class AudioEffectsController {
    public static boolean effectsEnabled;
    /**
     * Starts true so the first band pass writes every band even where appliedBandLevels, which
     * begins all zeros, already matches. It is set again after resetEqualizer and cleared once a
     * full pass has run.
     */
    static boolean forceBandUpdate = true;
    /**
     * Last requested BassBoost strength; setBassStrength and applyBassStrength keep it within
     * 0..1000, the BassBoost strength range.
     */
    static short bassStrength;
    /**
     * Copy of the equalization last passed to setEqualization; the band task and enableEqualizer's
     * onFinish read it when they run, not when they are created.
     */
    static Equalization currentEqualization;
    /**
     * Last requested Virtualizer strength, kept within 0..1000 by setVirtualizerStrength and
     * applyVirtualizerStrength.
     */
    static short virtualizerStrength;
    /**
     * Last requested loudness target gain, kept within 0..1500 by setLoudnessGain and
     * applyLoudnessGain.
     */
    static short loudnessGain;
    /**
     * Per band [low, high] frequency in Hz, from half the center frequency below it to half above
     * it, built by buildBandRanges.
     */
    public static double[][] bandRanges;
    /**
     * Per band center frequency in Hz: getCenterFreq's milliHertz divided by 1000, or the fallback
     * table.
     */
    public static int[] centerFrequencies;
    /**
     * Equalizer band level range as [min, max] in millibels, from getBandLevelRange or the [-1500,
     * 1500] fallback.
     */
    public static short[] bandLevelRange;
    /**
     * Guards initialize so the band tables are built only once; it is set only after every table
     * has been filled.
     */
    private static boolean initialized;
    /**
     * Bar units per millibel: 100 divided by the span of bandLevelRange. With [-1500, 1500] this
     * is 100/3000, about 0.0333.
     */
    private static double bandScale;
    /**
     * Bar value that 0 millibels maps to. It is chosen so that bandLevelRange[1] maps to 100,
     * which gives 50 for [-1500, 1500].
     */
    private static double bandOffset;
    /**
     * Number of equalizer bands. It stays 0 until initialize runs, then comes from the equalizer
     * or falls back to 5.
     */
    public static short bandCount;
    /**
     * Set once checkEqualizer has found an equalizer with a descriptor name; later checkEqualizer
     * calls then answer true without testing.
     */
    public static boolean debugReportSent;
    /**
     * Set through markBassBoostVerified after a successful checkBassBoost, which then skips its
     * test on later calls.
     */
    private static boolean bassBoostVerified;
    /**
     * True from an equalizer enable task's onStart until it finishes or is cancelled.
     * enableEqualizer returns at once while it is set, and the setEqualization task keeps waiting.
     */
    private static boolean equalizerEnableInProgress;
    /**
     * Same role for BassBoost enables: enableBassBoost drops calls while it is set, and the
     * setBassStrength task waits for it.
     */
    private static boolean bassEnableInProgress;
    /**
     * True while a disableBassBoost task runs; a second disableBassBoost call in that time returns
     * without doing anything.
     */
    private static boolean bassDisableInProgress;
    /**
     * Last level written to each band by the setEqualization task, so that bands that have not
     * changed are skipped. It has bandCount entries and is allocated by initialize.
     */
    private static short[] appliedBandLevels;
    /**
     * Set through markLoudnessVerified after a successful checkLoudnessEnhancer; later checks
     * answer true at once.
     */
    private static boolean loudnessVerified;
    private static boolean loudnessEnableInProgress;
    private static boolean loudnessDisableInProgress;
    /**
     * Set through markVirtualizerVerified after a successful checkVirtualizer; later checks answer
     * true at once.
     */
    private static boolean virtualizerVerified;
    private static boolean virtualizerEnableInProgress;
    private static boolean virtualizerDisableInProgress;
    /**
     * Once set through markExtraEffectsVerified, checkExtraEffects answers true without starting
     * EffectCheckTask.
     */
    private static boolean extraEffectsVerified;
    /**
     * Shared by the four set tasks so only one of them writes to an effect at a time. It is
     * volatile so a waiting task sees the value another task writes.
     */
    private static volatile boolean taskBusy;
    /**
     * Latest task started by setBassStrength, kept so the next call can cancel it before starting
     * its own; the other three task fields work the same way for their effects.
     */
    private static BackgroundTask<Void, Void, Void> bassStrengthTask;
    private static BackgroundTask<Void, Void, Void> virtualizerStrengthTask;
    private static BackgroundTask<Void, Void, Void> equalizerBandTask;
    private static BackgroundTask<Void, Void, Void> loudnessGainTask;

    /**
     * Receives a check's outcome. The message is empty in every case except a failed
     * checkEqualizer, where it carries the diagnostic report.
     */
    public interface ResultCallback {
        void onResult(String message, boolean success);
    }

    /**
     * Creates all four effects in the background, in the order equalizer, BassBoost, Virtualizer,
     * loudness, so that later getter calls find them already made.
     */
    static synchronized void initEffectsAsync() {
        new BackgroundTask() {

            @Override
            public final Object runInBackground(Object[] params) {
                // The getters run while this thread holds HeadphonesEqualizer's class lock, so no
                // other code that locks that class can run between them.
                synchronized (HeadphonesEqualizer.class) {
                    HeadphonesEqualizer.getEqualizer();
                    HeadphonesEqualizer.getBassBoost();
                    HeadphonesEqualizer.getVirtualizer();
                    HeadphonesEqualizer.getLoudness();
                }
                return null;
            }

            @Override
            public final void onStart() {
            }

            @Override
            public final void onProgress(Object[] values) {
            }

            @Override
            public final void onFinish(Object result) {
            }
        }.start();
    }

    /**
     * Releases the current BassBoost and then calls releaseBassBoost and getBassBoost. A
     * RuntimeException from the release is printed and tolerated, so a broken instance still gets
     * replaced. The retries in the apply, enable and disable methods call getBassBoost right after
     * this returns.
     */
    private static synchronized void resetBassBoost() {
        try {
            HeadphonesEqualizer.getBassBoost().release();
        }
        catch (RuntimeException exception) {
            exception.printStackTrace();
        }
        HeadphonesEqualizer.releaseBassBoost();
        HeadphonesEqualizer.getBassBoost();
    }

    /**
     * Same release and re-get sequence for the equalizer, with a failing release ignored silently.
     * It leaves appliedBandLevels and forceBandUpdate to the callers.
     */
    static synchronized void resetEqualizer() {
        try {
            HeadphonesEqualizer.getEqualizer().release();
        }
        catch (RuntimeException ignored) {
        }
        HeadphonesEqualizer.releaseEqualizer();
        HeadphonesEqualizer.getEqualizer();
    }

    /**
     * Same release and re-get sequence for the loudness effect; a failing release is printed and
     * the replacement goes ahead.
     */
    private static synchronized void resetLoudnessEnhancer() {
        try {
            HeadphonesEqualizer.getLoudness().release();
        }
        catch (RuntimeException exception) {
            exception.printStackTrace();
        }
        HeadphonesEqualizer.releaseLoudness();
        HeadphonesEqualizer.getLoudness();
    }

    /**
     * Same release and re-get sequence for the Virtualizer. It is not synchronized; the enable and
     * disable tasks reach it through requestVirtualizerReset.
     */
    private static void resetVirtualizer() {
        try {
            HeadphonesEqualizer.getVirtualizer().release();
        }
        catch (RuntimeException ignored) {
        }
        HeadphonesEqualizer.releaseVirtualizer();
        HeadphonesEqualizer.getVirtualizer();
    }

    /**
     * Writes bassStrength to BassBoost on the calling thread, enabling the effect first. A
     * RuntimeException leads to a pause, a reset and a second attempt. A failure on that attempt
     * resets and recurses. If the recursion overflows the stack or runs out of memory, there is
     * one more reset and a final attempt whose failure only resets the effect.
     */
    public static synchronized void applyBassStrength() {
        try {
            if (!HeadphonesEqualizer.getBassBoost().getEnabled()) {
                HeadphonesEqualizer.getBassBoost().setEnabled(true);
            }
            // Clamps to 0..1000 before writing; for example, a stored 1200 becomes 1000 and is
            // kept in the field.
            if (bassStrength < 0) {
                bassStrength = 0;
            }
            if (bassStrength > 1000) {
                bassStrength = 1000;
            }
            if (HeadphonesEqualizer.getBassBoost().getStrengthSupported() && bassStrength >= 0 && bassStrength <= 1000) {
                try {
                    HeadphonesEqualizer.getBassBoost().setStrength(bassStrength);
                }
                catch (UnsupportedOperationException unsupportedOperationException) {
                    HeadphonesEqualizer.getBassBoost().setEnabled(false);
                    HeadphonesEqualizer.getBassBoost().setStrength(bassStrength);
                    HeadphonesEqualizer.getBassBoost().setStrength(HeadphonesEqualizer.getBassBoost().getRoundedStrength());
                    HeadphonesEqualizer.getBassBoost().setEnabled(true);
                }
            }
        }
        catch (RuntimeException runtimeException) {
            // Pauses with waitForTimer(100) before recreating BassBoost, then repeats the enable,
            // clamp and write steps on the new instance.
            DeviceUtils.waitForTimer(100L);
            resetBassBoost();
            if (!HeadphonesEqualizer.getBassBoost().getEnabled()) {
                HeadphonesEqualizer.getBassBoost().setEnabled(true);
            }
            if (bassStrength < 0) {
                bassStrength = 0;
            }
            if (bassStrength > 1000) {
                bassStrength = 1000;
            }
            try {
                if (HeadphonesEqualizer.getBassBoost().getStrengthSupported() && bassStrength >= 0 && bassStrength <= 1000) {
                    try {
                        HeadphonesEqualizer.getBassBoost().setStrength(bassStrength);
                    }
                    catch (UnsupportedOperationException unsupportedOperationException) {
                        HeadphonesEqualizer.getBassBoost().setEnabled(false);
                        HeadphonesEqualizer.getBassBoost().setStrength(bassStrength);
                        HeadphonesEqualizer.getBassBoost().setStrength(HeadphonesEqualizer.getBassBoost().getRoundedStrength());
                        HeadphonesEqualizer.getBassBoost().setEnabled(true);
                    }
                    catch (RuntimeException runtimeException2) {
                        resetBassBoost();
                        applyBassStrength();
                    }
                }
            }
            catch (StackOverflowError | OutOfMemoryError throwable) {
                throwable.printStackTrace();
                resetBassBoost();
                try {
                    if (!HeadphonesEqualizer.getBassBoost().getEnabled()) {
                        HeadphonesEqualizer.getBassBoost().setEnabled(true);
                    }
                    if (bassStrength < 0) {
                        bassStrength = 0;
                    }
                    if (bassStrength > 1000) {
                        bassStrength = 1000;
                    }
                    if (HeadphonesEqualizer.getBassBoost().getStrengthSupported() && bassStrength >= 0 && bassStrength <= 1000) {
                        try {
                            HeadphonesEqualizer.getBassBoost().setStrength(bassStrength);
                        }
                        catch (UnsupportedOperationException unsupportedOperationException) {
                            HeadphonesEqualizer.getBassBoost().setEnabled(false);
                            HeadphonesEqualizer.getBassBoost().setStrength(bassStrength);
                            HeadphonesEqualizer.getBassBoost().setStrength(HeadphonesEqualizer.getBassBoost().getRoundedStrength());
                            HeadphonesEqualizer.getBassBoost().setEnabled(true);
                        }
                    }
                }
                catch (RuntimeException runtimeException2) {
                    resetBassBoost();
                }
            }
        }
    }

    static synchronized void setBassStrength(short strength) {
        // The check compares the raw argument with the stored, already clamped value. With 1000
        // stored, a call with 1200 passes the check, stores 1000 again and starts a new task.
        if (bassStrength == strength) {
            return;
        }
        bassStrength = strength;
        // Clamps to 0..1000; for example, -5 is stored as 0.
        if (strength < 0) {
            bassStrength = 0;
        }
        if (bassStrength > 1000) {
            bassStrength = 1000;
        }
        // While another effect's task holds taskBusy, the new task waits for it rather than being
        // dropped. A call with the current value returns at the equality check before anything
        // else happens.
        if (bassStrengthTask != null) {
            // Cancelling the older task makes it leave its wait loops at the next isCancelled
            // check. If it already held taskBusy, its onCancelled releases the flag.
            bassStrengthTask.cancel(true);
        }
        bassStrengthTask = new BackgroundTask(0) {
            // Set once this task has taken taskBusy, so a cancel that arrives while it is still
            // waiting does not clear a flag another task holds.
            boolean ownsBusy;

            @Override
            public final Object runInBackground(Object[] params) {
                // taskBusy is shared by all four setter tasks, so only one of them writes to an
                // effect at a time. This loop polls every 30 and gives up if the task is
                // cancelled. The flag is cleared in onFinish and, once this task has taken it, in
                // both onCancelled overrides.
                while (taskBusy) {
                    DeviceUtils.waitForTimer(30L);
                    if (isCancelled()) {
                        return null;
                    }
                }
                taskBusy = true;
                ownsBusy = true;
                if (!isCancelled()) {
                    try {
                        // Waits until the service is active and not paused, and until an enable already
                        // under way has ended (its in-progress guard would drop this enable and its
                        // strength).
                        do {
                            // An effect that is already enabled gets the stored strength directly
                            // and the task ends; onFinish then clears taskBusy.
                            if (HeadphonesEqualizer.getBassBoost().getEnabled()) {
                                if (HeadphonesEqualizer.getBassBoost().getStrengthSupported() && bassStrength >= 0 && bassStrength <= 1000) {
                                    try {
                                        HeadphonesEqualizer.getBassBoost().setStrength(bassStrength);
                                    }
                                    catch (UnsupportedOperationException unsupportedOperationException) {
                                        HeadphonesEqualizer.getBassBoost().setEnabled(false);
                                        HeadphonesEqualizer.getBassBoost().setStrength(bassStrength);
                                        HeadphonesEqualizer.getBassBoost().setStrength(HeadphonesEqualizer.getBassBoost().getRoundedStrength());
                                        HeadphonesEqualizer.getBassBoost().setEnabled(true);
                                    }
                                }
                                return null;
                            }
                            // Sleeps between polls so a wait for the service does not spin.
                            if (isCancelled()) return null;
                            DeviceUtils.waitForTimer(30L);
                        } while (!EqualizationService.active || EqualizationService.paused || bassEnableInProgress);
                        // Reached once the service is active, not paused, no enable is under way
                        // and the effect is still off. enableBassBoost(true) turns it on, and its
                        // onFinish writes the stored strength through applyBassStrength.
                        enableBassBoost(true);
                    }
                    catch (RuntimeException runtimeException) {
                        try {
                            disableBassBoost(true);
                            cancel(true);
                        }
                        catch (StackOverflowError stackOverflowError) {
                            cancel(true);
                        }
                    }
                }
                return null;
            }

            @Override
            public final void onStart() {
            }

            @Override
            public final void onProgress(Object[] values) {
            }

            @Override
            public final void onFinish(Object result) {
                // Clears taskBusy after every normal end, including the early returns, so the next
                // waiting set task can start.
                taskBusy = false;
            }

            @Override
            protected final void onCancelled() {
                super.onCancelled();
                if (ownsBusy) {
                    taskBusy = false;
                }
            }

            @Override
            protected final void onCancelled(Object result) {
                super.onCancelled(result);
                if (ownsBusy) {
                    taskBusy = false;
                }
            }

        };
        // The task is started while the class lock is still held, after equalizerBandTask and the
        // other fields have been updated.
        bassStrengthTask.start(new Void[0]);
    }

    /**
     * Stores a copy of the equalization and writes it to the equalizer from a background task. The
     * task follows the same wait, then write or enable, pattern as setBassStrength. A null
     * equalization or bar list throws NoSuchFieldException before anything is stored or cancelled.
     */
    public static synchronized void setEqualization(Equalization equalization) throws NoSuchFieldException {
        if (equalization == null) {
            throw new NoSuchFieldException("No equalizations available");
        }
        if (equalization.barList == null) {
            throw new NoSuchFieldException("No equalizations available");
        }
        // The task reads currentEqualization when it runs, not when it is created. A later call
        // therefore replaces what a waiting task will write. While another effect's task holds
        // taskBusy, the new task waits for it rather than being dropped.
        currentEqualization = equalization.getCopy();
        if (equalizerBandTask != null) {
            equalizerBandTask.cancel(true);
        }
        equalizerBandTask = new BackgroundTask(0) {
            boolean ownsBusy;

            @Override
            public final Object runInBackground(Object[] params) {
                while (taskBusy) {
                    DeviceUtils.waitForTimer(30L);
                    if (isCancelled()) {
                        return null;
                    }
                }
                taskBusy = true;
                ownsBusy = true;
                try {
                    // Waits until the service is active and not paused, and until an enable already
                    // under way has ended, before enabling the effect.
                    do {
                        if (HeadphonesEqualizer.getEqualizer().getEnabled()) {
                            // Bars map to bands by position, the first bar to band 0.
                            // toNormalizedLevel runs initialize before the first lookup, so
                            // appliedBandLevels already has bandCount entries.
                            Iterator<EqBar> iterator = currentEqualization.barList.iterator();
                            short band = 0;
                            while (iterator.hasNext()) {
                                // With the default [-1500, 1500] range, a bar at 100 gives 1500, a
                                // bar at 50 gives 0 and one at 0 gives -1500; the short cast drops
                                // any fraction toward zero.
                                short level = (short) toNormalizedLevel(iterator.next().currentLevel);
                                // Only bands whose level changed are written, unless a full update is forced.
                                if (forceBandUpdate || level != appliedBandLevels[band]) {
                                    HeadphonesEqualizer.getEqualizer().setBandLevel(band, level);
                                    appliedBandLevels[band] = level;
                                }
                                band++;
                            }
                            // Clearing this only after the whole loop means a pass interrupted by
                            // an exception still writes every band on the next try.
                            if (forceBandUpdate) {
                                forceBandUpdate = false;
                            }
                            return null;
                        }
                        // Sleeps between polls so a wait for the service does not spin.
                        if (isCancelled()) return null;
                        DeviceUtils.waitForTimer(30L);
                    } while (!EqualizationService.active || EqualizationService.paused || equalizerEnableInProgress);
                    // Passing currentEqualization makes enableEqualizer's onFinish call
                    // setEqualization again, which starts a new band task that finds the equalizer
                    // on.
                    enableEqualizer(currentEqualization);
                }
                catch (RuntimeException runtimeException) {
                    // After a reset, the current equalization is passed to setEqualization again.
                    // If that throws StackOverflowError or OutOfMemoryError, every band is set to
                    // 0 instead. The recreated equalizer is flat, so the next pass writes every band.
                    resetEqualizer();
                    forceBandUpdate = true;
                    try {
                        // The recursive setEqualization call cancels equalizerBandTask again,
                        // which at this point is still this task, and then starts a fresh one.
                        cancel(true);
                        setEqualization(currentEqualization);
                        return null;
                    }
                    catch (StackOverflowError | OutOfMemoryError throwable) {
                        throwable.printStackTrace();
                        try {
                            for (short band = 0; band < bandCount; band++) {
                                HeadphonesEqualizer.getEqualizer().setBandLevel(band, (short) 0);
                            }
                            return null;
                        }
                        catch (RuntimeException runtimeException2) {
                            resetEqualizer();
                        }
                    }
                    catch (NoSuchFieldException noSuchFieldException) {
                        // setEqualization throws this only for a null equalization or bar list;
                        // the exception is printed and the task then cancels itself.
                        noSuchFieldException.printStackTrace();
                    }
                    cancel(true);
                }
                return null;
            }

            @Override
            public final void onStart() {
            }

            @Override
            public final void onProgress(Object[] values) {
            }

            @Override
            public final void onFinish(Object result) {
                taskBusy = false;
            }

            @Override
            protected final void onCancelled() {
                super.onCancelled();
                if (ownsBusy) {
                    taskBusy = false;
                }
            }

            @Override
            protected final void onCancelled(Object result) {
                super.onCancelled(result);
                if (ownsBusy) {
                    taskBusy = false;
                }
            }

        };
        equalizerBandTask.start(new Void[0]);
    }

    /**
     * Writes an equalization to the equalizer on the calling thread, enabling it first. Unlike the
     * setEqualization task, it writes every bar without consulting appliedBandLevels and does not
     * update that array. Null input throws NoSuchFieldException as in setEqualization.
     */
    public static synchronized void applyEqualization(Equalization equalization) throws NoSuchFieldException {
        if (equalization == null) {
            throw new NoSuchFieldException("No equalizations available");
        }
        if (equalization.barList == null) {
            throw new NoSuchFieldException("No equalizations available");
        }
        try {
            if (!HeadphonesEqualizer.getEqualizer().getEnabled()) {
                HeadphonesEqualizer.getEqualizer().setEnabled(true);
            }
            short band = 0;
            Iterator<EqBar> iterator = equalization.barList.iterator();
            while (iterator.hasNext()) {
                short level = (short) toNormalizedLevel(iterator.next().currentLevel);
                HeadphonesEqualizer.getEqualizer().setBandLevel(band, level);
                band++;
            }
        }
        catch (RuntimeException runtimeException) {
            // After the first failure it pauses, recreates the equalizer and pauses again before
            // enabling and writing the bands to the new instance.
            DeviceUtils.waitForTimer(150L);
            resetEqualizer();
            DeviceUtils.waitForTimer(150L);
            try {
                if (!HeadphonesEqualizer.getEqualizer().getEnabled()) {
                    HeadphonesEqualizer.getEqualizer().setEnabled(true);
                }
            }
            catch (RuntimeException runtimeException2) {
                // If enabling the new instance also fails, it is reset and the whole method runs
                // once more on the same equalization; the band loop below then still runs after
                // that call returns.
                resetEqualizer();
                applyEqualization(equalization);
            }
            try {
                short band = 0;
                Iterator<EqBar> iterator = equalization.barList.iterator();
                while (iterator.hasNext()) {
                    EqBar bar = iterator.next();
                    // Bars beyond the equalizer's band count are ignored; with 5 bands and 10
                    // bars, only bars 0 to 4 are written.
                    if (band >= HeadphonesEqualizer.getEqualizer().getNumberOfBands()) {
                        return;
                    }
                    // Each bar's frequency, current and saved values are passed through
                    // DeviceUtils.finiteOrZero and stored back, so the caller's EqBar objects
                    // change here.
                    bar.eqFrequency = DeviceUtils.finiteOrZero(bar.eqFrequency);
                    bar.currentLevel = DeviceUtils.finiteOrZero(bar.currentLevel);
                    bar.savedLevel = DeviceUtils.finiteOrZero(bar.savedLevel);
                    short level = (short) toNormalizedLevel(bar.currentLevel);
                    try {
                        HeadphonesEqualizer.getEqualizer().setBandLevel(band, level);
                    }
                    catch (UnsupportedOperationException unsupportedOperationException) {
                        // A band the equalizer refuses is logged through the bar's toString and
                        // skipped, and the loop moves on to the next band.
                        System.out.println(bar.toString());
                    }
                    catch (RuntimeException runtimeException2) {
                        // Any other failure resets the equalizer and restarts the method; the
                        // return stops this loop from going on against the reset instance.
                        resetEqualizer();
                        applyEqualization(equalization);
                        return;
                    }
                    band++;
                }
            }
            catch (StackOverflowError | OutOfMemoryError throwable) {
                throwable.printStackTrace();
                resetEqualizer();
                try {
                    if (!HeadphonesEqualizer.getEqualizer().getEnabled()) {
                        HeadphonesEqualizer.getEqualizer().setEnabled(true);
                    }
                    for (short band = 0; band < bandCount; band++) {
                        HeadphonesEqualizer.getEqualizer().setBandLevel(band, (short) 0);
                    }
                }
                catch (RuntimeException runtimeException2) {
                    resetEqualizer();
                }
            }
        }
    }

    /**
     * Writes loudnessGain to the loudness effect on the calling thread, clamped to 0..1500. It
     * uses the same enable, write and reset-and-retry layout as applyBassStrength, without a
     * strength-support check or a rounded-value step.
     */
    static synchronized void applyLoudnessGain() {
        try {
            if (!HeadphonesEqualizer.getLoudness().getEnabled()) {
                HeadphonesEqualizer.getLoudness().setEnabled(true);
            }
            if (loudnessGain < 0) {
                loudnessGain = 0;
            }
            if (loudnessGain > 1500) {
                loudnessGain = 1500;
            }
            if (loudnessGain >= 0 && loudnessGain <= 1500) {
                try {
                    // The first attempt writes only when the effect's target gain differs from the
                    // stored value; the retry paths below always write.
                    if (HeadphonesEqualizer.getLoudness().getTargetGain() != loudnessGain) {
                        HeadphonesEqualizer.getLoudness().setTargetGain(loudnessGain);
                    }
                }
                catch (UnsupportedOperationException unsupportedOperationException) {
                    // An UnsupportedOperationException is handled by writing the gain while the
                    // effect is off and then turning it back on.
                    HeadphonesEqualizer.getLoudness().setEnabled(false);
                    HeadphonesEqualizer.getLoudness().setTargetGain(loudnessGain);
                    HeadphonesEqualizer.getLoudness().setEnabled(true);
                }
            }
        }
        catch (RuntimeException runtimeException) {
            // Pauses with waitForTimer(100), recreates the loudness effect and repeats the enable,
            // clamp and write steps on the new instance.
            DeviceUtils.waitForTimer(100L);
            resetLoudnessEnhancer();
            if (!HeadphonesEqualizer.getLoudness().getEnabled()) {
                HeadphonesEqualizer.getLoudness().setEnabled(true);
            }
            if (loudnessGain < 0) {
                loudnessGain = 0;
            }
            if (loudnessGain > 1500) {
                loudnessGain = 1500;
            }
            try {
                if (loudnessGain >= 0 && loudnessGain <= 1500) {
                    try {
                        HeadphonesEqualizer.getLoudness().setTargetGain(loudnessGain);
                    }
                    catch (UnsupportedOperationException unsupportedOperationException) {
                        HeadphonesEqualizer.getLoudness().setEnabled(false);
                        HeadphonesEqualizer.getLoudness().setTargetGain(loudnessGain);
                        HeadphonesEqualizer.getLoudness().setEnabled(true);
                    }
                    catch (RuntimeException runtimeException2) {
                        // A failure on the new instance resets it and restarts applyLoudnessGain;
                        // the catch below ends the chain if it nests too deeply.
                        resetLoudnessEnhancer();
                        applyLoudnessGain();
                    }
                }
            }
            catch (StackOverflowError | OutOfMemoryError throwable) {
                // Last resort after too deep a recursion: one reset and a single write attempt
                // whose failure only resets the effect.
                throwable.printStackTrace();
                resetLoudnessEnhancer();
                try {
                    if (!HeadphonesEqualizer.getLoudness().getEnabled()) {
                        HeadphonesEqualizer.getLoudness().setEnabled(true);
                    }
                    if (loudnessGain < 0) {
                        loudnessGain = 0;
                    }
                    if (loudnessGain > 1500) {
                        loudnessGain = 1500;
                    }
                    if (loudnessGain >= 0 && loudnessGain <= 1500) {
                        try {
                            HeadphonesEqualizer.getLoudness().setTargetGain(loudnessGain);
                        }
                        catch (UnsupportedOperationException unsupportedOperationException) {
                            HeadphonesEqualizer.getLoudness().setEnabled(false);
                            HeadphonesEqualizer.getLoudness().setTargetGain(loudnessGain);
                            HeadphonesEqualizer.getLoudness().setEnabled(true);
                        }
                    }
                }
                catch (RuntimeException runtimeException2) {
                    resetLoudnessEnhancer();
                }
            }
        }
    }

    /**
     * Same store, clamp and task pattern as setBassStrength, for the loudness target gain clamped
     * to 0..1500; for example, 2000 is stored as 1500. The comparison with the stored value uses
     * the raw argument.
     */
    static synchronized void setLoudnessGain(short gain) {
        if (loudnessGain == gain) {
            return;
        }
        loudnessGain = gain;
        if (gain < 0) {
            loudnessGain = 0;
        }
        if (loudnessGain > 1500) {
            loudnessGain = 1500;
        }
        if (loudnessGainTask != null) {
            // Cancels the previous loudness task so that only the newest stored gain is pushed; a
            // cancelled task that held taskBusy releases it.
            loudnessGainTask.cancel(true);
        }
        loudnessGainTask = new BackgroundTask(0) {
            boolean ownsBusy;

            @Override
            public final Object runInBackground(Object[] params) {
                while (taskBusy) {
                    DeviceUtils.waitForTimer(30L);
                    if (isCancelled()) {
                        return null;
                    }
                }
                taskBusy = true;
                ownsBusy = true;
                if (!isCancelled()) {
                    try {
                        // Waits until the service is active and not paused, and until an enable already
                        // under way has ended (its in-progress guard would drop this enable and its
                        // strength).
                        do {
                            // An enabled effect gets the gain directly, and unlike the first
                            // attempt in applyLoudnessGain, there is no comparison with
                            // getTargetGain first.
                            if (HeadphonesEqualizer.getLoudness().getEnabled()) {
                                if (loudnessGain >= 0 && loudnessGain <= 1500) {
                                    try {
                                        HeadphonesEqualizer.getLoudness().setTargetGain(loudnessGain);
                                    }
                                    catch (UnsupportedOperationException unsupportedOperationException) {
                                        HeadphonesEqualizer.getLoudness().setEnabled(false);
                                        HeadphonesEqualizer.getLoudness().setTargetGain(loudnessGain);
                                        HeadphonesEqualizer.getLoudness().setEnabled(true);
                                    }
                                }
                                return null;
                            }
                            // Sleeps between polls so a wait for the service does not spin.
                            if (isCancelled()) return null;
                            DeviceUtils.waitForTimer(30L);
                        } while (!EqualizationService.active || EqualizationService.paused || loudnessEnableInProgress);
                        // With the service running and no enable under way,
                        // enableLoudnessEnhancer(true) turns the effect on and its onFinish calls
                        // applyLoudnessGain.
                        enableLoudnessEnhancer(true);
                    }
                    catch (RuntimeException runtimeException) {
                        // Failure path: disableLoudnessEnhancer(true) chains a re-enable and
                        // applyLoudnessGain, and this task cancels itself so taskBusy is released.
                        try {
                            disableLoudnessEnhancer(true);
                            cancel(true);
                        }
                        catch (StackOverflowError stackOverflowError) {
                            cancel(true);
                        }
                    }
                }
                return null;
            }

            @Override
            public final void onStart() {
            }

            @Override
            public final void onProgress(Object[] values) {
            }

            @Override
            public final void onFinish(Object result) {
                taskBusy = false;
            }

            @Override
            protected final void onCancelled() {
                super.onCancelled();
                if (ownsBusy) {
                    taskBusy = false;
                }
            }

            @Override
            protected final void onCancelled(Object result) {
                super.onCancelled(result);
                if (ownsBusy) {
                    taskBusy = false;
                }
            }

        };
        loudnessGainTask.start(new Void[0]);
    }

    /**
     * Writes virtualizerStrength to the Virtualizer on the calling thread, with the same enable,
     * clamp to 0..1000, rounded-strength and reset-and-retry steps as applyBassStrength.
     */
    static synchronized void applyVirtualizerStrength() {
        try {
            if (!HeadphonesEqualizer.getVirtualizer().getEnabled()) {
                HeadphonesEqualizer.getVirtualizer().setEnabled(true);
            }
            if (virtualizerStrength < 0) {
                virtualizerStrength = 0;
            }
            if (virtualizerStrength > 1000) {
                virtualizerStrength = 1000;
            }
            if (HeadphonesEqualizer.getVirtualizer().getStrengthSupported() && virtualizerStrength >= 0 && virtualizerStrength <= 1000) {
                try {
                    HeadphonesEqualizer.getVirtualizer().setStrength(virtualizerStrength);
                }
                catch (UnsupportedOperationException unsupportedOperationException) {
                    // An UnsupportedOperationException is handled by writing the strength while
                    // the effect is off, writing back getRoundedStrength, then re-enabling.
                    HeadphonesEqualizer.getVirtualizer().setEnabled(false);
                    HeadphonesEqualizer.getVirtualizer().setStrength(virtualizerStrength);
                    HeadphonesEqualizer.getVirtualizer().setStrength(HeadphonesEqualizer.getVirtualizer().getRoundedStrength());
                    HeadphonesEqualizer.getVirtualizer().setEnabled(true);
                }
            }
        }
        catch (RuntimeException runtimeException) {
            // Pauses with waitForTimer(100), recreates the Virtualizer through resetVirtualizer
            // and repeats the steps on the new instance.
            DeviceUtils.waitForTimer(100L);
            resetVirtualizer();
            if (!HeadphonesEqualizer.getVirtualizer().getEnabled()) {
                HeadphonesEqualizer.getVirtualizer().setEnabled(true);
            }
            if (virtualizerStrength < 0) {
                virtualizerStrength = 0;
            }
            if (virtualizerStrength > 1000) {
                virtualizerStrength = 1000;
            }
            try {
                if (HeadphonesEqualizer.getVirtualizer().getStrengthSupported() && virtualizerStrength >= 0 && virtualizerStrength <= 1000) {
                    try {
                        HeadphonesEqualizer.getVirtualizer().setStrength(virtualizerStrength);
                    }
                    catch (UnsupportedOperationException unsupportedOperationException) {
                        HeadphonesEqualizer.getVirtualizer().setEnabled(false);
                        HeadphonesEqualizer.getVirtualizer().setStrength(virtualizerStrength);
                        HeadphonesEqualizer.getVirtualizer().setStrength(HeadphonesEqualizer.getVirtualizer().getRoundedStrength());
                        HeadphonesEqualizer.getVirtualizer().setEnabled(true);
                    }
                    catch (RuntimeException runtimeException2) {
                        // A further failure resets again and restarts applyVirtualizerStrength;
                        // the catch below stops the recursion if it nests too deeply.
                        resetVirtualizer();
                        applyVirtualizerStrength();
                    }
                }
            }
            catch (StackOverflowError | OutOfMemoryError throwable) {
                // Final fallback: reset, then one attempt without recursion, whose own failure
                // only resets the Virtualizer.
                throwable.printStackTrace();
                resetVirtualizer();
                try {
                    if (!HeadphonesEqualizer.getVirtualizer().getEnabled()) {
                        HeadphonesEqualizer.getVirtualizer().setEnabled(true);
                    }
                    if (virtualizerStrength < 0) {
                        virtualizerStrength = 0;
                    }
                    if (virtualizerStrength > 1000) {
                        virtualizerStrength = 1000;
                    }
                    if (HeadphonesEqualizer.getVirtualizer().getStrengthSupported() && virtualizerStrength >= 0 && virtualizerStrength <= 1000) {
                        try {
                            HeadphonesEqualizer.getVirtualizer().setStrength(virtualizerStrength);
                        }
                        catch (UnsupportedOperationException unsupportedOperationException) {
                            HeadphonesEqualizer.getVirtualizer().setEnabled(false);
                            HeadphonesEqualizer.getVirtualizer().setStrength(virtualizerStrength);
                            HeadphonesEqualizer.getVirtualizer().setStrength(HeadphonesEqualizer.getVirtualizer().getRoundedStrength());
                            HeadphonesEqualizer.getVirtualizer().setEnabled(true);
                        }
                    }
                }
                catch (RuntimeException runtimeException2) {
                    resetVirtualizer();
                }
            }
        }
    }

    /**
     * Same store, clamp and task pattern as setBassStrength, for the Virtualizer strength clamped
     * to 0..1000. The raw argument is compared with the stored clamped value.
     */
    static synchronized void setVirtualizerStrength(short strength) {
        if (virtualizerStrength == strength) {
            return;
        }
        virtualizerStrength = strength;
        if (strength < 0) {
            virtualizerStrength = 0;
        }
        if (virtualizerStrength > 1000) {
            virtualizerStrength = 1000;
        }
        if (virtualizerStrengthTask != null) {
            // Cancels the older virtualizer task so the newest stored strength wins; it releases
            // taskBusy in onCancelled if it held it.
            virtualizerStrengthTask.cancel(true);
        }
        virtualizerStrengthTask = new BackgroundTask(0) {
            boolean ownsBusy;

            @Override
            public final Object runInBackground(Object[] params) {
                while (taskBusy) {
                    DeviceUtils.waitForTimer(30L);
                    if (isCancelled()) {
                        return null;
                    }
                }
                taskBusy = true;
                ownsBusy = true;
                if (!isCancelled()) {
                    // The label lets a direct write leave the try block without returning, so the
                    // task clears taskBusy itself before onFinish clears it again. The enable path
                    // returns at once and leaves the flag to onFinish.
                    applied: {
                        try {
                            // Waits until the service is active and not paused, and until an enable already
                            // under way has ended (its in-progress guard would drop this enable and its
                            // strength).
                            do {
                                if (HeadphonesEqualizer.getVirtualizer().getEnabled()) {
                                    if (HeadphonesEqualizer.getVirtualizer().getStrengthSupported() && virtualizerStrength >= 0 && virtualizerStrength <= 1000) {
                                        try {
                                            HeadphonesEqualizer.getVirtualizer().setStrength(virtualizerStrength);
                                        }
                                        catch (UnsupportedOperationException unsupportedOperationException) {
                                            HeadphonesEqualizer.getVirtualizer().setEnabled(false);
                                            HeadphonesEqualizer.getVirtualizer().setStrength(virtualizerStrength);
                                            HeadphonesEqualizer.getVirtualizer().setStrength(HeadphonesEqualizer.getVirtualizer().getRoundedStrength());
                                            HeadphonesEqualizer.getVirtualizer().setEnabled(true);
                                        }
                                    }
                                    break applied;
                                }
                                // Sleeps between polls so a wait for the service does not spin.
                                if (isCancelled()) return null;
                                DeviceUtils.waitForTimer(30L);
                            } while (!EqualizationService.active || EqualizationService.paused || virtualizerEnableInProgress);
                            // Once the service is running and no enable is in progress,
                            // enableVirtualizer(true) turns the effect on and its onFinish calls
                            // applyVirtualizerStrength.
                            enableVirtualizer(true);
                            return null;
                        }
                        catch (RuntimeException runtimeException) {
                            // On failure the Virtualizer is disabled with reenable set, which
                            // leads to enableVirtualizer(true) and applyVirtualizerStrength. This
                            // task cancels itself.
                            try {
                                disableVirtualizer(true);
                                cancel(true);
                                setVirtualizerStrength(virtualizerStrength);
                            }
                            catch (StackOverflowError | OutOfMemoryError throwable) {
                                cancel(true);
                            }
                        }
                    }
                    taskBusy = false;
                }
                return null;
            }

            @Override
            public final void onStart() {
            }

            @Override
            public final void onProgress(Object[] values) {
            }

            @Override
            public final void onFinish(Object result) {
                taskBusy = false;
            }

            @Override
            protected final void onCancelled() {
                super.onCancelled();
                if (ownsBusy) {
                    taskBusy = false;
                }
            }

            @Override
            protected final void onCancelled(Object result) {
                super.onCancelled(result);
                if (ownsBusy) {
                    taskBusy = false;
                }
            }

        };
        virtualizerStrengthTask.start(new Void[0]);
    }

    /**
     * Turns BassBoost on in a background task. bassEnableInProgress, which is set in onStart and
     * cleared when the task ends, keeps this to one task at a time. With reapply, the stored
     * strength is written afterwards with applyBassStrength (setBassStrength would skip an equal value).
     */
    static synchronized void enableBassBoost(boolean reapply) {
        // Drops the call while another BassBoost enable task is between onStart and its end.
        if (bassEnableInProgress) {
            return;
        }
        new BackgroundTask() {

            @Override
            public final Object runInBackground(Object[] params) {
                try {
                    HeadphonesEqualizer.getBassBoost().setEnabled(true);
                }
                catch (RuntimeException runtimeException) {
                    try {
                        runtimeException.printStackTrace();
                        resetBassBoost();
                        DeviceUtils.waitForTimer(150L);
                        // The flag is cleared before the recursive call so that the guard at the
                        // top of enableBassBoost lets the retry through; the retry keeps the same
                        // reapply choice.
                        bassEnableInProgress = false;
                        cancel(true);
                        enableBassBoost(reapply);
                    }
                    catch (StackOverflowError | OutOfMemoryError throwable) {
                        runtimeException.printStackTrace();
                        cancel(true);
                    }
                }
                return null;
            }

            @Override
            public final void onStart() {
                bassEnableInProgress = true;
            }

            @Override
            public final void onProgress(Object[] values) {
            }

            @Override
            public final void onFinish(Object result) {
                // The flag is cleared before applyBassStrength runs, so a setBassStrength task
                // waiting on it can leave its loop.
                bassEnableInProgress = false;
                if (reapply) {
                    applyBassStrength();
                }
            }

            @Override
            protected final void onCancelled() {
                super.onCancelled();
                bassEnableInProgress = false;
            }

            @Override
            protected final void onCancelled(Object result) {
                super.onCancelled(result);
                bassEnableInProgress = false;
            }

        }.start(new Void[0]);
    }

    /**
     * Turns the equalizer on in a background task. When an equalization is given, onFinish hands
     * the newest stored one to setEqualization once the effect is on. A call while another enable
     * is under way returns at once.
     */
    public static synchronized void enableEqualizer(Equalization equalization) {
        if (equalizerEnableInProgress) return;
        new BackgroundTask() {
            // The stored equalization when this enable starts; one stored meanwhile is newer and
            // is sent instead of the one passed.
            final Equalization storedAtStart = currentEqualization;

            @Override
            public final Object runInBackground(Object[] params) {
                try {
                    HeadphonesEqualizer.getEqualizer().setEnabled(true);
                }
                catch (RuntimeException runtimeException) {
                    try {
                        runtimeException.printStackTrace();
                        resetEqualizer();
                        DeviceUtils.waitForTimer(150L);
                        // Cleared before the retry so the guard at the top of enableEqualizer lets
                        // the new call through.
                        setEqualizerEnableInProgress(false);
                        cancel(true);
                        // The retry passes null, so its onFinish only clears the flag and writes
                        // no bands.
                        enableEqualizer(null);
                    }
                    catch (StackOverflowError | OutOfMemoryError throwable) {
                        throwable.printStackTrace();
                        cancel(true);
                    }
                }
                return null;
            }

            @Override
            public final void onStart() {
                setEqualizerEnableInProgress(true);
            }

            @Override
            public final void onProgress(Object[] values) {
            }

            @Override
            public final void onFinish(Object result) {
                setEqualizerEnableInProgress(false);
                // With null, as in the retry above, no bands are written. The service must also be
                // active and not paused at this point, or nothing is written.
                if (equalization != null) {
                    try {
                        if (EqualizationService.active && !EqualizationService.paused) {
                            setEqualization(currentEqualization != null && currentEqualization != storedAtStart
                                    ? currentEqualization : equalization);
                        }
                    }
                    catch (NoSuchFieldException noSuchFieldException) {
                        noSuchFieldException.printStackTrace();
                    }
                }
            }

            @Override
            protected final void onCancelled() {
                super.onCancelled();
                setEqualizerEnableInProgress(false);
            }

            @Override
            protected final void onCancelled(Object result) {
                super.onCancelled(result);
                setEqualizerEnableInProgress(false);
            }

        }.start(new Void[0]);
    }

    static synchronized void enableLoudnessEnhancer(boolean reapply) {
        // Drops the call while another loudness enable task is running, as in enableBassBoost.
        if (loudnessEnableInProgress) {
            return;
        }
        new BackgroundTask() {

            @Override
            public final Object runInBackground(Object[] params) {
                try {
                    HeadphonesEqualizer.getLoudness().setEnabled(true);
                }
                catch (RuntimeException runtimeException) {
                    try {
                        runtimeException.printStackTrace();
                        resetLoudnessEnhancer();
                        DeviceUtils.waitForTimer(150L);
                        // Cleared before the recursive call so the retry gets past the guard;
                        // reapply is passed on unchanged.
                        loudnessEnableInProgress = false;
                        cancel(true);
                        enableLoudnessEnhancer(reapply);
                    }
                    catch (StackOverflowError | OutOfMemoryError throwable) {
                        runtimeException.printStackTrace();
                        cancel(true);
                    }
                }
                return null;
            }

            @Override
            public final void onStart() {
                loudnessEnableInProgress = true;
            }

            @Override
            public final void onProgress(Object[] values) {
            }

            @Override
            public final void onFinish(Object result) {
                // Cleared before applyLoudnessGain so a waiting setLoudnessGain task can go on;
                // with reapply, the stored gain is written to the now-enabled effect.
                loudnessEnableInProgress = false;
                if (reapply) {
                    applyLoudnessGain();
                }
            }

            @Override
            protected final void onCancelled() {
                super.onCancelled();
                loudnessEnableInProgress = false;
            }

            @Override
            protected final void onCancelled(Object result) {
                super.onCancelled(result);
                loudnessEnableInProgress = false;
            }

        }.start(new Void[0]);
    }

    static synchronized void enableVirtualizer(boolean reapply) {
        // Drops the call while another Virtualizer enable task is running.
        if (virtualizerEnableInProgress) {
            return;
        }
        new BackgroundTask() {

            @Override
            public final Object runInBackground(Object[] params) {
                try {
                    HeadphonesEqualizer.getVirtualizer().setEnabled(true);
                }
                catch (RuntimeException runtimeException) {
                    try {
                        runtimeException.printStackTrace();
                        // Recreates the Virtualizer through requestVirtualizerReset, then clears
                        // the flag and retries with the same reapply value.
                        requestVirtualizerReset();
                        DeviceUtils.waitForTimer(150L);
                        virtualizerEnableInProgress = false;
                        cancel(true);
                        enableVirtualizer(reapply);
                    }
                    catch (StackOverflowError | OutOfMemoryError throwable) {
                        throwable.printStackTrace();
                        cancel(true);
                    }
                }
                return null;
            }

            @Override
            public final void onStart() {
                virtualizerEnableInProgress = true;
            }

            @Override
            public final void onProgress(Object[] values) {
            }

            @Override
            public final void onFinish(Object result) {
                // Cleared before applyVirtualizerStrength so a waiting setVirtualizerStrength task
                // can leave its loop.
                virtualizerEnableInProgress = false;
                if (reapply) {
                    applyVirtualizerStrength();
                }
            }

            @Override
            protected final void onCancelled() {
                super.onCancelled();
                virtualizerEnableInProgress = false;
            }

            @Override
            protected final void onCancelled(Object result) {
                super.onCancelled(result);
                virtualizerEnableInProgress = false;
            }

        }.start(new Void[0]);
    }

    /**
     * Turns BassBoost off in a background task. With reenable, onFinish starts
     * enableBassBoost(true), so the effect comes back on with the stored strength. A call while a
     * disable is already running is dropped.
     */
    static synchronized void disableBassBoost(boolean reenable) {
        if (bassDisableInProgress) {
            return;
        }
        new BackgroundTask() {

            @Override
            public final Object runInBackground(Object[] params) {
                try {
                    HeadphonesEqualizer.getBassBoost().setEnabled(false);
                }
                catch (RuntimeException runtimeException) {
                    try {
                        runtimeException.printStackTrace();
                        resetBassBoost();
                        DeviceUtils.waitForTimer(150L);
                        // Cleared before the recursive call so the retry passes the guard;
                        // reenable is passed on so the re-enable still follows.
                        bassDisableInProgress = false;
                        cancel(true);
                        disableBassBoost(reenable);
                    }
                    catch (StackOverflowError | OutOfMemoryError throwable) {
                        runtimeException.printStackTrace();
                        cancel(true);
                    }
                }
                return null;
            }

            @Override
            public final void onStart() {
                bassDisableInProgress = true;
            }

            @Override
            public final void onProgress(Object[] values) {
            }

            @Override
            public final void onFinish(Object result) {
                bassDisableInProgress = false;
                // Chain with reenable: disable, then enableBassBoost(true), whose own onFinish
                // calls applyBassStrength.
                if (reenable) {
                    enableBassBoost(true);
                }
            }

            @Override
            protected final void onCancelled() {
                super.onCancelled();
                bassDisableInProgress = false;
            }

            @Override
            protected final void onCancelled(Object result) {
                super.onCancelled(result);
                bassDisableInProgress = false;
            }

        }.start(new Void[0]);
    }

    /**
     * Loudness version of disableBassBoost: turns the effect off, retries after a reset on
     * failure, and with reenable starts enableLoudnessEnhancer(true) in onFinish.
     */
    static synchronized void disableLoudnessEnhancer(boolean reenable) {
        if (loudnessDisableInProgress) return;
        new BackgroundTask() {

            @Override
            public final Object runInBackground(Object[] params) {
                try {
                    HeadphonesEqualizer.getLoudness().setEnabled(false);
                }
                catch (RuntimeException runtimeException) {
                    try {
                        runtimeException.printStackTrace();
                        resetLoudnessEnhancer();
                        DeviceUtils.waitForTimer(150L);
                        // Cleared before the retry so its guard lets the new call through.
                        loudnessDisableInProgress = false;
                        cancel(true);
                        disableLoudnessEnhancer(reenable);
                    }
                    catch (StackOverflowError | OutOfMemoryError throwable) {
                        runtimeException.printStackTrace();
                        cancel(true);
                    }
                }
                return null;
            }

            @Override
            public final void onStart() {
                loudnessDisableInProgress = true;
            }

            @Override
            public final void onProgress(Object[] values) {
            }

            @Override
            public final void onFinish(Object result) {
                loudnessDisableInProgress = false;
                if (reenable) {
                    enableLoudnessEnhancer(true);
                }
            }

            @Override
            protected final void onCancelled() {
                super.onCancelled();
                loudnessDisableInProgress = false;
            }

            @Override
            protected final void onCancelled(Object result) {
                super.onCancelled(result);
                loudnessDisableInProgress = false;
            }

        }.start(new Void[0]);
    }

    /**
     * Virtualizer version of the disable methods. Here a failure only resets the Virtualizer and
     * waits, with no cancel and no retry.
     */
    public static synchronized void disableVirtualizer(boolean reenable) {
        if (virtualizerDisableInProgress) {
            return;
        }
        new BackgroundTask() {

            @Override
            public final Object runInBackground(Object[] params) {
                try {
                    HeadphonesEqualizer.getVirtualizer().setEnabled(false);
                }
                catch (RuntimeException runtimeException) {
                    try {
                        runtimeException.printStackTrace();
                        requestVirtualizerReset();
                        DeviceUtils.waitForTimer(150L);
                    }
                    catch (StackOverflowError | OutOfMemoryError throwable) {
                        throwable.printStackTrace();
                        cancel(true);
                    }
                }
                return null;
            }

            @Override
            public final void onStart() {
                virtualizerDisableInProgress = true;
            }

            @Override
            public final void onProgress(Object[] values) {
            }

            @Override
            public final void onFinish(Object result) {
                virtualizerDisableInProgress = false;
                // With reenable, enableVirtualizer(true) turns the effect back on and then writes
                // the stored strength.
                if (reenable) {
                    enableVirtualizer(true);
                }
            }

            @Override
            protected final void onCancelled() {
                super.onCancelled();
                virtualizerDisableInProgress = false;
            }

            @Override
            protected final void onCancelled(Object result) {
                super.onCancelled(result);
                virtualizerDisableInProgress = false;
            }

        }.start(new Void[0]);
    }

    /**
     * Tests BassBoost in a background task and reports through the callback. After one success,
     * later calls answer true at once without starting a task.
     */
    public static synchronized void checkBassBoost(ResultCallback callback) throws IllegalAccessError {
        if (!bassBoostVerified) {
            new BackgroundTask() {
                boolean supported;

                @Override
                public final Object runInBackground(Object[] params) {
                    try {
                        // Any throwable from getting the effect, its id, descriptor or properties
                        // counts as unsupported, and so does a descriptor with no name.
                        BassBoost bassBoost = HeadphonesEqualizer.getBassBoost();
                        bassBoost.getId();
                        String name = bassBoost.getDescriptor().name;
                        bassBoost.getProperties();
                        if (name == null) {
                            supported = false;
                        }
                    }
                    catch (Exception | Error throwable) {
                        supported = false;
                    }
                    return null;
                }

                @Override
                public final void onStart() {
                    // Starts as supported; the background step can only clear it, so the result is
                    // true unless a step there failed.
                    supported = true;
                }

                @Override
                public final void onProgress(Object[] values) {
                }

                @Override
                public final void onFinish(Object result) {
                    if (supported) {
                        markBassBoostVerified();
                        callback.onResult("", true);
                    } else {
                        callback.onResult("", false);
                    }
                }

            }.start(new Void[0]);
        } else {
            callback.onResult("", true);
        }
    }

    /**
     * Tests the equalizer in a background task and, on failure, passes the callback a text report
     * of the available effects, the device and the error. After one success, later calls answer
     * true at once.
     */
    public static synchronized void checkEqualizer(Context context, ResultCallback callback) {
        if (!debugReportSent) {
            new BackgroundTask() {
                boolean supported;

                @Override
                public final Object runInBackground(Object[] params) {
                    String effects = "";
                    String log;
                    try {
                        AudioEffect audioEffect = HeadphonesEqualizer.getEqualizer();
                        // initialize runs inside the check, so the band tables are built here and
                        // any throwable from building them is caught below and lands in the log.
                        initialize();
                        if (audioEffect.getDescriptor().name != null) {
                            supported = true;
                            log = "";
                        } else {
                            log = "NULL EQ";
                            supported = false;
                        }
                    }
                    catch (Exception | Error throwable) {
                        // The log holds the throwable's message followed by its full stack trace,
                        // captured through a StringWriter.
                        String message = throwable.getMessage() + "\n";
                        StringWriter stringWriter = new StringWriter();
                        throwable.printStackTrace(new PrintWriter(stringWriter));
                        log = message + stringWriter.toString();
                        supported = false;
                    }
                    try {
                        // Each effect the platform lists goes on its own line. A null list leaves
                        // the text empty, and a missing AudioEffect class is written into it.
                        AudioEffect.Descriptor[] descriptors = AudioEffect.queryEffects();
                        for (int index = 0; index < descriptors.length; index++) {
                            effects = effects + "\n" + descriptors[index].name;
                        }
                    }
                    catch (NullPointerException ignored) {
                    }
                    catch (NoClassDefFoundError noClassDefFoundError) {
                        effects = effects + "No AudioEffect class!\n";
                    }
                    Context applicationContext = context.getApplicationContext();
                    PackageManager packageManager = applicationContext.getPackageManager();
                    PackageInfo packageInfo = null;
                    try {
                        // If the package cannot be found, packageInfo stays null and the report
                        // shows "(null)" as the app version.
                        packageInfo = packageManager.getPackageInfo(applicationContext.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                    String model = Build.MODEL;
                    String manufacturer = Build.MANUFACTURER;
                    // The manufacturer is added only when the model does not already start with
                    // it: manufacturer "Maker" with model "Maker 5" gives "Maker 5", with model
                    // "X5" gives "Maker X5".
                    String device = !model.startsWith(manufacturer) ? manufacturer + " " + model : model;
                    // Report: available effects, device information, then the equalizer check log.
                    return effects + "\n"
                            + "Android version: " + Build.VERSION.SDK_INT + "\n"
                            + "Device: " + device + "\n"
                            + "App version: " + (packageInfo == null ? "(null)" : Integer.valueOf(packageInfo.versionCode)) + "\n"
                            + "\n\n\n" + log;
                }

                @Override
                public final void onStart() {
                }

                @Override
                public final void onProgress(Object[] values) {
                }

                @Override
                public final void onFinish(Object result) {
                    // The report is built on every run but only passed to the callback when the
                    // check failed.
                    String report = (String) result;
                    if (supported) {
                        debugReportSent = true;
                        callback.onResult("", true);
                    } else {
                        callback.onResult(report, false);
                    }
                }

            }.start(new Void[0]);
        } else {
            callback.onResult("", true);
        }
    }

    /**
     * Tests the loudness effect in a background task by reading its id and descriptor name; a
     * throwable or a missing name means unsupported. After one success, later calls answer true at
     * once.
     */
    public static synchronized void checkLoudnessEnhancer(ResultCallback callback) throws IllegalAccessError {
        if (!loudnessVerified) {
            new BackgroundTask() {
                boolean supported;

                @Override
                public final Object runInBackground(Object[] params) {
                    try {
                        AudioEffect audioEffect = HeadphonesEqualizer.getLoudness();
                        audioEffect.getId();
                        if (audioEffect.getDescriptor().name == null) {
                            supported = false;
                        }
                    }
                    catch (Exception | Error throwable) {
                        supported = false;
                    }
                    return null;
                }

                @Override
                public final void onStart() {
                    supported = true;
                }

                @Override
                public final void onProgress(Object[] values) {
                }

                @Override
                public final void onFinish(Object result) {
                    if (supported) {
                        markLoudnessVerified();
                        callback.onResult("", true);
                    } else {
                        callback.onResult("", false);
                    }
                }

            }.start(new Void[0]);
        } else {
            callback.onResult("", true);
        }
    }

    /**
     * Tests the Virtualizer in a background task. It reads id, descriptor name and properties, and
     * treats any throwable or a missing name as unsupported. After one success, later calls answer
     * true at once.
     */
    public static synchronized void checkVirtualizer(ResultCallback callback) throws IllegalAccessError {
        if (!virtualizerVerified) {
            new BackgroundTask() {
                boolean supported;

                @Override
                public final Object runInBackground(Object[] params) {
                    try {
                        Virtualizer virtualizer = HeadphonesEqualizer.getVirtualizer();
                        virtualizer.getId();
                        String name = virtualizer.getDescriptor().name;
                        virtualizer.getProperties();
                        if (name == null) {
                            supported = false;
                        }
                    }
                    catch (Exception | Error throwable) {
                        supported = false;
                    }
                    return null;
                }

                @Override
                public final void onStart() {
                    supported = true;
                }

                @Override
                public final void onProgress(Object[] values) {
                }

                @Override
                public final void onFinish(Object result) {
                    if (supported) {
                        markVirtualizerVerified();
                        callback.onResult("", true);
                    } else {
                        callback.onResult("", false);
                    }
                }

            }.start(new Void[0]);
        } else {
            callback.onResult("", true);
        }
    }

    /**
     * Until extraEffectsVerified is set, each call starts an EffectCheckTask with the given
     * context and callback; after that, the callback gets true at once.
     */
    public static synchronized void checkExtraEffects(Context context, ResultCallback resultCallback) throws IllegalAccessError {
        if (!extraEffectsVerified) {
            new EffectCheckTask(context, resultCallback).start(new Void[0]);
            return;
        }
        resultCallback.onResult("", true);
    }

    /**
     * Lets code outside this class mark BassBoost as verified, so checkBassBoost stops testing it.
     */
    static void markBassBoostVerified() {
        bassBoostVerified = true;
    }

    static void markVirtualizerVerified() {
        virtualizerVerified = true;
    }

    /**
     * Non-private entry to resetVirtualizer; the Virtualizer enable and disable tasks call it when
     * setEnabled fails.
     */
    static void requestVirtualizerReset() {
        resetVirtualizer();
    }

    /**
     * Not synchronized, so background tasks can update the equalizer enable guard without taking
     * the class lock.
     */
    static void setEqualizerEnableInProgress(boolean inProgress) {
        equalizerEnableInProgress = inProgress;
    }

    static void markLoudnessVerified() {
        loudnessVerified = true;
    }

    static void markExtraEffectsVerified() {
        extraEffectsVerified = true;
    }

    /**
     * Builds the band tables once. The order matters: the scale needs bandLevelRange, and
     * centerFrequencies needs bandCount before buildBandRanges fills it. initialized is set last,
     * so a throw part way lets a later call start over.
     */
    public static synchronized void initialize() {
        if (!initialized) {
            bandLevelRange = queryBandLevelRange();
            // With the fallback range [-1500, 1500]: bandScale = 100 / 3000 ≈ 0.0333 and
            // bandOffset = 100 - 0.0333 × 1500 = 50, so -1500 maps to 0 and 1500 maps to 100.
            bandScale = 100.0 / (double) ((short) (bandLevelRange[1] - bandLevelRange[0]));
            bandOffset = 100.0 - bandScale * (double) bandLevelRange[1];
            bandCount = queryNumberOfBands();
            centerFrequencies = new int[bandCount];
            bandRanges = buildBandRanges();
            EqualizerBands.init();
            // Starts all zeros, which is why forceBandUpdate begins true.
            appliedBandLevels = new short[bandCount];
            initialized = true;
        }
    }

    private static synchronized short queryNumberOfBands() {
        try {
            return HeadphonesEqualizer.getEqualizer().getNumberOfBands();
        }
        catch (RuntimeException runtimeException) {
            // The fallback of 5 matches the five entries in the queryCenterFrequency and
            // buildBandRanges fallback tables.
            return 5;
        }
    }

    // Maps a bar level from 0..100 onto the equalizer's band level range.
    public static double toNormalizedLevel(double level) {
        initialize();
        // With the default range, level 75 gives (75 - 50) / 0.0333 ≈ 750 millibels and level 0
        // gives -1500.
        return (level - bandOffset) / bandScale;
    }

    /**
     * Returns a band's center frequency in milliHertz, the unit of getCenterFreq. When the
     * equalizer call fails, a fixed table for bands 0 to 4 is used; for example, 60000 becomes 60
     * Hz after buildBandRanges divides by 1000.
     */
    private static synchronized int queryCenterFrequency(short band) {
        try {
            return HeadphonesEqualizer.getEqualizer().getCenterFreq(band);
        }
        catch (RuntimeException runtimeException) {
            switch (band) {
                default: {
                    return 0;
                }
                case 0: {
                    return 60000;
                }
                case 1: {
                    return 230000;
                }
                case 2: {
                    return 910000;
                }
                case 3: {
                    return 3600000;
                }
                // Band 4 leaves the switch and reaches the last return; negative bands and bands
                // above 4 take the default and get 0.
                case 4:
            }
            return 14000000;
        }
    }

    /**
     * Reads every preset the equalizer offers by switching to it and reading back bandCount band
     * levels. Zero presets or any RuntimeException gives EqPreset.defaultPresets() instead.
     */
    public static synchronized ArrayList getPresets() throws NoSuchFieldException {
        try {
            ArrayList<EqPreset> presets = new ArrayList<>();
            short numberOfPresets = HeadphonesEqualizer.getEqualizer().getNumberOfPresets();
            if (numberOfPresets == 0) {
                return EqPreset.defaultPresets();
            }
            for (short preset = 0; preset < numberOfPresets; preset++) {
                // usePreset changes the live equalizer, so after the loop the effect is left on
                // the last preset's levels.
                HeadphonesEqualizer.getEqualizer().usePreset(preset);
                // levels has bandCount entries, which is 0 until initialize has run.
                short[] levels = new short[bandCount];
                for (short band = 0; band < bandCount; band++) {
                    levels[band] = HeadphonesEqualizer.getEqualizer().getBandLevel(band);
                }
                presets.add(new EqPreset(HeadphonesEqualizer.getEqualizer().getPresetName(preset), levels));
            }
            return presets;
        }
        catch (RuntimeException runtimeException) {
            return EqPreset.defaultPresets();
        }
    }

    /**
     * Builds each band's frequency range from its center, half the center wide on each side with
     * integer division. For example, 230000 mHz gives 230 Hz, spread 11500, and 11500 / 100 = 115,
     * so [115, 345].
     */
    private static synchronized double[][] buildBandRanges() {
        try {
            double[][] ranges = new double[bandCount][];
            for (short band = 0; band < bandCount; band++) {
                int centerFrequency = queryCenterFrequency(band) / 1000;
                centerFrequencies[band] = centerFrequency;
                int spread = centerFrequency * 50;
                ranges[band] = new double[]{centerFrequency - spread / 100, centerFrequency + spread / 100};
            }
            return ranges;
        }
        catch (RuntimeException runtimeException) {
            // Fixed five-band table used when a query throws; it also writes centerFrequencies for
            // those five bands directly.
            double[][] ranges = new double[5][];
            ranges[0] = new double[]{30.0, 90.0};
            centerFrequencies[0] = 60;
            ranges[1] = new double[]{115.0, 345.0};
            centerFrequencies[1] = 230;
            ranges[2] = new double[]{455.0, 1365.0};
            centerFrequencies[2] = 910;
            ranges[3] = new double[]{1800.0, 5400.0};
            centerFrequencies[3] = 3000;
            ranges[4] = new double[]{7000.0, 21000.0};
            centerFrequencies[4] = 14000;
            return ranges;
        }
    }

    /**
     * Returns the equalizer's [min, max] band level in millibels, falling back to [-1500, 1500]
     * when the call fails.
     */
    private static synchronized short[] queryBandLevelRange() {
        try {
            return HeadphonesEqualizer.getEqualizer().getBandLevelRange();
        }
        catch (RuntimeException runtimeException) {
            return new short[]{-1500, 1500};
        }
    }

    // Maps an equalizer band level back onto the 0..100 bar level scale.
    public static double fromNormalizedLevel(double level) {
        initialize();
        // Inverse of toNormalizedLevel: with the default range, 750 millibels gives 750 × 0.0333 +
        // 50 ≈ 75, and 1500 gives 100.
        return level * bandScale + bandOffset;
    }

}
