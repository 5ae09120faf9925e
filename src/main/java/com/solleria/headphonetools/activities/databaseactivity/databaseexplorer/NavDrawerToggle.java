/*
 * Drawer toggle for the explorer's toolbar. Each of the three overrides only passes its event on
 * to ActionBarDrawerToggle, so the library handles the icon and the drawer state.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer;

import android.app.Activity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.solleria.headphonetools.R;

final class NavDrawerToggle extends ActionBarDrawerToggle {
  // NAV-DRAWER
  final DatabaseExplorerActivity activity;

  NavDrawerToggle(DatabaseExplorerActivity activity, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar) {
    // One string resource serves as both the open and the close description for accessibility.
    super(hostActivity, drawerLayout, toolbar, R.string.engraving, R.string.engraving);
    this.activity = activity;
  }

  @Override
  public final void onDrawerStateChanged(int newState) {
    super.onDrawerStateChanged(newState);
  }

  @Override
  public final void onDrawerOpened(View drawerView) {
    super.onDrawerOpened(drawerView);
  }

  @Override
  public final void onDrawerClosed(View view) {
    super.onDrawerClosed(view);
  }
}
