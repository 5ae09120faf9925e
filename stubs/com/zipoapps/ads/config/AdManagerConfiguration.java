// Stand-in for the PremiumHelper SDK's ad unit configuration (ZipoApps), not available.
// The stand-in loads no ads; it keeps the ad unit ids only.
package com.zipoapps.ads.config;

public final class AdManagerConfiguration {
    public final String banner, interstitial, rewarded, nativeAd, exitBanner, exitNative;

    AdManagerConfiguration(Builder b) {
        banner = b.banner;
        interstitial = b.interstitial;
        rewarded = b.rewarded;
        nativeAd = b.nativeAd;
        exitBanner = b.exitBanner;
        exitNative = b.exitNative;
    }

    public static final class Builder {
        String banner, interstitial, rewarded, nativeAd, exitBanner, exitNative;

        public Builder bannerAd(String id) { banner = id; return this; }

        public Builder interstitialAd(String id) { interstitial = id; return this; }

        public Builder rewardedAd(String id) { rewarded = id; return this; }

        public Builder nativeAd(String id) { nativeAd = id; return this; }

        public Builder exitBannerAd(String id) { exitBanner = id; return this; }

        public Builder exitNativeAd(String id) { exitNative = id; return this; }

        public AdManagerConfiguration build() { return new AdManagerConfiguration(this); }
    }
}
