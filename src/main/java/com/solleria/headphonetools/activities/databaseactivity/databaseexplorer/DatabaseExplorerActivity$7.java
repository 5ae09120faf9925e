package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer;

import com.afollestad.materialdialogs.d;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.r;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenLauncher;

final class DatabaseExplorerActivity$7 implements r {
  final DatabaseExplorerActivity activity;

  DatabaseExplorerActivity$7(DatabaseExplorerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void a(h dialog, d which) {
    // The other button leaves the explorer for the first screen and finishes this activity.
    FirstScreenLauncher.launch(activity);
    activity.finish();
  }
}
