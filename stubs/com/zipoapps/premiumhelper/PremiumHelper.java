// Stand-in for the PremiumHelper SDK's main class (ZipoApps, com.zipoapps.premiumhelper.PremiumHelper),
// which is not available. No ads, no offers, no billing: the user is unpaid unless a test's own call
// to setPremiumForTests(true) says otherwise.
package com.zipoapps.premiumhelper;

import android.app.Activity;
import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration;

public class PremiumHelper {
    public static final Companion Companion = new Companion();
    private static volatile PremiumHelper instance;
    private static volatile boolean premium;

    private final Application application;
    private final PremiumHelperConfiguration configuration;

    public PremiumHelper(Application application, PremiumHelperConfiguration configuration) {
        this.application = application;
        this.configuration = configuration;
    }

    public static final class Companion {
        public PremiumHelper getInstance() {
            return PremiumHelper.getInstance();
        }
    }

    /** Callback of an interstitial; the stand-in shows none. */
    public interface InterstitialCallback {
    }

    /** The current helper; one without configuration when the Application did not create it. */
    public static PremiumHelper getInstance() {
        if (instance == null) {
            synchronized (Companion) {
                if (instance == null) instance = new PremiumHelper(null, null);
            }
        }
        return instance;
    }

    public static PremiumHelper getInstanceOrNull() {
        return instance;
    }

    public static void setInstance(PremiumHelper helper) {
        instance = helper;
    }

    /** Starts the SDK's services: the stand-in has none. */
    public void doInitialize() {
    }

    public PremiumHelperConfiguration getConfiguration() {
        return configuration;
    }

    /** Billing answer: unpaid unless a test sets it. */
    public boolean hasActivePurchase() {
        return premium;
    }

    /** Tests only. */
    public static void setPremiumForTests(boolean value) {
        premium = value;
    }

    /** May the main activity close on Back? The real SDK may show an exit ad first; no ads here. */
    public boolean onMainActivityBackPressed(Activity activity) {
        return true;
    }

    /** No ads here. */
    public void showInterstitialAd(Activity activity, InterstitialCallback callback, boolean delayed, boolean onNextActivity) {
    }

    /** The next return to the app counts as no new start (no relaunch offer or ad then). */
    public void ignoreNextAppStart() {
    }

    /** The real SDK may show the rate dialog or an ad at a happy moment; the stand-in shows none. */
    public void onHappyMoment(AppCompatActivity activity) {
    }

    /** No offers without billing. */
    public void showPremiumOffering(AppCompatActivity activity, int theme, int requestCode, String source) {
    }
}
