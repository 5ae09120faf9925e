// Stand-in for the maker's old in-house ads / licence / in-app purchase manager (Google Play
// licensing, Play billing and AdMob behind it), which can't be had. The licence check always
// refuses (onLicenseError); purchases fail; premium state comes from the billing stand-in
// (billing.PremiumStatus: unpaid unless a test sets it).
package com.solleria.headphonetools.utils.sub1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import billing.PremiumStatus;

public class AdManager {
    public static final int REQUEST_CODE = 10001;
    public static boolean adsDisabled;
    public static boolean adsRemoved;
    public static boolean unlocked;

    private final Activity activity;
    private final PurchaseCallback callback;

    private AdManager(Activity activity, PurchaseCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** Starts the licence check; its answer comes on the main thread. */
    public static AdManager create(Activity activity, final PurchaseCallback callback) {
        AdManager manager = new AdManager(activity, callback);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLicenseError();
            }
        });
        return manager;
    }

    public static boolean canShowAds(Context context) {
        return !adsRemoved && !PremiumStatus.isPremium();
    }

    /** True when the user has not bought premium, i.e. the premium feature stays locked. */
    public static boolean isPremium(Context context) {
        return !PremiumStatus.isPremium();
    }

    public void release() {
    }

    /** No billing service here: the purchase fails without having been performed. */
    public void startPurchase() {
        callback.onPurchaseFailed(false);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void showError(String message, Activity activity) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /** The premium prompt: buying starts the purchase. */
    public void showPrompt(String message, Activity activity) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startPurchase();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
