// Stand-in for the AliVFS file-cache SDK class AVFSCacheConfig: only what the app calls.
package com.taobao.alivfssdk.cache;

public class AVFSCacheConfig {
    public Object fileMemMaxSize;
    public long limitSize;
    public long trimSize;
    /** A config with no limits set, for the caller to fill in. */
    public static com.taobao.alivfssdk.cache.AVFSCacheConfig newDefaultConfig() { return new AVFSCacheConfig(); }
}
