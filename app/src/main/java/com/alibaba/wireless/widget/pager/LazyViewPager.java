package com.alibaba.wireless.widget.pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager of lazily built pages: used with a lazy pager adapter (LazyFragmentPagerAdapter),
 * which builds a page's fragment when the page becomes the current one rather than when it is
 * merely next to it. By default no page beyond the current one is kept ready off screen.
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
