/*
 * A ViewPager page-change listener that is bound to a pager through setViewPager, and can also be
 * refreshed, moved to an item or given its own page-change listener.
 */
package com.alibaba.wireless.widget.banner;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void notifyDataSetChanged();

    void setCurrentItem(int i);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener);

    void setViewPager(ViewPager viewPager);

    void setViewPager(ViewPager viewPager, int i);
}
