// Stand-in for the IM SDK class CirclePageIndicator (com.alibaba.mobileim.kit.chat.view.CirclePageIndicator): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.kit.chat.view;

public class CirclePageIndicator {
    private int visibility;
    private com.alibaba.mobileim.kit.widget.WrapContentHeightViewPager viewPager;
    private Object onPageChangeListener;

    public void setVisibility(int p0) {
        this.visibility = p0;
    }

    public void setViewPager(com.alibaba.mobileim.kit.widget.WrapContentHeightViewPager p0) {
        this.viewPager = p0;
    }

    public void setOnPageChangeListener(Object p0) {
        this.onPageChangeListener = p0;
    }

    public void onPageScrolled(int p0, float p1, int p2) {
    }

    public void onPageSelected(int p0) {
    }
}
