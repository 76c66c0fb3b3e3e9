/*
 * Caches entities by long ID in a LongKeyMap of weak references, so a cached entity can be
 * garbage-collected once nothing else holds it, and a lookup then returns null. The locked methods
 * wrap each map access in the ReentrantLock. The NoLock variants touch the map directly, so the
 * caller must call lock() first and unlock() afterwards. detach holds the lock across its lookup
 * and its removal; this works because getByKey and remove take the same reentrant lock again.
 */
package identity.cache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

import collection.LongKeyMap;

import org.greenrobot.greendao.identityscope.IdentityScope;

/**
 * 身份缓存
 * 使用WeakReference弱引用保存实体
 */
public final class IdentityCache<T> implements IdentityScope {

    public IdentityCache() {
    }


    /**
     * A key can stay present while its reference has been cleared, so a present key does not
     * guarantee a live entity.
     */
    public final LongKeyMap<Reference<T>> entries = new LongKeyMap<Reference<T>>();

    public final ReentrantLock mutex = new ReentrantLock();

    public final T getByKey(long key) {
        mutex.lock();
        Reference<T> reference;
        try {
            reference = entries.get(key);
        } finally {
            mutex.unlock();
        }
        // The reference is read outside the lock; get() yields null once the entity has been
        // collected, which callers cannot tell apart from a missing key.
        return reference != null ? reference.get() : null;
    }

    public void clear() {
        mutex.lock();
        try {
            entries.clear();
        } finally {
            mutex.unlock();
        }
    }

    public final boolean detach(Object value, Object entity) {
        // A non-Long argument throws ClassCastException, and a null one throws
        // NullPointerException when it is unboxed for the lookup.
        Long key = (Long) value;
        mutex.lock();
        try {
            // The match is by identity, not equals, so only the exact cached instance is detached;
            // a null entity never detaches, even when the slot's reference has already been
            // cleared.
            if (getByKey(key) == entity && entity != null) {
                remove(key);
                return true;
            } else {
                return false;
            }
        } finally {
            mutex.unlock();
        }
    }

    @Override
    public Object get(Object value) {
        return get((Long) value);
    }

    public T get(Long key) {
        return getByKey(key);
    }

    /**
     * The caller must already hold the lock through lock(); this method takes no lock itself.
     */
    @Override
    public final Object getNoLock(Object value) {
        long key = (Long) value;
        Reference<T> ref = entries.get(key);
        if (ref != null) {
            return ref.get();
        } else {
            return null;
        }
    }

    @Override
    public void put(Object key, Object entity) {
        put((Long) key, (T) entity);
    }

    public void put(Long key, T entity) {
        long longKey = key;
        mutex.lock();
        try {
            entries.put(longKey, new WeakReference<T>(entity));
        } finally {
            mutex.unlock();
        }
    }


    /**
     * The caller must hold the lock; each call wraps the entity in a new WeakReference and
     * replaces any earlier entry for the key.
     */
    @Override
    public final void putNoLock(Object value, Object entity) {
        long key = (Long) value;
        Reference<T> ref = new WeakReference<T>((T) entity);
        entries.put(key, ref);
    }

    @Override
    public final void remove(Object value) {
        Long key = (Long) value;
        mutex.lock();
        try {
            entries.remove(key);
        } finally {
            mutex.unlock();
        }
    }

    @Override
    public final void remove(Iterable values) {
        mutex.lock();
        try {
            for (Object id : values) {
                entries.remove((Long) id);
            }
        } finally {
            mutex.unlock();
        }
    }

    @Override
    public final void lock() {
        mutex.lock();
    }

    @Override
    public final void unlock() {
        mutex.unlock();
    }

    @Override
    public final void reserveRoom(int count) {
        // The map gets room for five thirds of the requested count: for 300 expected entities, 300
        // * 5 / 3 reserves 500 slots.
        entries.reserveRoom(count * 5 / 3);
    }

}
