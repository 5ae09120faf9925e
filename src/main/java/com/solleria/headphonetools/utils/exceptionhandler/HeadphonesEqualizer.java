/*
 * Keeps the process-wide audio effects (equalizer, bass boost, virtualizer, loudness enhancer and
 * visualizer) in static fields, tied to one audio session id, and also runs the app's startup
 * setup. Each getter creates its effect lazily, checks it through the hidden reflective
 * checkState, and on a runtime failure releases it and calls itself again. Each release method
 * releases the effect and then polls the detached state. initEffects recreates the effects on a
 * background task, driven by compatibility flags and the session id stored in the provider;
 * setAudioSession, reinitialize and silenceOutput all end by calling it. onCreate configures the
 * premium helper, installs a crash handler that releases every effect and exits, builds the
 * provider and database handler, and registers the intent receiver. FFT data from the visualizer
 * is forwarded to activityListener.
 */
package com.solleria.headphonetools.utils.exceptionhandler;

import app.music.DeviceUtils;

import app.screen.ActivityListener;

import app.settings.PremiumHelperKeys;

import app.media.CachingObjectProvider;
import app.media.MediaKeys;

import app.headphone.detail.DetailEqualizerHelper;

import headphones.db.HeadphoneDbManager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import checks.PermissionHelper;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerIntentReceiver;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.zipoapps.ads.config.AdManagerConfiguration;
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration;
import com.zipoapps.premiumhelper.performance.StartupPerformanceTracker;

import requests.BackupRequest;

import kc.ConfigEnums;
import kc.ConfigOptions;

