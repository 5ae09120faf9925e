/*
 * Subclasses supply one ad unit id per ad format, each in a test or live variant chosen by
 * testAds, and getAdUnitId picks among them by ad type. Banner, native and medium-rectangle
 * requests can prefer an adaptive id when useAdaptive is set. Interstitial and rewarded requests
 * ignore useAdaptive.
 */
package ads;

import com.google.android.gms.internal.ads.qo2;

public abstract class AdUnitIdProvider {
    public abstract String getAdaptiveBannerId(boolean testAds);

    public abstract String getBannerId(boolean testAds);

    public abstract String getInterstitialId(boolean testAds);

    public abstract String getMediumRectBannerId(boolean testAds);

    public abstract String getNativeAdaptiveId(boolean testAds);

    public abstract String getNativeId(boolean testAds);

    public abstract String getRewardedId(boolean testAds);

    // With useAdaptive set, an empty adaptive id falls back to the regular one.
    public final String getAdUnitId(AdManager.AdType adType, boolean useAdaptive, boolean testAds) {
        String adaptiveBannerId;
        // The same testAds flag is passed to whichever getter is chosen, so test and live ids are
        // never mixed within one lookup.
        switch (adType) {
            case INTERSTITIAL:
                adaptiveBannerId = getInterstitialId(testAds);
                break;
            case BANNER:
                if (useAdaptive) {
                    adaptiveBannerId = getAdaptiveBannerId(testAds);
                    // Only a zero-length adaptive id triggers the fallback. A null adaptive id
                    // throws here instead of falling back.
                    if (adaptiveBannerId.length() != 0) {
                        break;
                    }
                    adaptiveBannerId = getBannerId(testAds);
                    break;
                }
                adaptiveBannerId = getBannerId(testAds);
                break;
            case NATIVE:
                if (useAdaptive) {
                    adaptiveBannerId = getNativeAdaptiveId(testAds);
                    if (adaptiveBannerId.length() != 0) {
                        break;
                    }
                    adaptiveBannerId = getNativeId(testAds);
                    break;
                }
                adaptiveBannerId = getNativeId(testAds);
                break;
            // Medium rectangles have no adaptive id of their own. With useAdaptive set they reuse
            // the adaptive banner id and use the medium-rect id only when that is empty.
            case BANNER_MEDIUM_RECT:
                if (useAdaptive) {
                    adaptiveBannerId = getAdaptiveBannerId(testAds);
                    if (adaptiveBannerId.length() != 0) {
                        break;
                    }
                    adaptiveBannerId = getMediumRectBannerId(testAds);
                    break;
                }
                adaptiveBannerId = getMediumRectBannerId(testAds);
                break;
            case REWARDED:
                adaptiveBannerId = getRewardedId(testAds);
                break;
            // Reached only for an ad type not handled above. The method throws rather than
            // returning an id.
            default:
                throw new qo2();
        }
        return adaptiveBannerId;
    }
}
