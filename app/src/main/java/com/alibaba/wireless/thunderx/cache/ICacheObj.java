package com.alibaba.wireless.thunderx.cache;

/**
 * One entry of the ThunderX cache: the cached value, when it was made, how long it stays valid and
 * how much of the cache's capacity it takes.
 */
public interface ICacheObj {
    Object getCache();

    /** When the value was made, in milliseconds since the epoch. */
    long getCacheTime();

    void setExpiry(int expiry);

    /** 0 when none was set. */
    int getExpiry();

    /** The units of the LRU cache's capacity this entry takes. */
    int cacheSize();
}
