/*
 * Supplies each ad unit id for the AdUnitIdProvider contract by reading a String from the map
 * returned by b_2.a(a_2.w), keyed by the matching PremiumHelperKeys entry. Every getter follows
 * the same lookup and ignores its boolean argument.
 */
package app.ads2;

import ads.AdUnitIdProvider;

import app.settings.PremiumHelperKeys;

public final class ConfigStringProvider extends AdUnitIdProvider {
    @Override // ads.AdUnitIdProvider
    public final String getBannerId(boolean true_false) {
        // The value is cast to String before length() is read, so a non-String value throws
        // ClassCastException and a null value throws NullPointerException.
        Object value = android.support.v4.media.b_2.a(com.zipoapps.premiumhelper.a_2.w).get(PremiumHelperKeys.BANNER_ID);
        // An empty id becomes null here and then "" below, so the stored text comes back unchanged
        // and null is never returned; for example "abc" gives "abc" and "" gives "".
        String id = (String) (((String) value).length() > 0 ? value : null);
        return id == null ? "" : id;
    }

    @Override // ads.AdUnitIdProvider
    public final String getAdaptiveBannerId(boolean true_false) {
        // Same steps as getBannerId, keyed by ADAPTIVE_BANNER_ID.
        Object value = android.support.v4.media.b_2.a(com.zipoapps.premiumhelper.a_2.w).get(PremiumHelperKeys.ADAPTIVE_BANNER_ID);
        String id = (String) (((String) value).length() > 0 ? value : null);
        return id == null ? "" : id;
    }

    @Override // ads.AdUnitIdProvider
    public final String getNativeAdaptiveId(boolean true_false) {
        Object value = android.support.v4.media.b_2.a(com.zipoapps.premiumhelper.a_2.w).get(PremiumHelperKeys.NATIVE_ADAPTIVE_ID);
        String id = (String) (((String) value).length() > 0 ? value : null);
        return id == null ? "" : id;
    }

    @Override // ads.AdUnitIdProvider
    public final String getInterstitialId(boolean true_false) {
        Object value = android.support.v4.media.b_2.a(com.zipoapps.premiumhelper.a_2.w).get(PremiumHelperKeys.INTERSTITIAL_ID);
        String id = (String) (((String) value).length() > 0 ? value : null);
        return id == null ? "" : id;
    }

    @Override // ads.AdUnitIdProvider
    public final String getMediumRectBannerId(boolean true_false) {
        Object value = android.support.v4.media.b_2.a(com.zipoapps.premiumhelper.a_2.w).get(PremiumHelperKeys.MEDIUM_RECT_BANNER_ID);
        String id = (String) (((String) value).length() > 0 ? value : null);
        return id == null ? "" : id;
    }

    @Override // ads.AdUnitIdProvider
    public final String getNativeId(boolean true_false) {
        Object value = android.support.v4.media.b_2.a(com.zipoapps.premiumhelper.a_2.w).get(PremiumHelperKeys.NATIVE_ID);
        String id = (String) (((String) value).length() > 0 ? value : null);
        return id == null ? "" : id;
    }

    @Override // ads.AdUnitIdProvider
    public final String getRewardedId(boolean true_false) {
        // Rewarded ids use the same lookup, and the caller gets an empty string when the stored
        // value is empty.
        Object value = android.support.v4.media.b_2.a(com.zipoapps.premiumhelper.a_2.w).get(PremiumHelperKeys.REWARDED_ID);
        String id = (String) (((String) value).length() > 0 ? value : null);
        return id == null ? "" : id;
    }
}
