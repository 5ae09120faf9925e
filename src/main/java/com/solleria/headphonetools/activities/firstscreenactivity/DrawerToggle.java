/*
 * Links the toolbar's navigation button to the drawer layout, with open and close description
 * strings. The open and close overrides only call the superclass, so the behaviour is exactly that
 * of ActionBarDrawerToggle.
 */
package com.solleria.headphonetools.activities.firstscreenactivity;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import com.solleria.headphonetools.R;
import androidx.drawerlayout.widget.DrawerLayout;

final class DrawerToggle extends ActionBarDrawerToggle {
    DrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer);
    }

    @Override
    public final void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
    }
    @Override
    public final void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
    }
}
