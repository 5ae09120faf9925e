/*
 * Resumes a waiting coroutine with AdLoadSuccess holding the loaded NativeAd, but only while the
 * continuation is still active, so a cancelled or already resumed load is left alone.
 */
package ads

import billing.AdLoadResult
import billing.AdLoadResult.AdLoadSuccess
import com.google.android.gms.ads.nativead.NativeAd
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class AdMobNativeAdLoadedListener(
    private val continuation: CancellableContinuation<AdLoadResult<NativeAd>>
) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        if (continuation.isActive) {
            continuation.resume(AdLoadSuccess(ad))
        }
    }
}
