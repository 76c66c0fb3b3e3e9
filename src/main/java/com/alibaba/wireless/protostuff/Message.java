package com.alibaba.wireless.protostuff;

public interface Message<T>
{
    /**
     * Cached schema in memory for perf (self reference to avoid passing it to method calls).
     */
    public Schema<T> cachedSchema();
}
