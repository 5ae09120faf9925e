/*
 * Looks up the active purchase sharing the given purchase's token and returns that nullable result
 * unchanged.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase

internal suspend fun activePurchaseLookup(billing: Billing, client: BillingClient, purchase: Purchase): Purchase? {
    return billing.queryActivePurchase(client, purchase.purchaseToken)
}
