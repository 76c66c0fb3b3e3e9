// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.music.db.FileCache: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.music.db;

public class FileCache {
    public FileCache() { }
    public FileCache(android.content.Context p0, java.io.File p1, String p2, long p3) { }
    public void initialize() {  }
    public com.taobao.taopai.business.music.db.FileCache.CacheEntry lookup(String p0) { return null; }
    public void store(String p0, java.io.File p1) {  }
    public static class CacheEntry {
        public java.io.File cacheFile;
        public String tag;
        public CacheEntry() { }
    }
}
