package com.alibaba.wireless.mellerel.uikit.viewpager;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.mellerel.uikit.widget.index.behavior.WNAppBarLayoutBehavior;

/**
 * 拖动ViewPager时禁止AppBar滚动,停止后恢复
 */
public class WNPageChangeListener implements ViewPager.OnPageChangeListener {

    private WNAppBarLayoutBehavior mBehavior;

    public WNPageChangeListener(WNAppBarLayoutBehavior behavior) {
        mBehavior = behavior;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Locks AppBar scrolling while a page drag is in progress and unlocks it on idle; the settling
     * state leaves it locked until idle.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (mBehavior != null) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                mBehavior.setCanScroll(false);
            }

            if (state == ViewPager.SCROLL_STATE_IDLE) {
                mBehavior.setCanScroll(true);
            }
        }
    }
}
