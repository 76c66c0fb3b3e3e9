/*
 * In-memory store of byte arrays keyed by string, reached through one eagerly created instance.
 * The map is static, so every caller shares the same entries, and entries stay until removeCache
 * is called.
 */
package com.alibaba.wireless.search.v6search.cache;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class SearchApiCache {
    static {
        ReportUtil.addClassCallTime(62560077);
    }

    private static SearchApiCache instance = new SearchApiCache();

    private static Map<String, byte[]> cacheApi = new HashMap<>();;
    private SearchApiCache(){

    }

    public static SearchApiCache getInstance(){
        return instance;
    }

    public byte[] getCache(String key){
        // Returns null when the key was never stored or has been removed.
        return cacheApi.get(key);
    }

    public void setCache(String key, byte[] abs){
        cacheApi.put(key, abs);
    }

    public void removeCache(String key){
        cacheApi.remove(key);
    }
}
