// Stand-in for the message SDK class com.taobao.message.kit.cache.CacheManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.cache;

public class CacheManager {
    public Object calcUniqueKey(String p0, String p1) { return null; }
    public void commit() { }
    public void createIfNotExist(String p0, String p1, int p2, int p3) { }
    public void createIfNotExist(String p0, String p1, int p2, int p3, long p4) { }
    private static final CacheManager INSTANCE = new CacheManager();
    public static CacheManager getInstance() { return INSTANCE; }
    public String getLocalDir(String p0, String p1) { return null; }
    public void initGroup(String p0, int p1, int p2, long p3) { }
    public boolean isExisted(String p0, String p1) { return false; }
    public Object loadCache(String p0, String p1) { return null; }
}
