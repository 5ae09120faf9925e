/*
 * Receives the interstitial loaded when an item detail closes and decides whether to act on it.
 * Only when closeAttempts has reached the static closeThreshold does it show a toast, raise the
 * threshold by 6, reset the counter, and then show the ad or the ad manager's error message. Below
 * the threshold a loaded ad is only kept in the activity's field.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer;

import android.view.WindowManager;
import android.widget.Toast;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.sub1.InterstitialAd;
import com.solleria.headphonetools.utils.sub1.InterstitialListener;

final class HideDetailInterstitialListener implements InterstitialListener {
  // hide item detail
  final DatabaseExplorerActivity activity;

  HideDetailInterstitialListener(DatabaseExplorerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAdLoaded(InterstitialAd interstitialAd) {
    this.activity.interstitialAd = interstitialAd;
    if (activity.closeAttempts >= DatabaseExplorerActivity.closeThreshold) {
      if (!this.activity.isFinishing()) {
        Toast.makeText(this.activity, R.string.closing, Toast.LENGTH_LONG).show();
      }
      // Raising the threshold spaces out later ads: from the start value 5, the next trigger needs
      // 11, then 17. Being static, it holds across activity instances in the process.
      DatabaseExplorerActivity.closeThreshold += 6;
      this.activity.closeAttempts = 0;
      if (activity.interstitialAd != null) this.activity.interstitialAd.show();
      else {
        try {
          if (!this.activity.isFinishing()) {
            this.activity.adManager.showError(this.activity.getString(R.string.ad_error), this.activity);
          }
        } catch (WindowManager.BadTokenException e) {
          // ignored
        }
      }
    }
  }

  @Override
  public final void onAdClosed() {
    activity.interstitialAd = null;
  }

  @Override
  public final void onAdFailed() {
    this.activity.interstitialAd = null;
    if (activity.closeAttempts >= DatabaseExplorerActivity.closeThreshold) {
      if (!this.activity.isFinishing()) {
        Toast.makeText(this.activity, R.string.closing, Toast.LENGTH_LONG).show();
      }
      DatabaseExplorerActivity.closeThreshold += 6;
      this.activity.closeAttempts = 0;
      // The field was cleared just above, so reaching the threshold here leads to the
      // error-message branch.
      if (activity.interstitialAd != null) this.activity.interstitialAd.show();
      else {
        try {
          if (!this.activity.isFinishing()) {
            this.activity.adManager.showError(this.activity.getString(R.string.ad_error), this.activity);
          }
        } catch (WindowManager.BadTokenException e) {
          // ignored
        }
      }
    }
  }
}
