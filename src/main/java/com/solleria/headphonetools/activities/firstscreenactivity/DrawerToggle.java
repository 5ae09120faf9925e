package com.solleria.headphonetools.activities.firstscreenactivity;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Overrides a with an empty body, so the inherited behavior is skipped. c and d only forward to
 * the superclass.
 */
final class DrawerToggle extends androidx.appcompat.app.b_2 {
    DrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar);
    }

    @Override
    public final void a() {}
    @Override
    public final void c(View view) {
        super.c(view);
    }
    @Override
    public final void d(View view) {
        super.d(view);
    }
}
