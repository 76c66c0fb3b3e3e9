/*
 * A per-class holder for a pool's idle objects, with poll and reuse counters for each bucket and
 * shared totals across all buckets.
 */
package com.alibaba.appmonitor.pool;

import java.util.HashSet;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

public final class ObjectPoolBucket<T extends Reusable> {
    public static final AtomicLong totalPolls = new AtomicLong(0);
    public static final AtomicLong totalReuses = new AtomicLong(0);
    public final AtomicLong polls = new AtomicLong(0);
    public final AtomicLong reuses = new AtomicLong(0);
    public final ConcurrentLinkedQueue<T> queue = new ConcurrentLinkedQueue();

    /**
     * Identity hash codes of queued objects, checked on offer so one object is not queued twice.
     */
    public final HashSet identities = new HashSet();
}
