// Stand-in for the Phenix image-loading SDK class DiskCache: only what the app calls.
package com.taobao.phenix.cache.disk;

public class DiskCache {
    public void clear() { }
}
