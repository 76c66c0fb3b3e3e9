package com.taobao.phenix.compat;

import com.taobao.fresco.disk.cache.CacheKey;

/**
 * A compat {@link CacheKey} for disk caching
 *
 */

public class SimpleCacheKey implements CacheKey {
    private final String mKey;

    public SimpleCacheKey(String url, int catalog) {
        // The key is the url followed directly by the catalog digits, so "a1" with 23 and "a12"
        // with 3 both give "a123" and compare equal.
        mKey = url + catalog;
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
            // Equality and hashCode both rest only on the joined string, keeping them consistent.
            result = mKey.equals(otherKey.mKey);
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
