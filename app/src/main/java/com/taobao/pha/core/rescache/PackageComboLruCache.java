package com.taobao.pha.core.rescache;

import androidx.collection.LruCache;

/**
 * Limits combo memory by bytes rather than by entry count.
 */
class PackageComboLruCache extends LruCache<String, Package.ComboInfo> {
    final PackageCache packageCache;

    PackageComboLruCache(PackageCache packageCache, int maxSize) {
        super(maxSize);
        this.packageCache = packageCache;
    }

    @Override
    protected int sizeOf(String key, Package.ComboInfo res) {
        // Measures the combo stream rather than bytes, so this is only correct while baos is
        // retained.
        return res.baos.size();
    }

}
