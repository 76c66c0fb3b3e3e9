/*
 * Holds a cached response value together with the wall-clock time it was created and an expiry set
 * later through the cache interface, so cache code can judge freshness from both.
 */
package com.alibaba.wireless.thunderx.service;

import com.alibaba.wireless.thunderx.cache.ICacheObj;

/**
 * ThunderXResponse 预取和拦截业务需要缓存的响应的对象
 */
public abstract class ThunderXResponse<T> implements ICacheObj {
    public T response;
    private int expiry;
    public final long time;

    public ThunderXResponse(T response) {
        this.response = response;
        this.time = System.currentTimeMillis();
    }

    @Override
    public T getCache() {
        return response;
    }

    @Override
    public long getCacheTime() {
        return time;
    }

    @Override
    public void setExpiry(int expiry) {
        this.expiry = expiry;
    }

    @Override
    public int getExpiry() {
        return expiry;
    }
}
