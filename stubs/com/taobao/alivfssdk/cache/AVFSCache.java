// Stand-in for the AliVFS file-cache SDK class AVFSCache: only what the app calls.
package com.taobao.alivfssdk.cache;

public class AVFSCache {
    public com.taobao.alivfssdk.cache.IAVFSCache getFileCache() { return null; }
    public com.taobao.alivfssdk.cache.IAVFSCache getSQLiteCache() { return null; }
    public com.taobao.alivfssdk.cache.IAVFSCache getSQLiteCache(boolean arg0) { return null; }
    private com.taobao.alivfssdk.cache.AVFSCacheConfig config;
    private ClassLoader classLoader;
    /** Keeps the module's settings; returns this cache for chaining. */
    public com.taobao.alivfssdk.cache.AVFSCache moduleConfig(com.taobao.alivfssdk.cache.AVFSCacheConfig arg0) { this.config = arg0; return this; }
    /** The class loader stored objects are read back with; returns this cache for chaining. */
    public com.taobao.alivfssdk.cache.AVFSCache setClassLoader(ClassLoader loader) { this.classLoader = loader; return this; }
}
