// Stand-in for the AliVFS file-cache SDK class AVFSCacheManager: only what the app calls. No file cache runs here: no module cache is handed out and there is no cache root directory.
package com.taobao.alivfssdk.cache;

public class AVFSCacheManager {
    private static final class Holder {
        static final com.taobao.alivfssdk.cache.AVFSCacheManager INSTANCE = new com.taobao.alivfssdk.cache.AVFSCacheManager();
    }
    public com.taobao.alivfssdk.cache.AVFSCache cacheForModule(String arg0) { return null; }
    public static com.taobao.alivfssdk.cache.AVFSCacheManager getInstance() { return Holder.INSTANCE; }
    public com.taobao.alivfssdk.cache.AVFSCache cacheForModule(String arg0, boolean arg1) { return null; }
    /** The cache root; with no file cache there is none, which is reported as an IOException. */
    public java.io.File getRootDir(boolean arg0) throws java.io.IOException { throw new java.io.IOException("no file cache root directory"); }
    public void removeCacheForModule(String arg0) { }
}
