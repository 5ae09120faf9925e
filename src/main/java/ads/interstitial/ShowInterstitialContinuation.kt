/*
 * Reads the current interstitial load result once and acts on it. On failure it clears the result
 * flow, passes an AdError to the listener and calls the manager's showAd. On success it checks the
 * show policy, clears the result flow, attaches callbacks that forward ad events to the listener,
 * optionally waits, shows the ad and then calls showAd. Any other result does nothing.
 */
package ads.interstitial

import android.app.Activity
import androidx.fragment.app.s_2
import billing.AdLoadResult.AdLoadFailure
import billing.AdLoadResult.AdLoadSuccess
import com.google.android.gms.ads.FullScreenContentCallback
import com.zipoapps.premiumhelper.PremiumHelper
import ads.AdError
import ads.AdUnitIdProvider
import util.DelayHelper
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

internal suspend fun showInterstitialAd(
    manager: AdMobInterstitialManager,
    activity: Activity,
    options: AdUnitIdProvider,
    forceShow: Boolean,
    withDelay: Boolean,
    listener: s_2?
) {
    // first() on a state flow returns its current value at once instead of waiting for a new
    // emission.
    when (val result = manager.getAdLoadResultFlow().asStateFlow().first()) {

        is AdLoadFailure -> {
            manager.getResultFlow().emit(null)
            // The failure carries only an optional exception, so code -1 and domain "undefined"
            // fill the gaps, and a null exception gives an empty message.
            listener?.r(
                AdError(-1, result.value?.message ?: "", "undefined")
            )

            manager.showAd(activity, options, forceShow)
        }

        is AdLoadSuccess -> {
            // Nothing is shown while the current policy disallows it
            if (!PremiumHelper.getInstance().getAdShowPolicy().isShowAllowed()) {
                // Returning here skips both clearing the result flow and calling showAd.
                return
            }

            val interstitialAd = result.value

            manager.getResultFlow().emit(null)

            // The callback must be set before show() so that events from this display reach the
            // listener.
            interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {

                override fun onAdFailedToShowFullScreenContent(
                    error: ads.AdError
                ) {
                    listener?.r(AdError(error.code, error.message, error.domain))
                }

                override fun onAdShowedFullScreenContent() {
                    listener?.s()
                }

                override fun onAdDismissedFullScreenContent() {
                    listener?.q()
                }

                // Impressions are not forwarded to the listener.
                override fun onAdImpression() {}

                override fun onAdClicked() {
                    listener?.p()
                }
            }

            if (withDelay) {
                DelayHelper.delay(1000)
            }
            interstitialAd.show(activity)

            // This runs as soon as show() returns, not when the ad is dismissed.
            manager.showAd(activity, options, forceShow)
        }

        else -> Unit
    }
}
