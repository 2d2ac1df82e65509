/*
 * On every intercepted touch it asks its parent chain not to intercept, so the gesture stays with
 * the pager, and then lets ViewPager decide as usual.
 */
package com.veltatix.youbo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Media slider inside a feed row: while it is touched, the scrolling list around it does not take
 * the gesture, so sideways swipes turn the pages.
 */
public class CustomSliderViewPager extends ViewPager {

    public CustomSliderViewPager(Context context) {
        super(context);
    }

    public CustomSliderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A pager that is not attached has no parent, hence the null check.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
