/*
 * A lazily created singleton built with double-checked locking. It holds no adapter of its own and
 * reads the resource-cache adapter from PHAGlobal on every call, so getResCacheConfig returns null
 * while no adapter is set.
 */
package com.taobao.pha.core.rescache;

import com.taobao.pha.core.PHAGlobal;

public class ResCache {
    private volatile static ResCache sInstance;

    public static ResCache getInstance() {
        if (sInstance == null) {
            synchronized (ResCache.class) {
                if (sInstance == null) {
                    sInstance = new ResCache();
                }
            }
        }
        return sInstance;
    }

    private ResCache() {}

    public ResCacheAdapter getAdapter() {
        return PHAGlobal.instance().resCacheAdapter();
    }

    public IResCacheConfig getResCacheConfig() {
        if (getAdapter() != null) {
            return getAdapter().getConfig();
        }
        return null;
    }
}
