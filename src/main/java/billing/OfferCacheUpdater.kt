/*
 * Loads SKU details for the three configured offer keys and caches each one as an Offer in
 * billing.offerCache, keyed by its resolved product id. Each key has its own try block. A failure
 * is logged and reported to the performance tracker, and the loop moves on to the next key. The
 * outer catch only logs failures that happen outside that loop.
 */
package billing

import app.settings.PremiumHelperKeys
import com.zipoapps.premiumhelper.performance.PerformanceTracker
import premium.offer.Offer

internal suspend fun offerCacheUpdater(billing: Billing) {
    try {
        PerformanceTracker.getInstance().onStartLoadOffers()
        val client = billing.clientSource.getClient()
        listOf(PremiumHelperKeys.firstOfferSku, PremiumHelperKeys.secondOfferSku, PremiumHelperKeys.thirdOfferSku).forEach { sku ->
            try {
                val offerId = billing.offerKeys.keyFor(sku)
                // An empty id skips that slot silently, with no tracker failure recorded.
                if (offerId.isNotEmpty()) {
                    val skuDetails = billing.querySkuDetails(client, offerId)
                    val newOffer = Offer(skuDetails.sku, skuDetails.m(), skuDetails)
                    billing.logger.info("Offer cached: $newOffer")
                    billing.offerCache[offerId] = newOffer
                }
            } catch (e: Exception) {
                billing.logger.error(e, "Failed to load offer for sku: $sku")
                PerformanceTracker.getInstance().onOfferLoadFailed(sku.key)
            }
        }
        PerformanceTracker.getInstance().onEndLoadOffers()
    } catch (e: Exception) {
        billing.logger.error(e, "Offer cache update failed")
    }
}
