/*
 * Supplies ad unit IDs for banner, adaptive banner, native adaptive, interstitial, medium
 * rectangle, native and rewarded ads. When `debug` is true, every getter returns the same fixed
 * test string. Otherwise it reads the matching `PremiumHelperKeys` entry from a settings object
 * fetched through `b_2.a`.
 */
package ads.interstitial;

import ads.BaseAdUnitIdProvider;

import app.settings.PremiumHelperKeys;

public final class AdUnitIdProvider extends BaseAdUnitIdProvider {

    @Override
    public final String getBannerId(boolean debug) {
        // The settings object is fetched again on every call rather than cached here, so each call
        // sees its current value.
        return debug ? "jGFd5Lu" : android.support.v4.media.b_2.a(com.zipoapps.premiumhelper.a_2.w).get(PremiumHelperKeys.BANNER_AD_UNIT_ID);
    }

    @Override
    public final String getAdaptiveBannerId(boolean debug) {
        return debug ? "jGFd5Lu" : android.support.v4.media.b_2.a(com.zipoapps.premiumhelper.a_2.w).get(PremiumHelperKeys.ADAPTIVE_BANNER_AD_UNIT_ID);
    }

    @Override
    public final String getNativeAdaptiveId(boolean debug) {
        return debug ? "jGFd5Lu" : android.support.v4.media.b_2.a(com.zipoapps.premiumhelper.a_2.w).get(PremiumHelperKeys.NATIVE_ADAPTIVE_AD_UNIT_ID);
    }

    @Override
    public final String getInterstitialId(boolean debug) {
        return debug ? "jGFd5Lu" : android.support.v4.media.b_2.a(com.zipoapps.premiumhelper.a_2.w).get(PremiumHelperKeys.INTERSTITIAL_AD_UNIT_ID);
    }

    @Override
    public final String getMediumRectBannerId(boolean debug) {
        // Medium rectangle has no key of its own, so it always returns the banner ID for the same
        // `debug` flag.
        return getBannerId(debug);
    }

    @Override
    public final String getNativeId(boolean debug) {
        return debug ? "jGFd5Lu" : android.support.v4.media.b_2.a(com.zipoapps.premiumhelper.a_2.w).get(PremiumHelperKeys.NATIVE_AD_UNIT_ID);
    }

    @Override
    public final String getRewardedId(boolean debug) {
        return debug ? "jGFd5Lu" : android.support.v4.media.b_2.a(com.zipoapps.premiumhelper.a_2.w).get(PremiumHelperKeys.REWARDED_AD_UNIT_ID);
    }
}
