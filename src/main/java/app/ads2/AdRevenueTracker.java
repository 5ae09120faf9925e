/*
 * Forwards every paid-revenue callback from an AppLovin MAX ad to trackAdRevenue, passing it
 * w_2.c(maxAd); the one shared INSTANCE serves all callers.
 */
package app.ads2;

import com.android.billingclient.api.w_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

final class AdRevenueTracker implements MaxAdRevenueListener {
    public static final AdRevenueTracker INSTANCE = new AdRevenueTracker();

    @Override // com.applovin.mediation.MaxAdRevenueListener
    public final void onAdRevenuePaid(MaxAd maxAd) {
        com.zipoapps.premiumhelper.a_2.a_3.a().s().trackAdRevenue(w_2.c(maxAd));
    }
}
