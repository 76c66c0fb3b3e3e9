/*
 * Synchronized facade over the FileCache singleton; each method returns null or does nothing when
 * no context was given at construction.
 */
package com.alibaba.wireless.util;

import android.content.Context;

/**
 * 视频缓存类
 */
public class VideoFileCache {
    private FileCache fileCache;

    /**
     * The shared cache is initialized with the application context rather than the passed context.
     */
    public VideoFileCache(Context context) {
        if (context != null) {
            FileCache.instance().init(context.getApplicationContext());
            fileCache = FileCache.instance();
        }
    }

    /**
     * Locks only this instance; other instances share the same FileCache but hold separate locks.
     * Returns null for a null id or an unset cache, otherwise whatever read yields.
     */
    public synchronized byte[] get(String id) {
        if (id == null) {
            return null;
        }
        if (fileCache == null) {
            return null;
        }
        return fileCache.read(id);
    }


    public synchronized void put(String id) {
        if (fileCache != null) {
            fileCache.writeVideo(id);
        }
    }


    public synchronized void remove(String id) {
        if (fileCache != null) {
            fileCache.remove(id);
        }
    }

    public synchronized void clear() {
        if (fileCache != null) {
            fileCache.clear();
        }
    }
}
