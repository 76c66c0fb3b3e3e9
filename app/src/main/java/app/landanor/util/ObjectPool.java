/*
 * Keeps a pool of up to 50 Reusable instances per class so objects can be reused instead of
 * reallocated. recycle resets an instance and appends it to the pool for its runtime class. obtain
 * takes the oldest pooled instance or builds a new one with the no-arg constructor. Both paths
 * lock on the Class object, and obtain finds only instances whose runtime class is exactly
 * reuseType.
 */
package app.landanor.util;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.base.utils.LandaNorException;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ObjectPool {
    public static final ConcurrentHashMap<Class, List> pools = new ConcurrentHashMap<Class, List>();
    private static final int POOL_MAX_COUNT = 50;

    public static abstract class Reusable {
        public abstract void reset();

        /**
         * If the pool for this class already holds 50 objects, the instance is dropped without
         * reset; otherwise reset runs before it is queued.
         */
        public void recycle() {
            final Class reuseType = getClass();
            synchronized (reuseType) {
                List pool = ObjectPool.pools.get(reuseType);
                if (pool == null) {
                    pool = Collections.synchronizedList(new LinkedList());
                    ObjectPool.pools.put(reuseType, pool);
                }
                if (pool.size() < POOL_MAX_COUNT) {
                    reset();
                    pool.add(this);
                }
            }
        }
    }

    @NonNull
    public static <T extends Reusable> T obtain(@NonNull Class<T> reuseType) {
        T instance = null;
        synchronized (reuseType) {
            List pool = pools.get(reuseType);
            // Instances are taken from the head of the list; a null entry is skipped and the loop
            // tries the next one.
            while (pool != null && !pool.isEmpty()) {
                try {
                    instance = (T) pool.remove(0);
                } catch (Exception e) {
                    ACLog.c(e.getLocalizedMessage(), e);
                }
                if (instance != null) {
                    return instance;
                }
            }
        }

        // Runs outside the lock and needs an accessible no-arg constructor. A failure throws
        // LandaNorException in debug mode and otherwise ends in the IllegalArgumentException
        // below, so this method never returns null.
        try {
            instance = reuseType.newInstance();
        } catch (Throwable e) {
            if (CanaryUtils.debugMode) {
                throw new LandaNorException(e);
            } else {
                ACLog.c(e.getLocalizedMessage(), e);
            }
        }
        if (instance != null) {
            return instance;
        }
        throw new IllegalArgumentException("Reusable reuseType illegal, reuseType = " + reuseType);
    }
}
