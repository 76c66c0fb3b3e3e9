/*
 * Process-wide bitmap memory cache. A single eagerly created instance wraps an androidx LruCache
 * whose capacity and entry sizes are both counted in bytes, so eviction follows decoded bitmap
 * memory rather than entry count.
 */
package com.alibaba.wireless.detail_v2.util;

import android.graphics.Bitmap;
import androidx.collection.LruCache;

public class BitmapLruCacheUtils {

    private static final String TAG = "BitmapCacheUtils";

    private static BitmapLruCacheUtils instance = new BitmapLruCacheUtils();

    private BitmapLruCacheUtils() {
        // 缓存容量为最大内存的八分之一
        final int maxMemory = (int) Runtime.getRuntime().maxMemory() / 8;
        cache = new BitmapLruCache(maxMemory);
    }

    public static BitmapLruCacheUtils getInstance() {
        return instance;
    }

    /**
     * Field initializers run before the constructor body, so this null is overwritten by the
     * constructor's assignment rather than clearing it.
     */
    private BitmapLruCache cache = null;

    /**
     * 向缓存中添加Bitmap
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // Put-if-absent: for a key already cached, the first bitmap is kept and the new one is
        // dropped, and the lookup also refreshes the old entry's recency.
        if (cache != null && getBitmapFromMemoryCache(key) == null) {
            cache.put(key, bitmap);
        }
    }

    /**
     * 从缓存中获取Bitmap
     */
    public Bitmap getBitmapFromMemoryCache(String key) {
        // A null key yields null instead of reaching LruCache.get.
        if (key != null && cache != null) {
            return cache.get(key);
        }
        return null;
    }

    private class BitmapLruCache extends LruCache<String, Bitmap> {
        public BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        /**
         * Example: a 100x100 ARGB_8888 bitmap has 400 row bytes, so it counts as 40000 toward the
         * byte capacity.
         */
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // 按Bitmap占用的字节数计算大小
            return value.getRowBytes() * value.getHeight();
        }

    }
}
