/*
 * Wraps the pager so swiping can be switched off: while the flag is false, both touch hooks return
 * false without calling the parent, so no page drag starts.
 */
package com.alibaba.wireless.v5.widget.tabpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alibaba.wireless.widget.SafeViewPager;

public class AliViewPager extends SafeViewPager {
    public AliViewPager(Context context) {
        super(context);
    }

    public AliViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts true, so swiping works until setScrollAble(false) is called; it is read again on each
     * touch event.
     */
    private boolean mScrollAble = true;

    public void setScrollAble(boolean mScrollAble) {
        this.mScrollAble = mScrollAble;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (mScrollAble) ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return (mScrollAble) ? super.onTouchEvent(ev) : false;
    }
}
