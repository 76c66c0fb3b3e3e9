package com.alibaba.wireless.detail_dx.adapter;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.detail_dx.pager.DXPagerManager;

/**
 * On a page change of the offer detail page: the shown page is put away, then the selected one shown.
 */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

    private final DXPagerManager mPagerManager;

    public MyOnPageChangeListener(DXPagerManager manager) {
        mPagerManager = manager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mPagerManager.unShowCurrentPage();
        mPagerManager.showPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
