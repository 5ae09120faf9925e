/*
 * Loads one interstitial ad inside a suspending call. It starts the SDK load with a default
 * request and an `InterstitialLoadCallback` that holds the continuation, this loader and the
 * activity. That callback supplies the outcome. An exception thrown while starting the load is
 * turned into an `AdLoadFailure`.
 */
package ads.interstitial;

import android.app.Activity;

import adsdk.AdRequest;

import billing.AdLoadResult;

import coroutines.Continuation;

import interstitialads.InterstitialAdWrapper;

import kotlinx.coroutines.l_2;

import runtime.Preconditions;

import suspension.Continuations;
import suspension.SuspendState;

public final class InterstitialAdLoader {

    private final String adUnitId;

    public InterstitialAdLoader(String adUnitId) {
        Preconditions.checkParameterNotNull(adUnitId, "adUnitId");
        this.adUnitId = adUnitId;
    }

    /**
     * Static accessor that lets `InterstitialPaidListener` read the private ad unit ID when
     * tracking revenue.
     */
    public static final String getAdUnitId(InterstitialAdLoader interstitialAdLoader) {
        return interstitialAdLoader.adUnitId;
    }

    public final Object loadInterstitial(Activity activity, Continuation continuation) {
        l_2 cancellableContinuationImpl = new l_2<>(1, Continuations.intercepted(continuation));
        cancellableContinuationImpl.v();
        try {
            InterstitialAdWrapper.load(activity, this.adUnitId, new AdRequest.Builder().build(), new InterstitialLoadCallback(cancellableContinuationImpl, this, activity));
        } catch (Exception e) {
            // Resumes only if the check on the continuation passes, so a result already set by the
            // callback is kept.
            if (cancellableContinuationImpl.a()) {
                cancellableContinuationImpl.resumeWith(new AdLoadResult.AdLoadFailure(e));
            }
        }
        // Suspends until the load callback resumes the continuation.
        Object t = cancellableContinuationImpl.u();
        SuspendState coroutineSingletons = SuspendState.COROUTINE_SUSPENDED;
        return t;
    }
}
