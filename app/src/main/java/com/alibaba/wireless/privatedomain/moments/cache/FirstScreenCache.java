/*
 * Holds a process-wide, thread-safe map of strings behind one eagerly created instance. Entries
 * are keyed by the business name joined straight to the key, so BIZ_PRIVATE_DOMAIN with "123"
 * gives "privateDomain123".
 */
package com.alibaba.wireless.privatedomain.moments.cache;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class FirstScreenCache {
    private static FirstScreenCache instance = new FirstScreenCache();
    private ConcurrentHashMap<String, String> dataCache = new ConcurrentHashMap<>(512);
    public static final String BIZ_PRIVATE_DOMAIN = "privateDomain";

    private FirstScreenCache() {
    }

    public static FirstScreenCache getInstance() {
        return instance;
    }

    public void putData(String biz, String key, String data) {
        if (!TextUtils.isEmpty(biz) && !TextUtils.isEmpty(key)) {
            // ConcurrentHashMap rejects null values, so a null data throws NullPointerException
            // here.
            dataCache.put(biz + key, data);
        }
    }

    public boolean containsKey(String biz, String key) {
        return dataCache.containsKey(biz + key);
    }

    public String getData(String biz, String key) {
        return dataCache.get(biz + key);
    }

}
