// Stand-in for the AliVFS file-cache SDK class AVFSCacheManager: only what the app calls. Each module's
// cache is a directory under "AVFSCache" in the app's files dir (see AVFSCache); the same module name
// gives the same cache for the process. Without an application (no files dir) no module cache is handed out.
package com.taobao.alivfssdk.cache;

public class AVFSCacheManager {
    private static final class Holder {
        static final com.taobao.alivfssdk.cache.AVFSCacheManager INSTANCE = new com.taobao.alivfssdk.cache.AVFSCacheManager();
    }
    private final java.util.Map<String, AVFSCache> modules = new java.util.HashMap<>();
    public com.taobao.alivfssdk.cache.AVFSCache cacheForModule(String arg0) { return cacheForModule(arg0, false); }
    public static com.taobao.alivfssdk.cache.AVFSCacheManager getInstance() { return Holder.INSTANCE; }
    /** The module's cache; the flag (external storage) is not told apart: all modules live in the files dir. */
    public synchronized com.taobao.alivfssdk.cache.AVFSCache cacheForModule(String arg0, boolean arg1) {
        java.io.File root = root();
        if (root == null || arg0 == null) return null;
        AVFSCache cache = modules.get(arg0);
        if (cache == null) modules.put(arg0, cache = new AVFSCache(new java.io.File(root, arg0)));
        return cache;
    }
    /** The cache root, made if missing; without an application there is none, reported as an IOException. */
    public java.io.File getRootDir(boolean arg0) throws java.io.IOException {
        java.io.File root = root();
        if (root == null) throw new java.io.IOException("no file cache root directory");
        root.mkdirs();
        return root;
    }
    /** Forgets the module's cache and deletes its files. */
    public synchronized void removeCacheForModule(String arg0) {
        AVFSCache cache = cacheForModule(arg0);
        if (cache != null) { cache.getFileCache().removeAllObject(); cache.getSQLiteCache().removeAllObject(); }
        modules.remove(arg0);
    }
    private static java.io.File root() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app instanceof android.content.Context ? new java.io.File(((android.content.Context) app).getFilesDir(), "AVFSCache") : null;
        } catch (Throwable t) {
            return null;
        }
    }
}
