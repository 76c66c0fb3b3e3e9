/*
 * A persisted cache built with a null context and directory, which the parent ignores.
 */
package com.alibaba.wireless.cache.support;

/**
 * 本地持久化可删除缓存
 */
public class DeletableCacheImpl extends PersistedCacheImpl {
    public DeletableCacheImpl() {
        super(null, null);
    }
}
