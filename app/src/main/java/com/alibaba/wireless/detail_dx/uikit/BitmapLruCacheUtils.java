/*
 * Process-wide singleton memory cache of bitmaps keyed by string, limited to one eighth of the
 * maximum heap and measured in bytes per bitmap.
 */
package com.alibaba.wireless.detail_dx.uikit;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.collection.LruCache;

public class BitmapLruCacheUtils {
    private static final String TAG = "BitmapCacheUtils";
    private static BitmapLruCacheUtils instance = new BitmapLruCacheUtils();
    /**
     * 内存缓存
     */
    private BitmapLruCache cache = null;

    private BitmapLruCacheUtils() {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // For example, a 256 MB maximum heap gives a 32 MB limit, since sizeOf counts bytes.
        int cacheSize = maxMemory / 8;
        cache = new BitmapLruCache(cacheSize);
    }

    public static BitmapLruCacheUtils getInstance() {
        return instance;
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // An existing entry for the key is never replaced, and empty keys and null bitmaps are
        // dropped.
        if (cache != null && null == getBitmapFromMemoryCache(key)) {
            if (!TextUtils.isEmpty(key) && null != bitmap) {
                cache.put(key, bitmap);
            }
        }
    }

    /**
     * 从内存缓存中获取一个bitmap
     */
    public Bitmap getBitmapFromMemoryCache(String key) {
        Bitmap bitmap = null;
        // A null key returns null instead of reaching LruCache.get, which rejects null keys.
        if (key != null && cache != null) {
            bitmap = cache.get(key);
        }
        return bitmap;
    }

    public class BitmapLruCache extends LruCache<String, Bitmap> {

        public BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            /**
             * 先获取每行字节数再乘以高度，即得到bitmap所占内存大小
             */
            return value.getRowBytes() * value.getHeight();
        }

    }
}
