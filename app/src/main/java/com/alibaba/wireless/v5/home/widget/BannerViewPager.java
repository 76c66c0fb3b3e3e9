/*
 * Keeps mostly horizontal swipes inside the banner pager. It records where each touch went down
 * and, on every move, stops the parent from intercepting the gesture when its angle is flatter
 * than the threshold.
 */
package com.alibaba.wireless.v5.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alibaba.wireless.widget.SafeViewPager;

/**
 * Banner viewpager
 */
public class BannerViewPager extends SafeViewPager {

    private float mActionDownX;
    private float mActionDownY;
    private double SCROLL_ANGLE_THRESHOLD = Math.PI / 3;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mActionDownX = ev.getX();
                mActionDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The angle comes from atan of |dy/dx| against the down point. For example, dx=30
                // and dy=10 give about 18 degrees, which is below the 60-degree (PI/3) threshold,
                // so the pager keeps the swipe. When dx is 0, the quotient is infinite or NaN, and
                // the comparison fails.
                double moveAngle = Math.atan(Math.abs((ev.getY() - mActionDownY) / (ev.getX() - mActionDownX)));
                if (moveAngle < SCROLL_ANGLE_THRESHOLD) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
