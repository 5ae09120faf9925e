/*
 * Bridges a load-failure callback to a coroutine: when c receives an AdLoadError, the waiting
 * continuation resumes with an AdLoadFailure wrapping an IllegalStateException carrying that
 * error's message.
 */
package ads

import androidx.work.x_2
import billing.AdLoadResult
import billing.AdLoadResult.AdLoadFailure
import com.google.android.gms.ads.nativead.NativeAd
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class AdMobNativeAdLoadFailListener(
    private val continuation: CancellableContinuation<AdLoadResult<NativeAd>>
) : x_2() {
    override fun c(adError: AdLoadError) {
        continuation.resume(
            AdLoadFailure(
                IllegalStateException(adError.message)
            )
        )
    }
}
