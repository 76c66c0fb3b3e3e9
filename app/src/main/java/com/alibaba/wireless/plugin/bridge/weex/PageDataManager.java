/*
 * Keeps page JSON objects in one static LRU cache capped at 100 entries, which every caller
 * shares; the least recently used entry is evicted first.
 */
package com.alibaba.wireless.plugin.bridge.weex;

import android.util.LruCache;

import com.alibaba.fastjson.JSONObject;

public class PageDataManager {
    static LruCache<String, JSONObject> mCaches = new LruCache<>(100);
    public static void putData(String key, JSONObject value) {
        mCaches.put(key, value);
    }
    public static JSONObject getData(String key) {
        return mCaches.get(key);
    }
    public static void remove(String key) {
        mCaches.remove(key);
    }
}
