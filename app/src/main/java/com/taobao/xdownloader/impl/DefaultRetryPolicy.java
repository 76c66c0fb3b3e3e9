/*
 * Supplies fixed request limits of ten second connect and read timeouts and two retries, so every
 * request using this policy gets the same values.
 */
package com.taobao.xdownloader.impl;

import com.taobao.xdownloader.inner.IRetryPolicy;

public class DefaultRetryPolicy implements IRetryPolicy {

    public static final int DEFAULT_READ_TIMEOUT_MS = 10000;
    public static final int DEFAULT_CONNECT_TIMEOUT_MS = 10000;
    private static final int DEFAULT_MAX_RETRIES = 2;

    @Override
    public int getConnectTimeout() {
        return DEFAULT_CONNECT_TIMEOUT_MS;
    }

    @Override
    public int getReadTimeout() {
        return DEFAULT_READ_TIMEOUT_MS;
    }

    @Override
    public int getRetryCount() {
        return DEFAULT_MAX_RETRIES;
    }

}
