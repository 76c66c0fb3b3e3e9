/*
 * Supplies how many retries a download gets and its connect and read timeouts.
 */
package com.taobao.xdownloader.inner;

public abstract interface IRetryPolicy {
    public abstract int getRetryCount();

    public abstract int getConnectTimeout();

    public abstract int getReadTimeout();
}
