/*
 * Receives the page selection and scroll state changes that TabServiceImpl forwards from its
 * ViewPager2 callback.
 */
package com.alibaba.wireless.homebase.service.biz.tab;

public interface OnTabSelectedListener {

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
