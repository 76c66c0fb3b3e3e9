package com.taobao.xdownloader.api;

import com.taobao.xdownloader.impl.DefaultRetryPolicy;
import com.taobao.xdownloader.inner.INetConnection;

import com.taobao.xdownloader.inner.IFileNameGenerator;

/**
 * Defaults used by RequestQueue.add for each unset Request field.
 */
public final class QueueConfig {
    public int threadPoolSize;
    public boolean allowStop;
    public String cachePath;
    public Request.Network network;
    public IFileNameGenerator nameGenerator;
    public DefaultRetryPolicy loaderHelper;
    public Class<? extends INetConnection> netConnectionClass;

    public QueueConfig() {
    }

    @Override
    public String toString() {
        int poolSize = this.threadPoolSize;
        boolean stopAllowed = this.allowStop;
        String path = this.cachePath;
        String networkText = String.valueOf(this.network);
        // Prints "null" for the connection when netConnectionClass has not been set.
        // The retry and auto-resume parts are fixed text and do not read any field.
        return "QueueConfig{threadPoolSize=" + poolSize +
                ", allowStop=" + stopAllowed +
                ", cachePath='" + path +
                "', network=" + networkText +
                ", autoResumeLimitReq=false" +
                ", retryPolicy='2-10000-10000" +
                "', netConnection=" + (this.netConnectionClass == null ? "null" : this.netConnectionClass.getSimpleName()) + "}";
    }
}
