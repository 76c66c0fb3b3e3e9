/*
 * ViewPager whose swiping can be switched off at runtime through setScrollable.
 */
package com.alibaba.wireless.cybertron.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    /**
     * Starts true, so the pager acts as a plain ViewPager until disabled.
     */
    private boolean scrollable = true;
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean enable) {
        this.scrollable = enable;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off the pager neither intercepts nor consumes touches, so they stay
        // with its children and a swipe does not change pages.
        if(!scrollable){
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }
}
