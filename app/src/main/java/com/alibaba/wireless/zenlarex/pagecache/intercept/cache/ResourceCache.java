/*
 * Keeps one process-wide instance holding two in-memory LRU maps from a URL to a stored string,
 * one for general resources and one for HTML. Each map counts the character length of its values
 * against its own budget and drops the least recently used entries when the budget is exceeded.
 * trimToSize cuts both maps to half their budgets, and clear empties both.
 */
package com.alibaba.wireless.zenlarex.pagecache.intercept.cache;

import android.text.TextUtils;
import android.util.LruCache;

public class ResourceCache {

    /**
     * Budgets are in characters, because sizeOf returns the value's length: 15 × 1024 × 1024 =
     * 15,728,640 for resources and 5,242,880 for HTML.
     */
    private static final int RES_MAX_SIZE = 1024 * 1024 * 15;
    private static final int HTML_MAX_SIZE = 1024 * 1024 * 5;

    private static final ResourceCache instance = new ResourceCache();
    private final LruCache<String, String> resCache = new LruCache<String, String>(RES_MAX_SIZE) {
        @Override
        protected int sizeOf(String key, String value) {
            // An empty value counts as zero, so any number of such entries never forces an
            // eviction.
            if (TextUtils.isEmpty(value)) {
                return 0;
            }
            return value.length();
        }
    };

    private final LruCache<String, String> htmlCache = new LruCache<String, String>(HTML_MAX_SIZE) {
        @Override
        protected int sizeOf(String key, String value) {
            if (TextUtils.isEmpty(value)) {
                return 0;
            }
            return value.length();
        }
    };


    private ResourceCache() {
    }

    public static ResourceCache getInstance() {
        return instance;
    }

    public void putRes(String url, String resFilePath) {
        resCache.put(url, resFilePath);
    }

    public String getRes(String url) {
        return resCache.get(url);
    }

    public void putHtml(String url, String resFilePath) {
        htmlCache.put(url, resFilePath);
    }

    public String gethtml(String url) {
        return htmlCache.get(url);
    }

    public void trimToSize() {
        // Halves both budgets' worth of content, leaving at most 7,864,320 resource characters and
        // 2,621,440 HTML characters. Later puts can grow back to the full limits.
        resCache.trimToSize(RES_MAX_SIZE / 2);
        htmlCache.trimToSize(HTML_MAX_SIZE / 2);
    }

    public void clear() {
        resCache.evictAll();
        htmlCache.evictAll();
    }

    public int getSize() {
        // Sums the characters currently held in both maps, not the number of entries.
        return resCache.size() + htmlCache.size();
    }

}
