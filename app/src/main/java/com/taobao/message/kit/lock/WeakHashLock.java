package com.taobao.message.kit.lock;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Hands out one ReentrantLock per key while some caller still holds a strong reference to it.
 * After that the lock may be collected, and the next get creates a fresh one.
 */
public class WeakHashLock <T> {
    private static final int CAPACITY = 1;
    private ConcurrentHashMap<T, WeakLockRef<T, ReentrantLock>> lockMap = new ConcurrentHashMap<>();
    private ReferenceQueue<ReentrantLock> referenceQueue = new ReferenceQueue<>();

    public ReentrantLock get(T key) {
        // Collected entries are purged only once the map holds more than one entry, so a single
        // stale entry may stay.
        if (lockMap.size() > CAPACITY) {
            clearEmptyRef();
        }
        ReentrantLock lock;
        while (true) {
            WeakLockRef<T, ReentrantLock> lockRef = lockMap.get(key);
            if (lockRef != null) {
                lock = lockRef.get();
                if (lock != null) {
                    return lock;
                }

            }
            // The new lock is held by a local strong reference until it is returned.
            // Only the thread whose entry gets stored returns it; the others retry and read the stored one.
            lock = new ReentrantLock();
            WeakLockRef<T, ReentrantLock> newRef = new WeakLockRef<>(lock, referenceQueue, key);
            if (lockRef == null ? lockMap.putIfAbsent(key, newRef) == null : lockMap.replace(key, lockRef, newRef)) {
                return lock;
            }
        }
    }

    /**
     * Drains every reference queued since the last call and drops its key while that key still maps
     * to the same reference.
     */
    private void clearEmptyRef() {
        while (true) {
            Reference<? extends ReentrantLock> ref = referenceQueue.poll();
            if (ref == null) {
                return ;
            }
            WeakLockRef<T, ReentrantLock> weakLockRef = (WeakLockRef<T, ReentrantLock>) ref;
            lockMap.remove(weakLockRef.key, weakLockRef);
        }
    }

    private static class WeakLockRef<T, O> extends WeakReference<O> {
        private T key;
        public WeakLockRef(O referent, ReferenceQueue<? super O> q, T key) {
            super(referent, q);
            this.key = key;
        }
    }
}
