/*
 * Carries one boolean, fixed by the constructor and read back through its getter, marking whether
 * the scroll is a top scroll.
 */
package com.alibaba.wireless.search.v5search.searchimage.listener;

public class ScrollAnimListener {
    private boolean isTopScroll = false;

    public ScrollAnimListener(boolean isTopScroll) {
        this.isTopScroll = isTopScroll;
    }

    public boolean isTopScroll() {
        return isTopScroll;
    }
}
