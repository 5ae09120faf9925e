/*
 * Starts a purchase for the selected offer. An offer whose details report "debug-offer" goes to
 * the debug purchase path. Any other offer launches a store billing flow, built from its SKU
 * details and the account id. Any exception is logged and emitted on purchaseFlow as a result with
 * code 5, the exception message and no purchase, so it is not rethrown.
 */
package billing

import android.app.Activity
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import premium.offer.Offer

internal suspend fun launchBillingFlowBody(
    billing: Billing,
    selectedOffer: Offer,
    activity: Activity
) {
    try {
        if (selectedOffer.skuDetails?.a() == "debug-offer") {
            billing.launchDebugPurchase(activity, selectedOffer)
            return
        }

        val client = billing.clientSource.getClient()
        val skuDetails = selectedOffer.skuDetails
            ?: billing.fetchSkuDetails(client, selectedOffer.sku, selectedOffer.skuType)
        val params = BillingFlowParams.newBuilder().apply {
            setSkuDetails(skuDetails)
            c(billing.accountIdSource().getAccountId())
            b()
        }.build()

        billing.logger.info("Launching billing flow for offer: $selectedOffer")
        client.launchBillingFlow(activity, params)
    } catch (e: Exception) {
        billing.logger.error(e)
        val errorResult = BillingResult.newBuilder().apply {
            setDebugMessage(e.message ?: "")
            setResponseCode(5)
        }.build()
        billing.purchaseFlow.emit(PurchaseResult(errorResult, null))
    }
}
