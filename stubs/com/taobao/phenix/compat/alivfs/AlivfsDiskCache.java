// Stand-in for the Phenix image-loading SDK class AlivfsDiskCache: only what the app calls.
package com.taobao.phenix.compat.alivfs;

public class AlivfsDiskCache extends com.taobao.phenix.cache.disk.DiskCache {
}
