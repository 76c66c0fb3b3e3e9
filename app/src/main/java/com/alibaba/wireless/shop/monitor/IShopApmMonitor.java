package com.alibaba.wireless.shop.monitor;

/**
 * Performance record of one shop page: durations (stats) and flags (properties) gathered between
 * onStart and onEnd, measured from the start time.
 */
public interface IShopApmMonitor {

    void onStart(long startTime);

    void onEnd();

    long getStart();

    void addStats(String name, double value);

    void addProperty(String name, Object value);
}
