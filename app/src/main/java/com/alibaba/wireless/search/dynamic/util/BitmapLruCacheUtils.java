/*
 * Keeps one process-wide in-memory bitmap cache keyed by string, whose capacity is one eighth of
 * the JVM's maximum heap, counted in bytes. When the bytes held exceed that budget, the least
 * recently used entries are evicted. The singleton is built eagerly, and callers reach it through
 * getInstance and then add or look up bitmaps through the two wrapper methods. Each method first
 * checks the static hook flag and, if the hook supports that method's id, hands the call to it and
 * skips its own body.
 */
package com.alibaba.wireless.search.dynamic.util;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class BitmapLruCacheUtils {
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "BitmapCacheUtils";
    private static BitmapLruCacheUtils instance = new BitmapLruCacheUtils();

    private BitmapLruCache cache = null;

    private BitmapLruCacheUtils() {
        int maxSize = (int) Runtime.getRuntime().maxMemory();
        // Worked example: a 268,435,456-byte heap limit gives a budget of 33,554,432 bytes, which
        // is the same unit sizeOf reports in.
        int mCacheSize = maxSize / 8; //给cache分配当前应用1/8的内存
        cache = new BitmapLruCache(mCacheSize);
    }

    public static BitmapLruCacheUtils getInstance(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BitmapLruCacheUtils) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, key,
            bitmap});
            return;
        }
        // An existing entry for the key is kept, not replaced. Null keys and bitmaps are dropped
        // silently, which also keeps them away from LruCache.put, which throws on null.
        if ((key != null)
                && (bitmap != null)
                && (cache != null)
                && (getBitmapFromMemoryCache(key) == null)) {
            cache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemoryCache(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Bitmap) surgeon.surgeon$dispatch("3", new Object[]{this, key});
        }
        if ((key != null) && (cache != null)) {
            // A hit moves the entry to most recently used, and a miss returns null.
            return cache.get(key);
        }
        return null;
    }

    /**
     * LRU cache of bitmaps, sized in bytes
     */
    public class BitmapLruCache extends LruCache<String, Bitmap> {
        private static transient ISurgeon $surgeonFlag;

        public BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        /**
         * Must return bytes, because the constructor's limit is in bytes. For example, a 100x100
         * ARGB_8888 bitmap has 400 row bytes, so it counts as 40,000.
         */
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this, key, bitmap});
            }
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }
}
