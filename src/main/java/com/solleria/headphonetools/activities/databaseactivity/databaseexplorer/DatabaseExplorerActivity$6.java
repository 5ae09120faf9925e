package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer;

import com.afollestad.materialdialogs.d;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.r;

final class DatabaseExplorerActivity$6 implements r {
  // retry the connection
  final DatabaseExplorerActivity activity;

  DatabaseExplorerActivity$6(DatabaseExplorerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void a(h dialog, d which) {
    // Retry only runs the resume checks again; it makes no new connect request.
    activity.showConnecting();
    activity.onPostResume();
  }
}
