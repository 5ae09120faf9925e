/*
 * Loads an AppLovin native ad and reports the outcome through the caller's continuation. The ADMOB
 * provider and an empty ad unit id resume with an AdLoadFailure at once; otherwise
 * NativeAdLoaderFactory starts a load and two x_2 callback objects turn the failure or loaded
 * callback into AdLoadFailure or AdLoadSuccess. For any other provider the continuation is not
 * resumed here.
 */
package ads

import androidx.work.x_2
import app.ads2.NativeAdLoaderFactory
import app.ads2.NativeAdWrapper
import app.settings.PremiumHelperKeys.AdProvider
import billing.AdLoadResult
import billing.AdLoadResult.AdLoadFailure
import billing.AdLoadResult.AdLoadSuccess
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal suspend fun AdManager.loadAppLovinNativeAd(
    adUnitId: String,
    isDark: Boolean,
    cont: CancellableContinuation<AdLoadResult<NativeAdWrapper>>
) {
    when (adProvider()) {
        AdProvider.ADMOB -> {
            cont.resume(
                AdLoadFailure(
                    IllegalStateException("This function is used to load AppLovin native apps only. For AdMob use loadAndGetNativeAd()")
                )
            )
        }
        AdProvider.APPLOVIN -> {
            // An empty id fails fast, so no loader is created.
            if (adUnitId.isEmpty()) {
                cont.resume(
                    AdLoadFailure(
                        IllegalStateException("No ad unitId defined")
                    )
                )
            } else {
                NativeAdLoaderFactory(adUnitId).loadNativeAd(
                    application(),
                    object : x_2() {
                        // Wraps the AdLoadError's message in an IllegalStateException inside
                        // AdLoadFailure.
                        override fun c(adError: AdLoadError) {
                            cont.resume(
                                AdLoadFailure(
                                    IllegalStateException(adError.message)
                                )
                            )                        }
                    },
                    object : x_2() {
                        override fun f(nativeAdLoader: MaxNativeAdLoader, maxNativeAd: MaxAd?) {
                            // Skipped once the continuation is cancelled or already resumed, so a
                            // late callback does nothing.
                            if (cont.isActive) {
                                // A null MaxAd means nothing usable was loaded, so it resumes with
                                // a "The ad is empty" failure instead of a wrapper.
                                if (maxNativeAd != null) {
                                    cont.resume(
                                        AdLoadSuccess(
                                            NativeAdWrapper(nativeAdLoader, maxNativeAd)
                                        )
                                    )
                                } else {
                                    cont.resume(AdLoadFailure(IllegalStateException("The ad is empty")))
                                }
                            }
                        }
                    },
                    isDark
                )
            }
        }
        else -> { }
    }
}
