package com.alibaba.ariver.kernel.api.bytedata;

import java.util.ArrayDeque;

/**
 * Stand-in for Pool of the ariver kernel API (com.alibaba.ariver.kernel.api.bytedata), which the
 * tree lacks; ByteArrayPools extends it. obtain() hands out a freed object or a new one, free()
 * keeps at most maxSize objects for reuse.
 */
public abstract class Pool<T> {

    private final ArrayDeque<T> free;
    private final int maxSize;

    public Pool(int initialSize, int maxSize) {
        this.free = new ArrayDeque<>(Math.max(initialSize, 1));
        this.maxSize = maxSize;
    }

    protected abstract T newObject();

    public T obtain() {
        T t = free.poll();
        return t != null ? t : newObject();
    }

    public void free(T t) {
        if (t != null && free.size() < maxSize) {
            free.push(t);
        }
    }
}
