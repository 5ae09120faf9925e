/*
 * Bridges AppLovin MAX native-ad callbacks to two app listeners and to a continuation. A
 * successful load notifies loadedListener.f and loadFailListener.d, then resumes the continuation
 * with z_2.c_2(u_2.a). A failure reports a LoadAdError to loadFailListener.c, then resumes with
 * z_2.b_2 holding an IllegalStateException. Clicks go to loadFailListener.a, and expiry notifies
 * no listener.
 */
package app.ads2;

import androidx.work.x_2;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import ads.LoadAdError;
import ads.NativeAdLoadFailListener;
import ads.NativeAdLoadedListener;

import billing.z_2;

import tc.u_2;

public final class NativeAdListener extends MaxNativeAdListener {
    final NativeAdLoadedListener loadedListener;
    final MaxNativeAdLoader loader;
    final NativeAdLoadFailListener loadFailListener;
    /**
     * Passed in by NativeAdLoaderFactory.loadNativeAd; only the load and failure callbacks resume
     * it, each only while a() is true.
     */
    final kotlinx.coroutines.k_2<z_2<u_2>> continuation;

    NativeAdListener(
            final NativeAdLoadedListener loadedListener,
            final MaxNativeAdLoader maxNativeAdLoader,
            final NativeAdLoadFailListener loadFailListener,
            final kotlinx.coroutines.l_2 continuation) {
        this.loadedListener = loadedListener;
        this.loader = maxNativeAdLoader;
        this.loadFailListener = loadFailListener;
        this.continuation = continuation;
    }

    @Override // com.applovin.mediation.nativeAds.MaxNativeAdListener
    public final void onNativeAdClicked(MaxAd maxAd) {
        // getClass() on a null loadedListener throws NullPointerException; the call has no other
        // effect.
        loadedListener.getClass();
        loadFailListener.a();
    }

    @Override // com.applovin.mediation.nativeAds.MaxNativeAdListener
    public final void onNativeAdExpired(MaxAd maxAd) {
        loadedListener.getClass();
    }

    @Override // com.applovin.mediation.nativeAds.MaxNativeAdListener
    public final void onNativeAdLoadFailed(
            String maxError,
            MaxError maxErrorNullable) {
        loadedListener.getClass();
        // The String argument is unused. With a null MaxError the reported code is -1 and the
        // message is "", while the exception's message is null.
        String message = maxErrorNullable != null ? maxErrorNullable.getMessage() : null;
        this.loadFailListener.c(
                new LoadAdError(
                        maxErrorNullable != null ? maxErrorNullable.getCode() : -1,
                        message == null ? "" : message, "", null));
        kotlinx.coroutines.k_2<z_2<u_2>> pending = this.continuation;
        if (pending.a()) {
            pending.resumeWith(
                    new z_2.b_2(
                            new IllegalStateException(
                                    maxErrorNullable != null
                                            ? maxErrorNullable.getMessage()
                                            : null)));
        }
    }

    @Override // com.applovin.mediation.nativeAds.MaxNativeAdListener
    public final void onNativeAdLoaded(
            MaxNativeAdView maxNativeAdView,
            MaxAd maxAd) {
        // Both listeners are notified before the continuation is resumed.
        this.loadedListener.f(this.loader, maxAd);
        this.loadFailListener.d();
        kotlinx.coroutines.k_2<z_2<u_2>> pending = this.continuation;
        if (pending.a()) {
            pending.resumeWith(new z_2.c_2<>(u_2.a));
        }
    }
}
