package com.alibaba.wireless.livecore.dinamicx.assist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be turned off, for banners that only page by themselves; taps still
 * reach the pages.
 */
public class CustomSlideViewPager extends ViewPager {
    private boolean mCanScroll = true;

    public CustomSlideViewPager(Context context) {
        super(context);
    }

    public CustomSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onTouchEvent(ev);
    }
}
