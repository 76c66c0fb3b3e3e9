/*
 * Bridges ViewPager selection to PagerManager: on each page selection it closes the page that was
 * showing and shows the new one. Scroll events are only logged in debug builds.
 */
package com.alibaba.wireless.detail.widget;

import androidx.viewpager.widget.ViewPager;
import android.util.Log;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.pager.PagerManager;

public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

    private PagerManager mPagerManager;

    public MyOnPageChangeListener(PagerManager manager) {
        mPagerManager = manager;
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (Global.isDebug()) Log.i("OnPageChangeListener", "onPageScrolled " + position);
    }

    @Override
    public void onPageSelected(int position) {
        // This must run before showPage, which replaces the current pager; in the other order, the
        // newly selected page would be paused and stopped instead of the old one.
        mPagerManager.unShowCurrentPage();
        mPagerManager.showPage(position);
    }

}
