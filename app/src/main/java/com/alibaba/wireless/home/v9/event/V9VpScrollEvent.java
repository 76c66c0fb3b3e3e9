/*
 * Event object carrying one canScroll boolean taken from the constructor; the field is public, so
 * receivers may read it directly as well as through the getter.
 */
package com.alibaba.wireless.home.v9.event;

import com.alibaba.wireless.belrevia.Dog;

public class V9VpScrollEvent {

    public boolean canScroll;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public V9VpScrollEvent(boolean scrollable) {
        canScroll = scrollable;
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean scrollable) {
        canScroll = scrollable;
    }
}
