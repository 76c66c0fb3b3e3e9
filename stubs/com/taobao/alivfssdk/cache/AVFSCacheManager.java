// Stand-in for the AliVFS file-cache SDK class AVFSCacheManager: only what the app calls.
package com.taobao.alivfssdk.cache;

public class AVFSCacheManager {
    private static final class Holder {
        static final com.taobao.alivfssdk.cache.AVFSCacheManager INSTANCE = new com.taobao.alivfssdk.cache.AVFSCacheManager();
    }
    public com.taobao.alivfssdk.cache.AVFSCache cacheForModule(String arg0) { return null; }
    public static com.taobao.alivfssdk.cache.AVFSCacheManager getInstance() { return Holder.INSTANCE; }
    public java.io.File getRootDir(boolean arg0) throws java.io.IOException { return null; }
    public void removeCacheForModule(String arg0) { }
}
