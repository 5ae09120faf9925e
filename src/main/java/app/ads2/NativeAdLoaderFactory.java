/*
 * Loads one AppLovin MAX native ad for the stored unit id. Each call creates a fresh
 * MaxNativeAdLoader, attaches a revenue listener and a NativeAdListener that holds the
 * continuation, and starts loading. The caller gets continuation.u(), and setup exceptions resume
 * the continuation with z_2.b_2.
 */
package app.ads2;

import android.app.Application;

import com.applovin.mediation.nativeAds.MaxNativeAdLoader;

import ads.NativeAdLoadFailListener;
import ads.NativeAdLoadedListener;

import billing.z_2;

public final class NativeAdLoaderFactory {
    private final String adUnitId;

    public NativeAdLoaderFactory(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public final Object loadNativeAd(
            Application context,
            NativeAdLoadFailListener loadFailListener,
            NativeAdLoadedListener loadedListener,
            boolean isPremium,
            wc.d_2 completion) {
        kotlinx.coroutines.l_2 continuation = new kotlinx.coroutines.l_2(1, xc.b_2.d(completion));
        continuation.v();
        try {
            MaxNativeAdLoader maxNativeAdLoader = new MaxNativeAdLoader(this.adUnitId, context);
            // isPremium is passed to the revenue listener, where it decides whether an impression
            // is also tracked.
            maxNativeAdLoader.setRevenueListener(new NativeAdRevenueListener(isPremium, loadFailListener));
            maxNativeAdLoader.setNativeAdListener(new NativeAdListener(loadedListener, maxNativeAdLoader, loadFailListener, continuation));
            maxNativeAdLoader.loadAd();
        } catch (Exception e) {
            if (continuation.a()) {
                continuation.resumeWith(new z_2.b_2(e));
            }
        }
        Object result = continuation.u();
        xc.a_2 suspendedMarker = xc.a_2.COROUTINE_SUSPENDED;
        return result;
    }
}
