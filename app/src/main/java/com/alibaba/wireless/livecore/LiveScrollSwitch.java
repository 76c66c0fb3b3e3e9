/*
 * Contract for switching a container's scrolling on and off.
 */
package com.alibaba.wireless.livecore;

public interface LiveScrollSwitch {
    public void enableScroll();

    public void disableScroll();
}
