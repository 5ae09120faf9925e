/*
 * Handles a purchase-update callback and always emits one PurchaseUpdateCollector to purchaseFlow,
 * whatever the outcome.
 */
package billing

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.android.billingclient.api.k_2
import com.android.billingclient.api.l_2
import com.zipoapps.premiumhelper.AcknowledgePurchaseWorker
import com.zipoapps.premiumhelper.PremiumHelper

private suspend fun Billing.purchasesUpdated(billingResult: k_2, list: List<l_2>?) {
    // A null list or an empty list takes the else branch, the same as a non-zero b() value.
    if (billingResult.b() == 0 && !list.isNullOrEmpty()) {
        val currentPurchases = processPurchases(list)

        updatePurchases(currentPurchases)

        // Ask register task to run
        if(currentPurchases.isNotEmpty()) {
            // Passes true here, whereas the active-purchases path calls scheduleRegister with no
            // argument.
            PremiumHelper.instance.toto().scheduleRegister(true)
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val request = OneTimeWorkRequest.Builder(AcknowledgePurchaseWorker::class.java)
                .setConstraints(constraints)
                .build()
            WorkManager.getInstance(context)
                .enqueueUniqueWork("AcknowledgePurchaseWorker", ExistingWorkPolicy.KEEP, request)
        }

        // Emits only after storage and scheduling have been done, so collectors see purchases that
        // have already been stored.
        purchaseFlow.emit(PurchaseUpdateCollector(billingResult, currentPurchases))
    } else {
        // Collectors get a null purchase list here and have only billingResult to go by.
        purchaseFlow.emit(PurchaseUpdateCollector(billingResult, null))
    }
}
