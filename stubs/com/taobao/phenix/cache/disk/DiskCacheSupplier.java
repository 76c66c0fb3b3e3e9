// Stand-in for the Phenix image-loading SDK interface DiskCacheSupplier: only what the app calls.
package com.taobao.phenix.cache.disk;

public interface DiskCacheSupplier {
}
