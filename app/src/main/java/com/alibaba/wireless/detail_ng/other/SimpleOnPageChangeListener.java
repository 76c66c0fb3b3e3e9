/*
 * Page-change listener that reports the first settled scroll callback as a page selection, so a
 * subclass overriding onPageSelected also hears about the initial page.
 */
package com.alibaba.wireless.detail_ng.other;

import androidx.viewpager.widget.ViewPager;

public class SimpleOnPageChangeListener implements ViewPager.OnPageChangeListener {
    Boolean first = true;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 这个方法会在屏幕滚动过程中不断被调用

        if(first && positionOffset == 0 && positionOffsetPixels == 0){
            // Fires only when both offsets are zero, meaning the page rests exactly in place;
            // clearing first afterwards keeps later scrolls from firing it again.
            onPageSelected(position);
            first = false;
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
