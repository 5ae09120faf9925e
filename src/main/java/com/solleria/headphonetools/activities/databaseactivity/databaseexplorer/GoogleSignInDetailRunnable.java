/*
 * After a delay, shows the item detail for a value left by a Google sign-in, then writes "none"
 * back so onResume does not post it again. The write follows showItemDetail in the same try, so if
 * showing throws, the value stays and the next resume tries again.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer;

import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items.ItemDetailFragment;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

final class GoogleSignInDetailRunnable implements Runnable {
  final DatabaseExplorerActivity activity;
  final String account;

  GoogleSignInDetailRunnable(DatabaseExplorerActivity activity, String account) {
    this.activity = activity;
    this.account = account;
  }

  @Override
  public final void run() {
    try {
      // show the detail for the google sign-in result, then clear the flag
      activity.showItemDetail(ItemDetailFragment.newInstance(account, 141));
      ((HeadphonesEqualizer) activity.getApplicationContext())
          .getProvider().put("none", "has user logged with google");
    } catch (Exception ignored) {
    }
  }
}
