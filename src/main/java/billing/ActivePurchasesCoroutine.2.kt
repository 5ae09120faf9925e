package billing

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Both types are queried concurrently; a failure in either cancels the other. In-app items come
 * first.
 */
private suspend fun Billing.queryActivePurchases(params: BillingClient) = coroutineScope {
    val inAppPurchases = async {
        queryPurchases(params, BillingClient.SkuType.INAPP)
    }

    val subsPurchases = async {
        queryPurchases(params, BillingClient.SkuType.SUBS)
    }

    inAppPurchases.await() + subsPurchases.await()
}
