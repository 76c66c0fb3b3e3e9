// Stand-in for the AliVFS file-cache SDK class AVFSCache: only what the app calls.
package com.taobao.alivfssdk.cache;

public class AVFSCache {
    public com.taobao.alivfssdk.cache.IAVFSCache getFileCache() { return null; }
    public com.taobao.alivfssdk.cache.IAVFSCache getSQLiteCache() { return null; }
    public com.taobao.alivfssdk.cache.IAVFSCache getSQLiteCache(boolean arg0) { return null; }
    public void moduleConfig(com.taobao.alivfssdk.cache.AVFSCacheConfig arg0) { }
}
