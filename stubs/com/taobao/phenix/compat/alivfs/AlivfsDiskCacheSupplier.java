// Stand-in for the Phenix image-loading SDK class AlivfsDiskCacheSupplier: only what the app calls.
package com.taobao.phenix.compat.alivfs;

public class AlivfsDiskCacheSupplier implements com.taobao.phenix.cache.disk.DiskCacheSupplier {
    /** No file-system image cache here: there is no cache of any priority. */
    public com.taobao.phenix.cache.disk.DiskCache get(int value) { return null; }

    public java.util.Collection<com.taobao.phenix.cache.disk.DiskCache> getAll() { return java.util.Collections.emptyList(); }
}
