/*
 * Gates ViewPager's touch handling on one flag that can be flipped at any time.
 */
package com.library.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping between pages can be switched off; setCurrentItem still works.
 */
public class ScrollControlViewPager extends ViewPager {
    private boolean mCanScroll = true;

    public ScrollControlViewPager(Context context) {
        this(context, null);
    }

    public ScrollControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When off, both methods return false, so the pager neither takes touches from its pages
        // nor changes page on a swipe.
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onTouchEvent(ev);
    }
}
