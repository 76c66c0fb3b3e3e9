package com.alibaba.wireless.wangwang.ui2.localphotoloader;

import android.graphics.Bitmap;

import com.alibaba.wireless.photopicker.localphotoloader.BitmapCache;
import com.alibaba.wireless.photopicker.localphotoloader.BitmapLruCache;

/**
 * Cache for talking bitmaps.
 */

public class TalkingBitmapCache {

    /**
     * Single instance, but the backing cache is static and set in getInstance.
     */
    private static TalkingBitmapCache instance = new TalkingBitmapCache();

    private TalkingBitmapCache() {

    }

    private static BitmapCache mBitmapCache;
    /**
     * The first call creates the cache; later calls keep its stored bitmaps. Call
     * getInstance before put, get or clear, or mBitmapCache is null.
     */
    public static TalkingBitmapCache getInstance() {
        if (mBitmapCache == null) {
            mBitmapCache = new BitmapLruCache((int)LocalPhotoLoader.getAvailMemory(5));
        }
        return instance;
    }

    public void put(String key,Bitmap bitmap) {
        mBitmapCache.put(key, bitmap);
    }

    public Bitmap get(String key) {
        return mBitmapCache.get(key);
    }

    public void clear() {
        mBitmapCache.clear();
    }


}
