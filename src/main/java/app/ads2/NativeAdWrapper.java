/*
 * Pairs a MaxAd with a MaxNativeAdLoader, replacing the record's generated hashCode and toString.
 */
package app.ads2;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;

public record NativeAdWrapper(MaxNativeAdLoader adLoader, MaxAd nativeAd) {
    @Override
    public int hashCode() {
        // A null component throws NullPointerException.
        return nativeAd.hashCode() + adLoader.hashCode() * 31;
    }

    @Override
    public String toString() {
        return android.support.v4.media.b_2.b("AppLovinNativeAdWrapper(adLoader=").append(adLoader).append(", nativeAd=")
                .append(nativeAd).append(')').toString();
    }
}
