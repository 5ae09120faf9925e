/*
 * Starts loading an AppLovin MAX banner and hands the outcome to a continuation built around the
 * caller's completion. The view is sized and configured here. BannerAdViewListener then receives
 * the continuation, listener, view and application so that it can resume once the SDK reports
 * back. Any exception during setup resumes the continuation with a failure instead, and the method
 * returns continuation.u().
 */
package app.ads2;

import android.app.Application;
import android.widget.FrameLayout;

import androidx.core.view.k0_2;
import androidx.work.x_2;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.zipoapps.ads.config.PHAdSize;

import billing.z_2;

public final class BannerAdLoader {
    public static Object loadBanner(Application application, String adUnitId, PHAdSize phAdSize, x_2 listener, wc.d_2 completion) {
        kotlinx.coroutines.l_2 continuation = new kotlinx.coroutines.l_2(1, xc.b_2.d(completion));
        continuation.v();
        try {
            // Adaptive and medium rectangle sizes are requested as MREC, all others as a plain banner
            MaxAdFormat maxAdFormat = (phAdSize != null ? phAdSize.getSizeType() : null) == PHAdSize.SizeType.ADAPTIVE || (phAdSize != null ? phAdSize.getSizeType() : null) == PHAdSize.SizeType.MEDIUM_RECTANGLE ? MaxAdFormat.MREC : MaxAdFormat.BANNER;
            String logMessage = "AppLovinBannerProvider.load()-> AdUnit: " + adUnitId;
            final MaxAdView maxAdView = new MaxAdView(adUnitId, maxAdFormat, application);
            maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            maxAdView.setRevenueListener(AdRevenueTracker.INSTANCE);
            PHAdSize.SizeType sizeType = phAdSize != null ? phAdSize.getSizeType() : null;
            boolean isRectangle = sizeType == PHAdSize.SizeType.ADAPTIVE || sizeType == PHAdSize.SizeType.MEDIUM_RECTANGLE;
            // Width -1 is MATCH_PARENT. Height is 250 dp for ADAPTIVE or MEDIUM_RECTANGLE and 50
            // dp otherwise, converted to pixels, so at density 2.0 it is 500 or 100 px; a null
            // phAdSize takes the 50 dp path.
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, AppLovinSdkUtils.dpToPx(application, isRectangle ? 250 : 50));
            maxAdView.setLayoutParams(layoutParams2);
            maxAdView.setListener(new BannerAdViewListener(continuation, listener, maxAdView, application));
            maxAdView.setId(k0_2.g());
            maxAdView.loadAd();
        } catch (Exception e) {
            // The failure is delivered only while continuation.a() holds.
            if (continuation.a()) {
                continuation.resumeWith(new z_2.b_2(e));
            }
        }
        Object result = continuation.u();
        xc.a_2 suspendedMarker = xc.a_2.COROUTINE_SUSPENDED;
        return result;
    }
}
