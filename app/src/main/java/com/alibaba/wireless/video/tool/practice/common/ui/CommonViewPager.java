package com.alibaba.wireless.video.tool.practice.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping between pages can be turned off: pages then change only through
 * setCurrentItem (tabs, titles). One declared in a layout swipes.
 */
public class CommonViewPager extends ViewPager {

    private final boolean mScrollable;

    public CommonViewPager(Context context, boolean scrollable) {
        super(context);
        mScrollable = scrollable;
    }

    public CommonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScrollable = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollable && super.onTouchEvent(ev);
    }
}
