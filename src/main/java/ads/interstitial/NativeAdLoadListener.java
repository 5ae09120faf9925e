/*
 * Turns SDK native-ad listener callbacks into a load outcome for a suspended caller, and also
 * notifies a fail/click listener. A successful load resumes the continuation with `UnitValue` and
 * does not carry the ad. A failure is logged and reported with the category "native", resumes the
 * caller with an `IllegalStateException`, and is then passed to the listener as a `LoadAdError`.
 * The continuation is always written before the listener is called.
 */
package ads.interstitial;

import android.app.Application;
import android.content.Context;

import androidx.work.x_2;

import ads.AdErrorReporter;
import ads.AdManager.NativeAdLoad.AdMobNativeAdLoadFailListener;
import ads.LoadAdError;

import adsdk.AdError;
import adsdk.AdListener;
import adsdk.AdLoadError;

import billing.AdLoadResult;

import core.UnitValue;

import kotlinx.coroutines.k_2;
import kotlinx.coroutines.l_2;

import logging.Logger;

import runtime.Preconditions;

public final class NativeAdLoadListener extends AdListener {

    final k_2<AdLoadResult<UnitValue>> continuation;

    final x_2 listener;

    final Context context;

    NativeAdLoadListener(l_2 cancellableContinuation, AdMobNativeAdLoadFailListener adMobNativeAdLoadFailListener, Application application) {
        this.continuation = cancellableContinuation;
        this.listener = adMobNativeAdLoadFailListener;
        this.context = application;
    }

    @Override
    public final void onAdClicked() {
        // Clicks are only forwarded to the listener and never touch the continuation.
        listener.a();
    }

    @Override
    public final void onAdFailedToLoad(AdLoadError error) {
        Preconditions.checkParameterNotNull(error, "error");
        // For an error with code 3 and message "No fill", this logs "AdMobNative: Failed to load 3
        // (No fill)".
        Logger.tag("PremiumHelper").error(android.support.v4.media.b_2.b("AdMobNative: Failed to load ").append(error.getCode()).append(" (").append(error.getMessage()).append(')').toString());
        int initToken = AdErrorReporter.INIT_TOKEN;
        AdErrorReporter.reportLoadFailure(this.context, "native", error.getMessage());
        // Guarded by the check so a second callback cannot resume the caller twice.
        if (this.continuation.a()) {
            String errorMessage = error.getMessage();
            // Only the message is kept; the code and domain reach the caller solely through the
            // listener below.
            IllegalStateException exception = new IllegalStateException(errorMessage);
            this.continuation.resumeWith(new AdLoadResult.AdLoadFailure(exception));
        }
        x_2 adMobNativeAdLoadFailListener = this.listener;
        int code = error.getCode();
        String message = error.getMessage();
        // These checks throw if message or domain is null, which happens after the caller was
        // already resumed, so only the listener notification is lost.
        Preconditions.checkValueNotNull(message, "error.message");
        String domain = error.getDomain();
        Preconditions.checkValueNotNull(domain, "error.domain");
        AdError cause = error.getCause();
        // The cause message is null when the error has no underlying cause.
        adMobNativeAdLoadFailListener.c(new LoadAdError(code, message, domain, cause != null ? cause.getMessage() : null));
    }

    @Override
    public final void onAdLoaded() {
        if (this.continuation.a()) {
            // The caller gets only a success marker, not the ad itself.
            this.continuation.resumeWith(new AdLoadResult.AdLoadSuccess<>(UnitValue.INSTANCE));
        }
        this.listener.d();
    }
}
