/*
 * Hands out request ids from one shared instance; each getRequestId call adds one first, so ids
 * start at 1.
 */
package com.alibaba.wireless.model.monitor;

public class DataLogger {

    private static DataLogger mInstance = new DataLogger();

    public static DataLogger getInstance() {
        return mInstance;
    }

    private DataLogger() {}

    private int mRequestId = 0;

    public int getRequestId() {
        return ++mRequestId;
    }
}
