package com.alibaba.wireless.live.business.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The tab pager of the live list's stream (LiveTabStreamComponentV2). Its own horizontal swipe
 * can be turned off with setUseSystemScroll(false); the touch then goes on to the views around it.
 */
public class ChildViewPager extends ViewPager {

    private boolean useSystemScroll = true;

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUseSystemScroll(boolean useSystemScroll) {
        this.useSystemScroll = useSystemScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return useSystemScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return useSystemScroll && super.onTouchEvent(ev);
    }
}
