package com.alibaba.wireless.v5.detail.widget;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.v5.detail.pager.PagerManager;

/**
 * Page listener of the offer detail's pagers (OfferDetailActivity's pager of all pages, LeftPager's
 * vertical pager): when a page is selected, the page shown so far is hidden and the selected one is
 * shown through the detail's PagerManager, so at most one page is shown at a time.
 */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

    private PagerManager mPagerManager;

    public MyOnPageChangeListener(PagerManager manager) {
        mPagerManager = manager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mPagerManager.unShowCurrentPage();
        mPagerManager.showPage(position);
    }
}
