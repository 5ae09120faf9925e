/*
 * Contract for an ad backend. It is initialized with configuration, unit ids and test and adaptive
 * flags, awaited through a continuation with a timeout, checked with canShowAd, and then asked to
 * show an ad.
 */
package ads;

import android.app.Activity;
import android.app.Application;

import async.Resumable;

import com.zipoapps.premiumhelper.Configuration;

public interface AdsController {
    boolean canShowAd();

    Object awaitInitialization(long timeout, Resumable<? super Boolean> continuation);

    void initialize(Activity activity, Configuration configuration, boolean testAds, Application application, AdUnitIdProvider adUnitIdProvider, boolean useAdaptive);

    void showAd(Activity activity, AdUnitIdProvider adUnitIdProvider, boolean testAds);
}
