/*
 * Reads the active in-app and subscription purchases at the same time, merges them into one list,
 * and publishes a purchase status from that list and a forced-premium flag. Follow-up work runs in
 * a child coroutine: it stores the list and, when the list is non-empty, queues acknowledgement
 * and registration.
 */
package billing

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.e_2
import com.zipoapps.premiumhelper.AcknowledgePurchaseWorker
import com.zipoapps.premiumhelper.PremiumHelper
import app.settings.PremiumHelperKeys
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.u0_2

/**
 * Because the launched job is a child of coroutineScope, the success result is handed back only
 * after updatePurchases and any work scheduling have finished.
 */
private suspend fun Billing.activePurchases(client: e_2): AdLoadResult<List<PurchaseItem>> {
    return coroutineScope {
        val inAppResponseDeferred = async {
            queryPurchases(client, "inapp")
        }

        val subsResponseDeferred = async {
            queryPurchases(client, "subs")
        }

        // Both queries are already running, so the total wait is that of the slower query, not the
        // two added together.
        val inAppPurchases = inAppResponseDeferred.await()
        val subsPurchases = subsResponseDeferred.await()
        val allPurchases = inAppPurchases + subsPurchases
        val pendingPurchases = BillingHelper.isPremiumForced(
            context,
            preferences.getBoolean(PremiumHelperKeys.FORCE_PREMIUM)
        )
        // This is true when there is at least one purchase or premium is forced; for example, an
        // empty list with the forced flag true still gives true.
        status.hasPurchases = !(allPurchases.isEmpty() && !pendingPurchases)
        // Publishes status.purchases as it stands at this point, before the launched
        // updatePurchases call below runs.
        purchasesLiveData.value = status.purchases
        launch(u0_2.b()) {
            // Purchases are updated even when none are active
            updatePurchases(allPurchases)

            // Acknowledge purchases and schedule register task
            if(allPurchases.isNotEmpty()) {
                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
                val request = OneTimeWorkRequest.Builder(AcknowledgePurchaseWorker::class.java)
                    .setConstraints(constraints)
                    .build()
                WorkManager.getInstance(context)
                    .enqueueUniqueWork("AcknowledgePurchaseWorker", ExistingWorkPolicy.KEEP, request)
                PremiumHelper.instance.toto().scheduleRegister()
            }
        }
        logger.log("Purchases: $allPurchases")
        return@coroutineScope AdLoadResult.AdLoadSuccess(allPurchases)
    }
}

/**
 * Runs the same two concurrent queries with the SkuType constants but returns only the combined
 * list and leaves status and LiveData untouched.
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
