/*
 * Keeps one process-wide in-memory bitmap cache, created eagerly in the static initializer. Its
 * limit is one eighth of the VM's maximum heap. Entries are weighed in bytes, so the LruCache
 * evicts least recently used bitmaps once their total passes that limit.
 */
package com.alibaba.wireless.detail_ng.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.collection.LruCache;

public class BitmapLruCacheUtils {
    private static final String TAG = "BitmapCacheUtils";
    private static BitmapLruCacheUtils instance;
    private BitmapLruCache cache = null;


    private BitmapLruCacheUtils() {
        int maxMemorySize = (int) Runtime.getRuntime().maxMemory();
        int normalCacheSize = maxMemorySize / 8;
        cache = new BitmapLruCache(normalCacheSize);
    }


    static {
        instance = new BitmapLruCacheUtils();
    }

    public static BitmapLruCacheUtils getInstance() {
        return instance;
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // Existing entries are never replaced, and an empty key or a null bitmap is ignored.
        if (cache != null && getBitmapFromMemoryCache(key) == null) {

            if (!TextUtils.isEmpty(key) && null != bitmap) {

                cache.put(key, bitmap);
            }

        }

    }


    public Bitmap getBitmapFromMemoryCache(String key) {

        if (key != null && cache != null) {

            return cache.get(key);
        }
        return null;
    }


    public class BitmapLruCache extends LruCache<String, Bitmap> {

        public BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Row bytes times height gives the bitmap's pixel byte size, in the same unit as the
            // byte limit set in the constructor.
            return value.getRowBytes() * value.getHeight();
        }
    }
}
