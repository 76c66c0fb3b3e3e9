/*
 * Swaps the stock ViewPager page-scroll animator for a SmoothScroller so the length of page-change
 * animations can be scaled, and keeps parent scroll containers from taking over mostly horizontal
 * drags. Both constructors run postInitViewPager, which installs the scroller by reflection, and
 * setScrollDurationFactor then forwards to it. The dispatch, intercept and touch handlers each
 * pass the event to checkDisallowInterceptTouchEventOrNot, which remembers the down point and
 * decides on each move whether the parent may intercept.
 */
package com.alibaba.wireless.detail.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import com.alibaba.wireless.detail_ng.view.SmoothScroller;
import com.alibaba.wireless.widget.SafeViewPager;

import java.lang.reflect.Field;

public class SmoothViewPager extends SafeViewPager {

    //==================================
    // Field
    //==================================
    private SmoothScroller mScroller = null;

    public SmoothViewPager(Context context) {
        super(context);
        postInitViewPager();
    }

    public SmoothViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        postInitViewPager();
    }

    private void postInitViewPager() {
        // Skipped in the layout editor preview; the scroller reuses ViewPager's own static
        // interpolator so only the timing changes, and it must be written into this instance's
        // private mScroller field.
        if (!isInEditMode()) {
            try {
                Class<?> viewpager = ViewPager.class;
                Field scroller = viewpager.getDeclaredField("mScroller");
                scroller.setAccessible(true);
                Field interpolator = viewpager.getDeclaredField("sInterpolator");
                interpolator.setAccessible(true);

                mScroller = new SmoothScroller(getContext(),
                        (Interpolator) interpolator.get(null));

                scroller.set(this, mScroller);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置滑动的时间因子.
     */
    public void setScrollDurationFactor(double factor) {
        if (mScroller != null) {
            mScroller.setScrollDurationFactor(factor);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = super.onInterceptTouchEvent(ev);
        checkDisallowInterceptTouchEventOrNot(ev);

        return ret;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        checkDisallowInterceptTouchEventOrNot(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = super.onTouchEvent(ev);
        checkDisallowInterceptTouchEventOrNot(ev);

        return ret;
    }

    // ------------Parent ScrollView/ViewPager 滑动条件判断------------------------
    protected double SCROLL_ANGLE_THRESHOLD = Math.PI / 2.4;

    protected float mActionDownY;
    protected float mActionDownX;

    public void checkDisallowInterceptTouchEventOrNot(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下的时候,记录下位置
                mActionDownX = ev.getX();
                mActionDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // atan(|dy|/|dx|) is the drag angle from horizontal: dx=10 and dy=20 give about
                // 1.107 rad, below 1.309, so the parent is blocked. With dx=0 the ratio is
                // infinite (angle PI/2) or NaN, and both cases take the else branch.
                if (Math.atan(Math.abs(ev.getY() - mActionDownY) / Math.abs(ev.getX() - mActionDownX)) < SCROLL_ANGLE_THRESHOLD) {
                    // 禁止父容器(ScrollView/ViewPager)拦截滑动
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    // 允许父容器(ScrollView/ViewPager)拦截滑动
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                // 手指离开时允许父容器拦截
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
            default:
                break;
        }
    }
    // ----------------------------------------------------------

}
