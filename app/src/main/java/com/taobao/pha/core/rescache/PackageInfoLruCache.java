package com.taobao.pha.core.rescache;

import androidx.collection.LruCache;

/**
 * Limits module memory by bytes of code rather than by entry count.
 */
class PackageInfoLruCache extends LruCache<String, Package.Info> {
    final PackageCache packageCache;

    PackageInfoLruCache(PackageCache packageCache, int maxSize) {
        super(maxSize);
        this.packageCache = packageCache;
    }

    @Override
    protected int sizeOf(String key, Package.Info value) {
        // Size is the length of code in the platform default charset.
        return value.code.getBytes().length;
    }


}
