package com.taobao.taobao.message.monitor.store;

import android.util.LruCache;

import app.monitor3.FullLinkLog;
import app.monitor3.MonitorLog;

import org.jetbrains.annotations.NotNull;

/**
 * 全链路日志缓存
 */
public final class RecordCache {
    @NotNull
    public static final LruCache<FullLinkCacheKey, LruLinkedList<FullLinkLog>> recordCache = new LruCache<>(20);
    @NotNull
    public static final LruLinkedList<MonitorLog> recentRecords = new LruLinkedList<>(200);

    static {
        // allocated and discarded
        new LruLinkedList<>(200);
    }
}
