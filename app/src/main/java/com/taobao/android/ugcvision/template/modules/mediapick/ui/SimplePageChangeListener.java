package com.taobao.android.ugcvision.template.modules.mediapick.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * A page change listener that does nothing, so a user overrides only the callbacks it needs.
 */
public class SimplePageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