import tasks.BackgroundTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class HeadphonesEqualizer extends MultiDexApplication implements Visualizer.OnDataCaptureListener, AudioEffect.OnControlStatusChangeListener {
    /**
     * The effect fields are static and are guarded by the class monitor through the synchronized
     * static getters and release methods. A null field means the next getter call constructs a
     * fresh instance.
     */
    private static BassBoost bassBoost = null;
    private static Equalizer equalizer = null;
    private static Virtualizer virtualizer = null;
    private static LoudnessEnhancer loudness = null;
    /**
     * Public and static, so other classes can read and change it directly.
     */
    public static int defaultFlag = 1;
    private static Visualizer visualizer = null;
    public boolean ready = false;
    public static ActivityListener activityListener;
    /**
     * Set in onCreate from the stored "visualizer compatible" flag, whose default is true.
     * getVisualizer clears it when a second construction attempt fails, and initEffects skips the
     * visualizer while it is false.
     */
    public static boolean visualizerCompatible;
    public static ArrayList<Object> registry = new ArrayList<>();
    public static ArrayList<Headphone> headphones = new ArrayList<>();
    public static boolean spectrumCapturing;
    public static boolean spectrumEnabled;
    /**
     * These flags are public statics, so code elsewhere in the program sets and reads them as
     * shared process state.
     */
    public static boolean equalizerRunning;
    public static int headphoneVersion;
    public boolean inBackground;
    public boolean detailVisible;
    private EqualizerIntentReceiver intentReceiver;
    public static boolean initialized = false;
    /**
     * Holds the disturbingStuff argument of the most recent silenceOutput run; it is set just
     * before the music stream is muted.
     */
    public static boolean silenced = false;
    private static Headphone defaultHeadphone;
    public static HeadphoneDbManager databaseHandler;
    public static EqualizerController controller;
    private Headphone headphone;
    private Equalization equalization;
    private CachingObjectProvider provider;
    private com.google.android.gms.analytics.Tracker tracker;
    /**
     * Defaults to 0. initEffects overwrites it with the stored "audiosession_id" before it builds
     * anything, and the Equalizer, BassBoost, Virtualizer and LoudnessEnhancer constructors all
     * read it.
     */
    private static int audioSession = 0;
    /**
     * Acts as a re-entry guard for silenceOutput, not as a lock on the effect objects.
     */
    public boolean effectsLocked;

    // polls the hidden checkState until the effect reports being attached, retrying with a new instance after repeated failures
    private static synchronized void checkEffectState(AudioEffect effect) throws IllegalStateException {
        // The method is looked up on the runtime class. If the lookup fails, the effect is taken
        // as usable and the method returns without polling.
        Method method;
        try {
            method = effect.getClass().getMethod("checkState", String.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // failed counts replacement rounds. Each round makes four attempts (i runs 0 to 3),
            // each preceded by pauseBriefly. Worked case: an effect that never attaches gets 4
            // checks, is replaced, gets 4 more, is replaced again, and the first failure in the
            // third round throws. That is 9 checks in all.
            for (int failed = 0; ; failed++) {
                for (int i = 0; i <= 3; i++) {
                    pauseBriefly();
                    try {
                        method.invoke(effect, "checkAttached()");
                        return;
                    } catch (InvocationTargetException e) {
                        if (e.getCause() instanceof IllegalStateException) {
                            if (failed == 2) {
                                // This throw happens inside the outer try, so the catch at the
                                // bottom logs it and the method returns normally instead of
                                // passing it to the getter.
                                throw new IllegalStateException("Cannot initialize " + effect.getClass().getName());
                            }
                            continue;
                        }
                        // Only an IllegalStateException cause is retried. Any other failure inside
                        // checkState, or any other reflective error, ends polling at once.
                        e.printStackTrace();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }

                // The old instance is released and the replacement is stored in its field. A LoudnessEnhancer
                // has no branch here, so the same instance is checked again.
                if (effect instanceof Equalizer) {
                    effect.release();
                    effect = equalizer = new Equalizer(0, audioSession);
                } else if (effect instanceof BassBoost) {
                    effect.release();
                    effect = bassBoost = new BassBoost(0, audioSession);
                } else if (effect instanceof Virtualizer) {
                    effect.release();
                    effect = virtualizer = new Virtualizer(0, audioSession);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void pauseBriefly() {
        DeviceUtils.waitForTimer(150);
    }

    // polls the hidden checkState for the detached state, releasing the effect again every few attempts
    private static synchronized void detachEffect(AudioEffect effect) {
        Method method;
        try {
            method = effect.getClass().getMethod("checkState", String.class);
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
            return;
        }
        // failed counts the extra releases and i counts successful checkDetached calls since the
        // last release. Trace for an effect whose check keeps passing: three checks, release,
        // three checks, release, then the next pass returns. That is six checks, two extra
        // releases and eight pauses.
        int failed = 0;
        int i = 0;
        while (true) {
            pauseBriefly();
            if (failed == 2) {
                return;
            }
            // After three checks in a row still pass, release is called again before polling goes
            // on. Errors from that extra release are ignored.
            if (i == 3) {
                try {
                    effect.release();
                } catch (Exception ignore) {
                }
                failed++;
                i = 0;
            }
            try {
                method.invoke(effect, "checkDetached()");
                i++;
            } catch (Exception e) {
                // Polling stops as soon as checkDetached throws.
                return;
            }
        }
    }

    /**
     * The default headphone is built once and cached in a static field, without synchronization.
     * Its model name comes from a string resource of the given activity.
     */
    public static Headphone getDefaultHeadphone(FirstScreenActivity activity) {
        if (defaultHeadphone == null) {
            defaultHeadphone = new Headphone();
            defaultHeadphone.id = "default";
            defaultHeadphone.brand = "";
            defaultHeadphone.model = activity.getString(2131886955);
            // generateVoidProfileEq fills tempProfileEq, and the next line copies it into
            // profileEqualization, so these two steps must stay in this order. The default
            // equalizations are loaded only after the profile is set.
            DetailEqualizerHelper.generateVoidProfileEq(defaultHeadphone);
            defaultHeadphone.profileEqualization = defaultHeadphone.tempProfileEq;
            DetailEqualizerHelper.loadDefaultEqualizations(defaultHeadphone);
        }
        return defaultHeadphone;
    }

    /**
     * Releases the four session-bound effects and leaves the visualizer alone, since the
     * visualizer is built on session 0. initEffects runs asynchronously, so the fields stay null
     * until its background task has recreated them.
     */
    public static synchronized void reinitialize(Context context) {
        releaseEqualizer();
        releaseBassBoost();
        releaseVirtualizer();
        releaseLoudness();
        initEffects(context);
    }

    public static int getAudioSession() {
        return audioSession;
    }

    /**
     * Construction is followed by checkEffectState and a getEnabled probe. If the probe throws,
     * the effect is released and the method calls itself again, with pauses on both sides. If the
     * constructor itself throws a RuntimeException or Error, one direct retry is made, and a
     * constructor failure in that retry goes out to the caller.
     */
    public static synchronized BassBoost getBassBoost() {
        if (bassBoost == null) {
            try {
                bassBoost = new BassBoost(0, audioSession);
                // This locks the new instance, while checkEffectState may replace the field and
                // release this instance. The return below therefore reads the field, not the
                // locked object.
                synchronized (bassBoost) {
                    try {
                        checkEffectState(bassBoost);
                        bassBoost.getEnabled();
                    } catch (RuntimeException e) {
                        pauseBriefly();
                        releaseBassBoost();
                        pauseBriefly();
                        return getBassBoost();
                    }
                    return bassBoost;
                }
            } catch (RuntimeException | Error e) {
                e.printStackTrace();
                pauseBriefly();
                releaseBassBoost();
                pauseBriefly();
                bassBoost = new BassBoost(0, audioSession);
                synchronized (bassBoost) {
                    try {
                        checkEffectState(bassBoost);
                        bassBoost.getEnabled();
                    } catch (RuntimeException e2) {
                        pauseBriefly();
                        releaseBassBoost();
                        pauseBriefly();
                        return getBassBoost();
                    }
                    return bassBoost;
                }
            }
        } else {
            // An instance that already exists is checked with getEnabled. If the check fails, the
            // instance is released and the method runs again from the null branch.
            try {
                bassBoost.getEnabled();
            } catch (RuntimeException e) {
                releaseBassBoost();
                return getBassBoost();
            }
        }
        return bassBoost;
    }

    /**
     * Follows the same create, check and retry pattern as getBassBoost. The difference is that an
     * equalizer that already exists is returned without a getEnabled probe.
     */
    public static synchronized Equalizer getEqualizer() {
        if (equalizer == null) {
            try {
                equalizer = new Equalizer(0, audioSession);
                synchronized (equalizer) {
                    try {
                        checkEffectState(equalizer);
                        equalizer.getEnabled();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        pauseBriefly();
                        releaseEqualizer();
                        pauseBriefly();
                        return getEqualizer();
                    }
                    return equalizer;
                }
            } catch (RuntimeException | Error e) {
                e.printStackTrace();
                pauseBriefly();
                releaseEqualizer();
                pauseBriefly();
                equalizer = new Equalizer(0, audioSession);
                synchronized (equalizer) {
                    try {
                        checkEffectState(equalizer);
                        equalizer.getEnabled();
                    } catch (RuntimeException e2) {
                        e.printStackTrace();
                        pauseBriefly();
                        releaseEqualizer();
                        pauseBriefly();
                        return getEqualizer();
                    }
                    return equalizer;
                }
            }
        }
        return equalizer;
    }

    /**
     * LoudnessEnhancer takes only the session id, with no priority argument. checkEffectState has
     * no replacement branch for it, so a stuck instance is only rechecked there. Recovery then
     * relies on the release-and-recurse path here.
     */
    public static synchronized LoudnessEnhancer getLoudness() {
        if (loudness == null) {
            try {
                loudness = new LoudnessEnhancer(audioSession);
                synchronized (loudness) {
                    try {
                        checkEffectState(loudness);
                        loudness.getEnabled();
                    } catch (RuntimeException e) {
                        pauseBriefly();
                        releaseLoudness();
                        pauseBriefly();
                        return getLoudness();
                    }
                    return loudness;
                }
            } catch (RuntimeException | Error e) {
                e.printStackTrace();
                pauseBriefly();
                releaseLoudness();
                pauseBriefly();
                loudness = new LoudnessEnhancer(audioSession);
                synchronized (loudness) {
                    try {
                        checkEffectState(loudness);
                        loudness.getEnabled();
                    } catch (RuntimeException e2) {
                        pauseBriefly();
                        releaseLoudness();
                        pauseBriefly();
                        return getLoudness();
                    }
                    return loudness;
                }
            }
        } else {
            try {
                loudness.getEnabled();
            } catch (RuntimeException e) {
                releaseLoudness();
                return getLoudness();
            }
        }
        return loudness;
    }

    /**
     * Follows the same create, check and retry pattern as getBassBoost, including the getEnabled
     * probe on an instance that already exists.
     */
    public static synchronized Virtualizer getVirtualizer() {
        if (virtualizer == null) {
            try {
                virtualizer = new Virtualizer(0, audioSession);
                synchronized (virtualizer) {
                    try {
                        checkEffectState(virtualizer);
                        virtualizer.getEnabled();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        pauseBriefly();
                        releaseVirtualizer();
                        pauseBriefly();
                        return getVirtualizer();
                    }
                    return virtualizer;
                }
            } catch (RuntimeException | Error e) {
                e.printStackTrace();
                pauseBriefly();
                releaseVirtualizer();
                pauseBriefly();
                virtualizer = new Virtualizer(0, audioSession);
                synchronized (virtualizer) {
                    try {
                        checkEffectState(virtualizer);
                        virtualizer.getEnabled();
                    } catch (RuntimeException e2) {
                        e.printStackTrace();
                        pauseBriefly();
                        releaseVirtualizer();
                        pauseBriefly();
                        return getVirtualizer();
                    }
                    return virtualizer;
                }
            }
        } else {
            try {
                virtualizer.getEnabled();
            } catch (RuntimeException e) {
                releaseVirtualizer();
                return getVirtualizer();
            }
        }
        return virtualizer;
    }

    /**
     * Returns null on API 23 and later when RECORD_AUDIO has not been granted, so callers must
     * handle null. Unlike the other effects, it is built on session 0 instead of audioSession and
     * skips checkEffectState.
     */
    public static synchronized Visualizer getVisualizer(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (PermissionHelper.lacksPermissions(context, new String[]{"android.permission.RECORD_AUDIO"}))
                return null;

        if (visualizer == null) {
            try {
                visualizer = new Visualizer(0);
                synchronized (visualizer) {
                    try {
                        visualizer.getEnabled();
                    } catch (RuntimeException e) {
                        pauseBriefly();
                        releaseVisualizer();
                        pauseBriefly();
                        return getVisualizer(context);
                    }
                }
            } catch (RuntimeException | Error e) {
                e.printStackTrace();
                pauseBriefly();
                releaseVisualizer();
                pauseBriefly();
                try {
                    visualizer = new Visualizer(0);
                    synchronized (visualizer) {
                        try {
                            visualizer.getEnabled();
                        } catch (RuntimeException e2) {
                            DeviceUtils.waitForTimer(100);
                            releaseVisualizer();
                            pauseBriefly();
                            return getVisualizer(context);
                        }
                    }
                } catch (RuntimeException e2) {
                    // The second constructor throwing leaves the field null, because
                    // releaseVisualizer nulled it, so this getEnabled call throws a
                    // NullPointerException. The recovery branch below therefore runs.
                    e2.printStackTrace();
                    try {
                        visualizer.getEnabled();
                    } catch (RuntimeException e3) {
                        // releaseVisualizer is called, the constructor's exception is rethrown,
                        // visualizerCompatible is cleared, and the exception goes out to the
                        // caller. initEffects then stores "visualizer compatible" as false.
                        try {
                            releaseVisualizer();
                            throw e2;
                        } catch (Exception | Error e4) {
                            visualizerCompatible = false;
                            throw e4;
                        }
                    }
                }
            }
        }
        return visualizer;
    }


    /**
     * The flags are read in onPreExecute and the effects are built in doInBackground, so no getter
     * blocks the calling thread. The context must belong to this application, because its
     * application context is cast to HeadphonesEqualizer to reach the provider.
     */
    private static synchronized void initEffects(Context context) {
        new BackgroundTask<Void, Void, Void>() {
            boolean bassOk;
            boolean virtOk;
            boolean loudOk;

            @Override
            public final void onPreExecute() {
                // A missing key counts as false, so bass boost, virtualizer and loudness stay off
                // until something stores true. Note that the bass boost flag is stored under the
                // key "check compability".
                bassOk = (boolean) ((HeadphonesEqualizer) context.getApplicationContext()).getProvider().get("check compability", false, Boolean.class);
                virtOk = (boolean) ((HeadphonesEqualizer) context.getApplicationContext()).getProvider().get("virtualizer compatible", false, Boolean.class);
                loudOk = (boolean)  ((HeadphonesEqualizer) context.getApplicationContext()).getProvider().get("loudness compatible", false, Boolean.class);
            }

            @Override
            public final Void doInBackground(Void[] params) {
                // The stored session id replaces the static one here. setAudioSession must
                // therefore persist a new id before it calls initEffects, or the old stored id
                // would come back.
                audioSession = (int) ((HeadphonesEqualizer) context.getApplicationContext()).getProvider().get("audiosession_id", 0, Integer.class);
                try {
                    // The equalizer is always attempted, and any failure is dropped without
                    // changing a flag.
                    getEqualizer();
                } catch (Exception | Error ignore) {
                }

                // A failure to create an optional effect stores its flag as false, so on later
                // runs the else branch releases that effect instead of trying again.
                if (bassOk) {
                    try {
                        getBassBoost();
                    } catch (Exception | Error e1) {
                        ((HeadphonesEqualizer) context.getApplicationContext()).getProvider().put(false, "check compability");
                    }
                } else releaseBassBoost();
                if (virtOk) {
                    try {
                        getVirtualizer();
                    } catch (Exception | Error e2) {
                        ((HeadphonesEqualizer) context.getApplicationContext()).getProvider().put(false, "virtualizer compatible");
                    }
                } else releaseVirtualizer();
                if (loudOk) {
                    try {
                        getLoudness();
                    } catch (Exception | Error e3) {
                        ((HeadphonesEqualizer) context.getApplicationContext()).getProvider().put(false, "loudness compatible");
                    }
                } else releaseLoudness();
                // This branch uses the static visualizerCompatible, not a value read in
                // onPreExecute. A failure is stored under "visualizer compatible", and onCreate
                // reads that key when the app next starts.
                if (visualizerCompatible) {
                    try {
                        getVisualizer(context);
                    } catch (Exception | Error e4) {
                        ((HeadphonesEqualizer) context.getApplicationContext()).getProvider().put(false, "visualizer compatible");
                    }
                } else releaseVisualizer();
                return null;
            }

            @Override
            public final void onProgressUpdate(Void[] progress) {
            }

            @Override
            public final void onPostExecute(Void result) {
            }
        }.execute();
    }

    /**
     * Each release method calls release and then polls with detachEffect. Exceptions from either
     * call are swallowed, and the field is nulled in every case so the next getter builds a new
     * instance.
     */
    public static synchronized void releaseBassBoost() {
        if (bassBoost != null) {
            try {
                bassBoost.release();
                detachEffect(bassBoost);
            } catch (Exception ignore) {
            }
        }
        bassBoost = null;
    }

    /**
     * Unlike the other release methods, this one logs the exception.
     */
    public static synchronized void releaseEqualizer() {
        try {
            if (equalizer != null) {
                equalizer.release();
                detachEffect(equalizer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        equalizer = null;
    }

    public static synchronized void releaseLoudness() {
        if (loudness != null) {
            try {
                loudness.release();
                detachEffect(loudness);
            } catch (Exception ignore) {
            }
        }
        loudness = null;
    }

    public static synchronized void releaseVirtualizer() {
        if (virtualizer != null) {
            try {
                virtualizer.release();
                detachEffect(virtualizer);
            } catch (Exception ignore) {
            }
        }
        virtualizer = null;
    }

    /**
     * No detach polling is done for the visualizer. A garbage collection is requested after the
     * reference is dropped.
     */
    public static synchronized void releaseVisualizer() {
        if (visualizer != null) {
            try {
                visualizer.release();
            } catch (Exception ignore) {
            }
        }
        visualizer = null;
        System.gc();
    }

    /**
     * When setting the volume throws a SecurityException, it retries one step lower. For example,
     * if 15 is refused, 14 is tried, and so on until a level is accepted.
     */
    private static void setVolumeSafely(AudioManager audioManager, int i) {
        try {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
        } catch (SecurityException e) {
            setVolumeSafely(audioManager, i - 1);
        }
    }

    /**
     * Calling it with the current id does nothing. The visualizer is not released because it does
     * not use this session.
     */
    public static void setAudioSession(int id, Context context) {
        if (id != audioSession) {
            audioSession = id;
            releaseEqualizer();
            releaseBassBoost();
            releaseVirtualizer();
            releaseLoudness();
            ((HeadphonesEqualizer) context.getApplicationContext()).provider.put(audioSession, "audiosession_id");
            // The id was persisted on the line above, before this call, because initEffects
            // reloads audioSession from "audiosession_id".
            initEffects(context);
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    /**
     * Acts only when control is lost. Equalizer, bass boost and virtualizer are recreated; a
     * LoudnessEnhancer or other effect matches no branch and is left as it is.
     */
    public final void onControlStatusChange(AudioEffect effect, boolean controlGranted) {
        if (controlGranted) {
            return;
        }

        if (effect instanceof Equalizer) {
            releaseEqualizer();
            getEqualizer();
        } else if (effect instanceof BassBoost) {
            releaseBassBoost();
            getBassBoost();
        } else if (effect instanceof Virtualizer) {
            releaseVirtualizer();
            getVirtualizer();
        }

        // When the equalization service is active and not paused, the stored equalization is
        // applied again through the controller, together with the music stream type and mode
        // 0x0000000D.
        if (EqualizationService.active && !EqualizationService.paused) {
            EqualizerController.of(this).applyEqualization(equalization);
            EqualizerController.of(this).setStreamType(AudioManager.STREAM_MUSIC);
            EqualizerController.of(this).setMode(0x0000000D);
        }
    }

    public final void onCreate() {
        super.onCreate();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // These calls only collect premium helper settings (rating dialog, activity layouts, ad
        // unit ids, interstitial intervals and support links) into one configuration object.
        // Nothing is started until the singleton is created below.
        PremiumHelperConfiguration.Builder builder = new PremiumHelperConfiguration.Builder(false);
        ConfigOptions.Builder optionsBuilder = new ConfigOptions.Builder();
        optionsBuilder.setRatingType(PremiumHelperKeys.RatingType.STARS);
        optionsBuilder.setValidationMode(ConfigEnums.ValidationMode.VALIDATE_INTENT);
        ConfigOptions.ValidationOptions.Builder validationBuilder = new ConfigOptions.ValidationOptions.Builder();
        validationBuilder.setIconRes(2131100330);
        optionsBuilder.setValidationOptions(validationBuilder.build());
        optionsBuilder.enableCloseButton();
        optionsBuilder.setTitle(getString(2131886694));
        optionsBuilder.setMessage(getString(2131886695));
        builder.rateDialogConfiguration(optionsBuilder.build());
        builder.startLikeProActivityLayout(2131558433);
        builder.relaunchPremiumActivityLayout(2131558431);
        builder.relaunchOneTimeActivityLayout(2131558432);
        builder.showExitConfirmationAds();
        builder.adManagerConfiguration(new AdManagerConfiguration.Builder()
                .bannerAd(getString(R.string.ph_banner_ad_id))
                .interstitialAd(getString(R.string.ph_interstitial_ad_id))
                .rewardedAd(getString(R.string.ph_rewarded_ad_id))
                .nativeAd(getString(R.string.ph_native_ad_id))
                .exitBannerAd(getString(R.string.ph_exit_banner_ad_id))
                .exitNativeAd(getString(R.string.ph_exit_native_ad_id))
                .build());
        builder.preventAdFraud();
        PremiumHelperKeys.Scope scope = PremiumHelperKeys.Scope.SESSION;
        // The first interval of 20 and the second of 120 are both given the SESSION scope.
        builder.configureParam(PremiumHelperKeys.FIRST_INTERVAL, 20L);
        builder.configureParam(PremiumHelperKeys.FIRST_INTERVAL_SCOPE, scope);
        builder.configureParam(PremiumHelperKeys.SECOND_INTERVAL, 120L);
        builder.configureParam(PremiumHelperKeys.SECOND_INTERVAL_SCOPE, scope);
        builder.configureParam(PremiumHelperKeys.ENABLED, Boolean.TRUE);
        builder.supportEmail(getString(2131886678));
        builder.termsAndConditionsUrl(getString(2131886697));
        builder.privacyPolicyUrl(getString(2131886684));
        builder.useTestAds();
        final PremiumHelperConfiguration premiumHelperConfiguration = builder.build();

        // one-time creation of the premium helper singleton
        com.zipoapps.premiumhelper.PremiumHelper.Companion helperCompanion = com.zipoapps.premiumhelper.PremiumHelper.Companion;
        // Double-checked creation: the outer check skips the lock, and the inner check under the
        // companion's monitor makes sure only one instance is created. The startup tracker is
        // started before the instance is built and initialized.
        if (com.zipoapps.premiumhelper.PremiumHelper.getInstanceOrNull() == null) {
            synchronized (helperCompanion) {
                if (com.zipoapps.premiumhelper.PremiumHelper.getInstanceOrNull() == null) {
                    StartupPerformanceTracker.getInstance().onStartupStarted();
                    com.zipoapps.premiumhelper.PremiumHelper premiumHelper = new com.zipoapps.premiumhelper.PremiumHelper(this, premiumHelperConfiguration);
                    com.zipoapps.premiumhelper.PremiumHelper.setInstance(premiumHelper);
                    premiumHelper.doInitialize();
                }
            }
        }

        // Every uncaught exception on any thread goes to handleCrash, which releases the effects
        // and ends the process.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public final void uncaughtException(Thread t, Throwable e) {
                handleCrash(e);
            }
        });

        // The provider must exist before the put below and before any initEffects run, because
        // getProvider returns this field and is null until now.
        provider = new CachingObjectProvider(getApplicationContext());
        if (databaseHandler == null) databaseHandler = HeadphoneDbManager.getInstance(this);
        ((HeadphonesEqualizer) getApplicationContext()).provider.put(false, "show update dial");

        // A missing key counts as compatible. Only a stored false turns the visualizer off.
        if (!(boolean) provider.get("visualizer compatible", true, Boolean.class)) visualizerCompatible = false;
        else visualizerCompatible = true;

        // init receiver for audio effect session and equalizer intents
        if (intentReceiver == null) {
            intentReceiver = new EqualizerIntentReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        filter.addAction(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
        filter.addAction("com.solleria.headphonetools.STOP_EQUALIZER");
        filter.addAction("com.solleria.headphonetools.START_EQUALIZER");
        registerReceiver(intentReceiver, filter);
    }

    /**
     * FFT frames are passed on only while an activity listener is set; otherwise they are dropped.
     * Waveform frames are always ignored.
     */
    public final void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        if (activityListener != null)
            activityListener.onFftDataCapture(visualizer, fft, samplingRate);
    }

    public final void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
    }

    /**
     * The platform runs onPreExecute first: it mutes the music stream and saves the old volume.
     * doInBackground then works the media keys, and onPostExecute rebuilds the effects and
     * restores the volume. disturbingStuff also releases the controller session first and is
     * stored in silenced.
     */
    public final void silenceOutput(final boolean disturbingStuff) {
        // effectsLocked stays true until onPostExecute, so calls made while a run is in flight are dropped.
        if (effectsLocked) return;
        effectsLocked = true;
        new BackgroundTask<Void, Void, Void>() {
            private AudioManager audioManager;
            int previousVolume;

            @Override
            public final Void doInBackground(Void[] params) {
                if (disturbingStuff)
                    EqualizerController.of(HeadphonesEqualizer.this).releaseSession();
                // With music playing, the method sends next and then previous, waiting 600 after
                // each. It then polls every 10, stopping once music is active again or after 1500
                // in total, whichever comes first.
                if (DeviceUtils.isMusicActive2(HeadphonesEqualizer.this)) {
                    MediaKeys.skipToNext(HeadphonesEqualizer.this);
                    DeviceUtils.waitForTimer(600);
                    MediaKeys.skipToPrevious(HeadphonesEqualizer.this);
                    DeviceUtils.waitForTimer(600);
                    for (int waited = 0; waited < 1500 && !DeviceUtils.isMusicActive2(HeadphonesEqualizer.this); waited += 10)
                        DeviceUtils.waitForTimer(10);
                } else {
                    MediaKeys.skipToNext(HeadphonesEqualizer.this);
                    DeviceUtils.waitForTimer(600);
                    MediaKeys.skipToPrevious(HeadphonesEqualizer.this);
                    DeviceUtils.waitForTimer(600);
                    MediaKeys.stopMedia(HeadphonesEqualizer.this);
                    int time = 1500;
                    while (true) {
                        DeviceUtils.waitForTimer(time);
                        if (!DeviceUtils.isMusicActive2(HeadphonesEqualizer.this)) break;
                        time = 10;
                    }
                }

                return null;
            }

            @Override
            public final void onPreExecute() {
                if (DeviceUtils.isMusicActive2(HeadphonesEqualizer.this)) {
                    try {
                        Toast.makeText(HeadphonesEqualizer.this, 2131886461, Toast.LENGTH_LONG).show();

                    } catch (WindowManager.BadTokenException ignore) {
                    }
                }
                // The volume is read before it is muted, so onPostExecute can put it back. For
                // example, a volume of 9 is saved, set to 0 during the key presses, and restored
                // to 9 afterwards, or to a lower level if setVolumeSafely has to step down.
                audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                silenced = disturbingStuff;
            }

            @Override
            public final void onPostExecute(Void result) {
                // The effects are rebuilt before the volume is restored, and effectsLocked is
                // cleared last, so another run cannot start while this one is still in flight.
                initEffects(HeadphonesEqualizer.this);
                setVolumeSafely(audioManager, previousVolume);
                effectsLocked = false;
            }

            @Override
            public final void onProgressUpdate(Void[] values) {
            }
        }.execute();
    }

    /**
     * A database backup task is queued, and then the receiver is unregistered. An
     * IllegalArgumentException from unregistering a receiver that is no longer registered is
     * ignored.
     */
    public final void onTerminate() {
        super.onTerminate();
        try {
            HeadphoneDbManager.getInstance(this);
            HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.UPDATE_DB));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (intentReceiver != null) {
            try {
                unregisterReceiver(intentReceiver);
            } catch (IllegalArgumentException ignore) {
            }
        }
        // Locking the instance here is separate from the class-level locking of the static release
        // methods. Each of those still takes the class monitor.
        synchronized (this) {
            releaseEqualizer();
            releaseBassBoost();
            releaseVirtualizer();
            releaseLoudness();
            releaseVisualizer();
        }
    }

    /**
     * The tracker is created on first request and reused afterwards; the method is synchronized,
     * so concurrent callers share one instance.
     */
    public synchronized com.google.android.gms.analytics.Tracker getTracker() {
        if (tracker == null) tracker = new com.google.android.gms.analytics.Tracker();
        return tracker;
    }

    public CachingObjectProvider getProvider() {
        return provider;
    }

    public Equalization getEqualization() {
        return equalization;
    }

    public Headphone getHeadphone() {
        return headphone;
    }

    public void setHeadphone(Headphone headphone) {
        this.headphone = headphone;
    }

    /**
     * The log-sending activity is started with NEW_TASK because it is launched from the
     * application context rather than an activity. The effects are then released and the process
     * exits with status 1.
     */
    public void handleCrash(Throwable exception) {
        exception.printStackTrace();
        Intent intent = new Intent();
        intent.setAction("com.solleria.SEND_LOG");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        synchronized (this) {
            releaseEqualizer();
            releaseBassBoost();
            releaseVirtualizer();
            releaseLoudness();
            releaseVisualizer();
        }
        System.exit(1);
    }

    public void setEqualization(Equalization equalization) {
        this.equalization = equalization;
    }
}
