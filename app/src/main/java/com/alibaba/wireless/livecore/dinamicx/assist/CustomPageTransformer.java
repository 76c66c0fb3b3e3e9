package com.alibaba.wireless.livecore.dinamicx.assist;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Banner page change: the page leaving and the page coming in fade across each other while they
 * slide.
 */
public class CustomPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // position is 0 for the page in view and -1 or 1 for its neighbours.
        float offset = Math.min(1f, Math.abs(position));
        page.setAlpha(1f - offset);
    }
}
