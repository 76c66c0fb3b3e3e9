/*
 * Filters touch input before the parent pager sees it. Both intercept and touch handling answer
 * false for multi-pointer events or while touch is forbidden. Otherwise they defer to the parent,
 * and an IllegalArgumentException thrown there is caught and treated as an unhandled event.
 */
package com.alibaba.wireless.detail_ng.lightoff.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alibaba.wireless.photopicker.view.ViewPagerMotionEvent;

/**
 * ViewPager that ignores multi-touch events and can have touch handling switched off.
 */

public class LightOffViewPager extends ViewPagerMotionEvent {

    public LightOffViewPager(Context context) {
        super(context);
    }

    public LightOffViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Set through forbidTouch and checked on every intercept and touch event.
     */
    private boolean isForbid = false;

    public void forbidTouch(boolean isForbid) {
        this.isForbid = isForbid;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Returning false lets multi-finger gestures such as pinch reach the child views
            // instead of paging.
            if (ev.getPointerCount() > 1) {
                return false;
            }
            if (isForbid) {
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (ev.getPointerCount() > 1) {
                return false;
            }
            if (isForbid) {
                return false;
            }
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }
}
