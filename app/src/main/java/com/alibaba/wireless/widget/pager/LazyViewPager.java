package com.alibaba.wireless.widget.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager of lazily built pages: used with a lazy pager adapter (LazyFragmentPagerAdapter),
 * which builds a page's fragment when the page becomes the current one rather than when it is
 * merely next to it. By default no page beyond the current one is kept ready off screen.
 */
public class LazyViewPager extends ViewPager {

    private boolean horizontalScrollable = true;

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the user may swipe between pages; when false the pager takes no touches and pages
     * change only through setCurrentItem (the search result tabs switch this way).
     */
    public void setHorizontalScrollable(boolean scrollable) {
        horizontalScrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return horizontalScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return horizontalScrollable && super.onTouchEvent(ev);
    }
}
