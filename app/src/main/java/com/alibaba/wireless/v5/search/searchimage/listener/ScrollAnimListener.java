/*
 * Carries one boolean that is fixed at construction and read back through isTopScroll.
 */
package com.alibaba.wireless.v5.search.searchimage.listener;

public class ScrollAnimListener {

    public ScrollAnimListener(boolean isTopScroll) {
        this.isTopScroll = isTopScroll;
    }

    /**
     * The false initializer runs before the constructor body, so the constructor argument always
     * wins.
     */
    private boolean isTopScroll = false;

    public boolean isTopScroll() {
        return isTopScroll;
    }


}
