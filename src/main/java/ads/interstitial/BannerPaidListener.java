/*
 * Forwards a banner's paid event to the offer helper. It sends the view's ad unit ID, the ad value
 * and the mediation adapter class name.
 */
package ads.interstitial;

import com.applovin.exoplayer2.a.d1_2;
import com.google.android.gms.ads.AdView;

import adsdk.AdValue;
import adsdk.PaidEventListener;
import adsdk.ResponseInfo;

import premium.offer.OfferHelper;

import runtime.Preconditions;

final class BannerPaidListener implements PaidEventListener {

    final AdView adView;

    BannerPaidListener(AdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        OfferHelper offerHelper = d1_2.c(com.zipoapps.premiumhelper.a_2.w);
        String adUnitId = adView.c();
        // Throws if the view has no ad unit ID, so no event is tracked without one.
        Preconditions.checkValueNotNull(adUnitId, "adUnitId");
        ResponseInfo mediationAdapterClassName = adView.d();
        // Null when the view has no response info, and the event is still tracked.
        String adSourceName = mediationAdapterClassName != null ? mediationAdapterClassName.getMediationAdapterClassName() : null;
        offerHelper.trackPaidEvent(adUnitId, adValue, adSourceName);
    }
}
