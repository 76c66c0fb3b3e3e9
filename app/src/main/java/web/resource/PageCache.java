/*
 * Caches page entries by string key in an LRU, and each entry holds a concurrent resource map.
 */
package web.resource;

import android.util.LruCache;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class PageCache {
    public static volatile PageCache instance;
    public final LruCache<String, PageEntry> pages;

    public PageCache() {
        // allocated but never kept
        new HashMap<>();
        // With default sizing each entry counts as one, so at most five pages stay cached.
        pages = new LruCache<>(5);
    }

    public static final class PageEntry {
        public final ConcurrentHashMap resources = new ConcurrentHashMap();
    }
}
