package com.solleria.headphonetools.utils.sub1;

/**
 * Answers of the AdManager: licence check, purchase and ad readiness.
 */
public interface PurchaseCallback {
    void onLicenseResult(boolean free);

    void onRetryResult(boolean canStartApp);

    void onLicenseError();

    void onPurchaseCompleted();

    void onPurchaseFailed(boolean purchasePerformed);

    void onLicenseRestored();

    void onAdReady();

    void onServiceError();
}
