/*
 * Negative-button handler of the no-connection dialog: it opens the first screen and finishes the
 * explorer, the same exit used by back press and by the drawer's back entry.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenLauncher;

final class NoConnectionLeaveCallback implements MaterialDialog.SingleButtonCallback {
  final DatabaseExplorerActivity activity;

  NoConnectionLeaveCallback(DatabaseExplorerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(MaterialDialog dialog, DialogAction which) {
    FirstScreenLauncher.launch(activity);
    activity.finish();
  }
}
