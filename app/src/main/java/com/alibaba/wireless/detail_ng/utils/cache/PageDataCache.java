/*
 * Keeps the JSON page data of up to six offers in memory, keyed by offer id, in one shared
 * instance. Adding a seventh drops the least recently used, and a null id is ignored when adding
 * and reads as null.
 */
package com.alibaba.wireless.detail_ng.utils.cache;

import androidx.collection.LruCache;

import com.alibaba.fastjson.JSONObject;

public class PageDataCache {
    public static final PageDataCache INSTANCE = new PageDataCache();
    private final LruCache<String, JSONObject> pageCache = new LruCache<>(6);

    public static PageDataCache getInstance() {
        return INSTANCE;
    }

    public void addPageDetail(String offerId, JSONObject data) {
        if (offerId != null) {
            pageCache.put(offerId, data);
        }
    }

    public JSONObject getPageData(String offerId) {
        if (offerId != null) {
            return pageCache.get(offerId);
        }
        return null;
    }

}
