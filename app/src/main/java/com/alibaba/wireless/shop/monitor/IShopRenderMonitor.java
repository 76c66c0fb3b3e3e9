package com.alibaba.wireless.shop.monitor;

/**
 * Render milestones of a shop page; each gets the time (ms) at which it happened.
 */
public interface IShopRenderMonitor {

    void onRenderFinish(long time);

    void onInteractiveFinish(long time);

    void onLayout(long time);
}
