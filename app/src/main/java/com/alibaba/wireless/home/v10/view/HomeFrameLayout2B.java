/*
 * Applies the same per-gesture direction rule as HomeCoordinatorLayout, but on a FrameLayout. On
 * finger-down it records the start point and lets the parent intercept. On each move it bars the
 * parent once the drag is vertical, or during a sideways drag only while the container with id
 * layout_container_home is refreshing. Every other action resets the state, and events then go to
 * FrameLayout's usual dispatch.
 */
package com.alibaba.wireless.home.v10.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class HomeFrameLayout2B extends FrameLayout {
    // 热修复补丁分发入口
    private static transient ISurgeon $surgeonFlag;

    private boolean isHorizontalSlide = true;
    private int mActionDownX = 0;
    private int mActionDownY = 0;
    private int mTouchSlop = 0;
    private IHomeLayoutContainer mHomeLayoutContainer = null;

    public HomeFrameLayout2B(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * Reads the scaled touch slop in pixels, which dispatchTouchEvent uses as its distance
     * threshold; this step is skipped when key "1" is dispatched instead.
     */
    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public HomeFrameLayout2B(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeFrameLayout2B(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, ev});
        }
        if (null == mHomeLayoutContainer) {
            mHomeLayoutContainer = getRootView().findViewById(R.id.layout_container_home);
        }

        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mActionDownX = x;
                mActionDownY = y;
                isHorizontalSlide = true;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveDiffX = x - mActionDownX;
                int moveDiffY = y - mActionDownY;
                // A move counts as vertical when sideways travel stays within the slop and
                // vertical travel reaches it, e.g. slop 24 with dx -5 and dy -40. A drag with dx
                // 40 leaves the flag true, but the test is repeated on later moves.
                if (isHorizontalSlide
                        && Math.abs(moveDiffX) <= mTouchSlop
                        && Math.abs(moveDiffY) >= mTouchSlop) {
                    isHorizontalSlide = false;
                }
                if (isHorizontalSlide) {
                    // Even a sideways drag keeps the parent from intercepting while a refresh is
                    // running.
                    if (null != mHomeLayoutContainer && mHomeLayoutContainer.isRefreshing()) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                isHorizontalSlide = true;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
