/*
 * Loads a native ad inside a suspending call through an SDK `AdLoader`. The loaded ad is handed to
 * `NativeAdReadyHandler`, which gets the caller's listener, the flag and this loader. Success or
 * failure goes through `NativeAdLoadListener`, which resumes the continuation with a unit result.
 * Video in the ad starts muted. Exceptions while building or starting the load become an
 * `AdLoadFailure`.
 */
package ads.interstitial;

import android.app.Application;

import ads.AdManager.NativeAdLoad.AdMobNativeAdLoadFailListener;

import adsdk.AdLoader;
import adsdk.AdRequest;
import adsdk.VideoOptions;

import billing.AdLoadResult;

import coroutines.Continuation;

import kotlinx.coroutines.l_2;

import nativeads.NativeAdOptions;

import runtime.Preconditions;

import suspension.Continuations;
import suspension.SuspendState;

public final class NativeAdLoader {

    private final String adUnitId;

    public NativeAdLoader(String adUnitId) {
        Preconditions.checkParameterNotNull(adUnitId, "adUnitId");
        this.adUnitId = adUnitId;
    }

    /**
     * Static accessor exposing the private ad unit ID to code outside this instance.
     */
    public static final String getAdUnitId(NativeAdLoader nativeAdLoader) {
        return nativeAdLoader.adUnitId;
    }

    public final Object loadNative(Application application, AdMobNativeAdLoadFailListener adMobNativeAdLoadFailListener, com.google.android.gms.ads.nativead.a_2.c_2 nativeAdLoadedListener, boolean flag, Continuation continuation) {
        l_2 cancellableContinuationImpl = new l_2<>(1, Continuations.intercepted(continuation));
        cancellableContinuationImpl.v();
        try {
            AdLoader.Builder builder = new AdLoader.Builder(application, this.adUnitId);
            // The ad object itself goes to this handler, not to the suspended caller.
            builder.forNativeAd(new NativeAdReadyHandler(nativeAdLoadedListener, flag, this));
            // This listener is what resumes the continuation, so without it the call would never
            // complete on a normal load.
            builder.withAdListener(new NativeAdLoadListener(cancellableContinuationImpl, adMobNativeAdLoadFailListener, application));
            NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
            VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
            videoOptionsBuilder.startMuted();
            optionsBuilder.setVideoOptions(videoOptionsBuilder.build());
            optionsBuilder.setOptionEnabled(true);
            builder.withNativeAdOptions(optionsBuilder.build());
            builder.build().loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            // Resumes with the exception only if the check on the continuation passes, so a result
            // already delivered by the listener stands.
            if (cancellableContinuationImpl.a()) {
                cancellableContinuationImpl.resumeWith(new AdLoadResult.AdLoadFailure(e));
            }
        }
        // Suspends until the ad listener resumes the continuation.
        Object t = cancellableContinuationImpl.u();
        SuspendState coroutineSingletons = SuspendState.COROUTINE_SUSPENDED;
        return t;
    }
}
