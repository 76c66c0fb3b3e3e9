/*
 * Wraps a value with an atomic reference count and hands the value back to a Recycler once the
 * count is released down to zero or below; addRef and release may be called from any thread, and
 * get keeps returning the value whatever the count.
 */
package com.taobao.taopai.ref;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Provider;

/**
 *使用引用计数方式来维护对象的生命周期的基类。
 */
public class AtomicRefCounted<T> implements Provider<T> {
    private final T value;
    private final Recycler<T> recycler;
    private final AtomicInteger ref;

    public interface Recycler<T> {
        /**
         * Receives the holder and the count that release just produced, which is zero or negative.
         */
        public void recycle(AtomicRefCounted<T> self, int refcount);
    }

    public AtomicRefCounted(T value, Recycler<T> recycler) {
        // A new holder starts at one reference, so a single release recycles it.
        this(value, recycler, 1);
    }

    public AtomicRefCounted(T value, Recycler<T> recycler, int initialRef) {
        this.value = value;
        this.recycler = recycler;
        this.ref = new AtomicInteger(initialRef);
    }

    @Override
    final public T get() {
        return this.value;
    }

    final public AtomicRefCounted<T> addRef() {
        this.ref.incrementAndGet();

        return this;
    }

    public final void release() {
        final int refcount = this.ref.decrementAndGet();

        // Using <= 0 rather than == 0 means a release past zero also reaches the recycler, with a
        // negative count.
        if (refcount <= 0) {
            recycler.recycle(this, refcount);
        }
    }
}
