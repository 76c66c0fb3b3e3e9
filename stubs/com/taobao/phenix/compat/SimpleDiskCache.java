// Stand-in for the Phenix image-loading SDK class SimpleDiskCache (com.taobao.phenix.compat, not served): the
// disk cache of one priority that the tree's SimpleDiskCacheSupplier makes; no images are stored on disk here.
package com.taobao.phenix.compat;

import com.taobao.phenix.cache.disk.DiskCache;

public class SimpleDiskCache extends DiskCache {
    private final int priority;

    public SimpleDiskCache(int priority) {
        this.priority = priority;
    }
}
