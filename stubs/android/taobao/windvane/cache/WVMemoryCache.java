package android.taobao.windvane.cache;

// Stand-in for the WindVane web container class android.taobao.windvane.cache.WVMemoryCache: keeps downloaded resources in memory by URL (an LRU of a few MB), with their headers.
public class WVMemoryCache {
    private static final WVMemoryCache INSTANCE = new WVMemoryCache();

    /** One cached resource. */
    public static class Entry {
        public final java.util.Map<String, java.util.List<String>> headers;
        public final byte[] data;

        Entry(java.util.Map<String, java.util.List<String>> headers, byte[] data) {
            this.headers = headers;
            this.data = data;
        }
    }

    private final android.util.LruCache<String, Entry> cache = new android.util.LruCache<String, Entry>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Entry value) { return value.data.length; }
    };

    public static WVMemoryCache getInstance() { return INSTANCE; }

    public void addMemoryCache(String url, java.util.Map<String, java.util.List<String>> headers, byte[] data) {
        if (url == null || data == null) return;
        cache.put(url, new Entry(headers, data));
    }

    public Entry getMemoryCache(String url) { return url == null ? null : cache.get(url); }
}
