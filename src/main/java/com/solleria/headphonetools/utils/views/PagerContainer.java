/*
 * Wraps a ViewPager, which must be its first child, with child clipping turned off so neighbouring
 * pages can draw beyond the pager's bounds. Touches on the container are shifted and passed to the
 * pager, so swiping anywhere in the frame scrolls it. As the pager's page change listener, it
 * redraws the frame while a scroll is in progress.
 */
package com.solleria.headphonetools.utils.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

    boolean isScrolling = false;
    private ViewPager pager;
    private Point center = new Point();
    private Point touchOffset = new Point();

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClipChildren(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        isScrolling = state != ViewPager.SCROLL_STATE_IDLE;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (isScrolling)
            invalidate();
    }

    @Override
    protected final void onFinishInflate() {
        try {
            // A missing or non-ViewPager first child causes a null pointer or cast failure, and
            // both are rethrown as one IllegalStateException.
            pager = (ViewPager) getChildAt(0);
            pager.addOnPageChangeListener(this);
        } catch (Exception e) {
            throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
        }
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        center.x = w / 2;
        center.y = h / 2;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchOffset.x = (int) ev.getX();
            touchOffset.y = (int) ev.getY();
        }
        // Each gesture's down point is moved to the center, and later events keep their offset
        // from it. In a 400×200 frame, a down at (50,80) becomes (200,100), and a move to (70,80)
        // becomes (220,100).
        ev.offsetLocation(center.x - touchOffset.x, center.y - touchOffset.y);

        return pager.dispatchTouchEvent(ev);
    }
}
