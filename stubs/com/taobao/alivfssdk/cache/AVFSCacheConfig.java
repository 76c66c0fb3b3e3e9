// Stand-in for the AliVFS file-cache SDK class AVFSCacheConfig: only what the app calls.
package com.taobao.alivfssdk.cache;

public class AVFSCacheConfig {
    public Object fileMemMaxSize;
    public long limitSize;
    public long trimSize;
    public static com.taobao.alivfssdk.cache.AVFSCacheConfig newDefaultConfig() { return null; }
}
