// Stand-in for the AliVFS file-cache SDK class DiskStorageCache: only what the app calls.
package com.taobao.alivfssdk.fresco.cache.disk;

public class DiskStorageCache {
}
