/*
 * Loads one banner ad inside a suspending call and returns its outcome. Each call creates a fresh
 * `AdView` and sizes and centers it. It attaches `BannerPaidListener` for revenue events and
 * `BannerAdListener` for load callbacks, then starts the request. `BannerAdListener` receives the
 * continuation, so the load result comes through it. If the setup itself throws, the exception
 * becomes an `AdLoadFailure` instead of propagating.
 */
package ads.interstitial;

import android.app.Application;
import android.widget.FrameLayout;

import androidx.work.x_2;

import com.google.android.gms.ads.AdView;
import com.zipoapps.ads.config.PHAdSize;

import adsdk.AdRequest;
import adsdk.AdSize;

import billing.AdLoadResult;

import coroutines.Continuation;

import kotlinx.coroutines.l_2;

import runtime.Preconditions;

import suspension.Continuations;
import suspension.SuspendState;

public final class BannerAdLoader {

    private final String adUnitId;

    public BannerAdLoader(String adUnitId) {
        Preconditions.checkParameterNotNull(adUnitId, "adUnitId");
        this.adUnitId = adUnitId;
    }

    public final Object loadBanner(Application application, PHAdSize pHAdSize, x_2 listener, Continuation continuation) {
        // The continuation wraps the caller's intercepted continuation, so the result is delivered
        // on the caller's dispatcher.
        l_2 cancellableContinuationImpl = new l_2<>(1, Continuations.intercepted(continuation));
        cancellableContinuationImpl.v();
        try {
            AdView adView = new AdView(application);
            AdSize adSize;
            // Falls back to the standard banner size when no size is given or `asAdSize` yields
            // null.
            if (pHAdSize == null || (adSize = pHAdSize.asAdSize(application)) == null) {
                adSize = AdSize.BANNER;
                Preconditions.checkValueNotNull(adSize, "BANNER");
            }
            adView.i(adSize);
            // -2 is WRAP_CONTENT in both directions, and gravity 17 is Gravity.CENTER, so the
            // banner sits centered in a FrameLayout.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
            layoutParams.gravity = 17;
            adView.setLayoutParams(layoutParams);
            adView.j(this.adUnitId);
            adView.k(new BannerPaidListener(adView));
            adView.h(new BannerAdListener(listener, cancellableContinuationImpl, application, adView));
            adView.e(new AdRequest.Builder().build());
        } catch (Exception e) {
            // The failure is written only when this check on the continuation passes, so a
            // callback that already resumed it is not overridden.
            if (cancellableContinuationImpl.a()) {
                cancellableContinuationImpl.resumeWith(new AdLoadResult.AdLoadFailure(e));
            }
        }
        // Suspends until a listener callback resumes the continuation.
        Object t = cancellableContinuationImpl.u();
        SuspendState coroutineSingletons = SuspendState.COROUTINE_SUSPENDED;
        return t;
    }
}
