/*
 * Keeps pre-rendered WXSDKInstance entries in a thread-safe map keyed by URL. Every operation
 * ignores an empty URL, and put also ignores a null entry. Each entry carries its own timestamp
 * and ttl, and isFresh compares the elapsed wall-clock time against them.
 */
package com.alibaba.aliweex.adapter.module.prerender;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.weex.WXSDKInstance;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * memory cache for WXSDKInstance in PreRenderModule
 */

class PreRenderCache {

    /**
     * The default initial capacity for this table.
     */
    private static final int DEFAULT_CAPACITY = 8;
    @NonNull
    private final ConcurrentHashMap<String, Entry> mInternalCache = new ConcurrentHashMap<>(DEFAULT_CAPACITY);

    PreRenderCache(){
    }

    /**
     * Returns null both when the URL is empty and when nothing is stored for it.
     */
    public Entry get(String url){
        if (TextUtils.isEmpty(url)){
            return null;
        }
        return mInternalCache.get(url);
    }

    public void put(String url, Entry entry){
        if (TextUtils.isEmpty(url)){
            return;
        }
        if (entry == null){
            return;
        }
        // A second put for the same URL replaces the earlier entry.
        mInternalCache.put(url, entry);
    }

    public Entry remove(String url){
        if (TextUtils.isEmpty(url)){
            return null;
        }
        return mInternalCache.remove(url);
    }

    public int size(){
        return mInternalCache.size();
    }

    static class Entry {
        public boolean used;
        public long lastModified;
        public long ttl;
        public String version;
        public List<String> ignoreParams;
        public WXSDKInstance data;

        public boolean isFresh(){
            // Freshness is inclusive: with lastModified 1000 and ttl 300000, the entry stays fresh
            // up to time 301000.
            return (System.currentTimeMillis() - lastModified) <= ttl;
        }
    }
}
