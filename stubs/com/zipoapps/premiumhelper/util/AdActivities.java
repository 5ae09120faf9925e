// Stand-in for the PremiumHelper SDK's ad-activity check (ZipoApps; in the tree as the R8-merged
// androidx.lifecycle.v0_2.isAdActivity, which needs the ad SDKs' classes): the same test by class name.
package com.zipoapps.premiumhelper.util;

import android.app.Activity;

public final class AdActivities {
    public static boolean isAdActivity(Activity activity) {
        String name = activity.getClass().getName();
        return name.equals("com.google.android.gms.ads.AdActivity")
                || name.equals("com.applovin.adview.AppLovinFullscreenActivity")
                || name.equals("com.facebook.ads.AudienceNetworkActivity");
    }
}
