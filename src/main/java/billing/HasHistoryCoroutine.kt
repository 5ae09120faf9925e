/*
 * Reports whether in-app or subscription purchase history exists, checking both types
 * concurrently.
 */
package billing

import com.android.billingclient.api.e_2
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

private suspend fun Billing.hasHistoryPurchases(client: e_2): AdLoadResult<Boolean> {
    return coroutineScope {
        val inAppRecord = async {
            queryHistory(client, "inapp")
        }

        val subsRecord = async {
            queryHistory(client, "subs")
        }

        var record = inAppRecord.await()
        // The subscription result counts only when the in-app check is false, but coroutineScope
        // still waits for that query to finish.
        if (!record) record = subsRecord.await()

        return@coroutineScope AdLoadResult.AdLoadSuccess(record)
    }
}
