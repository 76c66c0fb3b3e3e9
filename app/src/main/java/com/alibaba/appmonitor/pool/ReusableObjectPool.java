/*
 * A process-wide pool that keeps idle reusable objects per class in buckets made on first use.
 * offer cleans an object and queues it while the bucket holds fewer than 20 and the object is not
 * already queued. poll takes a queued object, or else builds one with the no-argument constructor,
 * then fills it with the given arguments and counts the poll and any reuse.
 */
package com.alibaba.appmonitor.pool;

import java.util.HashMap;

public final class ReusableObjectPool implements IPool {
    public static final ReusableObjectPool instance = new ReusableObjectPool();
    public final HashMap buckets = new HashMap();

    /**
     * Synchronized so two threads asking for the same class at once get the same bucket rather
     * than each making one.
     */
    public final synchronized <T extends Reusable> ObjectPoolBucket<T> getBucket(Class<T> cls) {
        ObjectPoolBucket<T> objectPoolBucket;
        objectPoolBucket = (ObjectPoolBucket) this.buckets.get(cls);
        if (objectPoolBucket == null) {
            objectPoolBucket = new ObjectPoolBucket();
            this.buckets.put(cls, objectPoolBucket);
        }
        return objectPoolBucket;
    }

    @Override
    public final <T extends Reusable> void offer(T t) {
        if (t != null) {
            ObjectPoolBucket bucket = getBucket(t.getClass());
            // The object is cleaned even when it is then dropped because the bucket is full.
            t.clean();
            if (bucket.queue.size() < 20) {
                synchronized (bucket.identities) {
                    int identityHashCode = System.identityHashCode(t);
                    if (!bucket.identities.contains(Integer.valueOf(identityHashCode))) {
                        bucket.identities.add(Integer.valueOf(identityHashCode));
                        bucket.queue.offer(t);
                    }
                }
            }
        }
    }

    @Override
    public final <T extends Reusable> T poll(Class<T> cls, Object... objArr) {
        ObjectPoolBucket bucket = getBucket(cls);
        ObjectPoolBucket.totalPolls.getAndIncrement();
        bucket.polls.getAndIncrement();
        Reusable reusable = (Reusable) bucket.queue.poll();
        if (reusable != null) {
            bucket.identities.remove(Integer.valueOf(System.identityHashCode(reusable)));
            bucket.reuses.getAndIncrement();
            ObjectPoolBucket.totalReuses.getAndIncrement();
        }
        if (reusable == null) {
            // Falls back to a new instance; if construction throws, null is returned and fill is
            // skipped.
            try {
                reusable = (Reusable) cls.newInstance();
            } catch (Exception e) {
            }
        }
        if (reusable != null) {
            reusable.fill(objArr);
        }
        return (T) reusable;
    }
}
