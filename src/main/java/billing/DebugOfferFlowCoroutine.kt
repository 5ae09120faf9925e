/*
 * Builds a debug offer for one SKU: it queries the stored purchase for the offer's SKU and pairs
 * it with a subscription SkuDetails built locally from JSON. It then writes the offer flag to
 * billing storage, mirrors the stored state into offerState, hands the items to the billing object
 * and, when items exist, schedules registration and an acknowledgement job. A success result
 * carrying the items is emitted last, after all state has been updated.
 */
package billing

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.zipoapps.premiumhelper.AcknowledgePurchaseWorker
import com.zipoapps.premiumhelper.PremiumHelper
import kotlinx.coroutines.CoroutineScope
import premium.offer.Offer
import app.settings.PremiumHelperKeys

private suspend fun CoroutineScope.debugOfferFlow(billing: Billing, offer: Offer) {
    val purchases = listOf(
        BillingHelper.querySkuPurchase(billing.application, offer.sku)
    )

    val purchaseItems = ArrayList<PurchaseItem>(purchases.size)
    purchases.forEach { purchase ->
        var skuDetails: SkuDetails? = null
        try {
            // If the purchase has no SKUs, this index throws; the catch below leaves skuDetails
            // null.
            val productId = purchase.skus[0]
            skuDetails = SkuDetails("" +
                    "{\n" +
                    "\"title\":\"Debug offer\",\n" +
                    "\"price\":\"\",\n" +
                    "\"type\":\"subs\",\n" +
                    "\"subscriptionPeriod\":\"P1Y\",\n" +
                    "\"freeTrialPeriod\":\"P1W\",\n" +
                    "\"description\":\"debug-offer\",\n" +
                    "\"price_amount_micros\":890000,\n" +
                    "\"price_currency_code\":\"USD\",\n" +
                    "\"productId\":\"$productId\"\n" +
                    "}")
        } catch (e: Exception) {
            // Without valid details the item is kept with null sku details
        }
        // The item is still built and kept when skuDetails is null.
        val skuDetailsItem = billing.createSkuDetailsItem(purchase, skuDetails)
        purchaseItems.add(PurchaseItem(purchase, skuDetails, skuDetailsItem))
    }
    val debugOfferEnabled = BillingHelper.isDebugOfferEnabled(
        billing.application,
        billing.configuration.getBoolean(PremiumHelperKeys.DEBUG_OFFER)
    )
    // The offer counts as active if there are purchase items or if BillingHelper enables the debug
    // offer from the configuration flag.
    val hasActiveOffer = purchaseItems.isNotEmpty() || debugOfferEnabled
    billing.storage.setOffers(hasActiveOffer)
    // State is read back from storage after the write, so offerState matches what was stored.
    billing.offerState.value = billing.storage.getOffersState()
    billing.updatePurchases(purchaseItems)
    if (purchaseItems.isNotEmpty()) {
        PremiumHelper.getInstance().purchaseHandler.scheduleRegister(true)
        // KEEP under a fixed unique name means a request is dropped while one with that name is
        // pending; the job waits for a network connection.
        WorkManager.getInstance(billing.application).enqueueUniqueWork(
            "AcknowledgePurchaseWorker",
            ExistingWorkPolicy.KEEP,
            OneTimeWorkRequestBuilder<AcknowledgePurchaseWorker>()
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()
        )
    }
    // Response code 0 is the Play Billing OK code.
    billing.purchasesFlow.emit(
        PurchaseResult(
            BillingResult.newBuilder()
                .setResponseCode(0)
                .build(),
            purchaseItems
        )
    )
}
