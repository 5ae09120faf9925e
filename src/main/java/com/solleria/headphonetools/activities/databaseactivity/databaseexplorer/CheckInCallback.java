/*
 * Turns the server's check-in reply into the shared login state of DatabaseExplorerActivity. A
 * success reply sets checkedIn and copies the stored credentials into userName. Any other reply
 * stores a freshly encrypted default seed and clears checkedIn. In every case, including a failed
 * request, the ConnectListener passed in, if any, is then told the final flag.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer;

import android.content.Context;

import com.solleria.headphonetools.hpt_servlet_keys.ServeltsKeys;
import com.solleria.headphonetools.utils.crypto.CipherKeys;
import com.solleria.headphonetools.utils.crypto.CryptoUtils;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.server.RequestCallback;

/**
 * Built by DatabaseExplorerActivity.connect and handed to AccountService.checkIn; the listener may
 * be null.
 */
final class CheckInCallback implements RequestCallback {
  // connect sequence
  final Context context;
  final ConnectListener callback;

  CheckInCallback(Context context, ConnectListener listener) {
    this.context = context;
    callback = listener;
  }

  /**
   * Refreshes userName from the stored "credentials" value, with "guest" as fallback, whatever the
   * reply was.
   */
  @Override
  public final void onComplete() {
    // update username
    DatabaseExplorerActivity.userName = ((HeadphonesEqualizer) context.getApplicationContext())
        .getProvider().get("credentials", "guest", String.class);
  }

  @Override
  public final void onResponse(String digest) {
    // set checked in flag
    if (digest.equals(ServeltsKeys.Response.Success.checked_in)) {
      // Only the exact success key counts as checked in; any other text, such as an error reply,
      // takes the else branch.
      DatabaseExplorerActivity.checkedIn = true;
      // update username
      DatabaseExplorerActivity.userName = ((HeadphonesEqualizer) context.getApplicationContext())
          .getProvider().get("credentials", "guest", String.class);
    } else {
      // reset seed
      ((HeadphonesEqualizer) context.getApplicationContext())
          .getProvider().put(CryptoUtils.encrypt(context.getApplicationContext(), "guest:dummy", CipherKeys.DEFAULT_KEY), "hp_seed");
      DatabaseExplorerActivity.checkedIn = false;
    }
    // The static flag is written before the listener runs, so the argument and
    // DatabaseExplorerActivity.checkedIn hold the same value inside it.
    if (callback != null) {
      callback.onLoginSuccess(DatabaseExplorerActivity.checkedIn);
    }
  }

  @Override
  public final void onFailure(String exceptionMsg) {
    // server not reached: go on as a guest, keeping the stored session
    DatabaseExplorerActivity.checkedIn = false;
    // The listener still gets a result, false, so ConnectFinishedCallback closes the dialog and
    // builds the ad manager even when the server is unreachable.
    if (callback != null) {
      callback.onLoginSuccess(false);
    }
  }
}
