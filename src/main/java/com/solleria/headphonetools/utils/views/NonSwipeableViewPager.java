/*
 * A ViewPager that takes no part in touch handling: it never intercepts its children's events and
 * never consumes its own, so pages cannot be swiped and change only through code.
 */
package com.solleria.headphonetools.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NonSwipeableViewPager extends ViewPager {
    public NonSwipeableViewPager(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        return false;
    }
}
