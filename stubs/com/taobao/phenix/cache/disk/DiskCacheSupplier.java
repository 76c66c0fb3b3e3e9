// Stand-in for the Phenix image-loading SDK interface DiskCacheSupplier: only what the app calls.
package com.taobao.phenix.cache.disk;

public interface DiskCacheSupplier {
    com.taobao.phenix.cache.disk.DiskCache get(int value);
    java.util.Collection<com.taobao.phenix.cache.disk.DiskCache> getAll();
}
