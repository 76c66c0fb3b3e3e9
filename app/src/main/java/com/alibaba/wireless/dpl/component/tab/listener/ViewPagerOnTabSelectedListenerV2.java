/*
 * Turns a tab selection into a ViewPager2 page change by passing the tab's position to
 * setCurrentItem; clicks, reselects and unselects are ignored.
 */
package com.alibaba.wireless.dpl.component.tab.listener;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2;

public class ViewPagerOnTabSelectedListenerV2 implements OnTabSelectedListenerV2 {
    private final ViewPager2 mViewPager;

    public ViewPagerOnTabSelectedListenerV2(ViewPager2 viewPager) {
        mViewPager = viewPager;
    }

    @Override
    public void onTabSelected(DPLTab2 tab) {
        // The tab position is used directly as the page index, so tabs and pages must be in the
        // same order.
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabClicked(DPLTab2 tab) {

    }

    @Override
    public void onTabReselected(DPLTab2 tab) {

    }

    @Override
    public void onTabUnselected(DPLTab2 tab) {

    }
}
