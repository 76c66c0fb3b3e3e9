/*
 * Carries a vertical scroll offset and an initScroll flag as an event value.
 */
package com.alibaba.wireless.home.findfactory.secondpage.common;

public class FindShopBgScrollEvent {
    public boolean initScroll;
    public int scrollY;

    public FindShopBgScrollEvent(int scrollY, boolean initScroll) {
        this.scrollY = scrollY;
        this.initScroll = initScroll;
    }
}
