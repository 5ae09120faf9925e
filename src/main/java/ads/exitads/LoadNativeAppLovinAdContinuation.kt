/*
 * Loads one AppLovin native ad through the ad manager of ExitAds and hands the outcome to a
 * suspended caller through a CancellableContinuation. On success it builds a MaxNativeAdView on
 * the main thread, renders the loaded NativeAdWrapper into it and resumes with that view. On any
 * other result it logs the error and resumes with null. Both paths check that the continuation is
 * still active before resuming, so a cancelled caller is never resumed.
 */
package ads.exitads

import android.content.Context
import android.view.View
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import billing.AdLoadResult
import app.ads2.NativeAdWrapper
import premium.offer.R
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * Continuation for [ExitAds.loadNativeAppLovinExitAd].
 */
internal class LoadNativeAppLovinAdContinuation(
    private val exitAds: ExitAds,
    private val continuation: CancellableContinuation<View?>,
    private val context: Context
) {
    /** Builds a native ad view */
    private class NativeAdViewBuilderContinuation(
        private val exitAds: ExitAds,
        private val context: Context
    ) {
        /**
         * Creates a new view on each call; no ad content is set here, since rendering happens
         * afterwards in the outer invoke.
         */
        operator fun invoke(): MaxNativeAdView {
            // The binder ties each ad asset to a view id inside the exit ad layout, so that layout
            // must contain every id set below.
            return MaxNativeAdViewBinder.Builder(R.layout.max_exit_ad_native_layout)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(R.id.advertiser_textView)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build().let { viewBinder ->
                    MaxNativeAdView(viewBinder, context)
                }
        }
    }

    /**
     * Only an AdLoadSuccess is rendered; any other result type resumes with null, and its logged
     * error is null unless it is an AdLoadFailure.
     */
    suspend operator fun invoke() {
        // Load appLovin exit ad
        when (val result = exitAds.adManager.loadAd(true, null)) {
            is AdLoadResult.AdLoadSuccess -> {
                // Continuation canceled
                if (!continuation.isActive) return

                // Build a native ad view on the main thread
                val nativeAdView = withContext(Dispatchers.Main) {
                    // Building the view touches Android views, so it runs on Dispatchers.Main;
                    // once withContext returns, rendering and resuming continue on the caller's
                    // dispatcher.
                    NativeAdViewBuilderContinuation(exitAds, context).invoke()
                }
                // Get the ad wrapper
                val ad = result.value() as NativeAdWrapper
                // Render ad view
                ad.adLoader.render(nativeAdView, ad.nativeAd)
                // Resume with the rendered view
                continuation.resume(nativeAdView)
            }
            else -> {
                // Log error
                exitAds.log2.log("AppLovin exit ad failed to load. Error: ${(result as? AdLoadResult.AdLoadFailure)?.error()}")
                // Continuation canceled
                if (!continuation.isActive) return
                // Resume with null
                continuation.resume(null)
            }
        }
    }
}
