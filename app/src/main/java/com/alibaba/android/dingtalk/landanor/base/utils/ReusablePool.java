/*
 * Keeps per-class FIFO pools of IReusable objects so callers can reuse instances instead of
 * allocating new ones. obtain takes the oldest pooled instance of the exact class, or builds one
 * through the no-arg constructor when the pool is empty. recycle resets an object and pools it
 * under its runtime class, up to 50 per class. Both lock on the Class object, so obtain and
 * recycle for one type are serialized.
 */
package com.alibaba.android.dingtalk.landanor.base.utils;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ReusablePool {

    /**
     * Keys are runtime classes; each value is a synchronized LinkedList created lazily by recycle.
     */
    private static final ConcurrentHashMap<Class, List> POOL = new ConcurrentHashMap<>();

    /**
     * 缓存的最大数量上限
     */
    private static final int MAX_LIST_SIZE = 50;

    public static <T extends IReusable> T obtain(Class<T> reuseType) {
        synchronized (reuseType) {
            final List list = POOL.get(reuseType);
            // Entries that come out null, or whose removal throws, are skipped until the list is
            // empty.
            while (list != null && !list.isEmpty()) {
                IReusable reusable = null;
                try {
                    reusable = (T) list.remove(0);
                } catch (Exception e) {
                    ACLog.e(e.getLocalizedMessage(), e);
                }
                if (reusable != null) {
                    return (T) reusable;
                }
            }
        }

        // With an empty pool, a new instance needs a no-arg constructor. Debug builds throw
        // LandaNorException on failure, release builds IllegalArgumentException.
        final IReusable newObject = createObject(reuseType);
        if (newObject == null) {
            throw new IllegalArgumentException(
                    "Reusable reuseType illegal, reuseType = " + reuseType);
        }

        return (T) newObject;
    }

    private static <T> T createObject(Class<T> typeClass) {
        try {
            return typeClass.newInstance();
        } catch (Throwable e) {
            if (ACUtils.isDebug()) {
                throw new LandaNorException(e);
            }

            ACLog.e(e.getLocalizedMessage(), e);
        }

        return null;
    }

    /**
     * Pooled under getClass(), so a subclass instance goes to the subclass pool, not the declared
     * type's.
     */
    public static <T extends IReusable> void recycle(T object) {
        if (object == null) {
            return;
        }

        final Class type = object.getClass();
        synchronized (type) {
            List list = POOL.get(type);
            if (list == null) {
                list = Collections.synchronizedList(new LinkedList());
                POOL.put(type, list);
            }

            // Once a class holds 50 objects, further recycled ones are dropped without reset.
            if (list.size() < MAX_LIST_SIZE) {
                object.reset();
                list.add(object);
            }
        }
    }

    public static abstract class IReusable {
        public abstract void reset();

        public void recycle() {
            ReusablePool.recycle(this);
        }
    }

}
