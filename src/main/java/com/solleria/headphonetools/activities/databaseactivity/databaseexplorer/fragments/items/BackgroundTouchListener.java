/*
 * Consumes every touch on the detail fragment's root view by returning true, so those touches are
 * not passed on behind it.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.view.MotionEvent;
import android.view.View;

final class BackgroundTouchListener implements View.OnTouchListener {
    final ItemDetailFragment fragment;

    BackgroundTouchListener(ItemDetailFragment owner) {
        fragment = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
