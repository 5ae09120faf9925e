/*
 * Click listener for the help dialog's more-info button. It opens the billing dialog using the
 * purchase title and compliance text strings of the activity it was created with.
 */
package com.solleria.headphonetools.activities.firstscreenactivity;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.solleria.headphonetools.R;

import billing.BillingDialogs;

final class OpenBillingInfoListener implements View.OnClickListener {
    final Activity activity;
    OpenBillingInfoListener(FragmentActivity fragmentActivity) {
        activity = fragmentActivity;
    }

    @Override
    public final void onClick(View v) {
        Activity activity = this.activity;
        BillingDialogs.showDialog(activity, activity.getString(R.string.purchase_dialog_title), activity.getString(R.string.purchase_dialog_compliance2));
    }
}
