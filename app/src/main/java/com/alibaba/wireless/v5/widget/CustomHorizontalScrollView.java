/*
 * Horizontal scroll view that stops intercepting touches while it is disabled. After the platform
 * has handled a scroll-position change, it passes the change to one optional callback, with the
 * view itself and the new and old offsets.
 */
package com.alibaba.wireless.v5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {
    /**
     * There is a single listener slot, so setting a callback replaces the previous one and null
     * turns forwarding off.
     */
    private OnScrollCallback mOnScrollCallback;

    public void setOnMyHorizontalScrollListener(OnScrollCallback callback) {
        mOnScrollCallback = callback;
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, returning false leaves every gesture to the children, so a horizontal
        // drag no longer scrolls this view.
        return isEnabled() ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (null != mOnScrollCallback) {
            // Runs after the superclass update, so the callback sees the view already at the new
            // position l/t.
            mOnScrollCallback.onScrollChanged(this, l, t, oldl, oldt);
        }

    }

    //自定义一个滚动回调
    public interface OnScrollCallback {
        void onScrollChanged(View scrollView, int l, int t, int oldl, int oldt);
    }
}
