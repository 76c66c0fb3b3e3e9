/*
 * Declares the hooks a cache scene supplies: whether caching is on, which ids a request's params
 * name, whether those ids are all cached, how to build the network request, and how to split a
 * response into cache entries.
 */
package com.alibaba.wireless.jarvan4.cache.handler;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetRequest;

import java.util.List;
import java.util.Map;

public abstract class AbstractHandler {
    /**
     * 判断当前 Task 是否需要开启缓存，更灵活的控制策略，默认不开启
     */
    public boolean enableCache(){
        return false;
    }
    public abstract String getCacheKey();
    /**
     * Returns null by default, meaning there is no id list.
     */
    public List<String> getFilteredList(Map<String, Object> params){
        return null;
    }
    public abstract boolean needFilter(List<String> list, String idStr);

    public abstract NetRequest createNetRequest(Map<String, Object> params);
    public abstract void writeCache(String cacheKey, JSONObject jo);

    public abstract void attachCache(JSONObject jo, Object params);

    public abstract String dataKeyPath();

    public abstract String cacheKeyKeyPath();

    public long cacheValidTime(){
        return 900000L;
    }
    public int cacheSize(){
        return 50;
    }
}
