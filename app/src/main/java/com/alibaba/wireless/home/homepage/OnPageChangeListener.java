/*
 * Tracks a ViewPager2's scroll state so callers can ask whether paging is idle.
 * onPageScrollStateChanged stores each new state in mCurState, and isPageIdleState compares it
 * with SCROLL_STATE_IDLE and logs the answer.
 */
package com.alibaba.wireless.home.homepage;

import androidx.viewpager2.widget.ViewPager2;

import logging.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * @Description ViewPagerV2的页面状态监听器
 */
public class OnPageChangeListener extends ViewPager2.OnPageChangeCallback {
    private static transient ISurgeon $surgeonFlag;

    public static final String TAG = "OnPageChangeListener";

    /**
     * Starts as idle, so isPageIdleState returns true before any scroll event arrives.
     */
    int mCurState = ViewPager2.SCROLL_STATE_IDLE;

    @Override
    public void onPageScrollStateChanged(int state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, state});
            return;
        }
        super.onPageScrollStateChanged(state);
        // Stored after the parent callback runs; only the latest state is kept.
        mCurState = state;
    }

    public boolean isPageIdleState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch(
                "2",
                new Object[]{this}
            )).booleanValue();
        }
        // Dragging and settling both count as not idle.
        boolean res = mCurState == ViewPager2.SCROLL_STATE_IDLE;
        AppLogger.log(TAG, "isPageIdleState: " + res);
        return res;
    }
}
