/*
 * Starts the offer cache refresh as a fire-and-forget coroutine in the given scope.
 */
package billing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.u0_2

internal fun offerCacheLauncher(billing: Billing, scope: CoroutineScope) {
    scope.launch(u0_2.a()) {
        offerCacheUpdater(billing)
    }
}
