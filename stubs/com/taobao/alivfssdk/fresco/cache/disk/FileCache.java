// Stand-in for the AliVFS file-cache SDK class FileCache: only what the app calls.
package com.taobao.alivfssdk.fresco.cache.disk;

public class FileCache extends com.taobao.alivfssdk.fresco.cache.disk.DiskStorageCache {
    public int getSize() { return 0; }
}
