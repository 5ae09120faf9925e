/*
 * Reports an interstitial's paid event to the offer helper. It sends the loader's ad unit ID, the
 * ad value and the ad's mediation adapter class name.
 */
package ads.interstitial;

import com.applovin.exoplayer2.a.d1_2;

import adsdk.AdValue;
import adsdk.PaidEventListener;

import interstitialads.InterstitialAdWrapper;

final class InterstitialPaidListener implements PaidEventListener {

    final InterstitialAdLoader loader;

    final InterstitialAdWrapper ad;

    InterstitialPaidListener(InterstitialAdLoader interstitialAdLoader, InterstitialAdWrapper interstitialAdWrapper) {
        this.loader = interstitialAdLoader;
        this.ad = interstitialAdWrapper;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        // Unlike the banner listener, this dereferences the response info with no null check.
        d1_2.c(com.zipoapps.premiumhelper.a_2.w).trackPaidEvent(InterstitialAdLoader.getAdUnitId(loader), adValue, this.ad.getResponseInfo().getMediationAdapterClassName());
    }
}
