/*
 * Handles revenue callbacks for native ads loaded by NativeAdLoaderFactory. Each paid event is
 * sent to trackAdRevenue, and for non-premium loads a NATIVE ad impression is tracked first.
 */
package app.ads2;

import androidx.work.x_2;

import com.android.billingclient.api.w_2;
import com.applovin.exoplayer2.a.d1_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

import ads.AdManager;
import ads.NativeAdLoadFailListener;

final class NativeAdRevenueListener implements MaxAdRevenueListener {
    final boolean isPremium;
    final NativeAdLoadFailListener loadFailListener;

    NativeAdRevenueListener(boolean isPremium, NativeAdLoadFailListener loadFailListener) {
        this.isPremium = isPremium;
        this.loadFailListener = loadFailListener;
    }

    @Override // com.applovin.mediation.MaxAdRevenueListener
    public final void onAdRevenuePaid(MaxAd maxAd) {
        if (!isPremium) {
            d1_2.c(com.zipoapps.premiumhelper.a_2.w).trackAdImpression(AdManager.AdType.NATIVE, null);
        }
        com.zipoapps.premiumhelper.a_2.a_3.a().s().trackAdRevenue(w_2.c(maxAd));
        // getClass() only throws NullPointerException when loadFailListener is null; no listener
        // method is called.
        loadFailListener.getClass();
    }
}
