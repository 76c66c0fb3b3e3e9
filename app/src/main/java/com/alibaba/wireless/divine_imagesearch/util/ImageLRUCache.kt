package com.alibaba.wireless.divine_imagesearch.util

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.LruCache

object ImageLRUCache {


    /**
     * 获最大内存
     */
    fun getMaxMemory(): Int {
        return maxMemory
    }

    /**
     * 设置最大内存
     */
    fun setMaxMemory(maxMemory: Int) {
        ImageLRUCache.maxMemory = maxMemory
    }

    /**
     * 获取缓存大小
     */
    fun getCacheSize(): Int {
        return cacheSize
    }

    /**
     * 设置缓存大小
     */
    fun setCacheSize(cacheSize: Int) {
        // Changing maxMemory or cacheSize does not resize the existing cache; only setBitmapCache
        // replaces it.
        this.cacheSize = cacheSize
    }

    /**
     * 获取缓存
     */
    fun getBitmapCache(): LruCache<String, Bitmap> {
        return bitmapCache
    }

    /**
     * 设置缓存
     */
    fun setBitmapCache(bitmapCache: LruCache<String, Bitmap>) {
        ImageLRUCache.bitmapCache = bitmapCache
    }

    /**
     * 获最大内存
     */
    private var maxMemory: Int = Runtime.getRuntime().maxMemory().toInt()
    /**
     * 缓存大小
     */
    private var cacheSize = maxMemory / 8


    /**
     * 缓存，使用 LruCache 类实现，类内部通过 LinkedHashMap 实现
     * 缓存容量单位为字节 Byte
     */
    private var bitmapCache: LruCache<String, Bitmap> = object : LruCache<String, Bitmap>(cacheSize) {
        // Capacity and sizeOf are both in bytes; a 256 MB heap gives a 32 MB cache, and a
        // 1080×1920 ARGB_8888 bitmap counts 8,294,400.
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }


    /**
     * 写入 Bitmap 缓存
     * @param cacheKey 缓存的 key
     * @param bitmap 需要缓存的 bitmap 对象
     */
    fun putBitmap(cacheKey: String, bitmap: Bitmap?) {
        // Null bitmaps are ignored; putting under an existing key replaces that entry.
        bitmap ?: return
        bitmapCache.put(cacheKey, bitmap)
    }



    /**
     * 从 Bitmap 缓存中读取所需的 Bitmap
     * @param cacheKey 读取对应的 key
     */
    fun getBitmapFromCache(cacheKey: String?): Bitmap? {
        // A null or empty key returns null before the cache is consulted.
        if (TextUtils.isEmpty(cacheKey)) {
            return null
        }
        return bitmapCache[cacheKey]
    }

    /**
     * 从 Bitmap 缓存中删除对应的 Bitmap
     * @param cacheKey 读取对应的 key
     */
    fun removeBitmapFromCache(cacheKey: String) {
        if (bitmapCache[cacheKey] == null) {
            return
        }
        bitmapCache.remove(cacheKey)
    }

}
