// Stand-in for the Phenix image-loading SDK class AlivfsDiskCacheSupplier: only what the app calls.
package com.taobao.phenix.compat.alivfs;

public class AlivfsDiskCacheSupplier {
    public java.util.Collection<com.taobao.phenix.cache.disk.DiskCache> getAll() { return null; }
}
