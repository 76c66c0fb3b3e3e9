package com.taobao.phenix.compat;

import com.taobao.fresco.disk.cache.CacheKey;

/**
 * A compat {@link CacheKey} for disk caching
 *
 */

public class SimpleCacheKey implements CacheKey {
    private final String mKey;
    private final String mUrl;
    private final int mCatalog;

    public SimpleCacheKey(String url, int catalog) {
        // The key is the url followed directly by the catalog digits, so "a1" with 23 and "a12"
        // with 3 both give "a123"; equality therefore compares url and catalog separately.
        mKey = url + catalog;
        mUrl = url;
        mCatalog = catalog;
    }

    @Override
    public String toString() {
        return mKey;
    }

    @Override
    public boolean equals(Object o) {
        boolean result;
        if (o == this) {
            result = true;
        } else if (o instanceof SimpleCacheKey) {
            final SimpleCacheKey otherKey = (SimpleCacheKey) o;
            // Equal url and catalog always give an equal joined string, so hashCode stays consistent.
            result = mCatalog == otherKey.mCatalog
                    && (mUrl == null ? otherKey.mUrl == null : mUrl.equals(otherKey.mUrl));
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return mKey.hashCode();
    }
}
