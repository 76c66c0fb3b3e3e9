package android.taobao.windvane.jsbridge.utils;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.utils.WVUtils: the virtual path of a cached photo, and saving a photo into the cache under a new id.
public class WVUtils {
    private static final java.util.concurrent.atomic.AtomicLong NEXT_ID = new java.util.concurrent.atomic.AtomicLong(System.currentTimeMillis());
    private static final java.util.Map<Long, String> PATHS = new java.util.concurrent.ConcurrentHashMap<Long, String>();

    /** The file URL of the cached file of that id; null when no file was saved under it. */
    public static String getVirtualPath(long id) {
        String path = PATHS.get(id);
        return path == null ? null : "file://" + path;
    }

    /** Records the file under a new id and answers it; 0 when there is no such file. */
    public static long saveBitmapToCache(java.io.File file) {
        if (file == null || !file.isFile()) return 0;
        long id = NEXT_ID.incrementAndGet();
        PATHS.put(id, file.getAbsolutePath());
        return id;
    }
}
