// Stand-in for the IM SDK class WrapContentHeightViewPager (com.alibaba.mobileim.kit.widget.WrapContentHeightViewPager): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.kit.widget;

public class WrapContentHeightViewPager {
    private int offscreenPageLimit;
    private int pageMargin;
    private boolean layoutParams;
    private Object adapter;

    public void setOffscreenPageLimit(int p0) {
        this.offscreenPageLimit = p0;
    }

    public void setPageMargin(int p0) {
        this.pageMargin = p0;
    }

    public void setPageTransformer(boolean p0, Object p1) {
    }

    public <T> T onTouchEvent(android.view.MotionEvent p0) {
        return null;
    }

    public boolean getLayoutParams() {
        return layoutParams;
    }

    public void setAdapter(Object p0) {
        this.adapter = p0;
    }
}
